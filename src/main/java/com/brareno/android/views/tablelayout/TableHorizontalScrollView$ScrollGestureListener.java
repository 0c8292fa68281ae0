package com.brareno.android.views.tablelayout;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TableHorizontalScrollView$ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TableHorizontalScrollView scrollView;

    // fractional scroll distance carried over to the next scroll event
    float remainder = 0;

    TableHorizontalScrollView$ScrollGestureListener(TableHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (scrollView.mListener != null) {
            // Only at scroll 0 are pulls toward the left edge sent to the listener.
            if (scrollView.mScrollX == 0) {
                // only negative distances at the left edge go to the listener;
                // everything else is left to the scroll view itself
                distanceX += remainder;

                int dx;
                // Rounds toward zero and carries the fraction forward. For example, -2.7 sends -2
                // and keeps -0.7 for the next event.
                if (distanceX < 0) {
                    dx = (int) Math.ceil(distanceX);
                } else {
                    dx = (int) Math.floor(distanceX);
                }
                remainder = distanceX - dx;
                if (distanceX < 0) {
                    scrollView.mListener.onHorizontalScroll(scrollView.mTableIndex, dx, 0);
                    return true;
                }
            }
        }
        return false;
    }
}
