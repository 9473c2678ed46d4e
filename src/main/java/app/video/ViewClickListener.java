/*
 * Routes the video tab's button clicks by kind: 0 starts the permission check and the save, and
 * any other kind copies the first video URL to the clipboard.
 */
package app.video;

import android.view.View;

import com.calmelin.ytj.R;

import java.util.ArrayList;

import helper.AppHelper;

/**
 * The video tab's buttons, by kind: 0 saves the video, 1 copies its link.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final VideoSaveFragment fragment;
    public final int kind;

    public ViewClickListener(VideoSaveFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // Passes false, so this is the manual save path. SaveVideoCoroutine's autoSave flag
            // chooses the messages for that path.
            fragment.checkPermissionAndSave(false);
            return;
        }
        ArrayList paths = fragment.videoUrls;
        // With no URLs, the click does nothing and shows no message.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Only the first URL is copied. String.valueOf turns a null element into "null". The
        // success string id is passed along with the text.
        AppHelper.copyToClipboard(fragment.requireContext(), String.valueOf(paths.get(0)), R.string.copy_link_success);
    }
}
