/*
 * Holds the floating action button and a menu RecyclerView inside an animated content container,
 * with the open/closed state tracked in mIsShown. The button calls inPressedState to open the
 * panel: the pressed image is shown, the container becomes visible, the list is sized to its rows,
 * and the open animations run. inUnpressedState starts the close animations, and their end calls
 * hide. Each state change posts ActionBarVisibility, which is the opposite of open, and
 * MenuStateChangeEvent on the bus. A row tap closes the panel and posts MenuItemSelected.
 * setActionSheetMenuItems must run before the first open, because the height calculation reads the
 * adapter.
 */
package com.brareno.android.views.floatingactionbutton;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.ActionBarVisibility;
import com.brareno.android.utils.busevents.MenuItemSelected;
import com.brareno.android.utils.busevents.MenuStateChangeEvent;
import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;
import com.brareno.android.views.R;
import com.squareup.eventbus.Bus;

import java.util.List;

public class FloatingActionPanel extends RelativeLayout {

    private Context mContext;
    Bus mBus;
    /**
     * Attached to every MenuItemSelected event; it is null until setContextId is called.
     */
    String mContextId;
    ActionMenuListAdapter mMenuListAdapter;
    /**
     * Opaque black when read from XML, and 0 when the panel is built with the one-argument
     * constructor.
     */
    private int mUnpressedButtonBackground;
    private Drawable mFabPressedImage;
    private Drawable mFabUnpressedImage;
    private String mFabName;
    /**
     * True from show until hide. It also decides whether onTouchEvent consumes touches.
     */
    private boolean mIsShown = false;
    private FloatingActionButton mFabButton;
    private RecyclerView mFabMenuList;
    private RelativeLayout mContentContainer;
    private AnimationSet mOpenActionPanelAnimation;
    private AnimationSet mCloseActionPanelAnimation;
    private AnimationSet mOpenFabButtonAnimation;
    private AnimationSet mCloseFabButtonAnimation;

    private static final long OPEN_ANIMATION_DURATION = 200;
    private static final long CLOSE_ANIMATION_DURATION = 200;

    public FloatingActionPanel(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public FloatingActionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FloatingActionPanel, 0, 0);
        try {
            mUnpressedButtonBackground = typedArray.getColor(R.styleable.FloatingActionPanel_unPressedButtonBackground, 0xFF000000);
            mFabPressedImage = typedArray.getDrawable(R.styleable.FloatingActionPanel_pressedImage);
            mFabUnpressedImage = typedArray.getDrawable(R.styleable.FloatingActionPanel_unpressedImage);
        } finally {
            typedArray.recycle();
        }
        // init runs after the attributes are read, because it applies the color and unpressed
        // image to the button.
        init();
    }

    public void setUnPressedButtonBackground(int color) {
        mUnpressedButtonBackground = color;
        // The button comes from init. hideUI reapplies this color on every close.
        mFabButton.setColor(mUnpressedButtonBackground);
    }

    void inPressedState() {
        show();
    }

    void inUnpressedState() {
        hideAnimation();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated children to this panel lets the findViewById calls below resolve
        // them. The list and container are used without null checks, so the layout must contain
        // them.
        inflater.inflate(R.layout.floating_action_button_sheet, this, true);

        mFabButton = (FloatingActionButton) findViewById(R.id.btn_floating_action);
        if (mFabButton != null) {
            mFabButton.setFabSheet(this);
            mFabButton.setColor(mUnpressedButtonBackground);
            if(mFabUnpressedImage != null) {
                mFabButton.setDrawable(mFabUnpressedImage);
            }
        }

        mFabMenuList = (RecyclerView) findViewById(R.id.rv_floating_action);
        mFabMenuList.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        mFabMenuList.setLayoutManager(llm);
        mFabMenuList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        mContentContainer = (RelativeLayout) findViewById(R.id.rl_fab_menu_content);

        //animation for the panel showing
        mOpenActionPanelAnimation = new AnimationSet(true);
        // Scales from 90% width and 70% height up to full size, pivoting on the container's
        // bottom-right corner, while fading in. Passing true makes the set share one interpolator.
        mOpenActionPanelAnimation.addAnimation(new ScaleAnimation(0.9f, 1, 0.7f, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f));
        mOpenActionPanelAnimation.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        mOpenActionPanelAnimation.setDuration(OPEN_ANIMATION_DURATION);

        //animation for the panel hiding
        mCloseActionPanelAnimation = new AnimationSet(true);
        mCloseActionPanelAnimation.addAnimation(new ScaleAnimation(1, 0.9f, 1, 0.7f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f));
        mCloseActionPanelAnimation.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        mCloseActionPanelAnimation.setDuration(CLOSE_ANIMATION_DURATION);

        // hide runs only when the close animation ends. The container stays visible while it
        // fades, and the state change and bus events happen afterwards.
        mCloseActionPanelAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        //animation for the menu button opening
        mOpenFabButtonAnimation = new AnimationSet(true);
        // The button turns a full circle counter-clockwise about its centre while fading from 40%
        // to full opacity. The close animation turns clockwise.
        mOpenFabButtonAnimation.addAnimation(new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        mOpenFabButtonAnimation.addAnimation(new AlphaAnimation(.4f, 1.0f));
        mOpenFabButtonAnimation.setDuration(OPEN_ANIMATION_DURATION);

        //animation for the menu button closing
        mCloseFabButtonAnimation = new AnimationSet(true);
        mCloseFabButtonAnimation.addAnimation(new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        mCloseFabButtonAnimation.addAnimation(new AlphaAnimation(.4f, 1.0f));
        mCloseFabButtonAnimation.setDuration(CLOSE_ANIMATION_DURATION);

        //listen in on the event bus for events
        mBus = BusProvider.getInstance();
        mBus.register(this);

        mFabName = getResources().getString(R.string.floating_action_button_name);

        // set UI visibility, and send out hiding event
        hideUI();
        showHideBusEvents(false);
    }

    final void hideAnimation() {
        // The button's look resets immediately, but mIsShown only clears when the close animation
        // ends.
        if (mFabButton != null){
            if(mFabUnpressedImage != null) {
                mFabButton.setDrawable(mFabUnpressedImage);
            }
            mFabButton.setColor(mUnpressedButtonBackground);
            mFabButton.startAnimation(mCloseFabButtonAnimation);
        }
        mContentContainer.startAnimation(mCloseActionPanelAnimation);
    }

    public void hide() {
        // The guard keeps repeated hides from posting events again.
        if (mIsShown) {
            hideUI();
            mIsShown = false;
            showHideBusEvents(true);
        }
    }

    private void hideUI() {
        if (mFabButton != null) {
            if(mFabUnpressedImage != null) {
                mFabButton.setDrawable(mFabUnpressedImage);
            }
            mFabButton.setColor(mUnpressedButtonBackground);
        }
        if (mContentContainer != null) {
            mContentContainer.setVisibility(INVISIBLE);
        }
    }

    private void show() {
        // The guard keeps a second open from restarting the animations or reposting events.
        if (!mIsShown) {
            //set UI visibility, and send out showing event
            if (mFabButton != null && mFabPressedImage != null) {
                mFabButton.setDrawable(mFabPressedImage);
            }
            if (mContentContainer != null) {
                mContentContainer.setVisibility(VISIBLE);
                setFabMenuSize();
                mContentContainer.startAnimation(mOpenActionPanelAnimation);
                mFabButton.startAnimation(mOpenFabButtonAnimation);
            }
            mIsShown = true;
            // Posts ActionBarVisibility(false) and MenuStateChangeEvent(name, true).
            showHideBusEvents(true);
        }
    }

    private void setFabMenuSize() {
        // The cast requires the list to sit in a RelativeLayout. The params are edited in place,
        // and requestLayout applies the new height.
        RelativeLayout.LayoutParams params = (LayoutParams) mFabMenuList.getLayoutParams();
        params.height = calculateFabMenuHeight();
        mContentContainer.requestLayout();
    }

    /**
     * The height is (row dimension + padding of the first child) × item count. For example, 48px
     * rows with 8+8 padding and 3 items give (48+16)×3 = 192. The padding counts as 0 while no
     * rows are laid out.
     */
    private int calculateFabMenuHeight() {
        int rowTotalPadding = 0;
        if (mFabMenuList.getChildCount() > 0) {
            View menuItem = mFabMenuList.getChildAt(0);
            int rowPaddingTop = menuItem.getPaddingTop();
            int rowPaddingBottom = menuItem.getPaddingBottom();
            rowTotalPadding = rowPaddingTop + rowPaddingBottom;
        }
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.action_sheet_menu_row_height);
        return (rowHeight + rowTotalPadding) * mMenuListAdapter.getItemCount();
    }

    private void showHideBusEvents(boolean sendMenuChange) {
        // The action bar is visible exactly when the panel is closed.
        mBus.post(new ActionBarVisibility(!mIsShown));
        //send out the state change event if instructed to.
        if (sendMenuChange) {
            mBus.post(new MenuStateChangeEvent(mFabName, mIsShown));
        }
    }

    public void setActionSheetMenuItems(Activity activity, List<BaseSimpleListItem> menuRows) {
        // change the list adapter if present, else create it.
        if (mMenuListAdapter == null) {
            mMenuListAdapter = new ActionMenuListAdapter(menuRows);
            mFabMenuList.setAdapter(mMenuListAdapter);

            //on a row click, hide the panel and post the selected item.
            mFabMenuList.addOnItemTouchListener(
                    new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tap that maps to no item does nothing.
                            BaseSimpleListItem item = mMenuListAdapter.getItem(position);
                            if (item != null) {
                                //hide the ui
                                hideAnimation();
                                //send the clicked event
                                mBus.post(new MenuItemSelected(item.contextType, mContextId, item.menuItemType));
                            }
                        }
                    }));

        } else {
            mMenuListAdapter.setItems(menuRows);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the panel is open, touches that no child handles stop here instead of reaching the
        // views behind it.
        return mIsShown ? true : super.onTouchEvent(ev);
    }

    public boolean isOpen() {
        return mIsShown;
    }

    public void setContextId(String contextId) {
        mContextId = contextId;
    }

    public boolean getOnScreen(){
        // Delegates to the button, so the layout must contain one.
        return mFabButton.getOnScreen();
    }

    public void setOnScreen(boolean onScreen){
        mFabButton.setOnScreen(onScreen);
    }

}
