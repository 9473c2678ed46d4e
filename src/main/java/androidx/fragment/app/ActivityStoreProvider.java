/*
 * Supplies one piece of the view model lookup for a fragment. An odd kind returns the hosting
 * activity's ViewModelStore and any other kind returns the activity's default factory, so view
 * models are shared with the activity rather than kept per fragment.
 */
package androidx.fragment.app;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The providers of a fragment's activity-scoped view model (activityViewModels): an odd kind gives
 * the activity's ViewModelStore, an even kind its default ViewModelProvider.Factory.
 */
public final class ActivityStoreProvider extends Lambda implements Function0 {

    public final int kind;
    public final Fragment fragment;

    public ActivityStoreProvider(int kind, Fragment fragment) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached, so invoke
        // must only run while the fragment has an activity.
        FragmentActivity activity = fragment.requireActivity();
        // The parity check is done on the raw remainder. Kind 3 gives 1, so it returns the store,
        // and kind 4 gives 0, so it returns the factory. A negative odd kind such as -3 gives -1
        // in Java, so it returns the factory.
        return kind % 2 == 1 ? activity.getViewModelStore() : activity.getDefaultViewModelProviderFactory();
    }
}
