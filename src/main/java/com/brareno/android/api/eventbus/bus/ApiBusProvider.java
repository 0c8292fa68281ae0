package com.brareno.android.api.eventbus.bus;

import com.squareup.a.Bus;
import com.squareup.a.ThreadEnforcer;

public final class ApiBusProvider {
    /**
     * One bus shared by every endpoint manager, so subscribers registered anywhere receive all api
     * results and errors.
     */
    private static final Bus BUS = new Bus(ThreadEnforcer.a);

    private ApiBusProvider() {
        // No instances.
    }

    public static Bus getInstance() {
        return BUS;
    }
}
