/*
 * Callbacks that a base PrivacyDialog's buttons deliver through DialogButtonListener, one for a
 * cancel tap and one for a confirm tap.
 */
package app.dialog;

public interface DialogActionListener {
    void onCancel(PrivacyDialog dialog);

    void onConfirm(PrivacyDialog dialog);
}
