package com.brareno.android;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The README's start command: `mvn -q test -Dtest=StartApp`. Creates the application, launches
 * the main screen and prints what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Stopping the screen keeps its timers and bus handlers from outliving this run.
     */
    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }

    @Test
    public void start() throws Exception {
        BrareNoAndroidActivity activity = MainScreen.start();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("screen:      " + activity.getClass().getName());
        System.out.println("page:        " + MainScreen.webView(activity).getUrl());
        // The plug-ins print sorted by service name, since services() returns a TreeMap.
        for (Map.Entry<String, String> service : MainScreen.services(activity).entrySet()) {
            System.out.println("plug-in:     " + service.getKey() + " -> " + service.getValue());
        }
    }
}
