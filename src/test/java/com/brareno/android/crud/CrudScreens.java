/*
 * Drives the create and edit screens in tests as a user would. The date and time helpers click a
 * field to open its picker, set the value, press OK and run the main looper so the choice reaches
 * the field. save waits for the button to enable, presses it and waits for the screen to finish,
 * and result then reads what the screen returned.
 */
package com.brareno.android.crud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brareno.android.TestSupport;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.joda.time.DateTime;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the create / edit screens' tests do as the user: pick dates and times, save. */
final class CrudScreens {
    private CrudScreens() {
    }

    static void pickDate(EditText field, DateTime date) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1 to 12 and the picker's run 0 to 11, hence the minus one: March, month
        // 3, is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void pickTime(EditText field, int hour, int minute) {
        field.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses save once it is enabled, and waits for the screen to finish. */
    static void save(Activity screen) {
        View save = screen.findViewById(R.id.btn_action_bar);
        // Pressing a disabled button would do nothing, so this waits until the button is enabled.
        TestSupport.waitFor(save::isEnabled);
        save.performClick();
        TestSupport.waitFor(screen::isFinishing);
    }

    static Intent result(Activity screen) {
        // A screen that finished without RESULT_OK fails here, before its intent is read.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }
}
