package com.calmelin.ytj.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.d_2;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

/**
 * Text view that shows a 20dp circular spinner as its left compound drawable while loading, with
 * 4dp between spinner and text.
 */
public final class ProgressTextView extends AppCompatTextView {

    public boolean loading;

    public final CircularProgressDrawable progressDrawable;

    public ProgressTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        CircularProgressDrawable drawable = new CircularProgressDrawable(context);
        int size = AppHelper.dpToPx(20.0f, context);
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // current bounds; a drawable without bounds would not show.
        drawable.setBounds(0, 0, size, size);
        // Configure the spinner ring: trim range, stroke width and a single white color
        d_2 ring = drawable.a;
        ring.e = 0.0f;
        ring.f = 0.8f;
        drawable.invalidateSelf();
        float strokeWidth = AppHelper.dpToPx(1.0f, context);
        ring.h = strokeWidth;
        ring.b.setStrokeWidth(strokeWidth);
        drawable.invalidateSelf();
        ring.i = new int[]{-1};
        ring.a(0);
        ring.a(0);
        drawable.invalidateSelf();
        this.progressDrawable = drawable;
        setCompoundDrawablePadding(AppHelper.dpToPx(4.0f, context));
    }

    /**
     * Only records the flag; it neither shows nor stops the spinner.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void startLoading() {
        CircularProgressDrawable drawable = this.progressDrawable;
        if (drawable != null) {
            d_2 ring = drawable.a;
            // Resets the ring to the range set in the constructor before each start.
            ring.e = 0.0f;
            ring.f = 0.8f;
            drawable.invalidateSelf();
        }
        setCompoundDrawables(this.progressDrawable, null, null, null);
        CircularProgressDrawable drawable2 = this.progressDrawable;
        if (drawable2 != null) {
            drawable2.start();
        }
        this.loading = true;
    }

    /**
     * Clears every compound drawable, not only the spinner.
     */
    public final void stopLoading() {
        setCompoundDrawables(null, null, null, null);
        CircularProgressDrawable drawable = this.progressDrawable;
        if (drawable != null) {
            drawable.stop();
        }
        this.loading = false;
    }
}
