/*
 * Measures wall-clock milliseconds from start to stop; stop stores and returns the difference, and
 * formatElapsed renders it through LogUtil.formatTime.
 */
package com.hyphenate.util;

public class Stopwatch {
    private long startTime = 0, elapsed = 0;

    public Stopwatch() {

    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Each stop measures from the last start, so repeated stops without a new start return growing
     * values.
     */
    public long stop() {
        elapsed = System.currentTimeMillis() - startTime;
        return elapsed;
    }
    
    public String formatElapsed() {
        return LogUtil.formatTime(elapsed);
    }

    public long getElapsed() {
        return elapsed;
    }
}
