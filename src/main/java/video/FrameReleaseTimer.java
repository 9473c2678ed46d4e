/*
 * Two mutable nanosecond fields, which stay zero until something assigns them.
 */
package video;

/**
 * The display's vsync timing that frame release times are aligned to.
 */
public final class FrameReleaseTimer {
    public long vsyncDurationNs;
    public long vsyncOffsetNs;
}
