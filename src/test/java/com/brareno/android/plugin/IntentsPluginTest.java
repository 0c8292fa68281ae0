/*
 * Opens the reset-password screen through the intents plug-in and checks that its extras arrive
 * and its result comes back to the plug-in's callback. The test completes the reset against the
 * stub server, feeds the screen's result back to the main screen by hand as Robolectric requires,
 * and then checks the callback answer and the confirmation text shown on the main window.
 */
package com.brareno.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.brareno.android.BrareNoAndroidActivity;
import com.brareno.android.MainScreen;
import com.brareno.android.PluginBridge;
import com.brareno.android.TestSupport;
import com.brareno.android.api.Api;
import com.brareno.android.user.ResetPasswordActivity;
import com.greenvillecountyathletics.sport.android.appstore.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class IntentsPluginTest {

    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }

    @Test
    public void theScreenOpensWithTheExtrasAndItsResultReachesTheCallback() throws Exception {
        // Starts the stub server the reset request is sent to.
        TestSupport.server();
        Api.getInstance().setAuthenticated(false);
        // Clears croutons left over from earlier tests, so the text found at the end comes from
        // this one.
        Crouton.cancelAllCroutons();
        BrareNoAndroidActivity main = MainScreen.start();
        PluginBridge bridge = new PluginBridge(main);

        String id = bridge.exec("IntentsPlugin", "launch_activity_for_result", "[{\"class_name\":\""
                + ResetPasswordActivity.class.getName() + "\",\"extras\":{\"primaryColor\":\"336699\"}}]");
        ShadowLooper.idleMainLooper();
        // Robolectric records the launch instead of running it, so the screen is built from the
        // recorded intent below.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ResetPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("336699", started.intent.getStringExtra("primaryColor"));

        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_reset_password_email)).setText(Store.ADMIN_EMAIL);
        // The submit button is nested inside the reset control's own view.
        screen.findViewById(R.id.btn_reset_password_do).findViewById(com.brareno.android.views.R.id.btn_submit).performClick();
        TestSupport.waitFor(screen::isFinishing);
        // Hands the screen's result code and intent to the main screen as its activity result.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        PluginBridge.Answer answer = bridge.answer(id);
        assertEquals(1, answer.status);
        // The callback's message is the result intent's "result" extra.
        assertEquals(shadowOf(screen).getResultIntent().getStringExtra("result"), answer.message);
        ShadowLooper.idleMainLooper();
        // After the looper runs, the main window shows the email-sent text.
        assertTrue(DialogsTest.hasText(main.getWindow().getDecorView(), main.getString(R.string.email_sent)));
    }
}
