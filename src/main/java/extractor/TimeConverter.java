/*
 * Single-method contract that maps a microsecond time to a seek target.
 */
package extractor;

/**
 * Converts a time in microseconds to the target value a binary search seeks to.
 */
public interface TimeConverter {
    long toTargetTime(long timeUs);
}
