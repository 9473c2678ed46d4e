package player;

/**
 * The groups of tracks the player offers.
 */
public final class TrackGroups {}
