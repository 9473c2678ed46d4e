/*
 * Runs the follow-up step for a settings-screen dialog, chosen by the type fixed when the listener
 * is built. Account deletion is a chain of instances: the type 2 listener builds a second warning
 * dialog whose listener is a new instance with type 3, so the delete request goes out only after
 * the user confirms twice. Type 3 and any higher value reach the default branch, which reads the
 * session's user info, shows a loading state and launches a coroutine on the activity's lifecycle
 * scope. Cancelling any of these dialogs does nothing.
 */
package account.info;

import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.SixViewBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;

import app.dialog.DialogActionListener;
import app.dialog.PrivacyDialog;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import session.UserSession;

/**
 * Confirm handler of the settings dialogs: 0 closes the screen, 1 logs out,
 * 2 asks a second time before deleting the account, other types delete it.
 */
public final class AccountDialogCallback implements DialogActionListener {
    /**
     * Values 0 to 2 have their own branch, and any other value falls to the deletion branch.
     */
    private final int type;
    private final SettingsActivity activity;

    public AccountDialogCallback(SettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onConfirm(PrivacyDialog dialog) {
        switch (type) {
            case 0: {
                this.activity.finish();
                return;
            }
            // Logout happens only if a session exists.
            case 1: {
                UserSession userSession = AppHelper.getUserSession();
                if (userSession != null) {
                    userSession.logout();
                }
                int initialValue = SettingsActivity.INITIAL_VALUE;
                // The account views are refreshed even when there was no session, so the screen
                // matches the logged-out state either way.
                this.activity.updateAccountViews();
                return;
            }
            case 2: {
                SettingsActivity activity = this.activity;
                int initialValue = SettingsActivity.INITIAL_VALUE;
                activity.getClass();
                PrivacyDialog privacyDialog = new PrivacyDialog(activity, 0);
                // The dialog ignores touches outside it, so it closes only through one of its
                // buttons.
                privacyDialog.setCanceledOnTouchOutside(false);
                Object binding = privacyDialog.binding;
                // 8388611 is Gravity.START
                ((TextView) ((SixViewBinding) binding).g).setGravity(Gravity.START);
                privacyDialog.setConfirmText("确定注销");
                int colorValue = activity.getColor(R.color.warn_color);
                ((TextView) ((SixViewBinding) binding).f).setTextColor(colorValue);
                privacyDialog.setTitleAndContentWithHtml("警告", "注意：注销后的72小时内，您将无法再次使用当前账号的登录方式注册新的账号！<br><br>此操作无法撤销，确定注销吗？", true);
                privacyDialog.setCancelVisible(true);
                // Type 3 reaches the default branch, so confirming this second warning is what
                // sends the delete request.
                privacyDialog.listener = new AccountDialogCallback(activity, 3);
                privacyDialog.show();
                return;
            }
            default: {
                SettingsActivity activity = this.activity;
                int initialValue = SettingsActivity.INITIAL_VALUE;
                activity.getClass();
                UserSession userSession = AppHelper.getUserSession();
                if (userSession != null) {
                    UserInfo userInfo = userSession.getUserInfo();
                    // Without a session or stored user info, nothing happens: no loading state is
                    // shown and no request is made.
                    if (userInfo != null) {
                        activity.showLoading("注销中...");
                        Lifecycle lifecycle = activity.getLifecycle();
                        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                        // The lifecycle coroutine scope is cancelled when the activity is
                        // destroyed, so the request does not outlive the screen.
                        BuildersKt.launch(LifecycleKt.getCoroutineScope(lifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new LaunchAccountInfoCoroutine(userInfo, activity));
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onCancel(PrivacyDialog dialog) {
        //nothing
    }
}
