package com.brareno.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.loginmanager.LoginManager;
import com.squareup.eventbus.Subscribe;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.Store;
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

    /** Signs in as the stand-in server's team admin through LoginManager. */
    public static void signInAsAdmin() {
        // Registering before performLogin ensures the event is recorded even if it is posted at
        // once.
        BusRecorder recorder = new BusRecorder();
        LoginManager.getInstance().performLogin(Store.ADMIN_USER_NAME, Store.ADMIN_PASSWORD);
        // Takes the latest AuthenticationStateChanged and fails unless it reports signed in.
        assertTrue(recorder.waitFor(AuthenticationStateChanged.class).getAuthenticated());
    }

    /**
     * ApiEndPointManager keeps the cache database of the first application this JVM created, while
     * each test creates its own: has it take this test's one, which Api.clear() empties, as in the
     * app's one process.
     */
    public static void useThisTestsCacheDatabase() throws Exception {
        Field database = ApiEndPointManager.class.getDeclaredField("sDatabase");
        database.setAccessible(true);
        // sDatabase is static, so the target object is null.
        database.set(null, EventBusApi.getInstance().getDatabase());
    }

    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is 15 s from now.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs pending main-looper work each round, since Volley answers arrive there. The
                // 10 ms sleep lets background threads progress.
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt, fails the test.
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

        /**
         * Taking Object means every event posted on the bus is delivered here.
         */
        @Subscribe
        public void receive(Object event) {
            events.add(event);
        }

        public <T> T waitFor(final Class<T> type) {
            // Stops recording once an event of the type is seen, and returns the latest one.
            TestSupport.waitFor(() -> last(type) != null);
            ApiBusProvider.getInstance().unregister(this);
            return last(type);
        }

        public <T> T last(Class<T> type) {
            // Searches newest first.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }
    }
}
