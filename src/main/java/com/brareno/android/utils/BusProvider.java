package com.brareno.android.utils;

import com.squareup.a.b_2;
import com.squareup.a.j;

/**
 * Provides access to the shared event bus instance
 */
public final class BusProvider {

    /**
     * One bus for the whole process, created when the class loads, so every poster and subscriber
     * shares the same instance.
     */
    private static final b_2 BUS = new b_2(j.a);

    private BusProvider() {
    }

    /**
     * Always returns the same instance, never null.
     */
    public static b_2 getInstance() {
        return BUS;
    }
}
