package playback;

import player.PlayerItem;

/**
 * Holds the item the player is on.
 */
public final class PlayerHolder {
    public final PlayerItem player;

    public PlayerHolder(PlayerItem player) {
        this.player = player;
    }
}
