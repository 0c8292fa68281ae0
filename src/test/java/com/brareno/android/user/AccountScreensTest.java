/*
 * Drives the create-account and reset-password screens against the test server from TestSupport,
 * opening each screen with the extras IntentsPlugin passes. open records the screen's controller
 * so the After method can tear it down and sign the API out. fillForm submits a complete form, and
 * the tests then poll for the outcome. finishedWith waits for a successful finish and returns a
 * result extra; waitForText searches the window's view tree for a visible message. Server-side
 * effects are checked in the server's store under its lock.
 */
package com.brareno.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareno.android.TestSupport;
import com.brareno.android.TestSupport.BusRecorder;
import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.views.submitbutton.SubmitButton;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import stub.server.Store;
import stub.server.StubServer;

/** The create-account and reset-password screens, opened as IntentsPlugin opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The same server object that TestSupport provides to the app; its store is locked whenever a
     * test reads it.
     */
    private final StubServer mServer = TestSupport.server();
    /**
     * Set by open; closeAndSignOut dereferences it, so every test has to open a screen.
     */
    private ActivityController<? extends Activity> mScreen;

    @Before
    public void noCroutonsQueued() {
        // Crouton shows one message at a time; one left from an earlier test would hold ours back.
        Crouton.cancelAllCroutons();
    }

    @After
    public void closeAndSignOut() {
        // Stopped, the screen leaves the API bus, which every screen's handlers share.
        mScreen.pause().stop().destroy();
        // Authentication and the Api's state are cleared so that the next test starts signed out.
        Api.getInstance().setAuthenticated(false);
        Api.getInstance().clear();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // IntentsPlugin: the class, slide_up as a boolean, no other extras for these screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("slide_up", true);
        // setup() runs the screen through create, start and resume, so its views are ready to
        // fill.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mScreen = controller;
        return controller.get();
    }

    private static void submit(SubmitButton button) {
        // SubmitButton wraps an inner button whose id comes from the views module's R, and the
        // click has to go to that inner button.
        button.findViewById(com.brareno.android.views.R.id.btn_submit).performClick();
    }

    private CreateAccountActivity fillForm(String first, String email, String username) {
        CreateAccountActivity activity = open(CreateAccountActivity.class);
        activity.mFirstName.setText(first);
        activity.mLastName.setText("Tester");
        activity.mEmailAddress.setText(email);
        activity.mUsername.setText(username);
        activity.mPassword.setText("secret123");
        // The age checkbox is ticked so that the only errors left come from the field values
        // themselves.
        activity.mAgeVerify.setChecked(true);
        submit(activity.mCreateAccount);
        return activity;
    }

    /** The screen's result extra once it has finished. */
    private static String finishedWith(Activity activity, String extra) {
        // Waits until the screen is finishing, then requires RESULT_OK before reading the named
        // extra from the result intent.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra(extra);
    }

    /** Waits until a view in the screen's window (a crouton, an inline message) shows the text. */
    private static void waitForText(Activity activity, String text) {
        TestSupport.waitFor(() -> find(activity.getWindow().getDecorView(), text));
    }

    private static boolean find(View view, String text) {
        // Matching uses endsWith, so a message with a prefix still counts; a matching view that is
        // not shown returns false, and the search then moves on to its siblings.
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(text)) {
            return view.isShown();
        }
        // A depth-first walk that stops at the first visible match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void createdAccountCanSignIn() {
        // The nanoTime suffix, up to five digits, keeps repeated runs from reusing a user name on
        // the same server in most cases.
        String name = "newplayer" + System.nanoTime() % 100000;
        CreateAccountActivity activity = fillForm("New", name + "@example.com", name);

        assertEquals(activity.getString(R.string.account_creation_success), finishedWith(activity, "success_msg"));
        // Beyond the success message, the result carries an empty JSON object and the username
        // field is cleared.
        assertEquals("{}", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertEquals("", activity.mUsername.getText());
        // Signing out first means that isAuthenticated turning true can only come from this login.
        Api.getInstance().setAuthenticated(false);
        LoginManager.getInstance().performLogin(name, "secret123");
        TestSupport.waitFor(() -> Api.getInstance().isAuthenticated());
        synchronized (mServer.store()) {
            // Follows the login's token to its user_id and then to the stored user, whose name
            // must be the one just created.
            int userId = mServer.store().tokens.get(Api.getInstance().getToken()).get("user_id").getAsInt();
            assertEquals(name, mServer.store().users.get(userId).get("user_name").getAsString());
        }
    }

    @Test
    public void invalidFieldsShowTheValidatorsErrorsAndSendNothing() throws Exception {
        BusRecorder recorder = new BusRecorder();
        // A blank first name, a malformed email and a username containing a space each fail a
        // different validator.
        CreateAccountActivity activity = fillForm(" ", "not-an-email", "a b");

        waitForText(activity, activity.getString(R.string.error_first_name_blank));
        waitForText(activity, activity.getString(R.string.error_email_invalid));
        // The second validator on the username adds to the minimum length: "a b" is long enough.
        waitForText(activity, activity.getString(R.string.error_username_invalid));
        waitForText(activity, activity.getString(R.string.error_fields_validation));
        // The stand-in answers within milliseconds: a request sent would have been answered by now.
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        // Unregistering before the check stops any later event from being counted; an empty list
        // means nothing reached the API bus.
        ApiBusProvider.getInstance().unregister(recorder);
        assertTrue(recorder.events.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void takenUserNameShowsTheServersMessage() {
        CreateAccountActivity activity = fillForm("Other", "other" + System.nanoTime() + "@example.com",
                Store.ADMIN_USER_NAME);

        waitForText(activity, "User name has already been taken");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theEyeShowsAndHidesThePasswordAsText() {
        CreateAccountActivity activity = open(CreateAccountActivity.class);
        View eye = activity.mPassword.findViewById(com.brareno.android.views.R.id.gitv_eye_icon);
        TextView field = (TextView) activity.mPassword.findViewById(com.brareno.android.views.R.id.et_text_entry);

        // Each tap on the eye switches the field between the visible-password and password input
        // variations.
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
    }

    @Test
    public void resetForAKnownEmailSendsTheEmail() {
        ResetPasswordActivity activity = open(ResetPasswordActivity.class);
        // An email the store knows, so the server accepts the request and records it.
        activity.mEmailAddress.setText(Store.ADMIN_EMAIL);
        submit(activity.mResetPassword);

        assertEquals(activity.getString(R.string.email_sent), finishedWith(activity, "success_msg"));
        synchronized (mServer.store()) {
            assertTrue(mServer.store().passwordResets.contains(Store.ADMIN_EMAIL));
        }
    }

    @Test
    public void resetForAnUnknownEmailShowsNotFound() {
        ResetPasswordActivity activity = open(ResetPasswordActivity.class);
        activity.mEmailAddress.setText("not an email");
        submit(activity.mResetPassword);
        // Client-side validation puts an error on the field at once, before any request is made.
        assertEquals(activity.getString(R.string.error_email_validation), activity.mEmailAddress.getError().toString());

        activity.mEmailAddress.setText("nobody@example.com");
        submit(activity.mResetPassword);
        // Once the address is well formed, the request goes out, the server's not-found message
        // appears, and the field's error is cleared.
        waitForText(activity, activity.getString(R.string.error_email_not_found));
        assertNull(activity.mEmailAddress.getError());
        assertFalse(activity.isFinishing());
    }
}
