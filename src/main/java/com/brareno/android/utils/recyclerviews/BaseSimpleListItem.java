/*
 * Plain data for one BaseSimpleListAdapter row: a title plus an optional icon, given as a Drawable
 * or as a resource id where 0 means none.
 */
package com.brareno.android.utils.recyclerviews;

import android.graphics.drawable.Drawable;

public class BaseSimpleListItem {

    public int iconResource;
    public Drawable icon;
    public String title;
    public Enum menuItemType;
    public Enum contextType;

}
