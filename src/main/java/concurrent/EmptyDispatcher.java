package concurrent;

/**
 * Adds no members.
 */
public final class EmptyDispatcher {}
