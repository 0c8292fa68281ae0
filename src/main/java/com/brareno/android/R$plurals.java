/*
 * Holds seven plurals ids, consecutive from 2131689472 in name order, looked up with a count
 * through Resources.getQuantityString.
 */
package com.brareno.android;

public final class R$plurals
{
    public static final int days_elapsed = 2131689472;
    public static final int hours_elapsed = 2131689473;
    public static final int minutes_elapsed = 2131689474;
    public static final int months_elapsed = 2131689475;
    public static final int seconds_elapsed = 2131689476;
    public static final int weeks_elapsed = 2131689477;
    public static final int years_elapsed = 2131689478;


    public R$plurals()
    {
    }
}
