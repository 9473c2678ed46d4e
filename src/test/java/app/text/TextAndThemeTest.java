/*
 * Runs text-appearance and theming helpers against the app theme under Robolectric. A
 * `TextAppearance` read from the platform style is applied to a TextView's paint, with the
 * resolved font delivered through a callback. `ThemeOverlayUtils` adds a theme overlay only when
 * the widget style names one, and does not wrap twice. `MaterialRadioButton` picks up its button
 * tint from the theme once attached.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.widget.CompoundButtonCompat;

import com.calmelin.ytj.R;
import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.theme.ThemeOverlayUtils;
import ui.radio.MaterialRadioButton;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextAndThemeTest {

    /**
     * Attributes such as `textColorPrimary` and `colorControlActivated` resolve only under a
     * theme, so every context used here goes through this wrapper.
     */
    private static Context themed(Context context) {
        return new ContextThemeWrapper(context, R.style.Theme_VideoTools);
    }

    @Test
    public void textAppearanceGivesATextViewTheStyleSizeColourAndFont() {
        Context context = themed(RuntimeEnvironment.getApplication());
        TextAppearance appearance = new TextAppearance(context, android.R.style.TextAppearance);
        TextView view = new TextView(context);
        Typeface[] applied = new Typeface[1];
        // The callback stores the typeface it receives, and `Typeface.DEFAULT` is what the
        // callback is built with, so the test can compare what was delivered against the paint.
        appearance.applyTextAppearance(context, view.getPaint(),
                new TextViewFontCallback(font -> applied[0] = font, Typeface.DEFAULT));

        // The platform TextAppearance style gives 16sp, which is converted to pixels with the same
        // display metrics before comparing.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()), view.getTextSize(), 0.01f);
        assertEquals(MaterialColors.getColor(context, android.R.attr.textColorPrimary, ""), view.getPaint().getColor());
        // No font family: the callback gets the sans-serif fallback at once, and the paint has it.
        assertSame(appearance.typeface, applied[0]);
        assertSame(applied[0], view.getPaint().getTypeface());
    }

    @Test
    public void themeOverlayWrapsOnlyWhenTheStyleNamesOne() {
        Context context = themed(RuntimeEnvironment.getApplication());
        int withOverlay = com.google.android.material.R.style.Widget_Design_TextInputLayout;
        // The TextInputLayout style names the TextInputEditText theme overlay, so a new
        // `ContextThemeWrapper` carrying that theme id is returned.
        Context wrapped = ThemeOverlayUtils.wrapWithThemeOverlay(context, null, 0, withOverlay);
        assertNotSame(context, wrapped);
        assertEquals(com.google.android.material.R.style.ThemeOverlay_Design_TextInputEditText,
                ((ContextThemeWrapper) wrapped).getThemeResId());
        // A context that already carries the overlay is returned as is, so repeated calls do not
        // stack wrappers.
        assertSame(wrapped, ThemeOverlayUtils.wrapWithThemeOverlay(wrapped, null, 0, withOverlay));
        // The radio button's default style names no overlay, so the original context comes back
        // unchanged.
        assertSame(context, ThemeOverlayUtils.wrapWithThemeOverlay(context, null, 0, MaterialRadioButton.defaultStyleRes));
    }

    @Test
    public void radioButtonTakesTheThemeTintOnAttach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRadioButton button = new MaterialRadioButton(themed(activity), null);
        // Setting it as the content view attaches the button to a window, which is when the tint
        // is applied.
        activity.setContentView(button);

        int[] checked = {android.R.attr.state_enabled, android.R.attr.state_checked};
        int activated = MaterialColors.getColor(button, androidx.appcompat.R.attr.colorControlActivated);
        // The colour for the enabled and checked state must be the theme's
        // `colorControlActivated`.
        assertEquals(activated, CompoundButtonCompat.getButtonTintList(button).getColorForState(checked, 0));
    }
}
