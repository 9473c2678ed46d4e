/*
 * Shows text with an optional spinning progress ring drawn at its start. The constructor builds a
 * 20dp ring drawable once. startLoading attaches and starts the ring, and stopLoading detaches and
 * stops it. The public loading flag follows those two calls, while setLoading changes only the
 * flag and leaves the drawable alone.
 */
package com.calmelin.ytj.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

public final class ProgressTextView extends AppCompatTextView {

    public boolean loading;

    public final CircularProgressDrawable progressDrawable;

    public ProgressTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        CircularProgressDrawable drawable = new CircularProgressDrawable(context);
        int size = AppHelper.dpToPx(20.0f, context);
        // setCompoundDrawables sizes a drawable by its own bounds, not by its intrinsic size, so
        // the bounds must be set here before the ring is first attached.
        drawable.setBounds(0, 0, size, size);
        // Configure the spinner ring: trim range, stroke width and a single white color
        drawable.setStartEndTrim(0.0f, 0.8f);
        float strokeWidth = AppHelper.dpToPx(1.0f, context);
        drawable.setStrokeWidth(strokeWidth);
        drawable.setColorSchemeColors(-1);
        this.progressDrawable = drawable;
        setCompoundDrawablePadding(AppHelper.dpToPx(4.0f, context));
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void startLoading() {
        CircularProgressDrawable drawable = this.progressDrawable;
        if (drawable != null) {
            // Resets the trim to the constructor's 0 to 0.8 arc before starting, so each run
            // begins from the same sweep.
            drawable.setStartEndTrim(0.0f, 0.8f);
        }
        setCompoundDrawables(this.progressDrawable, null, null, null);
        CircularProgressDrawable drawable2 = this.progressDrawable;
        if (drawable2 != null) {
            drawable2.start();
        }
        this.loading = true;
    }

    public final void stopLoading() {
        setCompoundDrawables(null, null, null, null);
        CircularProgressDrawable drawable = this.progressDrawable;
        if (drawable != null) {
            drawable.stop();
        }
        this.loading = false;
    }
}
