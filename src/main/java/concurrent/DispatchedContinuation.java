package concurrent;

import dispatch.DispatchedTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * Resumes a wrapped continuation either through the dispatcher or inline on the current event
 * loop.
 */
public final class DispatchedContinuation extends DispatchedTask implements CoroutineStackFrame, Continuation {
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation");
    /**
     * Marks that no state is stored.
     */
    public static final Symbol UNDEFINED = new Symbol("UNDEFINED");
    public final CoroutineDispatcher dispatcher;
    private volatile Object _reusableCancellableContinuation;
    public final Object countOrElement;
    public final Continuation continuation;
    public Object state;

    public DispatchedContinuation(CoroutineDispatcher coroutineDispatcher, Continuation continuation) {
        super(-1);
        this.dispatcher = coroutineDispatcher;
        this.continuation = continuation;
        // state starts at the UNDEFINED marker. takeState() hands it out and resets it to the
        // marker, so each value is taken once.
        this.state = UNDEFINED;
        Object fold = ThreadContextKt.threadContextElements(getContext());
        Intrinsics.checkNotNull(fold);
        this.countOrElement = fold;
    }

    @Override
    public final void onCancellation(Object obj, CancellationException cancellationException) {
        if (obj instanceof CompletedWithCancellation) {
            ((CompletedWithCancellation) obj).onCancellation.invoke(cancellationException);
        }
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation continuation2 = this.continuation;
        if (continuation2 instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation2;
        }
        return null;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public final Continuation getDelegate() {
        return this;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.continuation.getContext();
    }

    @Override
    public final void resumeWith(Object obj) {
        Continuation continuation2 = this.continuation;
        CoroutineContext context = continuation2.getContext();
        Throwable exceptionOrNull = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
        // A failed result is stored as CompletedExceptionally carrying the exception with false; a
        // success is stored unchanged.
        Object obj2 = exceptionOrNull == null ? obj : new CompletedExceptionally(exceptionOrNull, false);
        CoroutineDispatcher coroutineDispatcher = this.dispatcher;
        // When a dispatch is needed, state and resumeMode are set before handing off, because the
        // dispatcher may run this at once.
        if (coroutineDispatcher.isDispatchNeeded(context)) {
            this.state = obj2;
            this.resumeMode = 0;
            coroutineDispatcher.dispatch(context, this);
            return;
        }
        EventLoop eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
        // While an unconfined loop is running on this thread, the resume goes to the loop's queue
        // instead of running here. That queue takes only the library's own tasks, so the library's
        // continuation over the same dispatcher queues it.
        if (eventLoop.isUnconfinedLoopActive()) {
            new kotlinx.coroutines.internal.DispatchedContinuation(coroutineDispatcher, continuation2).resumeWith(obj);
            return;
        }
        // incrementUseCount is paired with decrementUseCount in the outer finally, so it is undone
        // even when the resume throws.
        eventLoop.incrementUseCount(true);
        try {
            CoroutineContext context2 = getContext();
            // The thread context is switched for the resume and restored in finally, even on an
            // exception.
            Object updateThreadContext = ThreadContextKt.updateThreadContext(context2, this.countOrElement);
            try {
                continuation2.resumeWith(obj);
            } finally {
                ThreadContextKt.restoreThreadContext(context2, updateThreadContext);
            }
            // Runs the queued unconfined tasks until none is left.
            do {
            } while (eventLoop.processUnconfinedEvent());
        } catch (Throwable th) {
            handleFatalException(th, null);
        } finally {
            eventLoop.decrementUseCount(true);
        }
    }

    /**
     * Returns the stored state and resets it to the marker in one step.
     */
    @Override
    public final Object takeState() {
        Object obj = this.state;
        this.state = UNDEFINED;
        return obj;
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + DebugStringsKt.toDebugString(this.continuation) + ']';
    }
}
