/*
 * Checks ScrollingTablesLayout, which adds one direct child per header and data row, in order and
 * table by table. Each row is built from RowData: a fixed first column with full and collapsed
 * text, plus 30 scrolling cells. The first test checks the fixed and data text and checks that
 * scrolling one row's horizontal view moves every row of its table and collapses the fixed column.
 * The other tests check that a themed context still creates the rows and that scrolling in the
 * second table leaves the first table at full width.
 */
package com.brareno.android.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brareno.android.views.tablelayout.RowData;
import com.brareno.android.views.tablelayout.ScrollingTablesLayout;
import com.brareno.android.views.tablelayout.TableHorizontalScrollView;
import com.brareno.android.views.tablelayout.TableModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScrollingTablesLayoutTest {

    private static RowData row(String full, String collapsed, String... cells) {
        RowData row = new RowData();
        row.fixedColumnDataFull = full;
        row.fixedColumnDataCollapsed = collapsed;
        for (String cell : cells) {
            // Cells are added in argument order, and that order sets the column order.
            row.addColumn(cell);
        }
        return row;
    }

    private static String[] cells(String prefix) {
        // 30 cells named with the prefix plus their index: the prefix "" gives "0" to "29" and "G"
        // gives "G0" to "G29".
        String[] cells = new String[30];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = prefix + i;
        }
        return cells;
    }

    @Test
    public void rowsShowTheFixedColumnAndScrollTogether() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollingTablesLayout layout = new ScrollingTablesLayout(activity);
        activity.setContentView(layout);
        TableModel table = layout.addTable();
        layout.addHeader(table, row("Player", "P", cells("G")));
        layout.addRow(table, row("Ann Lee", "A", cells("")));
        layout.addRow(table, row("Bo Diaz", "B", cells("1")));
        layout.refresh();
        ShadowLooper.idleMainLooper();

        // One header and two data rows give three children.
        assertEquals(3, layout.getChildCount());
        View annRow = layout.getChildAt(1);
        assertEquals("Ann Lee", ((TextView) annRow.findViewById(R.id.tvFixedColumnFull)).getText().toString());
        // Each cell is right-aligned to six characters and ends with a tab, so the first two cells
        // take 6 + 1 + 6 + 1 = 14 characters.
        assertEquals("     0\t     1\t", ((TextView) annRow.findViewById(R.id.tvDataCell)).getText().toString().substring(0, 14));

        // The first scroll collapses the fixed column, later ones move every row's cells
        TableHorizontalScrollView annCells = (TableHorizontalScrollView) annRow.findViewById(R.id.hsvScrollingColumn);
        // The scroll goes to 200 and then back to 30, and every row must end at 30 with the
        // collapsed margin and the collapsed text fully visible.
        annCells.scrollTo(200, 0);
        annCells.scrollTo(30, 0);
        int collapsed = activity.getResources().getDimensionPixelSize(R.dimen.sn_tablelayout_fixed_column_collapsed_width);
        for (int i = 0; i < 3; i++) {
            View row = layout.getChildAt(i);
            TableHorizontalScrollView cells = (TableHorizontalScrollView) row.findViewById(R.id.hsvScrollingColumn);
            assertEquals(30, cells.getScrollX());
            assertEquals(collapsed, ((FrameLayout.LayoutParams) cells.getLayoutParams()).leftMargin);
            assertEquals(0f, row.findViewById(R.id.tvFixedColumnFull).getAlpha(), 0f);
            assertEquals(1f, row.findViewById(R.id.tvFixedColumnCollapsed).getAlpha(), 0f);
        }
    }

    private static ScrollingTablesLayout twoTables(Activity activity, android.content.Context context) {
        ScrollingTablesLayout layout = new ScrollingTablesLayout(context);
        activity.setContentView(layout);
        // Each table adds a header and one data row, so children 0 and 1 belong to the first table
        // and 2 and 3 to the second.
        for (int t = 0; t < 2; t++) {
            TableModel table = layout.addTable();
            layout.addHeader(table, row("Player", "P", cells("G")));
            layout.addRow(table, row("Ann Lee", "A", cells("")));
        }
        layout.refresh();
        ShadowLooper.idleMainLooper();
        return layout;
    }

    private static TableHorizontalScrollView cellsOf(ScrollingTablesLayout layout, int row) {
        return (TableHorizontalScrollView) layout.getChildAt(row).findViewById(R.id.hsvScrollingColumn);
    }

    @Test
    public void aThemedContextShowsTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollingTablesLayout layout = twoTables(activity,
                new ContextThemeWrapper(activity, android.R.style.Theme_Material_Light));

        // Two tables of two rows each give four children.
        assertEquals(4, layout.getChildCount());
    }

    @Test
    public void scrollingOneTableLeavesTheOtherInPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollingTablesLayout layout = twoTables(activity, activity);
        int full = activity.getResources().getDimensionPixelSize(R.dimen.sn_tablelayout_fixed_column_full_width);

        // The second table's data row collapses; the first table's rows keep the full width
        cellsOf(layout, 3).scrollTo(200, 0);
        ShadowLooper.idleMainLooper();
        // Children 0 and 1 belong to the first table, so their left margins must stay at the full
        // fixed-column width.
        assertEquals(full, ((FrameLayout.LayoutParams) cellsOf(layout, 0).getLayoutParams()).leftMargin);
        assertEquals(full, ((FrameLayout.LayoutParams) cellsOf(layout, 1).getLayoutParams()).leftMargin);
    }
}
