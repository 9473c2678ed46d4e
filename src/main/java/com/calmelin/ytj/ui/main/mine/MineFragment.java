/*
 * Builds the account page: it inflates fragment_mine by hand, checks that every required child
 * view is present, and wraps the views in a FragmentMineBinding. The current user is read from
 * AppHelper's session into MainViewModel.userInfo when the view is created and again on every
 * resume. An observer tied to the view lifecycle reacts to each change of that value. Click
 * listeners and a pull-to-refresh listener are attached only after the binding exists, and
 * onDestroyView clears the binding, so it is usable only while a view is alive.
 */
package com.calmelin.ytj.ui.main.mine;

import ui.base.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.ActivityStoreProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.handlers.ConsumerWrapper;
import app.ui.handlers.ResultHandler;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.login.LoginActivity;

import androidx.viewbinding.ViewBindings;

import mainpage.MainViewModel;

import app.viewmodel.ViewModelFactory;

import helper.AppHelper;

import databinding.FragmentMineBinding;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import app.media.ListenerDispatcher;

import app.mine.MineClickListener;

import session.UserSession;

public final class MineFragment extends BaseFragment {

    public static final int FLAGS = 0;

    /**
     * Set only near the end of a successful onCreateView and reset to null in onDestroyView, so
     * code that reads it outside that window gets null.
     */
    public FragmentMineBinding binding;

    /**
     * Kotlin Lazy holding the MainViewModel. The first getValue resolves the instance and later
     * calls return that same instance.
     */
    public final Lazy viewModelLazy;

    public MineFragment() {
        // No view model is created here: createViewModelLazy only records the class token, the two
        // ActivityStoreProvider instances and the ViewModelFactory until getViewModel first reads
        // the lazy.
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(MainViewModel.class),
                new ActivityStoreProvider(5, this),
                new ViewModelFactory(this, 2),
                new ActivityStoreProvider(6, this)
        );
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, so dropping the reference lets the old view
        // hierarchy be released. Anything that reads binding before the next onCreateView sees
        // null.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("MineFragment", "onResume: ");
        // Reading the session again on each resume means a login or logout done on another screen
        // reaches the view model. A null session is treated the same as a session with no user,
        // and both write null.
        UserSession session = AppHelper.getUserSession();
        UserInfo user = null;
        if (session != null)
            user = session.getUserInfo();
        // LiveData.setValue must run on the main thread, which holds in onResume. The observer
        // registered in onCreateView is notified here because the view lifecycle is active.
        getViewModel().userInfo.setValue(user);
    }

    /**
     * Starts LoginActivity only when userInfo holds null. Otherwise it does nothing.
     */
    public final void redirectToLoginIfNeeded() {
        // This reads the last value written by onResume or onCreateView synchronously and does not
        // wait for any pending update.
        if (getViewModel().userInfo.getValue() == null) {
            Intent login = new Intent(requireContext(), LoginActivity.class);
            startActivity(login);
        }
    }

    public final MainViewModel getViewModel() {
        // The Lazy is untyped, so a cast is needed. The first call here is what actually obtains
        // the view model.
        return (MainViewModel) viewModelLazy.getValue();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        Log.d("MineFragment", "onCreateView: ");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(
                R.layout.fragment_mine,
                container,
                false
        );
        int id = R.id.btn_buy_vip;
        TextView btnBuyVip = ViewBindings.findChildViewById(view, id);
        // btn_buy_vip is checked on its own with an immediate throw, while the later lookups share
        // the single throw at the end of the method.
        if (btnBuyVip == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)
                    )
            );
        }
        // id is reassigned before each lookup so that, when a lookup returns null and control
        // falls out of the nesting, the final throw names that id. For example, if iv_avatar is
        // missing, id still equals R.id.iv_avatar when the message is built.
        id = R.id.guide_line;
        Guideline guideline = ViewBindings.findChildViewById(
                view,
                id
        );
        if (guideline != null) {
            id = R.id.item_buy_vip;
            ConstraintLayout layoutBuyVip =
                    ViewBindings.findChildViewById(view, id);
            if (layoutBuyVip != null) {
                id = R.id.item_count;
                ConstraintLayout layoutCount =
                        ViewBindings.findChildViewById(
                                view,
                                id
                        );
                if (layoutCount != null) {
                    id = R.id.iv_avatar;
                    AppCompatImageView ivAvatar = ViewBindings.findChildViewById(
                            view,
                            id
                    );
                    if (ivAvatar != null) {
                        id = R.id.iv_buy_vip;
                        AppCompatImageView
                                ivBuyVip = ViewBindings.findChildViewById(
                                view,
                                id
                        );
                        if (ivBuyVip != null) {
                            id = R.id.iv_count;
                            AppCompatImageView
                                    ivCount = ViewBindings.findChildViewById(
                                    view,
                                    id
                            );
                            if (ivCount != null) {
                                id = R.id.iv_invite;
                                AppCompatImageView
                                        ivInvite = ViewBindings.findChildViewById(
                                        view,
                                        id
                                );
                                if (ivInvite != null) {
                                    id = R.id.iv_vip;
                                    AppCompatImageView ivVip =
                                            ViewBindings.findChildViewById(
                                                    view,
                                                    id
                                            );
                                    if (ivVip != null) {
                                        // This assumes the root element of fragment_mine is a
                                        // SwipeRefreshLayout, and a different root type throws
                                        // ClassCastException. The same root object is later passed
                                        // twice to the binding constructor.
                                        SwipeRefreshLayout root = (SwipeRefreshLayout) view;
                                        id = R.id.tv_buy_vip;
                                        AppCompatTextView tvBuyVip =
                                                ViewBindings.findChildViewById(
                                                        view,
                                                        id
                                                );
                                        if (tvBuyVip != null) {
                                            id = R.id.tv_copy_id;
                                            AppCompatTextView tvCopyId =
                                                    ViewBindings.findChildViewById(
                                                            view,
                                                            id
                                                    );
                                            if (tvCopyId != null) {
                                                id = R.id.tv_count;
                                                AppCompatTextView tvCount =
                                                        ViewBindings.findChildViewById(
                                                                view,
                                                                id
                                                        );
                                                if (tvCount != null) {
                                                    id = R.id.tv_id;
                                                    AppCompatTextView tvId =
                                                            ViewBindings.findChildViewById(
                                                                    view,
                                                                    id
                                                            );
                                                    if (tvId != null) {
                                                        id = R.id.tv_share;
                                                        TextView
                                                                tvShare =
                                                                ViewBindings.findChildViewById(
                                                                        view,
                                                                        id
                                                                );
                                                        if (tvShare != null) {
                                                            id = R.id.tv_user_name;
                                                            AppCompatTextView tvUserName = ViewBindings.findChildViewById(view, id);
                                                            if (tvUserName != null) {
                                                                id = R.id.tv_vip;
                                                                AppCompatTextView tvVip = ViewBindings.findChildViewById(view, id);
                                                                if (tvVip != null) {
                                                                    id = R.id.user_info_container;
                                                                    ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(view, id);
                                                                    if (layoutUserInfo != null) {
                                                                        // The guideline, the three ConstraintLayouts and
                                                                        // iv_buy_vip, iv_count and iv_invite must exist for
                                                                        // the method to get this far, but they are not
                                                                        // passed into the binding.
                                                                        binding = new FragmentMineBinding(root, btnBuyVip, ivAvatar, ivVip, root, tvBuyVip, tvCopyId, tvCount, tvId, tvShare, tvUserName, tvVip);
                                                                        // 页面加载时获取用户
                                                                        UserSession session = AppHelper.getUserSession();
                                                                        UserInfo user = null;
                                                                        if (session != null)
                                                                            user = session.getUserInfo();
                                                                        // The value is set before the observer is attached.
                                                                        // LiveData hands its latest value to a new observer
                                                                        // once the owner is started, so the observer still
                                                                        // receives this initial user.
                                                                        getViewModel().userInfo.setValue(user);
                                                                        // 观察用户
                                                                        MainViewModel viewModel = getViewModel();
                                                                        // The view lifecycle owner is used instead of the
                                                                        // fragment, so the observer is removed when the view
                                                                        // is destroyed, at the same point that binding
                                                                        // becomes null.
                                                                        LifecycleOwner owner = getViewLifecycleOwner();
                                                                        ResultHandler handler = new ResultHandler(3, this);
                                                                        ConsumerWrapper consumer = new ConsumerWrapper(handler, 4);
                                                                        // The ConsumerWrapper around the ResultHandler is
                                                                        // the callback that runs on each userInfo change
                                                                        // while the view is active.
                                                                        viewModel.userInfo.observe(owner, consumer);
                                                                        // The field is copied to a local so that every
                                                                        // listener below is attached to the same binding
                                                                        // instance.
                                                                        FragmentMineBinding binding = this.binding;
                                                                        // All six click listeners share the
                                                                        // MineClickListener class and receive this fragment.
                                                                        // They differ only by the integer 0 to 5, which
                                                                        // chooses what each one does.
                                                                        MineClickListener avatarListener = new MineClickListener(this, 0);
                                                                        binding.ivAvatar.setOnClickListener(avatarListener);
                                                                        MineClickListener userNameListener = new MineClickListener(this, 1);
                                                                        binding.tvUserName.setOnClickListener(userNameListener);
                                                                        MineClickListener idListener = new MineClickListener(this, 2);
                                                                        binding.tvId.setOnClickListener(idListener);
                                                                        MineClickListener copyIdListener = new MineClickListener(this, 3);
                                                                        binding.tvCopyId.setOnClickListener(copyIdListener);
                                                                        MineClickListener buyVipListener = new MineClickListener(this, 4);
                                                                        binding.btnBuyVip.setOnClickListener(buyVipListener);
                                                                        // 下拉刷新
                                                                        // The refresh listener goes on the root, which is
                                                                        // the same object as binding.refreshLayout.
                                                                        ListenerDispatcher refreshListener = new ListenerDispatcher(17, this);
                                                                        binding.refreshLayout.setOnRefreshListener(refreshListener);
                                                                        MineClickListener shareListener = new MineClickListener(this, 5);
                                                                        binding.tvShare.setOnClickListener(shareListener);
                                                                        // The returned root is the inflated view itself,
                                                                        // already cast to SwipeRefreshLayout.
                                                                        return root;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached when any lookup from guide_line onward returned null. At this point id
        // holds the resource id of the view that failed.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException(
                "Missing required view with ID: ".concat(resourceName)
        );
    }
}
