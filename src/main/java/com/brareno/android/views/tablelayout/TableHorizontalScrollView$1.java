package com.brareno.android.views.tablelayout;

/**
 * Empty class with no members.
 */
class TableHorizontalScrollView$1 {
}
