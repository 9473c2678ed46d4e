/*
 * Login screen that inflates its own layout and binds six child views into a SixViewBinding.
 * onCreate then wires three click handlers and observes the view model's event stream. onCreate
 * reads binding straight after super.onCreate, so getContentView must have set binding before that
 * returns. The LoginViewModel is resolved lazily on its first getValue, so construction never
 * touches the view model store.
 */
package com.calmelin.ytj.ui.login;

import ui.base.BaseViewModel;
import ui.base.ToolbarActivity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SixViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;

import app.ui.handlers.ActivityViewModelFactory;
import app.ui.handlers.ConsumerWrapper;
import app.ui.handlers.LoginClickListener;
import app.ui.handlers.LoginViewModel;
import app.ui.handlers.ResultHandler;
import app.ui.handlers.StoreOwnerProvider;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.calmelin.ytj.R;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import wechat.ContentViewProvider;

import kotlin.jvm.internal.Reflection;

public final class LoginActivity extends ToolbarActivity implements ContentViewProvider {

    public static final int DEFAULT_INDEX = 0;

    public SixViewBinding binding;

    public final ViewModelLazy viewModel;

    public LoginActivity() {
        StoreOwnerProvider storeOwnerProvider = new StoreOwnerProvider(this, 0);
        // ViewModelLazy builds the view model only on the first getValue. The activity is not yet
        // attached when its constructor runs, so no store or factory is used here.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(LoginViewModel.class), new StoreOwnerProvider(this, 1), storeOwnerProvider, new ActivityViewModelFactory(this, 0));
    }

    @Override
    public final View getContentView() {
        // Inflated without a parent and not attached; the root is handed back to the caller
        // instead.
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        // Bind the layout's views; a missing one is reported by its resource name
        int id = R.id.app_icon;
        AppCompatImageView appIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appIcon != null) {
            id = R.id.btn_login;
            LinearLayoutCompat btnLogin = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
            if (btnLogin != null) {
                id = R.id.checkbox;
                MaterialCheckBox checkbox = (MaterialCheckBox) ViewBindings.findChildViewById(view, id);
                if (checkbox != null) {
                    id = R.id.tv_privacy;
                    AppCompatTextView tvPrivacy = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (tvPrivacy != null) {
                        id = R.id.tv_slogan;
                        AppCompatTextView tvSlogan = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (tvSlogan != null) {
                            id = R.id.tv_user_agreement;
                            AppCompatTextView tvUserAgreement = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (tvUserAgreement != null) {
                                this.binding = new SixViewBinding((ConstraintLayout) view, appIcon, btnLogin, checkbox,
                                        tvPrivacy, tvSlogan, tvUserAgreement, 2);
                                ConstraintLayout root = this.binding.getRoot();
                                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id still holds the ID that failed.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ((LinearLayoutCompat)this.binding.d).setOnClickListener(new LoginClickListener(this, 0));
        // This first getValue creates or retrieves the LoginViewModel for this activity.
        BaseViewModel loginViewModel = (LoginViewModel) this.viewModel.getValue();
        ConsumerWrapper consumerWrapper = new ConsumerWrapper(new ResultHandler(0, this), 0);
        // The activity is the lifecycle owner, so events reach the handler only while the activity
        // is started, and the observer is removed on destroy.
        loginViewModel.eventLiveData.observe(this, consumerWrapper);
        ((AppCompatTextView)this.binding.f).setOnClickListener(new LoginClickListener(this, 1));
        ((AppCompatTextView)this.binding.h).setOnClickListener(new LoginClickListener(this, 2));
    }
}
