/*
 * Carries a single mutable collapsed flag, which is false when the no-argument constructor is
 * used.
 */
package com.brareno.android.utils.busevents;

public class GlobalMenuCollapsed {

    private boolean mCollapsed;

    public GlobalMenuCollapsed() {
    }

    public GlobalMenuCollapsed(boolean isCollapsed) {
        this.mCollapsed = isCollapsed;
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.mCollapsed = collapsed;
    }
}
