/*
 * Receives the result of the asynchronous font request started by TextAppearance.loadFontAsync. It
 * stores the result on that TextAppearance and forwards it to the callback that was passed there.
 */
package app.text;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class CachingFontCallback extends ResourcesCompat.FontCallback {

  public final TextAppearance textAppearance;

  public final TextAppearanceFontCallback callback;

  public CachingFontCallback(TextAppearance textAppearance, TextAppearanceFontCallback callback) {
    this.textAppearance = textAppearance;
    this.callback = callback;
  }

  @Override
  public void onFontRetrieved(Typeface typeface) {
    // The retrieved font is restyled with the appearance's textStyle before it is stored, and it
    // is forwarded with fontResolvedSynchronously false.
    textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);

    textAppearance.fontResolved = true;
    callback.onFontRetrieved(textAppearance.typeface, false);
  }

  @Override
  public void onFontRetrievalFailed(int reason) {
    // On failure, the fallback typeface set earlier stays in place, and marking the font resolved
    // makes later loadFont calls return that fallback instead of retrying.
    textAppearance.fontResolved = true;
    callback.onFontRetrievalFailed(reason);
  }
}
