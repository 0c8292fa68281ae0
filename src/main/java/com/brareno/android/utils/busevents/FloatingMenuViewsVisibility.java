package com.brareno.android.utils.busevents;

/**
 * Event telling whether the floating menu's views should be on screen.
 */
public class FloatingMenuViewsVisibility {

    private boolean mVisible;

    /**
     * true to put the menu's views on screen, false to hide them.
     */
    public FloatingMenuViewsVisibility(boolean visible) {
        this.mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
