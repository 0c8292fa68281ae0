/*
 * Supplies a TextEntryValidator that passes text only when Android's Patterns.EMAIL_ADDRESS
 * matches the whole string, not just part of it.
 */
package com.brareno.android.utils.validators;

import android.util.Patterns;

/**
 * Passes a well-formed email address.
 */
public class EmailTextValidator extends TextEntryValidator {

    public EmailTextValidator(String errorMsg) {
        super(errorMsg);
    }

    @Override
    public ValidationResult validate(String text) {
        return result(Patterns.EMAIL_ADDRESS.matcher(text).matches());
    }
}
