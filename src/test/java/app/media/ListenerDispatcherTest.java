/*
 * Drives `ListenerDispatcher`, which holds an int kind and one captured object and plays a
 * different callback role depending on what that object is. With `invoke`, the kind chooses which
 * `PlayerEventListener` method receives the object. With `accept`, a captured exception is passed
 * to a DRM event dispatcher. With a Format it scores codecs, with FLAC stream metadata it turns
 * microseconds into sample numbers, and with a `FrameReleaseTimer` it sets vsync times from a
 * display. Robolectric supplies the Android display used by the last test.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.extractor.FlacStreamMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import playback.PlayerHolder;
import player.MediaInfo;
import player.PlayerEventListener;
import player.PlayerItem;
import player.TrackGroups;
import video.FrameReleaseTimer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListenerDispatcherTest {

    /** Records each call as its method name and argument. */
    private static final class Recorder implements PlayerEventListener {
        /**
         * Names and values alternate in this one flat list, so a single equality check confirms
         * both which methods ran and in what order.
         */
        final List<Object> calls = new ArrayList<>();

        private void record(String name, Object value) {
            calls.add(name);
            calls.add(value);
        }

        @Override public void onItemChanged(PlayerItem item) { record("item", item); }
        @Override public void onMediaInfoChanged(MediaInfo mediaInfo) { record("mediaInfo", mediaInfo); }
        @Override public void onCues(List cues) { record("cues", cues); }
        @Override public void onMetadata(Metadata metadata) { record("metadata", metadata); }
        @Override public void onCueBundle(CueGroup cueGroup) { record("cueGroup", cueGroup); }
        @Override public void onPlayerError(PlaybackException error) { record("error", error); }
        @Override public void onTrackGroupsChanged(TrackGroups trackGroups) { record("tracks", trackGroups); }
    }

    @Test
    public void playerEventsGoToTheMethodOfTheirKind() {
        Recorder recorder = new Recorder();
        MediaInfo mediaInfo = new MediaInfo();
        List<Object> cues = Collections.emptyList();
        PlaybackException error = new PlaybackException("failed", null, PlaybackException.ERROR_CODE_UNSPECIFIED);
        TrackGroups tracks = new TrackGroups();
        // Kind 3 routes to `onCues`, kind 7 to `onPlayerError` and kind 0 to
        // `onTrackGroupsChanged`. The expected list at the end pins each of these mappings.
        new ListenerDispatcher(3, cues).invoke(recorder);
        // Kind 4 reports the media info of the held player's item.
        new ListenerDispatcher(4, new PlayerHolder(new PlayerItem(mediaInfo))).invoke(recorder);
        new ListenerDispatcher(7, error).invoke(recorder);
        new ListenerDispatcher(0, tracks).invoke(recorder);
        assertEquals(List.of("cues", cues, "mediaInfo", mediaInfo, "error", error, "tracks", tracks), recorder.calls);
    }

    @Test
    public void errorGoesToTheDrmEventDispatcher() {
        Exception failure = new IllegalStateException("drm");
        List<Exception> seen = new ArrayList<>();
        // With `accept`, the captured exception goes to `drmSessionManagerError` unchanged; the
        // kind plays no part here.
        new ListenerDispatcher(0, failure).accept(new DrmSessionEventListener.EventDispatcher() {
            @Override
            public void drmSessionManagerError(Exception error) {
                seen.add(error);
            }
        });
        assertEquals(List.of(failure), seen);
    }

    @Test
    public void codecScoresOneOnlyForItsMimeType() {
        Format aac = new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).build();
        ListenerDispatcher scorer = new ListenerDispatcher(0, aac);
        MediaCodecInfo aacDecoder = MediaCodecInfo.newInstance("aac.decoder", MimeTypes.AUDIO_AAC, MimeTypes.AUDIO_AAC, null, false, true, false, false, false);
        MediaCodecInfo opusDecoder = MediaCodecInfo.newInstance("opus.decoder", MimeTypes.AUDIO_OPUS, MimeTypes.AUDIO_OPUS, null, false, true, false, false, false);
        // The score is 1 when the codec's MIME type equals the format's sample MIME type and 0
        // otherwise, as the Opus decoder shows for an AAC format.
        assertEquals(1, scorer.score(aacDecoder));
        assertEquals(0, scorer.score(opusDecoder));
    }

    @Test
    public void timeBecomesAClampedSampleNumber() {
        // The stream has a sample rate of 44100 Hz and 88200 samples in total; the other arguments
        // do not affect the conversion checked below.
        FlacStreamMetadata stream = new FlacStreamMetadata(4096, 4096, 0, 0, 44100, 2, 16, 88200, new ArrayList<>(), new ArrayList<>());
        ListenerDispatcher converter = new ListenerDispatcher(0, stream);
        // For 500000 µs, 500000 × 44100 / 1000000 gives 22050. For 5000000 µs the result would be
        // 220500, which is clamped to the last sample, 88199. For −1 µs the negative result is
        // clamped to 0.
        assertEquals(22050, converter.toTargetTime(500_000));
        assertEquals(88199, converter.toTargetTime(5_000_000));
        assertEquals(0, converter.toTargetTime(-1));
    }

    @Test
    public void refreshRateSetsTheVsyncTimes() {
        FrameReleaseTimer timer = new FrameReleaseTimer();
        ListenerDispatcher listener = new ListenerDispatcher(0, timer);
        Context context = RuntimeEnvironment.getApplication();
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        listener.updateRefreshRate(display);
        // The vsync duration is one second in nanoseconds divided by the refresh rate, and the
        // offset is 80% of it, multiplied before dividing. At 60 Hz that gives 16666666 ns and
        // 13333332 ns.
        long expected = (long) (1E09 / display.getRefreshRate());
        assertEquals(expected, timer.vsyncDurationNs);
        assertEquals(expected * 80 / 100, timer.vsyncOffsetNs);

        // With no display, both times are reset to `C.TIME_UNSET`, replacing the values set just
        // before.
        listener.updateRefreshRate(null);
        assertEquals(C.TIME_UNSET, timer.vsyncDurationNs);
        assertEquals(C.TIME_UNSET, timer.vsyncOffsetNs);
    }
}
