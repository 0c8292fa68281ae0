/*
 * Holds the single XML resource id, parsed through Resources.getXml.
 */
package com.brareno.android;

public final class R$xml
{
    public static final int config = 2131034112;


    public R$xml()
    {
    }
}
