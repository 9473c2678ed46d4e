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

import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MediaSaverTest {

    private static final class Recorder implements DownloadListener {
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
        StandIn.server().putResource("/media/big.png", "image/png", new byte[50_000]);
        Context context = RuntimeEnvironment.getApplication();
        MediaSaver saver = new MediaSaver();
        Recorder recorder = new Recorder();
        assertTrue(saver.download(context, task(StandIn.server().baseUrl() + "media/big.png", false), recorder));

        assertEquals(List.of(true), recorder.states);
        assertEquals(100, (int) recorder.percents.get(recorder.percents.size() - 1));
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
            assertTrue(c.getString(2).startsWith("Pictures/" + context.getString(com.calmelin.ytj.R.string.download_dir_name)));
        }
    }

    @Test
    public void anErrorAnswerReportsItsBodyAndLeavesNoEntry() {
        Context context = RuntimeEnvironment.getApplication();
        MediaSaver saver = new MediaSaver();
        Recorder recorder = new Recorder();
        DownloadTask task = task(StandIn.server().baseUrl() + "media/none.mp4", true);
        assertFalse(saver.download(context, task, recorder));
        assertEquals("Not Found", task.errorMessage);
        assertEquals(List.of(false), recorder.states);
        assertTrue(saver.tasks.isEmpty());
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        DownloadTask empty = task("", true);
        assertFalse(saver.download(context, empty, recorder));
        assertEquals("url不能为空", empty.errorMessage);
    }
}
