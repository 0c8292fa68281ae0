/*
 * Animates a view's layout height between two pixel values over a set duration, easing in and out,
 * by writing each frame's height into the view's layout params and asking for a new layout.
 */
package com.brareno.android.utils.animations;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Simple animation to show expand/collapse of UI elements
 *
 */
public class HeightExpandCollapseAnimation extends Animation {

    private final View mTargetView;
    private final int mStartHeight;
    private final int mEndHeight;

    public HeightExpandCollapseAnimation(View view, int startHeight, int endHeight, int duration) {
        mTargetView = view;
        mStartHeight = startHeight;
        mEndHeight = endHeight;
        setInterpolator(new AccelerateDecelerateInterpolator());
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend of start and end, so going from 0 to 200, an interpolated time of 0.5 gives
        // 100; the cast truncates toward zero.
        int newHeight =
                (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
        mTargetView.getLayoutParams().height = newHeight;
        mTargetView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
