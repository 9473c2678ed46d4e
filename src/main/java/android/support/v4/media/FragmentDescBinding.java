package android.support.v4.media;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's view binding of fragment_desc: b the copy button, c the guide line, d the empty image,
 * e the copy label, g the description, h the empty tip.
 */
public final class FragmentDescBinding {

    public final ConstraintLayout a;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View g;
    public final View h;

    public FragmentDescBinding(ConstraintLayout root, View b, View c, View d, View e, View g, View h) {
        this.a = root;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.g = g;
        this.h = h;
    }
}
