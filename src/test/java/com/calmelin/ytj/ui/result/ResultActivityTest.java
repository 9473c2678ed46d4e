/*
 * Opens ResultActivity under Robolectric with a ParseResultModel built in the test, then checks
 * the picture, video and description tabs: selection, saving into MediaStore, the failure and
 * cancel dialogs, the storage permission answer, auto-save, re-parsing an edited link and the
 * clipboard offer on restart. Media bodies are registered on the StandIn server under its base
 * URL, so downloads go over real HTTP and the saved bytes can be compared with the registered ones
 * through the content resolver. Helpers that start the screen or click something drain the main
 * looper afterwards, and background saves and parses are waited for with StandIn.await on a
 * visible condition, such as the save button leaving its loading state.
 */
package com.calmelin.ytj.ui.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.customviews.ProgressTextView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.picselect.PicSelectFragment;
import app.video.VideoSaveFragment;
import helper.AppHelper;
import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Holds the server's base URL, which ends in a slash: the test paths are added to it directly,
     * as in base + "media/x".
     */
    private String base;

    @Before
    public void startServer() {
        // Calling server() here starts the server for every test and keeps its base URL for
        // building links.
        base = StandIn.server().baseUrl();
    }

    /**
     * Starts the activity with the model under the extra key "result" and its input URL under
     * "inputUrl", runs it through setup up to resumed and drains the looper. The controller is
     * returned so that tests can drive lifecycle steps later, such as restart or destroy.
     */
    private static ActivityController<ResultActivity> controller(ParseResultModel result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("result", result).putExtra("inputUrl", result.getInputUrl());
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ResultActivity start(ParseResultModel result) {
        return controller(result).get();
    }

    /**
     * Builds a successful parse result; every picture URL becomes a pair of the full URL and the
     * same URL with "?thumb" added, so "x.jpg" turns into {"x.jpg", "x.jpg?thumb"}. Passing an
     * empty videos list together with pictures opens the picture tab, while a non-empty list opens
     * the video tab.
     */
    private static ParseResultModel result(String inputUrl, String desc, List<String> videos, String... pictures) {
        ParseResultModel result = new ParseResultModel();
        result.setSuccess(true);
        result.setInputUrl(inputUrl);
        result.setDesc(desc);
        result.setVideoUrlList(new ArrayList<>(videos));
        ArrayList<String[]> images = new ArrayList<>();
        for (String p : pictures) {
            images.add(new String[] {p, p + "?thumb"});
        }
        result.setImageList(images);
        return result;
    }

    /**
     * Registers a body with a content type at /media/name on the server and returns the absolute
     * URL the activity should download.
     */
    private String media(String name, String type, byte[] body) {
        StandIn.server().putResource("/media/" + name, type, body);
        return base + "media/" + name;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists every row of a MediaStore collection as a content URI, in the order the resolver gives
     * them; a null cursor gives an empty list.
     */
    private static List<Uri> entries(Uri collection) {
        List<Uri> uris = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(collection, new String[] {MediaStore.MediaColumns._ID}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(collection, c.getLong(0)));
            }
        }
        return uris;
    }

    /**
     * Reads the full bytes saved behind a content URI, so they can be compared with the body that
     * was registered.
     */
    private static byte[] bytes(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView lays out no children until it is measured and laid out, so the grid is given
     * a 1000 by 1000 box first; after that getChildAt returns the cells that are bound.
     */
    private static RecyclerView grid(ResultActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.rv_picture);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    @Test
    public void picturesResultShowsTheGridAndSavesEachSelectedPicture() throws Exception {
        UserInfo user = StandIn.signIn("result-pics");
        // Only the server's count is set to 0, and the signed-in session keeps its own count, so
        // this first save still goes ahead; the count fetched after the save then comes back as 0.
        StandIn.server().setBeanNum(user.getUserId(), 0);
        byte[] one = {1, 2, 3, 4, 5};
        byte[] two = {9, 8, 7};
        String input = base + "pages/pics.html";
        ResultActivity activity = start(result(input, "", List.of(),
                media("r1.jpg", "image/jpeg", one), media("r2.png", "image/png", two)));

        assertEquals(input, ((EditText) activity.findViewById(R.id.et_result)).getText().toString());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals(input, AppHelper.getUserSession().getHistory().get(0).getContent());
        RecyclerView grid = grid(activity);
        assertEquals(2, grid.getChildCount());
        // Every picture starts out selected, as the selected marker on the first cell shows.
        assertEquals(R.drawable.choose_yes, shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_selected)).getDrawable()).getCreatedFromResId());

        ProgressTextView save = activity.findViewById(R.id.tv_save);
        // Right after the click the button is in its loading state with progress 0 of 2, before
        // any download has finished.
        activity.findViewById(R.id.btn_container).performClick();
        assertTrue(save.loading);
        assertEquals("正在保存0/2", save.getText().toString());
        StandIn.await(() -> !save.loading);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals("保存选中图片", save.getText().toString());
        List<Uri> saved = entries(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals(2, saved.size());
        // Saved entries come back in the same order as the grid, and each holds exactly the
        // registered bytes.
        assertArrayEquals(one, bytes(saved.get(0)));
        assertArrayEquals(two, bytes(saved.get(1)));
        // The saves left are fetched again afterwards; with none left, a non-VIP user is offered
        // membership instead of a further save.
        StandIn.await(() -> AppHelper.getUserSession().getUserInfo().getBeanNum() == 0);
        // A second save with no saves left has to show the membership offer, and no third entry
        // may be written.
        click(activity.findViewById(R.id.btn_container));
        assertEquals(activity.getString(R.string.buy_vip_tip_count, activity.getString(R.string.app_name)), text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        assertEquals(2, entries(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }

    @Test
    public void aPictureThatCannotBeFetchedIsCountedInTheFailureDialog() {
        StandIn.signIn("result-fail");
        ResultActivity activity = start(result(base + "pages/fail.html", "", List.of(),
                media("ok1.jpg", "image/jpeg", new byte[] {1}), base + "media/missing.jpg", media("ok2.jpg", "image/jpeg", new byte[] {2})));
        ProgressTextView save = activity.findViewById(R.id.tv_save);
        activity.findViewById(R.id.btn_container).performClick();
        StandIn.await(() -> !save.loading);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.save_fail), text(dialog, R.id.tv_title));
        assertEquals("有1张图片保存失败", text(dialog, R.id.tv_content));
        assertEquals(2, entries(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }

    @Test
    public void saveWithNothingSelectedOrNoSavesLeftStartsNoDownload() {
        UserInfo user = StandIn.signIn("result-none");
        ResultActivity activity = start(result(base + "pages/none.html", "", List.of(),
                media("n1.jpg", "image/jpeg", new byte[] {1}), media("n2.jpg", "image/jpeg", new byte[] {2})));
        RecyclerView grid = grid(activity);
        // Clicking both cells clears both selections; grid is called again so the rebound cells
        // show the choose_no marker.
        click(grid.getChildAt(0));
        click(grid.getChildAt(1));
        grid(activity);
        assertEquals(R.drawable.choose_no, shadowOf(((ImageView) grid.getChildAt(1).findViewById(R.id.iv_selected)).getDrawable()).getCreatedFromResId());
        // With nothing selected, the save shows a toast and never enters the loading state.
        click(activity.findViewById(R.id.btn_container));
        assertEquals("未选中任何图片", ShadowToast.getTextOfLatestToast());
        assertFalse(((ProgressTextView) activity.findViewById(R.id.tv_save)).loading);

        // A non-VIP user without saves left gets the membership offer instead.
        user.setBeanNum(0);
        AppHelper.getUserSession().saveUserInfo(user);
        // A new screen reads the session that was just saved with 0 saves left; n1.jpg is still
        // registered, but the offer is shown before any download starts.
        ResultActivity broke = start(result(base + "pages/none.html", "", List.of(), base + "media/n1.jpg"));
        click(broke.findViewById(R.id.btn_container));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(broke.getString(R.string.buy_vip_tip_count, broke.getString(R.string.app_name)), text(offer, R.id.tv_content));
        assertEquals("前往开通", text(offer, R.id.tv_confirm));
        assertTrue(entries(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    /**
     * Starts the storage request through the picture fragment's own launcher, then passes the
     * given answer to the activity with the request code Robolectric recorded, and drains the
     * looper so the dialog or the save that follows is posted.
     */
    private static void answerStoragePermission(ResultActivity activity, int grant) {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        ((PicSelectFragment) activity.getSupportFragmentManager().findFragmentByTag("pic")).permissionLauncher.launch(permission);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {permission}, new int[] {grant});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storagePermissionAnswerSavesOrExplains() {
        StandIn.signIn("result-permission");
        ParseResultModel result = result(base + "pages/perm.html", "", List.of(), media("p.jpg", "image/jpeg", new byte[] {3}));
        ResultActivity denied = start(result);
        answerStoragePermission(denied, PackageManager.PERMISSION_DENIED);
        // A refusal is explained in a dialog, and nothing is saved.
        assertEquals("请授予权限才能保存图片到相册", text(ShadowDialog.getLatestDialog(), R.id.tv_content));

        // Each screen gets one answer: the platform turns down a second request while one is open.
        answerStoragePermission(start(result), PackageManager.PERMISSION_GRANTED);
        // A granted request starts the save of the single picture, so the test waits until exactly
        // one image entry exists.
        StandIn.await(() -> entries(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size() == 1);
    }

    @Test
    public void videoResultOpensTheVideoTabPlaysTheFirstVideoAndSavesIt() throws Exception {
        StandIn.signIn("result-video");
        // The first byte is set so the byte comparison after saving checks the content as well as
        // the 5000-byte length.
        byte[] clip = new byte[5000];
        clip[0] = 7;
        String first = media("first.mp4", "video/mp4", clip);
        // The second video URL is never registered; only the first one is played and saved.
        ActivityController<ResultActivity> controller = controller(result(base + "pages/video.html", "", List.of(first, base + "media/second.mp4")));
        ResultActivity activity = controller.get();
        // Tab position 1 is the video tab, which is chosen when the result has videos; position 0
        // is pictures and 2 is the description.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        VideoSaveFragment fragment = (VideoSaveFragment) activity.getSupportFragmentManager().findFragmentByTag("video");
        ExoPlayer player = fragment.player;
        assertEquals(Uri.parse(first), player.getCurrentMediaItem().localConfiguration.uri);

        // Copy puts the URL of the video on screen on the clipboard, which here is the first one.
        click(activity.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ProgressTextView save = activity.findViewById(R.id.tv_save);
        activity.findViewById(R.id.save_container).performClick();
        // While saving, the button shows the generic saving text first, and after success it goes
        // back to the save-video label.
        assertEquals(activity.getString(R.string.saving), save.getText().toString());
        StandIn.await(() -> !save.loading);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.save_video), save.getText().toString());
        List<Uri> saved = entries(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        assertEquals(1, saved.size());
        assertArrayEquals(clip, bytes(saved.get(0)));

        // Hiding the tab pauses, leaving the screen releases the player.
        player.setPlayWhenReady(true);
        // Switching to the picture tab hides the video fragment, which must clear play-when-ready.
        click(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).view);
        assertFalse(player.getPlayWhenReady());
        // Taking the activity through pause, stop and destroy must release the player and set the
        // fragment's field to null.
        controller.pause().stop().destroy();
        assertNull(fragment.player);
    }

    @Test
    public void cancellingARunningVideoDownloadLeavesNoEntry() throws Exception {
        StandIn.signIn("result-cancel");
        // Sends the headers and the first bytes of a long video, then waits for the client to go.
        ServerSocket stall = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            while (true) {
                try {
                    Socket s = stall.accept();
                    Thread conn = new Thread(() -> {
                        try (Socket c = s) {
                            InputStream in = c.getInputStream();
                            // Reads the request until the blank line that ends its headers: state
                            // counts the bytes of \r\n\r\n seen in a row, so \r moves 0 to 1 and 2
                            // to 3, \n moves 1 to 2 and 3 to 4, and any other byte resets it to 0.
                            for (int state = 0; state < 4; ) {
                                int b = in.read();
                                state = (b == '\r' && state % 2 == 0) || (b == '\n' && state % 2 == 1) ? state + 1 : 0;
                            }
                            OutputStream out = c.getOutputStream();
                            // The header announces 100000 bytes, but only 1000 are sent; that is 1
                            // percent, which is the progress value the test waits for below.
                            out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: 100000\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                            out.write(new byte[1000]);
                            out.flush();
                            // Keeps the socket open by reading until the client closes its side,
                            // which happens when the download is cancelled.
                            while (in.read() >= 0) {
                            }
                        } catch (Exception gone) {
                        }
                    });
                    conn.setDaemon(true);
                    conn.start();
                } catch (Exception closed) {
                    // Accept throws once stall is closed in the finally block, and that exception
                    // ends this accept loop.
                    return;
                }
            }
        });
        server.setDaemon(true);
        server.start();
        try {
            ResultActivity activity = start(result(base + "pages/slow.html", "", List.of("http://127.0.0.1:" + stall.getLocalPort() + "/slow.mp4")));
            ProgressTextView save = activity.findViewById(R.id.tv_save);
            activity.findViewById(R.id.save_container).performClick();
            StandIn.await(() -> save.getText().toString().equals(activity.getString(R.string.saving_progress, 1)));
            // An entry already exists for the partial video while the download is still running.
            assertEquals(1, entries(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());

            // Clicking save again during the download asks whether to cancel; answering with
            // tv_cancel stops it.
            click(activity.findViewById(R.id.save_container));
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("正在下载中，是否取消？", text(ask, R.id.tv_content));
            click(ask.findViewById(R.id.tv_cancel));
            StandIn.await(() -> !save.loading);
            // After cancelling, the partial entry is removed, no further dialog is opened (the
            // latest is still the question), and the button goes back to its idle label.
            assertTrue(entries(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).isEmpty());
            assertSame(ask, ShadowDialog.getLatestDialog());
            assertEquals(activity.getString(R.string.save_video), save.getText().toString());
        } finally {
            stall.close();
        }
    }

    @Test
    public void autoSaveStartsAsTheVideoArrivesAndReportsTheServerError() {
        StandIn.signIn("result-auto");
        // With autoSave on in the session, the video save starts on its own as soon as the screen
        // opens, without any click.
        AppHelper.getUserSession().autoSave = true;
        ResultActivity activity = start(result(base + "pages/auto.html", "", List.of(base + "media/gone.mp4")));
        ProgressTextView save = activity.findViewById(R.id.tv_save);
        StandIn.await(() -> !save.loading);
        assertEquals(activity.getString(R.string.auto_saving), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.auto_save_fail), text(dialog, R.id.tv_title));
        // gone.mp4 was never registered, so the server's Not Found reason is shown as the content
        // of the auto-save failure dialog.
        assertEquals("Not Found", text(dialog, R.id.tv_content));
        assertTrue(entries(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    @Test
    public void descriptionTabShowsTheTextOrTheEmptyStateAndCopiesIt() {
        ResultActivity activity = start(result(base + "pages/desc.html", "two cats", List.of(), base + "media/a.jpg"));
        // Tab index 2 shows the description fragment and hides the picture fragment.
        click(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).view);
        View desc = activity.getSupportFragmentManager().findFragmentByTag("desc").requireView();
        assertEquals("two cats", ((TextView) desc.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.GONE, desc.findViewById(R.id.tv_tip).getVisibility());
        // The copy button in the description tab puts the description text on the clipboard.
        click(desc.findViewById(R.id.btn_container));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("two cats", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("pic").isHidden());

        // An empty description hides the text view and shows the empty-state tip instead.
        ResultActivity empty = start(result(base + "pages/empty.html", "", List.of(), base + "media/a.jpg"));
        click(((TabLayout) empty.findViewById(R.id.tab_layout)).getTabAt(2).view);
        View none = empty.getSupportFragmentManager().findFragmentByTag("desc").requireView();
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_tip).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.tv_desc).getVisibility());
    }

    @Test
    public void parseButtonParsesTheEditedLinkAgain() {
        StandIn.signIn("result-reparse");
        ResultActivity activity = start(result(base + "pages/old.html", "", List.of(), base + "media/a.jpg"));
        EditText box = activity.findViewById(R.id.et_result);
        // The first link points at a page with no media, so parsing it ends in the parse-fail
        // dialog and the picture tab stays selected.
        box.setText(StandIn.page("/pages/bare.html", "<html><body>nothing</body></html>"));
        click(activity.findViewById(R.id.tv_parse));
        StandIn.await(() -> !activity.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.parse_fail), text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());

        String url = StandIn.page("/pages/reparse.html", "<html><body><video src=\"/media/re.mp4\"></video></body></html>");
        box.setText(url);
        // No idle after this click: the loading dialog is checked while the parse is still
        // running, and it must be closed once the video tab is selected.
        activity.findViewById(R.id.tv_parse).performClick();
        assertTrue(activity.loadingDialog.isShowing());
        StandIn.await(() -> ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition() == 1);
        assertFalse(activity.loadingDialog.isShowing());
        VideoSaveFragment fragment = (VideoSaveFragment) activity.getSupportFragmentManager().findFragmentByTag("video");
        // The re-parse turns the page's relative video src into an absolute URL on the server,
        // plays that URL and records the edited link as the newest history entry.
        assertEquals(Uri.parse(base + "media/re.mp4"), fragment.player.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(url, AppHelper.getUserSession().getHistory().get(0).getContent());
    }

    @Test
    public void restartOffersANewClipboardLinkOnceAndRefetchesTheUser() {
        UserInfo user = StandIn.signIn("result-restart");
        ActivityController<ResultActivity> controller = controller(result(base + "pages/start.html", "", List.of(), base + "media/a.jpg"));
        ResultActivity activity = controller.get();
        String url = StandIn.page("/pages/clip.html", "<html><body><img src=\"/media/b.png\"></body></html>");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link placed on the clipboard differs from the current input, and the server now
        // reports a membership, so the restart below has something new to offer and something new
        // to fetch.
        clipboard.setPrimaryClip(ClipData.newPlainText("", url));
        StandIn.server().setVip(user.getUserId(), "2099-01-01");

        // A full stop and restart runs the restart path, which checks the clipboard and refetches
        // the user.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertEquals(activity.getString(R.string.clip_tip), text(offer, R.id.tv_title));
        assertEquals(url, text(offer, R.id.tv_content));
        StandIn.await(() -> AppHelper.getUserSession().getUserInfo().isVipUser());

        // Confirming the offer puts the link into the input box and parses it, which adds it to
        // history.
        click(offer.findViewById(R.id.tv_confirm));
        assertEquals(url, ((EditText) activity.findViewById(R.id.et_result)).getText().toString());
        StandIn.await(() -> url.equals(AppHelper.getUserSession().getHistory().get(0).getContent()));

        // A membership that ended is ended on this screen too.
        StandIn.server().setExpired(user.getUserId(), "2020-01-01");
        // ShadowDialog is cleared so that assertNull proves the same clipboard link is not offered
        // a second time.
        ShadowDialog.reset();
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        StandIn.await(() -> !AppHelper.getUserSession().getUserInfo().isVipUser());
        // The refetched expiry must reach the activity's view model as well as the session.
        assertFalse(activity.getViewModel().isVip);
    }
}
