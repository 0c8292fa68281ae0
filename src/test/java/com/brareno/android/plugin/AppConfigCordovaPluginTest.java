/*
 * Calls the app-config plug-in's actions through a bridge on a started main screen and checks each
 * answer's status and message. It covers build and version info, colour brightness with good and
 * malformed arguments, team permissions worked out from the stub server and read back, and an
 * asset text whose multi-byte character straddles a chunk boundary.
 */
package com.brareno.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareno.android.MainScreen;
import com.brareno.android.PluginBridge;
import com.brareno.android.utils.file.FileUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class AppConfigCordovaPluginTest {

    /**
     * Stops the main screen after each test so the next one starts fresh.
     */
    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }
    private static final String PLUGIN = "AppConfigCordovaPlugin";

    @Test
    public void buildSettingsVersionAndColour() throws Exception {
        PluginBridge bridge = new PluginBridge(MainScreen.start());

        JSONObject settings = new JSONObject(bridge.call(PLUGIN, "getBuildSettings", "[]").message);
        assertEquals("http://127.0.0.1", settings.getString("server"));
        assertEquals("release", settings.getString("buildType"));
        assertEquals("1.0", bridge.call(PLUGIN, "getVersionString", "[]").message);
        assertEquals("1", bridge.call(PLUGIN, "getVersionCode", "[]").message);
        // The combined string is the version string followed by the version code in brackets.
        assertEquals("Version: 1.0 (1)", bridge.call(PLUGIN, "getVersionInfo", "[]").message);
        assertEquals("true", bridge.call(PLUGIN, "isColorBright", "[\"#FFEE58\"]").message);
        assertEquals("false", bridge.call(PLUGIN, "isColorBright", "[\"#0D47A1\"]").message);
        // Arguments that are not a JSON array fail with status 9, and the raw arguments are echoed
        // in the message.
        assertEquals("9 caught exception parsing rawArgs: #FFEE58", bridge.call(PLUGIN, "isColorBright", "#FFEE58").toString());
        // An array whose first item is a colour name, an empty string or a number fails in the
        // same way.
        for (String notAColour : new String[] {"[\"blue-ish\"]", "[\"\"]", "[7]"}) {
            assertEquals("9 caught exception parsing rawArgs: " + notAColour, bridge.call(PLUGIN, "isColorBright", notAColour).toString());
        }
    }

    @Test
    public void determinedPermissionsAreStoredAndReturned() throws Exception {
        // Signs in before the main screen starts, so the permission lookup has a session to use.
        PluginBridge.signIn();
        PluginBridge bridge = new PluginBridge(MainScreen.start());
        String team = "[{\"team_id\":" + Store.TEAM_ID + "}]";
        // Calls with no team id, or no array, start no determination and block no later one.
        assertEquals(9, bridge.call(PLUGIN, "determineTeamPermissions", "[{}]").status);
        assertEquals(8, bridge.call(PLUGIN, "determineTeamPermissions", "{}").status);

        PluginBridge.Answer answer = bridge.call(PLUGIN, "determineTeamPermissions", team);
        // Status 1 carries the permissions object; for the admin every listed flag is true.
        assertEquals(1, answer.status);
        JSONObject permissions = new JSONObject(answer.message);
        for (String name : new String[] {"isAdmin", "isRosterMember", "hasAvailability", "hasMessaging", "hasStats", "hasHalfPointScoring"}) {
            assertTrue(name, permissions.getBoolean(name));
        }
        // Reading the stored permissions back gives exactly the text that was determined.
        assertEquals(answer.message, bridge.call(PLUGIN, "getStoredTeamPermissions", team).message);
    }

    @Test
    public void anAssetTextKeepsACharacterSplitAcrossReadChunks() {
        // 1023 one-byte letters put the two UTF-8 bytes of é at bytes 1023 and 1024, on either
        // side of a 1024-byte boundary.
        String text = new String(new char[1023]).replace('\0', 'a') + "\u00e9";
        assertEquals(text, FileUtil.streamToString(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    }
}
