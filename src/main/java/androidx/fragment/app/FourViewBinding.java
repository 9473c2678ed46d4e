/*
 * Keeps the root and four views of one inflated layout in public final fields that are set once.
 * Callers must know which layout built the binding to know what c to f hold.
 */
package androidx.fragment.app;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's view binding of a ConstraintLayout root with four views, in the order of the
 * constructor: kind 1 activity_about (icon, app name, info, version), kind 2 dialog_privacy_tip
 * (agree, disagree, content, title).
 */
public final class FourViewBinding {

    public final ConstraintLayout root;
    public final View c;
    public final View d;
    public final View e;
    public final View f;

    /**
     * kind is accepted but neither stored nor read, so both layouts put their views into c to f in
     * argument order.
     */
    public FourViewBinding(ConstraintLayout root, View c, View d, View e, View f, int kind) {
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
