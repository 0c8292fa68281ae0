/*
 * Draws a circular button filled with a vertical gradient, from the configured color down to a 20%
 * darker shade, with an optional bitmap centred on top. A touch that ends toggles the linked
 * FloatingActionPanel: if the panel is open, the unpressed bitmap comes back and the panel is told
 * to close, otherwise it is told to open. setFabSheet must therefore have been called before a
 * touch ends, because onTouchEvent reads mActionSheet directly. The button is registered on the
 * event bus and slides between its first laid-out Y and the bottom of the display when
 * FloatingMenuViewsVisibility events arrive.
 */
package com.brareno.android.views.floatingactionbutton;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.busevents.FloatingMenuViewsVisibility;
import com.brareno.android.views.R;
import com.squareup.eventbus.Subscribe;

// The button that opens the FAB panel
public class FloatingActionButton extends View {

    private final static String TAG = FloatingActionButton.class.getSimpleName();
    private final Paint mButtonPaint;
    private final Paint mDrawablePaint;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private int mColor;
    /**
     * True while the button sits at mYDisplayed. setOnScreen only animates when this value
     * changes.
     */
    private boolean mVisible = true;
    private LinearGradient mBackgroundGradient;
    private Bitmap mBitmapDisplayed;
    private Bitmap mBitmapUnpressed;
    private FloatingActionPanel mActionSheet;
    /**
     * -1 means the position has not been recorded yet. onLayout fills it in on the first layout.
     */
    private float mYDisplayed = -1;
    private float mYHidden = -1;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @SuppressLint("NewApi")
    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDrawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Opaque white is used when the attribute is absent.
        mColor = attributes.getColor(R.styleable.FloatingActionButton_pcolor, 0xFFFFFFFF);

        mButtonPaint.setStyle(Paint.Style.FILL);

        // getHeight() is still 0 here, so this gradient is rebuilt on each size change and
        // whenever setColor is called.
        setBackgroundGradient();

        float shadowRadius = attributes.getFloat(R.styleable.FloatingActionButton_shadowRadius, 10f);
        float shadowX = attributes.getFloat(R.styleable.FloatingActionButton_shadowDx, 0);
        float shadowY = attributes.getFloat(R.styleable.FloatingActionButton_shadowDy, 3.5f);
        int shadowColor = attributes.getInteger(R.styleable.FloatingActionButton_shadowColor, Color.argb(50, 0, 0, 0));

        // Before Lollipop, the shadow is drawn by the paint's shadow layer using the values above
        // (defaults: radius 10, dy 3.5, black at alpha 50). Later platforms use elevation instead.
        if (Device.isPreLollypop()) {
            mButtonPaint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
        } else {
            setElevation(getResources().getDimension(R.dimen.floating_action_button_elevation));
        }

        Drawable drawable = attributes.getDrawable(R.styleable.FloatingActionButton_drawable);
        if (drawable != null) {
            // The cast requires a BitmapDrawable; any other drawable type throws
            // ClassCastException.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            mBitmapUnpressed = bd.getBitmap();
            // The original bitmap is kept separately so enterUnpressedState can restore it after
            // setDrawable has replaced the displayed one.
            mBitmapDisplayed = mBitmapUnpressed;
        }

        setWillNotDraw(false);
        // Software rendering lets the paint's shadow layer show on the circle, since
        // hardware-accelerated drawing on older platforms does not draw shadow layers for shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //get the display height, the hidden position is the bottom of the display
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // This is the display height in pixels. Animating Y to it puts the button's top edge at
        // the bottom of the screen, so the button is out of view.
        mYHidden = size.y;
        attributes.recycle();

        BusProvider.getInstance().register(this);
    }

    private void setBackgroundGradient() {
        mBackgroundGradient =
                new LinearGradient(0, 0, 0, getHeight(), mColor, darkenColor(mColor), Shader.TileMode.MIRROR);
        mButtonPaint.setShader(mBackgroundGradient);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBackgroundGradient();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Button background
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (float) (getWidth() / 2.6), mButtonPaint);
        // drawable
        if (mBitmapDisplayed != null) {
            // Integer centring: a 48px bitmap in a 100px view is drawn at an offset of 26.
            canvas.drawBitmap(mBitmapDisplayed,
                    (getWidth() - mBitmapDisplayed.getWidth()) / 2,
                    (getHeight() - mBitmapDisplayed.getHeight()) / 2,
                    mDrawablePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The position is captured only on the first layout, so the resting Y survives later
        // layouts and can be animated back to.
        if(mYDisplayed == -1){
            mYDisplayed = getY();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN dims the button as feedback; ACTION_UP restores full opacity. Returning true
        // consumes the whole gesture so the UP event arrives here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.7f);
                break;
            case MotionEvent.ACTION_UP:
                // The panel's current state decides the action, so a tap closes an open panel and
                // opens a closed one.
                if (mActionSheet.isOpen()) {
                    enterUnpressedState();
                } else {
                    enterPressedState();
                }
                setAlpha(1);
                break;
        }
        return true;
    }

    public void setColor(int color) {
        mColor = color;
        setBackgroundGradient();
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        // Only the displayed bitmap changes; mBitmapUnpressed keeps the bitmap from XML.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        mBitmapDisplayed = bd.getBitmap();
        invalidate();
    }

    public boolean getOnScreen(){
        return mVisible;
    }

    public void setOnScreen(boolean onScreen){
        // Repeating the current value does nothing, so a running slide is not restarted.
        if(mVisible != onScreen){
            mVisible = onScreen;
            // The "Y" property animates setY, moving the button to either its resting position or
            // the display height over 250ms.
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "Y", mVisible ? mYDisplayed : mYHidden);
            yAnim.setInterpolator(mInterpolator);
            yAnim.setDuration(250);
            yAnim.start();
        }
    }

    @Subscribe
    public void receiveFloatingMenuVisibleEvent(FloatingMenuViewsVisibility event) {
        setOnScreen(event.isVisible());
    }

    void setFabSheet(FloatingActionPanel actionSheet) {
        mActionSheet = actionSheet;
    }

    private int darkenColor(int originalColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(originalColor, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    private void enterPressedState() {
        // The bitmap is not changed here; the panel's show swaps in the pressed image.
        invalidate();
        if (mActionSheet != null) {
            mActionSheet.inPressedState();
        }
    }

    private void enterUnpressedState() {
        mBitmapDisplayed = mBitmapUnpressed;
        invalidate();
        if (mActionSheet != null) {
            mActionSheet.inUnpressedState();
        }
    }
}
