package concurrent;

import dispatch.w_2;
import dispatch.x_2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Forwards tasks to the underlying dispatcher, with running workers capped at parallelism.
 */
public final class LimitedDispatcher extends f6.q_2 implements x_2 {
    public static final AtomicIntegerFieldUpdater RUNNING_WORKERS_UPDATER;
    private volatile int runningWorkers;
    public final x_2 delay;
    public final f6.q_2 dispatcher;
    public final int parallelism;
    public final LockFreeQueue queue;
    public final Object workerLock;

    static {
        Class<LimitedDispatcher> cls = LimitedDispatcher.class;
        RUNNING_WORKERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(cls, "runningWorkers");
    }

    public LimitedDispatcher(i6.k_2 coroutineDispatcher, int i) {
        x_2 delay2;
        this.dispatcher = coroutineDispatcher;
        this.parallelism = i;
        if ((Object) coroutineDispatcher instanceof x_2) {
            delay2 = (x_2) (Object) coroutineDispatcher;
        } else {
            delay2 = null;
        }
        // Falls back to w_2.a when the underlying dispatcher does not implement x_2.
        this.delay = delay2 == null ? w_2.a : delay2;
        this.queue = new LockFreeQueue();
        this.workerLock = new Object();
    }

    @Override
    public final void b(f6.f_2 disposableHandle) {
        this.delay.b(disposableHandle);
    }

    @Override
    public final void d(r5.k_2 coroutineContext, Runnable runnable) {
        LockFreeQueue taskQueue = this.queue;
        // The task is queued before the worker check, so an exiting worker's size check under the
        // lock still sees it.
        taskQueue.addLast(runnable);
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = RUNNING_WORKERS_UPDATER;
        if (atomicIntegerFieldUpdater.get(this) < this.parallelism) {
            int i;
            synchronized (this.workerLock) {
                // Re-check under the lock; the unlocked check above is only a fast path and may be
                // stale.
                if (atomicIntegerFieldUpdater.get(this) >= this.parallelism) {
                    i = 0;
                } else {
                    atomicIntegerFieldUpdater.incrementAndGet(this);
                    i = 1;
                }
            }
            if (i != 0) {
                Runnable takeTask = takeTask();
                // If others already drained the queue, takeTask has decremented the count, so no
                // worker is started.
                if (takeTask != null) {
                    androidx.appcompat.widget.j_2 worker = new androidx.appcompat.widget.j_2(this, 12, takeTask);
                    this.dispatcher.d(this, worker);
                }
            }
        }
    }

    /**
     * Returns null only after decrementing the count while the queue is empty under the lock.
     * Otherwise it re-increments and retries, so a worker that gets null no longer counts.
     */
    public final Runnable takeTask() {
        while (true) {
            Runnable runnable = (Runnable) this.queue.removeFirstOrNull();
            if (runnable != null) {
                return runnable;
            }
            synchronized (this.workerLock) {
                RUNNING_WORKERS_UPDATER.decrementAndGet(this);
                // Checked inside the same lock as the start check, so a task added concurrently
                // either is seen here or gets a new worker.
                if (this.queue.size() == 0) {
                    return null;
                }
                RUNNING_WORKERS_UPDATER.incrementAndGet(this);
            }
        }
    }
}
