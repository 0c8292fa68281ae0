/*
 * Test request that parses into TestModel and has an empty path for every API method.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.TestModel;
import com.brareno.android.api.models.v2.result.EmptyCollection;

public final class TestApiParams extends ApiParams {

    public int mParam1;

    public String mParam2;

    public long _mIgnoredHashParam;

    public TestApiParams() {
        super(TestModel.class, EmptyCollection.class);
    }

    @Override
    public String getPath(int apiMethod) {
        // Empty for every API method.
        return "";
    }
}
