/*
 * Stores a settings switch change in both the in-memory UserSession flag and the "normal_data"
 * shared preferences. Type 0 uses the auto_save flag and key; every other type uses auto_clip. The
 * session flag is compared first, so a callback with an unchanged value writes nothing. If there
 * is no session, the change is not stored.
 */
package account.info;

import android.content.Context;
import android.widget.CompoundButton;

import com.calmelin.ytj.ui.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

import session.UserSession;

/**
 * Persists the auto-save (type 0) or auto-clip (other types) switch of the settings screen.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final int type;

    public SettingsSwitchListener(int type) {
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (type) {
            case 0: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                UserSession userSession = AppHelper.getUserSession();
                // The flag is updated before the context check below. If the session has no
                // context, the memory value has already changed when the check throws.
                if (userSession != null && userSession.autoSave != isChecked) {
                    userSession.autoSave = isChecked;
                    Context context = userSession.context;
                    Intrinsics.checkNotNull(context);
                    // Mode 0 is Context.MODE_PRIVATE. apply updates the in-memory preferences at
                    // once and writes to disk in the background.
                    context.getSharedPreferences("normal_data", 0)
                            .edit()
                            .putBoolean("auto_save", isChecked)
                            .apply();
                }
                return;
            }
            default: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                UserSession userSession = AppHelper.getUserSession();
                // This is the same compare-then-store order as the auto_save branch, applied to
                // the auto_clip flag and key.
                if (userSession != null && userSession.autoClip != isChecked) {
                    userSession.autoClip = isChecked;
                    Context context = userSession.context;
                    Intrinsics.checkNotNull(context);
                    context.getSharedPreferences("normal_data", 0)
                            .edit()
                            .putBoolean("auto_clip", isChecked)
                            .apply();
                }
                return;
            }
        }
    }
}
