/*
 * Click handler for the base PrivacyDialog's buttons, told apart by an action number:
 * PrivacyDialog wires 0 to the cancel view and 1 to the confirm view. Each tap dismisses the
 * dialog when isSecondConfirm is set, then notifies the dialog's listener, which must be a
 * DialogActionListener because it is cast to one.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements View.OnClickListener {
  public final int action;
  public final PrivacyDialog dialog;

  public DialogButtonListener(PrivacyDialog privacyDialog, int i) {
    this.action = i;
    this.dialog = privacyDialog;
  }

  @Override
  public final void onClick(View view) {
    int i = this.action;
    final PrivacyDialog privacyDialog = this.dialog;
    // Any action other than 0 counts as confirm.
    switch (i) {
      case 0:
        Intrinsics.checkNotNullParameter(privacyDialog, "this$0");
        // When isSecondConfirm is false the dialog stays open, and closing it is left to the
        // listener.
        if (privacyDialog.isSecondConfirm) {
          privacyDialog.dismiss();
        }
        DialogActionListener dialogActionListener = (DialogActionListener) privacyDialog.listener;
        if (dialogActionListener != null) {
          dialogActionListener.onCancel(privacyDialog);
          return;
        }
        return;
      default:
        Intrinsics.checkNotNullParameter(privacyDialog, "this$0");
        if (privacyDialog.isSecondConfirm) {
          privacyDialog.dismiss();
        }
        DialogActionListener confirmListener = (DialogActionListener) privacyDialog.listener;
        if (confirmListener != null) {
          confirmListener.onConfirm(privacyDialog);
          return;
        }
        return;
    }
  }
}
