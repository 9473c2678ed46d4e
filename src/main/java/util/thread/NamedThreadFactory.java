package util.thread;

import java.util.concurrent.ThreadFactory;

/** 
 * A thread factory that creates threads with a specified name.
 * Threads created by this factory can be daemons.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Every thread gets the same name. Daemon threads do not keep the JVM alive.
        Thread result = new Thread(runnable, name);
        result.setDaemon(daemon);
        return result;
    }
    
}
