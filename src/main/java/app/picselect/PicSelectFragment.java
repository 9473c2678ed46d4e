/*
 * Shows a three-column grid of PicModel pictures and saves the ones the user selected.
 * onCreateView checks that every required child view exists, then builds the binding. It sets up
 * the grid with an adapter over the pictures list, registers an observer on the view model's
 * parseResult and sets a click handler on the button container. saveSelected turns on the save
 * button's loading state and launches SavePicturesCoroutine with the selected first URLs and a new
 * failure counter. The binding exists only between onCreateView and onDestroyView, so code that
 * dereferences it must run inside that window.
 */
package app.picselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SixViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.ActivityStoreProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.PicModel;
import com.calmelin.ytj.ui.customviews.ProgressTextView;

import app.result.UserViewModel;

import app.media.ListenerDispatcher;

import app.ui.handlers.ResultHandler;
import app.ui.handlers.ConsumerWrapper;

import ui.base.BaseFragment;

import app.viewmodel.ViewModelFactory;


import java.util.ArrayList;

import clicks.ClickListener;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PicSelectFragment extends BaseFragment {
    /**
     * Null outside the view's lifetime. Each use calls checkNotNull, which throws if it is reached
     * with no view.
     */
    public SixViewBinding binding;
    /**
     * This same list object is handed to PicGridAdapter, so the grid and saveSelected read the
     * same PicModel objects and selection flags.
     */
    public final ArrayList pictures = new ArrayList<>();
    /**
     * Resolved lazily: the view model is looked up on the first getValue, not when the fragment is
     * constructed.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(UserViewModel.class), new ActivityStoreProvider(9, this), new ViewModelFactory(this, 4), new ActivityStoreProvider(10, this));
    public final ActivityResultLauncher permissionLauncher;
    public static final int defaultCode = 0;

    public PicSelectFragment() {
        // Registering in the constructor meets the Activity Result rule that launchers be
        // registered before the fragment reaches the CREATED state.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ListenerDispatcher(18, this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // stays alive.
        this.binding = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_pic, container, false);
        // id always holds the id looked up last, so the exception below names the view that was
        // missing.
        int id = R.id.btn_container;
        // Each lookup runs only if the one before it succeeded, so the first missing child stops
        // the chain and falls through to the throw at the end.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = R.id.guide_line;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
            if (guideline != null) {
                id = R.id.iv_empty;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.rv_picture;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (recyclerView != null) {
                        id = R.id.tv_save;
                        ProgressTextView progressTextView = (ProgressTextView) ViewBindings.findChildViewById(view, id);
                        if (progressTextView != null) {
                            id = R.id.tv_tip;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView != null) {
                                this.binding = new SixViewBinding((ConstraintLayout) view, frameLayout, guideline, imageView, recyclerView, progressTextView, textView, 6);
                                ConstraintLayout constraintLayout = this.binding.getRoot();
                                Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
                                SixViewBinding listBinding = this.binding;
                                Intrinsics.checkNotNull(listBinding);
                                RecyclerView pictureList = (RecyclerView) listBinding.g;
                                // Three cells per row, laid out by GridLayoutManager.
                                pictureList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                SixViewBinding adapterBinding = this.binding;
                                Intrinsics.checkNotNull(adapterBinding);
                                ((RecyclerView) adapterBinding.g).setAdapter(new PicGridAdapter(this.pictures));
                                ((UserViewModel) this.viewModel.getValue()).parseResult.observe(getViewLifecycleOwner(), new ConsumerWrapper(new ResultHandler(5, this), 7));
                                // The click handler is attached each time the view is created,
                                // because a recreated view is a new object with no listeners.
                                SixViewBinding buttonBinding = this.binding;
                                Intrinsics.checkNotNull(buttonBinding);
                                ((FrameLayout) buttonBinding.c).setOnClickListener(new ClickListener(10, this));
                                return constraintLayout;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Saves the selected pictures after passing three checks in order: no save is already running,
     * the view model allows saving, and at least one picture is selected. Failing the second check
     * shows the view model's VIP tip, and failing the third shows a short toast. Both return
     * without starting anything.
     */
    public final void saveSelected() {
        SixViewBinding currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        // While the save button is loading, a repeat call returns at once, so a second batch
        // cannot start on top of one that is running.
        if (((ProgressTextView) currentBinding.h).loading) {
            return;
        }
        if (!((UserViewModel) this.viewModel.getValue()).canSave()) {
            ((UserViewModel) this.viewModel.getValue()).showVipTip(requireContext());
            return;
        }
        ArrayList<String> selectedUrls = new ArrayList<>();
        // URLs are gathered in list order, taking only the first URL of each selected picture; an
        // empty urls array would throw.
        ArrayList pictures = this.pictures;
        int size = pictures.size();
        for (int i = 0; i < size; i++) {
            PicModel picModel = (PicModel) pictures.get(i);
            if (picModel.isSelected()) {
                selectedUrls.add(picModel.getUrls()[0]);
            }
        }
        if (selectedUrls.size() == 0) {
            Toast.makeText(requireContext(), "未选中任何图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, with 5 pictures of which 2 are selected, selectedCount is 2 and
        // selectedUrls holds those two first URLs.
        int selectedCount = selectedUrls.size();
        SixViewBinding loadingBinding = this.binding;
        Intrinsics.checkNotNull(loadingBinding);
        ((ProgressTextView) loadingBinding.h).startLoading();
        // A fresh counter for each save, so failures from an earlier batch never carry over;
        // DownloadCounter adds one for each task that reports not completed.
        Ref.IntRef failedCount = new Ref.IntRef();
        Lifecycle lifecycle = this.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when the
        // fragment's lifecycle is destroyed, not when only its view is.
        BuildersKt.launch(LifecycleKt.getCoroutineScope(lifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SavePicturesCoroutine(selectedCount, this, selectedUrls, failedCount));
    }
}
