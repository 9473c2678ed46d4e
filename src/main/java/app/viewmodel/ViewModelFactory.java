/*
 * Returns the hosting activity's default CreationExtras, to go with the activity-scoped store and
 * factory from ActivityStoreProvider.
 */
package app.viewmodel;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The CreationExtras provider of a fragment's activity-scoped view model: the activity's default
 * extras. kind tells the fragments apart and changes nothing.
 */
public final class ViewModelFactory extends Lambda implements Function0 {

    public final Fragment fragment;
    public final int kind;

    public ViewModelFactory(Fragment fragment, int kind) {
        super(0);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // requireActivity throws IllegalStateException when the fragment is detached, so this must
        // run only while the fragment is attached.
        return fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
