package com.brareno.android.utils.validators;

/**
 * Passes text of at least the given number of characters.
 */
public class MinLengthTextValidator extends TextEntryValidator {
    private final int mMinLength;

    public MinLengthTextValidator(int minLength, String errorMsg) {
        super(errorMsg);
        mMinLength = minLength;
    }

    @Override
    public ValidationResult validate(String text) {
        // Counts UTF-16 chars, so a character outside the BMP counts as two.
        return result(text.length() >= mMinLength);
    }
}
