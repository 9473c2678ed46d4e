/*
 * Hosts a video screen with a save button and a copy button, and saves the first entry of
 * videoUrls by launching a download coroutine. A save request goes through checkPermissionAndSave,
 * which asks for storage permission below API 29 or calls saveVideo. saveVideo then either prompts
 * to cancel a running download, shows a VIP tip when the view model refuses, or marks the button
 * as loading and starts a job on the IO dispatcher. The binding exists only between onCreateView
 * and onDestroyView, so saveVideo must run inside that window. The player is paused on pause or
 * hide and released in onDestroy.
 */
package app.video;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SixViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.ActivityStoreProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.CancelDownloadListener;
import androidx.viewbinding.ViewBindings;

import com.calmelin.ytj.R;
import com.calmelin.ytj.ui.customviews.ProgressTextView;

import app.result.UserViewModel;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import binding.FragmentVideoSaveBinding;

import ui.base.BaseFragment;

import app.dialog.PrivacyDialog;

import app.download.DownloadTask;

import app.ui.handlers.ResultHandler;
import app.ui.handlers.ConsumerWrapper;

import app.media.ListenerDispatcher;

import app.viewmodel.ViewModelFactory;

/**
 * 视频保存Fragment
 * 负责处理视频的下载和保存过程
 */
public final class VideoSaveFragment extends BaseFragment {

    public static final int DEFAULT_STATE = 0;

    /** Fragment绑定 */
    public FragmentVideoSaveBinding binding;

    /** 媒体文件路径列表 */
    public ArrayList videoUrls;
    
    /** ExoPlayer实例 */
    public ExoPlayer player;

    /** 保存作业 */
    public Job saveJob;
    
    /** 视图模型 */
    public final Lazy viewModel;
    
    /** 权限请求启动器 */
    public final ActivityResultLauncher permissionLauncher;

    /**
     * 构造函数
     */
    public VideoSaveFragment() {
        // Both final fields are set here. The view model is resolved lazily, so it is only built
        // on the first getViewModel call.
        super();
        
        // 初始化ViewModel
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(UserViewModel.class),
                new ActivityStoreProvider(11, this),
                new ViewModelFactory(this, 5),
                new ActivityStoreProvider(12, this));

        // 注册权限请求处理回调
        ListenerDispatcher callback = 
                new ListenerDispatcher(19, this);
        
        // The launcher is registered in the constructor because AndroidX requires registration
        // before the fragment is created. The grant result goes to the callback built above, not
        // back to checkPermissionAndSave.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), callback);
    }

    /**
     * 保存视频
     * @param autoSave 是否自动保存
     */
    public final void saveVideo(boolean autoSave) {
        // 取第一个文件路径，没有则不处理
        ArrayList paths = this.videoUrls;
        // Only the first path is ever saved. A null list leaves path null, so the method returns
        // before touching any view.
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
        FragmentVideoSaveBinding currentBinding = this.binding;
        // This check fails if saveVideo is called after onDestroyView has cleared the binding.
        Intrinsics.checkNotNull(currentBinding);
        // The button's loading flag serves as the download-in-progress state. While it is set, a
        // second request shows the cancel prompt instead of starting another job.
        if (currentBinding.tvSave.loading) {
            PrivacyDialog dialog = new PrivacyDialog(requireContext(), 0);
            dialog.setTitleAndContent("\u63d0\u793a", "\u6b63\u5728\u4e0b\u8f7d\u4e2d\uff0c\u662f\u5426\u53d6\u6d88\uff1f");
            dialog.setCancelVisible(true);
            dialog.setConfirmText("\u7ee7\u7eed\u4e0b\u8f7d");
            ((TextView) ((SixViewBinding) dialog.binding).d).setText("\u53d6\u6d88\u4e0b\u8f7d");
            // The dialog's listener holds this fragment. The method returns right after show, so
            // no new job starts from this branch.
            dialog.listener = new CancelDownloadListener(2, this);
            dialog.show();
            return;
        }

        // When the view model refuses a save, only the tip is shown, and the button never enters
        // the loading state.
        if (!getViewModel().canSave()) {
            getViewModel().showVipTip(requireContext());
            return;
        } 
        
        FragmentVideoSaveBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Loading starts before the job is launched. A call that arrives while the coroutine is
        // still starting therefore already takes the prompt branch above.
        binding.tvSave.startLoading();

        FragmentVideoSaveBinding textBinding = this.binding;
        Intrinsics.checkNotNull(textBinding);
        // The label depends on whether the save is automatic. Automatic saves also show the same
        // text as a toast.
        String text = autoSave ? getString(R.string.auto_saving) : getString(R.string.saving);
        textBinding.tvSave.setText(text);
        if (autoSave) {
            Toast.makeText(requireContext(), getString(R.string.auto_saving), Toast.LENGTH_SHORT).show();
        }

        // The task carries only the video flag and the chosen path. The coroutine receives it
        // together with the fragment and the autoSave flag.
        DownloadTask task =
                new DownloadTask();
        task.video = true;
        task.url = path;

        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");

        // The job runs on the IO dispatcher in the fragment's lifecycle scope, not the view's. It
        // is therefore cancelled when the fragment is destroyed, and it can outlive onDestroyView.
        // The handle is kept in saveJob.
        Job saveJob = BuildersKt.launch(LifecycleKt.getCoroutineScope(lifecycle),
                Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new SaveVideoCoroutine(this, task,
                        autoSave));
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
        
        // Each required child is looked up in turn, and every lookup must succeed before the
        // binding is built.
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        
        int id = R.id.btn_container;
        View btnContainerView = ViewBindings.findChildViewById(view, id);
        
        Object obj = btnContainerView;
        if (obj != null) {
            ConstraintLayout btnContainer = 
                    (ConstraintLayout) obj;
            
            id = R.id.btn_copy;
            View btnCopyView = ViewBindings.findChildViewById(view, id);
            
            obj = btnCopyView;
            if (obj != null) {
                TextView btnCopy = (TextView) obj;
                
                id = R.id.guide_line;
                View guideLineView = 
                        ViewBindings.findChildViewById(view, id);
                obj = guideLineView;
                
                if (obj != null) {
                    Guideline guideLine = (Guideline) obj;
                    
                    id = R.id.iv_empty;
                    View ivEmptyView = ViewBindings.findChildViewById(view, id);
                    
                    obj = ivEmptyView;
                    if (obj != null) {
                        ImageView ivEmpty = (ImageView) obj;
                        
                        id = R.id.save_container;
                        View saveContainerView = ViewBindings.findChildViewById(view, id);
                        
                        obj = saveContainerView;
                        if (obj != null) {
                            FrameLayout saveContainer = 
                                    (FrameLayout) obj;
                            
                            id = R.id.tv_save;
                            View tvSaveView = 
                                    ViewBindings.findChildViewById(view, id);
                            
                            obj = tvSaveView;
                            if (obj != null) {
                                ProgressTextView tvSave = 
                                        (ProgressTextView) obj;
                                
                                id = R.id.tv_tip;
                                View tvTipView = ViewBindings.findChildViewById(view, id);
                                
                                obj = tvTipView;
                                if (obj != null) {
                                    TextView tvTip = (TextView) obj;
                                    
                                    id = R.id.video_player;
                                    View videoPlayerView = ViewBindings.findChildViewById(view, id);
                                    
                                    obj = videoPlayerView;
                                    if (obj != null) {
                                        PlayerView videoPlayer = (PlayerView) obj;

                                        // The layout's root view must itself be a ConstraintLayout
                                        // for this cast to succeed.
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        FragmentVideoSaveBinding binding = new FragmentVideoSaveBinding(
                                                root, 
                                                btnContainer, btnCopy, guideLine,
                                                ivEmpty,
                                                saveContainer, tvSave,
                                                tvTip, videoPlayer);
                                        
                                        // The binding is stored before observers and listeners are
                                        // attached because their handlers read it from this field.
                                        this.binding = binding;
                                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                        
                                        // Observing with the view lifecycle owner drops the
                                        // observer when the view is destroyed. This matches the
                                        // point at which the binding is cleared.
                                        UserViewModel userViewModel = getViewModel();
                                        LifecycleOwner owner = getViewLifecycleOwner();
                                        
                                        ResultHandler parseResultHandler =
                                                new ResultHandler(6, this);
                                        
                                        // Updates from parseResult are handled by ResultHandler
                                        // case 6, observed with the view's lifecycle owner.
                                        userViewModel.parseResult.observe(owner,
                                                new ConsumerWrapper(parseResultHandler, 8)
                                        );

                                        // One listener class serves both buttons. Its second
                                        // argument tells them apart: 0 is attached to the save
                                        // container and 1 to the copy button.
                                        ViewClickListener download = 
                                                new ViewClickListener(this, 0);
                                        
                                        binding.saveContainer.setOnClickListener(download);

                                        ViewClickListener copy = 
                                                new ViewClickListener(this, 1);
                                        binding.btnCopy.setOnClickListener(copy);

                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // id still holds the last id looked up, so the message names the first missing child. For
        // example, if btn_copy is absent, the chain stops there and id is R.id.btn_copy.
        String resourceName = view.getResources().getResourceName(id);
        
        throw new NullPointerException(
                "Missing required view with ID: ".concat(resourceName)
        );
    }

    /**
     * 释放视图绑定
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        
        // Clearing the binding releases the views. Later calls that check it with checkNotNull,
        // such as saveVideo, then throw.
        binding = null;
    }

    /**
     * 暂停播放器
     */
    @Override
    public final void onPause() {
        super.onPause();
        
        ExoPlayer exoPlayerImpl = player;
        
        // 暂停播放器
        if (exoPlayerImpl != null) {
            // Only pauses playback. The player stays allocated until onDestroy releases it.
            exoPlayerImpl.setPlayWhenReady(false);
        }
    }

    /**
     * 释放播放器
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        ExoPlayer exoPlayerImpl = player;
        
        // 释放播放器
        if (exoPlayerImpl != null) {
            exoPlayerImpl.release();
            // Nulling the field after release makes later onPause or onHiddenChanged calls skip
            // the player.
            player = null;
        }
    }

    /**
     * 隐藏时暂停播放器
     * @param hidden 是否隐藏
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Only hiding pauses playback. Becoming visible again does not resume it.
        boolean bool = hidden;
        
        if (bool) {
            ExoPlayer player = this.player;
            
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    // 获取ViewModel
    public final UserViewModel getViewModel() {
        // The first call creates the view model through the lazy holder, and later calls return
        // that same instance.
        return (UserViewModel) viewModel.getValue();
    }

    // 检查存储权限后保存
    public final void checkPermissionAndSave(boolean autoSave) {
        // 检查SDK版本，如果版本小于29且没有存储权限，则请求权限
        if (Build.VERSION.SDK_INT < 29 && 
            ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0
        ) {
            // Below API 29, a missing WRITE_EXTERNAL_STORAGE permission (any result other than
            // PERMISSION_GRANTED, which is 0) triggers the request and skips saving here. From API
            // 29 on, no permission is checked.
            permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            // 保存视频
            saveVideo(autoSave);
        }
    }
}
