/*
 * Drives `MainActivity` with the session in `AppHelper` and the server started before each test.
 * It covers the consent dialog shown while `showPrivacyTip` is set, and the three bottom tabs with
 * their fragments and title across recreation. It also covers parsing a pasted link into
 * `ResultActivity`, reloading the user after a return from the background, and the history list.
 * Each step that posts work idles the main looper, and network results are awaited with
 * `StandIn.await`.
 */
package com.calmelin.ytj.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.HistoryModel;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.ui.result.ResultActivity;
import com.calmelin.ytj.ui.settings.SettingsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import helper.AppHelper;
import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() {
        StandIn.server();
    }

    /**
     * Setup runs create, start and resume; idling afterwards lets the posted consent dialog and
     * tab setup happen before the test looks.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks post their effects to the main looper, so each click idles it before anything is
     * checked.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchAsksForConsentUntilAgreed() {
        MainActivity activity = start();
        Dialog tip = ShadowDialog.getLatestDialog();
        // A fresh session has `showPrivacyTip` set, so the first start shows the consent dialog.
        assertEquals("个人信息保护指引", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        click(tip.findViewById(R.id.btn_disagree));
        // Disagreeing once does not close the app: the same dialog changes its title and text and
        // points to the privacy policy again.
        assertEquals("温馨提示", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) tip.findViewById(R.id.content)).getText().toString().contains("《隐私政策》"));
        click(tip.findViewById(R.id.btn_agree));
        assertFalse(tip.isShowing());
        // Agreeing dismisses the dialog and stores the flag as false, which is what keeps the next
        // start free of the dialog.
        assertFalse(activity.getSharedPreferences("normal_data", 0).getBoolean("show_privacy_tip", true));

        ShadowDialog.reset();
        // A second start with the stored flag false shows no dialog at all.
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // A second refusal closes the app.
        AppHelper.getUserSession().showPrivacyTip = true;
        // Forcing the flag back on shows the dialog again, and two refusals in a row finish the
        // activity.
        MainActivity refused = start();
        Dialog second = ShadowDialog.getLatestDialog();
        click(second.findViewById(R.id.btn_disagree));
        click(second.findViewById(R.id.btn_disagree));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void tabsShowTheirFragmentsAndSurviveRecreation() {
        // Without the consent dialog, the tab clicks below reach the navigation view directly.
        AppHelper.getUserSession().showPrivacyTip = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        TextView title = activity.findViewById(R.id.tv_title);
        View settings = activity.findViewById(R.id.iv_setting);

        nav.setSelectedItemId(R.id.navigation_history);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs hides the previous fragment and shows the chosen one rather than
        // replacing it, so both remain in the fragment manager.
        assertTrue(activity.historyFragment.isVisible());
        assertTrue(activity.homeFragment.isHidden());
        assertEquals(activity.getString(R.string.title_history), title.getText().toString());

        nav.setSelectedItemId(R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mineFragment.isVisible());
        assertTrue(activity.historyFragment.isHidden());
        // The settings icon belongs to the activity layout, so it keeps opening `SettingsActivity`
        // while the Mine tab is shown.
        click(settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Recreation must restore the selected tab, its visible fragment and the title.
        controller.recreate();
        MainActivity recreated = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_mine, ((BottomNavigationView) recreated.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(recreated.mineFragment.isVisible());
        assertEquals(recreated.getString(R.string.title_mine), ((TextView) recreated.findViewById(R.id.tv_title)).getText().toString());
        // The fragment manager restores saved fragments, so exactly one fragment tagged "home"
        // shows the activity reuses it instead of adding another.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream().filter(f -> "home".equals(f.getTag())).count());
    }

    @Test
    public void pastedLinkIsParsedAndOpensTheResult() {
        AppHelper.getUserSession().showPrivacyTip = false;
        StandIn.signIn("home-parse");
        String url = StandIn.page("/pages/home.html", "<html><head><meta name=\"description\" content=\"two cats\"></head>"
                + "<body><img src=\"/media/c1.jpg\"><img src=\"/media/c2.jpg\"></body></html>");
        MainActivity activity = start();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", url));
        EditText box = activity.findViewById(R.id.edit_text);
        TextView parse = activity.findViewById(R.id.tv_parse);
        // With the box empty, the parse button offers to paste and parse.
        assertEquals(activity.getString(R.string.paste_and_parse), parse.getText().toString());

        // The click copies the clipboard link into the box and starts the parse request, whose
        // result arrives asynchronously.
        click(activity.findViewById(R.id.btn_parse));
        assertEquals(url, box.getText().toString());
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("inputUrl"));
        // The result extra carries the description from the page's meta tag and both image links.
        ParseResultModel result = (ParseResultModel) opened.getSerializableExtra("result");
        assertEquals("two cats", result.getDesc());
        assertEquals(2, result.getImageList().size());
        // Once the box holds text, the label changes to a plain parse.
        assertEquals(activity.getString(R.string.parse), parse.getText().toString());

        // The paste button clears a filled box.
        click(activity.findViewById(R.id.btn_paste));
        assertEquals("", box.getText().toString());

        // Back on the result screen, the link pasted here is not offered as a new one.
        ActivityController<ResultActivity> screen = Robolectric.buildActivity(ResultActivity.class, opened).setup();
        ShadowDialog.reset();
        // Cycling the result screen through the background checks the clipboard again. The link is
        // the one already pasted, so no dialog should offer it.
        screen.pause().stop().restart().start().resume();
        StandIn.await(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void returningFromTheBackgroundReloadsTheUser() {
        AppHelper.getUserSession().showPrivacyTip = false;
        // The signed-in user's id lets the test change that user on the server while the app is in
        // the background.
        int userId = StandIn.signIn("background").getUserId();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting until the bean count reads 3 makes sure the first load has finished before the
        // activity is stopped.
        StandIn.await(() -> AppHelper.getUserSession().getUserInfo().getBeanNum() == 3);
        controller.pause().stop();

        StandIn.server().setVip(userId, "2031-01-01");
        // Returning from the background must fetch the user again, so the server-side VIP change
        // and its expiry reach the session.
        controller.restart().start().resume();
        StandIn.await(() -> AppHelper.getUserSession().getUserInfo().isVipUser());
        assertEquals("2031-01-01", AppHelper.getUserSession().getUserInfo().getExpireTime());
    }

    @Test
    public void parsingWithoutAUserShowsTheLoginTip() {
        AppHelper.getUserSession().showPrivacyTip = false;
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("http://127.0.0.1/x");
        // With no signed-in user, parsing stops at the login tip instead of calling the server.
        click(activity.findViewById(R.id.btn_parse));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.login_tip), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void historyListsParsedLinksAndClearEmptiesIt() {
        AppHelper.getUserSession().showPrivacyTip = false;
        HistoryModel item = new HistoryModel();
        item.setContent("http://127.0.0.1/old");
        // The history entry is added before start so that the history tab lists it.
        AppHelper.getUserSession().addHistory(item);
        MainActivity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_history);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        // The list binds its rows only after a measure and layout pass. `measure(0, 0)` passes
        // unspecified specs, and the layout gives the rows room so that `getChildAt(0)` exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("http://127.0.0.1/old", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // A tap parses the link again: without a user that is the login tip.
        click(list.getChildAt(0));
        // Tapping a history row goes through the same parse path as the button, so with no user it
        // also ends at the login tip.
        assertEquals(activity.getString(R.string.login_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // Clearing empties both the adapter and the stored session history, and the empty-list tip
        // becomes visible.
        click(activity.findViewById(R.id.clear_history));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(AppHelper.getUserSession().getHistory().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tip).getVisibility());
    }
}
