/*
 * Measures elapsed milliseconds against a stored reference time. The reference is set with a
 * constructor, setTime or setNow and defaults to 0, so dt returns the full epoch milliseconds
 * until it is set.
 */
package com.brareno.android.utils.datetime;

public class DeltaT {
    private long lastTime = 0;

    public DeltaT() { }

    public DeltaT(long when) {
        lastTime = when;
    }

    public void setTime(long when) { lastTime = when; }

    public void setNow() {
        lastTime = System.currentTimeMillis();
    }

    public long dt() {
        return System.currentTimeMillis() - lastTime;
    }

    public boolean isWithin(long ms) {
        return (System.currentTimeMillis() - lastTime) < ms;
    }

    /**
     * Compares against a supplied time instead of the clock; the comparison is strict, so a
     * difference exactly equal to ms is not within.
     */
    public boolean isWithin(long ms, long time) { return (time - lastTime) < ms; }
}
