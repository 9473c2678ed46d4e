/*
 * Returns the activity's default CreationExtras each time the view model machinery asks for them.
 * It works together with the store and factory that StoreOwnerProvider supplies for the same
 * activity.
 */
package app.ui.handlers;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The CreationExtras provider of an activity's own view model: the activity's default extras. kind
 * tells the activities apart and changes nothing.
 */
public final class ActivityViewModelFactory extends Lambda implements Function0 {

    public final ComponentActivity activity;
    public final int kind;

    public ActivityViewModelFactory(ComponentActivity activity, int kind) {
        super(0);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The extras are read at call time, not cached, so each request reflects the activity's
        // current state, including its intent.
        return activity.getDefaultViewModelCreationExtras();
    }
}
