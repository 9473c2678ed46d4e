/*
 * Handles the buttons of the clipboard dialog on the result screen. Confirm shows the clipboard
 * text in the link box and sends that text to the view model's parse. Cancel does nothing.
 */
package clip;


import com.calmelin.ytj.ui.result.ResultActivity;

import app.dialog.DialogActionListener;
import app.dialog.PrivacyDialog;

/**
 * The "parse now" dialog of the clipboard check: confirm puts the clipboard text into the link box
 * and parses it. kind tells the dialogs apart and changes nothing.
 */
public final class ClipDialogCallback implements DialogActionListener {

    public final ResultActivity activity;
    public final String text;
    public final int kind;

    public ClipDialogCallback(ResultActivity activity, String text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void onConfirm(PrivacyDialog dialog) {
        // The box is filled first, so the user sees the link being parsed. parse then gets the
        // stored text directly rather than reading it back from the box.
        activity.binding.etResult.setText(text);
        activity.getViewModel().parse(text);
    }

    @Override
    public void onCancel(PrivacyDialog dialog) {
    }
}
