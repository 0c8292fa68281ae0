package com.brareno.android.utils.adapters;

import android.view.View;

/**
 * Supplies the pages of a {@link TabPagerViewAdapter}: one view and one title per position.
 */
public interface ITabPagerView {
    View getViewAtPosition(int position);

    /**
     * Number of pages. Positions run from 0 to getCount() - 1.
     */
    int getCount();

    CharSequence getPageTitle(int position);
}
