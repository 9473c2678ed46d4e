/*
 * Shows the about screen: getContentView inflates activity_about, looks up four required child
 * views and builds the binding, then onCreate writes the version text into it. onCreate reads the
 * binding right after super.onCreate, so it relies on getContentView having run during that call.
 */
package com.calmelin.ytj.ui.about;

import ui.base.ToolbarActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FourViewBinding;

import com.calmelin.ytj.R;

import androidx.viewbinding.ViewBindings;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * 关于界面
 */

public final class AboutActivity extends ToolbarActivity {

    /**
     * Set only by getContentView; stays null if that method has not run.
     */
    public FourViewBinding binding;

    @Override
    public final View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // id always holds the last ID looked up, so when a lookup returns null the exception names
        // that missing view; for example, a missing tv_info stops the chain with id equal to
        // R.id.tv_info.
        int id = R.id.app_icon;
        AppCompatImageView appIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appIcon != null) {
            id = R.id.tv_app_name;
            AppCompatTextView tvAppName = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvAppName != null) {
                id = R.id.tv_info;
                AppCompatTextView tvInfo = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (tvInfo != null) {
                    id = R.id.tv_version;
                    AppCompatTextView tvVersion = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (tvVersion != null) {
                        // The cast assumes the layout root is a ConstraintLayout; another root
                        // type would throw ClassCastException.
                        binding = new FourViewBinding((ConstraintLayout) view, appIcon, tvAppName, tvInfo, tvVersion, 1);
                        ConstraintLayout root = binding.getRoot();
                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                        return root;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        String versionName;
        // The two literals differ, so the comparison is false and the plain version name is used.
        if (TextUtils.equals("release", "debug")) {
            versionName = "2.0.1  debug";
        } else {
            versionName = "2.0.1";
        }
        TextView textView = (AppCompatTextView) binding.f;
        String versionTemplate = getString(R.string.version_text, versionName);
        Intrinsics.checkNotNullExpressionValue(versionTemplate, "getString(R.string.version_text, versionName)");
        // getString has already put the version name into the template, so this format call
        // supplies no further arguments.
        String versionText = String.format(versionTemplate, Arrays.copyOf(new Object[0], 0));
        Intrinsics.checkNotNullExpressionValue(versionText, "format(format, *args)");
        textView.setText(versionText);
    }

}
