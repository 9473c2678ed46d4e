/*
 * Pairs a player item with the MediaInfo given at construction, which never changes afterwards.
 */
package player;

/**
 * An item the player plays, with the media info it was loaded with.
 */
public final class PlayerItem {
    public final MediaInfo mediaInfo;

    public PlayerItem(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
