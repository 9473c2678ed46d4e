package concurrent;

import dispatch.f1_2;
import dispatch.i0_2;
import dispatch.u_2;
import dispatch.z_2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import l4.y0_2;

/**
 * Resumes a wrapped continuation either through the dispatcher or inline on the current event
 * loop.
 */
public final class DispatchedContinuation extends z_2 implements t5.d_2, r5.g_2 {
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation");
    public final f6.q_2 dispatcher;
    private volatile Object _reusableCancellableContinuation;
    public final Object countOrElement;
    public final r5.g_2 continuation;
    public Object state;

    public DispatchedContinuation(f6.q_2 coroutineDispatcher, t5.c_2 continuation) {
        super(-1);
        this.dispatcher = coroutineDispatcher;
        this.continuation = continuation;
        // state starts at the y0_2.d marker. i() hands it out and resets it to the marker, so each
        // value is taken once.
        this.state = y0_2.d;
        Object fold = d().c(0, r5.d_2.g);
        y0_2.o(fold);
        this.countOrElement = fold;
    }

    @Override
    public final void a(Object obj, CancellationException cancellationException) {
        if (obj instanceof f6.n_2) {
            ((f6.n_2) obj).b.c(cancellationException);
        }
    }

    @Override
    public final t5.d_2 b() {
        r5.g_2 continuation2 = this.continuation;
        if (continuation2 instanceof t5.d_2) {
            return (t5.d_2) continuation2;
        }
        return null;
    }

    @Override
    public final r5.g_2 c() {
        return this;
    }

    @Override
    public final r5.k_2 d() {
        return this.continuation.d();
    }

    @Override
    public final void f(Object obj) {
        r5.g_2 continuation2 = this.continuation;
        r5.k_2 context = continuation2.d();
        Throwable exceptionOrNull = p5.e_2.a(obj);
        // A failed result is stored as f6.m carrying the exception with false; a success is stored
        // unchanged.
        Object obj2 = exceptionOrNull == null ? obj : new f6.m(exceptionOrNull, false);
        f6.q_2 coroutineDispatcher = this.dispatcher;
        // When e() is true, state and c are set before handing off, because the dispatcher may run
        // this at once.
        if (coroutineDispatcher.e()) {
            this.state = obj2;
            this.c = 0;
            coroutineDispatcher.d(context, this);
            return;
        }
        i0_2 eventLoop = f1_2.a();
        // 4294967296 is 2^32. At or above it, the resume goes to the loop's queue instead of
        // running here; the queue is created on first use.
        if (eventLoop.c >= 4294967296L) {
            this.state = obj2;
            this.c = 0;
            q5.c_2 queue = eventLoop.e;
            if (queue == null) {
                queue = new q5.c_2();
                eventLoop.e = queue;
            }
            queue.a(this);
            return;
        }
        // k(true) is paired with f() in the outer finally, so it is undone even when the resume
        // throws.
        eventLoop.k(true);
        try {
            r5.k_2 context2 = d();
            // The thread context is switched for the resume and restored in finally, even on an
            // exception.
            Object updateThreadContext = com.bumptech.glide.e_2.S(context2, this.countOrElement);
            try {
                continuation2.f(obj);
            } finally {
                com.bumptech.glide.e_2.I(context2, updateThreadContext);
            }
            // Keeps calling l() until it returns false.
            do {
            } while (eventLoop.l());
        } catch (Throwable th) {
            h(th, null);
        } finally {
            eventLoop.f();
        }
    }

    /**
     * Returns the stored state and resets it to the marker in one step.
     */
    @Override
    public final Object i() {
        Object obj = this.state;
        this.state = y0_2.d;
        return obj;
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + u_2.Q0(this.continuation) + ']';
    }
}
