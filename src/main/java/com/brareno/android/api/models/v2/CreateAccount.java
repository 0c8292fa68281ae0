package com.brareno.android.api.models.v2;

/**
 * Response of a create-account request; its body is not read.
 */
public class CreateAccount extends Model {
}
