/*
 * Notifies a subclass when a list scrolls onto or off its top, where top means the first item is
 * completely visible.
 */
package com.brareno.android.utils.recyclerviews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class TopOfListScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    boolean mOnTopOfList;

    public TopOfListScrollListener(LinearLayoutManager linearLayoutManager) {

        super();
        mOnTopOfList = true;
        mLinearLayoutManager = linearLayoutManager;
    }

    public abstract void onTopOfList(boolean onTopOfList);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // When no item is fully visible, findFirstCompletelyVisibleItemPosition returns -1, which
        // counts as not at the top.
        boolean isTop = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        // The callback fires only on transitions; because the state starts as true, the first call
        // comes when the list first leaves the top.
        if (mOnTopOfList != isTop) {
            onTopOfList(isTop);
        }
        mOnTopOfList = isTop;
    }
}
