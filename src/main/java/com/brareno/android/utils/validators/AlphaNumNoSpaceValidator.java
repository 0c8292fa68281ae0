package com.brareno.android.utils.validators;

/**
 * Passes text made only of the letters A-Z, a-z and the digits 0-9 (no spaces).
 */
public class AlphaNumNoSpaceValidator extends TextEntryValidator {

    public AlphaNumNoSpaceValidator(String errorMsg) {
        super(errorMsg);
    }

    @Override
    public ValidationResult validate(String text) {
        // The * lets empty text pass. matches() requires the whole text to fit.
        return result(text.matches("[A-Za-z0-9]*"));
    }
}
