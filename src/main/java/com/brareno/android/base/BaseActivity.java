/*
 * Provides the shared screen behaviour that every activity here extends: onCreate wires up the
 * application, configuration manager and process-wide feedback display, and setContentView(int)
 * binds the toolbar, title, action button and spinner from the layout. The primary colour is a
 * static field shared by all screens, set from an intent extra in setActionBarTitle and read by
 * the swipe-refresh, drawable and text-colour helpers. A child screen returns data through
 * finishWithResult, which packs a result string plus optional success and warning messages into
 * the result intent, and the parent's onActivityResult shows those messages. Every finish and back
 * press plays the exit transition chosen by the slide_up extra.
 */
package com.brareno.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.BrareNoApplication;
import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.utils.ConfigurationManager;
import com.brareno.android.utils.bitmaps.BitmapUtility;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.feedback.FeedbackDisplay;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    public static final String SLIDE_UP = "slide_up";
    public static final String PRIMARY_COLOR = "primaryColor";
    /**
     * Static, so a colour set by one screen stays in force for every later screen until another
     * setActionBarTitle call with a primaryColor extra overwrites it; it is 0 until then.
     */
    private static int mPrimaryColor;
    /**
     * Cached resource colours; while a value is negative, getDefaultTextColor reads the resource
     * again.
     */
    private static int mDefaultDarkTextColor = -1;
    private static int mDefaultLightTextColor = -1;
    protected static FeedbackDisplay sFeedbackDisplay;
    protected static final int BASE_ACTIVITY_REQUEST_CODE = 69;
    protected ProgressDialog mProgressDialog;
    /**
     * True from onPause until the next onResume, and false before the first pause.
     */
    protected boolean mIsPaused = false;
    protected String mLoadingMessage;
    protected ConfigurationManager mConfigManager;
    protected BrareNoApplication mApplication;
    protected Toolbar mActionBarToolbar;
    protected Button mActionButton;
    protected ProgressBar mActionSpinner;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from the slide_up extra in onCreate and false when there are no extras; animateExit
     * uses it to pick the exit animation.
     */
    private boolean mSlideUp;
    private TextView mActionBarTitleText;
    /**
     * Last value passed to setActionButtonEnabled; false until that is first called.
     */
    private boolean mActionButtonEnabled;
    private String mSuccessMsg;
    private String mWarningMsg;
    // JSON sent back to the calling activity as result data by finishWithResult().
    private JSONObject mReturnJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate runs, so they are ready for any subclass code
        // that follows its own super.onCreate call.
        mApplication = (BrareNoApplication) getApplication();
        mConfigManager = ConfigurationManager.getInstance(this);
        // The static feedback display is re-fetched with each newly created screen; it is one
        // instance for the process, and each call names the activity to show on.
        sFeedbackDisplay = FeedbackDisplay.getInstance(this);
        sFeedbackDisplay.setFeedbackLib(FeedbackDisplay.UserFeedbackLib.CROUTON);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSlideUp = extras.getBoolean(SLIDE_UP);
        }

        mLoadingMessage = getResources().getString(R.string.loading);
        mReturnJson = new JSONObject();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Crouton.clearCroutonsForActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The toolbar views are bound only once a subclass calls this overload; setActionBarTitle
        // and setActionButtonEnabled use them without null checks, so the layout needs
        // tv_toolbar_title and btn_action_bar before those are called.
        setupActionBar();

        // Portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the two message extras that finishWithResult(String) puts into a child's result;
        // both can be shown for one result, and nothing is shown for a cancelled result or a null
        // intent.
        if (resultCode == RESULT_OK && data != null) {
            String successMsg = data.getStringExtra("success_msg");
            if (!TextUtils.isEmpty(successMsg)) {
                sFeedbackDisplay.showConfirm(successMsg, this);
            }
            String warningMsg = data.getStringExtra("warning_msg");
            if (!TextUtils.isEmpty(warningMsg)) {
                sFeedbackDisplay.showInfo(warningMsg, this);
            }
        }
    }

    private void setupActionBar() {
        // Each lookup returns null when the layout lacks that view; only the toolbar is checked
        // here.
        mActionBarToolbar = (Toolbar) findViewById(R.id.view_toolbar);
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden because titles are shown in tv_toolbar_title through
            // setActionBarTitle.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mActionButton = (Button) findViewById(R.id.btn_action_bar);
        mActionBarTitleText = (TextView) findViewById(R.id.tv_toolbar_title);
        mActionSpinner = (ProgressBar) findViewById(R.id.pb_action_bar);
    }

    protected void setupSwipeRefresh() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataRefresh();
                }
            });
            // Uses the shared static primary colour, so it reflects whatever setActionBarTitle
            // last stored.
            mSwipeRefreshLayout.setColorSchemeColors(getPrimaryColor());

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
            // The end offset equals the theme's action bar height in pixels, so the spinner comes
            // to rest below a toolbar of that height.
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));
        }
    }

    protected void setRefreshingStateChanged(boolean refresh) {
        // Check to see if the state changed, to avoid duplicate calls.
        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() != refresh) {
            mSwipeRefreshLayout.setRefreshing(refresh);
        }
    }

    public void enableDisableSwipeRefresh(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Will only enable for first child
     * */
    protected void enableDisableSwipeRefresh(LinearLayoutManager layoutManager) {
        // Refresh is enabled only when item 0 is fully visible; when no item is fully visible the
        // position is -1 (RecyclerView.NO_POSITION) and refresh is turned off. A null manager
        // leaves the state unchanged.
        if(layoutManager != null)
            enableDisableSwipeRefresh(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }

    /**
     * Called by the swipe listener set in setupSwipeRefresh; the base version does nothing.
     */
    protected void requestDataRefresh() {
        // To be implemented by sub-class
    }

    protected void setActionBarTitle(String title) {
        // A null title hides the view; any other value, an empty string included, shows it.
        if (title == null) {
            mActionBarTitleText.setVisibility(View.GONE);
        } else {
            mActionBarTitleText.setVisibility(View.VISIBLE);
            mActionBarTitleText.setText(title);

            String primaryColor = getIntent().getStringExtra(PRIMARY_COLOR);
            if (!TextUtils.isEmpty(primaryColor)) {
                // The extra holds the colour without '#', so "1E88E5" becomes "#1E88E5";
                // Color.parseColor throws IllegalArgumentException on text it cannot parse.
                mPrimaryColor = Color.parseColor("#" + primaryColor);
            }
            mActionBarTitleText.setBackgroundColor(mPrimaryColor);
            // Dark text goes over a bright background and light text otherwise, as judged by
            // BitmapUtility.isBright.
            mActionBarTitleText.setTextColor(BitmapUtility.isBright(mPrimaryColor) ? getResources().getColor(R.color.default_text_color) : getResources().getColor(R.color.default_light_text_color));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    @Override
    public void onBackPressed() {
        // Any open progress dialog is dismissed before the back action goes ahead.
        hideProgressDialog();
        super.onBackPressed();
        animateExit();
    }

    protected void animateExit() {
        if (mSlideUp) {
            // A screen opened with slide_up gets no enter animation for the screen beneath and
            // leaves with slide_out_bottom; other screens use slide_left_in and slide_right_out.
            overridePendingTransition(0, R.anim.slide_out_bottom);
        } else {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    public void hideKeyboard() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    public void showKeyboard() {
        // With nothing focused, null is passed on and the keyboard is not shown.
        showKeyboard(this.getCurrentFocus());
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public Drawable getThemedDrawable(int imageID) {
        return ViewUtils.getColoredDrawable(this, imageID, mPrimaryColor);
    }

    public int getDefaultTextColor() {
        // Both colours are loaded on first use into the static cache; the result is the dark
        // colour over a bright primary colour and the light colour otherwise, the same rule
        // setActionBarTitle applies.
        if (mDefaultDarkTextColor < 0) {
            mDefaultDarkTextColor = getResources().getColor(R.color.default_text_color);
        }
        if (mDefaultLightTextColor < 0) {
            mDefaultLightTextColor = getResources().getColor(R.color.default_light_text_color);
        }
        return BitmapUtility.isBright(mPrimaryColor) ? mDefaultDarkTextColor : mDefaultLightTextColor;
    }

    public void setActionButtonIcon(int icon) {
        if (mActionButton == null) {
            SNLog.e(this, "Action Button view not initialized.");
        } else {
            // The icon is tinted dark grey when the application marks the header as bright and
            // white otherwise.
            mActionButton.setCompoundDrawablesWithIntrinsicBounds(
                    ViewUtils.getColoredDrawable(this, icon, BrareNoApplication.sIsHeaderBright ? Color.DKGRAY : Color.WHITE),
                    null, null, null);
            // Sets all icons to the same, configured size
            ViewGroup.LayoutParams layoutParams = mActionButton.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.action_button_icon_size);
            mActionButton.setLayoutParams(layoutParams);
        }
    }

    public void setActionButtonEnabled(boolean enable) {
        // Needs the action button bound by setContentView(int); a disabled button is dimmed to 40%
        // opacity.
        mActionButton.setEnabled(enable);
        mActionButton.setAlpha(enable ? 1.0F : 0.4F);
        mActionButtonEnabled = enable;
    }

    public boolean getActionBarEnabled() {
        return mActionButtonEnabled;
    }

    protected void setFocusOnView(final View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    protected void showProgressDialog(final CharSequence title, final CharSequence message) {
        if (mProgressDialog != null) {
            // The earlier dialog is dismissed before being replaced.
            mProgressDialog.dismiss();
        }
        // The final true makes the dialog indeterminate; storing it in the field lets
        // hideProgressDialog or a later call dismiss it.
        mProgressDialog = ProgressDialog.show(this, title, message, true);
    }

    public void showProgressDialog(int message) {
        // Resolves the string resource and shows it with an empty title.
        showProgressDialog("", getString(message));
    }

    protected void showProgressDialog(CharSequence message) {
        showProgressDialog("", message);
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Clearing the field makes repeated calls do nothing more, and onBackPressed calls this
        // whether or not a dialog is open.
        mProgressDialog = null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every context this activity receives is wrapped by Calligraphy, which applies its font
        // handling to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    protected void setRefreshData(boolean refreshData) {
        try {
            // The flag goes into mReturnJson, which only the no-argument finishWithResult sends;
            // after setReturnJson it is written into the replacement object, and values put before
            // the replacement are dropped.
            mReturnJson.put("refresh", refreshData);
        } catch (JSONException e) {
            SNLog.e(this, "error creating return json", e);
        }
    }

    protected void setSuccessMsg(int resId) {
        mSuccessMsg = getString(resId);
    }

    protected void setWarningMsg(int resId) {
        mWarningMsg = getString(resId);
    }

    protected void setReturnJson(JSONObject returnJson) {
        mReturnJson = returnJson;
    }

    protected void finishWithResult(Model model) {
        // Api.getInstance() runs before the static Api.getGson(); the model is turned into JSON
        // with that Gson and sent on as the result string.
        Api.getInstance();
        String modelJson = Api.getGson().toJson(model);
        finishWithResult(modelJson);
    }

    protected void finishWithResult(String modelJson) {
        Intent intent = new Intent();
        // The result is always RESULT_OK with the JSON under "result"; message extras are added
        // only when a non-empty message was set through setSuccessMsg or setWarningMsg.
        intent.putExtra("result", modelJson);
        if (!TextUtils.isEmpty(mSuccessMsg)) {
            intent.putExtra("success_msg", mSuccessMsg);
        }
        if (!TextUtils.isEmpty(mWarningMsg)) {
            intent.putExtra("warning_msg", mWarningMsg);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void finishWithResult() {
        // Sends whatever mReturnJson holds, "{}" if nothing was put into it, as the result string.
        final String returnJson = mReturnJson.toString();
        finishWithResult(returnJson);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from finishWithResult, plays the exit transition from
        // animateExit.
        animateExit();
    }
}
