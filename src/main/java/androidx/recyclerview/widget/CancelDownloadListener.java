/*
 * Acts on the buttons of a dialog that asks whether to stop a download on the video tab. Only
 * cancel does anything: it passes the fragment's first video URL to the shared downloader's
 * cancelTask. kind is stored but never read.
 */
package androidx.recyclerview.widget;

import app.dialog.DialogActionListener;
import app.dialog.PrivacyDialog;
import app.download.DownloadConstants;
import app.video.VideoSaveFragment;

/**
 * The "downloading, cancel?" dialog of the video tab (kind 2): confirm keeps the download going,
 * cancel stops it through the shared saver.
 */
public final class CancelDownloadListener implements DialogActionListener {

    public final int kind;
    public final VideoSaveFragment fragment;

    public CancelDownloadListener(int kind, VideoSaveFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(PrivacyDialog dialog) {
    }

    @Override
    public void onCancel(PrivacyDialog dialog) {
        // With no URL list, or an empty one, there is nothing to cancel, so the call is skipped
        // without error.
        if (fragment.videoUrls != null && !fragment.videoUrls.isEmpty()) {
            // Only the first URL is used. String.valueOf turns a null element into the text "null"
            // instead of throwing.
            DownloadConstants.downloader.cancelTask(String.valueOf(fragment.videoUrls.get(0)), true);
        }
    }
}
