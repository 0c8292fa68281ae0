/*
 * Holds the single raw resource id, readable as a stream through Resources.openRawResource.
 */
package com.brareno.android;

public final class R$raw
{
    public static final int gtm_analytics = 2131099648;


    public R$raw()
    {
    }
}
