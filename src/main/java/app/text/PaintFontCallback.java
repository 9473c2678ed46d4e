/*
 * Used by TextAppearance.applyFontToPaint. When the asynchronously requested font arrives, it is
 * applied to the same TextPaint, replacing the fallback applied earlier, and then the caller's
 * callback is told.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {

  public final TextAppearance textAppearance;

  public final TextPaint paint;

  public final Context context;

  public final TextAppearanceFontCallback callback;

  public PaintFontCallback(
    TextAppearance textAppearance,
    Context context,
    TextPaint paint,
    TextAppearanceFontCallback callback
  ) {
    this.textAppearance = textAppearance;
    this.context = context;
    this.paint = paint;
    this.callback = callback;
  }

  @Override
  public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
    textAppearance.applyTypeface(context, paint, typeface);
    callback.onFontRetrieved(typeface, fontResolvedSynchronously);
  }

  @Override
  public void onFontRetrievalFailed(int reason) {
    // On failure the paint is left with the fallback typeface that was already applied.
    callback.onFontRetrievalFailed(reason);
  }
}
