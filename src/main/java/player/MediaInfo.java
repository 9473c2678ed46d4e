package player;

/**
 * What is known about the media of a player item.
 */
public final class MediaInfo {}
