/*
 * Dialog listener whose confirm action is chosen by the number given at construction. A value of 0
 * closes the target only when it is a ResultActivity, 1 opens the WeChat mini program at its
 * vip-buy page, and any other value opens LoginActivity. BaseActivity passes 0 after clearing the
 * session, 1 from the purchase dialog and 2 from the login prompt. Cancel does nothing.
 */
package ui.base;

import android.content.Intent;
import android.util.Log;

import app.dialog.DialogActionListener;
import app.dialog.PrivacyDialog;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.calmelin.ytj.R;
import com.calmelin.ytj.ui.login.LoginActivity;
import com.calmelin.ytj.ui.result.ResultActivity;

import kotlin.jvm.internal.Intrinsics;

import wechat.WxApiHolder;

import helper.AppHelper;

public final class WxMiniProgramPresenter implements DialogActionListener {
    public final int action;
    public final BaseActivity target;

    public WxMiniProgramPresenter(BaseActivity target, int  action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onConfirm(PrivacyDialog dialog) {
        int action = this.action;
        BaseActivity scope = this.target;
        switch(action) {
            case 0:
                if (scope instanceof ResultActivity) {
                    scope.finish();
                }
                return;

            case 1:
                // If the holder or its api is null, the request is dropped and nothing is shown to
                // the user.
                WxApiHolder wxApiHolder = AppHelper.getWxApiHolder();
                if (wxApiHolder != null) {
                    String originId = scope.getString(R.string.mini_app_origin_id);
                    Intrinsics.checkNotNullExpressionValue(originId, "getString(R.string.mini_app_origin_id)");
                    Log.d("WXPresenter", "openMiniAppBuyVip: " + originId);
                    WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
                    // userName carries the origin id read from resources, the same string that is
                    // logged above.
                    request.userName = originId;
                    request.miniprogramType = 0;
                    request.path = "pages/vip-buy/vip-buy";

                    WXLaunchMiniProgram.Req req = request;
                    IWXAPI wxApi = wxApiHolder.api;

                    if (wxApi != null) {
                        wxApi.sendReq(req);
                        return;
                    }
                }
                return;
            default:
                // The target activity is the Intent's context, and LoginActivity starts on top of
                // it without finishing it.
                Intent intent = new Intent(scope, LoginActivity.class);
                scope.startActivity(intent);
                return;
        }
    }

    @Override
    public void onCancel(PrivacyDialog dialog) {
    }
}
