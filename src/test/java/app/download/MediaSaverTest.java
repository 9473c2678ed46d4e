/*
 * Robolectric tests of MediaSaver.download against the HTTP server StandIn provides, which serves
 * only resources registered with putResource. The first test checks that an image is saved to
 * MediaStore under the app's Pictures folder, with the served type and steadily rising progress
 * ending at 100. The second checks that a not-found answer or an empty url returns false, fills
 * errorMessage and reports one incomplete state. The third checks that two concurrent downloads of
 * one url both finish. After every download, saver.tasks must be empty.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MediaSaverTest {

    /**
     * Keeps every reported percent and the completed flag of every state change, in call order.
     */
    private static class Recorder implements DownloadListener {
        final List<Integer> percents = new ArrayList<>();
        final List<Boolean> states = new ArrayList<>();

        @Override
        public void onProgress(int percent) {
            percents.add(percent);
        }

        @Override
        public void onStateChanged(DownloadTask downloadTask) {
            states.add(downloadTask.completed);
        }
    }

    private static DownloadTask task(String url, boolean video) {
        DownloadTask task = new DownloadTask();
        task.url = url;
        task.video = video;
        return task;
    }

    @Test
    public void savesIntoTheAppFolderWithTheServedTypeAndReportsProgress() {
        // 50,000 zero bytes, served as image/png.
        StandIn.server().putResource("/media/big.png", "image/png", new byte[50_000]);
        Context context = RuntimeEnvironment.getApplication();
        MediaSaver saver = new MediaSaver();
        Recorder recorder = new Recorder();
        assertTrue(saver.download(context, task(StandIn.server().baseUrl() + "media/big.png", false), recorder));

        // Exactly one state change, and it reports completion.
        assertEquals(List.of(true), recorder.states);
        assertEquals(100, (int) recorder.percents.get(recorder.percents.size() - 1));
        // Each percent must exceed the one before it, so a repeated value fails the test.
        for (int i = 1; i < recorder.percents.size(); i++) {
            assertTrue(recorder.percents.get(i) > recorder.percents.get(i - 1));
        }
        assertTrue(saver.tasks.isEmpty());
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH},
                null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).endsWith(".png"));
            assertEquals("image/png", c.getString(1));
            // RELATIVE_PATH must begin with Pictures/ followed by the download_dir_name string.
            assertTrue(c.getString(2).startsWith("Pictures/" + context.getString(com.calmelin.ytj.R.string.download_dir_name)));
        }
    }

    @Test
    public void anErrorAnswerReportsItsBodyAndLeavesNoEntry() {
        Context context = RuntimeEnvironment.getApplication();
        MediaSaver saver = new MediaSaver();
        Recorder recorder = new Recorder();
        // none.mp4 was never registered, so the server answers with an error whose body is Not
        // Found.
        DownloadTask task = task(StandIn.server().baseUrl() + "media/none.mp4", true);
        assertFalse(saver.download(context, task, recorder));
        assertEquals("Not Found", task.errorMessage);
        assertEquals(List.of(false), recorder.states);
        assertTrue(saver.tasks.isEmpty());
        // A failed video download leaves no row in the video collection.
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        // An empty url fails too, with its own message in errorMessage.
        DownloadTask empty = task("", true);
        assertFalse(saver.download(context, empty, recorder));
        assertEquals("url不能为空", empty.errorMessage);
    }

    @Test
    public void aFinishedDownloadLeavesALaterOneOfTheSameUrlRunning() throws Exception {
        // A larger resource, 1,000,000 bytes, for the overlap below.
        StandIn.server().putResource("/media/twice.png", "image/png", new byte[1_000_000]);
        Context context = RuntimeEnvironment.getApplication();
        MediaSaver saver = new MediaSaver();
        String url = StandIn.server().baseUrl() + "media/twice.png";
        CountDownLatch secondReading = new CountDownLatch(1);
        CountDownLatch firstDone = new CountDownLatch(1);
        AtomicBoolean secondSaved = new AtomicBoolean();
        Recorder second = new Recorder() {
            @Override
            public void onProgress(int percent) {
                // Tells the first download that this one has begun reading, then blocks until the
                // first has finished. So the first completes while this one is still mid-transfer.
                secondReading.countDown();
                try {
                    firstDone.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        Thread secondThread = new Thread(() -> secondSaved.set(saver.download(context, task(url, false), second)));
        Recorder first = new Recorder() {
            @Override
            public void onProgress(int percent) {
                // Only the first progress call starts the second thread; it then waits until the
                // second download is reading, so both downloads run at once.
                if (secondThread.getState() == Thread.State.NEW) {
                    secondThread.start();
                    try {
                        assertTrue(secondReading.await(10, TimeUnit.SECONDS));
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        assertTrue(saver.download(context, task(url, false), first));
        firstDone.countDown();
        // The join is bounded at 10 s; a second download that never returns leaves secondSaved
        // false and fails below.
        secondThread.join(10_000);
        assertTrue(secondSaved.get());
        assertEquals(List.of(true), second.states);
        // Both entries are gone once both downloads have returned; the first finishing earlier did
        // not stop the second from saving.
        assertTrue(saver.tasks.isEmpty());
    }
}
