/*
 * Starts the main screen under Robolectric. It checks that the screen becomes the activity
 * instance, the config manager exists, the web view loads the bundled index page, and seven
 * service names map to like-named classes in the plugin package.
 */
package com.brareno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrareNoAndroidActivityTest {

    /**
     * Stops every screen started here, so its timers and bus handlers do not reach later tests.
     */
    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }

    @Test
    public void startLoadsThePageWithTheSevenPlugins() throws Exception {
        BrareNoAndroidActivity activity = MainScreen.start();

        assertSame(activity, BrareNoAndroidActivity.getInstance());
        assertNotNull(BrareNoApplication.sConfigManager);
        assertEquals("https://localhost/index.html", MainScreen.webView(activity).getUrl());
        assertNotNull(activity.getAssets().open("www/index.html"));
        Map<String, String> services = MainScreen.services(activity);
        for (String name : new String[] {"AppConfigCordovaPlugin", "OAuthHeadersPlugin", "LoginManagerPlugin",
                "V2Api", "IntentsPlugin", "Dialogs", "GoogleAnalyticsPlugin"}) {
            assertEquals("com.brareno.android.plugin." + name, services.get(name));
        }
    }
}
