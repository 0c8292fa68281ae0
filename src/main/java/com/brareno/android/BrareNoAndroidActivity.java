package com.brareno.android;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The main screen: a Cordova web view showing the start page that res/xml/config.xml names,
 * with the plug-ins that config.xml registers.
 */
public class BrareNoAndroidActivity extends CordovaActivity {

    private static BrareNoAndroidActivity sInstance;

    /**
     * @return the main screen while it exists, otherwise null.
     */
    public static BrareNoAndroidActivity getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the page loads, so a plug-in called from the page can already reach this
        // screen through getInstance.
        sInstance = this;
        loadUrl(launchUrl);
    }

    @Override
    public void onDestroy() {
        // Cleared only if it still points here, so a newer instance that already replaced it keeps
        // its reference.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Evaluates a script in the web view.
     *
     * @param script JavaScript, for example a call of a method the page defines.
     */
    public void runJavascriptMethod(String script) {
        // The script's result is not read.
        appView.getEngine().evaluateJavascript(script, null);
    }
}
