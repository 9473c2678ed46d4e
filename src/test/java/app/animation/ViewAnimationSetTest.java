/*
 * Robolectric tests of two animation helpers. One checks that ViewAnimationSet reports a single
 * start and a single end to its listener however many animators it holds, and that running turns
 * false only after the last animator ends. It does this first with real animators run by the main
 * looper, then by calling the shared adapter by hand. The other checks that AnimatorEndListener
 * shows the toolbar when an animation starts and applies its target visibility at the end, unless
 * a cancel came first.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewAnimationSetTest {

    /**
     * Counts starts and ends; cancels are ignored.
     */
    private static final class Counter implements ViewPropertyAnimatorListener {
        int starts;
        int ends;

        @Override
        public void onAnimationStart(View view) {
            starts++;
        }

        @Override
        public void onAnimationEnd(View view) {
            ends++;
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /**
     * Advances the main looper's clock so that work due within that time, such as animation
     * frames, runs.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startIsReportedOnceAndEndAfterTheLastAnimator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View first = new View(activity);
        View second = new View(activity);
        root.addView(first);
        root.addView(second);

        ViewAnimationSet set = new ViewAnimationSet();
        Counter counter = new Counter();
        set.listener = counter;
        set.animators.add(ViewCompat.animate(first).alpha(0f).setDuration(100));
        set.animators.add(ViewCompat.animate(second).alpha(0f).setDuration(400));
        set.start();
        assertTrue(set.running);
        // 1000 ms is well past the longer animator's 400 ms, so both have finished.
        idle(1000);
        // Two animators ran: one start and one end reach the listener.
        assertEquals(1, counter.starts);
        assertEquals(1, counter.ends);
        assertFalse(set.running);

        // The same through the shared adapter, step by step: the end waits for the last animator.
        set.start();
        set.adapter.onAnimationStart(first);
        set.adapter.onAnimationStart(second);
        assertEquals(2, counter.starts);
        set.adapter.onAnimationEnd(first);
        // Still 1: the first animator ending is not reported while the second is running.
        assertEquals(1, counter.ends);
        assertTrue(set.running);
        set.adapter.onAnimationEnd(second);
        assertEquals(2, counter.ends);
        assertFalse(set.running);
    }

    @Test
    public void toolbarGetsItsFinalVisibilityUnlessCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Toolbar needs an AppCompat theme to resolve its styled attributes.
        Context themed = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light);
        Toolbar toolbar = new Toolbar(themed);
        ToolbarWidgetWrapper wrapper = new ToolbarWidgetWrapper(toolbar, false);

        AnimatorEndListener hide = new AnimatorEndListener(wrapper, View.GONE);
        // Starting from INVISIBLE shows that the start itself makes the toolbar visible.
        toolbar.setVisibility(View.INVISIBLE);
        hide.onAnimationStart(toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        hide.onAnimationEnd(toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());

        AnimatorEndListener cancelled = new AnimatorEndListener(wrapper, View.GONE);
        cancelled.onAnimationStart(toolbar);
        cancelled.onAnimationCancel(toolbar);
        cancelled.onAnimationEnd(toolbar);
        // After the cancel, the end leaves the VISIBLE set at start instead of applying GONE.
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }
}
