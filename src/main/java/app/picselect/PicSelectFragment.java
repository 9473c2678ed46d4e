package app.picselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.b4_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.g1_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.x_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelin.ytj.R$id;
import com.calmelin.ytj.R$layout;
import com.calmelin.ytj.bean.PicModel;
import com.calmelin.ytj.ui.customviews.ProgressTextView;

import dispatch.CommonUtils;

import app.result.UserViewModel;

import app.media.ListenerDispatcher;

import app.ui.handlers.ResultHandler;
import app.ui.handlers.ConsumerWrapper;

import ui.base.BaseFragment;

import app.viewmodel.ViewModelFactory;

import contract.ResultContract;

import java.util.ArrayList;

import app.listeners.ClickListener;

import kotlin.jvm.internal.Intrinsics;

import lang.Reflection;
import lang.SaveResult;

/**
 * Shows pictures in a grid, lets the user toggle selection and saves the selected ones. The
 * adapter shares the pictures list, so selection state lives in the PicModel objects.
 */
public final class PicSelectFragment extends BaseFragment {
    public b4_2 binding;
    public final ArrayList pictures = new ArrayList<>();
    public final v0_2 viewModel = com.bumptech.glide.e_2.n(this, Reflection.getOrCreateKotlinClass(UserViewModel.class), new g1_2(9, this), new ViewModelFactory(this, 4), new g1_2(10, this));
    public final androidx.activity.result.c_2 pickLauncher;
    public static final int defaultCode = 0;

    public PicSelectFragment() {
        ResultContract resultContract = new ResultContract(0);
        this.pickLauncher = L(new ListenerDispatcher(18, this), resultContract);
    }

    @Override
    public final void A() {
        // binding is null from here on, so every later use goes through checkNotNull and fails
        // fast after the view is gone.
        this.C = true;
        this.binding = null;
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View viewInflate = inflater.inflate(R$layout.fragment_pic, container, false);
        // i always holds the id looked up last, so the exception below names the view that was
        // missing.
        int i = R$id.btn_container;
        FrameLayout frameLayout = (FrameLayout) CommonUtils.findChildViewById(viewInflate, i);
        if (frameLayout != null) {
            i = R$id.guide_line;
            Guideline guideline = (Guideline) CommonUtils.findChildViewById(viewInflate, i);
            if (guideline != null) {
                i = R$id.iv_empty;
                ImageView imageView = (ImageView) CommonUtils.findChildViewById(viewInflate, i);
                if (imageView != null) {
                    i = R$id.rv_picture;
                    RecyclerView recyclerView = (RecyclerView) CommonUtils.findChildViewById(viewInflate, i);
                    if (recyclerView != null) {
                        i = R$id.tv_save;
                        ProgressTextView progressTextView = (ProgressTextView) CommonUtils.findChildViewById(viewInflate, i);
                        if (progressTextView != null) {
                            i = R$id.tv_tip;
                            TextView textView = (TextView) CommonUtils.findChildViewById(viewInflate, i);
                            if (textView != null) {
                                // Built only when every required child view was found.
                                this.binding = new b4_2((ConstraintLayout) viewInflate, frameLayout, guideline, imageView, recyclerView, progressTextView, textView, 6);
                                ConstraintLayout constraintLayout = this.binding.a();
                                Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
                                b4_2 listBinding = this.binding;
                                Intrinsics.checkNotNull(listBinding);
                                RecyclerView recyclerView2 = (RecyclerView) listBinding.g;
                                i();
                                recyclerView2.setLayoutManager(new GridLayoutManager());
                                b4_2 adapterBinding = this.binding;
                                Intrinsics.checkNotNull(adapterBinding);
                                ((RecyclerView) adapterBinding.g).setAdapter(new PicGridAdapter(this.pictures));
                                ((UserViewModel) this.viewModel.a()).parseResult.e(n(), new ConsumerWrapper(new ResultHandler(5, this), 7));
                                b4_2 buttonBinding = this.binding;
                                Intrinsics.checkNotNull(buttonBinding);
                                ((FrameLayout) buttonBinding.c).setOnClickListener(new ClickListener(10, this));
                                return constraintLayout;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required child views is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    /**
     * Does nothing while a save is loading. When parsing is not allowed it shows the VIP tip
     * instead. An empty selection only shows a toast.
     */
    public final void uploadSelected() {
        b4_2 currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        if (((ProgressTextView) currentBinding.h).loading) {
            return;
        }
        if (!((UserViewModel) this.viewModel.a()).canParse()) {
            ((UserViewModel) this.viewModel.a()).showVipTip(N());
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList arrayList2 = this.pictures;
        int size = arrayList2.size();
        for (int i = 0; i < size; i++) {
            PicModel picModel = (PicModel) arrayList2.get(i);
            if (picModel.isSelected()) {
                // Only the first URL of each selected picture is saved.
                arrayList.add(picModel.getUrls()[0]);
            }
        }
        // An empty selection starts no loading and launches nothing.
        if (arrayList.size() == 0) {
            Toast.makeText(N(), "未选中任何图片", 0).show();
            return;
        }
        int selectedCount = arrayList.size();
        b4_2 loadingBinding = this.binding;
        Intrinsics.checkNotNull(loadingBinding);
        ((ProgressTextView) loadingBinding.h).startLoading();
        // Each save gets a fresh counter, so counts never carry over between saves.
        SaveResult saveResult = new SaveResult();
        x_2 lifecycle = this.M;
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // selectedCount travels with the URL list and the counter it will be compared against.
        com.bumptech.glide.d_2.B(com.bumptech.glide.f_2.m(lifecycle), null, new SavePicturesCoroutine(selectedCount, this, arrayList, null, saveResult), 3);
    }
}
