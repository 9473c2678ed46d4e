/*
 * Dispatcher that runs tasks on an underlying dispatcher with at most parallelism workers running
 * at once. dispatch queues each task. If the running-worker count is below the limit, it reserves
 * a place under workerLock and sends a Worker to the underlying dispatcher. Each Worker keeps
 * draining the shared queue through takeTask. Delay calls go to the underlying dispatcher when it
 * implements Delay, and to the default delay otherwise.
 */
package concurrent;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.DefaultExecutorKt;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;

public final class LimitedDispatcher extends CoroutineDispatcher implements Delay {
    public static final AtomicIntegerFieldUpdater RUNNING_WORKERS_UPDATER;
    /**
     * Count of worker places taken. It changes only under workerLock; dispatch also reads it
     * without the lock as a fast check.
     */
    private volatile int runningWorkers;
    public final Delay delay;
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final LockFreeQueue queue;
    public final Object workerLock;

    static {
        Class<LimitedDispatcher> cls = LimitedDispatcher.class;
        RUNNING_WORKERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(cls, "runningWorkers");
    }

    public LimitedDispatcher(CoroutineDispatcher coroutineDispatcher, int i) {
        Delay delay2;
        this.dispatcher = coroutineDispatcher;
        this.parallelism = i;
        if ((Object) coroutineDispatcher instanceof Delay) {
            delay2 = (Delay) (Object) coroutineDispatcher;
        } else {
            delay2 = null;
        }
        // Falls back to the default delay when the underlying dispatcher does not implement Delay.
        this.delay = delay2 == null ? DefaultExecutorKt.getDefaultDelay() : delay2;
        this.queue = new LockFreeQueue();
        this.workerLock = new Object();
    }

    @Override
    public final Object delay(long time, Continuation<? super Unit> continuation) {
        return this.delay.delay(time, continuation);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation<? super Unit> continuation) {
        this.delay.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return this.delay.invokeOnTimeout(timeMillis, block, context);
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        LockFreeQueue taskQueue = this.queue;
        // The task is queued before any check, so a worker that is already running can pick it up
        // even when no new worker is started.
        taskQueue.addLast(runnable);
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = RUNNING_WORKERS_UPDATER;
        if (atomicIntegerFieldUpdater.get(this) < this.parallelism) {
            int i;
            synchronized (this.workerLock) {
                // Re-checked under the lock, because another dispatch may have taken the last
                // place after the unlocked read. For example, with parallelism 2 and a count of 1,
                // two callers can both pass the first check, but only one raises the count to 2.
                if (atomicIntegerFieldUpdater.get(this) >= this.parallelism) {
                    i = 0;
                } else {
                    atomicIntegerFieldUpdater.incrementAndGet(this);
                    i = 1;
                }
            }
            if (i != 0) {
                // The new worker starts with the queue head, which may not be the task just
                // queued. If the queue is already empty, takeTask has released the place again, so
                // no worker is sent.
                Runnable takeTask = takeTask();
                if (takeTask != null) {
                    Worker worker = new Worker(takeTask);
                    // The dispatcher itself is passed as the context for the underlying dispatch.
                    this.dispatcher.dispatch(this, worker);
                }
            }
        }
    }

    public final Runnable takeTask() {
        while (true) {
            Runnable runnable = (Runnable) this.queue.removeFirstOrNull();
            if (runnable != null) {
                return runnable;
            }
            // Releasing the place and checking the queue happen under the same lock as the check
            // in dispatch. If a task arrived in the meantime, the place is taken back and the loop
            // retries.
            synchronized (this.workerLock) {
                RUNNING_WORKERS_UPDATER.decrementAndGet(this);
                if (this.queue.size() == 0) {
                    return null;
                }
                RUNNING_WORKERS_UPDATER.incrementAndGet(this);
            }
        }
    }

    /**
     * Runs its task, then keeps taking queued ones until takeTask returns null, which has already
     * given up this worker's place in the count.
     */
    public final class Worker implements Runnable {
        public Runnable currentTask;

        public Worker(Runnable currentTask) {
            this.currentTask = currentTask;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    this.currentTask.run();
                } catch (Throwable th) {
                    // A failing task must not end the worker, or its place would never be freed.
                    CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                }
                // Returning on null is correct because takeTask has already decremented the count
                // for this worker.
                Runnable next = takeTask();
                if (next == null) {
                    return;
                }
                this.currentTask = next;
            }
        }
    }
}
