/*
 * Reads text attributes from a style resource once, then applies them to a TextPaint. The typeface
 * is resolved lazily: a font already cached by ResourcesCompat is used at once; otherwise a
 * fallback from the family name or typeface index is applied first, and the real font is requested
 * asynchronously, with CachingFontCallback storing it and PaintFontCallback reapplying it. The
 * fontResolved flag caches the outcome, so later loads return the stored typeface without another
 * lookup. Styles the chosen typeface lacks are faked on the paint.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearanceFontCallback;
import com.google.android.material.resources.TypefaceUtils;

public final class TextAppearance {

  private static final String TAG = "TextAppearance";

  public float textSize;
  public ColorStateList textColor;
  public final int fontFamilyResId;
  public final int textStyle;
  public final int typefaceIndex;
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final float letterSpacing;
  public final boolean hasLetterSpacing;

  public Typeface typeface;
  public final String fontFamily;

  /**
   * Once true, loadFont returns typeface as it is. It is set by loadFont, by loadFontAsync on its
   * no-resource and error paths, and by CachingFontCallback.
   */
  public boolean fontResolved = false;

  public TextAppearance(Context context, int id) {

    TypedArray a = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
    textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0);
    textColor = MaterialResources.getColorStateList(context, a, R.styleable.TextAppearance_android_textColor);
    MaterialResources.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorHint);
    MaterialResources.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorLink);

    textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
    // Defaults to 1 when the attribute is absent, which resolveFallbackTypeface maps to sans
    // serif.
    typefaceIndex = a.getInt(R.styleable.TextAppearance_android_typeface, 1);

    // The app fontFamily attribute wins over android:fontFamily when both are present. The same
    // index supplies a resource ID, which is 0 when the value is not a reference, and the raw
    // string used as a family name.
    int fontFamilyIndex =
      a.hasValue(R.styleable.TextAppearance_fontFamily)
        ? R.styleable.TextAppearance_fontFamily
        : R.styleable.TextAppearance_android_fontFamily;

    fontFamilyResId = a.getResourceId(fontFamilyIndex, 0);
    fontFamily = a.getString(fontFamilyIndex);

    a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
    shadowColor = MaterialResources.getColorStateList(context, a, R.styleable.TextAppearance_android_shadowColor);
    shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
    shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
    shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);
    a.recycle();

    // The first TypedArray is recycled before this second one is obtained, and this one is
    // recycled in turn at the end.
    a = context.obtainStyledAttributes(id, R.styleable.MaterialTextAppearance);
    // Tracked separately so that applyTypeface overrides the paint's spacing only when the style
    // sets one.
    hasLetterSpacing = a.hasValue(R.styleable.MaterialTextAppearance_android_letterSpacing);
    letterSpacing =
      a.getFloat(
        R.styleable.MaterialTextAppearance_android_letterSpacing,
        0);
    a.recycle();
  }

  /**
   * Fills typeface only when nothing is set yet: first by family name, then by index. In the index
   * case, the style bits are applied on top of the base typeface.
   */
  public void resolveFallbackTypeface() {
    if (typeface == null && fontFamily != null) {
      typeface = Typeface.create(fontFamily, textStyle);
    }
    if (typeface == null) {
      // 1 = sans, 2 = serif, 3 = monospace, anything else falls back to the default typeface
      switch (typefaceIndex) {
        case 1:
          typeface = Typeface.SANS_SERIF;
          break;
        case 2:
          typeface = Typeface.SERIF;
          break;
        case 3:
          typeface = Typeface.MONOSPACE;
          break;
        default:
          typeface = Typeface.DEFAULT;
          break;
      }
      typeface = Typeface.create(typeface, textStyle);
    }
  }

  /**
   * Synchronous load: a restricted context skips the resource lookup, and a failed or missing font
   * leaves the fallback. fontResolved is then set, so the work is done once.
   */
  public Typeface loadFont(Context context) {
    if (fontResolved) {
      return typeface;
    }
    if (!context.isRestricted()) {
      try {
        Typeface typeface = ResourcesCompat.getFont(context, fontFamilyResId);
        this.typeface = typeface;
        if (this.typeface != null) {
          // A null result from getFont leaves typeface null, which resolveFallbackTypeface then
          // fills.
          this.typeface = Typeface.create(typeface, textStyle);
        }
      } catch (UnsupportedOperationException | Resources.NotFoundException e) {
        // Expected if it is not a font resource ID, or the fontFamilyResId cannot be resolved.
      } catch (Exception e) {
        Log.d(TAG, "Error loading font " + fontFamily, e);
      }
    }
    resolveFallbackTypeface();
    fontResolved = true;
    return typeface;
  }

  /**
   * Calls back synchronously, with fontResolvedSynchronously true, when the font is cached or
   * there is no font resource. Otherwise the fallback typeface is already stored, and the real
   * font arrives later through CachingFontCallback.
   */
  public void loadFontAsync(Context context, TextAppearanceFontCallback callback) {
    if (hasFontResource(context)) {
      loadFont(context);
    } else {
      resolveFallbackTypeface();
    }

    int fontResId = fontFamilyResId;
    // ID 0 means the style named no font resource, so the fallback is final.
    if (fontResId == 0) {
      fontResolved = true;
    }
    if (fontResolved) {
      callback.onFontRetrieved(typeface, true);
      return;
    }

    try {
      ResourcesCompat.FontCallback wrappedCallback = new CachingFontCallback(this, callback);
      if (context.isRestricted()) {
        // A restricted context cannot load resources, so the request fails through the callback's
        // own failure path instead of calling getFont.
        wrappedCallback.callbackFailAsync(-4, null);
      } else {
        ResourcesCompat.getFont(context, fontResId, wrappedCallback, null);
      }
    } catch (Resources.NotFoundException e) {
      // Each failure path marks the font resolved, so the fallback stands and the caller still
      // receives a failure callback.
      fontResolved = true;
      callback.onFontRetrievalFailed(1);
    } catch (Exception e) {
      Log.d(TAG, "Error loading font " + fontFamily, e);
      fontResolved = true;
      callback.onFontRetrievalFailed(-3);
    }
  }

  /**
   * Looks only in the cache, so the result is true only for a font loaded before. A zero ID or a
   * restricted context gives false without any lookup.
   */
  public boolean hasFontResource(Context context) {
    Typeface typeface = null;
    int fontResId = fontFamilyResId;
    if (fontResId != 0 && !context.isRestricted()) {
      // Only looks the font up in the cache
      typeface = ResourcesCompat.getCachedFont(context, fontResId);
    }
    return typeface != null;
  }

  public void applyTextAppearance(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
    applyFontToPaint(context, textPaint, callback);

    ColorStateList textColor = this.textColor;
    // Colors resolve against the paint's drawableState, using each list's default color when no
    // state matches. Without a text color a fixed color is used, and without a shadow color the
    // shadow color is 0.
    textPaint.setColor(
      textColor != null ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
          : -16777216);

    ColorStateList shadowColor = this.shadowColor;
    int shadowColorInt = shadowColor != null ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor()) : 0;
    textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorInt);
  }

  public void applyFontToPaint(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
    // A cached font is applied at once. Otherwise the fallback is applied now so text can be
    // drawn, and the real font replaces it through PaintFontCallback. When loadFontAsync calls
    // back synchronously, the typeface is applied a second time.
    if (hasFontResource(context)) {
      applyTypeface(context, textPaint, loadFont(context));
    } else {
      resolveFallbackTypeface();
      applyTypeface(context, textPaint, typeface);

      loadFontAsync(context, new PaintFontCallback(this, context, textPaint, callback));
    }
  }

  public void applyTypeface(Context context, TextPaint tp, Typeface typeface) {
    Configuration configuration = context.getResources().getConfiguration();
    // The weight-adjusted copy depends on the configuration and may be null, in which case the
    // original typeface is used.
    Typeface configTypeface = TypefaceUtils.maybeCopyWithFontWeightAdjustment(configuration, typeface);
    typeface = configTypeface != null ? configTypeface : typeface;
    tp.setTypeface(typeface);

    // Styles the typeface cannot provide itself are faked on the paint
    int fakeStyle = textStyle & ~typeface.getStyle();
    // For example, textStyle BOLD_ITALIC on a typeface whose style is BOLD gives fakeStyle ITALIC,
    // so there is no fake bold and the skew is -0.25.
    tp.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
    tp.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
    tp.setTextSize(textSize);

    if (hasLetterSpacing) {
      tp.setLetterSpacing(letterSpacing);
    }
  }
}
