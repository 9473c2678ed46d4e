package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.b4_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.c0_2;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f0_2;

import com.bumptech.glide.n_2;
import com.bumptech.glide.p_2;
import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.EventInfo;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.PicModel;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.login.LoginActivity;
import com.calmelin.ytj.ui.main.history.HistoryFragment;
import com.calmelin.ytj.ui.main.mine.MineFragment;

import d1.w0_2;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import l4.i1_2;
import l4.n0_2;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import q0.k0_2;
import q0.v_2;
import q0.x_2;

import v2.j_2;

import x0.a0_2;
import x0.b0_2;
import x0.c1_2;
import x0.e0_2;
import x0.u0_2;
import x0.x0_2;

import x5.l_2;

import ui.base.BaseActivity;

import binding.FragmentMineBinding;
import binding.FragmentVideoSaveBinding;

import parse.ParseResultFragment;

import app.picselect.PicSelectFragment;

import session.UserSession;

import util.AppHelper;

import app.video.VideoSaveFragment;

/**
 * One callback type serves unrelated screens, and kind decides how target is cast. c uses 0 for
 * LoginActivity, 1 for HistoryFragment, 2 for AppCompatEditText and 3 for MineFragment. Kinds 4
 * and 5 go to handleParseResult, as do 6 and any other value. Kinds below 0 or above 6 go to the
 * Throwable branch. Pairing a kind with the wrong target type throws ClassCastException on the
 * first call.
 */
public final class ResultHandler extends y5.e_2 implements l_2 {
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
    public final Object c(Object obj) {
        p5.h_2 unit = p5.h_2.a;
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
                    c0_2 activity = ((HistoryFragment) target).f();
                    if (activity instanceof BaseActivity) {
                        baseActivity = (BaseActivity) activity;
                    }
                    if (baseActivity != null) {
                        baseActivity.showLoading("解析中...");
                    }
                } else {
                    c0_2 activity = ((HistoryFragment) target).f();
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
                    p_2 requestManager = com.bumptech.glide.b_2.d(binding.ivAvatar);
                    Integer avatarRes = R.drawable.default_avatar;
                    requestManager.getClass();
                    com.bumptech.glide.b_2 glide = requestManager.a;
                    Class<Drawable> resourceClass = Drawable.class;
                    Context requestContext = requestManager.b;
                    n_2 request = new n_2(glide, requestManager, resourceClass, requestContext);
                    j3.a_2 loaded = request.E(avatarRes);
                    Context context = request.A;
                    j3.a_2 themed = (n_2) loaded.t(context.getTheme());
                    ConcurrentHashMap keyCache = m3.b_2.a;
                    String packageName = context.getPackageName();
                    ConcurrentHashMap versionKeys = m3.b_2.a;
                    // The default avatar's cache key depends on the app version and the night mode
                    j_2 versionKey = (j_2) versionKeys.get(packageName);
                    // Keys are cached per package name. putIfAbsent makes concurrent first callers
                    // end up with one shared key, because a caller that loses the race takes the
                    // stored one.
                    if (versionKey == null) {
                        PackageInfo packageInfo;
                        try {
                            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
                            packageInfo = null;
                        }
                        // When the package cannot be resolved, a random UUID serves as the
                        // version, so that key matches no key made before.
                        String version = packageInfo != null ? String.valueOf(packageInfo.versionCode)
                                : UUID.randomUUID().toString();
                        m3.d_2 newKey = new m3.d_2(version);
                        versionKey = (j_2) versionKeys.putIfAbsent(packageName, newKey);
                        if (versionKey == null) {
                            versionKey = newKey;
                        }
                    }
                    // Masking with 0x30 keeps only the night-mode bits of uiMode, so day and night
                    // loads get different cache keys.
                    int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
                    n_2 signed = ((n_2) themed.p(new m3.a_2(nightMode, versionKey))).z(j3.e_2.y());
                    FragmentMineBinding binding1 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding1);
                    signed.C(binding1.ivAvatar);
                    FragmentMineBinding binding2 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.layoutAccount.setVisibility(4);
                    FragmentMineBinding binding3 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.ivVipBadge.setVisibility(8);
                    FragmentMineBinding binding4 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    binding4.tvVipStatus.setVisibility(8);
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
                    p_2 requestManager = com.bumptech.glide.b_2.d(binding.ivAvatar);
                    String avatarUrl = userInfo.getAvatarUrl();
                    requestManager.getClass();
                    Context requestContext = requestManager.b;
                    com.bumptech.glide.b_2 glide = requestManager.a;
                    n_2 request = new n_2(glide, requestManager, Drawable.class, requestContext).E(avatarUrl).z(j3.e_2.y());
                    FragmentMineBinding binding1 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding1);
                    request.C(binding1.ivAvatar);
                    FragmentMineBinding binding2 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.layoutAccount.setVisibility(0);
                    FragmentMineBinding binding3 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.ivVipBadge.setVisibility(0);
                    FragmentMineBinding binding4 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    binding4.tvVipStatus.setVisibility(0);
                }
                // From here both branches share the same text updates. With no user, expireTime is
                // "" and isVip is false, so a signed-out user gets the plain-user status, the "开通"
                // button and "剩余保存次数：请先登录".
                MineFragment mineFragment = (MineFragment) target;
                FragmentMineBinding binding3 = mineFragment.binding;
                Intrinsics.checkNotNull(binding3);
                binding3.tvNickname.setText(nickName);
                FragmentMineBinding binding4 = mineFragment.binding;
                Intrinsics.checkNotNull(binding4);
                binding4.tvUserId.setText(idText);
                String buttonText = "续费";
                String str4 = "续费会员";
                String status;
                // VIP with an expiry shows a dated status. VIP without one shows "永久会员". Non-VIP
                // with an expiry shows "会员已过期" and keeps the renew texts. Non-VIP without one
                // switches to the open-membership texts.
                if (isVip) {
                    status = !TextUtils.isEmpty(expireTime) ? android.support.v4.media.d_2.l("会员", expireTime, "到期")
                            : "永久会员";
                    FragmentMineBinding binding5 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding5);
                    binding5.ivVipBadge.setImageResource(R.drawable.vip_active);
                    FragmentMineBinding binding6 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding6);
                    int color = mineFragment.l().getColor(R.color.text_color_vip, null);
                    binding6.tvVipStatus.setTextColor(color);
                    FragmentMineBinding binding7 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding7);
                    int color2 = mineFragment.l().getColor(R.color.text_color_vip, null);
                    binding7.tvNickname.setTextColor(color2);
                    FragmentMineBinding binding8 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding8);
                    binding8.tvSaveCount.setText("剩余保存次数：会员无限");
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
                    binding9.ivVipBadge.setImageResource(R.drawable.vip);
                    FragmentMineBinding binding10 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding10);
                    // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                    binding10.tvVipStatus.setTextColor(-1);
                    FragmentMineBinding binding11 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding11);
                    binding11.tvNickname.setTextColor(-1);
                    FragmentMineBinding binding12 = mineFragment.binding;
                    Intrinsics.checkNotNull(binding12);
                    binding12.tvSaveCount.setText("剩余保存次数：" + saveCount);
                }
                FragmentMineBinding binding13 = mineFragment.binding;
                Intrinsics.checkNotNull(binding13);
                binding13.tvVipStatus.setText(status);
                FragmentMineBinding binding14 = mineFragment.binding;
                Intrinsics.checkNotNull(binding14);
                binding14.tvVipTitle.setText(str4);
                FragmentMineBinding binding15 = mineFragment.binding;
                Intrinsics.checkNotNull(binding15);
                binding15.tvVipButton.setText(buttonText);
                FragmentMineBinding binding16 = mineFragment.binding;
                Intrinsics.checkNotNull(binding16);
                if (binding16.refreshLayout.c) {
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
                l_2 factory = (l_2) target;
                Object result;
                try {
                    // The factory builds the copy from the original. The copy is kept when its
                    // message equals the original's message, or equals the original's toString().
                    // Any other message makes the result null.
                    Throwable copy = (Throwable) factory.c(th);
                    result = copy;
                    if (!Intrinsics.areEqual(th.getMessage(), copy.getMessage()) && !Intrinsics.areEqual(copy.getMessage(), th.toString())) {
                        result = null;
                    }
                } catch (Throwable e) {
                    // If the factory throws, the thrown exception is passed to y0_2.u. When that
                    // result is a p5.d_2, the method returns null.
                    result = ResultKt.createFailure(e);
                }
                return (Throwable) (!(result instanceof p5.d_2) ? result : fallback);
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
                if (TextUtils.isEmpty(context.description)) {
                    android.support.v4.media.e_2 siftRule = context.binding;
                    Intrinsics.checkNotNull(siftRule);
                    ((AppCompatTextView) siftRule.g).setVisibility(8);
                    android.support.v4.media.e_2 siftRule2 = context.binding;
                    Intrinsics.checkNotNull(siftRule2);
                    ((FrameLayout) siftRule2.b).setVisibility(8);
                    android.support.v4.media.e_2 siftRule3 = context.binding;
                    Intrinsics.checkNotNull(siftRule3);
                    ((AppCompatTextView) siftRule3.h).setVisibility(0);
                    android.support.v4.media.e_2 siftRule4 = context.binding;
                    Intrinsics.checkNotNull(siftRule4);
                    ((AppCompatImageView) siftRule4.d).setVisibility(0);
                } else {
                    android.support.v4.media.e_2 siftRule5 = context.binding;
                    Intrinsics.checkNotNull(siftRule5);
                    ((AppCompatTextView) siftRule5.g).setText(context.description);
                    android.support.v4.media.e_2 siftRule6 = context.binding;
                    Intrinsics.checkNotNull(siftRule6);
                    ((AppCompatTextView) siftRule6.g).setVisibility(0);
                    android.support.v4.media.e_2 siftRule7 = context.binding;
                    Intrinsics.checkNotNull(siftRule7);
                    ((FrameLayout) siftRule7.b).setVisibility(0);
                    android.support.v4.media.e_2 siftRule8 = context.binding;
                    Intrinsics.checkNotNull(siftRule8);
                    ((AppCompatTextView) siftRule8.h).setVisibility(8);
                    android.support.v4.media.e_2 siftRule9 = context.binding;
                    Intrinsics.checkNotNull(siftRule9);
                    ((AppCompatImageView) siftRule9.d).setVisibility(8);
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
                        b4_2 binding1 = context2.binding;
                        Intrinsics.checkNotNull(binding1);
                        ((ImageView) binding1.f).setVisibility(8);
                        b4_2 binding12 = context2.binding;
                        Intrinsics.checkNotNull(binding12);
                        ((TextView) binding12.d).setVisibility(8);
                        b4_2 binding13 = context2.binding;
                        Intrinsics.checkNotNull(binding13);
                        ((FrameLayout) binding13.c).setVisibility(0);
                    } else {
                        b4_2 binding14 = context2.binding;
                        Intrinsics.checkNotNull(binding14);
                        ((ImageView) binding14.f).setVisibility(0);
                        b4_2 binding15 = context2.binding;
                        Intrinsics.checkNotNull(binding15);
                        ((TextView) binding15.d).setVisibility(0);
                        b4_2 binding16 = context2.binding;
                        Intrinsics.checkNotNull(binding16);
                        ((FrameLayout) binding16.c).setVisibility(8);
                    }
                    b4_2 binding17 = context2.binding;
                    Intrinsics.checkNotNull(binding17);
                    f0_2 adapter = ((RecyclerView) binding17.g).getAdapter();
                    if (adapter != null) {
                        adapter.a.b();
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
                        ((ConstraintLayout) fragmentRemixBinding2.layoutPlayer).setVisibility(8);
                        FragmentVideoSaveBinding fragmentRemixBinding3 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding3);
                        ((ImageView) fragmentRemixBinding3.ivEmpty).setVisibility(0);
                        FragmentVideoSaveBinding fragmentRemixBinding4 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding4);
                        fragmentRemixBinding4.emptyHint.setVisibility(0);
                    } else {
                        FragmentVideoSaveBinding fragmentRemixBinding5 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding5);
                        ((PlayerView) fragmentRemixBinding5.playerView).setVisibility(0);
                        FragmentVideoSaveBinding fragmentRemixBinding6 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding6);
                        ((ConstraintLayout) fragmentRemixBinding6.layoutPlayer).setVisibility(0);
                        FragmentVideoSaveBinding fragmentRemixBinding7 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding7);
                        ((ImageView) fragmentRemixBinding7.ivEmpty).setVisibility(8);
                        FragmentVideoSaveBinding fragmentRemixBinding8 = context3.binding;
                        Intrinsics.checkNotNull(fragmentRemixBinding8);
                        fragmentRemixBinding8.emptyHint.setVisibility(8);
                        // The player is built once per fragment and reused, so later parses only
                        // swap the media item.
                        if (context3.player == null) {
                            Context context4 = context3.N();
                            x0.p_2 builder = new x0.p_2(context4);
                            com.bumptech.glide.e_2.g(!builder.t);
                            builder.t = true;
                            b0_2 player = new b0_2(builder);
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
                            b0_2 createdPlayer = context3.player;
                            if (createdPlayer != null) {
                                createdPlayer.N(false);
                            }
                        }
                        ArrayList<String> arrayList = context3.filePaths;
                        Intrinsics.checkNotNull(arrayList);
                        // Only the first URL is loaded into the player. With three URLs, only
                        // index 0 plays.
                        Uri parse = Uri.parse(arrayList.get(0));
                        k0_2 mediaItem = k0_2.g;
                        x_2 builder2 = new x_2();
                        builder2.b = parse;
                        k0_2 newItem = builder2.a();
                        b0_2 player3 = context3.player;
                        if (player3 != null) {
                            // Replace the current playlist with the first parsed video
                            i1_2 items = n0_2.o(newItem);
                            player3.V();
                            ArrayList mediaSources = new ArrayList();
                            for (int i = 0; i < items.d; i++) {
                                mediaSources.add(player3.q.a((k0_2) items.get(i)));
                            }
                            player3.V();
                            player3.z(player3.g0);
                            player3.v();
                            player3.G++;
                            ArrayList arrayList2 = player3.o;
                            if (!arrayList2.isEmpty()) {
                                int size = arrayList2.size();
                                // Removing from the end keeps the lower indices stable while the
                                // loop runs.
                                for (int i3 = size - 1; i3 >= 0; i3--) {
                                    arrayList2.remove(i3);
                                }
                                // Drop the removed entries from the shuffle order
                                w0_2 shuffleOrder = player3.L;
                                int removedCount = size + 0;
                                int[] shuffled = shuffleOrder.b;
                                int[] remaining = new int[shuffled.length - removedCount];
                                int skipped = 0;
                                for (int j = 0; j < shuffled.length; j++) {
                                    int index = shuffled[j];
                                    // Entries inside the removed range are dropped. Non-negative
                                    // entries above it shift down by removedCount, and negative
                                    // ones are copied unchanged. For example, size 2 and shuffled
                                    // [2, 0, 1] give remaining [0].
                                    if (index >= 0 && index < size) {
                                        skipped++;
                                    } else {
                                        int position = j - skipped;
                                        if (index >= 0) {
                                            index -= removedCount;
                                        }
                                        remaining[position] = index;
                                    }
                                }
                                // The new order's Random is seeded from the old order's generator
                                // rather than from the clock.
                                long seed = shuffleOrder.a.nextLong();
                                Random random = new Random(seed);
                                player3.L = new w0_2(remaining, random);
                            }
                            ArrayList arrayList3 = new ArrayList();
                            for (int i4 = 0; i4 < mediaSources.size(); i4++) {
                                u0_2 mediaSourceHolder = new u0_2((d1.a_2) mediaSources.get(i4), player3.p);
                                arrayList3.add(mediaSourceHolder);
                                Object uid = mediaSourceHolder.b;
                                d1.p_2 mediaSource = mediaSourceHolder.a.o;
                                // New items are inserted from index 0 onward, in the given order.
                                int addItem = i4 + 0;
                                arrayList2.add(addItem, new a0_2(mediaSource, uid));
                            }
                            player3.L = player3.L.a(arrayList3.size());
                            c1_2 newTimeline = new c1_2(arrayList2, player3.L);
                            boolean q = newTimeline.q();
                            int i5 = newTimeline.d;
                            if (!q && -1 >= i5) {
                                throw new v_2();
                            }
                            int currentIndex = newTimeline.a(player3.F);
                            long startPositionMs = player3.G(newTimeline, currentIndex, -9223372036854775807L);
                            x0_2 session = player3.F(player3.g0, newTimeline, startPositionMs);
                            int processID = session.e;
                            // The numbers match the Media3 player states 1 (idle), 2 (buffering)
                            // and 4 (ended). An idle player stays idle, and state is also kept
                            // when there is no current index. Otherwise an empty timeline or an
                            // index past its end gives ended, and anything else gives buffering.
                            if (currentIndex != -1 && processID != 1) {
                                if (newTimeline.q() || currentIndex >= i5) {
                                    processID = 4;
                                } else {
                                    processID = 2;
                                }
                            }
                            x0_2 newSession = session.g(processID);
                            long framePosition = t0.x_2.F(-9223372036854775807L);
                            player3.k.h.a(17, new e0_2(arrayList3, player3.L, currentIndex, framePosition)).a();
                            player3.T(newSession, 0, 1, !player3.g0.b.a.equals(newSession.b.a) && !player3.g0.a.q(), 4, player3.w(newSession), -1, false);
                        }
                        b0_2 player4 = context3.player;
                        if (player4 != null) {
                            player4.I();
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
