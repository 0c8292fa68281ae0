package com.brareno.android.views.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays out equal-sized items in a grid with a fixed number of columns, row after row, and scrolls
 * it both ways. Only the children that fit the view, plus one column and one row, are attached;
 * subclasses place them in fillGrid.
 */
public abstract class FixedGridLayoutManager extends RecyclerView.LayoutManager {

    // Directions passed to fillGrid
    protected static final int DIRECTION_NONE = -1;
    protected static final int DIRECTION_START = 0;
    protected static final int DIRECTION_END = 1;
    protected static final int DIRECTION_UP = 2;
    protected static final int DIRECTION_DOWN = 3;

    protected int mFirstVisiblePosition;
    protected int mDecoratedChildWidth;
    protected int mDecoratedChildHeight;
    protected int mVisibleColumnCount;
    private int mVisibleRowCount;
    /**
     * Defaults to one column, which makes a single vertical list until another count is set.
     */
    private int mTotalColumnCount = 1;

    public void setTotalColumnCount(int count) {
        mTotalColumnCount = count;
        // requestLayout so that the visible column and row counts are worked out again.
        requestLayout();
    }

    /**
     * Places the visible children, starting at mFirstVisiblePosition after moving it one column
     * or row in the given direction; emptyLeft and emptyTop are the offsets used when no child is
     * attached.
     */
    protected abstract void fillGrid(int direction, int emptyLeft, int emptyTop, RecyclerView.Recycler recycler);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            // With no items, every attached view goes back to the recycler.
            detachAndScrapAttachedViews(recycler);
            return;
        }

        int childLeft = 0;
        int childTop = 0;
        if (getChildCount() == 0) {
            // All items have the size of the first one
            View scrap = recycler.getViewForPosition(0);
            addView(scrap);
            // Measured with decorations, so the item size includes their insets.
            measureChildWithMargins(scrap, 0, 0);
            mDecoratedChildWidth = getDecoratedMeasuredWidth(scrap);
            mDecoratedChildHeight = getDecoratedMeasuredHeight(scrap);
            // Scrapped again at once. fillGrid attaches the views that are needed.
            detachAndScrapView(scrap, recycler);
            mFirstVisiblePosition = 0;
        } else {
            // Keep the current column and row on a new layout
            childLeft = getDecoratedLeft(getChildAt(0)) - getPaddingLeft();
            childTop = getDecoratedTop(getChildAt(0)) - getPaddingTop();
        }

        int columns = getTotalColumnCount();
        // Rounded up: 10 items in 3 columns make 4 rows.
        int rows = (getItemCount() + columns - 1) / columns;
        // The extra one covers a partly shown column. Example: 300 px of space and 100 px items
        // give 3 + 1 = 4, capped at the column count.
        mVisibleColumnCount = Math.min(getHorizontalSpace() / mDecoratedChildWidth + 1, columns);
        mVisibleRowCount = Math.min(getVerticalSpace() / mDecoratedChildHeight + 1, rows);

        // Everything is detached before fillGrid lays it out again from the kept offsets.
        detachAndScrapAttachedViews(recycler);
        fillGrid(DIRECTION_NONE, childLeft, childTop, recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }

        View firstView = getChildAt(0);
        // The last view in the first visible row, as children are attached row by row.
        View lastView = getChildAt(mVisibleColumnCount - 1);
        int firstColumn = mFirstVisiblePosition % getTotalColumnCount();
        boolean leftBoundReached = firstColumn == 0;
        boolean rightBoundReached = firstColumn + mVisibleColumnCount >= getTotalColumnCount();

        // Content moves by -dx, stopping at the first and the last column
        int delta = -dx;
        if (dx > 0 && rightBoundReached) {
            // Stops where the last column's right side meets the padding, and never moves content
            // right. Example: right edge 320, limit 300, dx 50 gives delta -20.
            delta = Math.max(-dx, Math.min(0, getHorizontalSpace() + getPaddingLeft() - getDecoratedRight(lastView)));
        } else if (dx < 0 && leftBoundReached) {
            // Stops where the first column's left side meets the padding, and never moves content
            // left.
            delta = Math.min(-dx, Math.max(0, getPaddingLeft() - getDecoratedLeft(firstView)));
        }
        offsetChildrenHorizontal(delta);

        // Checked after the move, so it sees the new positions.
        if (dx > 0 && !rightBoundReached && getDecoratedRight(firstView) <= getPaddingLeft()) {
            // The first column left the view: start one column later
            fillGrid(DIRECTION_END, 0, 0, recycler);
        } else if (dx < 0 && !leftBoundReached && getDecoratedLeft(firstView) > getPaddingLeft()) {
            fillGrid(DIRECTION_START, 0, 0, recycler);
        }
        // Reporting less than dx tells RecyclerView that an end was hit, which stops a fling.
        return -delta;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * Scrolls at most one row at a time, as fillGrid moves the grid by one row.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = 0;
        while (getChildCount() > 0 && scrolled != dy) {
            // Each step is clamped to one child height. Example: dy 250 with 100 px rows scrolls
            // 100, 100, then 50.
            int step = scrollRowBy(Math.max(-mDecoratedChildHeight, Math.min(mDecoratedChildHeight, dy - scrolled)), recycler);
            // 0 means the top or bottom row is already in place.
            if (step == 0) {
                break;
            }
            scrolled += step;
        }
        return scrolled;
    }

    private int scrollRowBy(int dy, RecyclerView.Recycler recycler) {
        View topView = getChildAt(0);
        View bottomView = getChildAt(getChildCount() - 1);
        int columns = getTotalColumnCount();
        int firstRow = mFirstVisiblePosition / columns;
        boolean topBoundReached = firstRow == 0;
        // Rows rounded up, as in onLayoutChildren.
        boolean bottomBoundReached = firstRow + mVisibleRowCount >= (getItemCount() + columns - 1) / columns;

        // Content moves by -dy, stopping at the first and the last row
        int delta = -dy;
        if (dy > 0 && bottomBoundReached) {
            delta = Math.max(-dy, Math.min(0, getVerticalSpace() + getPaddingTop() - getDecoratedBottom(bottomView)));
        } else if (dy < 0 && topBoundReached) {
            delta = Math.min(-dy, Math.max(0, getPaddingTop() - getDecoratedTop(topView)));
        }
        offsetChildrenVertical(delta);

        if (dy > 0 && !bottomBoundReached && getDecoratedBottom(topView) <= getPaddingTop()) {
            // The first row left the view: start one row later
            fillGrid(DIRECTION_DOWN, 0, 0, recycler);
        } else if (dy < 0 && !topBoundReached && getDecoratedTop(topView) > getPaddingTop()) {
            fillGrid(DIRECTION_UP, 0, 0, recycler);
        }
        return -delta;
    }

    protected int getTotalColumnCount() {
        // Capped by the item count, so 3 items with 5 columns set make one row of 3.
        return Math.min(mTotalColumnCount, getItemCount());
    }

    protected int getVisibleChildCount() {
        return mVisibleColumnCount * mVisibleRowCount;
    }

    /**
     * The adapter position of the visible child at childIndex, counted row by row.
     */
    protected int positionOfIndex(int childIndex) {
        int row = childIndex / mVisibleColumnCount;
        int column = childIndex % mVisibleColumnCount;
        // Example: first visible 7, 4 total columns, 2 visible columns. Index 3 is row 1, column
        // 1, giving 7 + 4 + 1 = 12.
        return mFirstVisiblePosition + row * getTotalColumnCount() + column;
    }

    private int getHorizontalSpace() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }
}
