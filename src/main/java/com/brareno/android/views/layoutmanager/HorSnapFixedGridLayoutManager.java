/*
 * Turns horizontal scrolling into jumps of one column. Each scroll delta becomes a speed, using
 * the time since the previous call. Only fast moves, at most one per SWIPE_DURATION, pass exactly
 * one decorated child width to the parent's scroll; slower deltas consume nothing. fillGrid
 * rebuilds the visible cells after a shift. It caches and detaches the current children, steps the
 * first visible position, then re-attaches cached views or lays out new ones row by row and
 * recycles the rest.
 */
package com.brareno.android.views.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

public class HorSnapFixedGridLayoutManager extends FixedGridLayoutManager{

    private static final String TAG = HorSnapFixedGridLayoutManager.class.getSimpleName() ;
    /**
     * Speed is compared in pixels per millisecond: a delta of 80 px arriving 10 ms after the
     * previous call gives 8, which passes; 30 px in 10 ms gives 3, which is ignored.
     */
    private static final float SWIPE_THRESHOLD = 4.0f; //px/ms
    private static final long SWIPE_DURATION = 500;
    /**
     * Starts at 0, so the first call divides by the whole epoch time and its speed is near zero.
     */
    private long lastTime;
    long lastJump = 0;

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        int consume = 0;

        long now = System.currentTimeMillis();

        // With no elapsed time this float division gives infinity for a nonzero dx and NaN for
        // zero; NaN fails both threshold tests, so nothing scrolls.
        float speed = ((float) dx / (System.currentTimeMillis() - lastTime));
        lastTime = now;

        //speed is "px/ms"
        if (speed < -SWIPE_THRESHOLD) {//user swipes right
            Log.v(TAG, "now - lastJump = " + (now - lastJump));
            // Blocks repeated jumps while a fling keeps delivering fast deltas, so one swipe moves
            // only one column.
            if ((now - lastJump) >= SWIPE_DURATION) {
                Log.v(TAG, "jumping " + (-mDecoratedChildWidth));
                lastJump = now;
                // The returned amount comes from the parent, not dx, so RecyclerView treats the
                // rest of the delta as unconsumed.
                consume = super.scrollHorizontallyBy(-mDecoratedChildWidth, recycler, state);
            }

        } else if (speed > SWIPE_THRESHOLD) {//user swipes left

            Log.v(TAG, "now - lastJump = " + (now - lastJump));
            if ((now - lastJump) >= SWIPE_DURATION) {
                Log.v(TAG, "jumping " + mDecoratedChildWidth); //one column at a time
                lastJump = now;
                consume = super.scrollHorizontallyBy(mDecoratedChildWidth, recycler, state);
            }

        }
        
        // Stays 0 for slow moves or moves inside the jump window, so the grid does not move.
        return consume;
    }

    @Override
    protected void fillGrid(int direction, int emptyLeft, int emptyTop, RecyclerView.Recycler recycler) {
        if (mFirstVisiblePosition < 0) mFirstVisiblePosition = 0;
        if (mFirstVisiblePosition >= getItemCount()) mFirstVisiblePosition = (getItemCount() - 1);

        // Staging list of views we might recycle
        SparseArray<View> viewCache = new SparseArray<>(getChildCount());

        int startLeftOffset = getPaddingLeft() + emptyLeft;
        int startTopOffset = getPaddingTop() + emptyTop;
        if (getChildCount() != 0) {
            final View topChild = getChildAt(0);
            // With existing children, the new layout is anchored on the first child's current
            // position, moved by one cell toward the scroll direction.
            startLeftOffset = getDecoratedLeft(topChild);
            startTopOffset = getDecoratedTop(topChild);

            switch (direction) {
                case DIRECTION_START:
                    startLeftOffset -= mDecoratedChildWidth;
                    break;
                case DIRECTION_END:
                    startLeftOffset += mDecoratedChildWidth;
                    break;
                case DIRECTION_UP:
                    startTopOffset -= mDecoratedChildHeight;
                    break;
                case DIRECTION_DOWN:
                    startTopOffset += mDecoratedChildHeight;
                    break;
            }

            // Cache all views by their existing position, before updating counts
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                int position = positionOfIndex(i);
                viewCache.put(position, view);
            }

            // Temporarily detach all cached views
            for (int i = 0; i < viewCache.size(); i++) {
                View view = viewCache.valueAt(i);
                // Detaching rather than removing lets views still visible after the shift be
                // re-attached below without a rebind.
                detachView(view);
            }
        }

        // Next, supply the grid of items that are deemed visible.
        // If these items were previously there, they will simply be
        // re-attached.  New views that must be created are obtained
        // from the Recycler and placed appropriately.
        switch (direction) {
            case DIRECTION_START:
                // Horizontal moves shift the first visible position by one column; vertical moves
                // by a whole row of getTotalColumnCount items.
                mFirstVisiblePosition--;
                break;
            case DIRECTION_END:
                mFirstVisiblePosition++;
                break;
            case DIRECTION_UP:
                mFirstVisiblePosition -= getTotalColumnCount();
                break;
            case DIRECTION_DOWN:
                mFirstVisiblePosition += getTotalColumnCount();
                break;
        }

        int leftOffset = startLeftOffset;
        int topOffset = startTopOffset;

        for (int i = 0; i < getVisibleChildCount(); i++) {
            int nextPosition = positionOfIndex(i);

            View view = null;

            // Cells past the last item are skipped, and the offsets do not advance for them.
            if (nextPosition < getItemCount()) {
                view = viewCache.get(nextPosition);
                if (view == null) {
                    view = recycler.getViewForPosition(nextPosition);
                    addView(view);
                    measureChildWithMargins(view, 0, 0);
                    // Only newly obtained views are laid out here; re-attached views keep the
                    // bounds they already had.
                    layoutDecorated(view, leftOffset, topOffset,
                            leftOffset + mDecoratedChildWidth,
                            topOffset + mDecoratedChildHeight);
                } else {
                    attachView(view);
                    viewCache.remove(nextPosition);
                }

                // Wraps to the next row after the last visible column: with 3 visible columns, i =
                // 2 and i = 5 reset the left offset and move down one child height.
                if (i % mVisibleColumnCount == (mVisibleColumnCount - 1)) {
                    leftOffset = startLeftOffset;
                    topOffset += mDecoratedChildHeight;
                } else {
                    leftOffset += mDecoratedChildWidth;
                }
            }
        }

        // Finally, recycle the views that are no longer visible
        for (int i = 0; i < viewCache.size(); i++) {
            // Anything still in the cache was not placed in the new grid, so it goes back to the
            // recycler.
            recycler.recycleView(viewCache.valueAt(i));
        }
    }
}
