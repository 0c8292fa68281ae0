package com.brareno.android.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.CreateAccountApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.CreateAccount;
import com.brareno.android.api.models.v2.ErrorMessage;
import com.brareno.android.base.BaseActivity;
import com.brareno.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.validators.AlphaNumNoSpaceValidator;
import com.brareno.android.utils.validators.EmailTextValidator;
import com.brareno.android.utils.validators.MinLengthTextValidator;
import com.brareno.android.utils.validators.NotEmptyTextValidator;
import com.brareno.android.views.edittext.TextEntry;
import com.brareno.android.views.edittext.TextEntry.OnDoneListener;
import com.brareno.android.views.submitbutton.SubmitButton;
import com.squareup.eventbus.Subscribe;

/**
 * Screen for creating an account. It holds the sign-up form, validates it locally, posts it on the
 * API bus, and closes with a result once the server confirms.
 */
public class CreateAccountActivity extends BaseActivity implements
        View.OnClickListener, OnDoneListener {
    private static final String GA_SCREEN_NAME = "Create Account Page";
    private static final String SCREEN_NAME = "Create Account";
    /**
     * Minimum lengths that MinLengthTextValidator enforces. A two-character username or a
     * seven-character password fails validation.
     */
    private static final int MIN_CHARS_USERNAME = 3;
    private static final int MIN_CHARS_PASSWORD = 8;
    private static final String TERMS_OF_USE_URL = "http://www.sportsapp.example/legal/terms_of_use/";
    private static final String PRIVACY_POLICY_URL = "http://www.sportsapp.example/legal/privacy_policy/";

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState. A value is only restored
     * if both methods use the same key.
     */
    public static final String FIRST_NAME_KEY = "FIRST_NAME_KEY";
    public static final String LAST_NAME_KEY = "LAST_NAME_KEY";
    public static final String EMAIL_ADDRESS_KEY = "EMAIL_ADDRESS_KEY";
    public static final String USERNAME_KEY = "USERNAME_KEY";
    public static final String PASSWORD_KEY = "PASSWORD_KEY";
    public static final String AGE_VERIFY = "AGE_VERIFY";
    public static final String FOCUSED_VIEW = "FOCUSED_VIEW";

    /**
     * The first name field
     */
    @InjectView(R.id.te_account_first_name)
    TextEntry mFirstName;

    /**
     * The last name field
     */
    @InjectView(R.id.te_account_last_name)
    TextEntry mLastName;

    /**
     * The email address field
     */
    @InjectView(R.id.te_account_email)
    TextEntry mEmailAddress;

    /**
     * The username field
     */
    @InjectView(R.id.te_account_username)
    TextEntry mUsername;

    /**
     * The password field
     */
    @InjectView(R.id.te_account_password)
    TextEntry mPassword;

    /**
     * The age verification
     */
    @InjectView(R.id.sw_age_verify)
    Switch mAgeVerify;

    /**
     * The create account button
     */
    @InjectView(R.id.sb_create_account)
    SubmitButton mCreateAccount;

    /**
     * The privacy policy link
     */
    @InjectView(R.id.tv_privacy_policy)
    TextView mPrivacyPolicy;

    /**
     * The terms of use link
     */
    @InjectView(R.id.tv_terms_of_use)
    TextView mTermsUse;

    /**
     * The field the user had focus on
     */
    private View mFocusField = null;

    /**
     * Fires when the activity is being created
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // Injection must run after setContentView, because it looks the views up in the inflated
        // layout. Every annotated field stays null until it has run.
        ButterKnife.inject(this);

        // Add validators to editText fields where needed
        mFirstName.setTextEntryValidator(new NotEmptyTextValidator(getString(R.string.error_first_name_blank)));
        mLastName.setTextEntryValidator(new NotEmptyTextValidator(getString(R.string.error_last_name_blank)));
        mEmailAddress.setTextEntryValidator(new EmailTextValidator(getString(R.string.error_email_invalid)));
        mUsername.setTextEntryValidator(new MinLengthTextValidator(MIN_CHARS_USERNAME,
                getString(R.string.error_username_short)));
        // The username gets a second validator call. Whether that replaces the minimum-length rule
        // or adds to it depends on how TextEntry stores validators.
        mUsername.setTextEntryValidator(new AlphaNumNoSpaceValidator(getString(R.string.error_username_invalid)));
        mPassword.setTextEntryValidator(new MinLengthTextValidator(MIN_CHARS_PASSWORD,
                getString(R.string.error_password_short)));

        // Pressing done on the password field, the last text entry, submits the form in the same
        // way the button does.
        mPassword.setOnDoneListener(this);
        mCreateAccount.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
        mTermsUse.setOnClickListener(this);

        // On a fresh start, focus goes to the first name field. After recreation, the saved id is
        // looked up; if the key is missing, getInt returns 0 and findViewById can give null, which
        // onResume tolerates.
        mFocusField = savedInstanceState == null ? mFirstName : findViewById(savedInstanceState.getInt(FOCUSED_VIEW));
    }

    /**
     * Stores values for rotation
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The password is also saved here, so it survives rotation inside the instance state.
        outState.putString(FIRST_NAME_KEY, mFirstName.getText());
        outState.putString(LAST_NAME_KEY, mLastName.getText());
        outState.putString(EMAIL_ADDRESS_KEY, mEmailAddress.getText());
        outState.putString(USERNAME_KEY, mUsername.getText());
        outState.putString(PASSWORD_KEY, mPassword.getText());
        outState.putBoolean(AGE_VERIFY, mAgeVerify.isChecked());

        try {
            // The id saved is the parent of the focused view, since findViewById in onCreate is
            // expected to give back the TextEntry wrapper. When nothing has focus, the null result
            // is swallowed and no id is stored.
            outState.putInt(FOCUSED_VIEW, ((View) getCurrentFocus().getParent()).getId());
        } catch (Exception e) {}

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The text is restored after super, so these values overwrite whatever the framework
        // restored into the child views.
        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState != null){
            mFirstName.setText(savedInstanceState.getString(FIRST_NAME_KEY));
            mLastName.setText(savedInstanceState.getString(LAST_NAME_KEY));
            mEmailAddress.setText(savedInstanceState.getString(EMAIL_ADDRESS_KEY));
            mUsername.setText(savedInstanceState.getString(USERNAME_KEY));
            mPassword.setText(savedInstanceState.getString(PASSWORD_KEY));
            mAgeVerify.setChecked(savedInstanceState.getBoolean(AGE_VERIFY));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart and is undone in onStop. Responses that arrive while the
        // screen is stopped are not delivered to this activity.
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);

        // Register with the api bus
        ApiBusProvider.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mFocusField != null) {
            // Focus is applied once here. onPause then clears mFocusField, so later resumes do not
            // pull focus back.
            mFocusField.requestFocus();
        }
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay gives the window time to gain focus before the soft keyboard is asked
                // for.
                showKeyboard();
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this stops a stale field from taking focus on the next resume. validateFields
        // sets it again when validation fails.
        mFocusField = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregister with the api bus
        ApiBusProvider.getInstance().unregister(this);
    }

    /**
     * Handle click events
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handle based on the id of the view that was clicked
        switch (v.getId()) {
            // Open privacy policy page
            case R.id.tv_privacy_policy:
                // The legal pages open in whichever app handles ACTION_VIEW for http links.
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                privacyIntent.setData(Uri.parse(PRIVACY_POLICY_URL));
                startActivity(privacyIntent);
                break;

            // Open terms of use page
            case R.id.tv_terms_of_use:
                Intent termsIntent = new Intent(Intent.ACTION_VIEW);
                termsIntent.setData(Uri.parse(TERMS_OF_USE_URL));
                startActivity(termsIntent);
                break;

            // Handle creating the account
            case R.id.sb_create_account:
                // Validate and create the account
                validateAndCreateAccount();
                break;
        }
    }

    /**
     * This method validates the fields and sends a network request
     * to the server to create the account. If there are any fields that fail
     * local verification then we display the corresponding errors.
     */
    private void validateAndCreateAccount() {
        // Verify fields were filled out properly
        if (validateFields()) {
            // Notify the user that we are working on creating the account
            mCreateAccount.setSpinnerVisible();

            // Make API call since all fields are valid
            makeApiCall();
        } else {
            // Notify the user that the account creation failed
            mCreateAccount.setSpinnerInvisible();

            // Set focus on the invalid field
            if (mFocusField != null) {
                mFocusField.requestFocus();
                // Only show the error if the age verification is not the invalid field
                if (mFocusField != mAgeVerify) {
                    // An age failure already showed its own message inside validateFields, so the
                    // generic message is skipped to avoid showing two.
                    sFeedbackDisplay.showError(R.string.error_fields_validation, this);
                }
            }
        }
    }

    /**
     * Helper to validate all fields. All fields are
     * validated and a check is done to see if all fields are correct.
     *
     * @return true if all fields are valid
     */
    private boolean validateFields() {
        boolean isFieldsValid = false;

        // Validate all text fields in case we need to show errors
        mFirstName.validateText();
        mLastName.validateText();
        mEmailAddress.validateText();
        mUsername.validateText();
        mPassword.validateText();

        // Clear the focus so we can properly set it on the invalid field
        clearFocus();

        // The checks run in form order, and the first failure wins. For example, if both the email
        // and the password are invalid, focus goes to the email.
        if (!mFirstName.isTextValid()) {
            mFocusField = mFirstName;
        } else if (!mLastName.isTextValid()) {
            mFocusField = mLastName;
        } else if (!mEmailAddress.isTextValid()) {
            mFocusField = mEmailAddress;
        } else if (!mUsername.isTextValid()) {
            mFocusField = mUsername;
        } else if (!mPassword.isTextValid()) {
            mFocusField = mPassword;
        } else if (!mAgeVerify.isChecked()) {
            mFocusField = mAgeVerify;
            sFeedbackDisplay.showError(R.string.error_age_verify, this);
        } else {
            isFieldsValid = true;
        }

        return isFieldsValid;
    }

    /**
     * This helper method clears the focus of the currently focused view
     * and then nulls out the field which had focus. This is needed to
     * appropriately detect which field failed validation.
     */
    private void clearFocus() {
        try {
            getCurrentFocus().clearFocus();
        } catch (NullPointerException e) {
            // Ignore: no view has focus
        }

        // Clear our mFocusField as well
        mFocusField = null;
    }

    /**
     * Clears all fields in this view.
     */
    public void clearFields() {
        // A null first name means the views were never injected or have been reset, and every
        // other field is treated the same way. The age switch is not cleared.
        if (mFirstName != null) {
            mFirstName.clearText();
            mLastName.clearText();
            mEmailAddress.clearText();
            mUsername.clearText();
            mPassword.clearText();
        }
    }

    /**
     * This method makes the API call to create the new account.
     */
    private void makeApiCall() {
        // The password is sent twice because the builder wants a confirmation, and this form has
        // no separate confirm field.
        String firstName = mFirstName.getText();
        String lastName = mLastName.getText();
        String email = mEmailAddress.getText();
        String username = mUsername.getText();
        String password = mPassword.getText();
        boolean ageVerify = mAgeVerify.isChecked();

        // Call a POST common api with the data
        CreateAccountApiParams params = new CreateAccountApiParams.CreateAccountApiBuilder()
                .setFirstName(firstName)
                .setLastName(lastName)
                .setEmail(email)
                .setUserName(username)
                .setPassword(password)
                .setPasswordConf(password)
                .setAgeConf(ageVerify)
                .build();

        params.setSportsVersionV1();

        // Send Event Bus API Request
        new ApiEndPointManager<CreateAccountApiParams>().post(params);
    }

    /**
     * Received the created account
     *
     * @param createAccount
     */
    @Subscribe
    public void receiveAccountCreation(CreateAccount createAccount) {
        // Notify the user that we got something from the server
        mCreateAccount.setSpinnerInvisible();

        // Clear all fields
        clearFields();

        // Show a success message
        setSuccessMsg(R.string.account_creation_success);

        // Close the activity
        finishWithResult();
    }

    /**
     * Received an error when making this call
     *
     * @param responseError
     */
    @Subscribe
    public void receiveApiError(ResponseError responseError) {
        // Notify the user that we got something from the server
        mCreateAccount.setSpinnerInvisible();

        // Log the error
        ErrorMessage error = responseError.getErrorMessageClass();
        // A null error message object would make this line throw before any message is shown.
        SNLog.w(TAG, "Received API error: " + error.getErrorMessage());

        // Show the error to the user
        if (!responseError.isNetworkError()
                && responseError.getExpectedResponseClass() == CreateAccount.class) {
            // User account validation failed
            if (responseError.getErrorCode() == 422) {
                // Show the error message from the server
                sFeedbackDisplay.showError(error.getErrorMessage(), this);
            } else {
                // Show the generic error message
                String errorMsg = getString(R.string.error_create_account);
                sFeedbackDisplay.showError(errorMsg, this);
            }
        }
    }

    @Override
    public void onDone(TextEntry textEntry) {
        validateAndCreateAccount();
    }
}
