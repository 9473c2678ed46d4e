/*
 * Drives SettingsActivity through Robolectric against the StandIn server. The tests check that the
 * save and clip switches survive a relaunch, that each row starts its page, and that sign-out and
 * account deletion go through their confirmation dialogs. Every test builds a fresh activity with
 * start(), taps views with click(), which idles the main looper so posted work and dialogs settle,
 * and reads dialog texts with text(). The AppHelper user session is shared state, so tests sign in
 * through StandIn.signIn before starting the activity they check. deleteAccount() clicks through
 * both warnings and then waits on the loading dialog, because the deletion request finishes off
 * the main thread.
 */
package com.calmelin.ytj.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calmelin.ytj.BaseApplication;
import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.about.AboutActivity;
import com.calmelin.ytj.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import helper.AppHelper;
import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void startServer() {
        // Runs before each test so the app's client finds a server on the configured port before
        // any activity sends a request; StandIn.server() starts one only on its first call in the
        // JVM.
        StandIn.server();
    }

    private static SettingsActivity start() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be found.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted, such as showing a dialog or
        // starting an activity, before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesPersistAcrossARestart() {
        SettingsActivity settings = start();
        CompoundButton save = settings.findViewById(R.id.switch_save);
        CompoundButton clip = settings.findViewById(R.id.switch_clip);
        // In a fresh session, auto-save starts off and auto-clip starts on; the two clicks below
        // flip both.
        assertFalse(save.isChecked());
        assertTrue(clip.isChecked());
        click(save);
        click(clip);
        // The session already holds the toggled values right after the clicks, with no screen
        // change in between.
        assertTrue(AppHelper.getUserSession().autoSave);
        assertFalse(AppHelper.getUserSession().autoClip);

        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(AppHelper.getUserSession().autoSave);
        SettingsActivity restarted = start();
        assertTrue(((CompoundButton) restarted.findViewById(R.id.switch_save)).isChecked());
        assertFalse(((CompoundButton) restarted.findViewById(R.id.switch_clip)).isChecked());
    }

    @Test
    public void rowsOpenTheirPagesAndSignOutNeedsAUserAndAConfirmation() {
        SettingsActivity settings = start();
        // With no user signed in, both the sign-out row and the account-deletion row are hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_sign_out).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_acc_can).getVisibility());
        click(settings.findViewById(R.id.tv_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings.findViewById(R.id.tv_privacy));
        // getNextStartedActivity removes the intent it returns, so each call reads the page
        // started by the click just before it.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Page addresses are built from the server's base URL, so they follow whatever port the
        // tests run on.
        assertEquals(StandIn.server().baseUrl() + "privacy.html", page.getStringExtra(WebViewActivity.EXTRA_URL));
        click(settings.findViewById(R.id.tv_user_agreement));
        assertEquals(StandIn.server().baseUrl() + "agreement.html", shadowOf(settings).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));

        StandIn.signIn("settings-sign-out");
        // The activity is started again after signing in, so the new screen is built while a user
        // is present.
        settings = start();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_acc_can).getVisibility());
        click(settings.findViewById(R.id.tv_sign_out));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", text(ask, R.id.tv_content));
        // Cancelling the question leaves the user in the session; only confirm signs out.
        click(ask.findViewById(R.id.tv_cancel));
        assertNotNull(AppHelper.getUserSession().getUserInfo());
        click(settings.findViewById(R.id.tv_sign_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertNull(AppHelper.getUserSession().getUserInfo());
        // The same screen hides the sign-out row right after confirming, without being restarted.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_sign_out).getVisibility());
    }

    /** Confirms both warnings and waits for the server's answer. */
    private static Dialog deleteAccount(SettingsActivity settings) {
        click(settings.findViewById(R.id.tv_acc_can));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(text(first, R.id.tv_content).contains("账号中的会员时长"));
        click(first.findViewById(R.id.tv_confirm));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(text(second, R.id.tv_content).contains("72小时"));
        click(second.findViewById(R.id.tv_confirm));
        // The loading dialog hides when the server's answer arrives; the dialog on top at that
        // point carries the result, which this method returns.
        StandIn.await(() -> !settings.loadingDialog.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void accountDeletionRemovesTheUserOnTheServerAndInTheApp() {
        UserInfo user = StandIn.signIn("settings-delete");
        SettingsActivity settings = start();
        Dialog done = deleteAccount(settings);
        assertEquals("注销成功", text(done, R.id.tv_content));
        // Both sides are checked: the server no longer knows the user id, and the local session is
        // empty.
        assertNull(StandIn.server().user(user.getUserId()));
        assertNull(AppHelper.getUserSession().getUserInfo());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_acc_can).getVisibility());
        click(done.findViewById(R.id.tv_confirm));
        // Confirming the success dialog closes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void refusedDeletionShowsTheServersMessageAndKeepsTheUser() {
        UserInfo user = StandIn.signIn("settings-refused");
        // Saving a changed login token into the session makes the server refuse the deletion, so
        // its message is shown and the user survives on both sides.
        user.setLoginToken("stale");
        AppHelper.getUserSession().saveUserInfo(user);
        SettingsActivity settings = start();
        Dialog refused = deleteAccount(settings);
        assertEquals("注销失败：登录凭证不匹配，无法注销", text(refused, R.id.tv_content));
        assertNotNull(StandIn.server().user(user.getUserId()));
        assertNotNull(AppHelper.getUserSession().getUserInfo());
        assertFalse(settings.isFinishing());
    }
}
