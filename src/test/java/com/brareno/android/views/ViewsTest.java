/*
 * Three Robolectric tests build views of this package in code on an Activity and check what they
 * render. The first checks the text styling of the submit button and the text entry. The second
 * checks the tab strip that TabView builds from a pager adapter's titles. The third checks an
 * error that FeedbackDisplay shows with the Crouton backend. Each test builds its own Activity.
 */
package com.brareno.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.InputType;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brareno.android.views.edittext.TextEntry;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.android.views.submitbutton.SubmitButton;
import com.brareno.android.views.tabview.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void viewsMadeInCodeShowTheirText() {
        // setup() takes the Activity through its create-to-resume lifecycle, so views built with
        // it get a context in a resumed state.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The view is never added to a window; findViewById searches the new view's own hierarchy
        // for the inner TextView that the asserts read.
        TextView button = (TextView) new SubmitButton(activity).findViewById(R.id.btn_submit);
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        // Only a positive size is required, so any size set by style or by code passes.
        assertTrue(button.getTextSize() > 0);

        TextView field = (TextView) new TextEntry(activity).findViewById(R.id.et_text_entry);
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
        assertTrue(field.getTextSize() > 0);
    }

    @Test
    public void styledPageTitlesBecomeTabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabView tabs = new TabView(activity);
        tabs.setPagerAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These are mixed-case SpannableString titles. The assertion below expects the
                // second tab to read SENT, so the tab text must be upper-cased from this
                // CharSequence.
                return new SpannableString(position == 0 ? "Inbox" : "Sent");
            }
        }, activity, null);

        ViewGroup strip = (ViewGroup) tabs.findViewById(R.id.ll_tab_strip);
        assertEquals(2, strip.getChildCount());
        // The casts require each strip child to be a ViewGroup whose first child is the title
        // TextView. Index 1 is the page at position 1.
        assertEquals("SENT", ((TextView) ((ViewGroup) strip.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void feedbackShowsOnAViewInAThemedContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ContextThemeWrapper gives the frame a Material Light theme of its own, so the crouton is
        // shown on a view whose context is not the activity itself.
        FrameLayout frame = new FrameLayout(new ContextThemeWrapper(activity, android.R.style.Theme_Material_Light));
        activity.setContentView(frame);
        // The backend every app screen picks
        FeedbackDisplay feedback = FeedbackDisplay.getInstance(activity);
        feedback.setFeedbackLib(FeedbackDisplay.UserFeedbackLib.CROUTON);

        feedback.showError("Not saved", frame);
        // Crouton posts its display to the main looper. Idling runs those tasks, so the crouton is
        // added before the child count is checked.
        ShadowLooper.idleMainLooper();
        try {
            // The crouton is the frame's only child
            assertEquals(1, frame.getChildCount());
        } finally {
            // Crouton keeps its queue in static state. Cancelling in finally stops a failed
            // assertion from leaving croutons queued for later tests.
            Crouton.cancelAllCroutons();
        }
    }
}
