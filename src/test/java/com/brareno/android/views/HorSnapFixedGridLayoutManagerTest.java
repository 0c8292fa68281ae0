/*
 * Lays out 20 cells with HorSnapFixedGridLayoutManager set to five columns, giving four rows of
 * 100 by 50 px cells placed row by row. The test then checks which cells are attached, and where,
 * after scrollBy calls. grid builds the view and idles the looper so layout runs. cell finds an
 * attached child by its adapter position and returns null for a detached one.
 */
package com.brareno.android.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareno.android.views.layoutmanager.HorSnapFixedGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HorSnapFixedGridLayoutManagerTest {

    /** 20 cells of 100 x 50 px, each showing its position. */
    static class Cells extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            // A fixed size, so each cell's left edge is its column times 100 and its top edge is
            // its row times 50.
            cell.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            // 20 cells are 5 columns by 4 rows.
            return 20;
        }
    }

    private static View cell(RecyclerView grid, int position) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Only attached children are searched, so null means the cell is not laid out.
            if (grid.getChildAdapterPosition(child) == position) {
                return child;
            }
        }
        return null;
    }

    /** The 20 cells in 5 columns, in a view of the size. */
    private static RecyclerView grid(int width, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        HorSnapFixedGridLayoutManager manager = new HorSnapFixedGridLayoutManager();
        manager.setTotalColumnCount(5);
        grid.setLayoutManager(manager);
        grid.setAdapter(new Cells());
        activity.setContentView(grid, new ViewGroup.LayoutParams(width, height));
        // Idling lets the first layout pass run before the tests read child positions.
        ShadowLooper.idleMainLooper();
        return grid;
    }

    @Test
    public void aFastSwipeMovesTheGridByOneColumn() {
        RecyclerView grid = grid(250, 150);

        // 3 of the 5 columns (the third partly) in all 4 rows
        assertEquals(12, grid.getChildCount());
        assertEquals(0, cell(grid, 0).getLeft());
        // Position 7 is row 1, column 2, so left is 2 × 100 = 200 and top is 1 × 50 = 50.
        assertEquals(200, cell(grid, 7).getLeft());
        assertEquals(50, cell(grid, 7).getTop());

        // The speed is measured from the previous scroll: the first one counts as slow
        grid.scrollBy(10000, 0);
        assertEquals(0, cell(grid, 0).getLeft());
        // The second fast scroll moves by exactly one column even though 10000 px were asked for:
        // column 0 is gone, cell 1 sits at 0, and cell 8 (column 3) sits at 300 − 100 = 200.
        grid.scrollBy(10000, 0);
        assertEquals(null, cell(grid, 0));
        assertEquals(0, cell(grid, 1).getLeft());
        assertEquals(200, cell(grid, 8).getLeft());
        assertEquals(50, cell(grid, 8).getTop());
    }

    @Test
    public void scrollsVerticallyToTheLastRowAndBack() {
        // 4 rows of 50 px in a view 100 px high
        RecyclerView grid = grid(250, 100);
        assertEquals(null, cell(grid, 15));

        // The content is 200 px tall in a 100 px view, so the 300 px scroll stops at 100; cell 15
        // in row 3 then spans 150 − 100 = 50 to 100.
        grid.scrollBy(0, 300);
        assertEquals(null, cell(grid, 0));
        assertEquals(50, cell(grid, 15).getTop());
        assertEquals(100, cell(grid, 15).getBottom());

        // Scrolling back by the same amount returns to the top, and the last row is detached
        // again.
        grid.scrollBy(0, -300);
        assertEquals(0, cell(grid, 0).getTop());
        assertEquals(null, cell(grid, 15));
    }
}
