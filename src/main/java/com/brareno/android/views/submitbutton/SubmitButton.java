/*
 * Wraps an inflated Button and a ProgressBar in a RelativeLayout, where the spinner's visibility
 * decides whether clicks get through. Styling is read once from the SubmitButton styleable
 * attributes in the constructor and then applied to the inner button by init. A tap on the inner
 * button is passed to the listener given to setOnClickListener, with this layout as the source
 * view, only while the spinner is invisible. Calling setSpinnerVisible blocks that forwarding, and
 * setSpinnerInvisible allows it again.
 */
package com.brareno.android.views.submitbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.R;

/**
 * This view is meant to be a button in which you can turn on/off the spinner in.
 *
 * Make sure to add to the attrs.xml for the attributes.
 */

public class SubmitButton extends RelativeLayout {

    /**
     * Zero means no color was given; init then leaves the inflated button's own background unless
     * a drawable is set.
     */
    private int mBackgroundColor;
    private Drawable mBackgroundDrawable;
    private int mTextColor;
    private Button mButton;
    ProgressBar mProgressBar;
    private String mButtonText;
    private Context mContext;
    private float mTextSize;

    /**
     * Receives clicks passed on from the inner button; it is filled only by the overridden
     * setOnClickListener.
     */
    View.OnClickListener mOnClickListener;

    /**
     * Without attributes every field takes the attribute constructor's defaults, so the label
     * shows.
     */
    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        Resources.Theme theme = context.getTheme();
        // No default style attribute or resource is passed, so values come only from attrs and the
        // theme.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.SubmitButton, 0, 0);
        try {
            // A color of 0 counts as unset in init, so an explicitly fully transparent
            // backgroundColor has no effect.
            mBackgroundColor = typedArray.getColor(R.styleable.SubmitButton_backgroundColor, 0);
            mBackgroundDrawable = typedArray.getDrawable(R.styleable.SubmitButton_backgroundDrawable);
            mTextColor = typedArray.getColor(R.styleable.SubmitButton_textColor, Color.WHITE);
            // getDimension returns pixels and init applies it with COMPLEX_UNIT_PX, so the
            // fallback of 48 means 48 pixels, not sp.
            mTextSize = typedArray.getDimension(R.styleable.SubmitButton_textSize, 48);
            mButtonText = typedArray.getString(R.styleable.SubmitButton_text);
        } finally {
            // Recycled in finally, so the TypedArray is given back even if a read throws.
            typedArray.recycle();
        }
        // Must run after the attributes are read, because init applies these fields to the inner
        // button.
        init();
    }

    /**
     * Inflates the layout into this view and applies the stored attributes. With the one-argument
     * constructor, there is no background color or drawable and the text is "Button".
     */
    @SuppressLint("NewApi")
    private void init() {
        LayoutInflater inflater = (LayoutInflater) (mContext).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this RelativeLayout, which
        // is why findViewById on this view finds them.
        inflater.inflate(R.layout.submit_button, this, true);

        mButton = (Button) findViewById(R.id.btn_submit);

        mButton.setTextColor(mTextColor);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mButton.setText(mButtonText != null ? mButtonText : "Button");

        mButton.setAllCaps(false);

        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mProgressBar is only assigned further down in init, but clicks arrive after
                // construction, so it is set by then. Only INVISIBLE passes; VISIBLE or GONE drops
                // the click.
                if (mOnClickListener != null && mProgressBar.getVisibility() == View.INVISIBLE) {
                    mOnClickListener.onClick(SubmitButton.this);
                }
            }
        });

        // A drawable takes precedence over a color; with neither, the button keeps the background
        // from the layout.
        if (mBackgroundDrawable != null) {
            ViewUtils.setBackground(mButton, mBackgroundDrawable);
        } else if (mBackgroundColor != 0) {
            mButton.setBackgroundColor(mBackgroundColor);
        }

        mProgressBar = (ProgressBar) findViewById(R.id.pb_submit_spinner);
        // Starting invisible lets the first click pass the visibility check in the click listener.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void setSpinnerVisible() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void setSpinnerInvisible() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void setText(String text) {
        mButton.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is stored rather than passed to super, so it fires only for taps on the
        // inner button, and it receives the SubmitButton as the clicked view.
        mOnClickListener = listener;
    }
}
