/*
 * Shows the pages of a PagerAdapter as a horizontally scrolling row of title tabs, each with an
 * underline indicator, plus an optional back button. init inflates the layout and loads default
 * sizes and colors, then setViewPager or setPagerAdapter builds the tabs through addTabs;
 * setSelectedTab needs mTabs and fails if called before either of them. The view registers itself
 * as the pager's page change listener, so each page selection recolors the tabs, scrolls the strip
 * and is passed on to an optional outer listener. Tab clicks move the pager, or call
 * onPageSelected directly when no pager is set.
 */
package com.brareno.android.views.tabview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareno.android.views.R;

import java.util.ArrayList;

public class TabView extends RelativeLayout implements OnPageChangeListener, View.OnClickListener {
    /**
     * Put before the back button text, so setBackButton("Home") shows "< Home".
     */
    private static final String BACK_PRE_PEND = "< ";
    private int mLastPosition;
    /**
     * Optional outer listener that receives every page event this view gets; null means events
     * stop here.
     */
    private OnPageChangeListener mListener;
    private HorizontalScrollView mHorizScrollView;
    private LinearLayout mTabLayout;
    private TextView mBackButton;
    private View mTabStripDivider;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private Activity mActivity;
    private Context mContext;
    /**
     * One container per adapter page, in page order; setSelectedTab relies on each holding the
     * title TextView at child 0 and the indicator at child 1.
     */
    private ArrayList<LinearLayout> mTabs;
    /**
     * Pixel margin on each side of every tab, also added once per preceding tab when
     * setSelectedTab computes the scroll offset.
     */
    private int mTabHorizMargin;
    private int mTabIndicatorHeight;
    private int mTabTextSelectedColor;
    private int mTabTextUnselectedColor;
    /**
     * Null or empty hides the back button when tabs are built.
     */
    private String mBackButtonText;

    public TabView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the strip views children of it, which the findViewById
        // calls below depend on.
        inflater.inflate(R.layout.layout_tabview, this, true);
        Resources resources = getResources();
        // Resource defaults; the setters below overwrite them.
        mTabHorizMargin = resources.getDimensionPixelOffset(R.dimen.tab_view_strip_horiz_margin);
        mTabTextSelectedColor = resources.getColor(R.color.tab_strip_selected);
        mTabTextUnselectedColor = resources.getColor(R.color.tab_strip_not_selected);
        mTabIndicatorHeight = resources.getDimensionPixelOffset(R.dimen.tab_view_strip_indicator_height);
        mHorizScrollView = (HorizontalScrollView) findViewById(R.id.hsv_tab_strip);
        mTabLayout = (LinearLayout) findViewById(R.id.ll_tab_strip);
        mBackButton = (TextView) findViewById(R.id.tv_back_tab_strip);
        mTabStripDivider = findViewById(R.id.v_tab_strip_divider);
    }

    @SuppressWarnings("unused")
    public void setViewPager(ViewPager viewPager, Activity activity) {
        mViewPager = viewPager;
        mActivity = activity;
        mPagerAdapter = mViewPager.getAdapter();
        // The pager holds a single listener here, so this replaces any listener set earlier; pass
        // that one in the three-argument form to keep its events.
        mViewPager.setOnPageChangeListener(this);
        addTabs();
        // createTab highlights tab 0, so this corrects the strip when the pager starts on another
        // page.
        setSelectedTab(mViewPager.getCurrentItem());
    }

    @SuppressWarnings("unused")
    public void setViewPager(ViewPager viewPager, Activity activity, OnPageChangeListener listener) {
        mViewPager = viewPager;
        mActivity = activity;
        mListener = listener;
        mPagerAdapter = mViewPager.getAdapter();
        mViewPager.setOnPageChangeListener(this);
        addTabs();
        setSelectedTab(mViewPager.getCurrentItem());
    }

    @SuppressWarnings("unused")
    public void setPagerAdapter(PagerAdapter pagerAdapter, Activity activity, OnPageChangeListener listener) {
        mPagerAdapter = pagerAdapter;
        mActivity = activity;
        mListener = listener;
        addTabs();
    }

    @SuppressWarnings("unused")
    public void setBackButton(String text) {
        mBackButtonText = text;
    }

    @SuppressWarnings("unused")
    public void setTabSelectedColor(int color) {
        // Affects tabs built later and text recolored by setSelectedTab; indicators already built
        // keep their color.
        mTabTextSelectedColor = color;
    }

    @SuppressWarnings("unused")
    public void setTabDividerColor(int color) {
        // Applied at once, unlike the other setters.
        mTabStripDivider.setBackgroundColor(color);
    }

    @SuppressWarnings("unused")
    public void setTabHorizontalMargin(int margin) {
        // Affects tabs built later and scroll offsets computed afterwards.
        mTabHorizMargin = margin;
    }

    private ArrayList<String> getTabTitles() {
        ArrayList<String> titles = new ArrayList<String>();
        for(int i = 0; i < mPagerAdapter.getCount(); i++) {
            CharSequence title = mPagerAdapter.getPageTitle(i);
            // A null title stays null so list indexes still equal page indexes.
            titles.add(title == null ? null : title.toString());
        }
        return titles;
    }

    private void addTabs() {
        ArrayList<String> tabTitles = getTabTitles();
        if(mBackButtonText != null && !mBackButtonText.isEmpty()) {
            mBackButton.setVisibility(View.VISIBLE);
            mBackButton.setText(BACK_PRE_PEND + mBackButtonText);
            mBackButton.setBackgroundColor(Color.TRANSPARENT);
            mBackButton.setOnClickListener(this);
        } else {
            mBackButton.setVisibility(View.GONE);
        }
        mTabs = new ArrayList<LinearLayout>();
        // Clearing both the list and the layout lets repeated setup calls replace the tabs rather
        // than append to them.
        mTabLayout.removeAllViews();
        // Becomes the ButtonTag position, so it must equal the page index.
        int index = 0;
        for(String title : tabTitles) {
            LinearLayout tabLayout = createTabLayout(index, title);
            mTabLayout.addView(tabLayout);
            mTabs.add(tabLayout);
            index++;
        }
    }

    private LinearLayout createTabLayout(int index, String title) {
        LinearLayout tabLayout = new LinearLayout(mContext);
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(mTabHorizMargin, 0, mTabHorizMargin, 0);
        tabLayout.setLayoutParams(layoutParams);
        tabLayout.addView(createTab(index, title));
        // Before any selection, page 0 is shown as selected.
        tabLayout.addView(createTabIndicator(index == 0));
        return tabLayout;
    }

    private TextView createTab(int index, String title) {
        TextView tab = new TextView(mContext);
        // A null title shows as empty text; others are upper-cased with the default locale.
        tab.setText(title == null ? "" : title.toUpperCase());
        tab.setBackgroundColor(Color.TRANSPARENT);
        tab.setGravity(Gravity.CENTER_VERTICAL);
        Resources resources = mContext.getResources();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) resources.getDimension(R.dimen.tab_view_strip_title_text_padding);
        tab.setPadding(padding, padding, padding, padding);
        if(index == 0) {
            tab.setTextColor(mTabTextSelectedColor);
        } else {
            tab.setTextColor(mTabTextUnselectedColor);
        }
        tab.setOnClickListener(this);
        // Weight 1 gives the text the height left over above the indicator in the vertical
        // container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tab.setLayoutParams(layoutParams);
        // Holds the page index that onClick and setSelectedTab read back.
        ButtonTag buttonTag = new ButtonTag(index);
        tab.setTag(buttonTag);
        return tab;
    }

    private View createTabIndicator(boolean select) {
        View indicator = new View(mContext);
        indicator.setBackgroundColor(mTabTextSelectedColor);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTabIndicatorHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        indicator.setLayoutParams(layoutParams);
        if(select) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's height reserved, so tabs do not
            // shift when the selection changes.
            indicator.setVisibility(View.INVISIBLE);
        }
        return indicator;
    }

    /**
     * Page index attached to each title TextView as its tag.
     */
    class ButtonTag {
        private int mPosition;

        ButtonTag(int position) {
            this.mPosition = position;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    public void setSelectedTab(int pos) {
        for(LinearLayout tabLayout : mTabs) {
            TextView theTab = (TextView) tabLayout.getChildAt(0);
            View indicator = tabLayout.getChildAt(1);
            ButtonTag tag = (ButtonTag) theTab.getTag();
            if(tag.getPosition() == pos) {
                theTab.setTextColor(mTabTextSelectedColor);
                indicator.setVisibility(View.VISIBLE);
            } else {
                theTab.setTextColor(mTabTextUnselectedColor);
                indicator.setVisibility(View.INVISIBLE);
            }
        }
        int scrollX = 0;
        // Sums each earlier tab's width plus one margin: widths 100 and 120 with margin 8 give pos
        // 2 an offset of 108 + 128 = 236. Widths read 0 before the first layout pass, leaving only
        // margins.
        for(int i = 0; i < pos; i++) {
            LinearLayout layout = mTabs.get(i);
            scrollX += layout.getWidth() + mTabHorizMargin;
        }
        if(pos == 0) {
            mHorizScrollView.smoothScrollTo(0, 0);
        } else {
            mHorizScrollView.smoothScrollTo(scrollX, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is matched by identity; every other clicked view is a tab carrying a
        // ButtonTag.
        if(v == mBackButton) {
            mActivity.onBackPressed();
        } else {
            ButtonTag tag = (ButtonTag) v.getTag();
            if(mViewPager != null) {
                // A smooth page change comes back through onPageSelected, which updates the strip.
                mViewPager.setCurrentItem(tag.getPosition(), true);
            } else {
                // Without a pager nothing calls back, so the strip and outer listener are updated
                // directly.
                onPageSelected(tag.getPosition());
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The strip is updated before the outer listener hears of the change.
        setSelectedTab(position);
        mLastPosition = position;
        if(mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
