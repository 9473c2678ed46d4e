/*
 * Keeps the loading dialog's views, so the dialog can show its root and change the text under the
 * spinner.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of dialog_loading: the root and the message under the spinner (tv_title).
 */
public final class DialogLoadingBinding {

    public final LinearLayout root;
    public final TextView message;

    public DialogLoadingBinding(LinearLayout root, TextView message) {
        this.root = root;
        this.message = message;
    }
}
