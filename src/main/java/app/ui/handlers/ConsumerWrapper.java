/*
 * Adapts a Kotlin function to a LiveData Observer, so observation code can pass a lambda where an
 * Observer is needed.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Observes a LiveData with a function: every value goes to handler. kind tells the observing
 * screens apart and changes nothing.
 */
public final class ConsumerWrapper implements Observer {

    public final Function1 handler;
    public final int kind;

    public ConsumerWrapper(Function1 handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Every value is passed on unchanged, including null, so the handler must accept whatever
        // the LiveData holds. Its return value is ignored.
        handler.invoke(value);
    }
}
