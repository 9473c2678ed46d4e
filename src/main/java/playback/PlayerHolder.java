/*
 * A one-field holder: the item is set once by the constructor and is never replaced.
 */
package playback;

import player.PlayerItem;

/**
 * Holds the item the player is on.
 */
public final class PlayerHolder {
    public final PlayerItem item;

    public PlayerHolder(PlayerItem item) {
        this.item = item;
    }
}
