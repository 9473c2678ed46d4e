/*
 * Drives the mine tab of MainActivity under Robolectric against the server from StandIn, checking
 * the signed-out, signed-in, member, lapsed-member and rejected-session states, plus the copy, buy
 * and share actions. Each test opens the activity, selects the tab through the bottom navigation
 * and idles the main looper before reading views through mineFragment. Changes made on the server
 * only show on screen after pullToRefresh, which runs the layout's own refresh listener and waits
 * for the spinner to stop. The user session kept by AppHelper is shared with the app and is read
 * back to check what a refresh stored.
 */
package com.calmelin.ytj.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.login.LoginActivity;
import com.calmelin.ytj.ui.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import helper.AppHelper;
import testing.StandIn;
import testing.WeChatRecorder;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Runs before every test: gets the StandIn server going and turns off the privacy tip in the
     * shared session, so no prompt is shown over the tab and ShadowDialog.getLatestDialog only
     * ever returns a dialog the test itself caused.
     */
    @Before
    public void startServer() {
        StandIn.server();
        AppHelper.getUserSession().showPrivacyTip = false;
    }

    /**
     * Builds MainActivity through its full setup, switches the bottom navigation to the mine item
     * and drains the main looper, so that activity.mineFragment has a view before any helper calls
     * requireView on it.
     */
    private static MainActivity openMineTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mine);
        // Selecting the item only posts the fragment change; without idling, requireView would
        // throw because the fragment has no view yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the current text of a TextView inside the mine fragment; a non-TextView id would fail
     * the cast.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.mineFragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view in the mine fragment and drains the looper, so any dialog, toast or started
     * activity caused by the click can be checked on the next line.
     */
    private static void click(MainActivity activity, int id) {
        activity.mineFragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the tab down as the user would: the layout's refresh listener runs with the spinner on. */
    private static void pullToRefresh(MainActivity activity) throws Exception {
        SwipeRefreshLayout layout = activity.mineFragment.requireView().findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout offers no getter for its listener, so the private field is read by
        // reflection in order to call the same listener a real pull would reach.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first because the fragment is expected to turn it off when the
        // refresh ends, and the wait below uses exactly that.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Blocks until the refresh has finished and isRefreshing is false, which covers the
        // network round trip to the server.
        StandIn.await(() -> !layout.isRefreshing());
    }

    @Test
    public void signedOutTabAsksForLogin() throws Exception {
        MainActivity activity = openMineTab();
        // Even with no session, a pull has to end with the signed-out labels and with the VIP
        // badge hidden.
        pullToRefresh(activity);
        assertEquals("点击登录", text(activity, R.id.tv_user_name));
        assertEquals("登录使用完整功能", text(activity, R.id.tv_id));
        assertEquals("剩余保存次数：请先登录", text(activity, R.id.tv_count));
        assertEquals(View.GONE, activity.mineFragment.requireView().findViewById(R.id.tv_vip).getVisibility());

        // Avatar, name and ID each lead to LoginActivity; getNextStartedActivity consumes the
        // recorded intent, so every pass of the loop checks only its own click.
        for (int id : new int[]{R.id.iv_avatar, R.id.tv_user_name, R.id.tv_id}) {
            click(activity, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The buy button does not open login while signed out; instead it shows the login tip
        // dialog, whose text is taken from the string resource.
        click(activity, R.id.btn_buy_vip);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.login_tip), ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void signedInTabShowsMembershipAndRefreshesFromTheServer() throws Exception {
        MainActivity activity = openMineTab();
        // Signing in happens after the tab is already open, so nothing changes on screen until the
        // pull right below fetches the user.
        UserInfo user = StandIn.signIn("mine-states");
        int id = user.getUserId();
        // A fresh account starts as an ordinary user with 3 saves left, and the button shows the
        // label used for opening a membership.
        pullToRefresh(activity);
        assertEquals("普通用户", text(activity, R.id.tv_vip));
        assertEquals(user.getNickName(), text(activity, R.id.tv_user_name));
        assertEquals("ID:" + id, text(activity, R.id.tv_id));
        assertEquals("剩余保存次数：3", text(activity, R.id.tv_count));
        assertEquals("开通", text(activity, R.id.btn_buy_vip));

        // Only the server record is changed, so the badge, the count and the button can only
        // change through the next pull; the session is checked afterwards to prove the refresh
        // also stored the VIP flag.
        StandIn.server().setVip(id, "2030-01-01");
        pullToRefresh(activity);
        assertEquals("会员2030-01-01到期", text(activity, R.id.tv_vip));
        assertEquals("剩余保存次数：会员无限", text(activity, R.id.tv_count));
        assertEquals("续费", text(activity, R.id.btn_buy_vip));
        assertTrue(AppHelper.getUserSession().getUserInfo().isVipUser());

        // An expired membership changes the badge and the buy label but keeps the user signed in.
        StandIn.server().setExpired(id, "2024-01-01");
        pullToRefresh(activity);
        assertEquals("会员已过期", text(activity, R.id.tv_vip));
        assertEquals("续费会员", text(activity, R.id.tv_buy_vip));

        // A session the server no longer knows ends at the next pull.
        UserInfo stale = AppHelper.getUserSession().getUserInfo();
        // The token is replaced in the stored session so that the next refresh request is turned
        // down by the server.
        stale.setToken("stale");
        AppHelper.getUserSession().saveUserInfo(stale);
        // After a rejected refresh the tab has to fall back to the signed-out name, and a dialog
        // has to say that the login is no longer valid.
        pullToRefresh(activity);
        assertEquals("点击登录", text(activity, R.id.tv_user_name));
        assertEquals("登录已失效，请重新登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void signedInActionsCopyBuyAndShare() {
        // Signing in before the tab opens means its first load already shows the signed-in state,
        // with no pull needed.
        UserInfo user = StandIn.signIn("mine-actions");
        MainActivity activity = openMineTab();
        // From here on, every request sent to WeChat is kept in this list in order: index 0 is the
        // mini-program launch from the buy dialog and index 1 is the share.
        List<Object> sent = WeChatRecorder.install();

        click(activity, R.id.tv_copy_id);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the ID puts only the number on the clipboard, not the label shown next to it.
        assertEquals(String.valueOf(user.getUserId()), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, R.id.btn_buy_vip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.buy_vip_tip, activity.getString(R.string.app_name)),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the membership dialog launches the mini program at the vip-buy page;
        // checkArgs must pass so the request is well formed.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("pages/vip-buy/vip-buy", ((WXLaunchMiniProgram.Req) sent.get(0)).path);
        assertTrue(((WXLaunchMiniProgram.Req) sent.get(0)).checkArgs());

        // Sharing sends a mini-program message to a chat session, and it must carry thumbnail
        // data.
        click(activity, R.id.tv_share);
        SendMessageToWX.Req share = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        assertTrue(share.message.mediaObject instanceof WXMiniProgramObject);
        assertNotNull(share.message.thumbData);
        // The request as a real api would check it before handing it to WeChat.
        assertTrue(share.checkArgs());
    }
}
