package com.brareno.android.views.tablelayout;

/**
 * Empty class with no members.
 */
class FixedColumnAdapter$1 {
}
