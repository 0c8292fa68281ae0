package com.brareno.android.utils.recyclerviews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within a few items of its end. After each
 * request it waits until the list has grown before asking again, so a page that adds nothing ends
 * the paging until resetLoading.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts true, so nothing is asked for until the first page has filled the list.
     */
    private boolean mLoading = true;
    private int mPreviousTotal;
    /**
     * Page 1 is the first load, so the first onLoadMore gets 2.
     */
    private int mCurrentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    /**
     * Starts again from the first page, for a list that is being loaded anew.
     */
    public void resetLoading() {
        mLoading = true;
        mPreviousTotal = 0;
        mCurrentPage = 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int total = mLinearLayoutManager.getItemCount();
        // The list has grown, so the last request has finished.
        if (mLoading && total > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = total;
        }
        // Example: with 20 items and item 15 last visible, 15 + 5 >= 20 asks for the next page.
        if (!mLoading && mLinearLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            mLoading = true;
            onLoadMore(++mCurrentPage);
        }
    }
}
