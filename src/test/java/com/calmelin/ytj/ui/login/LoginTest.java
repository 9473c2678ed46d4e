/*
 * Follows WeChat sign-in from the login screen to the Mine tab. `LoginActivity` requires the
 * agreement checkbox before it sends a `SendAuth` request through the api held in
 * `AppHelper.getWxApiHolder()`. `WeChatRecorder.install` swaps in an api that records requests.
 * WeChat's reply is built with the SDK's own message sender and delivered to `WXEntryActivity`.
 * The entry then fetches the user from the server started before each test, and either signs in
 * and finishes the login screen or shows a failure dialog.
 */
package com.calmelin.ytj.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmelin.jjct.wxapi.WXEntryActivity;
import com.calmelin.ytj.R;
import com.calmelin.ytj.ui.main.MainActivity;
import com.calmelin.ytj.ui.webview.WebViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import helper.AppHelper;
import session.UserSession;
import testing.StandIn;
import testing.WeChatRecorder;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        StandIn.server();
    }

    /**
     * Posted work such as dialogs and fragment changes runs only when the main looper is idled, so
     * every click is followed by one.
     */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a text from the newest dialog Robolectric has seen, which is why some tests reset
     * `ShadowDialog` before waiting for a new one.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The app's WeChat api as MainActivity.registerWeChatApi makes it. */
    private void registerRealApi() {
        // No WeChat app exists under Robolectric, so this real api reports it as not installed. It
        // is also the api that decodes the reply intents sent to `WXEntryActivity`.
        AppHelper.getWxApiHolder().api = WXAPIFactory.createWXAPI(app, app.getString(R.string.wx_app_id), true);
    }

    /** WeChat's answer to the app's SendAuth request, sent the way the SDK sends its messages. */
    private Intent weChatReply(int errCode, String code) {
        // `errStr` is set only for a failure, and the failure test expects exactly this text in
        // its dialog.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.errStr = errCode == 0 ? null : "用户拒绝授权";
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's message sender adds no token itself, so this key is put into the bundle
        // directly before sending.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = bundle;
        // Robolectric records the started activity instead of launching it, and the recorded
        // intent is what the entry activity is built with.
        assertTrue(MMessageActV2.send(app, args));
        Intent reply = shadowOf(app).getNextStartedActivity();
        // WeChat addresses <package>.wxapi.WXEntryActivity, which the manifest points at the entry.
        assertEquals(WXEntryActivity.class.getName(), app.getPackageManager().resolveActivity(reply, 0).activityInfo.targetActivity);
        return reply;
    }

    /** An api that says WeChat is installed and records the requests it is given. */
    /** Sends the login request with the agreement ticked, as far as WeChat. */
    private static LoginActivity requestLogin(Intent intent) {
        // The recorder is installed after setup and before the click, so the request made by the
        // click goes to it rather than to whatever api the holder had.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        WeChatRecorder.install();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void loginNeedsTheAgreementAndSendsAnAuthRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<Object> sent = WeChatRecorder.install();
        click(login.findViewById(R.id.btn_login));
        // Without the checkbox ticked, the click only shows this dialog, and the empty list proves
        // no request reached the api.
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", dialogText(R.id.tv_content));
        assertTrue(sent.isEmpty());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        // `snsapi_userinfo` is the scope requested, and `checkArgs` confirms the SDK would accept
        // the request.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        assertTrue(((SendAuth.Req) sent.get(0)).checkArgs());
        // The holder also records which login screen made the request.
        assertSame(login, AppHelper.getWxApiHolder().activity);

        // Without WeChat on the device the real api says so.
        registerRealApi();
        click(login.findViewById(R.id.btn_login));
        assertEquals("未安装微信，请先前往应用商店下载", dialogText(R.id.tv_content));

        click(login.findViewById(R.id.tv_user_agreement));
        // The agreement and privacy links open `WebViewActivity` at pages under the server's base
        // URL.
        assertEquals(StandIn.server().baseUrl() + "agreement.html", shadowOf(login).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
        click(login.findViewById(R.id.tv_privacy));
        assertEquals(StandIn.server().baseUrl() + "privacy.html", shadowOf(login).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void weChatReplyWithACodeSignsTheUserInAndTheMineTabShowsIt() {
        // Turning off the privacy tip keeps the consent dialog from covering the main screen.
        AppHelper.getUserSession().showPrivacyTip = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.get().findViewById(R.id.iv_avatar));
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        // Pausing main puts it behind the login screen, as a real launch would; resuming it later
        // shows whether it picks up the new user.
        main.pause();

        LoginActivity login = requestLogin(toLogin);
        registerRealApi();
        // The entry activity handles the reply during `create` and finishes at once, while the
        // user is fetched in the background.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, "wx-login")).create().get();
        assertTrue(entry.isFinishing());
        // The login screen finishes only once the fetched user is saved, so this wait ends after
        // sign-in.
        StandIn.await(login::isFinishing);
        UserSession session = AppHelper.getUserSession();
        assertNotNull(StandIn.server().userByToken(session.getToken()));

        // Resuming refreshes the Mine tab from the session, so it must show the saved nickname and
        // "ID:" followed by the user id.
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(session.getUserInfo().getNickName(), ((TextView) main.get().findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("ID:" + session.getUserInfo().getUserId(), ((TextView) main.get().findViewById(R.id.tv_id)).getText().toString());
    }

    @Test
    public void refusedAuthorizationAndFailedFetchShowLoginFailure() {
        LoginActivity login = requestLogin(new Intent(app, LoginActivity.class));
        registerRealApi();
        // A refused authorization never reaches the server; the dialog shows the reply's own
        // `errStr`.
        Robolectric.buildActivity(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_AUTH_DENIED, null)).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败", dialogText(R.id.tv_title));
        assertEquals("用户拒绝授权", dialogText(R.id.tv_content));

        // The server refuses an empty code.
        ShadowDialog.reset();
        // After the reset, the wait below ends only when a new dialog appears for this reply. The
        // server rejects the empty code, so no user is saved and the login screen stays open.
        Robolectric.buildActivity(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, "")).create();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("获取用户信息失败，请重试", dialogText(R.id.tv_content));
        assertNull(AppHelper.getUserSession().getUserInfo());
        assertFalse(login.isFinishing());
    }
}
