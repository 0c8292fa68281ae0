/*
 * Picks one message text from an error reply that may arrive in array form or terse form.
 */
package com.brareno.android.api.models.v2;

public class ErrorMessage {

    public ErrorMessageErrorArray error;
    public ErrorMessageErrorTerse errorTerse;

    public ErrorMessage() {}

    public String getErrorMessage() {
        // The array form wins whenever its message list is non-null, so an empty list yields ""
        // even when a terse error is also present.
        if (error != null && error.messages != null) {
            return error.getFirstErrorMsg();
        } else if (errorTerse != null) {
            return errorTerse.error_description;
        } else {
            return "";
        }
    }
}
