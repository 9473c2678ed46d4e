/*
 * Draws its image clipped to a rectangle with 8dp rounded corners, and rebuilds the clip path from
 * the view's current size on every draw.
 */
package com.calmelin.ytj.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

public final class RoundImageView extends AppCompatImageView {

    public final RectF bounds;

    public final Path clipPath;

    public RoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.clipPath = new Path();
        this.bounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        float radius = AppHelper.dpToPx(8.0f, context);
        RectF rectF = this.bounds;
        // The rect is sized from getWidth and getHeight on each draw, so the clip follows resizes.
        // For a 100 by 60 view the rect runs from 0,0 to 100,60, with each corner rounded by 8dp
        // in pixels.
        rectF.set(0.0f, 0.0f, getWidth(), getHeight());
        Path path = this.clipPath;
        path.reset();
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
