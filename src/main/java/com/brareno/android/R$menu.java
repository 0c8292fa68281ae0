/*
 * Holds the single menu resource id, for use with MenuInflater.inflate.
 */
package com.brareno.android;

public final class R$menu
{
    public static final int image_chooser = 2131755008;

    public R$menu()
    {
    }
}
