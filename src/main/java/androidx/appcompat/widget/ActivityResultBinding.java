package androidx.appcompat.widget;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's view binding of activity_result: b the link box, c the fragment container, d the input
 * row, e the tabs, f the parse button.
 */
public final class ActivityResultBinding {

    public final ConstraintLayout a;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;

    public ActivityResultBinding(ConstraintLayout root, View b, View c, View d, View e, View f) {
        this.a = root;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
