/*
 * Adds fixed pixel spacing around RecyclerView items. The constructors set all four sides equal,
 * split horizontal and vertical spacing, or set each side separately.
 */
package com.brareno.android.utils.recyclerviews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int lspace = 0;
    private int rspace = 0;
    private int tspace = 0;
    private int bspace = 0;

    public SpacesItemDecoration(int space) {
        lspace = space;
        rspace = space;
        tspace = space;
        bspace = space;
    }

    public SpacesItemDecoration(int space, int topBottom) {
        lspace = space;
        rspace = space;
        tspace = topBottom;
        bspace = topBottom;
    }

    public SpacesItemDecoration(int leftSpace, int rightSpace, int topSpace, int bottomSpace) {
        lspace = leftSpace;
        rspace = rightSpace;
        tspace = topSpace;
        bspace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = lspace;
        outRect.right = rspace;
        // Only the bottom gap separates items, e.g. SpacesItemDecoration(8, 4) gives 8 at each
        // side, 4 between rows, 4 above the first row and 4 below the last.
        outRect.bottom = bspace;

        // Add top margin only for the first item
        if (parent.getChildPosition(view) == 0)
            outRect.top = tspace;
    }
}
