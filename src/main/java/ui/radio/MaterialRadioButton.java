/*
 * Radio button whose button tint comes either from an explicit buttonTint attribute or from a list
 * built from Material theme colors. The constructor wraps the context in a theme overlay, reads
 * both attributes and applies only the explicit tint. The theme-color flag takes effect in
 * onAttachedToWindow, and only when no tint has been set by then. The theme list is built on first
 * use and cached in themeColorsTintList.
 */
package ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;

import app.theme.ThemeOverlayUtils;

/** Radio button that can tint its button with colors taken from the Material theme. */
public final class MaterialRadioButton extends AppCompatRadioButton {
  public static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
  /**
   * Row order matches the colors array built in getMaterialThemeColorsTintList: enabled and
   * checked, enabled and unchecked, disabled and checked, disabled and unchecked.
   */
  public static final int[][] checkedEnabledStates = new int[][] {
      new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
      new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
  };
  /**
   * Cached after the first build and never rebuilt, so later theme changes do not reach it.
   */
  public ColorStateList themeColorsTintList;
  public boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    super(
        ThemeOverlayUtils.wrapWithThemeOverlay(
            context, attrs, R.attr.radioButtonStyle, defaultStyleRes),
        attrs,
        R.attr.radioButtonStyle);

    // Re-read so that the attributes below resolve through the overlay-wrapped context the super
    // call received.
    context = getContext();

    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            defaultStyleRes);

    // Without this attribute the tint list stays as the superclass set it, and that decides
    // whether onAttachedToWindow applies theme colors.
    if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      ColorStateList buttonTint = MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialRadioButton_buttonTint);

      CompoundButtonCompat.setButtonTintList(this, buttonTint);
    }

    useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    attributes.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (themeColorsTintList == null) {
      int[] colors = new int[4];
      int attr = R.attr.colorControlActivated;
      int colorControlActivated = MaterialColors.getColor(this, attr);

      attr = R.attr.colorOnSurface;
      int colorOnSurface = MaterialColors.getColor(this, attr);

      attr = R.attr.colorSurface;
      int colorSurface = MaterialColors.getColor(this, attr);

      byte firstIndex = 0;
      float fullOpacity = 1.0F;

      // Each color is the overlay laid over colorSurface at the given opacity. Checked is the full
      // activated color, unchecked is colorOnSurface at 54 percent, and both disabled states use
      // 38 percent.
      colors[firstIndex] = MaterialColors.layer(colorSurface, colorControlActivated, fullOpacity);
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);

      themeColorsTintList = new ColorStateList(checkedEnabledStates, colors);
    }

    return themeColorsTintList;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The tint is re-applied on attach only when the flag is set and the button has no tint
    // list of its own.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Turning the flag off clears the tint entirely, including one set from buttonTint in XML.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
