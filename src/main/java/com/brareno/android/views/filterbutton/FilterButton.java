/*
 * A toggle button that inflates a title and count layout into itself, can show an icon beside the
 * count, and switches its background between an active drawable and none. The framework click
 * listener is installed once in init and flips mActive before calling the caller's listener. The
 * overridden setOnClickListener only stores that caller listener, so toggling keeps working
 * whatever is passed. Disabling the button dims it instead of hiding it.
 */
package com.brareno.android.views.filterbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.R;

public class FilterButton extends RelativeLayout {

    private Drawable mIconDrawable;
    private String mTitleText;
    private TextView mTitleView;
    private TextView mCountView;
    private Drawable mActiveBackground;
    /**
     * Starts false, so the setActive call in init clears the background of a new button.
     */
    boolean mActive = false;
    View.OnClickListener mOnClickListener;
    private Context mContext;

    public FilterButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Only this constructor reads XML attributes. With the one-argument constructor, the icon
        // and title stay null, so no icon is set and the layout's own title text is kept.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FilterButton, 0, 0);
        try {
            mIconDrawable = typedArray.getDrawable(R.styleable.FilterButton_filter_icon);
            mTitleText = typedArray.getString(R.styleable.FilterButton_filter_title);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate adds the layout's views as children and returns
        // this button. That makes the setClickable call below apply to the button itself.
        View parentView = inflater.inflate(R.layout.filter_button, this, true);
        parentView.setClickable(true);

        mTitleView = (TextView) parentView.findViewById(R.id.filter_btn_title);
        setTitle(mTitleText);

        mCountView = (TextView) parentView.findViewById(R.id.filter_btn_count);
        // A new button shows a count of "0" until setCount is called.
        setCount("0");

        if(mIconDrawable != null) {
            // The icon goes in the right-hand compound slot of the count text, at its intrinsic
            // size.
            mCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, mIconDrawable, null);
        }

        // Loaded once here, so every later setActive(true) reuses this same drawable.
        mActiveBackground = mContext.getResources().getDrawable(R.drawable.filter_button_active);

        setActive(mActive);

        // Calling super bypasses the override below, so this listener stays the one the View
        // fires. It toggles first, so a caller's listener already sees the new state through
        // isActive.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActive(!mActive);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(FilterButton.this);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleText = title;
        // A null title is still stored, but the text already on screen is left as it is.
        if(mTitleText != null) {
            mTitleView.setText(mTitleText);
        }
    }

    public void setCount(String count) {
        // Null is ignored, and the previous count stays visible.
        if(count != null) {
            mCountView.setText(count);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Passing null stops the forwarding, but clicks still toggle the active state.
        mOnClickListener = onClickListener;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
        ViewUtils.setBackground(this, mActive ? mActiveBackground : null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button is drawn at 60% opacity.
        setAlpha(enabled ? 1.0f : 0.6f);
    }
}
