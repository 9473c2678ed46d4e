/*
 * Bundles many single-method callback interfaces into one class, so each instance serves one
 * callback role. The value field holds the single captured object, and each method casts it to the
 * type that method needs. Methods that switch on kind pick their behaviour from it, and the other
 * methods ignore kind. A caller must therefore pair each kind with a value of the matching type
 * and register the instance only for that role; otherwise the cast throws ClassCastException.
 */
package app.media;

import android.view.Display;

import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;
import androidx.media3.common.Metadata;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.ui.main.MainActivity;
import com.calmelin.ytj.ui.main.mine.MineFragment;

import com.google.android.material.navigation.NavigationBarView;

import helper.AppHelper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import mainpage.MainViewModel;
import mainpage.UserInfoRequest;

import session.UserSession;

import app.picselect.PicSelectFragment;
import app.video.VideoSaveFragment;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.extractor.FlacStreamMetadata;

import codec.CodecScorer;

import display.DisplayListener;

import extractor.TimeConverter;

import java.util.List;

import player.MediaInfo;
import player.PlayerEventListener;
import player.PlayerItem;
import player.TrackGroups;

import playback.PlayerHolder;

import ui.base.BaseActivity;

import video.FrameReleaseTimer;

public final class ListenerDispatcher implements ListenerSet.Event,
        Consumer,
        CodecScorer, TimeConverter,
        DisplayListener,
        NavigationBarView.OnItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener,
        ActivityResultCallback {

    public final int kind;
    public final Object value;

    public ListenerDispatcher(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Maps a time in microseconds to a FLAC sample index, clamped to the stream's last sample. For
     * example, 2,000,000 µs at 44,100 Hz gives 88,200. With totalSamples of 50,000 that is clamped
     * to 49,999.
     */
    @Override
    public long toTargetTime(long positionUs) {
        FlacStreamMetadata streamMetadata = (FlacStreamMetadata) value;
        final long sampleIndex = positionUs * streamMetadata.sampleRate / 1000000L;
        return Util.constrainValue(sampleIndex, 0L, streamMetadata.totalSamples - 1L);
    }

    /**
     * Passes the stored exception to each DRM event dispatcher it is applied to. The kind is not
     * consulted here.
     */
    @Override
    public void accept(Object listener) {
        Exception exception = (Exception) value;
        ((DrmSessionEventListener.EventDispatcher) listener).drmSessionManagerError(exception);
    }

    /**
     * Forwards one player event to each listener; kinds 1 to 7 each select one PlayerEventListener
     * method.
     */
    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 1:
                PlayerItem item = (PlayerItem) value;
                PlayerEventListener listener1 = (PlayerEventListener) listener;
                listener1.onItemChanged(item);
                break;
            case 2:
                MediaInfo mediaInfo = (MediaInfo) value;
                PlayerEventListener listener2 = (PlayerEventListener) listener;
                listener2.onMediaInfoChanged(mediaInfo);
                break;
            case 3:
                List list = (List) value;
                ((PlayerEventListener) listener).onCues(list);
                break;
            case 4:
                // The media info is read from the holder's current item when the event is
                // dispatched, not when this dispatcher was created.
                PlayerHolder playerHolder = (PlayerHolder) value;
                ((PlayerEventListener) listener).onMediaInfoChanged(playerHolder.item.mediaInfo);
                break;
            case 5:
                Metadata metadata = (Metadata) value;
                ((PlayerEventListener) listener).onMetadata(metadata);
                break;
            case 6:
                CueGroup cueGroup = (CueGroup) value;
                ((PlayerEventListener) listener).onCueBundle(cueGroup);
                break;
            case 7:
                PlaybackException playerError = (PlaybackException) value;
                ((PlayerEventListener) listener).onPlayerError(playerError);
                break;
            // Any kind not matched above, including 0 and values past 7, is treated as a
            // track-group change.
            default:
                TrackGroups tracks = (TrackGroups) value;
                ((PlayerEventListener) listener).onTrackGroupsChanged(tracks);
                break;
        }
    }

    /**
     * Scores a codec 1 when its MIME type equals the format's sample MIME type or the alternative
     * MIME type, and it also functionally supports the format. Otherwise the score is 0, so this
     * acts as a pass/fail filter rather than a ranking.
     */
    @Override
    public int score(Object listener) {
        Format format = (Format) value;
        MediaCodecInfo codecInfo = (MediaCodecInfo) listener;
        String mimeType = codecInfo.mimeType;
        // the codec must handle the format's MIME type (or its alternative) and the format itself
        boolean mimeMatches = mimeType.equals(format.sampleMimeType)
                || mimeType.equals(MediaCodecUtil.getAlternativeCodecMimeType(format));
        return mimeMatches && codecInfo.isFormatFunctionallySupported(format) ? 1 : 0;
    }

    /**
     * Kind 16: the bottom navigation of MainActivity shows the tab of the selected item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = (MainActivity) value;
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_history) {
            activity.showHistoryFragment();
        } else if (itemId == R.id.navigation_mine) {
            activity.showMineFragment();
        } else {
            activity.showHomeFragment();
        }
        // Returning true marks the item as selected. Any id other than history or mine falls
        // through to the home tab.
        return true;
    }

    /**
     * Kind 17: pulling the mine tab refetches the session's user from the server. The userInfo
     * observer stops the spinner; with nobody signed in it is stopped at once.
     */
    @Override
    public void onRefresh() {
        MineFragment fragment = (MineFragment) value;
        MainViewModel viewModel = fragment.getViewModel();
        UserSession session = AppHelper.getUserSession();
        UserInfo user = session != null ? session.getUserInfo() : null;
        // With no session, or a session without user info, a null userInfo is posted at once and
        // nothing is fetched.
        if (user == null) {
            viewModel.userInfo.setValue(null);
            return;
        }
        // The request runs on the IO dispatcher inside the view model's scope, so it is cancelled
        // when that view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new UserInfoRequest(user, viewModel));
    }

    @Override
    public void onActivityResult(Object value) {
        BaseActivity activity;
        // Kind 18 handles the picture-save permission result; any other kind handles the
        // video-save one. A true result carries out the save.
        switch (kind) {
            case 18:
                PicSelectFragment fragment = (PicSelectFragment) this.value;
                Boolean flag = (Boolean) value;
                if (flag) {
                    fragment.saveSelected();
                } else {
                    FragmentActivity savedActivity = fragment.getActivity();
                    // When the fragment is detached, or its host is not a BaseActivity, the denial
                    // is dropped silently and no dialog is shown.
                    if (savedActivity instanceof BaseActivity) {
                        activity = (BaseActivity) savedActivity;
                    } else {
                        activity = null;
                    }
                    if (activity != null) {
                        activity.showMessageDialog("请授予权限才能保存图片到相册");
                    }
                }
                break;
            default:
                VideoSaveFragment fragment1 = (VideoSaveFragment) this.value;
                Boolean flag1 = (Boolean) value;
                if (flag1) {
                    fragment1.saveVideo(false);
                } else {
                    FragmentActivity savedActivity1 = fragment1.getActivity();
                    if (savedActivity1 instanceof BaseActivity) {
                        activity = (BaseActivity) savedActivity1;
                    } else {
                        activity = null;
                    }
                    if (activity != null) {
                        activity.showMessageDialog("请授予权限才能保存视频到相册");
                    }
                }
                break;
        }
    }

    public void updateRefreshRate(Display display) {
        FrameReleaseTimer releaseTimer = (FrameReleaseTimer) value;
        if (display != null) {
            // At 60 Hz the vsync duration is 16,666,666 ns. The offset is 80% of that, 13,333,332
            // ns.
            releaseTimer.vsyncDurationNs = (long) (1E09 / display.getRefreshRate());
            releaseTimer.vsyncOffsetNs = releaseTimer.vsyncDurationNs * 80 / 100;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Both fields get the same sentinel, Long.MIN_VALUE + 1, when the display cannot be
            // queried.
            releaseTimer.vsyncDurationNs = -9223372036854775807L;
            releaseTimer.vsyncOffsetNs = -9223372036854775807L;
        }
    }
}
