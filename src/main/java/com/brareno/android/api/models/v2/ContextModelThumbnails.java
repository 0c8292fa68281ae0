/*
 * Holds six size-named image strings for a context and, unlike the sibling classes, has no owner
 * link.
 */
package com.brareno.android.api.models.v2;

public class ContextModelThumbnails {

    public String large;
    public String large_square;
    public String extra_large;
    public String medium;
    public String tiny;
    public String small;
}
