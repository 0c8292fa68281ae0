package com.brareno.android.api.models.v1;

/**
 * A league the team belongs to; Team only counts them.
 */
public class League {
}
