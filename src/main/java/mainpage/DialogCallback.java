/*
 * Only stores the MainActivity given to it; it has no behavior of its own.
 */
package mainpage;

import com.calmelin.ytj.ui.main.MainActivity;

/**
 * The listener of the first-launch privacy tip: PrivacyDialogClickListener runs the agreement and
 * refusal steps on this activity.
 */
public final class DialogCallback {

    public final MainActivity activity;

    public DialogCallback(MainActivity activity) {
        this.activity = activity;
    }
}
