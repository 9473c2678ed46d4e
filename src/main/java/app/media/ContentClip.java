/*
 * Describes a piece of shared content: its URIs, source, description and a releasable permission.
 */
package app.media;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentClip {

	Uri getLinkUri();

	Uri getContentUri();

	Object getSource();

	ClipDescription getDescription();

	void releasePermission();

}
