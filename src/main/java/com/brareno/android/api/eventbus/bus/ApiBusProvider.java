/*
 * Gives every caller one shared event bus, created once at class load with the NO_OP thread
 * enforcer.
 */
package com.brareno.android.api.eventbus.bus;

import com.squareup.eventbus.Bus;
import com.squareup.eventbus.ThreadEnforcer;

public final class ApiBusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.NO_OP);

    private ApiBusProvider() {
        // No instances.
    }

    public static Bus getInstance() {
        return BUS;
    }
}
