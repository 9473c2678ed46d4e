/*
 * Holds the root ConstraintLayout and six child views of one inflated layout as public final
 * fields, so callers reach each view directly instead of finding it by id. The constructor only
 * stores what it is given and does no lookup or null check, so the views must already come from
 * the inflated tree.
 */
package android.support.v4.media;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * The app's view binding of fragment_desc.
 */
public final class FragmentDescBinding {

    public final ConstraintLayout root;
    public final FrameLayout btnContainer;
    public final Guideline guideLine;
    public final AppCompatImageView ivEmpty;
    public final TextView tvCopy;
    public final AppCompatTextView tvDesc;
    public final AppCompatTextView tvTip;

    /**
     * Each argument goes into the field of the same name, so the order is fixed: swapping two
     * views of the same type, such as tvDesc and tvTip, would still compile but bind the wrong
     * views.
     */
    public FragmentDescBinding(ConstraintLayout root, FrameLayout btnContainer, Guideline guideLine,
                               AppCompatImageView ivEmpty, TextView tvCopy, AppCompatTextView tvDesc,
                               AppCompatTextView tvTip) {
        this.root = root;
        this.btnContainer = btnContainer;
        this.guideLine = guideLine;
        this.ivEmpty = ivEmpty;
        this.tvCopy = tvCopy;
        this.tvDesc = tvDesc;
        this.tvTip = tvTip;
    }
}
