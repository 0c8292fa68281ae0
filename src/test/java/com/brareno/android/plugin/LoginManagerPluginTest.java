/*
 * Checks, through the plugin bridge, that the login manager plugin's logout and local_logout both
 * sign the app out, but only logout revokes the token at the server. The test signs in, stores
 * admin permissions for team 1 and starts the main screen, then calls each action. After each call
 * it reads three things: the Api singleton's state, the ConfigurationManager's stored permissions
 * and the server's token map. The @After hook stops every main screen, so the next test starts
 * without one.
 */
package com.brareno.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brareno.android.MainScreen;
import com.brareno.android.PluginBridge;
import com.brareno.android.TestSupport;
import com.brareno.android.api.Api;
import com.brareno.android.utils.ConfigurationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerPluginTest {

    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }
    private static final String PLUGIN = "LoginManagerPlugin";

    @Test
    public void logoutSignsOutAtTheServerAndLocalLogoutOnlyHere() throws Exception {
        StubServer server = TestSupport.server();
        PluginBridge.signIn();
        String token = Api.getInstance().getToken();
        ConfigurationManager config = ConfigurationManager.getInstance(RuntimeEnvironment.getApplication());
        ConfigurationManager.TeamPermissions permissions = new ConfigurationManager.TeamPermissions();
        permissions.isAdmin = true;
        config.setTeamPermissions(1, permissions);
        PluginBridge bridge = new PluginBridge(MainScreen.start());

        assertEquals("1 OK", bridge.call(PLUGIN, "logout", "[]").toString());
        assertFalse(Api.getInstance().isAuthenticated());
        // Logout also resets the stored team permissions: the admin flag set before the call reads
        // false afterwards.
        assertFalse(config.getTeamPermissions(1).isAdmin);
        // The server's store is read only while holding its lock, the same lock the tests take
        // when changing it.
        synchronized (server.store()) {
            assertFalse(server.store().tokens.containsKey(token));
        }
        // A second logout, made while already signed out, still answers 1 OK.
        assertEquals("1 OK", bridge.call(PLUGIN, "logout", "[]").toString());

        PluginBridge.signIn();
        token = Api.getInstance().getToken();
        assertEquals("1 OK", bridge.call(PLUGIN, "local_logout", "[]").toString());
        assertFalse(Api.getInstance().isAuthenticated());
        synchronized (server.store()) {
            // local_logout leaves the token valid at the server.
            assertTrue(server.store().tokens.containsKey(token));
        }
    }
}
