/*
 * Base activity that sets the subclass's view, makes the system bars light, and turns EventInfo
 * codes into dialogs or into finishing the activity. Most messages go through one lazily created
 * PrivacyDialog. ensureConfirmDialog first restores its shared defaults, and then each show method
 * sets the title, content, buttons and listener, so the reset must come before the per-call
 * settings. Confirm actions are WxMiniProgramPresenter instances, and their action number selects
 * closing, buying or logging in. The clip dialog is built fresh on each call, and the loading
 * dialog is a separate lazily created instance.
 */
package ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.core.view.WindowInsetsControllerCompat;

import app.dialog.DialogActionListener;
import app.dialog.LoadingDialog;
import app.dialog.PrivacyDialog;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.EventInfo;

import clip.ClipDialogCallback;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

import session.UserSession;

abstract public class BaseActivity extends AppCompatActivity {
    /**
     * Called in onCreate and handed to setContentView before any window styling.
     */
    abstract public View getContentView();

    /**
     * Shared by every dialog method except showClipDialog, and it keeps whatever the last caller
     * configured until the next reset.
     */
    public PrivacyDialog confirmDialog;
    public LoadingDialog loadingDialog;

    /**
     * The reset is needed because showPurchaseDialog changes the confirm text, cancelability and
     * listener. Without it, a later plain message would still read 前往开通 and could not be dismissed
     * with back.
     */
    public final PrivacyDialog ensureConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new PrivacyDialog(this, 0);
        }
        PrivacyDialog dialog = confirmDialog;
        Intrinsics.checkNotNull(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog = confirmDialog;

        Intrinsics.checkNotNull(dialog);
        dialog.setCancelable(true);

        dialog.setConfirmText("确定");
        // The binding is reached by casts; its d view receives the cancel label and its f view the
        // confirm color.
        Object binding = dialog.binding;
        TextView cancelView = (TextView) ((SixViewBinding) binding).d;
        String cancelText = "取消";
        cancelView.setText(cancelText);
        int confirmColor = this.getColor(R.color.confirm_text_color);
        TextView confirmView = (TextView) ((SixViewBinding) binding).f;
        confirmView.setTextColor(confirmColor);
        // Cleared so that a listener from an earlier dialog cannot fire when this one is
        // confirmed.
        dialog.listener = null;
        dialog = confirmDialog;
        Intrinsics.checkNotNull(dialog);
        return dialog;
    }

    /**
     * Codes 500202, 500205 and 500206 clear the session and offer a close action, 500204 offers
     * login and 500600 offers purchase. Any unlisted code shows a plain tip only when
     * showDialogTip is set, which BaseViewModel.postEventInfo always sets to false.
     */
    public final void handleEvent(EventInfo eventInfo) {
        Intrinsics.checkNotNullParameter(eventInfo, "eventInfo");
        String msg = eventInfo.getMsg();
        int code = eventInfo.getCode();
        String tip;
        switch (code) {
            case 500200:
                finish();
                return;
            case 500201 /*登录失败*/:
                tip = "登录失败";
                this.showTitledDialog(tip, msg);
                return;
            case 500202:
            case 500205:
            case 500206:
                // A missing session is skipped, but the dialog is still shown.
                UserSession session = AppHelper.getUserSession();
                if (session != null) {
                    session.clear();
                }
                this.showDialogWithCallback(
                        this.getString(R.string.tip),
                        msg,
                        false,
                        new WxMiniProgramPresenter(this, 0));
                return;
            case 500203 /*获取用户信息失败*/:
                tip="获取用户信息失败";
                this.showTitledDialog(tip, msg);
                return;
            case 500204:
                tip = this.getString(R.string.login_tip);
                Intrinsics.checkNotNullExpressionValue(tip, "getString(R.string.login_tip)");
                // Action 2 falls to the presenter's default branch, which opens LoginActivity, and
                // the null title becomes R.string.tip.
                this.showDialogWithCallback(
                        null, tip, false, new WxMiniProgramPresenter(this, 2));
                return;
            case 500500:
                tip = getString(R.string.parse_fail);
                this.showTitledDialog(tip, msg);
                return;
            case 500600:
                this.showPurchaseDialog(msg);
                return;
            default:
                if (!eventInfo.getShowDialogTip()) break;
                tip = this.getString(R.string.tip);
                this.showTitledDialog(tip, msg);
                break;
        }
    }

    public final void showMessageDialog(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.showTitledDialog(null, content);
    }

    public final void showTitledDialog(String title, String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.showDialogWithCallback(title, content, false, null);

    }

    /**
     * showCancel goes to setCancelVisible, and a null title falls back to R.string.tip.
     */
    public final void showDialogWithCallback(String title, String content, boolean showCancel, DialogActionListener listener) {
        Intrinsics.checkNotNullParameter(content, "content");

        // Taken first so the shared defaults are restored before this call's title, cancel
        // visibility and listener are applied.
        PrivacyDialog dialog = this.ensureConfirmDialog();
        String dialogTitle;
        if (title == null) {
            dialogTitle = this.getString(R.string.tip);

            Intrinsics.checkNotNullExpressionValue(dialogTitle, "getString(R.string.tip)");
        } else {
            dialogTitle = title;
        }
      dialog.setTitleAndContent(dialogTitle, content);
      dialog.setCancelVisible(showCancel);
      dialog.listener = listener;
      dialog.show();
    }

    /**
     * Applied after the reset, so the non-cancelable setting and the 前往开通 text last only until the
     * next ensureConfirmDialog call. Confirming runs presenter action 1.
     */
    public final void showPurchaseDialog(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        PrivacyDialog dialog = this.ensureConfirmDialog();
        dialog.setTitleAndContent("提示", content);
        dialog.setConfirmText("前往开通");
        dialog.setCancelVisible(true);
        dialog.setCancelable(false);
        dialog.listener = new WxMiniProgramPresenter(this, 1);
        dialog.show();
    }

    /**
     * Created once and reused; each call replaces the message and keeps the dialog non-cancelable.
     */
    public final void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        LoadingDialog dialog = loadingDialog;
        Intrinsics.checkNotNull(dialog);
        ((TextView) dialog.binding.message).setText(message);
        dialog.setCancelable(false);
        dialog = loadingDialog;
        Intrinsics.checkNotNull(dialog);
        dialog.show();
    }


    public final void showClipDialog(String content, ClipDialogCallback listener) {
        // A new dialog on every call, so it never disturbs the shared confirmDialog. Its confirm
        // text uses main_color rather than confirm_text_color.
        PrivacyDialog dialog = new PrivacyDialog(this, 0);
        dialog.setCanceledOnTouchOutside(false);
        String title = this.getString(R.string.clip_tip);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.clip_tip)");
        dialog.setTitleAndContent(title, content);
        dialog.setCancelVisible(true);
        String confirmText = this.getString(R.string.parse_now);
        Intrinsics.checkNotNullExpressionValue(confirmText, "getString(R.string.parse_now)");
        dialog.setConfirmText(confirmText);
        int confirmColor = this.getColor(R.color.main_color);
        TextView confirmView = (TextView) ((SixViewBinding) dialog.binding).f;
        confirmView.setTextColor(confirmColor);
        dialog.setCancelable(true);
        dialog.listener = listener;
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getContentView());
        Window window = this.getWindow();
        int navigationBarColor=getColor(R.color.window_background);
        window.setNavigationBarColor(navigationBarColor);
        // API 30 and later use the platform WindowInsetsController, and older versions go through
        // core's WindowInsetsControllerCompat.
        if (Build.VERSION.SDK_INT >= 30) {
            Window currentWindow = this.getWindow();
            // If the window or its insets controller is null, the bars keep their current
            // appearance.
            if (currentWindow != null) {
                WindowInsetsController insetsController = currentWindow.getInsetsController();
                if (insetsController != null) {
                    // Passing the same flags as both appearance and mask turns on light appearance
                    // for both bars and leaves other appearance bits unchanged.
                    int lightBars = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                            | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
                    insetsController.setSystemBarsAppearance(lightBars, lightBars);
                }
            }
        } else {
            window = this.getWindow();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
            controller.setAppearanceLightStatusBars(true);
            controller.setAppearanceLightNavigationBars(true);
        }
    }
}
