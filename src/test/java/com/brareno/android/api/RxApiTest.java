/*
 * Tests RxApi's observable factories against the test server: createObservable for a whole
 * response model, createResultObservable for one result, and createResultListObservable for a
 * list. Each config names a path, the sports v1 version and the class the body is parsed into.
 * Answers arrive on other threads, so tests poll until they see them, and run subscribes so that
 * errors and completions are counted exactly as emitted. A body that fails to parse must end with
 * one error alone, and an empty 200 body with a null model and then completion.
 */
package com.brareno.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brareno.android.TestSupport;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.Position;
import com.brareno.android.api.models.v2.ResultModel;
import com.brareno.android.api.models.v2.ResultsModel;
import com.brareno.android.api.models.v2.Team;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.TeamResponse;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.api.rx.config.GenericEndPointConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.observers.TestSubscriber;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RxApiTest {

    /**
     * Calls TestSupport.server() and signs out first, so every config built here sends an
     * unauthenticated request.
     */
    private static GenericEndPointConfig config(String path, Class<? extends Model> model) {
        TestSupport.server();
        Api.getInstance().setAuthenticated(false);
        return (GenericEndPointConfig) new GenericEndPointConfig.Builder()
                .setPath(path)
                .setSportV1()
                .setModelClass(model)
                .build();
    }

    /** Subscribes without Subscribers.safe, as operators do, and waits for the end. */
    private static <M> TestSubscriber<M> run(Observable<M> observable) {
        final TestSubscriber<M> subscriber = new TestSubscriber<>();
        // unsafeSubscribe hands events to the TestSubscriber without the wrapper that subscribe
        // adds. So an onNext or onCompleted arriving after an error is recorded, not dropped, and
        // the error test below counts on that.
        observable.unsafeSubscribe(subscriber);
        // Waits until the observable has ended, whether by error or by completion.
        TestSupport.waitFor(() -> !subscriber.getOnErrorEvents().isEmpty() || !subscriber.getOnCompletedEvents().isEmpty());
        return subscriber;
    }

    @Test
    public void aResultObservableEmitsTheParsedModel() {
        GenericEndPointConfig config = config("/teams/" + Store.TEAM_ID, Team.class);
        final List<ResultModel<Team>> emitted = new ArrayList<>();
        // Only an onNext action is given, and each emitted result goes into a list that is polled
        // below.
        RxApi.<Team, GenericEndPointConfig>createResultObservable(config).subscribe(new Action1<ResultModel<Team>>() {
            @Override
            public void call(ResultModel<Team> model) {
                emitted.add(model);
            }
        });
        TestSupport.waitFor(() -> !emitted.isEmpty());
        assertEquals(Store.TEAM_ID, emitted.get(0).result.id);
        assertEquals("Stub Falcons", emitted.get(0).result.name);
    }

    @Test
    public void aListObservableParsesItsItemsIntoTheModelClass() {
        // The /positions body is parsed item by item into Position, and the first item's abbrev is
        // checked.
        TestSubscriber<ResultsModel<Position>> subscriber = run(
                RxApi.<Position, GenericEndPointConfig>createResultListObservable(config("/positions", Position.class)));
        Position first = subscriber.getOnNextEvents().get(0).result.get(0);
        assertEquals("GK", first.abbrev);
    }

    @Test
    public void twoSubscriptionsBeforeTheAnswerEachGetTheirModel() {
        // Both subscriptions are made before any answer can arrive, and each must receive one
        // model.
        Observable<TeamResponse> observable = RxApi.<TeamResponse, GenericEndPointConfig>createObservable(
                config("/teams/" + Store.TEAM_ID, TeamResponse.class));
        final List<TeamResponse> first = new ArrayList<>(), second = new ArrayList<>();
        observable.subscribe(first::add);
        observable.subscribe(second::add);
        TestSupport.waitFor(() -> first.size() == 1 && second.size() == 1);
        assertEquals(Store.TEAM_ID, first.get(0).result.id);
    }

    @Test
    public void aBodyThatFailsToParseEndsWithTheErrorAlone() {
        String list = "/positions", single = "/teams/" + Store.TEAM_ID;
        // Three mismatched pairs: a list body for a single response model, a single team body for
        // a list, and a list body for a single result. Each must end with exactly one onError,
        // with no onNext and no onCompleted.
        for (TestSubscriber<?> subscriber : new TestSubscriber<?>[]{
                run(RxApi.<TeamResponse, GenericEndPointConfig>createObservable(config(list, TeamResponse.class))),
                run(RxApi.<Team, GenericEndPointConfig>createResultListObservable(config(single, Team.class))),
                run(RxApi.<Team, GenericEndPointConfig>createResultObservable(config(list, Team.class)))}) {
            assertEquals(1, subscriber.getOnErrorEvents().size());
            assertTrue(subscriber.getOnNextEvents().isEmpty());
            assertTrue(subscriber.getOnCompletedEvents().isEmpty());
        }
    }

    @Test
    public void anEmptyBodyCompletesWithNoModel() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
        empty.createContext("/", exchange -> {
            // Status 200 with length -1, which HttpServer sends with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            TestSupport.server();
            // An anonymous config that overrides only getPath and getHost, with EmptyResponse as
            // the model class, so the request goes to the server above.
            EndPointConfig<EmptyResponse> config = new EndPointConfig<EmptyResponse>(EmptyResponse.class) {
                @Override
                public String getPath() {
                    return "/events/1";
                }

                @Override
                public String getHost() {
                    return "127.0.0.2";
                }
            };
            TestSubscriber<EmptyResponse> subscriber = run(RxApi.createObservable(config));
            assertEquals(1, subscriber.getOnCompletedEvents().size());
            // The empty body gives one onNext carrying null before completion, not an error.
            assertNull(subscriber.getOnNextEvents().get(0));
        } finally {
            // Stopped in finally, so port 80 is freed even when an assertion fails.
            empty.stop(0);
        }
    }
}
