/*
 * Shows each kind of dialog through the Dialogs plug-in, presses its controls and checks the JSON
 * answer sent back under the call's callback id. Each SHOW_DIALOG is followed by idling the main
 * looper, after which Dialogs.sCurDialog holds the dialog that was shown. mBridge must be set
 * before show is used. The message kinds info, confirm and error are looked for as text in the
 * window, not as a dialog.
 */
package com.brareno.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brareno.android.BrareNoApplication;
import com.brareno.android.BrareNoAndroidActivity;
import com.brareno.android.MainScreen;
import com.brareno.android.PluginBridge;
import com.cocosw.bottomsheet.BottomSheet;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }
    private static final String PLUGIN = "Dialogs";
    private PluginBridge mBridge;

    /** Shows the dialog and returns it with the callback id of the call. */
    private Dialog show(String json, String[] callbackId) {
        // exec returns the callback id, which mBridge.answer uses later to read the answer to this
        // call.
        callbackId[0] = mBridge.exec(PLUGIN, "SHOW_DIALOG", "[" + json + "]");
        // The dialog is shown from a task posted to the main thread, so the looper must run first.
        ShadowLooper.idleMainLooper();
        Dialog dialog = (Dialog) Dialogs.sCurDialog;
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * A depth-first search of the view tree for a TextView with exactly this text; it is
     * package-private static so IntentsPluginTest can use it too.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachDialogShowsAndAnswersWithItsButton() throws Exception {
        BrareNoAndroidActivity activity = MainScreen.start();
        mBridge = new PluginBridge(activity);
        String[] id = new String[1];

        AlertDialog confirmation = (AlertDialog) show("{\"type\":\"confirmation\",\"title\":\"Delete?\",\"message\":\"It goes for good.\"}", id);
        assertTrue(hasText(confirmation.getWindow().getDecorView(), "It goes for good."));
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A confirmation has no list to choose from, so its answer carries -1.
        assertEquals("{\"action\":\"select\",\"selected_item\":-1}", mBridge.answer(id[0]).message);
        ShadowLooper.idleMainLooper();
        assertFalse(confirmation.isShowing());

        AlertDialog choice = (AlertDialog) show("{\"type\":\"choice\",\"title\":\"Size\",\"choices\":[\"S\",\"M\",\"L\"]}", id);
        // This chooses position 2, "L", and the answer reports that index.
        choice.getListView().performItemClick(null, 2, 2);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("{\"action\":\"select\",\"selected_item\":2}", mBridge.answer(id[0]).message);
        ShadowLooper.idleMainLooper();

        BottomSheet sheet = (BottomSheet) show("{\"type\":\"bottomsheet\",\"items\":[{\"id\":7,\"drawable\":\"ic_launcher\",\"text\":\"Camera\"}]}", id);
        assertNotNull(sheet.getMenu().getItem(0).getIcon());
        GridView items = (GridView) sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        items.performItemClick(null, 0, 0);
        // The answer carries the item's own id, 7, not its position 0.
        assertEquals("{\"action\":\"select\",\"selected_item\":7}", mBridge.answer(id[0]).message);
        ShadowLooper.idleMainLooper();

        AlertDialog email = (AlertDialog) show("{\"type\":\"input_email\",\"title\":\"Invite\"}", id);
        EditText address = (EditText) email.findViewById(R.id.et_player_email);
        address.setText("not an address");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An invalid address shows the error on the input layout, and the dialog stays open.
        assertEquals(activity.getString(R.string.error_email_invalid),
                ((TextInputLayout) email.findViewById(R.id.layout_email_input)).getError().toString());
        assertTrue(email.isShowing());
        address.setText("lee@example.com");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("{\"action\":\"select\",\"email\":\"lee@example.com\"}", mBridge.answer(id[0]).message);
        ShadowLooper.idleMainLooper();

        // The message given is the literal string "null".
        ProgressDialog progress = (ProgressDialog) show("{\"type\":\"progress\",\"title\":\"Saving\",\"message\":\"null\"}", id);
        mBridge.exec(PLUGIN, "HIDE_DIALOG", "[]");
        assertFalse(progress.isShowing());
        confirmation = (AlertDialog) show("{\"type\":\"confirmation\",\"title\":\"Leave?\"}", id);
        // Hiding the open confirmation through a call makes that call answer with a dismiss
        // action.
        assertEquals("{\"action\":\"dismiss\"}", mBridge.call(PLUGIN, "HIDE_DIALOG", "[]").message);
        assertFalse(confirmation.isShowing());

        for (String type : new String[] {"info", "confirm", "error"}) {
            // Croutons show one at a time (earlier screens pick that backend): clear the queue.
            BrareNoApplication.sFeedbackDisplay.cancel();
            mBridge.exec(PLUGIN, "SHOW_DIALOG", "[{\"type\":\"" + type + "\",\"title\":\"Message " + type + "\"}]");
            ShadowLooper.idleMainLooper();
            assertTrue(type, hasText(activity.getWindow().getDecorView(), "Message " + type));
        }
    }

    @Test
    public void aDialogAskedForOnTheBridgeThreadShowsOnTheUiThread() throws Exception {
        mBridge = new PluginBridge(MainScreen.start());
        // Called from a second thread to show that the plug-in hands the dialog to the main
        // thread.
        Thread bridgeThread = new Thread(() -> mBridge.exec(PLUGIN, "SHOW_DIALOG", "[{\"type\":\"progress\",\"title\":\"Saving\"}]"));
        bridgeThread.start();
        bridgeThread.join();
        // The show only happens once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(((Dialog) Dialogs.sCurDialog).isShowing());
        mBridge.exec(PLUGIN, "HIDE_DIALOG", "[]");
    }
}
