/*
 * Stress-tests LockFreeQueue and LimitedDispatcher. The queue test races four producers against
 * four consumers over 80,000 distinct integers and counts how often each one comes out. The growth
 * test checks size and close across more items than the first segment holds. The dispatcher test
 * wraps an eight-thread pool in a LimitedDispatcher with parallelism 2 and swaps in a counting
 * default uncaught handler for the run. It then checks that peak concurrency is exactly 2, that
 * every failing task is reported, and that workers and queue drain to zero.
 */
package concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.ExecutorsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Robolectric, because a failing task is reported through the coroutines library's handlers, which
// read android.os.Build.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConcurrentTest {

    @Test
    public void queueHandsEveryItemToExactlyOneConsumer() throws InterruptedException {
        int producers = 4;
        int perProducer = 20000;
        int total = producers * perProducer;
        LockFreeQueue queue = new LockFreeQueue();
        // Slot i counts how many times item i was removed; every slot must end at exactly 1, so a
        // duplicate or a lost item fails.
        AtomicIntegerArray seen = new AtomicIntegerArray(total);
        AtomicInteger taken = new AtomicInteger();
        // Eight threads give each of the four producers and four consumers its own thread, so all
        // of them run at once.
        ExecutorService pool = Executors.newFixedThreadPool(producers * 2);
        for (int p = 0; p < producers; p++) {
            // Producer p adds the range starting at p * 20000; for example, producer 2 adds 40000
            // to 59999, so every item is unique.
            int first = p * perProducer;
            pool.execute(() -> {
                for (int i = first; i < first + perProducer; i++) {
                    assertTrue(queue.addLast(i));
                }
            });
        }
        for (int c = 0; c < producers; c++) {
            pool.execute(() -> {
                // Consumers spin until the shared count reaches the total, treating a null as a
                // queue that is empty for the moment.
                while (taken.get() < total) {
                    Object item = queue.removeFirstOrNull();
                    if (item != null) {
                        seen.incrementAndGet((Integer) item);
                        taken.incrementAndGet();
                    }
                }
            });
        }
        pool.shutdown();
        // A false result from awaitTermination means a consumer was still spinning after 60
        // seconds, that is, an item was lost.
        assertTrue(pool.awaitTermination(60, TimeUnit.SECONDS));
        for (int i = 0; i < total; i++) {
            assertEquals("item " + i, 1, seen.get(i));
        }
        assertEquals(0, queue.size());
        assertNull(queue.removeFirstOrNull());
    }

    @Test
    public void queueCountsAcrossGrowthAndRefusesAfterClose() {
        LockFreeQueue queue = new LockFreeQueue();
        // More than the first segment's capacity of 8.
        for (int i = 0; i < 20; i++) {
            queue.addLast(i);
        }
        assertEquals(20, queue.size());
        // Removal is first-in first-out: 0 comes out first, and the count drops from 20 to 19.
        assertEquals(0, queue.removeFirstOrNull());
        assertEquals(19, queue.size());
        queue.close();
        // After close, addLast refuses new items by returning false, yet items already queued can
        // still be removed.
        assertEquals(false, queue.addLast(99));
        assertEquals(1, queue.removeFirstOrNull());
    }

    @Test
    public void dispatcherRunsAtMostParallelismTasksAtOnce() throws InterruptedException {
        // Failing tasks end up with the default uncaught handler; this one only counts them.
        AtomicInteger reported = new AtomicInteger();
        // The previous handler is put back in the finally block, so later tests keep it even if
        // this one fails.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reported.incrementAndGet());
        try {
            runDispatcher(reported);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    private static void runDispatcher(AtomicInteger reported) throws InterruptedException {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // ExecutorsKt.from turns the pool into a coroutine dispatcher, and the LimitedDispatcher
        // lets at most 2 of its tasks use that pool at once.
        LimitedDispatcher dispatcher = new LimitedDispatcher(ExecutorsKt.from(pool), 2);
        int tasks = 40;
        AtomicInteger running = new AtomicInteger();
        AtomicInteger maxRunning = new AtomicInteger();
        CountDownLatch bothStarted = new CountDownLatch(2);
        CountDownLatch done = new CountDownLatch(tasks);
        for (int i = 0; i < tasks; i++) {
            // Indices 0, 10, 20 and 30 fail, so exactly 4 reports are expected.
            boolean failing = i % 10 == 0;
            dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                int now = running.incrementAndGet();
                // Keeps the highest number of tasks seen running together.
                maxRunning.accumulateAndGet(now, Math::max);
                bothStarted.countDown();
                try {
                    // Holds the first tasks until a second one runs beside them.
                    bothStarted.await(5, TimeUnit.SECONDS);
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                running.decrementAndGet();
                // done is counted down before the throw, so failing tasks also count toward
                // completion.
                done.countDown();
                if (failing) {
                    // A failing task must not cost the dispatcher a worker.
                    throw new IllegalStateException("task failed");
                }
            });
        }
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // The bothStarted latch holds the first tasks until two overlap, so a dispatcher that ran
        // tasks one at a time would fail here with 1.
        assertEquals(2, maxRunning.get());
        // Workers give their places back once the queue is empty.
        long deadline = System.currentTimeMillis() + 5000;
        // Workers release their places asynchronously after the last task, so the count is polled
        // for up to 5 seconds.
        while (LimitedDispatcher.RUNNING_WORKERS_UPDATER.get(dispatcher) != 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertEquals(0, LimitedDispatcher.RUNNING_WORKERS_UPDATER.get(dispatcher));
        assertEquals(0, dispatcher.queue.size());
        assertEquals(4, reported.get());
        pool.shutdown();
    }
}
