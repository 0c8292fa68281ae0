package com.brareno.android;

import static org.junit.Assert.fail;

import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.squareup.eventbus.Subscribe;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/**
 * The stand-in server the app's resource strings point at, and waiting for the app's
 * asynchronous work (Volley answers arrive through the main looper).
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static StubServer server() {
        return StubServer.start(80);
    }

    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Records every event posted on the API bus while registered. */
    public static class BusRecorder {
        public final List<Object> events = new ArrayList<>();

        public BusRecorder() {
            ApiBusProvider.getInstance().register(this);
        }

        @Subscribe
        public void receive(Object event) {
            events.add(event);
        }

        public <T> T waitFor(final Class<T> type) {
            TestSupport.waitFor(() -> last(type) != null);
            ApiBusProvider.getInstance().unregister(this);
            return last(type);
        }

        public <T> T last(Class<T> type) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }
    }
}
