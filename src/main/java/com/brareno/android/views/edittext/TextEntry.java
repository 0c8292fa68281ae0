/*
 * A RelativeLayout compound field that inflates an edit box with a floating hint label, a
 * validation message line, a success check icon and, for password input, an eye toggle. The
 * constructor reads styled attributes into fields, then init applies them to the inflated children
 * and wires the listeners. Text edits, focus changes and the IME done action drive validation.
 * Registered validators run in insertion order and the first failure stops the loop and shows its
 * message; if all pass, the check icon appears. mIsValid and mAlreadyValidated are shared between
 * these paths and decide whether messages animate, stay or hide.
 */
package com.brareno.android.views.edittext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareno.android.utils.validators.TextEntryValidator;
import com.brareno.android.views.R;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;

import java.util.ArrayList;

public class TextEntry extends RelativeLayout {
    private static final int DEFAULT_INPUTTYPE = InputType.TYPE_CLASS_TEXT;
    private static final int DEFAULT_IMEOPTIONS = EditorInfo.IME_ACTION_NEXT;
    private static final int DEFAULT_EYE_DESELECTED_COLOR = 0xff888888;
    private static final int DEFAULT_EYE_SELECTED_COLOR = 0xffffffff;
    private static final int DEFAULT_ICON_SUCCESS_COLOR = 0xff00ff00;
    /**
     * Length in milliseconds of every show and hide fade-and-slide.
     */
    private static final long ANIMATION_DURATION = 150L;
    Context mContext;
    TextView mHint;
    GlyphishIconTextView mValidationHint;
    EditText mEditText;
    /**
     * Set to true only by validateInputType, during construction, when inputType is
     * "textPassword". init reads it to decide whether the eye toggle is shown and wired.
     */
    boolean mIsPasswordField = false;
    OnDoneListener mListener;
    GlyphishIconTextView mIcon;
    GlyphishIconTextView mEye;
    /**
     * Run in the order added; null is never stored. With no validators, every validation pass
     * succeeds.
     */
    private ArrayList<TextEntryValidator> mValidators = new ArrayList<TextEntryValidator>();
    /**
     * Result of the last validation pass, false until one succeeds. validateWhileTyping also reads
     * its previous value to choose how the message changes.
     */
    boolean mIsValid;
    /**
     * Set by every full validation pass (focus loss, done action, validateText) and never reset.
     * It keeps an earlier failure message visible when an empty field regains focus.
     */
    boolean mAlreadyValidated;
    boolean mValidateWhileTyping;
    int mImeOptions;
    int mInputType;
    int mEditTextColor;
    /**
     * This and the other sizes are pixels: getDimension returns pixels and they are applied with
     * COMPLEX_UNIT_PX.
     */
    float mEditTextSize;
    String mHintText;
    int mHintTextColor;
    float mHintTextSize;
    String mValidationText;
    int mValidationTextColor;
    float mValidationTextSize;
    int mSuccessIconColor;
    float mSuccessIconSize;
    float mEyeIconSize;
    int mEyeIconDeselectedColor;
    int mEyeIconSelectedColor;

    /**
     * Without attributes every field takes the attribute constructor's defaults.
     */
    public TextEntry(Context context) {
        this(context, null);
    }

    public TextEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing 0 for the default style attribute and resource means only attrs and the theme
        // supply values.
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SNTextEntry,
                0, 0);

        try {
            // These two calls must run before init, because validateInputType also sets
            // mIsPasswordField, which init reads.
            mImeOptions = validateImeOptions(array.getString(R.styleable.SNTextEntry_imeOptions));
            mInputType = validateInputType(array.getString(R.styleable.SNTextEntry_inputType));
            mValidateWhileTyping = array.getBoolean(R.styleable.SNTextEntry_validateWhileTyping, false);
            mEditTextColor = array.getColor(R.styleable.SNTextEntry_SNeditTextColor, 0xffffffff);
            // The fallback is a fixed 48 pixels, not scaled by density. The hint, success-icon and
            // eye-icon sizes fall back to 24 pixels.
            mEditTextSize = array.getDimension(R.styleable.SNTextEntry_SNeditTextSize, 24 * 2);
            mHintText = array.getString(R.styleable.SNTextEntry_hintText);
            // A missing hint becomes a single space, so setText and setHint never receive null.
            if (mHintText == null) mHintText = " ";
            mHintTextColor = array.getColor(R.styleable.SNTextEntry_hintTextColor, 0xffffffff);
            mHintTextSize = array.getDimension(R.styleable.SNTextEntry_hintTextSize, 12 * 2);
            mValidationText = array.getString(R.styleable.SNTextEntry_validationText);
            if (mValidationText == null) mValidationText = " ";
            mValidationTextColor = array.getColor(R.styleable.SNTextEntry_validationTextColor, 0xffffff00);
            // Defaults to the hint size read just above, so this line must stay after it.
            mValidationTextSize = array.getDimension(R.styleable.SNTextEntry_validationTextSize, mHintTextSize);
            mSuccessIconColor = array.getColor(R.styleable.SNTextEntry_successIconColor, DEFAULT_ICON_SUCCESS_COLOR);
            mSuccessIconSize = array.getDimension(R.styleable.SNTextEntry_successIconSize, 12 * 2);
            mEyeIconSize = array.getDimension(R.styleable.SNTextEntry_eyeIconSize, 12 * 2);
            mEyeIconDeselectedColor = array.getColor(R.styleable.SNTextEntry_eyeDeselectedColor, DEFAULT_EYE_DESELECTED_COLOR);
            mEyeIconSelectedColor = array.getColor(R.styleable.SNTextEntry_eyeSelectedColor, DEFAULT_EYE_SELECTED_COLOR);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            array.recycle();
        }
        // init applies every field set above, so it has to come last.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the result is this layout itself, so the lookups below search its
        // inflated children.
        View view = layoutInflater.inflate(R.layout.view_text_entry, this, true);
        mHint = (TextView) view.findViewById(R.id.tv_text_entry_hint);
        mValidationHint = (GlyphishIconTextView) view.findViewById(R.id.gitv_validation_instructions);
        mEditText = (EditText) view.findViewById(R.id.et_text_entry);
        mIcon = (GlyphishIconTextView) view.findViewById(R.id.gitv_validation_icon);
        mEye = (GlyphishIconTextView) view.findViewById(R.id.gitv_eye_icon);

        mEditText.setImeOptions(mImeOptions);
        mEditText.setInputType(mInputType);
        mEditText.setTextColor(mEditTextColor);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditTextSize);
        mEditText.setHint(mHintText);
        mEditText.setHintTextColor(mHintTextColor);
        mEditText.setTypeface(Typeface.DEFAULT);

        mHint.setText(mHintText);
        mHint.setTextColor(mHintTextColor);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHintTextSize);
        // Both labels start invisible, still taking up space, until text is entered.
        mHint.setVisibility(View.INVISIBLE);

        mValidationHint.setText(mValidationText);
        mValidationHint.setTextColor(mValidationTextColor);
        mValidationHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValidationTextSize);
        mValidationHint.setVisibility(View.INVISIBLE);

        mIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSuccessIconSize);
        mIcon.setTextColor(mSuccessIconColor);

        mEye.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEyeIconSize);
        mEye.setTextColor(mEyeIconDeselectedColor);
        mEye.setIconAndText(IconString.EYE, null);

        // Password fields get an eye toggle that shows or hides the text
        if (mIsPasswordField) {
            mEye.setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.GONE);
            // The toggle state lives in this listener and starts false, matching the masked
            // password input type chosen from the attributes. Each click flips it: true reveals
            // the text with the selected eye color, false masks it again.
            mEye.setOnClickListener(new OnClickListener() {
                private boolean mClicked = false;

                @Override
                public void onClick(View v) {
                    mClicked = !mClicked;
                    if (mClicked) {
                        mEye.setTextColor(mEyeIconSelectedColor);
                        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        // The transformation method is changed together with the input type,
                        // because the transformation method is what hides or shows the characters.
                        mEditText.setTransformationMethod(null);
                    } else {
                        mEye.setTextColor(mEyeIconDeselectedColor);
                        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEditText.setTransformationMethod(new PasswordTransformationMethod());
                    }
                    // Keep focus with the caret at the end of the text
                    mEditText.setSelection(mEditText.getText().length());
                    mEditText.requestFocus();
                }
            });
        } else {
            mEye.setVisibility(View.GONE);
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides both labels and the check icon. Only labels that currently
                // report VISIBLE are hidden, so one already hidden is not animated again.
                if (TextUtils.isEmpty(s)) {
                    if (mHint.getVisibility() == View.VISIBLE) {
                        hideHint();
                    }
                    if (mValidationHint.getVisibility() == View.VISIBLE) {
                        hideValidationHint();
                    }
                    mIcon.setVisibility(View.GONE);
                } else {
                    // The first character makes the hint slide in; later keystrokes skip this
                    // because the hint is already visible.
                    if (mHint.getVisibility() != View.VISIBLE) {
                        showHint();
                    }
                    // With live validation every edit reruns the validators. Otherwise the
                    // instruction text is shown once, animated, and stays until a full validation.
                    if (mValidateWhileTyping) {
                        validateWhileTyping();
                    } else {
                        if (mValidationHint.getVisibility() != VISIBLE) {
                            mValidationHint.setText(mValidationText);
                            showValidationHint(true);
                        }
                    }
                }
            }
        });

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (mIsPasswordField) {
                        // The eye is shown again on focus only for password fields.
                        mEye.setVisibility(VISIBLE);
                    }
                    // Focus has returned
                    // Do we bring up the validation hint and instructions?
                    if (mEditText.getText().length() > 0) {
                        showHint();
                        // The empty icon with the instruction text replaces any alert left from
                        // the last pass, until the validators run again.
                        mValidationHint.setIconAndText(IconString.EMPTY, mValidationText);
                        showValidationHint(true);
                        // If they have something in field and go away and come back
                        if (mValidateWhileTyping) {
                            validateWhileTyping();
                        }
                    } else {
                        hideHint();
                        // If there was not already a failure message then hide the validation hint
                        if (!mAlreadyValidated) {
                            hideValidationHint();
                        }
                        mIcon.setVisibility(View.GONE);
                    }
                    // Focus always arrives with the caret after the last character.
                    mEditText.setSelection(mEditText.getText().length());
                } else { // Focus has left
                    // If they have not been validating while typing then show them error if they have invalid input
                    if (!mValidateWhileTyping) {
                        // With live validation off, losing focus runs the full pass: the field is
                        // marked validated and an error or the check is shown.
                        processValidationResult();
                    }
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the done action validates and notifies; other actions, such as next, get no
                // handling here. Returning false leaves the event unconsumed, so the framework's
                // default handling for the action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    processValidationResult();
                    if (mListener != null) {
                        mListener.onDone(TextEntry.this);
                    }
                }
                return false;
            }
        });
    }


    /**
     * Maps the inputType attribute string to InputType flags; null or an unknown name gives plain
     * text. For example, "textEmailAddress" gives TYPE_CLASS_TEXT |
     * TYPE_TEXT_VARIATION_EMAIL_ADDRESS. Only "textPassword" turns on the eye toggle;
     * "textVisiblePassword" does not.
     */
    private int validateInputType(String inputType) {
        int type = DEFAULT_INPUTTYPE;
        if (inputType != null) {
            if ("text".equals(inputType)) {
                type = InputType.TYPE_CLASS_TEXT;
            } else if ("textNoSuggestions".equals(inputType)) {
                type = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if ("textEmailAddress".equals(inputType)) {
                type = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ("textPersonName".equals(inputType)) {
                type = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            } else if ("textPassword".equals(inputType)) {
                mIsPasswordField = true;
                type = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if ("textVisiblePassword".equals(inputType)) {
                type = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
        return type;
    }

    /**
     * Maps the imeOptions string to an IME action; null or an unknown name gives IME_ACTION_NEXT.
     * Only "actionDone" yields the action that the editor listener reacts to.
     */
    private int validateImeOptions(String imeOption) {
        int option = DEFAULT_IMEOPTIONS;
        if (imeOption != null) {
            if ("actionNone".equals(imeOption)) {
                option = EditorInfo.IME_ACTION_NONE;
            } else if ("actionGo".equals(imeOption)) {
                option = EditorInfo.IME_ACTION_GO;
            } else if ("actionSend".equals(imeOption)) {
                option = EditorInfo.IME_ACTION_SEND;
            } else if ("actionNext".equals(imeOption)) {
                option = EditorInfo.IME_ACTION_NEXT;
            } else if ("actionDone".equals(imeOption)) {
                option = EditorInfo.IME_ACTION_DONE;
            }
        }
        return option;
    }

    /**
     * The first failing validator sets mIsValid false, hides the check and animates its message
     * in; later validators are not run. With two validators that would both fail, only the first
     * one's message appears.
     */
    final void processValidationResult() {
        // The user tried to validate the field
        mAlreadyValidated = true;

        for (TextEntryValidator validator : mValidators) {
            TextEntryValidator.ValidationResult validationResult = validator.validate(mEditText.getText().toString());
            if (!validationResult.result) {
                mIsValid = false;
                // User failed validation
                mIcon.setVisibility(View.GONE);
                // Show message box
                setFailureIcon(validationResult.errorMsg, true);
                // Do not continue
                return;
            }
        }

        // User passed all validations
        mIsValid = true;
        // The check appears even for empty text when every validator accepts it, as happens with
        // no validators at all.
        setSuccessIcon();
        // Put away the popups if success was immediate
        if (mEditText.getText().length() == 0) {
            // An empty field has nothing for the floating hint to label; a non-empty field keeps
            // its hint.
            hideHint();
        }
        hideValidationHint();
    }

    /**
     * Same validator loop as processValidationResult, but it does not set mAlreadyValidated. It is
     * called from the text and focus listeners. mIsValid starts false, so the first failure while
     * typing is shown without animation. Repeated failures swap the message in place without
     * animating it again.
     */
    final void validateWhileTyping() {
        for (TextEntryValidator validator : mValidators) {
            TextEntryValidator.ValidationResult validationResult = validator.validate(mEditText.getText().toString());
            if (!validationResult.result) {
                // User failed validation
                // Show message box, animated only if the field was valid before
                setFailureIcon(validationResult.errorMsg, mIsValid);
                mIcon.setVisibility(View.GONE);
                mIsValid = false;
                // Do not continue
                return;
            }
        }
        // User has passed validation
        // Hide message box
        if (!mIsValid) {
            // Coming from a failure, the alert icon is cleared and the message fades out. If the
            // field was already valid, the message is simply made invisible without animation.
            hideValidationHint();
        } else {
            mValidationHint.setVisibility(INVISIBLE);
        }
        setSuccessIcon();
        mIsValid = true;
    }

    private void setSuccessIcon() {
        mIcon.setTextColor(mSuccessIconColor);
        mIcon.setIconAndText(IconString.CHECK, null);
        mIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the alert glyph beside the validator's message before showing it.
     */
    private void setFailureIcon(String errorMsg, boolean shouldAnimate) {
        mValidationHint.setIconAndText(IconString.ALERT, errorMsg);
        showValidationHint(shouldAnimate);
    }

    final void showHint() {
        showAnimation(mHint);
    }

    final void hideHint() {
        hideAnimation(mHint);
    }

    final void showValidationHint(boolean shouldAnimate) {
        if (shouldAnimate) {
            showAnimation(mValidationHint);
        } else {
            // Alpha and translation are reset because a finished hideAnimation leaves the view
            // transparent and shifted down.
            mValidationHint.setAlpha(1);
            mValidationHint.setTranslationY(0);
            mValidationHint.setVisibility(View.VISIBLE);
        }
    }

    final void hideValidationHint() {
        // Only the icon is cleared here; the message text stays, and the view fades out with it.
        mValidationHint.setIcon(IconString.EMPTY);
        hideAnimation(mValidationHint);
    }

    private void showAnimation(final View view) {
        // The view starts transparent and one view height below its place, then fades in and
        // slides up. Passing null as the listener drops the end action that hideAnimation
        // installs, which makes the view invisible.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        // Before the first layout getHeight is 0, so only the fade is visible.
        view.setTranslationY(view.getHeight());
        view.animate().alpha(1).translationY(0).setDuration(ANIMATION_DURATION).setListener(null).start();
    }

    private void hideAnimation(final View view) {
        view.setAlpha(1);
        view.setTranslationY(0);
        // Visibility becomes INVISIBLE only when the animation ends. During those 150 ms
        // getVisibility still reports VISIBLE, which the visibility checks in the listeners see.
        view.animate().alpha(0).translationY(view.getHeight()).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /**
     * Sets this text entry to validate against a certain validation rule
     *
     * @param validator validation rule to run against this text entry
     */
    public void setTextEntryValidator(TextEntryValidator validator) {
        if (validator != null) {
            // Each call adds another validator rather than replacing the earlier ones; nothing
            // here removes one.
            mValidators.add(validator);
        }
    }

    /**
     * Sets the left compound drawable (such as a logo) for this text field.
     *
     * @param drawable The Drawable to set as the logo, or null for no logo
     */
    public void setLeftIconDrawable(Drawable drawable) {
        mEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * @return true if the entered text passed validation
     */
    public boolean isTextValid() {
        // Returns the stored result of the last pass without running the validators again.
        return mIsValid;
    }

    /**
     * @return the text entered
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * Sets the text entered
     *
     * @param text the text to display for this view
     */
    public void setText(String text) {
        // The change goes through afterTextChanged, so the hint and, with live validation, the
        // validators react as they do to typed input.
        mEditText.setText(text);
    }

    /**
     * Clears the text entry
     */
    public void clearText() {
        // afterTextChanged then hides both labels and the check icon. mIsValid and
        // mAlreadyValidated keep their values.
        mEditText.setText("");
    }

    /**
     * Validates the text and triggers all visual validation
     */
    public void validateText() {
        // Marks the field as validated, as the done action and focus loss do.
        processValidationResult();
    }

    /**
     * @param listener the listener to perform a specific action when done is tapped on a keyboard
     */
    public void setOnDoneListener(OnDoneListener listener) {
        // Only one listener is held; a new one replaces the old, and null turns notification off.
        mListener = listener;
    }

    /**
     * Called after the done-action validation whatever its outcome; the source lets the listener
     * read isTextValid or getText.
     */
    public interface OnDoneListener {
        public void onDone(TextEntry source);
    }

}
