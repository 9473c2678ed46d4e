/*
 * Both fields are public and set from outside, and handleResponse reads them when a reply arrives.
 * So activity must point at a LoginActivity before the request goes out, or the reply is dropped.
 */
package wechat;

import android.app.Activity;

import com.calmelin.ytj.R;
import com.calmelin.ytj.ui.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.ui.handlers.LoginViewModel;

/**
 * Holds the WeChat API of the process and the screen that started a WeChat request, so that the
 * reply WXEntryActivity receives reaches that screen.
 */
public final class WxApiHolder {

    public IWXAPI api;

    /**
     * The login screen that sent the last SendAuth request.
     */
    public Activity activity;

    /**
     * A SendAuth reply goes to the login screen's view model: with errCode 0 its code signs the user
     * in, any other code is shown as a login failure. Other replies end without effect.
     */
    public void handleResponse(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || !(activity instanceof LoginActivity)) {
            return;
        }
        LoginViewModel viewModel = (LoginViewModel) ((LoginActivity) activity).viewModel.getValue();
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code from the reply and the R.integer.user_type resource are handed to login.
            viewModel.login(((SendAuth.Resp) resp).code, activity.getResources().getInteger(R.integer.user_type));
        } else {
            // errStr is shown when present; otherwise a fixed message with the numeric errCode
            // appended is posted, under 500201.
            viewModel.postEventInfo(500201, resp.errStr != null ? resp.errStr : "微信授权失败：" + resp.errCode);
        }
    }
}
