/*
 * Lets one class bind several six-view layouts: the constructor always puts the first view in c,
 * then uses kind to move the other five arguments into d to h. Code that uses a field has to know
 * which layout built the binding, because the same field holds different views in different
 * layouts.
 */
package androidx.appcompat.widget;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's view binding shared by several layouts, each a ConstraintLayout root with six views.
 * kind says which layout and in which fields its views land: 0 dialog_base, 2 activity_login,
 * 3 activity_main, 5 fragment_history and 6 fragment_pic (the constructor arguments follow the
 * layouts' ids in alphabetical order).
 */
public final class SixViewBinding {

    public final ConstraintLayout root;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;

    /**
     * dialog_base: button_divider, divider, tv_cancel, tv_confirm, tv_content, tv_title.
     */
    public SixViewBinding(ConstraintLayout root, View v1, View v2, View v3, View v4, View v5, View v6) {
        // Uses kind 0, so the arguments must come in the dialog order listed above.
        this(root, v1, v2, v3, v4, v5, v6, 0);
    }

    public SixViewBinding(ConstraintLayout root, View v1, View v2, View v3, View v4, View v5, View v6, int kind) {
        this.root = root;
        // Every layout puts its first argument in c, so c is set before the switch.
        this.c = v1;
        // All five fields are final, so Java requires every branch to set each of them exactly
        // once. A new case that leaves one out will not compile.
        switch (kind) {
            case 0:
                // c button divider, d cancel, e divider, f confirm, g content, h title
                d = v3;
                e = v2;
                f = v4;
                g = v5;
                h = v6;
                break;
            case 2:
                // c app icon, d login button, e agreement checkbox, f user agreement link,
                // g slogan, h privacy policy link
                d = v2;
                e = v3;
                f = v6;
                g = v5;
                h = v4;
                break;
            case 5:
            case 6:
                // c clear button / save button container, d empty tip, e guide line, f empty
                // image, g list, h description / save button
                d = v6;
                e = v2;
                f = v3;
                g = v4;
                h = v5;
                break;
            default:
                // activity_main: c action bar, d root, e fragment container, f settings icon,
                // g bottom navigation, h title
                d = v2;
                e = v3;
                f = v4;
                g = v5;
                h = v6;
                break;
        }
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
