package concurrent;

/**
 * Adds no members; everything comes from y5.g_2.
 */
public final class EmptyDispatcher extends y5.g_2 {}
