package app.text;

import android.graphics.Typeface;

import dispatch.CommonUtils;

public final class CachingFontCallback extends CommonUtils {

  public final TextAppearance textAppearance;

  public final CommonUtils callback;

  public CachingFontCallback(TextAppearance textAppearance, CommonUtils callback) {
    super(0);
    this.textAppearance = textAppearance;
    this.callback = callback;
  }

  /**
   * Caches the styled typeface and marks it resolved, so later loadFont calls return it without
   * reloading.
   */
  @Override
  public void onFontRetrieved(Typeface typeface) {
    textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);

    textAppearance.fontResolved = true;
    callback.onFontResolved(textAppearance.typeface, false);
  }

  /**
   * Failure also marks the font resolved, so no retry happens and the fallback typeface stays.
   */
  @Override
  public void onFontRetrievalFailed(int reason) {
    textAppearance.fontResolved = true;
    callback.onFontRetrievalFailed(reason);
  }
}
