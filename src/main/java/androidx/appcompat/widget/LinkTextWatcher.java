/*
 * Calls HomeFragment.updateButtonLabels with the stored fragment each time the watched text
 * finishes changing. The two earlier callbacks are empty, so each edit does work only once.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.calmelin.ytj.ui.main.home.HomeFragment;

/**
 * The home tab's text watcher: after each change of the link box the button labels follow the
 * text. kind tells the watchers apart and changes nothing.
 */
public final class LinkTextWatcher implements TextWatcher {

    public final int kind;
    public final HomeFragment fragment;

    public LinkTextWatcher(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The text is final by this callback, so the fragment is called once per edit. s is not passed
     * on, and the fragment is the only argument.
     */
    @Override
    public void afterTextChanged(Editable s) {
        HomeFragment.updateButtonLabels(fragment);
    }
}
