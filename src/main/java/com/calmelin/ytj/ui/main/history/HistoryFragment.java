/*
 * Shows the session's history in a vertical RecyclerView, with an empty-state layout as the
 * alternative. onCreateView inflates the layout, checks each required child view, wraps them in a
 * binding, sets up the list layout, observes the main view model's history-loading LiveData and
 * wires the clear button. onResume calls refreshHistory, which reads the current session's
 * history, creates the list adapter on first use, and switches between the list views and the
 * empty-state views. The binding exists only between onCreateView and onDestroyView, so
 * refreshHistory must run inside that window.
 */
package com.calmelin.ytj.ui.main.history;

import ui.base.BaseFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SixViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.ActivityStoreProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.ui.handlers.ConsumerWrapper;
import app.ui.handlers.ResultHandler;

import com.calmelin.ytj.R;

import mainpage.MainViewModel;

import e5.AdapterHolder;
import e5.ItemClickListener;
import app.viewmodel.ViewModelFactory;

import java.util.ArrayList;

import clicks.ClickListener;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import session.UserSession;

public final class HistoryFragment extends BaseFragment {

    public static final int DEFAULT_ZERO = 0;

    /**
     * Resolved once, on the first getValue call (made in onCreateView); every later call returns
     * the same MainViewModel instance held by the Lazy.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(
            MainViewModel.class),
            new ActivityStoreProvider(1, this),
            new ViewModelFactory(this, 0),
            new ActivityStoreProvider(2, this)
    );
    /**
     * Replaced on every refreshHistory call with the session's list, or an empty list when there is
     * no session.
     */
    public ArrayList history;

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are destroyed; refreshHistory throws if it runs while this is null.
     */
    public SixViewBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HistoryFragment", "onCreateView: ");

        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Each lookup first stores its id, so when a lookup returns null the exception at the end
        // names that exact view.
        int id = R.id.clear_history;
        AppCompatButton clearButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (clearButton != null) {
            id = R.id.guide_line;
            Guideline guideLine = (Guideline) ViewBindings.findChildViewById(view, id);
            if (guideLine != null) {
                id = R.id.iv_empty;
                ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(view, id);
                if (emptyImage != null) {
                    id = R.id.rv_history;
                    RecyclerView historyList = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (historyList != null) {
                        id = R.id.tv_desc;
                        AppCompatTextView descText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (descText != null) {
                            id = R.id.tv_tip;
                            TextView tipText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (tipText != null) {
                                binding = new SixViewBinding((ConstraintLayout) view, clearButton, guideLine, emptyImage,
                                        historyList, descText, tipText, 5);
                                ConstraintLayout rootView = binding.getRoot();
                                RecyclerView rvHistory = (RecyclerView) binding.g;
                                // Vertical and not reversed, so entries are laid out top to bottom
                                // in list order.
                                rvHistory.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
                                // 订阅 MainViewModel 的 LiveData
                                MainViewModel mainViewModel = (MainViewModel) viewModel.getValue();
                                // Observed with the view's lifecycle owner, so LiveData removes
                                // this observer when the view is destroyed.
                                mainViewModel.historyLoading.observe(getViewLifecycleOwner(), new ConsumerWrapper(new ResultHandler(1, this), 2));
                                AppCompatButton clearHistory = (AppCompatButton) binding.c;
                                clearHistory.setOnClickListener(new ClickListener(7, this));

                                return rootView;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null, and id still holds that lookup's
        // id; for example, if rv_history is absent, the message ends with that resource's full
        // name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreateView has set the binding; rereading the session on each resume shows
        // history recorded while the screen was not visible.
        refreshHistory();
    }

    public final void refreshHistory() {
        UserSession session = AppHelper.getUserSession();

        // Without a session the screen shows an empty history.
        history = session != null ? session.getHistory() : new ArrayList<>();

        SixViewBinding binding = this.binding;
        // Throws if called before onCreateView or after onDestroyView.
        Intrinsics.checkNotNull(binding);
        RecyclerView recyclerView = (RecyclerView) binding.g;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // The adapter is created only on the first refresh. Later refreshes reuse it and only send
        // a change notification.
        if (adapter == null) {
            ArrayList list = this.history;
            // On the first refresh, a null list from the session makes this throw instead of
            // creating an adapter.
            Intrinsics.checkNotNull(list);
            AdapterHolder historyAdapter = new AdapterHolder(list);
            adapter = historyAdapter;
            // 设置Adapter
            recyclerView.setAdapter(adapter);
            // 设置Item点击监听
            historyAdapter.onItemClickListener = new ItemClickListener(this);
        }

        // Only a non-null, empty list counts as empty.
        ArrayList list = this.history;
        boolean historyEmpty = false;
        if (list != null) {
            boolean empty = list.isEmpty();
            if (empty) historyEmpty = true;
        }

        // Both branches set the same four views to opposite states, so every refresh leaves the
        // screen consistent whatever the previous state was.
        if (historyEmpty) {
            // 历史记录为空时只显示空提示
            binding.c.setVisibility(View.GONE);
            binding.g.setVisibility(View.GONE);
            binding.d.setVisibility(View.VISIBLE);
            binding.f.setVisibility(View.VISIBLE);
        } else {
            // 有历史记录时显示RecyclerView
            binding.c.setVisibility(View.VISIBLE);
            binding.g.setVisibility(View.VISIBLE);
            binding.d.setVisibility(View.GONE);
            binding.f.setVisibility(View.GONE);
        }
        // 通知列表数据已变化
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself may live on.
        this.binding = null;
    }

}
