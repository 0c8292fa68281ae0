package com.brareno.android.api;

import static org.junit.Assert.assertEquals;

import com.brareno.android.TestSupport;
import com.brareno.android.api.models.v2.ResultModel;
import com.brareno.android.api.models.v2.Team;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.GenericEndPointConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RxApiTest {

    @Test
    public void aResultObservableEmitsTheParsedModel() {
        TestSupport.server();
        Api.getInstance().setAuthenticated(false);
        GenericEndPointConfig config = (GenericEndPointConfig) new GenericEndPointConfig.Builder()
                .setPath("/teams/" + Store.TEAM_ID)
                .setSportV1()
                .setModelClass(Team.class)
                .build();
        final List<ResultModel<Team>> emitted = new ArrayList<>();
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
}
