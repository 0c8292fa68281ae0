package com.brareno.android.utils;

import com.squareup.eventbus.Bus;
import com.squareup.eventbus.ThreadEnforcer;

/**
 * Provides access to the shared event bus instance
 */
public final class BusProvider {

    /**
     * One bus for the whole process, created when the class loads, so every poster and subscriber
     * shares the same instance.
     */
    private static final Bus BUS = new Bus(ThreadEnforcer.NO_OP);

    private BusProvider() {
    }

    /**
     * Always returns the same instance, never null.
     */
    public static Bus getInstance() {
        return BUS;
    }
}
