/*
 * Dispatches clicks on the settings entries by the type fixed at construction. The About, user
 * agreement and privacy policy entries act at once: About starts AboutActivity, and the two
 * documents open through AppHelper. Logout and account deletion only open dialogs; their
 * AccountDialogCallback carries the real action. Deletion starts a three-step chain: this
 * listener's warning hands off to callback type 2, which warns again and hands off to type 3,
 * which sends the request.
 */
package account.info;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SixViewBinding;

import app.dialog.PrivacyDialog;

import com.calmelin.ytj.ui.about.AboutActivity;
import com.calmelin.ytj.ui.settings.SettingsActivity;
import com.calmelin.ytj.ui.webview.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

/**
 * Click handler for the entries of the settings screen; {@code type} selects the entry.
 */
public final class SettingsItemClickListener implements View.OnClickListener {
    /**
     * Types 0 to 3 each have their own entry, and any other value is treated as the
     * account-deletion entry.
     */
    private final int type;
    private final SettingsActivity activity;

    public SettingsItemClickListener(SettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                SettingsActivity activity = this.activity;
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Callback type 1 logs out only after the user confirms, so a cancelled dialog
                // leaves the session untouched.
                activity.showDialogWithCallback("提示", "确定退出登录？", true, new AccountDialogCallback(activity, 1));
                break;
            }
            case 1: {
                SettingsActivity activity = this.activity;
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            }
            case 2: {
                SettingsActivity activity = this.activity;
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int defaultValue = WebViewActivity.DEFAULT_VALUE;
                AppHelper.openUserAgreement(activity);
                break;
            }
            case 3: {
                SettingsActivity activity = this.activity;
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int defaultValue = WebViewActivity.DEFAULT_VALUE;
                AppHelper.openPrivacyPolicy(activity);
                break;
            }
            default: {
                SettingsActivity activity = this.activity;
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PrivacyDialog privacyDialog = new PrivacyDialog(activity, 0);
                // The dialog ignores touches outside it, so the warning can only be answered with
                // a button.
                privacyDialog.setCanceledOnTouchOutside(false);
                // 8388611 is Gravity.START
                ((TextView) ((SixViewBinding) privacyDialog.binding).g).setGravity(Gravity.START);
                // The content is rendered as HTML, so the font tag shows the list of what will be
                // lost in red.
                privacyDialog.setTitleAndContentWithHtml("警告", "注销后，以下内容将无法找回：<br><br><font color='#ff0000'>1、账号中的会员时长<br>2、账号中剩余保存次数</font><br><br>确定注销吗？", true);
                privacyDialog.setCancelVisible(true);
                // Callback type 2 shows a second warning instead of deleting, so one confirmation
                // here is not enough to delete the account.
                privacyDialog.listener = new AccountDialogCallback(activity, 2);
                privacyDialog.show();
                break;
            }
        }
    }
}
