package com.brareno.android.api.models.v2;

/**
 * Response of a reset-password request; its body is not read.
 */
public class ResetPassword {
}
