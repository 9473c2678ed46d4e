/*
 * Routes one-argument callbacks to unrelated screens, with the kind fixed at construction deciding
 * both how the argument is read and how the target is cast. Kinds 0 to 3 update the login
 * activity, the history screen's loading dialog, an edit text or the profile screen. Kinds 4 to 6
 * go to handleParseResult, which switches on the same kind again to fill a description, a picture
 * grid or a video player. Any other kind treats the argument as a Throwable and the target as a
 * factory that copies it. The parse branches write fragment fields such as description, pictures,
 * videoUrls and player first, then read them back to redraw the view.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.media.FragmentDescBinding;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SixViewBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.EventInfo;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.PicModel;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.login.LoginActivity;
import com.calmelin.ytj.ui.main.history.HistoryFragment;
import com.calmelin.ytj.ui.main.mine.MineFragment;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ui.base.BaseActivity;

import databinding.FragmentMineBinding;
import binding.FragmentVideoSaveBinding;

import parse.ParseResultFragment;

import app.picselect.PicSelectFragment;

import session.UserSession;

import helper.AppHelper;

import app.video.VideoSaveFragment;

/**
 * One callback type serves unrelated screens, and kind decides how target is cast. invoke uses 0 for
 * LoginActivity, 1 for HistoryFragment, 2 for AppCompatEditText and 3 for MineFragment. Kinds 4
 * and 5 go to handleParseResult, as do 6 and any other value. Kinds below 0 or above 6 go to the
 * Throwable branch. Pairing a kind with the wrong target type throws ClassCastException on the
 * first call.
 */
public final class ResultHandler extends Lambda implements Function1 {
    // Selects which callback this instance handles
    public final int kind;
    /**
     * Its type depends on kind. In the fallback branch it is a one-argument function that builds a
     * Throwable from the one passed in.
     */
    public final Object target;

    public ResultHandler(int kind, Object target) {
        // Arity 1 matches the single argument invoke expects.
        super(1);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns Unit for kinds 0 to 6. For any other kind it returns a Throwable copy or null.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                EventInfo eventInfo = (EventInfo) obj;
                // A null event is ignored without touching the activity.
                if (eventInfo != null) {
                    ((LoginActivity) target).handleEvent(eventInfo);
                }
                return unit;
            }

            case 1: {
                BaseActivity baseActivity = null;
                Boolean loading = (Boolean) obj;
                // A null value throws here instead of being read as false.
                Intrinsics.checkNotNullExpressionValue(loading, "it");
                if (loading) {
                    FragmentActivity activity = ((HistoryFragment) target).getActivity();
                    // A detached fragment, or a host that is not a BaseActivity, leaves
                    // baseActivity null, so the loading state is silently skipped.
                    if (activity instanceof BaseActivity) {
                        baseActivity = (BaseActivity) activity;
                    }
                    if (baseActivity != null) {
                        baseActivity.showLoading("解析中...");
                    }
                } else {
                    FragmentActivity activity = ((HistoryFragment) target).getActivity();
                    if (activity instanceof BaseActivity) {
                        baseActivity = (BaseActivity) activity;
                    }
                    if (baseActivity != null) {
                        Dialog loadingDialog = baseActivity.loadingDialog;
                        // If no loading dialog was ever created, hiding is skipped.
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                    }
                }
                return unit;
            }

            case 2: {
                String text = (String) obj;
                // Null and empty strings leave the field's current text in place.
                if (!TextUtils.isEmpty(text)) {
                    ((AppCompatEditText) target).setText(text);
                }
                return unit;
            }

            case 3: {
                UserInfo userInfo = (UserInfo) obj;
                // Starts empty and stays empty when logged out or when the user has no expiry
                // time. The VIP status text below branches on that emptiness.
                String expireTime = "";
                String idText;
                String saveCount;
                String nickName;
                boolean isVip;
                // A null user means logged out, so the default avatar and placeholder texts are
                // used and the ID-copy and VIP views are hidden.
                if (userInfo == null) {
                    MineFragment mineFragment = (MineFragment) target;
                    FragmentMineBinding binding = mineFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // Glide keys a resource load by the app version and the night mode, so day and
                    // night loads of the default avatar are cached apart.
                    Glide.with(binding.ivAvatar).load(R.drawable.default_avatar)
                            .apply(RequestOptions.circleCropTransform()).into(binding.ivAvatar);
                    binding.tvCopyId.setVisibility(View.INVISIBLE);
                    binding.ivVip.setVisibility(View.GONE);
                    binding.tvVip.setVisibility(View.GONE);
                    idText = "登录使用完整功能";
                    saveCount = "请先登录";
                    nickName = "点击登录";
                    isVip = false;
                } else {
                    String expire = userInfo.getExpireTime();
                    if (expire != null) {
                        expireTime = expire;
                    }
                    isVip = userInfo.isVipUser();
                    // A user ID of 42 gives "ID:42".
                    idText = "ID:" + userInfo.getUserId();
                    saveCount = String.valueOf(userInfo.getBeanNum());
                    String name = userInfo.getNickName();
                    // A null nickname falls back to a fixed default name.
                    nickName = name == null ? "用户" : name;
                    MineFragment mineFragment = (MineFragment) target;
                    FragmentMineBinding binding = mineFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    String avatarUrl = userInfo.getAvatarUrl();
                    Glide.with(binding.ivAvatar).load(avatarUrl)
                            .apply(RequestOptions.circleCropTransform()).into(binding.ivAvatar);
                    binding.tvCopyId.setVisibility(View.VISIBLE);
                    binding.ivVip.setVisibility(View.VISIBLE);
                    binding.tvVip.setVisibility(View.VISIBLE);
                }
                // Both paths meet here, so name, ID, status, buttons and refresh state are written
                // the same way for logged-in and logged-out users.
                MineFragment mineFragment = (MineFragment) target;
                FragmentMineBinding binding = mineFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvUserName.setText(nickName);
                binding.tvId.setText(idText);
                // These renew labels stay for VIP users and for expired members. Only a non-VIP
                // user with no expiry time switches to the open labels.
                String buttonText = "续费";
                String buyVipText = "续费会员";
                String status;
                if (isVip) {
                    // With expireTime "X", the status reads the VIP prefix, then X, then the
                    // expiry suffix. An empty expiry gives the fixed lifetime-VIP text.
                    status = !TextUtils.isEmpty(expireTime) ? "会员" + expireTime + "到期"
                            : "永久会员";
                    binding.ivVip.setImageResource(R.drawable.vip_active);
                    int color = mineFragment.getResources().getColor(R.color.text_color_vip, null);
                    binding.tvVip.setTextColor(color);
                    int color2 = mineFragment.getResources().getColor(R.color.text_color_vip, null);
                    binding.tvUserName.setTextColor(color2);
                    binding.tvCount.setText("剩余保存次数：会员无限");
                } else {
                    // A non-VIP user who still has an expiry time is shown as expired. Without
                    // one, the user counts as never having been a member.
                    if (!TextUtils.isEmpty(expireTime)) {
                        status = "会员已过期";
                    } else {
                        buyVipText = "开通会员";
                        status = "普通用户";
                        buttonText = "开通";
                    }
                    binding.ivVip.setImageResource(R.drawable.vip);
                    binding.tvVip.setTextColor(Color.WHITE);
                    binding.tvUserName.setTextColor(Color.WHITE);
                    // Only non-VIP users see the numeric save count, and a logged-out user sees
                    // the login prompt in its place.
                    binding.tvCount.setText("剩余保存次数：" + saveCount);
                }
                binding.tvVip.setText(status);
                binding.tvBuyVip.setText(buyVipText);
                binding.btnBuyVip.setText(buttonText);
                // Ends a pull-to-refresh, so each user update also finishes any refresh in
                // progress.
                if (binding.refreshLayout.isRefreshing()) {
                    binding.refreshLayout.setRefreshing(false);
                }
                return unit;
            }

            // Kinds 4, 5 and 6 take the same call, and handleParseResult tells them apart by
            // reading kind again.
            case 4:
                handleParseResult((ParseResultModel) obj);
                return unit;

            case 5:
                handleParseResult((ParseResultModel) obj);
                return unit;

            case 6:
                handleParseResult((ParseResultModel) obj);
                return unit;

            default: {
                // Copies the exception and keeps the copy only if its message survived
                Object fallback = null;
                // In this branch the argument must be a Throwable and the target a Function1, or
                // the casts throw.
                Throwable th = (Throwable) obj;
                Function1 factory = (Function1) target;
                Object result;
                try {
                    Throwable copy = (Throwable) factory.invoke(th);
                    result = copy;
                    // The copy is kept if its message equals the original's or the original's
                    // toString(). With original message "boom" and copy message "boom", the copy
                    // is returned. With copy message null and original "boom", neither check
                    // matches, so the result is null. When both messages are null, the copy is
                    // kept.
                    if (!Intrinsics.areEqual(th.getMessage(), copy.getMessage()) && !Intrinsics.areEqual(copy.getMessage(), th.toString())) {
                        result = null;
                    }
                } catch (Throwable e) {
                    // If the factory throws, the thrown exception becomes a failed Result, and the
                    // method returns null.
                    result = ResultKt.createFailure(e);
                }
                // The result is the kept copy, or null when the copy was rejected or the factory
                // failed.
                return (Throwable) (!(result instanceof Result.Failure) ? result : fallback);
            }
        }
    }

    /**
     * Runs only through invoke for kinds 4, 5 and 6, but any kind other than 4 or 5 reaches the
     * video branch and casts target to VideoSaveFragment.
     */
    public final void handleParseResult(ParseResultModel parseResultModel) {
        // Only the video branch sets this. It stays 0 for kinds 4 and 5.
        int autoSave = 0;
        switch (kind) {
            case 4: {
                // The description changes only on a successful parse. A failed or null result
                // redraws with whatever description was stored before.
                if (parseResultModel != null && parseResultModel.getSuccess()) {
                    ((ParseResultFragment) target).description = parseResultModel.getDesc();
                }
                ParseResultFragment descFragment = (ParseResultFragment) target;
                FragmentDescBinding binding = descFragment.binding;
                Intrinsics.checkNotNull(binding);
                // A null or empty description shows the empty-state views and hides the text and
                // its buttons.
                if (TextUtils.isEmpty(descFragment.description)) {
                    binding.tvDesc.setVisibility(View.GONE);
                    binding.btnContainer.setVisibility(View.GONE);
                    binding.tvTip.setVisibility(View.VISIBLE);
                    binding.ivEmpty.setVisibility(View.VISIBLE);
                } else {
                    binding.tvDesc.setText(descFragment.description);
                    binding.tvDesc.setVisibility(View.VISIBLE);
                    binding.btnContainer.setVisibility(View.VISIBLE);
                    binding.tvTip.setVisibility(View.GONE);
                    binding.ivEmpty.setVisibility(View.GONE);
                }
                break;
            }

            case 5: {
                // A failed or null result changes nothing, so the previous pictures stay on
                // screen.
                if (parseResultModel != null && parseResultModel.getSuccess()) {
                    PicSelectFragment picFragment = (PicSelectFragment) target;
                    // The list is cleared before refilling, so results replace each other. A null
                    // image list leaves it empty and shows the empty state.
                    picFragment.pictures.clear();
                    ArrayList<String[]> imageList = parseResultModel.getImageList();
                    ArrayList pictures = picFragment.pictures;
                    if (imageList != null) {
                        for (String[] urls : imageList) {
                            // Each String[] entry becomes one PicModel. A null entry throws here.
                            Intrinsics.checkNotNullExpressionValue(urls, "s");
                            pictures.add(new PicModel(urls));
                        }
                    }
                    SixViewBinding binding = picFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // A non-empty list shows view c and hides f and d. An empty list does the
                    // reverse.
                    if (!pictures.isEmpty()) {
                        binding.f.setVisibility(View.GONE);
                        binding.d.setVisibility(View.GONE);
                        binding.c.setVisibility(View.VISIBLE);
                    } else {
                        binding.f.setVisibility(View.VISIBLE);
                        binding.d.setVisibility(View.VISIBLE);
                        binding.c.setVisibility(View.GONE);
                    }
                    // With no adapter attached, the refilled list is kept but nothing redraws.
                    RecyclerView.Adapter adapter = ((RecyclerView) binding.g).getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }

            default: {
                if (parseResultModel != null && parseResultModel.getSuccess()) {
                    VideoSaveFragment videoFragment = (VideoSaveFragment) target;
                    ArrayList<String> videoUrlList = parseResultModel.getVideoUrlList();
                    // videoUrls is replaced even when the new list is null or empty. In that case
                    // only the empty state shows, and an existing player is left untouched.
                    videoFragment.videoUrls = videoUrlList;
                    FragmentVideoSaveBinding binding = videoFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // A null list and an empty list are handled alike, as the empty state.
                    if (videoUrlList == null || videoUrlList.size() == 0) {
                        binding.playerView.setVisibility(View.GONE);
                        binding.btnContainer.setVisibility(View.GONE);
                        binding.ivEmpty.setVisibility(View.VISIBLE);
                        binding.tvTip.setVisibility(View.VISIBLE);
                    } else {
                        binding.playerView.setVisibility(View.VISIBLE);
                        binding.btnContainer.setVisibility(View.VISIBLE);
                        binding.ivEmpty.setVisibility(View.GONE);
                        binding.tvTip.setVisibility(View.GONE);
                        // The player is built once, on the first non-empty result, and later
                        // results reuse it.
                        if (videoFragment.player == null) {
                            Context context = videoFragment.requireContext();
                            ExoPlayer player = new ExoPlayer.Builder(context).build();
                            videoFragment.player = player;
                            binding.playerView.setPlayer(player);
                            binding.playerView.setShowNextButton(false);
                            binding.playerView.setShowPreviousButton(false);
                            binding.playerView.setShowRewindButton(false);
                            binding.playerView.setShowFastForwardButton(false);
                            ExoPlayer createdPlayer = videoFragment.player;
                            if (createdPlayer != null) {
                                // The new player is set not to start on its own, so a parsed video
                                // waits for the user to press play.
                                createdPlayer.setPlayWhenReady(false);
                            }
                        }
                        ArrayList<String> videoUrls = videoFragment.videoUrls;
                        Intrinsics.checkNotNull(videoUrls);
                        // Only the first URL is played. With three parsed URLs, entries 1 and 2
                        // are ignored.
                        Uri uri = Uri.parse(videoUrls.get(0));
                        MediaItem newItem = new MediaItem.Builder().setUri(uri).build();
                        ExoPlayer currentPlayer = videoFragment.player;
                        if (currentPlayer != null) {
                            // Replace the current playlist with the first parsed video, from its
                            // start.
                            currentPlayer.setMediaItem(newItem);
                            // prepare follows setMediaItem so the player loads the new item.
                            currentPlayer.prepare();
                        }
                        UserSession session = AppHelper.getUserSession();
                        // Auto-save runs only when a session exists and its autoSave flag is set.
                        // autoSave serves as that flag and stays 0 for kinds 4 and 5.
                        if (session != null && session.autoSave) {
                            autoSave = 1;
                        }
                        if (autoSave != 0) {
                            // Reached only when the list had at least one URL, so an empty result
                            // never triggers an automatic save.
                            videoFragment.checkPermissionAndSave(true);
                        }
                    }
                }
                break;
            }
        }
    }
}
