/*
 * Builds the settings screen. getContentView inflates activity_settings, checks that each required
 * child exists and stores them in ActivitySettingsBinding. onCreate then sets up that binding: the
 * sign-out and account-cancel rows are shown only when the session has a user, and the two
 * switches start from the session's autoClip and autoSave flags before their listeners are
 * attached. Each row gets a SettingsItemClickListener, and the about, privacy and agreement rows
 * share one arrow drawable.
 */
package com.calmelin.ytj.ui.settings;

import ui.base.ToolbarActivity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.UserInfo;

import viewbinding.ActivitySettingsBinding;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import account.info.SettingsItemClickListener;
import account.info.SettingsSwitchListener;

import helper.AppHelper;

import session.UserSession;

public final class SettingsActivity extends ToolbarActivity {

    public static final int INITIAL_VALUE = 0;

    /**
     * Assigned in getContentView. onCreate reads it right after super.onCreate, so getContentView
     * must already have run by that point.
     */
    public ActivitySettingsBinding binding;

    @Override
    public final View getContentView() {
        // A null parent means the root's layout params are not resolved against any container
        // during inflation.
        View view =
                getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        // id is updated before each lookup so that the throw after the nesting names the view that
        // was missing. For example, if tv_privacy is absent, the message uses R.id.tv_privacy.
        int id = R.id.switch_clip;
        SwitchMaterial switchAutoClip = ViewBindings.findChildViewById(view, id);
        if (switchAutoClip != null) {
            id = R.id.switch_save;
            SwitchMaterial switchAutoDownload = ViewBindings.findChildViewById(view, id);
            if (switchAutoDownload != null) {
                id = R.id.tv_about;
                AppCompatTextView tvAbout = ViewBindings.findChildViewById(view, id);
                if (tvAbout != null) {
                    id = R.id.tv_acc_can;
                    AppCompatTextView tvAccCan = ViewBindings.findChildViewById(view, id);
                    if (tvAccCan != null) {
                        id = R.id.tv_auto_clip;
                        AppCompatTextView tvAutoClip = ViewBindings.findChildViewById(view, id);
                        if (tvAutoClip != null) {
                            id = R.id.tv_auto_clip_desc;
                            AppCompatTextView tvAutoClipDesc = ViewBindings.findChildViewById(view, id);
                            if (tvAutoClipDesc != null) {
                                id = R.id.tv_auto_save;
                                AppCompatTextView tvAutoDownload = ViewBindings.findChildViewById(view, id);
                                if (tvAutoDownload != null) {
                                    id = R.id.tv_auto_save_desc;
                                    AppCompatTextView tvAutoDownloadDesc = ViewBindings.findChildViewById(view, id);
                                    if (tvAutoDownloadDesc != null) {
                                        id = R.id.tv_privacy;
                                        AppCompatTextView tvPrivacy = ViewBindings.findChildViewById(view, id);
                                        if (tvPrivacy != null) {
                                            id = R.id.tv_sign_out;
                                            AppCompatTextView tvSignOut = ViewBindings.findChildViewById(view, id);
                                            if (tvSignOut != null) {
                                                id = R.id.tv_user_agreement;
                                                AppCompatTextView tvUserAgreement = ViewBindings.findChildViewById(view, id);
                                                if (tvUserAgreement != null) {
                                                    // This assumes the root of activity_settings is a
                                                    // LinearLayoutCompat, and any other root type throws
                                                    // ClassCastException.
                                                    binding = new ActivitySettingsBinding((LinearLayoutCompat) view, switchAutoClip, switchAutoDownload, tvAbout, tvAccCan, tvAutoClip, tvAutoClipDesc, tvAutoDownload, tvAutoDownloadDesc, tvPrivacy, tvSignOut, tvUserAgreement);
                                                    LinearLayoutCompat root = (LinearLayoutCompat) binding.root;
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
        // Reached only when one of the lookups returned null, with id still set to the resource
        // that failed.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void updateAccountViews() {
        // A missing session and a session without a user both lead to the logged-out branch.
        UserSession session = AppHelper.getUserSession();
        UserInfo userInfo = null;
        if (session != null)
            userInfo = session.getUserInfo();
        ActivitySettingsBinding binding = this.binding;
        if (userInfo == null) {
            // GONE removes the rows from the layout so they take up no space. Both rows are always
            // switched together.
            binding.tvSignOut.setVisibility(View.GONE);
            binding.tvAccCan.setVisibility(View.GONE);
        } else {
            binding.tvSignOut.setVisibility(View.VISIBLE);
            binding.tvAccCan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on binding being non-null here, because updateAccountViews dereferences it
        // without a check.
        updateAccountViews();
        ActivitySettingsBinding binding = this.binding;
        SettingsItemClickListener clickListener = new SettingsItemClickListener(this, 0);
        binding.tvSignOut.setOnClickListener(clickListener);
        SettingsItemClickListener listener = new SettingsItemClickListener(this, 1);
        binding.tvAbout.setOnClickListener(listener);
        // Both flags default to false when there is no session, and they are otherwise read
        // directly from the session's fields.
        boolean saveEn = false;
        UserSession session = AppHelper.getUserSession();
        if (session != null)
            saveEn = session.autoSave;
        boolean clipEn = false;
        if (session != null)
            clipEn = session.autoClip;
        // The checked state is set before the change listeners are attached, so setting the
        // initial values does not trigger SettingsSwitchListener.
        binding.switchClip.setChecked(clipEn);
        binding.switchSave.setChecked(saveEn);
        binding.switchSave.setOnCheckedChangeListener(new SettingsSwitchListener(0));
        binding.switchClip.setOnCheckedChangeListener(new SettingsSwitchListener(1));
        // 箭头图标
        Resources res = getResources();
        int id = R.drawable.arrow;
        // getDrawable can return null. In that case the bounds step is skipped and the null passed
        // to setCompoundDrawables leaves the rows without a right-side drawable.
        Drawable arrow = ResourcesCompat.getDrawable(res, id, null);
        if (arrow != null) {
            // setCompoundDrawables draws using the drawable's own bounds and not its intrinsic
            // size, so without this call the arrow would have no size. The bounds are 32dp on each
            // side, converted through AppHelper.dpToPx.
            arrow.setBounds(
                    0, 0,
                    AppHelper.dpToPx(32, this),
                    AppHelper.dpToPx(32, this)
            );
        }
        // The same Drawable instance goes to three views, so they share one set of bounds and one
        // drawable state.
        binding.tvAbout.setCompoundDrawables(null, null, arrow, null);
        binding.tvPrivacy.setCompoundDrawables(null, null, arrow, null);
        binding.tvUserAgreement.setCompoundDrawables(null, null, arrow, null);
        // Each row gets its own SettingsItemClickListener, and the second argument differs for
        // each one (0 to 4): 2 opens the user agreement, 3 the privacy policy.
        SettingsItemClickListener privacyListener = new SettingsItemClickListener(this, 3);
        binding.tvPrivacy.setOnClickListener(privacyListener);
        SettingsItemClickListener agreementListener = new SettingsItemClickListener(this, 2);
        binding.tvUserAgreement.setOnClickListener(agreementListener);
        SettingsItemClickListener accountCancelListener = new SettingsItemClickListener(this, 4);
        binding.tvAccCan.setOnClickListener(accountCancelListener);
    }
}
