package com.brareno.android.api.models.v2;

/**
 * Response of a logout request; its body is not read.
 */
public class Logout {
}
