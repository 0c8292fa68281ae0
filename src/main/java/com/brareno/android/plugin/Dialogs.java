/*
 * Shows one native dialog at a time from a JSON request and reports user actions back through the
 * callback of the most recent call. execute queues show and hide work on the UI thread. showDialog
 * reads the title, message and items from the request, then picks a builder by type. Static fields
 * hold the current dialog and its type: they block new shows while a dialog is open and tell
 * hideDialog which class to dismiss. The shared click and dismiss listeners are built in
 * initialize, so initialize must run before any dialog is shown.
 */
package com.brareno.android.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.BrareNoApplication;
import com.brareno.android.utils.logging.SNLog;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dialogs extends CordovaPlugin {

    /**
     * These are the action names that execute accepts. Any other action is reported as unhandled
     * only when no dialog is tracked.
     */
    private static final String SHOW_DIALOG = "SHOW_DIALOG";
    private static final String HIDE_DIALOG = "HIDE_DIALOG";


    /**
     * showDialog switches on these values of the type field. An unknown value shows nothing and
     * never answers the callback.
     */
    public static final String TYPE_CHOICE_DIALOG = "choice";
    public static final String TYPE_CONFIRM_MESSAGE = "confirm";
    public static final String TYPE_CONFIRMATION_DIALOG = "confirmation";
    public static final String TYPE_INFO_MESSAGE = "info";
    public static final String TYPE_BOTTOMSHEET = "bottomsheet";
    public static final String TYPE_ERROR_MESSAGE = "error";
    public static final String TYPE_PROGRESS_DIALOG = "progress";
    public static final String TYPE_INPUT_EMAIL = "input_email";


    /**
     * Keys read from the object passed as the first argument.
     */
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_ITEMS = "items";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_MESSAGE = "message";
    private static final String FIELD_EMAIL = "email";

    /**
     * Each entry of the items array needs all three keys. parseDialogItems reads them with getters
     * that throw when a key is missing.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_DRAWABLE = "drawable";
    public static final String FIELD_TEXT = "text";


    /**
     * Keys and values of the result objects sent back through the callback.
     */
    public static final String FIELD_ACTION = "action";
    public static final String SELECT = "select";
    public static final String DISMISS = "dismiss";
    /**
     * A title or message equal to this text is treated as absent, as when a script passes a
     * stringified null.
     */
    public static final String NULL = "null";


    public static final String FIELD_SELECTED_ITEM = "selected_item";

    /**
     * showDialog resets the request state on every call, so values from an earlier request never
     * carry over. DialogItem reads mResources and mPackageName to resolve drawable names.
     */
    private ArrayList<DialogItem> mDialogItems;
    String mTitle;
    private String mMessage;
    /**
     * Replaced on every execute call, so the listeners answer whichever call came last, including
     * a HIDE_DIALOG call.
     */
    CallbackContext mCallbackContext;
    Activity mActivity;
    Resources mResources;
    String mPackageName;
    /**
     * These fields are static, so every instance of the plugin shares the one tracked dialog, and
     * a non-null value refuses new shows. Info, confirm and error messages never set them.
     */
    static Object sCurDialog;
    static String sCurDialogType;

    private DialogInterface.OnClickListener mOnClickListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mActivity = cordova.getActivity();
        mResources = mActivity.getResources();
        mPackageName = mActivity.getPackageName();

        // The bottom sheet and the confirmation dialog's OK button share this listener. For the
        // button, which is DialogInterface.BUTTON_POSITIVE, so selected_item is -1.
        mOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(FIELD_ACTION, SELECT);
                    jsonObject.put(FIELD_SELECTED_ITEM, which);
                    mCallbackContext.success(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Clears the tracked dialog however it closed, so a new show can go ahead. It reports the
        // dismissal even when a selection was already reported on the same callback.
        mOnDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    sCurDialogType = null;
                    sCurDialog = null;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(FIELD_ACTION, DISMISS);
                    mCallbackContext.success(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) {
        // Stored before any branch, so listeners and error paths answer this call.
        mCallbackContext = callbackContext;
        boolean handled=true;

        // Hiding is allowed at any time. A show request while a dialog is tracked returns true
        // without doing anything and without answering the callback. Both run on the UI thread, in
        // the order the calls came.
        if (HIDE_DIALOG.equals(action)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                }
            });
        } else if (sCurDialog == null) {
            if (SHOW_DIALOG.equals(action)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A show queued before this one may have opened a dialog since the check
                        // above.
                        if (sCurDialog == null) {
                            showDialog(args);
                        }
                    }
                });
            } else {
                // Reached only for unknown actions while no dialog is tracked. While one is
                // tracked, any action other than hide is still reported as handled.
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Casts by the recorded type. The choice dialog records TYPE_CONFIRMATION_DIALOG and so goes
     * through the AlertDialog branch.
     */
    final void hideDialog() {
        if (sCurDialogType != null) {
            switch (sCurDialogType) {
                case TYPE_PROGRESS_DIALOG:
                    ((ProgressDialog) sCurDialog).dismiss();
                    break;
                case TYPE_CHOICE_DIALOG:
                case TYPE_CONFIRMATION_DIALOG:
                case TYPE_INPUT_EMAIL:
                    ((AlertDialog) sCurDialog).dismiss();
                    break;
                case TYPE_BOTTOMSHEET:
                    ((BottomSheet) sCurDialog).dismiss();
                    break;
            }
            // Cleared here as well as in the dismiss listener, because the progress dialog has no
            // dismiss listener and nothing else would reset the state.
            sCurDialogType = null;
            sCurDialog = null;
        }
    }

    private void showDialog(JSONArray args) {
        // Reset first, so a request without title, message or items does not reuse the previous
        // request's values.
        mTitle = null;
        mMessage = null;
        mDialogItems = null;

        try {
            // Only the first argument is read. A missing or non-object argument throws into the
            // catch and answers with an error.
            JSONObject jsonObject = args.getJSONObject(0);

            // Items are parsed before the type is read, so an item error can answer the callback
            // with an error even though the dialog is still shown afterwards.
            if (jsonObject.has(FIELD_ITEMS)) {
                parseDialogItems(jsonObject.getJSONArray(FIELD_ITEMS));
            }

            if (jsonObject.has(FIELD_TITLE)) {
                mTitle = jsonObject.getString(FIELD_TITLE);
                if (NULL.equals(mTitle)) {
                    mTitle = null;
                }
            }

            if (jsonObject.has(FIELD_MESSAGE)) {
                mMessage = jsonObject.getString(FIELD_MESSAGE);
                if (NULL.equals(mMessage)) {
                    mMessage = null;
                }
            }

            // A missing type throws into the catch below. An unrecognised type falls out of the
            // switch with nothing shown and no answer.
            String type = jsonObject.getString(FIELD_TYPE);
            switch (type) {
                case TYPE_CONFIRMATION_DIALOG:
                    showConfirmationDialog();
                    return;
                case TYPE_CHOICE_DIALOG:
                    showChoiceDialog(jsonObject);
                    return;
                case TYPE_CONFIRM_MESSAGE:
                    showConfirmMessage();
                    return;
                case TYPE_INFO_MESSAGE:
                    showInfoMessage();
                    return;
                case TYPE_BOTTOMSHEET:
                    showBottomSheet();
                    return;
                case TYPE_ERROR_MESSAGE:
                    showErrorMessage();
                    return;
                case TYPE_PROGRESS_DIALOG:
                    showProgressDialog();
                    return;
                case TYPE_INPUT_EMAIL:
                    showInputEmailDialog();
            }
        } catch (JSONException ex) {
            SNLog.e(this, "Exception parsing dialog json: ", ex);
            mCallbackContext.error("Exception parsing dialog json");
        }
    }

    private void showBottomSheet() {
        BottomSheet.Builder builder = new BottomSheet.Builder(mActivity);

        if (TextUtils.isEmpty(mTitle)) {
            builder.title(null);
        } else {
            builder.title(mTitle);
        }

        // Without an items key mDialogItems stays null and the sheet gets no entries. Otherwise
        // each item's id, drawable and text are passed to the sheet as they are.
        if (mDialogItems != null) {
            for (DialogItem item : mDialogItems) {
                builder.sheet(item.id, item.drawable, item.text);
            }
        }

        builder.listener(mOnClickListener);
        builder.setOnDismissListener(mOnDismissListener);
        // show() returns the sheet, which hideDialog later casts back to BottomSheet.
        sCurDialog = builder.show();
        sCurDialogType = TYPE_BOTTOMSHEET;
    }

    private void showConfirmationDialog() {
        // Only OK reports a selection, with selected_item -1. Cancel has no listener, so the
        // script learns of it only through the dismiss report.
        sCurDialog = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton(R.string.ok, mOnClickListener)
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(mOnDismissListener)
                .show();
        sCurDialogType = TYPE_CONFIRMATION_DIALOG;
    }

    private void showChoiceDialog(JSONObject jsonObject) {
        try {
            // Item clicks (index >= 0) remember the choice; the button press reports it
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                // Starts at 0 to match the item pre-checked by setSingleChoiceItems, so OK without
                // a tap reports 0. Tapping the third item and then OK reports 2.
                private int selectedItem = 0;
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which >= 0) {
                        selectedItem = which;
                    } else {
                        // Buttons pass negative constants, and only OK has this listener, so this
                        // branch handles the OK press.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(FIELD_ACTION, SELECT);
                            jsonObject.put(FIELD_SELECTED_ITEM, selectedItem);
                            mCallbackContext.success(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // choices must be an array of strings. If it is missing, the catch answers with an
            // error and no dialog is tracked.
            JSONArray array = jsonObject.getJSONArray("choices");
            String[] items = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                items[i] = array.getString(i);
            }

            sCurDialog = new AlertDialog.Builder(mActivity)
                    .setTitle(mTitle)
                    .setPositiveButton(R.string.ok, onClickListener)
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener(mOnDismissListener)
                    .setSingleChoiceItems(items, 0, onClickListener)
                    .show();
            sCurDialogType = TYPE_CONFIRMATION_DIALOG;
        } catch (JSONException ex) {
            SNLog.e(this, "Exception parsing dialog json: ", ex);
            mCallbackContext.error("Exception parsing dialog json");
        }
    }

    private void showInfoMessage() {
        // The application's feedback display gets the title only; the message is ignored. No
        // dialog is tracked and the callback gets no answer. showDialog already runs on the UI
        // thread, where runOnUiThread runs the task at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrareNoApplication.sFeedbackDisplay.showInfo(mTitle, mActivity);
            }
        });
    }

    private void showConfirmMessage() {
        // Same path as showInfoMessage, through the display's confirm style.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrareNoApplication.sFeedbackDisplay.showConfirm(mTitle, mActivity);
            }
        });
    }

    private void showErrorMessage() {
        // Same path as showInfoMessage, through the display's error style.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrareNoApplication.sFeedbackDisplay.showError(mTitle, mActivity);
            }
        });
    }

    private void showProgressDialog() {
        // This overload makes an indeterminate dialog the user cannot cancel, so it stays open
        // until HIDE_DIALOG. It has no listeners, so nothing is reported when it closes.
        sCurDialog = ProgressDialog.show(mActivity, mTitle, mMessage, true);
        sCurDialogType = TYPE_PROGRESS_DIALOG;
    }

    private void showInputEmailDialog() {
        // Inflated without a parent. The layout must contain both views looked up below, or the
        // casts and later calls fail.
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_email_input, null);
        final EditText emailEditText = (EditText) dialogView.findViewById(R.id.et_player_email);
        final TextInputLayout layoutEmailInput = (TextInputLayout) dialogView.findViewById(R.id.layout_email_input);

        final View.OnClickListener emailEnteredListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailEditText.getText().toString();

                // A non-matching entry shows the error text under the field and keeps the dialog
                // open, with focus back in the field.
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // hideDialog dismisses first, which also sets off the dismiss report. The
                    // success carrying the address goes to the same callback.
                    hideDialog();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(FIELD_ACTION, SELECT);
                        jsonObject.put(FIELD_EMAIL, email);
                        mCallbackContext.success(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    layoutEmailInput.setError(mActivity.getString(R.string.error_email_invalid));
                    emailEditText.requestFocus();
                }
            }
        };

        emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the keyboard, or Enter as IME_NULL, runs the same check as OK. Returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    emailEnteredListener.onClick(textView);
                }
                return false;
            }
        });

        // OK gets a null listener here and its real handler after show(), since getButton returns
        // null until the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(mOnDismissListener)
                .setView(dialogView)
                .show();
        // Replace the OK button's handler so an invalid address keeps the dialog open
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(emailEnteredListener);

        sCurDialog = dialog;
        sCurDialogType = TYPE_INPUT_EMAIL;
    }

    private void parseDialogItems(JSONArray items) {
        // A failing entry answers the callback with an error, but the loop goes on, so the list
        // holds only the entries that parsed. An empty array yields an empty, non-null list.
        if (items != null) {
            mDialogItems = new ArrayList<DialogItem>();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject item = items.getJSONObject(i);
                    mDialogItems.add(new DialogItem(this, item.getInt(FIELD_ID), item.getString(FIELD_DRAWABLE), item.getString(FIELD_TEXT)));
                } catch (JSONException ex) {
                    SNLog.e(this, "Exception parsing dialog json: ", ex);
                    mCallbackContext.error("Exception parsing dialog json");
                }
            }
        }
    }
}
