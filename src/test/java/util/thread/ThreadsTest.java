/*
 * Checks the thread factories and NamedRunnable. executor.NamedThreadFactory wraps a
 * DefaultThreadFactory and numbers thread names per factory, while util.thread's
 * NamedThreadFactory uses the given name unchanged. Daemon status follows each factory's flag, not
 * the thread that creates the new thread. NamedRunnable renames the running thread only while
 * runTask runs.
 */
package util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import threading.DefaultThreadFactory;

public class ThreadsTest {

    private static final Runnable IDLE = () -> { };

    @Test
    public void factoriesNameTheirThreadsAndMakeDaemonsOnlyWhenAsked() throws InterruptedException {
        // The fully qualified factory builds numbered names, so "source" gives
        // glide-source-thread-0 and then glide-source-thread-1.
        executor.NamedThreadFactory source = new executor.NamedThreadFactory(new DefaultThreadFactory(), "source", true);
        Thread first = source.newThread(IDLE);
        assertEquals("glide-source-thread-0", first.getName());
        assertEquals("glide-source-thread-1", source.newThread(IDLE).getName());
        assertTrue(first.isDaemon());

        // A daemon creator does not make the threads of a non-daemon factory daemons.
        Thread[] made = new Thread[1];
        // A new Thread inherits its creator's daemon status, so creating it inside a daemon thread
        // checks that the factory clears daemon explicitly.
        Thread creator = new Thread(() -> made[0] =
                new executor.NamedThreadFactory(new DefaultThreadFactory(), "disk", false).newThread(IDLE));
        creator.setDaemon(true);
        creator.start();
        creator.join();
        assertFalse(made[0].isDaemon());

        Thread plain = new NamedThreadFactory("OkHttp Dispatcher", true).newThread(IDLE);
        assertEquals("OkHttp Dispatcher", plain.getName());
        assertTrue(plain.isDaemon());
    }

    @Test
    public void namedRunnableRenamesTheThreadOnlyWhileItsTaskRuns() {
        String before = Thread.currentThread().getName();
        String[] during = new String[1];
        // The format "OkHttp %s" with "call-1" gives the thread name "OkHttp call-1" while the
        // task runs.
        NamedRunnable task = new NamedRunnable("OkHttp %s", "call-1") {
            @Override
            public void runTask() {
                during[0] = Thread.currentThread().getName();
                throw new IllegalStateException("failed");
            }
        };
        // The original name is restored even when runTask throws, as the last assert checks.
        assertThrows(IllegalStateException.class, task::run);
        assertEquals("OkHttp call-1", during[0]);
        assertEquals(before, Thread.currentThread().getName());
    }
}
