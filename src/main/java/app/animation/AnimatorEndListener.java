/*
 * Turns per-view callbacks from ViewPropertyAnimatorCompat into one of two behaviours, chosen by
 * the constructor. ViewAnimationSet.start attaches one shared kind-0 instance to every animator in
 * the set. That instance must therefore count end callbacks to know when the whole set has
 * finished. It then resets its own counters and the set's running flag so the set can be started
 * again.
 */
package app.animation;

import android.view.View;

import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Kind 0 forwards start/end callbacks of a {@link ViewAnimationSet}; kind 1 applies a
 * final visibility to a toolbar view once its animation ends without being canceled.
 */
public final class AnimatorEndListener extends ViewPropertyAnimatorListenerAdapter {

    public final int kind;
    public final Object parent;
    /**
     * For kind 0 this counts the animators that have ended in the current run; for kind 1 it holds
     * the visibility to apply when the animation ends.
     */
    public int finish;
    /**
     * Kind 0 reuses this flag to mean the set's start callback has already fired in this run; kind
     * 1 sets it on cancel.
     */
    public boolean canceled = false;

    public AnimatorEndListener(ViewAnimationSet parent) {
        kind = 0;
        this.parent = parent;
        finish = 0;
    }

    public AnimatorEndListener(ToolbarWidgetWrapper toolbar, int visibility) {
        kind = 1;
        this.parent = toolbar;
        finish = visibility;
    }

    @Override
    public void onAnimationStart(View view) {
        switch (kind) {
            case 0:
                if (! canceled) {
                    canceled = true;

                    // invoke onStart callback once
                    ViewPropertyAnimatorListener callback = ((ViewAnimationSet) parent).listener;
                    if (callback != null) {
                        callback.onAnimationStart(null);
                    }
                }
                return;
            default:
                ((ToolbarWidgetWrapper) parent).getViewGroup().setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        switch (kind) {
            case 0:
                ViewAnimationSet set = (ViewAnimationSet) parent;
                // With three animators, the third end raises finish to 3, which matches size(), so
                // the set's end callback fires once per run.
                if (++finish == set.animators.size()) {
                    ViewPropertyAnimatorListener callback = set.listener;
                    if (callback != null) {
                        callback.onAnimationEnd(null);
                    }
                    finish = 0;
                    canceled = false;
                    set.running = false;
                }
                return;
            default:
                if (! canceled) {
                    ((ToolbarWidgetWrapper) parent).getViewGroup().setVisibility(finish);
                }
                return;
        }
    }

    @Override
    public void onAnimationCancel(View target) {
        if (kind == 1) {
            canceled = true;
        }
    }
}
