/*
 * Supplies one piece of the view model lookup for an activity's own view model. An odd kind
 * returns the activity's ViewModelStore and any other kind returns its default factory.
 */
package app.ui.handlers;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The providers of an activity's own view model (viewModels): an odd kind gives its
 * ViewModelStore, an even kind its default ViewModelProvider.Factory.
 */
public final class StoreOwnerProvider extends Lambda implements Function0 {

    public final ComponentActivity activity;
    public final int kind;

    public StoreOwnerProvider(ComponentActivity activity, int kind) {
        super(0);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Example: kind 1 gives 1 and returns the store, and kind 2 gives 0 and returns the
        // factory. A negative odd kind gives -1 in Java, so it returns the factory.
        return kind % 2 == 1 ? activity.getViewModelStore() : activity.getDefaultViewModelProviderFactory();
    }
}
