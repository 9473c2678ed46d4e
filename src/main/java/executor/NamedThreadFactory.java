/*
 * Creates threads through another factory, names each one and sets its daemon flag. Every task is
 * wrapped so that anything it throws goes to a PoolDefaults handler instead of escaping the
 * thread.
 */
package executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import lambdas.SharedLambda;

import threading.DefaultThreadFactory;

/** Create and identify new threads. */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared counter for the name suffix; getAndIncrement starts at 0, so a factory named disk
     * makes glide-disk-thread-0, then glide-disk-thread-1.
     */
    public final AtomicInteger threadCount = new AtomicInteger();

    public final ThreadFactory factory;
    public final String name;
    public final PoolDefaults arrayPool;
    public final boolean daemon;

    public NamedThreadFactory(DefaultThreadFactory that, String name, boolean daemon) {
        SharedLambda arrayPool = PoolDefaults.arrayPool;
        this.factory = that;
        this.name = name;
        this.arrayPool = arrayPool;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Runnable wrapped = () -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                // A task's uncaught failure goes to the strategy instead of ending the thread.
                arrayPool.handle(t);
            }
        };
        Thread result = factory.newThread(wrapped);
        result.setName("glide-" + name + "-thread-" + threadCount.getAndIncrement());
        result.setDaemon(daemon);
        return result;
    }
}
