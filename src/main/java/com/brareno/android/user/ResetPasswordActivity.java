package com.brareno.android.user;

import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v2.ResetPassword;
import com.brareno.android.base.BaseActivity;
import com.brareno.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.views.iconstring.IconString;
import com.brareno.android.views.submitbutton.SubmitButton;
import com.squareup.eventbus.Subscribe;

/**
 * Screen that asks the server to send a password-reset email for an address entered by the user.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String GA_SCREEN_NAME = "Reset Password Page";

    /**
     * Email field. Used to enter email for which to reset password
     */
    @InjectView(R.id.et_reset_password_email)
    EditText mEmailAddress;

    /**
     * Reset button. This button calls the reset requests
     */
    @InjectView(R.id.btn_reset_password_do)
    SubmitButton mResetPassword;

    /**
     * This is the Email Icon
     */
    @InjectView(R.id.tv_email_icon)
    TextView mEmailIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        ButterKnife.inject(this);
        // The icon text comes from IconString, so this TextView is expected to use an icon font.
        mEmailIcon.setText(IconString.EMAIL.getString());

        mResetPassword.setOnClickListener(this);
        mEmailAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the enter key on hardware keyboards and on editors with no
                // action set. Returning false leaves the keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
                    processReset();
                }
                return false;
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
        ApiBusProvider.getInstance().register(this);
        // The error is cleared each time the screen starts, so a message from an earlier attempt
        // is not shown again.
        mEmailAddress.setError(null);

        // Show the keyboard after a short delay
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Show keyboard if we are able to focus on mEmailAddress
                if (mEmailAddress.requestFocus()) {
                    showKeyboard();
                }
            }

        }, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApiBusProvider.getInstance().unregister(this);
    }

    /**
     * This method form the basis for this class. The resetPassword button is  clicked
     * and validation is done.
     */
    @Override
    public void onClick(View v) {
        processReset();
    }

    final void processReset() {
        // Only a well-formed address reaches LoginManager. An invalid one shows an inline error on
        // the field and sends no request.
        if (!validate()) {
            mEmailAddress.setError(getString(R.string.error_email_validation));
        } else {
            mEmailAddress.setError(null);
            // Show the spinner
            sendStateSubmitButton();
            // Call the LoginManager to reset password
            LoginManager loginManager = LoginManager.getInstance();
            // The result arrives later on the API bus, handled by receiveResetPassword or
            // receiveErrorResponse.
            loginManager.performResetPassword(mEmailAddress.getText().toString());
        }
    }

    /**
     * Checks that the Email edit text field holds a valid email address.
     *
     * @return boolean
     */
    private boolean validate() {
        // Check for a valid email address.
        return mEmailAddress.getText() != null && Patterns.EMAIL_ADDRESS.matcher(
                mEmailAddress.getText()).matches();
    }

    /**
     * Resetting password
     */
    private void sendStateSubmitButton() {
        hideKeyboard();
        mResetPassword.setSpinnerVisible();
        mResetPassword.setText(getString(R.string.resetting_password));
    }

    /**
     * Restores the ResetPassword button text and hides the spinner
     * to indicate completion of the process.
     */
    private void clearStateSubmitButton() {
        mResetPassword.setSpinnerInvisible();
        mResetPassword.setText(getString(R.string.reset_password));
    }

    /**
     * For errors from the server, show errors and clear out state submit button
     *
     * @param error
     */
    @Subscribe
    public void receiveErrorResponse(ResponseError error) {
        clearStateSubmitButton();
        // Here a 422 is shown as an unknown email. Every other code, including network failures,
        // gets the generic reset error.
        if(error.getErrorCode() == 422) { // validation error
            sFeedbackDisplay.showError(R.string.error_email_not_found, this);
        } else {
            sFeedbackDisplay.showError(R.string.error_reset_password, this);
        }
    }

    /**
     * For success from the server, show success messages and clear out state submit button
     *
     * @param resetPassword
     */
    @Subscribe
    public void receiveResetPassword(ResetPassword resetPassword) {
        SNLog.v(TAG, "Success resetting password!");
        clearStateSubmitButton();
        // The button is disabled so the request cannot be sent again while the activity is
        // finishing.
        mResetPassword.setEnabled(false);
        // Show success message
        setSuccessMsg(R.string.email_sent);
        // Close the activity
        finishWithResult();
    }
}
