package com.brareno.android.utils.busevents;

/**
 * Event telling whether the action bar should be shown.
 */
public class ActionBarVisibility {

    private boolean mVisible;

    /**
     * true to show the action bar, false to hide it.
     */
    public ActionBarVisibility(boolean visible) {
        this.mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
