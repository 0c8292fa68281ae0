package com.brareno.android;

import com.brareno.android.api.Api;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls plug-in actions on the main screen as the page's bridge does (its PluginManager's exec),
 * and reads their answers as the page does when it polls: the main screen's native-to-JS queue,
 * in the polling bridge mode, hands each callback's result out encoded.
 */
public final class PluginBridge {
    /** One callback's answer: the PluginResult status (1 = OK) and its message as the page gets it. */
    public static final class Answer {
        public final int status;
        /** A string's text, a number's digits, or the JSON text. */
        public final String message;

        Answer(int status, String message) {
            this.status = status;
            this.message = message;
        }

        @Override
        public String toString() {
            return status + " " + message;
        }
    }

    private final PluginManager mPluginManager;
    private final NativeToJsMessageQueue mQueue;
    private final Map<String, Answer> mAnswers = new HashMap<>();
    /**
     * Numbers the callbacks, so ids are unique within one bridge.
     */
    private int mNextId;

    public PluginBridge(BrareNoAndroidActivity activity) throws Exception {
        CordovaWebView webView = MainScreen.webView(activity);
        mPluginManager = webView.getPluginManager();
        Field queue = CordovaWebViewImpl.class.getDeclaredField("nativeToJsMessageQueue");
        queue.setAccessible(true);
        mQueue = (NativeToJsMessageQueue) queue.get(webView);
        mQueue.setBridgeMode(0); // polling: results wait in the queue until the page pops them
    }

    /**
     * Signs out here (as local_logout does, dropping the cached models), then in as the team's admin.
     */
    public static void signIn() throws Exception {
        // Order matters. The cache database is switched to this test's before clear() runs, so
        // clear() empties that one, and the sign-out happens before the sign-in.
        TestSupport.server();
        TestSupport.useThisTestsCacheDatabase();
        Api.getInstance().setAuthenticated(false);
        Api.getInstance().clear();
        TestSupport.signInAsAdmin();
    }

    /** Runs the action and returns its callback id. */
    public String exec(String service, String action, String rawArgs) {
        // For example "Dialogs0", then "Dialogs1".
        String callbackId = service + (mNextId++);
        mPluginManager.exec(service, action, callbackId, rawArgs);
        return callbackId;
    }

    /** Runs the action and waits for its answer. */
    public Answer call(String service, String action, String rawArgs) {
        return answer(exec(service, action, rawArgs));
    }

    /** Waits for the first answer to the callback. */
    public Answer answer(final String callbackId) {
        TestSupport.waitFor(() -> {
            poll();
            return mAnswers.containsKey(callbackId);
        });
        // Removing the answer means a later wait on the same id needs a newer answer.
        return mAnswers.remove(callbackId);
    }

    /** Decodes "<length> <S|F><keep><status> <callbackId> <message>" entries. */
    private void poll() {
        String packed = mQueue.popAndEncode(false);
        int i = 0;
        // Stops at the end of the text or at a '*'.
        while (packed != null && i < packed.length() && packed.charAt(i) != '*') {
            int space = packed.indexOf(' ', i);
            // For example "16 S01 Dialogs0 sok": space is 2 and end is 3 + 16 = 19, so message is
            // "S01 Dialogs0 sok".
            int end = space + 1 + Integer.parseInt(packed.substring(i, space));
            String message = packed.substring(space + 1, end);
            i = end;
            if (message.charAt(0) != 'J') { // not a script
                // Drops the S|F letter and the keep flag. A limit of 3 keeps spaces inside the
                // message: the parts are status, callback id and text.
                String[] parts = message.substring(2).split(" ", 3);
                String text = parts[2];
                // Strings ('s') and numbers ('n') lose their type letter. JSON text is kept whole.
                if (text.startsWith("s") || text.startsWith("n")) {
                    text = text.substring(1);
                }
                // The first answer per callback wins until answer() removes it.
                if (!mAnswers.containsKey(parts[1])) {
                    mAnswers.put(parts[1], new Answer(Integer.parseInt(parts[0]), text));
                }
            }
        }
    }
}
