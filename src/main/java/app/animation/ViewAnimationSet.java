package app.animation;

import android.view.View;
import android.view.animation.Interpolator;

import app.view.walk.AnimationCallback;
import app.view.walk.ViewPropertyAnimation;

import java.util.ArrayList;

/**
 * A class that applies multiple view animations as a single set.
 */
public final class ViewAnimationSet {

    public final AnimatorEndListener adapter;
    public final ArrayList<ViewPropertyAnimation> animators;
    /**
     * -1 means no override, so each animator keeps its own duration.
     */
    public long duration = -1;
    public Interpolator interpolator;
    public boolean running;
    public AnimationCallback listener;

    public ViewAnimationSet() {
        adapter = new AnimatorEndListener(this);
        animators = new ArrayList<>();
    }

    public void cancel() {
        if (! running) {
            return;
        }
        for (ViewPropertyAnimation animator : animators) {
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
        for (ViewPropertyAnimation animator : animators) {
            // let the duration take precedence
            if (duration >= 0)
                animator.setDuration(duration);
            // let the interpolator take precedence
            if (interpolator != null) {
                // If the view is gone, that animator gets no interpolator and is not started.
                View target = (View) animator.view.get();
                if (target != null) {
                    target.animate().setInterpolator(interpolator);
                }
            }

            // route callbacks through the shared adapter when a listener is set
            AnimationCallback callback = listener;
            if (callback != null) {
                // One adapter is shared by all animators so it can count their ends against
                // animators.size().
                animator.setListener(adapter);
            }

            View view = (View) animator.view.get();
            if (view != null) {
                view.animate().start();
            }
        }
        running = true;
    }
}
