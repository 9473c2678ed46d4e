package app.video;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.b4_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.f1_2;
import androidx.fragment.app.g1_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.x_2;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.n0_2;

import com.calmelin.ytj.R;
import com.calmelin.ytj.ui.customviews.ProgressTextView;

import trackselection.SpatializerHelper;

import dispatch.CoroutineDispatchers;
import dispatch.CommonUtils;
import dispatch.Job;

import bandwidth.BandwidthMeterImpl;
import bandwidth.BandwidthSource;

import app.result.UserViewModel;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

import common.ListenerEvent;
import common.SessionIdRegistry;

import media.util.Logger;
import media.util.EventDispatcher;
import media.util.Util;

import exoplayer.AudioFocusManager;
import exoplayer.ExoPlayerImpl;
import exoplayer.PlaybackHandler;
import exoplayer.PlaybackInfo;
import exoplayer.ReleaseCallback;

import analytics.AudioSinkWrapper;

import reflect.Reflection;

import databinding.HomeBinding;

import ui.base.BaseFragment;

import dialog.TipDialog;

import app.download.DownloadTask;

import contract.ResultContract;

import permission.PermissionCompat;

import app.ui.handlers.ResultHandler;
import app.ui.handlers.ConsumerWrapper;

import app.media.ListenerDispatcher;

import app.viewmodel.ViewModelFactory;

import audio.SpatializerListener;

/**
 * 视频保存Fragment
 * 负责处理视频的下载和保存过程
 */
public final class VideoSaveFragment extends BaseFragment {

    public static final int DEFAULT_STATE = 0;

    /** Fragment绑定 */
    public HomeBinding binding;

    /** 媒体文件路径列表 */
    public ArrayList filePaths;
    
    /** ExoPlayer实例 */
    public ExoPlayerImpl player;

    /** 保存作业 */
    public Job saveJob;
    
    /** 视图模型 */
    public final v0_2 viewModel;
    
    /** 权限请求启动器 */
    public final androidx.activity.result.c_2 permissionLauncher;

    /**
     * 构造函数
     */
    public VideoSaveFragment() {
        // The view model and the permission launcher are both created here, in the constructor;
        // the launcher's result is handled by ListenerDispatcher case 19.
        super();
        
        // 初始化ViewModel
        this.viewModel = com.bumptech.glide.e_2.n(this, 
                Reflection.a(UserViewModel.class),
                new g1_2(11, this),
                new ViewModelFactory(this, 5),
                new g1_2(12, this));

        // 权限请求协议
        ResultContract contract = new ResultContract(0);
        
        // 注册权限请求处理回调
        ListenerDispatcher callback = 
                new ListenerDispatcher(19, this);
        
        permissionLauncher = L(callback, contract);
    }

    /**
     * 保存视频
     * @param autoSave 是否自动保存
     */
    public final void saveVideo(boolean autoSave) {
        // 取第一个文件路径，没有则不处理
        ArrayList paths = this.filePaths;
        // Only the first path is ever saved. A null list or a null first entry returns before any
        // UI change.
        String path;
        if (paths != null) {
            path = (String) paths.get(0);
        } else {
            path = null;
        }
        if (path == null) {
            return;
        }

        // 正在下载时询问是否取消
        HomeBinding currentBinding = this.binding;
        // While a download is in progress, a tap shows a confirm dialog and returns instead of
        // starting another save.
        Intrinsics.checkNotNull(currentBinding);
        if (currentBinding.tvSave.isDownloading) {
            TipDialog dialog = new TipDialog(N(), 0);
            dialog.setTitleAndMessage("\u63d0\u793a", "\u6b63\u5728\u4e0b\u8f7d\u4e2d\uff0c\u662f\u5426\u53d6\u6d88\uff1f");
            dialog.showCancel(true);
            dialog.setConfirmText("\u7ee7\u7eed\u4e0b\u8f7d");
            ((TextView) ((b4_2) dialog.binding).d).setText("\u53d6\u6d88\u4e0b\u8f7d");
            dialog.listener = new n0_2(2, this);
            dialog.show();
            return;
        }

        // When the view model reports that saving is not allowed, access is requested and the
        // progress state is never entered.
        if (!getViewModel().canSave()) {
            getViewModel().requestAccess(N());
            return;
        } 
        
        HomeBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Progress starts before the job is launched, so the button shows the downloading state at
        // once.
        binding.tvSave.startProgress();

        HomeBinding textBinding = this.binding;
        Intrinsics.checkNotNull(textBinding);
        // autoSave changes only the label and adds a toast. The DownloadTask built below is the
        // same either way.
        String text = autoSave ? m(R.string.auto_saving) : m(R.string.saving);
        textBinding.tvSave.setText(text);
        if (autoSave) {
            Toast.makeText(N(), m(R.string.auto_saving), 0).show();
        }

        DownloadTask task =
                new DownloadTask();
        task.isVideo = true;
        task.path = path;

        x_2 lifecycle = M;
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");

        // The task runs on CoroutineDispatchers.IO. The returned Job is kept in saveJob.
        Job saveJob = com.bumptech.glide.d_2.B(com.bumptech.glide.f_2.m(lifecycle),
                CoroutineDispatchers.IO,
                new SaveVideoCoroutine(this, task, 
                        autoSave, null), 2);
        this.saveJob = saveJob;
    }

    /**
     * 创建视图
     * @param inflater 布局填充器
     * @param container 容器视图
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, 
            ViewGroup container, Bundle savedInstanceState) {
        
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        
        // Required children are looked up one by one. On the first missing one, id still holds
        // that view's ID, and the throw after the nested blocks names it. For example, a missing
        // tv_save gives "Missing required view with ID: " followed by tv_save's resource name.
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        
        int id = R.id.btn_container;
        View cts = CommonUtils.findChildViewById(view, id);
        
        Object obj = cts;
        if (obj != null) {
            ConstraintLayout constraintLayout = 
                    (ConstraintLayout) obj;
            
            id = R.id.btn_copy;
            View textView = CommonUtils.findChildViewById(view, id);
            
            obj = textView;
            if (obj != null) {
                TextView textView2 = (TextView) obj;
                
                id = R.id.guide_line;
                View guideline = 
                        CommonUtils.findChildViewById(view, id);
                obj = guideline;
                
                if (obj != null) {
                    Guideline guideline2 = (Guideline) obj;
                    
                    id = R.id.iv_empty;
                    View imageView = CommonUtils.findChildViewById(view, id);
                    
                    obj = imageView;
                    if (obj != null) {
                        ImageView imageView2 = (ImageView) obj;
                        
                        id = R.id.save_container;
                        View frameLayout = CommonUtils.findChildViewById(view, id);
                        
                        obj = frameLayout;
                        if (obj != null) {
                            FrameLayout frameLayout2 = 
                                    (FrameLayout) obj;
                            
                            id = R.id.tv_save;
                            View progressTextView = 
                                    CommonUtils.findChildViewById(view, id);
                            
                            obj = progressTextView;
                            if (obj != null) {
                                ProgressTextView progressTextView2 = 
                                        (ProgressTextView) obj;
                                
                                id = R.id.tv_tip;
                                View textView3 = CommonUtils.findChildViewById(view, id);
                                
                                obj = textView3;
                                if (obj != null) {
                                    TextView textView4 = (TextView) obj;
                                    
                                    id = R.id.video_player;
                                    View playerView = CommonUtils.findChildViewById(view, id);
                                    
                                    obj = playerView;
                                    if (obj != null) {
                                        PlayerView playerView2 = (PlayerView) obj;

                                        // The inflated root is itself the ConstraintLayout handed
                                        // to the binding as its root.
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        HomeBinding binding = new HomeBinding(
                                                root, 
                                                constraintLayout, textView2, guideline2,
                                                imageView2,
                                                frameLayout2, progressTextView2,
                                                textView4, playerView2);
                                        
                                        this.binding = binding;
                                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                        
                                        UserViewModel userViewModel = getViewModel();
                                        f1_2 owner = n();
                                        
                                        ResultHandler dealAllStatus =
                                                new ResultHandler(6, this);
                                        
                                        // Updates from parseResult are handled by ResultHandler
                                        // case 6, observed with the owner returned by n().
                                        userViewModel.parseResult.e(owner, 
                                                new ConsumerWrapper(dealAllStatus, 8)
                                        );

                                        HomeBinding binding2 = this.binding;
                                        Intrinsics.checkNotNull(binding2);
                                        
                                        View frameLayout3 = binding2.saveContainer;
                                        // Case 0 handles taps on the save container and case 1
                                        // handles taps on the copy button. Both listener instances
                                        // take this fragment.
                                        ViewClickListener download = 
                                                new ViewClickListener(this, 0);
                                        
                                        ((FrameLayout) frameLayout3).setOnClickListener(download);

                                        HomeBinding binding3 = this.binding;
                                        
                                        Intrinsics.checkNotNull(binding3);
                                        
                                        ViewClickListener copy = 
                                                new ViewClickListener(this, 1);
                                        View textView5 = binding3.btnCopy;
                                        textView5.setOnClickListener(copy);

                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Reached only when one of the lookups above returned null.
        String id_str = view.getResources().getResourceName(id);
        
        throw new NullPointerException(
                "Missing required view with ID: ".concat(id_str)
        );
    }

    /**
     * 释放视图绑定
     */
    @Override
    public final void A() {
        C = true;
        
        // After this, binding is null. Code that reads it must run only while the view exists.
        binding = null;
    }

    /**
     * 暂停播放器
     */
    @Override
    public final void E() {
        C = true;
        
        ExoPlayerImpl exoPlayerImpl = player;
        
        // 暂停播放器
        if (exoPlayerImpl != null) {
            // Only pauses playback. The player stays allocated until z() releases it.
            exoPlayerImpl.N(false);
        }
    }

    /**
     * 释放播放器
     */
    @Override
    public final void z() {
        C = true;
        
        ExoPlayerImpl exoPlayerImpl = player;
        
        // 释放播放器
        if (exoPlayerImpl != null) {
            // The log line has the form "Release <identity hash in hex> [AndroidXMedia3/<version>]
            // [<Util.e>] [<registered ids>]".
            String identityHashCode =
                    Integer.toHexString(
                            System.identityHashCode(exoPlayerImpl
                    ));
            String exoPlayerVersion = "1.1.0";

            StringBuilder exoPlayer_ver_sb = 
                    new StringBuilder();
            exoPlayer_ver_sb.append("Release");
            exoPlayer_ver_sb.append(" ");
            exoPlayer_ver_sb.append(identityHashCode);
            exoPlayer_ver_sb.append(" [AndroidXMedia3/");
            exoPlayer_ver_sb.append(exoPlayerVersion);
            exoPlayer_ver_sb.append("] [");
            exoPlayer_ver_sb.append(Util.e);
            exoPlayer_ver_sb.append("] [");
            HashSet sessionIdRegistry_a = 
                    SessionIdRegistry.ids;
            String session_id_ref = null;
            
            synchronized (SessionIdRegistry.class) {
                // idsText is read under the SessionIdRegistry class lock.
                session_id_ref = SessionIdRegistry.idsText;
            }
            
            exoPlayer_ver_sb.append(session_id_ref);
            exoPlayer_ver_sb.append("]");
            
            final String exoPlayerReleaseTag = "ExoPlayerImpl";            
            
            String releaseMsg = exoPlayer_ver_sb.toString();
            
            Logger.info(exoPlayerReleaseTag, 
                    releaseMsg);
            exoPlayerImpl.V();
            
            // The AudioTrack held in O is released by hand only below API 21, and the field is
            // cleared so it is not released twice.
            if (Util.a < 21) {
                // 释放AudioTrack
                AudioTrack audioTrack = exoPlayerImpl.O;
                if (audioTrack != null) {
                    audioTrack.release();
                    exoPlayerImpl.O = null;
                }
            }
            
            exoPlayerImpl.z.k(false);
            exoPlayerImpl.B.h(false);
            exoPlayerImpl.C.h(false);
            
            // 释放音频焦点
            AudioFocusManager audioFocusManager =
                    exoPlayerImpl.A;
            
            // The callback in c is cleared before a() runs.
            audioFocusManager.c = null;
            audioFocusManager.a();
            
            PlaybackHandler playbackHandler = 
                    exoPlayerImpl.k;
            
            boolean released = true;
            // A release is asked of the playback thread only if it is not already released and its
            // thread is still alive. The wait lasts at most releaseTimeoutMs and cannot be
            // interrupted. If no wait was needed, released stays true.
            synchronized (playbackHandler) {
                if (!playbackHandler.released && 
                    playbackHandler.playbackLooper.getThread().
                        isAlive()
                ) {
                    playbackHandler.handler.d(7);
                    
                    ReleaseCallback releaseCallback =
                            new ReleaseCallback(
                                    0, playbackHandler
                            );
                    
                    playbackHandler.waitUninterruptibly(releaseCallback, 
                            playbackHandler.releaseTimeoutMs);
                    
                    released = playbackHandler.released;
                }
            }
                
            // When the playback thread did not confirm release in time, listeners get event 10
            // carrying a ListenerEvent built with 8, before l.k() runs.
            if (!released) {
                ListenerEvent event = 
                        new ListenerEvent(
                                8);
                
                exoPlayerImpl.l.l(10, event);
            }
            
            exoPlayerImpl.l.k();
            // Pending callbacks and messages on this handler are dropped, so nothing queued runs
            // after release.
            exoPlayerImpl.i.a.
                removeCallbacksAndMessages(null);
            
            BandwidthSource bandwidthSource =
                    exoPlayerImpl.t;
            
            y0.a_2 analyticsCollector =
                    exoPlayerImpl.r;
            
            BandwidthMeterImpl bandwidthSourceMeter = 
                    (BandwidthMeterImpl) bandwidthSource;
            
            // The analytics collector is taken off the bandwidth meter's dispatcher, so it gets no
            // further bandwidth events.
            bandwidthSourceMeter.eventDispatcher.V(analyticsCollector);
            
            PlaybackInfo playbackInfo =
                    exoPlayerImpl.g0;
            
            // a() replaces the playback info only when o is set. g(1) and the b(...) call below
            // then apply to whichever instance is current.
            if (playbackInfo.o) {
                exoPlayerImpl.g0 = 
                        playbackInfo.a();
            }
            
            PlaybackInfo updatedPlaybackInfo =
                    exoPlayerImpl.g0.g(1);
            
            exoPlayerImpl.g0 = updatedPlaybackInfo;
            
            exoPlayerImpl.g0 = 
                exoPlayerImpl.g0.b(
                        exoPlayerImpl.g0.
                        b);
            
            exoPlayerImpl.g0.p = 
                    exoPlayerImpl.g0.r;
            
            // q is zeroed after p takes the value of r.
            exoPlayerImpl.g0.q = 0L;
            AudioSinkWrapper audioSinkWrapper = 
                    (AudioSinkWrapper) 
                    exoPlayerImpl.r;
            EventDispatcher h = 
                    audioSinkWrapper.handler;
            
            com.bumptech.glide.e_2.h(h);
                
            EventDispatcher dispatcher = h;
            
            Runnable runnable = new androidx.activity.b_2(6, audioSinkWrapper);
            
            // The audio sink work is posted to its handler rather than run on this thread. e_2.h
            // is applied to that handler first.
            dispatcher.post(runnable);
            SpatializerHelper spatializerHelper = (SpatializerHelper) exoPlayerImpl.h;
            
            // The Spatializer API exists only from API 32, so listener removal is guarded by that
            // level and done under the helper's lock.
            synchronized (spatializerHelper.lock) {
                if (Util.a >= 32) {
                    // 移除空间音频状态监听
                    SpatializerListener spatializerListener = 
                            spatializerHelper.spatializer;
                    
                    if (spatializerListener != null) {
                        Spatializer.OnSpatializerStateChangedListener onSpatializerStateChangedListener =
                                (Spatializer.OnSpatializerStateChangedListener) spatializerListener.listener;
                        
                        // The listener is removed only when both listener and handler are set.
                        // Both are then nulled, so a later pass skips this block.
                        if (onSpatializerStateChangedListener != null && 
                            spatializerListener.handler != null
                        ) {
                            // 移除监听器
                            ((Spatializer) spatializerListener.spatializer).
                                removeOnSpatializerStateChangedListener
                                    (onSpatializerStateChangedListener);
                           
                            ((Handler) spatializerListener.handler).
                                removeCallbacksAndMessages(null);
                            
                            spatializerListener.handler = null;
                            spatializerListener.listener = null;
                        }
                    }
                }
            }
          
            spatializerHelper.listener = null;
            spatializerHelper.bandwidthMeter = null;
            exoPlayerImpl.K();
            
            Surface surface = 
                    exoPlayerImpl.Q;
            
            // The Surface is released once and the field is cleared, so a repeated release does
            // not touch it again.
            if (surface != null) {
                surface.release();
                exoPlayerImpl.Q = null;
            }
            
            exoPlayerImpl.b0 = s0.c_2.b;
        }
    }

    /**
     * 隐藏时暂停播放器
     * @param hidden 是否隐藏
     */
    @Override
    public final void D(boolean hidden) {
        boolean bool = hidden;
        
        // Only hiding pauses playback. Showing the fragment again does not resume it.
        if (bool) {
            ExoPlayerImpl player = this.player;
            
            if (player != null) {
                player.N(false);
            }
        }
    }

    // 获取ViewModel
    public final UserViewModel getViewModel() {
        return (UserViewModel) viewModel.a();
    }

    // 检查存储权限后保存
    public final void checkPermissionAndSave(boolean autoSave) {
        // 检查SDK版本，如果版本小于29且没有存储权限，则请求权限
        if (Build.VERSION.SDK_INT < 29 && 
            PermissionCompat.checkSelfPermission(N(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0
        ) {
            // Below API 29, a WRITE_EXTERNAL_STORAGE result other than 0 (granted) starts the
            // permission request instead of saving. From API 29 on, saving goes ahead without this
            // check.
            permissionLauncher.a();
        } else {
            // 保存视频
            saveVideo(autoSave);
        }
    }
}
