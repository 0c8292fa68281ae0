/*
 * ViewPager that reports each registered view as scrollable in canScroll, so a horizontal drag
 * starting on such a view goes to that view instead of paging.
 */
package com.brareno.android.views.tabview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAllowScrolling extends ViewPager {
    /**
     * Registered views, kept free of duplicates by registerScroller.
     */
    ArrayList<View> mViewScrollers = new ArrayList<View>();

    public ViewPagerAllowScrolling(Context context) {
        super(context, null);
    }

    public ViewPagerAllowScrolling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return mViewScrollers.contains(v) || super.canScroll(v, checkV, dx, x, y);
    }

    public void registerScroller(View viewScroller) {
        if(!mViewScrollers.contains(viewScroller)) {
            mViewScrollers.add(viewScroller);
        }
    }
}
