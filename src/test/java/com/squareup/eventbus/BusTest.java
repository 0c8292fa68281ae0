/*
 * Checks the event bus end to end. A registered listener receives posted events whose type is a
 * handler's parameter type or a subtype of it. An event posted inside a handler is delivered only
 * after that handler returns. Unregistering stops delivery, and unregistering a second time throws
 * IllegalArgumentException.
 */
package com.squareup.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BusTest {
    static class Listener {
        final List<Object> received = new ArrayList<>();

        @Subscribe public void onNumber(Number number) {
            received.add(number);
        }

        @Subscribe public void onString(String string) {
            received.add(string);
        }
    }

    @Test
    public void handlersGetSubtypesInPostOrderUntilUnregistered() {
        // NO_OP skips thread checks, so the test can post from the JUnit thread.
        final Bus bus = new Bus(ThreadEnforcer.NO_OP);
        final Listener listener = new Listener() {
            @Subscribe @Override public void onString(String string) {
                super.onString(string);
                // Posted while a handler runs: delivered after it, not inside it.
                bus.post(42);
                received.add("after");
            }
        };
        bus.register(listener);
        bus.post("a");
        bus.unregister(listener);
        bus.post("b");
        // The value 42 comes after "after": the Integer reaches onNumber(Number) as a subtype, but
        // only once onString has finished. "b" is absent because it was posted after unregister.
        assertEquals(java.util.Arrays.<Object>asList("a", "after", 42), listener.received);

        try {
            bus.unregister(listener);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
