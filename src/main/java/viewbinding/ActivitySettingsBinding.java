/*
 * Holds the settings screen's views as final fields, each assigned once in the constructor from
 * the argument of the same name, with the LinearLayoutCompat as root. Nothing here looks views up,
 * so the code that builds it must pass them in the declared order. Nine arguments share
 * AppCompatTextView and two share SwitchMaterial, so a swapped pair compiles yet binds the wrong
 * view.
 */
package viewbinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * View binding of activity_settings.
 */
public final class ActivitySettingsBinding {

    public final LinearLayoutCompat root;
    public final SwitchMaterial switchClip;
    public final SwitchMaterial switchSave;
    public final AppCompatTextView tvAbout;
    public final AppCompatTextView tvAccCan;
    public final AppCompatTextView tvAutoClip;
    public final AppCompatTextView tvAutoClipDesc;
    public final AppCompatTextView tvAutoSave;
    public final AppCompatTextView tvAutoSaveDesc;
    public final AppCompatTextView tvPrivacy;
    public final AppCompatTextView tvSignOut;
    public final AppCompatTextView tvUserAgreement;

    /**
     * Nothing is checked for null: a missing view is stored as null and fails only when its field
     * is used.
     */
    public ActivitySettingsBinding(LinearLayoutCompat root, SwitchMaterial switchClip, SwitchMaterial switchSave,
                                   AppCompatTextView tvAbout, AppCompatTextView tvAccCan, AppCompatTextView tvAutoClip,
                                   AppCompatTextView tvAutoClipDesc, AppCompatTextView tvAutoSave,
                                   AppCompatTextView tvAutoSaveDesc, AppCompatTextView tvPrivacy,
                                   AppCompatTextView tvSignOut, AppCompatTextView tvUserAgreement) {
        this.root = root;
        this.switchClip = switchClip;
        this.switchSave = switchSave;
        this.tvAbout = tvAbout;
        this.tvAccCan = tvAccCan;
        this.tvAutoClip = tvAutoClip;
        this.tvAutoClipDesc = tvAutoClipDesc;
        this.tvAutoSave = tvAutoSave;
        this.tvAutoSaveDesc = tvAutoSaveDesc;
        this.tvPrivacy = tvPrivacy;
        this.tvSignOut = tvSignOut;
        this.tvUserAgreement = tvUserAgreement;
    }
}
