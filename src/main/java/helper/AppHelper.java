/*
 * Keeps the UserSession and the WxApiHolder in static fields filled by init, and offers stateless
 * helpers for pixels, the clipboard and opening pages. The page helpers all end in openWebPage,
 * which starts WebViewActivity with the address as its url extra.
 */
package helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calmelin.ytj.R;
import com.calmelin.ytj.api.ApiClientHolder;
import com.calmelin.ytj.ui.webview.WebViewActivity;

import session.UserSession;
import wechat.WxApiHolder;

/**
 * Reaches the process-wide session and WeChat holder, and a few small screen helpers. The app's
 * start (BaseApplication.onCreate) creates both holders through init before reading them.
 */
public final class AppHelper {

    /**
     * Null until init runs. Until then getUserSession returns null, which callers such as
     * MainViewModel.parse check for.
     */
    private static UserSession userSession;

    private static WxApiHolder wxApiHolder;

    private AppHelper() {
    }

    /**
     * Calling init again replaces both holders, so references taken earlier are no longer the ones
     * the getters return.
     */
    public static void init(Context context) {
        userSession = new UserSession(context);
        wxApiHolder = new WxApiHolder();
    }

    public static UserSession getUserSession() {
        return userSession;
    }

    public static WxApiHolder getWxApiHolder() {
        return wxApiHolder;
    }

    /**
     * Rounds to the nearest pixel, e.g. 32 dp at density 2.625 gives 84 px.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        // Reads the current display metrics, so the value changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Puts text on the clipboard and, once it is there, shows the toast toastRes.
     */
    public static void copyToClipboard(Context context, String text, int toastRes) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            Toast.makeText(context, toastRes, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openPrivacyPolicy(Context context) {
        openWebPage(context, ApiClientHolder.baseUrl() + context.getString(R.string.privacy_url));
    }

    public static void openUserAgreement(Context context) {
        openWebPage(context, ApiClientHolder.baseUrl() + context.getString(R.string.user_agreement_url));
    }

    /**
     * Opens url in WebViewActivity; outside an activity the screen starts in a new task.
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            // Android rejects starting an activity from a non-activity context unless this flag is
            // set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
