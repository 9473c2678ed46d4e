/*
 * Handles the taps on the login screen's controls, with the constructor's action value choosing
 * what a tap does. Action 0 requires the agreement checkbox to be checked and WeChat to be
 * installed. It then hands the activity to the shared WeChat holder and sends a SendAuth request.
 * Action 1 opens the user agreement, and any other value opens the privacy policy.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SixViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.calmelin.ytj.ui.login.LoginActivity;
import com.calmelin.ytj.ui.webview.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

import wechat.WxApiHolder;

public final class LoginClickListener implements View.OnClickListener {
    // 0 starts the WeChat login, the other values open a web page
    public final int action;
    /**
     * Supplies the binding that holds the checkbox, shows the error dialogs and is handed to the
     * WeChat holder.
     */
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean wxInstalled;
        int action = this.action;
        LoginActivity loginActivity = activity;
        // The action is fixed at construction, so each instance always takes the same branch.
        switch (action) {
            case 0:
                int i2 = LoginActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                SixViewBinding activityLoginBinding = loginActivity.binding;
                // A binding not yet set throws UninitializedPropertyAccessException for "binding"
                // rather than failing later on a null.
                if (activityLoginBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Consent is checked before anything about WeChat, so an unchecked box shows the
                // consent dialog even when WeChat is missing.
                if (((MaterialCheckBox) activityLoginBinding.e).isChecked()) {
                    WxApiHolder wxHolder = AppHelper.getWxApiHolder();
                    if (wxHolder != null) {
                        IWXAPI iwxapi = wxHolder.api;
                        Boolean installed = iwxapi != null ? Boolean.valueOf(iwxapi.isWXAppInstalled()) : null;
                        // Comparing against TRUE folds a missing API (null) into "not installed".
                        wxInstalled = Intrinsics.areEqual(installed, Boolean.TRUE);
                    } else {
                        wxInstalled = false;
                    }
                    if (wxInstalled) {
                        if (wxHolder != null) {
                            Log.d("WXPresenter", "login start");
                            // The activity is stored on the shared holder before sendReq, so it is
                            // already set when the request goes out.
                            wxHolder.activity = loginActivity;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            IWXAPI iwxapi = wxHolder.api;
                            // With a holder but no API object, nothing is sent and no dialog
                            // appears.
                            if (iwxapi != null) {
                                iwxapi.sendReq(req);
                            }
                        }
                    } else {
                        loginActivity.showMessageDialog("未安装微信，请先前往应用商店下载");
                    }
                } else {
                    loginActivity.showMessageDialog("请先阅读并同意《用户协议》和《隐私政策》");
                }
                return;
            case 1:
                int i3 = LoginActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                int i8 = WebViewActivity.DEFAULT_INDEX;
                AppHelper.openUserAgreement(loginActivity);
                return;
            // Any action other than 0 or 1, including negative values, opens the privacy policy.
            default:
                int i4 = LoginActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                int i9 = WebViewActivity.DEFAULT_INDEX;
                AppHelper.openPrivacyPolicy(loginActivity);
                return;
        }
    }
}
