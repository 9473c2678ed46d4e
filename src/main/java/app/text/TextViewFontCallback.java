package app.text;

import android.graphics.Typeface;

import dispatch.CommonUtils;

/** Applies the retrieved typeface, or the fallback one when retrieval fails, unless updates are skipped. */
public final class TextViewFontCallback extends CommonUtils {public final com.bumptech.glide.c_2 holder;

  public final Typeface typeface;

  /**
   * Once true, both callbacks return without touching the view.
   */
  public boolean skipUpdate;

  public TextViewFontCallback(com.bumptech.glide.c_2 hr, Typeface tf) {
    typeface = tf;
    holder = hr;
  }

  /**
   * Failure still updates the view, using the typeface given at construction instead of a loaded
   * one.
   */
  @Override
  public void onFontRetrievalFailed(int retrieveReason) {
    if (!skipUpdate) {
      com.google.android.material.internal.b_2 textView = (com.google.android.material.internal.b_2) holder.b;
      if (textView.j(typeface)) {
        textView.h(false);
      }
    }
  }

  @Override
  public void onFontResolved(Typeface updatedTypeface, boolean fontResolvedSynchronously) {
    if (!skipUpdate) {
      com.google.android.material.internal.b_2 textView = (com.google.android.material.internal.b_2) holder.b;
      if (textView.j(updatedTypeface)) {
        textView.h(false);
      }
    }
  }
}
