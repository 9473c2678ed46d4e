/*
 * Implementers get one callback for each kind of player change. No method has a default body, so
 * every implementer defines all seven, even the ones it ignores. Cues arrive both as a raw List
 * and as a CueGroup.
 */
package player;

import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.text.CueGroup;

import java.util.List;

/**
 * Receives the player's events, one method per kind of change.
 */
public interface PlayerEventListener {
    void onItemChanged(PlayerItem item);

    void onMediaInfoChanged(MediaInfo mediaInfo);

    void onCues(List cues);

    void onMetadata(Metadata metadata);

    void onCueBundle(CueGroup cueGroup);

    void onPlayerError(PlaybackException error);

    void onTrackGroupsChanged(TrackGroups trackGroups);
}
