package com.brareno.android.utils.validators;

/**
 * Fails on empty text, or text of spaces only.
 */
public class NotEmptyTextValidator extends TextEntryValidator {

    public NotEmptyTextValidator(String errorMsg) {
        super(errorMsg);
    }

    @Override
    public ValidationResult validate(String text) {
        // trim() drops leading and trailing characters up to U+0020, control characters included.
        return result(text.trim().length() > 0);
    }
}
