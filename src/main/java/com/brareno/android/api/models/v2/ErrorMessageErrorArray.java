/*
 * Holds an error status and a list of messages, and returns the first message, or "" when the list
 * is null or empty.
 */
package com.brareno.android.api.models.v2;

import java.util.ArrayList;

public class ErrorMessageErrorArray {
    final ErrorMessage owner;

    public int status;

    public ArrayList<String> messages;

    public ErrorMessageErrorArray(ErrorMessage owner) {
        this.owner = owner;
    }

    public String getFirstErrorMsg() {
        if (messages != null && messages.size() > 0) {
            return messages.get(0);
        }
        return "";
    }
}
