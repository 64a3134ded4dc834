/*
 * Wraps a span of time counted in microseconds. The unit constants are also microsecond counts
 * (Second is 1,000,000), and each getter divides by one of them with integer division, so any
 * remainder is dropped.
 */
package com.im.common.net.stream;

public class Duration {
    public static final long Microsecond = 1;
    public static final long Millisecond = 1000 * Microsecond;
    public static final long Second = 1000 * Millisecond;
    public static final long Minute = 60 * Second;
    public static final long Hour = 60 * Minute;

    private final long microseconds;

    public Duration(long microseconds) {
        this.microseconds = microseconds;
    }

    public long second() {
        // For 90,000,000 microseconds, second() gives 90 and minute() gives 1.
        return microseconds / Second;
    }

    public long milliSecond() {
        return microseconds / Millisecond;
    }

    public long minute() {
        return microseconds / Minute;
    }
}
