/*
 * Observer function called with each new value of the loading flag. It extends Kotlin's Lambda so
 * it can be passed where an (Any?) -> Unit is expected.
 */
package f5;

import com.calmelin.ytj.ui.customviews.ProgressTextView;
import com.calmelin.ytj.ui.main.home.HomeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Follows the home tab's loading flag: the parse button's spinner runs while it is true, and the
 * labels are set again. kind tells the observers apart and changes nothing.
 */
public final class TextWatcherListener extends Lambda implements Function1 {

    public final ProgressTextView progressView;
    public final int kind;
    public final HomeFragment fragment;

    public TextWatcherListener(ProgressTextView progressView, int kind, HomeFragment fragment) {
        super(1);
        this.progressView = progressView;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object loading) {
        // Boolean.TRUE.equals treats null like false, so an unset flag stops the spinner.
        if (Boolean.TRUE.equals(loading)) {
            progressView.startLoading();
        } else {
            progressView.stopLoading();
        }
        // Runs on every change, whether spinning or not, so the labels always match the current
        // state.
        HomeFragment.updateButtonLabels(fragment);
        return Unit.INSTANCE;
    }
}
