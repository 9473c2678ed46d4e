/*
 * Handles clicks on the profile screen, choosing one of five behaviours by a fixed action code.
 * Codes 0 to 2 send the user to login if needed, and 3 copies the user ID to the clipboard. Code 4
 * shows either a login prompt or a membership purchase dialog, depending on whether the session
 * holds a token. Any other code shares a mini program message. Each branch reads the fragment's
 * context, activity or view model at click time rather than caching them.
 */
package app.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ui.base.BaseActivity;
import ui.base.WxMiniProgramPresenter;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.main.mine.MineFragment;

import helper.AppHelper;

import session.UserSession;

import wechat.WxApiHolder;

/**
 * 「我的」页面点击事件分发。
 * 按 action 区分各按钮的逻辑。
 */
public final class MineClickListener implements View.OnClickListener {
    /**
     * Fixed per listener; values other than 0 to 4 all reach the share branch in onClick.
     */
    public final int action;
    public final MineFragment fragment;

    public MineClickListener(MineFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
            case 1:
            case 2: {
                int flags = MineFragment.FLAGS;
                // The three codes share this single call, so they behave identically.
                fragment.redirectToLoginIfNeeded();
                break;
            }
            case 3: {
                // 复制用户 ID 到剪贴板
                int flags = MineFragment.FLAGS;
                // A missing value (data not loaded yet) makes the click do nothing.
                UserInfo info = (UserInfo) fragment.getViewModel().userInfo.getValue();
                if (info != null) {
                    Integer userId = info.getUserId();
                    if (userId != null) {
                        // Unboxed only after the null check; for example, user ID 42 is copied as
                        // the text "42" with an empty clip label.
                        int id = userId;
                        Context context = fragment.getContext();
                        // With no context or no clipboard service the copy is skipped silently,
                        // and no toast is shown.
                        Object systemService = context != null ? context.getSystemService(Context.CLIPBOARD_SERVICE) : null;
                        ClipboardManager manager = systemService instanceof ClipboardManager
                                ? (ClipboardManager) systemService : null;
                        if (manager != null) {
                            manager.setPrimaryClip(ClipData.newPlainText("", String.valueOf(id)));
                            // The toast appears only after the clip has been set.
                            Toast.makeText(fragment.requireContext(), R.string.copy_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            case 4: {
                // 未登录时提示登录，已登录时提示开通会员
                int flags = MineFragment.FLAGS;
                UserSession session = AppHelper.getUserSession();
                // A null session and a null token are both treated as logged out.
                if ((session != null ? session.getToken() : null) == null) {
                    FragmentActivity activity = fragment.getActivity();
                    // Dialogs are shown only when the host is a BaseActivity; any other host gets
                    // no response.
                    BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                    if (baseActivity != null) {
                        String tip = baseActivity.getString(R.string.login_tip);
                        baseActivity.showDialogWithCallback(null, tip, false, new WxMiniProgramPresenter(baseActivity, 2));
                    }
                } else {
                    FragmentActivity activity = fragment.getActivity();
                    BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                    if (baseActivity != null) {
                        // The VIP tip string is formatted with the app name as its argument.
                        String tip = baseActivity.getString(R.string.buy_vip_tip, baseActivity.getString(R.string.app_name));
                        baseActivity.showPurchaseDialog(tip);
                    }
                }
                break;
            }
            default: {
                // 分享小程序到微信会话
                int flags = MineFragment.FLAGS;
                WxApiHolder holder = AppHelper.getWxApiHolder();
                // Without a holder nothing is built or sent.
                if (holder != null) {
                    // requireContext throws if the fragment is detached, unlike the null-checked
                    // context in the copy branch.
                    Context context = fragment.requireContext();
                    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                    miniProgram.webpageUrl = "https://share.example/app/";
                    miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                    miniProgram.path = "/pages/home/home";
                    WXMediaMessage message = new WXMediaMessage(miniProgram);
                    message.title = "";
                    message.description = "\u4e00\u952e\u53bb\u6c34\u5370\u5de5\u5177";
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_img);
                    // The thumbnail is scaled with filtering to 585 by 300, and then the decoded
                    // source bitmap is recycled.
                    message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 585, 300, true));
                    bitmap.recycle();
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds tags the request's transaction.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = message;
                    req.scene = 0;
                    IWXAPI api = holder.api;
                    // If the API is null, the built request is dropped without being sent.
                    if (api != null) {
                        api.sendReq(req);
                    }
                }
                break;
            }
        }
    }
}
