/*
 * Robolectric tests of ApiEndPointManager and the responses it posts. get sends the request, and
 * the answer reaches the event bus, where a BusRecorder made before the call waits for it. The
 * model is then kept in memory and in the database cache, which getLocal and getIfStale read.
 * Server errors arrive as ResponseError, carrying the status and the expected response class. The
 * cache is shared between managers and tests, so the first test empties both levels before it
 * asserts that nothing is cached.
 */
package com.brareno.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.brareno.android.TestSupport;
import com.brareno.android.TestSupport.BusRecorder;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.apiparams.OpponentsApiParams;
import com.brareno.android.api.eventbus.apiparams.TeamsApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.ContextModel;
import com.brareno.android.api.models.v2.result.TeamCollection;
import com.brareno.android.api.models.v2.result.TeamResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ApiEndPointManagerTest {

    /**
     * Builds new params for one team id on the sports v1 version. Each call returns a new object,
     * so repeated lookups for the same team can only meet in the cache through equal contents.
     */
    private static TeamsApiParams team(int id) {
        TeamsApiParams params = new TeamsApiParams();
        params.$team_id = String.valueOf(id);
        params.setSportsVersionV1();
        return params;
    }

    @Test
    public void getPostsTheAnswerOnTheBusAndCachesIt() {
        TestSupport.server();
        // The test runs signed out, after TestSupport.server() has been called.
        Api.getInstance().setAuthenticated(false);
        ApiEndPointManager<TeamsApiParams> manager = new ApiEndPointManager<>();
        // Empties the in-memory cache and then the database records, so neither level can answer
        // before the request.
        ApiEndPointManager.clearLocalCache();
        EventBusApi.getInstance().getDatabase().clearCacheRecords();
        // The managers keep the database of the first test that made one; screens tested before
        // may have cached the team there.
        new ApiEndPointManager<TeamsApiParams>() {
            {
                deleteModelCacheRecords(TeamResponse.class.getSimpleName(), team(Store.TEAM_ID));
            }
        };
        // Both levels are empty now, so getLocal finds nothing.
        assertNull(manager.getLocal(team(Store.TEAM_ID)));

        // The recorder must exist before get, or the answer posted on the bus could be missed.
        BusRecorder recorder = new BusRecorder();
        // With nothing cached, get returns null at once, and the answer comes later on the bus.
        assertNull(manager.get(team(Store.TEAM_ID)));
        TeamResponse response = recorder.waitFor(TeamResponse.class);
        assertEquals(Store.TEAM_ID, response.result.id);
        assertEquals(Store.SEASON_ID, response.result.getCurrentSeasonId());

        // Right after the answer, getLocal returns the model.
        assertEquals(Store.TEAM_ID, ((TeamResponse) manager.getLocal(team(Store.TEAM_ID))).result.id);
        // Kept in the database too.
        ApiEndPointManager.clearLocalCache();
        // With memory cleared, this lookup can only be served from the rows written to the
        // database when the answer arrived.
        assertEquals(Store.TEAM_ID, ((TeamResponse) manager.getLocal(team(Store.TEAM_ID))).result.id);
        // Fresh enough: no request, the cached model comes back at once.
        assertEquals(Store.TEAM_ID, ((TeamResponse) manager.getIfStale(team(Store.TEAM_ID), 60)).result.id);
    }

    @Test
    public void anErrorAnswerIsPostedAsResponseError() {
        TestSupport.server();
        BusRecorder recorder = new BusRecorder();
        // The server answers 404 for id 99999, so the request fails.
        new ApiEndPointManager<TeamsApiParams>().get(team(99999));
        ResponseError error = recorder.waitFor(ResponseError.class);
        assertEquals(404, error.getErrorCode());
        assertSame(TeamResponse.class, error.getExpectedResponseClass());
    }

    @Test
    public void anErrorWithAnEmptyBodyStillHasAnErrorMessage() {
        // A 500 response with a zero-length body and no headers, built by hand so no server is
        // involved.
        NetworkResponse empty = new NetworkResponse(500, new byte[0], Collections.<String, String>emptyMap(), false);
        // Parsing the empty body must still give an error-message object, whose message is ""
        // rather than an exception.
        assertEquals("", new ResponseError(new ServerError(empty), TeamResponse.class).getErrorMessageClass().getErrorMessage());
    }

    @Test
    public void opponentsParamsAnswerWithTheTeamCollection() {
        TestSupport.server();
        Api.getInstance().setAuthenticated(false);
        // Opponents are looked up by team and subseason. The answer is posted as a TeamCollection,
        // and its first entry is checked by name.
        OpponentsApiParams params = new OpponentsApiParams();
        params.setSportsVersionV1();
        params.team_id = String.valueOf(Store.TEAM_ID);
        params.subseason_id = String.valueOf(Store.SUBSEASON_ID);
        BusRecorder recorder = new BusRecorder();
        new ApiEndPointManager<OpponentsApiParams>().get(params);
        assertEquals("Stub Hawks", recorder.waitFor(TeamCollection.class).result.get(0).name);
    }

    @Test
    public void contextsAreEqualOnlyWithTheSameTypeAndId() {
        // Gson builds the contexts the same way parsed responses do. noId has a type but no id.
        ContextModel noId = Api.getGson().fromJson("{\"type\":\"TEAM\"}", ContextModel.class);
        ContextModel team = Api.getGson().fromJson("{\"type\":\"TEAM\",\"id\":\"7\"}", ContextModel.class);
        ContextModel same = Api.getGson().fromJson("{\"type\":\"TEAM\",\"id\":\"7\"}", ContextModel.class);
        // A missing id makes two contexts unequal even when their type is the same.
        assertFalse(noId.equals(team));
        // Contexts equal by type and id must also hash alike, or the set lookup would miss.
        assertTrue(new HashSet<>(Collections.singleton(team)).contains(same));
    }
}
