package com.lannebex.drmagent.subtitles;

/**
 * A time span in milliseconds, start included and end excluded.
 */
public final class Interval {
    /**
     * The span of a subtitle that is shown until the next one replaces it.
     */
    public static final Interval NO_INTERVAL = new Interval(-1L, -1L);

    private final long mStart;
    private final long mEnd;

    public Interval(long start, long end) {
        mStart = start;
        mEnd = end;
    }

    public long getStart() {
        return mStart;
    }

    public long getEnd() {
        return mEnd;
    }

    /**
     * True when the span ends at or before the given time.
     */
    public boolean before(long timeMs) {
        return mEnd <= timeMs;
    }

    /**
     * True when the span starts after the given time.
     */
    public boolean after(long timeMs) {
        return mStart > timeMs;
    }

    public boolean contains(long timeMs) {
        return mStart <= timeMs && timeMs < mEnd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Interval)) {
            return false;
        }
        Interval that = (Interval) o;
        return mStart == that.mStart && mEnd == that.mEnd;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(mStart) + Long.hashCode(mEnd);
    }

    @Override
    public String toString() {
        return "[" + mStart + ", " + mEnd + ")";
    }
}
