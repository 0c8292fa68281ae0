/*
 * Tests the OAuth headers plugin: the headers it returns must be accepted by the test server, both
 * signed out and signed in, and a token close to expiry must be refreshed before the headers are
 * built. The helper get sends a real HTTP GET to the local server, copying a JSONObject's entries
 * in as request headers, and returns only the status code. The second test pins the output of
 * AuthKeyGenerator.generateAuthKey2 for a message that contains a non-ASCII character.
 */
package com.brareno.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.brareno.android.MainScreen;
import com.brareno.android.PluginBridge;
import com.brareno.android.TestSupport;
import com.brareno.android.api.Api;
import com.brareno.android.api.utils.AuthKeyGenerator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OAuthHeadersPluginTest {

    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }
    private static final String PLUGIN = "OAuthHeadersPlugin";

    /** The status the stand-in server answers to a GET of the path with the headers. */
    private static int get(String path, JSONObject headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        // Every key of the JSONObject becomes one request property, with its value read as a
        // string.
        for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
            String name = names.next();
            connection.setRequestProperty(name, headers.getString(name));
        }
        // getResponseCode sends the request and returns the status; the body is never read.
        return connection.getResponseCode();
    }

    @Test
    public void signedOutHeadersAreSignedAndADueTokenIsRefreshedFirst() throws Exception {
        StubServer server = TestSupport.server();
        Api.getInstance().setAuthenticated(false);
        PluginBridge bridge = new PluginBridge(MainScreen.start());

        JSONObject headers = new JSONObject(bridge.call(PLUGIN, "get_headers", "[]").message);
        assertEquals("v1", headers.getString("x-sports-version"));
        assertEquals("application/vnd.stat-ngin.v1,application/vnd.ngin-api.v1,application/json", headers.getString("Accept"));
        // Signed out, the headers carry no Authorization, yet the team path still answers 200 to
        // them.
        assertFalse(headers.has("Authorization"));
        assertEquals(200, get("/teams/" + Store.TEAM_ID, headers));

        synchronized (server.store()) {
            server.store().tokenLifetimeSeconds = 60; // inside the app's refresh margin
        }
        // The short lifetime is put back in finally, so a sign-in that throws does not leave later
        // tokens issued with 60 seconds.
        try {
            PluginBridge.signIn();
        } finally {
            synchronized (server.store()) {
                server.store().tokenLifetimeSeconds = 7200;
            }
        }
        String dueToken = Api.getInstance().getToken();
        // A second request made while the first one's refresh is pending gets the same answer.
        String first = bridge.exec(PLUGIN, "get_headers", "[]"), second = bridge.exec(PLUGIN, "get_headers", "[]");
        // exec returns a callback id at once and answer reads that call's reply, so both requests
        // are issued before either reply is read.
        headers = new JSONObject(bridge.answer(first).message);
        assertEquals(headers.toString(), bridge.answer(second).message);
        // The Authorization token differs from the one issued at sign-in and equals the Api's
        // current token, which shows the refresh ran before the headers were built.
        assertNotEquals("Bearer " + dueToken, headers.getString("Authorization"));
        assertEquals("Bearer " + Api.getInstance().getToken(), headers.getString("Authorization"));
        assertEquals(200, get("/oauth/me", headers));
        // After the refresh, the token issued at sign-in is answered with 401.
        assertEquals(401, get("/oauth/me", new JSONObject().put("Authorization", "Bearer " + dueToken)));
    }

    @Test
    public void aSignatureCoversEveryByteOfANonAsciiMessage() {
        // The expected hex value is fixed for exactly these three inputs; because the message
        // starts with a character outside ASCII, any change in which bytes of the message reach
        // the digest changes this value.
        assertEquals("3be7e3301582ae3eff943ccd3eae9fa00725c673101f0850e5f87b667b651e4d",
                AuthKeyGenerator.generateAuthKey2("\u00e9quipe", "9ff3bcff2243182040e21a35f4d81590", "1700000000"));
    }
}
