/*
 * Uses one listener class for buttons on four screens. kind picks the action and decides what type
 * target is cast to, so a kind paired with the wrong target fails with ClassCastException on the
 * first click.
 */
package clicks;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calmelin.ytj.ui.main.MainActivity;
import com.calmelin.ytj.ui.main.history.HistoryFragment;
import com.calmelin.ytj.ui.result.ResultActivity;
import com.calmelin.ytj.ui.settings.SettingsActivity;

import app.picselect.PicSelectFragment;
import helper.AppHelper;
import session.UserSession;

/**
 * One click listener class for several screens; kind picks the target's type and the action:
 * 6 MainActivity's settings icon, 7 HistoryFragment's clear button, 8 ResultActivity's parse
 * button, 10 PicSelectFragment's save button.
 */
public final class ClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 10 and every kind not listed, such as 9, take the default branch and treat target
        // as a PicSelectFragment.
        switch (kind) {
            case 6: {
                MainActivity activity = (MainActivity) target;
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            }
            case 7: {
                // With no session, the history is not cleared, but the list is still refreshed.
                UserSession session = AppHelper.getUserSession();
                if (session != null) {
                    session.clearHistory();
                }
                ((HistoryFragment) target).refreshHistory();
                return;
            }
            case 8: {
                ResultActivity activity = (ResultActivity) target;
                // String.valueOf turns a null Editable into the text "null", so parse always
                // receives a non-null string.
                activity.getViewModel().parse(String.valueOf(activity.binding.etResult.getText()));
                return;
            }
            default: {
                // Below API 29 saving into the gallery needs the storage permission; its result
                // comes back through ListenerDispatcher kind 18.
                PicSelectFragment fragment = (PicSelectFragment) target;
                String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                // 0 is PackageManager.PERMISSION_GRANTED. On API 29 and above the check is skipped
                // entirely and the save runs at once.
                if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != 0) {
                    fragment.permissionLauncher.launch(permission);
                } else {
                    fragment.saveSelected();
                }
            }
        }
    }
}
