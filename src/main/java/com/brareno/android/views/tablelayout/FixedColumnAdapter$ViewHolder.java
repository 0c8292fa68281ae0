package com.brareno.android.views.tablelayout;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views, which are stored as the row's tag. ivIcon is null in layouts that
 * have no icon.
 */
class FixedColumnAdapter$ViewHolder {
    TableHorizontalScrollView horizontalScrollView;
    TextView tvFullText;
    TextView tvCollapsedText;
    ImageView ivIcon;
    TextView tvDataCell;

    final FixedColumnAdapter adapter;

    FixedColumnAdapter$ViewHolder(FixedColumnAdapter adapter) {
        this.adapter = adapter;
    }
}
