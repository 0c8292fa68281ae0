package com.brareno.android.utils.validators;

/**
 * A rule that a TextEntry checks its text against. The message is what the field shows when the
 * text fails the rule.
 */
public abstract class TextEntryValidator {
    protected String mErrorMsg;

    public TextEntryValidator(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    /**
     * @param text the text entered, never null
     */
    public abstract ValidationResult validate(String text);

    /**
     * @return a result carrying this validator's message
     */
    protected ValidationResult result(boolean valid) {
        // The message is attached even to a passing result, so callers must check result first.
        return new ValidationResult(valid, mErrorMsg);
    }

    public static class ValidationResult {
        /**
         * true when the text passes.
         */
        public boolean result;
        public String errorMsg;

        public ValidationResult(boolean result, String errorMsg) {
            this.result = result;
            this.errorMsg = errorMsg;
        }
    }
}
