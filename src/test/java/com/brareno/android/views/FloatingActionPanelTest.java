/*
 * Checks the floating action panel and a few helpers. The test instance registers itself on the
 * BusProvider bus and appends every MenuStateChangeEvent and MenuItemSelected to events in arrival
 * order. The first test opens the menu with a tap, taps the second item and expects three events
 * in order: opened, the selection with its type and context, then closed. The other tests check
 * that rebinding a row clears an icon its new item lacks, that ColorUtils brightens with a
 * multiplier above one, and that Device names the density bucket for 420 dpi.
 */
package com.brareno.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.busevents.MenuItemSelected;
import com.brareno.android.utils.busevents.MenuStateChangeEvent;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.utils.recyclerviews.BaseSimpleListAdapter;
import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;
import com.brareno.android.views.floatingactionbutton.ActionMenuListAdapter;
import com.brareno.android.views.floatingactionbutton.FloatingActionPanel;
import com.squareup.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingActionPanelTest {

    /**
     * Local enums serve as the menu item and context type values, so the selection's types can be
     * compared by identity.
     */
    enum Item { NEW_EVENT, NEW_GAME }

    enum Context { TEAM }

    /**
     * The assertions read fixed indices: 0 is the open event, 1 the selection and 2 the close.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void menuItem(MenuItemSelected event) {
        events.add(event);
    }

    @Subscribe
    public void menuState(MenuStateChangeEvent event) {
        events.add(event);
    }

    /**
     * A DOWN and an UP at the same point 10 ms apart form a tap; idling the main looper then runs
     * any click work that was posted.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static BaseSimpleListItem item(String title, Item type) {
        BaseSimpleListItem item = new BaseSimpleListItem();
        item.title = title;
        item.contextType = Context.TEAM;
        item.menuItemType = type;
        return item;
    }

    @Test
    public void theButtonOpensTheMenuAndAnItemPostsItsSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingActionPanel panel = new FloatingActionPanel(activity);
        activity.setContentView(panel);
        List<BaseSimpleListItem> items = new ArrayList<>();
        items.add(item("New event", Item.NEW_EVENT));
        items.add(item("New game", Item.NEW_GAME));
        panel.setActionSheetMenuItems(activity, items);
        panel.setContextId("42");
        // Registered only after the panel is set up, so anything posted during setup is not
        // recorded.
        BusProvider.getInstance().register(this);
        // Idling lets layout run, so the button has a real size before its centre is computed.
        ShadowLooper.idleMainLooper();

        View button = panel.findViewById(R.id.btn_floating_action);
        tap(button, button.getWidth() / 2f, button.getHeight() / 2f);
        assertTrue(panel.isOpen());
        MenuStateChangeEvent opened = (MenuStateChangeEvent) events.get(0);
        assertTrue(opened.isOpen());
        assertEquals(activity.getString(R.string.floating_action_button_name), opened.getMenuName());

        RecyclerView list = (RecyclerView) panel.findViewById(R.id.rv_floating_action);
        View second = list.getChildAt(1);
        // The tap lands 5 px inside the top-left corner of the second row, which is "New game".
        tap(list, second.getLeft() + 5, second.getTop() + 5);
        // Tasks on the main looper due within the next 500 ms run here, before the bus is
        // unregistered.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        BusProvider.getInstance().unregister(this);

        MenuItemSelected selected = (MenuItemSelected) events.get(1);
        assertEquals(Item.NEW_GAME, selected.getMenuItemType());
        assertEquals(Context.TEAM, selected.getContextType());
        assertEquals("42", selected.getContextId());
        assertFalse(((MenuStateChangeEvent) events.get(2)).isOpen());
        assertFalse(panel.isOpen());
    }

    @Test
    public void aRecycledRowLosesTheIconItsNewItemLacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BaseSimpleListItem> items = new ArrayList<>();
        items.add(item("New event", Item.NEW_EVENT));
        // Only the first item has an icon, so rebinding the row to the second item has to remove
        // it.
        items.get(0).iconResource = android.R.drawable.ic_menu_add;
        items.add(item("New game", Item.NEW_GAME));
        ActionMenuListAdapter adapter = new ActionMenuListAdapter(items);
        // One view holder is bound to two positions in turn, just as a recycled row would be.
        BaseSimpleListAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Index 0 of getCompoundDrawables is the left drawable.
        assertNull(row.mTextView.getCompoundDrawables()[0]);
    }

    @Test
    public void aMultiplierAboveOneBrightensTheColour() {
        // A red channel of 153 leaves room below 255, so a factor of 1.5 can make it larger.
        int color = Color.rgb(153, 51, 51);
        assertTrue(Color.red(ColorUtils.changeBrightness(color, 1.5f)) > Color.red(color));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void anInBetweenDensityTakesTheBucketAndroidWouldPick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("xxhdpi", Device.getScreenDensityName(activity));
    }
}
