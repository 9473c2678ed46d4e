/*
 * Wraps a ThreadPoolExecutor behind the ExecutorService interface and forwards every call,
 * toString included, to it with the same arguments and return value. None of the forwarding
 * methods reads or changes state of its own. Shutdown, queuing and rejection therefore behave
 * exactly as the wrapped pool does.
 */
package executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
    /**
     * Typed as ExecutorService although the constructor only accepts a ThreadPoolExecutor, so
     * pool-specific settings can't be reached through this field without a cast.
     */
    public final ExecutorService delegate;

    public static volatile int instanceCount;

    /**
     * Ten seconds expressed in milliseconds, which is 10000.
     */
    public static final long keepAliveMillis = TimeUnit.SECONDS.toMillis(10);

    /**
     * The pool is stored as given, with no null check, so a null pool fails only on the first
     * forwarded call.
     */
    public DelegatingExecutorService(ThreadPoolExecutor executor) {
        this.delegate = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        return delegate.submit(runnable);
    }

    /**
     * The returned Future completes with the supplied result once the runnable finishes.
     */
    @Override public <T> Future<T> submit(Runnable runnable, T result) { return delegate.submit(runnable, result); }
    @Override public <T> Future<T> submit(Callable<T> task) { return delegate.submit(task); }
    @Override public boolean isShutdown() { return delegate.isShutdown(); }
    @Override public boolean isTerminated() { return delegate.isTerminated(); }
    @Override public void shutdown() { delegate.shutdown(); }
    @Override public List<Runnable> shutdownNow() { return delegate.shutdownNow(); }
    @Override public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException { return delegate.awaitTermination(timeout, unit); }
    @Override public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException { return delegate.invokeAll(tasks); }
    @Override public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException { return delegate.invokeAll(tasks, timeout, unit); }
    @Override public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException { return delegate.invokeAny(tasks); }
    @Override public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException { return delegate.invokeAny(tasks, timeout, unit); }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
