/*
 * Forwards a font result to the ApplyFont holder given at construction. It fits wherever a
 * TextAppearanceFontCallback is expected, such as TextAppearance.loadFontAsync.
 */
package app.text;

import android.graphics.Typeface;

import com.google.android.material.resources.CancelableFontCallback;
import com.google.android.material.resources.TextAppearanceFontCallback;

/** Applies the retrieved typeface, or the fallback one when retrieval fails, unless updates are skipped. */
public final class TextViewFontCallback extends TextAppearanceFontCallback {public final CancelableFontCallback.ApplyFont holder;

  public final Typeface typeface;

  /**
   * Starts false, and nothing in this class changes it. Once it is set true from outside, both
   * callbacks ignore later results.
   */
  public boolean skipUpdate;

  public TextViewFontCallback(CancelableFontCallback.ApplyFont hr, Typeface tf) {
    typeface = tf;
    holder = hr;
  }

  @Override
  public void onFontRetrievalFailed(int retrieveReason) {
    if (!skipUpdate) {
      holder.apply(typeface);
    }
  }

  @Override
  public void onFontRetrieved(Typeface updatedTypeface, boolean fontResolvedSynchronously) {
    if (!skipUpdate) {
      holder.apply(updatedTypeface);
    }
  }
}
