package com.brareno.android;

import android.app.Application;

import com.brareno.android.api.Api;
import com.brareno.android.utils.ConfigurationManager;
import com.brareno.android.utils.bitmaps.BitmapUtility;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.greenvillecountyathletics.sport.android.appstore.R;

/**
 * Sets up, once per process, what the app's screens and plug-ins share.
 */
public class BrareNoApplication extends Application {

    public static ConfigurationManager sConfigManager;
    public static FeedbackDisplay sFeedbackDisplay;
    /**
     * Whether the header colour is bright, so that icons drawn on it go dark instead of white.
     */
    public static boolean sIsHeaderBright;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the API has its context and storage before any screen or plug-in sends a
        // request.
        Api.setContext(this);
        sConfigManager = ConfigurationManager.getInstance(this);
        sFeedbackDisplay = FeedbackDisplay.getInstance(this);
        // Worked out once at start from the primary colour; a later colour change does not update
        // it.
        sIsHeaderBright = BitmapUtility.isBright(getResources().getColor(R.color.primary));
    }
}
