/*
 * Holds shared static instances: an AppHelper built from 18 and 0, and a single MediaSaver.
 */
package app.download;

import app.helper.AppHelper;

public abstract class DownloadConstants {
    public static final AppHelper defaultPair = new AppHelper(18, 0);
    public static final MediaSaver downloader = new MediaSaver();
}
