/*
 * Holds the terse error form: an error string plus the description that ErrorMessage returns.
 */
package com.brareno.android.api.models.v2;

public class ErrorMessageErrorTerse {
    final ErrorMessage owner;

    public String error;

    public String error_description;

    public ErrorMessageErrorTerse(ErrorMessage owner) {
        this.owner = owner;
    }
}
