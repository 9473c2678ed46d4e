/*
 * Main screen that hosts three tabs in one fragment container and drives startup work through
 * MainViewModel. onCreate copies configuration from resources into the view model and recovers the
 * tab fragments by tag. It then restores the selected tab from the saved bundle or shows home, and
 * subscribes to three LiveData streams. If the session still has the privacy tip pending it shows
 * a PrivacyDialog; otherwise it loads user status and info, registers the WeChat API and launches
 * an agreement request. onSaveInstanceState and onCreate share the bottom_nav_index key, and
 * onStart repeats the user loads when the application asks for a refresh.
 */
package com.calmelin.ytj.ui.main;

import ui.base.BaseActivity;
import ui.base.BaseViewModel;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SixViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBindings;

import app.dialog.PrivacyDialog;

import app.ui.handlers.ActivityViewModelFactory;
import app.ui.handlers.ConsumerWrapper;
import app.ui.handlers.StoreOwnerProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calmelin.ytj.BaseApplication;
import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.main.history.HistoryFragment;
import com.calmelin.ytj.ui.main.home.HomeFragment;
import com.calmelin.ytj.ui.main.mine.MineFragment;

import mainpage.AgreementSuspendBlock;
import mainpage.DialogCallback;
import mainpage.MainObserver;
import mainpage.MainViewModel;
import mainpage.StartupLoader;
import mainpage.UserInfoRequest;

import app.media.ListenerDispatcher;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import clicks.ClickListener;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

import wechat.WxApiHolder;
import wechat.WxRefreshReceiver;

import session.UserSession;

import kotlin.jvm.internal.Reflection;

public final class MainActivity extends BaseActivity {

    public static final int DEFAULT_TAB = 0;

    /**
     * Each tab fragment is created on its first show or recovered by tag in onCreate. A null one
     * has never been added, and showTab skips it when hiding.
     */
    public Fragment homeFragment;

    public Fragment historyFragment;

    public Fragment mineFragment;

    public boolean initialized;

    /**
     * The WeChat refresh receiver registered by registerWeChatApi, unregistered in onDestroy.
     */
    public WxRefreshReceiver wxRefreshReceiver;

    public SixViewBinding binding;

    public final ViewModelLazy viewModel;

    public MainActivity() {
        StoreOwnerProvider storeOwnerProvider = new StoreOwnerProvider(this, 2);
        // Resolved lazily on first getValue, and every later call, including getViewModel, returns
        // the same cached MainViewModel.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new StoreOwnerProvider(this, 3), storeOwnerProvider, new ActivityViewModelFactory(this, 1));
    }

    @Override
    public final View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Bind the layout's views; a missing one is reported by its resource name
        int id = R.id.action_bar;
        ConstraintLayout actionBar = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (actionBar != null) {
            // The inflated view is itself the root ConstraintLayout, so it is cast rather than
            // looked up, and it is passed to the binding twice.
            ConstraintLayout root = (ConstraintLayout) view;
            id = R.id.fragment_container_view;
            FrameLayout fragmentContainerView = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (fragmentContainerView != null) {
                id = R.id.iv_setting;
                AppCompatImageView ivSetting = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (ivSetting != null) {
                    id = R.id.nav_view;
                    BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(view, id);
                    if (navView != null) {
                        id = R.id.tv_title;
                        AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (tvTitle != null) {
                            this.binding = new SixViewBinding(root, actionBar, root, fragmentContainerView, ivSetting, navView,
                                    tvTitle, 3);
                            ConstraintLayout rootLayout = this.binding.getRoot();
                            Intrinsics.checkNotNullExpressionValue(rootLayout, "binding.root");
                            return rootLayout;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Launches StartupLoader in the activity's lifecycle scope, so it is cancelled when the
     * activity is destroyed. It returns early if the session has the privacy tip pending, or if a
     * session exists but is not logged in. A null session passes both checks, so the loader still
     * runs. For example, a session with showPrivacyTip false and loggedIn true launches the
     * loader.
     */
    public final void loadUserStatus() {
        UserSession userSession = AppHelper.getUserSession();
        boolean privacyPending = false;
        if (userSession != null && userSession.showPrivacyTip) {
            privacyPending = true;
        }
        if (privacyPending) {
            return;
        }
        if (userSession != null && !userSession.loggedIn) {
            return;
        }
        BuildersKt.launch(LifecycleKt.getCoroutineScope(getLifecycle()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new StartupLoader(this));
    }

    /**
     * Returns the same cached instance as viewModel.getValue(), typed as MainViewModel.
     */
    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel.getValue();
    }

    /**
     * Does nothing when AppHelper has no WxApiHolder. Otherwise it creates the WeChat API into the
     * holder and registers the app ID with it. It then listens for WeChat's refresh broadcast
     * through a receiver built with the holder and the app ID.
     */
    public final void registerWeChatApi() {
        WxApiHolder wxApiHolder = AppHelper.getWxApiHolder();
        if (wxApiHolder != null) {
            String appId = getString(R.string.wx_app_id);
            Intrinsics.checkNotNullExpressionValue(appId, "context.getString(R.string.wx_app_id)");
            wxApiHolder.api = WXAPIFactory.createWXAPI(this, appId, true);
            IWXAPI iwxapi = wxApiHolder.api;
            if (iwxapi != null) {
                iwxapi.registerApp(appId);
            }
            // From API 33 Context.RECEIVER_EXPORTED is passed explicitly, as the broadcast comes
            // from another app; older releases have no flags overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(wxRefreshReceiver = new WxRefreshReceiver(wxApiHolder, appId, 0), new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(wxRefreshReceiver = new WxRefreshReceiver(wxApiHolder, appId, 1), new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
            }
        }
    }

    /**
     * Shows the home tab under the tag "home", titled with the app name; the settings icon stays
     * hidden.
     */
    public final void showHomeFragment() {
        if (this.homeFragment == null) {
            this.homeFragment = new HomeFragment();
        }
        showTab(this.homeFragment, "home", R.string.app_name, View.GONE);
    }

    /**
     * Shows the history tab, added under the tag "history" on first use; the settings icon stays
     * hidden.
     */
    public final void showHistoryFragment() {
        if (this.historyFragment == null) {
            this.historyFragment = new HistoryFragment();
        }
        showTab(this.historyFragment, "history", R.string.title_history, View.GONE);
    }

    /**
     * Shows the mine tab under the tag "mine", with the settings icon.
     */
    public final void showMineFragment() {
        if (this.mineFragment == null) {
            this.mineFragment = new MineFragment();
        }
        showTab(this.mineFragment, "mine", R.string.title_mine, View.VISIBLE);
    }

    /**
     * Adds tab under tag on first use and shows it afterwards, hides the other tabs that were
     * added, and sets the title and the settings icon's visibility.
     */
    private void showTab(Fragment tab, String tag, int title, int settingsVisibility) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adding on first use places the fragment in the container under tag, which is the name
        // onCreate's findFragmentByTag looks up after recreation. A fragment that is already added
        // is only shown again, so it keeps its state.
        if (!tab.isAdded()) {
            transaction.add(R.id.fragment_container_view, tab, tag);
        } else {
            transaction.show(tab);
        }
        // Hides every other added tab in the same transaction, so exactly one tab is visible once
        // it commits. Tabs that were never created are null and are skipped.
        for (Fragment other : new Fragment[]{this.homeFragment, this.historyFragment, this.mineFragment}) {
            if (other != null && other != tab && other.isAdded()) {
                transaction.hide(other);
            }
        }
        // commit is asynchronous, so the title and icon below change at once, before the
        // transaction runs.
        transaction.commit();
        ((AppCompatTextView) this.binding.h).setText(title);
        ((AppCompatImageView) this.binding.f).setVisibility(settingsVisibility);
    }

    /**
     * Runs only when a session exists and holds user info. It launches UserInfoRequest on the IO
     * dispatcher in the view model's scope, so the request outlives a configuration change of this
     * activity but ends when the view model is cleared.
     */
    public final void loadUserInfo() {
        UserInfo userInfo;
        UserSession userSession = AppHelper.getUserSession();
        if (userSession != null) {
            userInfo = userSession.getUserInfo();
        } else {
            userInfo = null;
        }
        if (userInfo != null) {
            MainViewModel mainViewModel = getViewModel();
            BuildersKt.launch(ViewModelKt.getViewModelScope(mainViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new UserInfoRequest(userInfo, mainViewModel));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("MainActivity", "onCreate: ");
        // binding is read right after super.onCreate, so getContentView must have set it by then.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) this.binding.g;
        ((MainViewModel) this.viewModel.getValue()).buglySecret = getString(R.string.bugly_secret);
        // buglySecret and userType are both stored in the view model before any request below is
        // launched.
        Resources resources = getResources();
        ((MainViewModel) this.viewModel.getValue()).userType = resources.getInteger(R.integer.user_type);
        // After a recreation the fragment manager restores the tab fragments itself, but these
        // fields start out null. Looking the fragments up by tag lets showTab show or hide the
        // restored instances instead of adding duplicates.
        if (this.homeFragment == null) {
            this.homeFragment = getSupportFragmentManager().findFragmentByTag("home");
        }
        if (this.historyFragment == null) {
            this.historyFragment = getSupportFragmentManager().findFragmentByTag("history");
        }
        if (this.mineFragment == null) {
            this.mineFragment = getSupportFragmentManager().findFragmentByTag("mine");
        }

        // Registered before the restore below, so the restored tab shows its own title and icon.
        bottomNavigationView.setOnItemSelectedListener(new ListenerDispatcher(16, this));
        // The saved index picks the tab: 0 is home, 1 is history and any other value is mine, so a
        // stored 2 selects navigation_mine. A fresh start with no bundle shows home directly.
        if (bundle != null) {
            int i = bundle.getInt("bottom_nav_index", 0);
            if (i == 0) {
                ((BottomNavigationView)this.binding.g).setSelectedItemId(R.id.navigation_home);
            } else if (i != 1) {
                ((BottomNavigationView)this.binding.g).setSelectedItemId(R.id.navigation_mine);
            } else {
                ((BottomNavigationView)this.binding.g).setSelectedItemId(R.id.navigation_history);
            }
        } else {
            showHomeFragment();
        }
        BaseViewModel baseViewModel = getViewModel();
        // eventLiveData, updateLiveData and resultLiveData each get their own MainObserver. All
        // three are tied to this activity's lifecycle, so they stop on destroy.
        MainObserver mainObserver = new MainObserver(this, 0);
        ConsumerWrapper consumerWrapper = new ConsumerWrapper(mainObserver, 1);
        baseViewModel.eventLiveData.observe(this, consumerWrapper);
        MainViewModel mainViewModel = getViewModel();
        MainObserver updateObserver = new MainObserver(this, 1);
        mainViewModel.updateLiveData.observe(this, new ConsumerWrapper(updateObserver, 1));
        ((AppCompatImageView)this.binding.f).setOnClickListener(new ClickListener(6, this));
        // While the privacy tip is pending, none of the loads, the WeChat registration or the
        // agreement request run here. Instead, the dialog gets a DialogCallback as its listener,
        // set before show.
        UserSession userSession = AppHelper.getUserSession();
        if (userSession != null && userSession.showPrivacyTip) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this, 1);
            privacyDialog.listener = new DialogCallback(this);
            privacyDialog.show();
        } else {
            loadUserStatus();
            loadUserInfo();
            registerWeChatApi();
            // Uses the same IO launch in the view model scope as loadUserInfo.
            BuildersKt.launch(ViewModelKt.getViewModelScope(mainViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new AgreementSuspendBlock(201, mainViewModel));
        }
        // resultLiveData is subscribed on both branches, after either the dialog or the loads.
        MainObserver resultObserver = new MainObserver(this, 2);
        mainViewModel.resultLiveData.observe(this, new ConsumerWrapper(resultObserver, 1));
        getWindow().setNavigationBarColor(getColor(R.color.white));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // Tab index: 0 home, 1 history, 2 mine
        int i;
        // Any selection other than history or mine is saved as 0, which the restore in onCreate
        // treats as home.
        if (((BottomNavigationView)this.binding.g).getSelectedItemId() == R.id.navigation_history) {
            i = 1;
        } else {
            i = ((BottomNavigationView)this.binding.g).getSelectedItemId() == R.id.navigation_mine ? 2 : 0;
        }
        bundle.putInt("bottom_nav_index", i);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        Application application = getApplication();
        // The refresh applies only when the application is a BaseApplication with refreshOnStart
        // set; any other application class skips it.
        BaseApplication baseApplication = application instanceof BaseApplication ? (BaseApplication) application : null;
        boolean shouldRefresh = false;
        if (baseApplication != null && baseApplication.refreshOnStart) {
            shouldRefresh = true;
        }
        if (shouldRefresh) {
            // Called before super.onStart on every start while the flag stays set, including the
            // first start after onCreate.
            loadUserInfo();
            loadUserStatus();
        }
        super.onStart();
    }

    @Override
    public final void onDestroy() {
        // The field is null when registerWeChatApi did not register a receiver, for example when
        // AppHelper had no WxApiHolder. Unregistering a receiver that was never registered would
        // throw.
        if (wxRefreshReceiver != null) {
            unregisterReceiver(wxRefreshReceiver);
        }
        super.onDestroy();
    }
}
