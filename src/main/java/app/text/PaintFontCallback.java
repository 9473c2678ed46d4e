package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import dispatch.CommonUtils;

public final class PaintFontCallback extends CommonUtils {

  public final TextAppearance textAppearance;

  public final TextPaint paint;

  public final Context context;

  public final CommonUtils callback;

  public PaintFontCallback(
    TextAppearance textAppearance,
    Context context,
    TextPaint paint,
    CommonUtils callback
  ) {
    this.textAppearance = textAppearance;
    this.context = context;
    this.paint = paint;
    this.callback = callback;
  }

  /**
   * The paint is updated before the wrapped callback runs, so the callback already sees the new
   * typeface.
   */
  @Override
  public void onFontResolved(Typeface typeface, boolean fontResolvedSynchronously) {
    textAppearance.applyTypeface(context, paint, typeface);
    callback.onFontResolved(typeface, fontResolvedSynchronously);
  }

  /**
   * On failure the paint keeps whatever typeface was applied before the load started.
   */
  @Override
  public void onFontRetrievalFailed(int reason) {
    callback.onFontRetrievalFailed(reason);
  }
}
