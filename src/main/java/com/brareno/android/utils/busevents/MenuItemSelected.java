/*
 * Describes a selected menu item by its type and optional context details. The three constructors
 * set different subsets of the type, context type and context id. Name, colour string and logo URL
 * start as null and are filled only through setters. The menu item type has no setter, so it is
 * fixed at construction.
 */
package com.brareno.android.utils.busevents;

public class MenuItemSelected {

    /**
     * Declared with the raw Enum type, so any enum can be passed as a context or item type and
     * callers must cast or compare it themselves.
     */
    private Enum mContextType;
    private String mContextId;
    private Enum mMenuItemType;
    private String mName;
    private String mPrimaryColor;
    private String mLogoUrl;

    /**
     * The only constructor that leaves the context type null; the context id stays null in this
     * one and in the two-enum constructor.
     */
    public MenuItemSelected(Enum menuItemType) {
        mMenuItemType = menuItemType;
    }

    public MenuItemSelected(Enum contextType, String contextId, Enum menuItemType) {
        mContextType = contextType;
        mContextId = contextId;
        mMenuItemType = menuItemType;
    }

    public MenuItemSelected(Enum contextType, Enum menuItemType) {
        mContextType = contextType;
        mMenuItemType = menuItemType;
    }

    public Enum getContextType() {
        return mContextType;
    }

    public void setContextType(Enum contextType) {
        mContextType = contextType;
    }

    public String getContextId() {
        return mContextId;
    }

    public void setContextId(String contextId) {
        mContextId = contextId;
    }

    public Enum getMenuItemType() {
        return mMenuItemType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }
}
