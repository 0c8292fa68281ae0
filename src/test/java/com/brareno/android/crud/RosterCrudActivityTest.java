/*
 * Robolectric tests of RosterCrudActivity that cover creating players and staff, editing a player,
 * picking, uploading and removing a photo, and rejecting a malformed email. Each test instance
 * makes a first name from System.nanoTime(), which find() and the assertions use to pick that
 * test's record out of the shared server store. start() builds the intent with the extras the
 * screen reads, model() writes the edit model JSON, and storePlayer() puts a matching player into
 * the store beforehand. close() destroys the screen and stops the main screens, so neither stays
 * registered on the API bus.
 */
package com.brareno.android.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.brareno.android.crud.CrudScreens.result;
import static com.brareno.android.crud.CrudScreens.save;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brareno.android.BrareNoAndroidActivity;
import com.brareno.android.MainScreen;
import com.brareno.android.TestSupport;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import stub.server.Store;
import stub.server.StubServer;

/** The roster screen as the web view starts it (IntentsPlugin's String extras), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RosterCrudActivityTest {
    /**
     * The team JSON lists one site whose boss_organization_id is Store.ORG_ID.
     */
    private static final String TEAM = "{\"id\":" + Store.TEAM_ID + ",\"name\":\"Stub Falcons\",\"sites\":[{\"boss_organization_id\":"
            + Store.ORG_ID + "}]}";
    private final StubServer mServer = TestSupport.server();
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh name that no
     * other stored player carries.
     */
    private final String mName = "N" + System.nanoTime();
    /**
     * Holds only the most recently started screen, since each test starts just one roster screen.
     */
    private ActivityController<RosterCrudActivity> mController;

    @Before
    public void signInAsAdmin() {
        TestSupport.signInAsAdmin();
    }

    /** Closes the screens so that they leave the API bus. */
    @After
    public void close() {
        // Null when no screen was started, or after the upload test has already closed its screen
        // itself.
        if (mController != null) mController.pause().stop().destroy();
        MainScreen.stopAll();
    }

    @Test
    public void addsAPlayerWithPositionsAndAnEmailInvite() {
        RosterCrudActivity screen = start("create", null, "player");
        fillNames(screen);
        screen.mEmail.setText("pat@example.com");
        screen.mJersey.setText("23");
        // The positions list fills in later, so the test waits until the spinner holds its single
        // entry before opening the dialog.
        TestSupport.waitFor(() -> screen.mPosition.getCount() == 1);
        screen.mPosition.performClick();
        AlertDialog positions = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = positions.getListView();
        // Checking dialog items 0 and 2 stores the positions ["GK","MF"] asserted below.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        positions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        save(screen);

        assertEquals(screen.getString(R.string.success_create_roster_player), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            JsonObject player = find();
            assertEquals("player", player.get("type").getAsString());
            assertEquals("23", player.get("jersey_number").getAsString());
            assertEquals(new JsonParser().parse("[\"GK\",\"MF\"]"), player.get("positions"));
            boolean invited = false;
            // The invite is found by scanning orphanInvites for an entry that ties this player's
            // id, compared as text, to the entered email address.
            for (JsonObject invite : mServer.store().orphanInvites.values()) {
                invited |= invite.get("roster_player_id").getAsString().equals(player.get("id").getAsString())
                        && invite.get("email_address").getAsString().equals("pat@example.com");
            }
            assertTrue(invited);
        }
    }

    @Test
    public void addsAStaffMemberWithATitle() {
        RosterCrudActivity screen = start("create", null, "staff");
        // A staff entry shows no position field.
        assertEquals(View.GONE, screen.mPosition.getVisibility());
        fillNames(screen);
        screen.mCoachTitle.setText("Assistant Coach");
        save(screen);

        assertEquals(screen.getString(R.string.success_create_roster_staff), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            JsonObject staff = find();
            // A staff entry is saved with type "coach" and with its title.
            assertEquals("coach", staff.get("type").getAsString());
            assertEquals("Assistant Coach", staff.get("title").getAsString());
        }
    }

    @Test
    public void editsAPlayersJerseyAndExtraFields() {
        int id = storePlayer(false);
        RosterCrudActivity screen = start("edit", model(id, ""), "player");
        // The email field is hidden when editing.
        assertEquals(View.GONE, screen.mEmail.getVisibility());
        // Waits until the four extra fields and the positions list have loaded, so the edits below
        // land in fields that exist.
        TestSupport.waitFor(() -> screen.mExtrasContainer.getChildCount() == 4 && screen.mPosition.getCount() == 1);
        screen.mJersey.setText("99");
        // The extra field is found by its hint, and its value is saved under metadata_attrs with
        // that same name.
        extraField(screen, "Shirt Size").setText("M");
        save(screen);

        assertEquals(screen.getString(R.string.success_update_roster_player), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            JsonObject player = mServer.store().players.get(id);
            assertEquals("99", player.get("jersey_number").getAsString());
            assertEquals("M", player.getAsJsonObject("metadata_attrs").get("Shirt Size").getAsString());
            // The model's lowercase "df" position comes back from the save as "DF".
            assertEquals(new JsonParser().parse("[\"DF\"]"), player.get("positions"));
        }
    }

    @Test
    public void uploadsAPickedPhotoAndUpdatesTheMainScreen() throws Exception {
        // The main screen is started first so that its web view can receive the updateRosterImage
        // call after the upload.
        BrareNoAndroidActivity main = MainScreen.start();
        int id = storePlayer(false);
        RosterCrudActivity screen = start("edit", model(id, ""), "player");
        Intent pick = pickPhoto(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The remove button is visible once a photo has been picked.
        assertEquals(View.VISIBLE, screen.mPlayerImageRemove.getVisibility());
        save(screen);

        WebView web = (WebView) MainScreen.webView(main).getView();
        // Polls until the web view has evaluated JavaScript, which happens only once the upload
        // has been answered.
        TestSupport.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String url = "http://127.0.0.1:80/roster_player_images/" + id;
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().endsWith(".updateRosterImage(" + id + ",\"" + url + "/small.jpg\",\""
                + url + "/medium.jpg\");"));
        synchronized (mServer.store()) {
            BufferedImage stored = ImageIO.read(new ByteArrayInputStream(mServer.store().images.get(id)));
            // The picked 1600x1000 image is stored as 800x500, which is half of each side with the
            // aspect ratio kept.
            assertEquals(800, stored.getWidth());
            assertEquals(500, stored.getHeight());
        }

        // Once the upload is answered, the closed screen leaves the API bus for good.
        close();
        // Cleared so that the @After close() does not destroy the same controller a second time.
        mController = null;
        try {
            // The test counts an IllegalArgumentException from unregister as proof that the screen
            // was no longer registered.
            ApiBusProvider.getInstance().unregister(screen);
            fail("the closed screen is still on the API bus");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void removesThePhoto() {
        int id = storePlayer(true);
        // The model carries a small thumbnail, so the screen starts with the remove button shown.
        RosterCrudActivity screen = start("edit", model(id, "http://127.0.0.1/roster_player_images/" + id + "/small.jpg"), "player");
        assertEquals(View.VISIBLE, screen.mPlayerImageRemove.getVisibility());
        screen.mPlayerImageRemove.performClick();
        save(screen);

        assertEquals(screen.getString(R.string.success_update_roster_player), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            assertNull(mServer.store().images.get(id));
            // Removing the photo also drops thumbnails from the player record.
            assertFalse(mServer.store().players.get(id).has("thumbnails"));
        }
    }

    @Test
    public void aPickedPhotoThenRemovedIsDeletedNotUploaded() throws Exception {
        int id = storePlayer(true);
        RosterCrudActivity screen = start("edit", model(id, "http://127.0.0.1/roster_player_images/" + id + "/small.jpg"), "player");
        // A pick followed by a remove ends with the stored image deleted, and the picked file is
        // never uploaded.
        pickPhoto(screen);
        screen.mPlayerImageRemove.performClick();
        save(screen);

        synchronized (mServer.store()) {
            assertNull(mServer.store().images.get(id));
        }
    }

    @Test
    public void aMalformedEmailShowsTheErrorAndSendsNothing() throws Exception {
        RosterCrudActivity screen = start("create", null, "player");
        fillNames(screen);
        screen.mEmail.setText("pat@");
        // Save is clicked directly, because the screen is expected to stay open rather than
        // finish.
        screen.findViewById(R.id.btn_action_bar).performClick();
        // Waits 300 ms and then drains the looper, so any request would have reached the store
        // before the asserts run.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.error_email_validation), screen.mEmail.getError().toString());
        assertFalse(screen.isFinishing());
        synchronized (mServer.store()) {
            // No stored player may have this test's name, which proves nothing was created.
            for (JsonObject p : mServer.store().players.values()) assertFalse(mName.equals(p.get("first_name").getAsString()));
        }
    }

    private RosterCrudActivity start(String action, String model, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RosterCrudActivity.class)
                .putExtra("action", action)
                .putExtra("team_model", TEAM)
                .putExtra("season_id", String.valueOf(Store.SEASON_ID))
                .putExtra("type", type);
        // The model extra is set only when one is given, as it is for the edit tests.
        if (model != null) intent.putExtra("model", model);
        mController = Robolectric.buildActivity(RosterCrudActivity.class, intent).setup();
        return mController.get();
    }

    /** A v1 Roster as the web view passes it. */
    private String model(int id, String small) {
        // Positions are passed as objects with a lowercase abbreviation, and the photo as a small
        // thumbnail URL.
        return "{\"id\":" + id + ",\"first_name\":\"" + mName + "\",\"last_name\":\"Lee\",\"jersey_number\":\"12\","
                + "\"positions\":[{\"abbreviation\":\"df\"}],\"thumbnails\":{\"small\":\"" + small + "\"}}";
    }

    /** A player on the seeded team's current season, with a photo when asked. */
    private int storePlayer(boolean photo) {
        synchronized (mServer.store()) {
            // Two ids are drawn from the store, the first for the player, which is stored as a
            // string, and the second for persona_id.
            int id = mServer.store().nextId();
            JsonObject p = new JsonParser().parse("{\"id\":\"" + id + "\",\"persona_id\":" + mServer.store().nextId()
                    + ",\"org_id\":" + Store.ORG_ID + ",\"team_id\":" + Store.TEAM_ID + ",\"season_id\":" + Store.SEASON_ID
                    + ",\"type\":\"player\",\"first_name\":\"" + mName + "\",\"last_name\":\"Lee\",\"jersey_number\":\"12\","
                    + "\"positions\":[\"DF\"],\"metadata_attrs\":{}}").getAsJsonObject();
            if (photo) {
                p.add("thumbnails", new JsonParser().parse("{\"small\":\"s\",\"medium\":\"m\"}"));
                // A one-byte image makes images.get(id) non-null up front, so a later null shows
                // that the image was actually deleted.
                mServer.store().images.put(id, new byte[] {1});
            }
            mServer.store().players.put(id, p);
            return id;
        }
    }

    private JsonObject find() {
        for (JsonObject p : mServer.store().players.values()) {
            // Returns the first stored player whose first name is this test's name.
            if (mName.equals(p.get("first_name").getAsString())) return p;
        }
        throw new AssertionError("no roster entry " + mName);
    }

    private void fillNames(RosterCrudActivity screen) {
        screen.mFirstName.setText(mName);
        screen.mLastName.setText("Lee");
    }

    /** Picks a 1600x1000 photo from the gallery as the user does, and returns the pick request. */
    private static Intent pickPhoto(RosterCrudActivity screen) throws Exception {
        // Tapping the photo area opens a dialog whose GridView lists the menu items, and the item
        // with id R.id.gallery is clicked.
        screen.findViewById(R.id.rl_player_image).performClick();
        GridView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < sheet.getCount(); i++) {
            long item = ((MenuItem) sheet.getItemAtPosition(i)).getItemId();
            if (item == R.id.gallery) sheet.performItemClick(null, i, item);
        }
        // The started activity is a chooser, and the GET_CONTENT request it wraps is returned from
        // its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "photo.png");
        // Writes a real 1600x1000 PNG into the cache directory so that the upload has actual image
        // bytes to read.
        ImageIO.write(new BufferedImage(1600, 1000, BufferedImage.TYPE_INT_RGB), "png", photo);
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(photo), 1600, 1000); // Robolectric's decoder reads no file
        // Delivers the chooser result with the file's Uri, as if the user had picked that photo.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static EditText extraField(RosterCrudActivity screen, String name) {
        for (int i = 0; i < screen.mExtrasContainer.getChildCount(); i++) {
            View child = screen.mExtrasContainer.getChildAt(i);
            // A field matches when it is a TextInputLayout whose hint equals the wanted name.
            if (child instanceof TextInputLayout
                    && name.equals(((TextInputLayout) child).getHint().toString())) {
                return ((TextInputLayout) child).getEditText();
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Searches depth first from view and returns the first view of the given type, or null if
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
