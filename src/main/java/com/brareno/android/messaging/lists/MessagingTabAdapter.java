package com.brareno.android.messaging.lists;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class MessagingTabAdapter extends FragmentPagerAdapter {
    private final Activity mContext;
    /**
     * Keeps the fragment currently attached for each page, keyed by position, so getItem can
     * return the live instance.
     */
    private SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();
    private static final int NUM_TABS = 3;
    private static final int[] TITLES = {R.string.cap_inbox, R.string.cap_sent, R.string.cap_trash};
    /**
     * Indexed in step with TITLES and limited to NUM_TABS; position 0 is Inbox, 1 Sent, 2 Trash.
     */
    private static final String[] FOLDER_NAME = {"Inbox", "Sent", "Trash"};
    private final int mTeamId;

    public MessagingTabAdapter(FragmentManager fm, Activity context, int teamId) {
        super(fm);
        mContext = context;
        mTeamId = teamId;
    }

    @Override
    public int getCount() {
        return NUM_TABS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mRegisteredFragments.put(position, fragment);
        return fragment;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry here means the next getItem for this position builds a new fragment
        // instead of returning a destroyed one.
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }

    /**
     * Adds a new message list fragment at the passed in index to the registered fragment array if
     * the key for the given index is not already present. Return the fragment at the position.
     *
     * @param position the page that we are on in the tab
     * @return the fragment associated with that position
     */
    @Override
    public Fragment getItem(int position) {
        // Creates a fragment only when none is registered for the position, so repeated calls
        // return the same instance.
        if(mRegisteredFragments.indexOfKey(position) < 0) {
            mRegisteredFragments.put(position, MessageListFragment.newInstance(FOLDER_NAME[position],
                    mTeamId));
        }
        return mRegisteredFragments.get(position);
    }
}
