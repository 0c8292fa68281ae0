package com.brareno.android.utils.adapters;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter to use {@link android.view.View} objects in a tabbed pager.
 * Stores inflated views to conserve memory when scrolling.
 * To use create view in {@link ITabPagerView} interface.
 */
public class TabPagerViewAdapter extends PagerAdapter {
    /**
     * Caches views by position; an entry is removed when its page is destroyed, so only pages that
     * are currently attached stay cached.
     */
    private SparseArray<View> mViews;

    private ITabPagerView mTabView;

    public TabPagerViewAdapter(ITabPagerView tabView) {
        mTabView = tabView;
        mViews = new SparseArray<View>();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int position) {
        View v;
        if (mViews.indexOfKey(position) >= 0) {
            // Try to use the cached View if it exists
            v = mViews.get(position);
        } else {
            // Create another View
            v = mTabView.getViewAtPosition(position);
            // append assumes increasing keys and falls back to an ordinary put otherwise, so any
            // position order works.
            mViews.append(position, v);
        }

        // The view must not already have a parent; a cached view is only reused after destroyItem
        // has removed it.
        viewgroup.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return mTabView.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view rather than the object passed in; both are the same while the
        // cache is in sync.
        container.removeView(mViews.get(position));
        mViews.delete(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabView.getPageTitle(position);
    }
}
