/*
 * Launches the app the way the launcher would and records what is on screen. start() gets the
 * launch intent from the package manager and builds that activity with it. It then idles the main
 * looper so startup work and any dialog settle, and calls save() on the window's decor view and on
 * the latest dialog if one is showing. save() draws the view into a bitmap, writes it as a PNG,
 * and writes the texts that collectTexts() gathers in a depth-first walk of the visible TextViews.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testing.StandIn;

/**
 * The app's start (README): Robolectric is the host. With the server stand-in running, the
 * Application named in the manifest starts, then the launcher activity; what the screen shows is
 * saved under target/start/ (PNG drawn by Robolectric's native graphics, and the visible texts),
 * with the first-launch dialog when one is up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in: " + StandIn.server().baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is loaded by the name in the manifest's component, so the test holds
        // no compile-time reference to it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File("target/start").getAbsoluteFile();
        dir.mkdirs();
        save(activity.getWindow().getDecorView(), new File(dir, "screen"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), new File(dir, "dialog"));
        }
    }

    private static void save(View view, File base) throws IOException {
        // Width and height are raised to at least 1, because createBitmap rejects zero sizes,
        // which a view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File(base.getPath() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        File txt = new File(base.getPath() + ".txt");
        Files.write(txt.toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("Saved " + png + " and " + txt + ":\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are skipped, and texts are appended in tree order, each parent
        // before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
