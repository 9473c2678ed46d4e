package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.media.FragmentDescBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SixViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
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
    public final Object target;

    public ResultHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    /**
     * Every UI branch returns the shared unit value. Only the Throwable branch returns something
     * else: a Throwable or null.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                EventInfo eventInfo = (EventInfo) obj;
                // A null event is ignored and still returns unit.
                if (eventInfo != null) {
                    ((LoginActivity) target).handleEvent(eventInfo);
                }
                return unit;
            }

            case 1: {
                BaseActivity baseActivity = null;
                Boolean visibly = (Boolean) obj;
                Intrinsics.checkNotNullExpressionValue(visibly, "it");
                // True shows the loading dialog and false hides it, both on the hosting activity.
                // When the host is not a BaseActivity, nothing happens either way. Hiding, unlike
                // dismissing, keeps the dialog for the next show.
                if (visibly) {
                    FragmentActivity activity = ((HistoryFragment) target).getActivity();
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
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                    }
                }
                return unit;
            }

            case 2: {
                String str = (String) obj;
                // Null or empty text leaves the field's current content in place.
                if (!TextUtils.isEmpty(str)) {
                    ((AppCompatEditText) target).setText(str);
                }
                return unit;
            }

            case 3: {
                UserInfo userInfo = (UserInfo) obj;
                String expireTime = "";
                String idText;
                String saveCount;
                String nickName;
                boolean isVip;
                // Signed-out state. The default avatar loads, and the account row becomes
                // INVISIBLE (4), so it keeps its layout space. The VIP badge and status become
                // GONE (8).
                if (userInfo == null) {
                    MineFragment mineFragment = (MineFragment) target;
                    FragmentMineBinding binding = mineFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // Glide keys a resource load by the app version and the night mode, so day and
                    // night loads of the default avatar are cached apart.
                    FragmentMineBinding binding1 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding1);
                    Glide.with(binding.ivAvatar).load(R.drawable.default_avatar)
                            .apply(RequestOptions.circleCropTransform()).into(binding1.ivAvatar);
                    FragmentMineBinding binding2 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.tvCopyId.setVisibility(4);
                    FragmentMineBinding binding3 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.ivVip.setVisibility(8);
                    FragmentMineBinding binding4 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    binding4.tvVip.setVisibility(8);
                    idText = "登录使用完整功能";
                    saveCount = "请先登录";
                    nickName = "点击登录";
                    isVip = false;
                } else {
                    String expire = userInfo.getExpireTime();
                    // A null expiry becomes "". Later an empty expiry, together with isVip,
                    // decides between "expired" and "never a member".
                    if (expire != null) {
                        expireTime = expire;
                    }
                    isVip = userInfo.isVipUser();
                    idText = "ID:" + userInfo.getUserId();
                    saveCount = String.valueOf(userInfo.getBeanNum());
                    String name = userInfo.getNickName();
                    // A missing nickname shows as "用户".
                    nickName = name == null ? "用户" : name;
                    MineFragment mineFragment = (MineFragment) target;
                    FragmentMineBinding binding = mineFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    String avatarUrl = userInfo.getAvatarUrl();
                    FragmentMineBinding binding1 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding1);
                    Glide.with(binding.ivAvatar).load(avatarUrl)
                            .apply(RequestOptions.circleCropTransform()).into(binding1.ivAvatar);
                    FragmentMineBinding binding2 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.tvCopyId.setVisibility(0);
                    FragmentMineBinding binding3 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.ivVip.setVisibility(0);
                    FragmentMineBinding binding4 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    binding4.tvVip.setVisibility(0);
                }
                // From here both branches share the same text updates. With no user, expireTime is
                // "" and isVip is false, so a signed-out user gets the plain-user status, the "开通"
                // button and "剩余保存次数：请先登录".
                MineFragment mineFragment = (MineFragment) target;
                FragmentMineBinding binding3 = mineFragment.binding;
                Intrinsics.checkNotNull(binding3);
                binding3.tvUserName.setText(nickName);
                FragmentMineBinding binding4 = mineFragment.binding;
                Intrinsics.checkNotNull(binding4);
                binding4.tvId.setText(idText);
                String buttonText = "续费";
                String str4 = "续费会员";
                String status;
                // VIP with an expiry shows a dated status. VIP without one shows "永久会员". Non-VIP
                // with an expiry shows "会员已过期" and keeps the renew texts. Non-VIP without one
                // switches to the open-membership texts.
                if (isVip) {
                    status = !TextUtils.isEmpty(expireTime) ? "会员" + expireTime + "到期"
                            : "永久会员";
                    FragmentMineBinding binding5 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding5);
                    binding5.ivVip.setImageResource(R.drawable.vip_active);
                    FragmentMineBinding binding6 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding6);
                    int color = mineFragment.getResources().getColor(R.color.text_color_vip, null);
                    binding6.tvVip.setTextColor(color);
                    FragmentMineBinding binding7 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding7);
                    int color2 = mineFragment.getResources().getColor(R.color.text_color_vip, null);
                    binding7.tvUserName.setTextColor(color2);
                    FragmentMineBinding binding8 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding8);
                    binding8.tvCount.setText("剩余保存次数：会员无限");
                } else {
                    if (!TextUtils.isEmpty(expireTime)) {
                        status = "会员已过期";
                    } else {
                        str4 = "开通会员";
                        status = "普通用户";
                        buttonText = "开通";
                    }
                    FragmentMineBinding binding9 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding9);
                    binding9.ivVip.setImageResource(R.drawable.vip);
                    FragmentMineBinding binding10 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding10);
                    // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                    binding10.tvVip.setTextColor(-1);
                    FragmentMineBinding binding11 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding11);
                    binding11.tvUserName.setTextColor(-1);
                    FragmentMineBinding binding12 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding12);
                    binding12.tvCount.setText("剩余保存次数：" + saveCount);
                }
                FragmentMineBinding binding13 = mineFragment.binding;
                Intrinsics.checkNotNull(binding13);
                binding13.tvVip.setText(status);
                FragmentMineBinding binding14 = mineFragment.binding;
                Intrinsics.checkNotNull(binding14);
                binding14.tvBuyVip.setText(str4);
                FragmentMineBinding binding15 = mineFragment.binding;
                Intrinsics.checkNotNull(binding15);
                binding15.btnBuyVip.setText(buttonText);
                FragmentMineBinding binding16 = mineFragment.binding;
                Intrinsics.checkNotNull(binding16);
                if (binding16.refreshLayout.isRefreshing()) {
                    FragmentMineBinding binding17 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding17);
                    binding17.refreshLayout.setRefreshing(false);
                }
                return unit;
            }

            // Kinds 4, 5 and 6 share one method, which switches on kind again to pick the target
            // type.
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
                Throwable th = (Throwable) obj;
                Function1 factory = (Function1) target;
                Object result;
                try {
                    // The factory builds the copy from the original. The copy is kept when its
                    // message equals the original's message, or equals the original's toString().
                    // Any other message makes the result null.
                    Throwable copy = (Throwable) factory.invoke(th);
                    result = copy;
                    if (!Intrinsics.areEqual(th.getMessage(), copy.getMessage()) && !Intrinsics.areEqual(copy.getMessage(), th.toString())) {
                        result = null;
                    }
                } catch (Throwable e) {
                    // If the factory throws, the thrown exception becomes a failed Result, and the
                    // method returns null.
                    result = ResultKt.createFailure(e);
                }
                return (Throwable) (!(result instanceof Result.Failure) ? result : fallback);
            }
        }
    }

    /**
     * Updates one parse-result screen, chosen by kind. A null or unsuccessful result changes
     * nothing for kind 5 and the video screen. Kind 4 still redraws from its last stored
     * description.
     */
    public final void handleParseResult(ParseResultModel parseResultModel) {
        int taskId = 0;
        switch (kind) {
            case 4: {
                // On failure the description keeps its earlier value, so the screen shows the last
                // successful parse or the empty state.
                if (parseResultModel != null && parseResultModel.getSuccess()) {
                    ((ParseResultFragment) target).description = parseResultModel.getDesc();
                }
                ParseResultFragment context = (ParseResultFragment) target;
                // An empty or null description and a non-empty one toggle the same two pairs of
                // views in opposite directions.
                FragmentDescBinding binding = context.binding;
                Intrinsics.checkNotNull(binding);
                if (TextUtils.isEmpty(context.description)) {
                    binding.tvDesc.setVisibility(View.GONE);
                    binding.btnContainer.setVisibility(View.GONE);
                    binding.tvTip.setVisibility(View.VISIBLE);
                    binding.ivEmpty.setVisibility(View.VISIBLE);
                } else {
                    binding.tvDesc.setText(context.description);
                    binding.tvDesc.setVisibility(View.VISIBLE);
                    binding.btnContainer.setVisibility(View.VISIBLE);
                    binding.tvTip.setVisibility(View.GONE);
                    binding.ivEmpty.setVisibility(View.GONE);
                }
                break;
            }

            case 5: {
                if (parseResultModel != null && parseResultModel.getSuccess()) {
                    PicSelectFragment context2 = (PicSelectFragment) target;
                    // Clearing first makes a repeat parse replace the list instead of appending to
                    // it. A null image list leaves the list empty, which shows the empty state.
                    // Each String[] becomes one PicModel.
                    context2.pictures.clear();
                    ArrayList<String[]> imageList = parseResultModel.getImageList();
                    ArrayList arrayList2 = context2.pictures;
                    if (imageList != null) {
                        for (String[] strArr : imageList) {
                            Intrinsics.checkNotNullExpressionValue(strArr, "s");
                            arrayList2.add(new PicModel(strArr));
                        }
                    }
                    if (!arrayList2.isEmpty()) {
                        SixViewBinding binding1 = context2.binding;
                        Intrinsics.checkNotNull(binding1);
                        ((ImageView) binding1.f).setVisibility(8);
                        SixViewBinding binding12 = context2.binding;
                        Intrinsics.checkNotNull(binding12);
                        ((TextView) binding12.d).setVisibility(8);
                        SixViewBinding binding13 = context2.binding;
                        Intrinsics.checkNotNull(binding13);
                        ((FrameLayout) binding13.c).setVisibility(0);
                    } else {
                        SixViewBinding binding14 = context2.binding;
                        Intrinsics.checkNotNull(binding14);
                        ((ImageView) binding14.f).setVisibility(0);
                        SixViewBinding binding15 = context2.binding;
                        Intrinsics.checkNotNull(binding15);
                        ((TextView) binding15.d).setVisibility(0);
                        SixViewBinding binding16 = context2.binding;
                        Intrinsics.checkNotNull(binding16);
                        ((FrameLayout) binding16.c).setVisibility(8);
                    }
                    SixViewBinding binding17 = context2.binding;
                    Intrinsics.checkNotNull(binding17);
                    RecyclerView.Adapter adapter = ((RecyclerView) binding17.g).getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }

            default: {
                if (parseResultModel != null && parseResultModel.getSuccess()) {
                    VideoSaveFragment context3 = (VideoSaveFragment) target;
                    ArrayList<String> videoUrlList = parseResultModel.getVideoUrlList();
                    // filePaths is replaced even when the new list is null or empty. In that case
                    // only the empty state shows, and an existing player is left untouched.
                    context3.filePaths = videoUrlList;
                    if (videoUrlList == null || videoUrlList.size() == 0) {
                        FragmentVideoSaveBinding fragmentRemixBinding = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding);
                        ((PlayerView) fragmentRemixBinding.playerView).setVisibility(8);
                        FragmentVideoSaveBinding fragmentRemixBinding2 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding2);
                        ((ConstraintLayout) fragmentRemixBinding2.btnContainer).setVisibility(8);
                        FragmentVideoSaveBinding fragmentRemixBinding3 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding3);
                        ((ImageView) fragmentRemixBinding3.ivEmpty).setVisibility(0);
                        FragmentVideoSaveBinding fragmentRemixBinding4 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding4);
                        fragmentRemixBinding4.tvTip.setVisibility(0);
                    } else {
                        FragmentVideoSaveBinding fragmentRemixBinding5 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding5);
                        ((PlayerView) fragmentRemixBinding5.playerView).setVisibility(0);
                        FragmentVideoSaveBinding fragmentRemixBinding6 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding6);
                        ((ConstraintLayout) fragmentRemixBinding6.btnContainer).setVisibility(0);
                        FragmentVideoSaveBinding fragmentRemixBinding7 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding7);
                        ((ImageView) fragmentRemixBinding7.ivEmpty).setVisibility(8);
                        FragmentVideoSaveBinding fragmentRemixBinding8 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding8);
                        fragmentRemixBinding8.tvTip.setVisibility(8);
                        // The player is built once per fragment and reused, so later parses only
                        // swap the media item.
                        if (context3.player == null) {
                            Context context4 = context3.requireContext();
                            ExoPlayer player = new ExoPlayer.Builder(context4).build();
                            context3.player = player;
                            FragmentVideoSaveBinding fragmentRemixBinding9 = context3.binding;
                            Intrinsics.checkNotNull(fragmentRemixBinding9);
                            ((PlayerView) fragmentRemixBinding9.playerView).setPlayer(player);
                            FragmentVideoSaveBinding fragmentRemixBinding10 = context3.binding;
                            Intrinsics.checkNotNull(fragmentRemixBinding10);
                            ((PlayerView) fragmentRemixBinding10.playerView).setShowNextButton(false);
                            FragmentVideoSaveBinding fragmentRemixBinding11 = context3.binding;
                            Intrinsics.checkNotNull(fragmentRemixBinding11);
                            ((PlayerView) fragmentRemixBinding11.playerView).setShowPreviousButton(false);
                            FragmentVideoSaveBinding fragmentRemixBinding12 = context3.binding;
                            Intrinsics.checkNotNull(fragmentRemixBinding12);
                            ((PlayerView) fragmentRemixBinding12.playerView).setShowRewindButton(false);
                            FragmentVideoSaveBinding fragmentRemixBinding13 = context3.binding;
                            Intrinsics.checkNotNull(fragmentRemixBinding13);
                            ((PlayerView) fragmentRemixBinding13.playerView).setShowFastForwardButton(false);
                            ExoPlayer createdPlayer = context3.player;
                            if (createdPlayer != null) {
                                createdPlayer.setPlayWhenReady(false);
                            }
                        }
                        ArrayList<String> arrayList = context3.filePaths;
                        Intrinsics.checkNotNull(arrayList);
                        // Only the first URL is loaded into the player. With three URLs, only
                        // index 0 plays.
                        Uri parse = Uri.parse(arrayList.get(0));
                        MediaItem newItem = new MediaItem.Builder().setUri(parse).build();
                        ExoPlayer player3 = context3.player;
                        if (player3 != null) {
                            // Replace the current playlist with the first parsed video, from its
                            // start.
                            player3.setMediaItem(newItem);
                        }
                        ExoPlayer player4 = context3.player;
                        if (player4 != null) {
                            player4.prepare();
                        }
                        UserSession resultModel = AppHelper.getUserSession();
                        // Auto-save runs only when a session exists and its autoSave flag is set.
                        // taskId serves as that flag and stays 0 for kinds 4 and 5.
                        if (resultModel != null && resultModel.autoSave) {
                            taskId = 1;
                        }
                        if (taskId != 0) {
                            context3.checkPermissionAndSave(true);
                        }
                    }
                }
                break;
            }
        }
    }
}
