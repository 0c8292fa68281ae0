/*
 * Robolectric tests of sign-in, token refresh, sign-out and password reset through LoginManager.
 * Each is checked both by the events posted on the bus and by the server's store of tokens,
 * refresh tokens and resets. Every test starts signed out, with a cleared Api and its own cache
 * database, set in signedOut. A BusRecorder is made before each call, and the test then waits for
 * the expected event type. All reads of the server's store are made while holding its lock.
 */
package com.brareno.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.brareno.android.TestSupport;
import com.brareno.android.TestSupport.BusRecorder;
import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.apiparams.UserProfilesApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.ResetPassword;
import com.brareno.android.api.models.v2.result.UserProfileCollection;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * Made per test instance. This server's store is what the assertions read.
     */
    private final StubServer mServer = TestSupport.server();
    private final Api mApi = Api.getInstance();

    @Before
    public void signedOut() throws Exception {
        // Runs before each test: it clears the sign-in flag and the Api's state, then calls
        // useThisTestsCacheDatabase, so every test starts from the same signed-out point.
        mApi.setAuthenticated(false);
        mApi.clear();
        TestSupport.useThisTestsCacheDatabase();
    }


    @Test
    public void signInKeepsTheTokenEncryptedAndSendsItAsBearerForTheProfiles() {
        // signInAsAdmin leaves a token that the server's store maps to the admin user.
        TestSupport.signInAsAdmin();
        assertTrue(mApi.isAuthenticated());
        String token = mApi.getToken();
        // The lock keeps the store from changing during the read.
        synchronized (mServer.store()) {
            assertEquals(Store.ADMIN_USER_ID, mServer.store().tokens.get(token).get("user_id").getAsInt());
        }
        Context context = RuntimeEnvironment.getApplication();
        // Reads back every value in the app's shared preferences. The raw token must not be among
        // them, so it is stored in some other form.
        Map<String, ?> stored = context.getSharedPreferences(context.getString(R.string.prefs_name), 0).getAll();
        assertFalse(stored.containsValue(token));

        // No user id yet: oauth/me (Bearer) gives it, then the personas are fetched.
        BusRecorder recorder = new BusRecorder();
        LoginManager.getInstance().getUserProfiles();
        // The profiles arrive as a UserProfileCollection, and by then the user id is set too.
        UserProfileCollection profiles = recorder.waitFor(UserProfileCollection.class);
        assertEquals(Store.ADMIN_USER_ID, mApi.getUserId());
        assertEquals("self", profiles.getPrimaryProfile().type);
    }

    @Test
    public void signInWithAProviderToken() {
        BusRecorder recorder = new BusRecorder();
        // Signs in with a provider token instead of a password. Success is posted as
        // AuthenticationStateChanged with authenticated true, and the token the Api then holds
        // belongs to the admin user on the server.
        LoginManager.getInstance().performFacebookLogin(Store.FACEBOOK_TOKEN);
        assertTrue(recorder.waitFor(AuthenticationStateChanged.class).getAuthenticated());
        synchronized (mServer.store()) {
            assertEquals(Store.ADMIN_USER_ID, mServer.store().tokens.get(mApi.getToken()).get("user_id").getAsInt());
        }
    }

    @Test
    public void afterASignOutTheNextUsersIdIsStored() {
        EventBusApi api = EventBusApi.getInstance();
        // Only metadata.current_user.id is given, and receiving the model stores that id as the
        // user id.
        api.receiveModel(Api.getGson().fromJson("{\"metadata\":{\"current_user\":{\"id\":" + Store.ADMIN_USER_ID + "}}}", Model.class));
        // clear stands between the two users. The second id must replace the first, not be ignored
        // because an id was already stored.
        api.clear();
        api.receiveModel(Api.getGson().fromJson("{\"metadata\":{\"current_user\":{\"id\":" + Store.MEMBER_USER_ID + "}}}", Model.class));
        assertEquals(Store.MEMBER_USER_ID, mApi.getUserId());
    }

    @Test
    public void refreshReplacesTheTokenAndARefusedRefreshSignsOut() {
        TestSupport.signInAsAdmin();
        String oldToken = mApi.getToken();
        BusRecorder recorder = new BusRecorder();
        // The first refresh succeeds: a new token replaces the old one, and the server no longer
        // knows the old one.
        LoginManager.getInstance().refreshOAuthToken();
        assertTrue(recorder.waitFor(AuthenticationStateChanged.class).getAuthenticated());
        assertNotEquals(oldToken, mApi.getToken());
        synchronized (mServer.store()) {
            assertFalse(mServer.store().tokens.containsKey(oldToken));
            // With no refresh tokens left on the server, the next refresh is refused.
            mServer.store().refreshTokens.clear();
        }

        recorder = new BusRecorder();
        LoginManager.getInstance().refreshOAuthToken();
        // A refused refresh posts authenticated false, and the Api drops its token, leaving it as
        // "".
        assertFalse(recorder.waitFor(AuthenticationStateChanged.class).getAuthenticated());
        assertFalse(mApi.isAuthenticated());
        assertEquals("", mApi.getToken());
    }

    @Test
    public void signOutRevokesTheTokenAndEmptiesTheCache() {
        TestSupport.signInAsAdmin();
        String token = mApi.getToken();
        BusRecorder recorder = new BusRecorder();
        // Fetches the profiles first, so there is a cached model for the sign-out to remove.
        LoginManager.getInstance().getUserProfiles();
        recorder.waitFor(UserProfileCollection.class);
        recorder = new BusRecorder();
        // performLogout must post authenticated false and revoke the token on the server.
        LoginManager.getInstance().performLogout();
        assertFalse(recorder.waitFor(AuthenticationStateChanged.class).getAuthenticated());
        assertFalse(mApi.isAuthenticated());
        synchronized (mServer.store()) {
            assertFalse(mServer.store().tokens.containsKey(token));
        }
        // getLocal reads the cache. Null means the sign-out removed the profiles stored by the
        // fetch above.
        assertNull(new ApiEndPointManager<UserProfilesApiParams>().getLocal(new UserProfilesApiParams()));
    }

    @Test
    public void resetPasswordSendsTheEmailOrAnswers422ForAnUnknownOne() {
        BusRecorder recorder = new BusRecorder();
        // A known email is recorded in the server's passwordResets and answered with a
        // ResetPassword model.
        LoginManager.getInstance().performResetPassword(Store.ADMIN_EMAIL);
        recorder.waitFor(ResetPassword.class);
        synchronized (mServer.store()) {
            assertTrue(mServer.store().passwordResets.contains(Store.ADMIN_EMAIL));
        }

        recorder = new BusRecorder();
        // An unknown address is refused with 422, posted as a ResponseError that names
        // ResetPassword as the expected class.
        LoginManager.getInstance().performResetPassword("nobody@example.com");
        ResponseError error = recorder.waitFor(ResponseError.class);
        assertEquals(422, error.getErrorCode());
        assertEquals(ResetPassword.class, error.getExpectedResponseClass());
    }
}
