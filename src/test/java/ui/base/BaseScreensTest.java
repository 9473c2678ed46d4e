/*
 * Checks the shared base-screen behaviour on real activities. It covers how handleEvent maps event
 * codes to dialogs and actions, how a session-ending code signs the user out, how PrivacyDialog
 * buttons reach their listener, and what the about, tutorial, home and web pages show. event()
 * builds an EventInfo from a code, a message and a dialog flag. text() and click() read and tap
 * views inside a dialog, and click() idles the main looper afterwards. Dialogs are found through
 * ShadowDialog.getLatestDialog, so each assertion reads the dialog shown by the call just before
 * it.
 */
package ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.EventInfo;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.about.AboutActivity;
import com.calmelin.ytj.ui.course.CourseActivity;
import com.calmelin.ytj.ui.login.LoginActivity;
import com.calmelin.ytj.ui.main.MainActivity;
import com.calmelin.ytj.ui.result.ResultActivity;
import com.calmelin.ytj.ui.webview.WebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogActionListener;
import app.dialog.PrivacyDialog;
import helper.AppHelper;
import testing.StandIn;
import testing.WeChatRecorder;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    private static EventInfo event(int code, String msg, boolean tip) {
        EventInfo event = new EventInfo();
        event.setCode(code);
        event.setMsg(msg);
        event.setShowDialogTip(tip);
        return event;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void eventCodesShowTheirDialogsAndConfirmActions() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Code 123 has no special handling: its message appears only when the tip flag is set, so
        // the first call shows no dialog at all.
        activity.handleEvent(event(123, "hidden", false));
        assertNull(ShadowDialog.getLatestDialog());
        activity.handleEvent(event(123, "shown", true));
        assertEquals("shown", text(ShadowDialog.getLatestDialog(), R.id.tv_content));

        // Code 500500 shows the parse-failure title with the event's message and hides cancel,
        // leaving a single button.
        activity.handleEvent(event(500500, "no media", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.parse_fail), text(dialog, R.id.tv_title));
        assertEquals("no media", text(dialog, R.id.tv_content));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());

        // With an empty message, code 500204 shows the login_tip string, and confirming it starts
        // LoginActivity.
        activity.handleEvent(event(500204, "", false));
        assertEquals(activity.getString(R.string.login_tip), text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The purchase dialog cannot be cancelled, and its confirm opens the VIP mini program.
        List<Object> sent = WeChatRecorder.install();
        activity.handleEvent(event(500600, "no saves left", false));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("前往开通", text(dialog, R.id.tv_confirm));
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, R.id.tv_confirm);
        assertEquals("pages/vip-buy/vip-buy", ((WXLaunchMiniProgram.Req) sent.get(0)).path);
        // The shared dialog is cancelable again for the next message.
        activity.handleEvent(event(500201, "denied", false));
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertEquals("登录失败", text(ShadowDialog.getLatestDialog(), R.id.tv_title));

        // Code 500200 finishes the activity.
        activity.handleEvent(event(500200, "", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sessionEndingCodesSignOutAndCloseTheResultScreen() {
        // A blank UserInfo counts as signed in here; the result screen is started with a
        // successful ParseResultModel under the key "result".
        AppHelper.getUserSession().saveUserInfo(new UserInfo());
        ParseResultModel result = new ParseResultModel();
        result.setSuccess(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("result", result);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

        // Code 500202 clears the session at once, before its dialog is confirmed; confirming then
        // closes the result screen.
        activity.handleEvent(event(500202, "登录已失效", false));
        assertNull(AppHelper.getUserSession().getUserInfo());
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void baseDialogButtonsReachTheListenerAndHideWhenAsked() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PrivacyDialog dialog = new PrivacyDialog(activity, 0);
        dialog.listener = new DialogActionListener() {
            @Override
            public void onCancel(PrivacyDialog d) {
                calls.add("cancel");
            }

            @Override
            public void onConfirm(PrivacyDialog d) {
                calls.add("confirm");
                assertSame(dialog, d);
            }
        };
        // Title and content are taken as HTML: tags are stripped, and the br tag becomes a
        // newline, as the asserts below show.
        dialog.setTitleAndContentWithHtml("<b>T</b>", "a<br>b", true);
        dialog.setConfirmText("好");
        dialog.show();
        assertEquals("T", text(dialog, R.id.tv_title));
        assertEquals("a\nb", text(dialog, R.id.tv_content));
        click(dialog, R.id.tv_cancel);
        // Cancel hides the dialog after telling the listener, so the dialog is shown again before
        // confirm is tapped.
        assertFalse(dialog.isShowing());
        dialog.show();
        click(dialog, R.id.tv_confirm);
        // The listener is called once per tap, in tap order.
        assertEquals(List.of("cancel", "confirm"), calls);

        // Hiding cancel also hides the divider between the buttons, while the confirm text set
        // earlier stays in place.
        dialog.setCancelVisible(false);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.button_divider).getVisibility());
        assertEquals("好", text(dialog, R.id.tv_confirm));
    }

    @Test
    public void aboutTutorialAndWebPageShowTheirContent() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：2.0.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        CourseActivity course = Robolectric.buildActivity(CourseActivity.class).setup().get();
        CharSequence tip = ((TextView) course.findViewById(R.id.tv_title3)).getText();
        assertTrue(tip.toString().contains("「粘贴并解析」"));
        ForegroundColorSpan[] spans = ((Spanned) tip).getSpans(0, tip.length(), ForegroundColorSpan.class);
        // The tutorial tip is a Spanned, and its first ForegroundColorSpan uses the main_color
        // resource.
        assertEquals(course.getColor(R.color.main_color), spans[0].getForegroundColor());

        // The home tab's question row opens the page on the server the setting points at.
        AppHelper.getUserSession().showPrivacyTip = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_question).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        String url = StandIn.server().baseUrl() + "question.html";
        // The intent started by the row is replayed into a WebViewActivity to check which URL its
        // WebView loaded.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // Selecting the home menu item finishes the web page.
        web.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(web.isFinishing());
    }
}
