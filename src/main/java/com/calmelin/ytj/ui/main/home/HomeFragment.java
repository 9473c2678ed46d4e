/*
 * Home screen where the user enters or pastes text and starts parsing. onCreateView inflates the
 * layout and checks the eight required children. It then builds the HomeBinding, attaches a text
 * watcher to the input, and observes the MainViewModel's loading and inputText LiveData with the
 * view lifecycle. It also sets click listeners on the paste and parse buttons and on the three
 * rows. readClipboardText returns the text of the first clipboard item, and updateButtonLabels
 * recomputes the parse and paste labels from the input and the loading state. The binding exists
 * only between onCreateView and onDestroyView, so updateButtonLabels must run inside that window.
 */
package com.calmelin.ytj.ui.main.home;

import ui.base.BaseFragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinkTextWatcher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.ActivityStoreProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBindings;

import app.ui.handlers.ConsumerWrapper;
import app.ui.handlers.ResultHandler;

import com.calmelin.ytj.R;
import com.calmelin.ytj.ui.customviews.ProgressTextView;

import mainpage.MainViewModel;

import app.viewmodel.ViewModelFactory;

import f5.ClickListener;
import f5.HomeRowClickListener;
import f5.TextWatcherListener;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import x4.HomeBinding;

public final class HomeFragment extends BaseFragment {

    public static final int DEFAULT_ZERO = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView; updateButtonLabels fails on its
     * checkNotNull if called outside that window.
     */
    public HomeBinding binding;

    /**
     * Resolved on the first getViewModel call, which onCreateView makes, and reused after that.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MainViewModel.class),
            new ActivityStoreProvider(3, this),
            new ViewModelFactory(this, 1),
            new ActivityStoreProvider(4, this)
    );

    /**
     * Every caller, including the static updateButtonLabels, goes through here, so all of them
     * share the single instance held by the Lazy.
     */
    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel.getValue();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed views so the fragment does not keep them alive.
        this.binding = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HomeFragment", "onCreateView: ");

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The id is stored before each lookup, so the exception at the end names the first
        // required view that is missing.
        int id = R.id.btn_parse;
        LinearLayout parseButton = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (parseButton != null) {
            id = R.id.btn_paste;
            TextView pasteButton = (TextView) ViewBindings.findChildViewById(view, id);
            if (pasteButton != null) {
                id = R.id.edit_text;
                AppCompatEditText editTextView = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
                if (editTextView != null) {
                    id = R.id.header;
                    ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (header != null) {
                        id = R.id.tv_course;
                        AppCompatTextView courseView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (courseView != null) {
                            id = R.id.tv_parse;
                            ProgressTextView parseView = (ProgressTextView) ViewBindings.findChildViewById(view, id);
                            if (parseView != null) {
                                id = R.id.tv_question;
                                AppCompatTextView questionView =
                                        (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (questionView != null) {
                                    id = R.id.tv_wechat;
                                    AppCompatTextView wechatView =
                                            (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (wechatView != null) {
                                        // The layout root must be a ScrollView; otherwise this
                                        // cast throws ClassCastException.
                                        ScrollView rootView = (ScrollView) view;
                                        binding = new HomeBinding(rootView, parseButton, pasteButton, editTextView,
                                                header, courseView, parseView, questionView, wechatView);
                                        editTextView.addTextChangedListener(new LinkTextWatcher(2, this));

                                        MainViewModel viewModel = getViewModel();
                                        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                                        TextWatcherListener loadingHandler = new TextWatcherListener(parseView, 0, this);
                                        // Both observers use the view lifecycle owner, so LiveData
                                        // removes them when the view is destroyed.
                                        viewModel.loading.observe(lifecycleOwner, new ConsumerWrapper(loadingHandler, 3));
                                        ResultHandler inputHandler = new ResultHandler(2, editTextView);
                                        viewModel.inputText.observe(lifecycleOwner, new ConsumerWrapper(inputHandler, 3));

                                        // The same listener class serves both buttons and receives
                                        // the same edit text; only its last argument differs.
                                        pasteButton.setOnClickListener(new ClickListener(this, editTextView, 0));
                                        parseButton.setOnClickListener(new ClickListener(this, editTextView, 1));
                                        courseView.setOnClickListener(new HomeRowClickListener(this, 0));
                                        questionView.setOnClickListener(new HomeRowClickListener(this, 1));
                                        wechatView.setOnClickListener(new HomeRowClickListener(this, 2));
                                        // setCompoundDrawables draws nothing for a drawable
                                        // without bounds, unlike the intrinsic-bounds variant, so
                                        // a 32 dp square is set first; the one instance is shared
                                        // by all three rows.
                                        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.arrow, null);
                                        if (drawable != null) {
                                            drawable.setBounds(0, 0, AppHelper.dpToPx(32.0F, this.requireContext()),
                                                    AppHelper.dpToPx(32.0F, this.requireContext()));
                                        }
                                        // If the resource failed to load, null is passed here and
                                        // the rows show no end drawable.
                                        wechatView.setCompoundDrawables(null, null, drawable, null);
                                        courseView.setCompoundDrawables(null, null, drawable, null);
                                        questionView.setCompoundDrawables(null, null, drawable, null);
                                        return rootView;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns null when the fragment has no context, the clipboard service is not a
     * ClipboardManager, there is no primary clip, the clip has no items, or the first item has no
     * text (for example, a URI-only item). Otherwise it returns the first item's text as a String;
     * later items are ignored.
     */
    public final String readClipboardText() {
        Context context = this.getContext();
        ClipboardManager clipboardManager = null;

        Object systemService;
        if (context != null) {
            systemService = context.getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            systemService = null;
        }

        if (systemService instanceof ClipboardManager) {
            clipboardManager = (ClipboardManager) systemService;
        } else {
            clipboardManager = null;
        }
        if (clipboardManager == null) {
            return null;
        }
        String clipboardText = null;
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            // hasPrimaryClip was just true, so a null clip here is treated as an error and throws.
            Intrinsics.checkNotNull(clipData);
            if (clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence text = item.getText();
                if (text != null) {
                    clipboardText = text.toString();
                }
            }
        }
        return clipboardText;
    }

    /**
     * Static and takes the fragment explicitly; it reads the binding, so the caller must ensure
     * the view exists. Examples: loading true with any input gives the parsing label; loading
     * false with "abc" gives parse and clear_text; loading false with empty input gives
     * paste_and_parse and paste.
     */
    public static final void updateButtonLabels(HomeFragment fragment) {
        // 获取编辑框输入的内容
        HomeBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        String inputText = String.valueOf(binding.editText.getText());

        // 根据解析状态更新按钮文本
        if (Intrinsics.areEqual(fragment.getViewModel().loading.getValue(), Boolean.TRUE)) {
            binding.tvParse.setText(fragment.getString(R.string.parsing));
        } else {
            if (TextUtils.isEmpty(inputText)) {
                binding.tvParse.setText(fragment.getString(R.string.paste_and_parse));
            } else {
                binding.tvParse.setText(fragment.getString(R.string.parse));
            }
        }

        // 根据编辑框内容更新 btnPaste 按钮文本
        if (TextUtils.isEmpty(inputText)) {
            binding.btnPaste.setText(fragment.getString(R.string.paste));
        } else {
            binding.btnPaste.setText(fragment.getString(R.string.clear_text));
        }
    }
}
