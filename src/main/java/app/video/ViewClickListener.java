package app.video;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calmelin.ytj.R;

import java.util.ArrayList;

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
            fragment.checkPermissionAndSave(false);
            return;
        }
        ArrayList paths = fragment.filePaths;
        if (paths == null || paths.isEmpty()) {
            return;
        }
        Context context = fragment.requireContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", String.valueOf(paths.get(0))));
            Toast.makeText(context, R.string.copy_link_success, Toast.LENGTH_SHORT).show();
        }
    }
}
