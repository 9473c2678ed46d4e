package app.animation;

import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.ArrayList;

/**
 * A class that applies multiple view animations as a single set.
 */
public final class ViewAnimationSet {

    public final AnimatorEndListener adapter;
    public final ArrayList<ViewPropertyAnimatorCompat> animators;
    /**
     * -1 means no override, so each animator keeps its own duration.
     */
    public long duration = -1;
    public Interpolator interpolator;
    public boolean running;
    public ViewPropertyAnimatorListener listener;

    public ViewAnimationSet() {
        adapter = new AnimatorEndListener(this);
        animators = new ArrayList<>();
    }

    public void cancel() {
        if (! running) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        running = false;
    }

    public void start() {
        // Starting a running set does nothing. Only cancel() or the adapter, after the last
        // animator ends, clears running.
        if (running) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            // let the duration take precedence
            if (duration >= 0)
                animator.setDuration(duration);
            // let the interpolator take precedence
            if (interpolator != null) {
                // If the view is gone, that animator gets no interpolator and is not started.
                animator.setInterpolator(interpolator);
            }

            // route callbacks through the shared adapter when a listener is set
            ViewPropertyAnimatorListener callback = listener;
            if (callback != null) {
                // One adapter is shared by all animators so it can count their ends against
                // animators.size().
                animator.setListener(adapter);
            }

            animator.start();
        }
        running = true;
    }
}
