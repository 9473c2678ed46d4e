/*
 * Returns a new, unstarted Thread for each runnable and sets nothing on it, so every thread keeps
 * Thread's defaults.
 */
package threading;

import java.util.concurrent.ThreadFactory;

/**
 * Makes plain threads; the factory that wraps it names them.
 */
public final class DefaultThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
