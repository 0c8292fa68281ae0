/*
 * Turns single taps on RecyclerView rows into onItemClick callbacks by feeding intercepted touch
 * events to a GestureDetector. It never claims the events, so the list still scrolls and the child
 * views still receive their touches.
 */
package com.brareno.android.utils.recyclerviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    GestureDetector mGestureDetector;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Only single taps count as clicks
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes mGestureDetector.onTouchEvent report true on the up event
                // of a single tap, which is the signal checked below.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Events outside every child, or arriving while no listener is set, never reach the
        // detector.
        if (childView != null && mListener != null) {
            if (mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, rv.getChildPosition(childView));
            }
        }

        // Returning false keeps the gesture with RecyclerView, so the detector only observes
        // events and never consumes them.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
