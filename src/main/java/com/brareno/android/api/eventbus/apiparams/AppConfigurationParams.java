/*
 * Requests feature_instances for one organization, read as an AppConfiguration with an
 * EmptyCollection placeholder. The organization id sits in a public field that hashString picks
 * up, and getHost is overridden to return BOSS_SERVER.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.AppConfiguration;
import com.brareno.android.api.models.v2.result.EmptyCollection;

public class AppConfigurationParams extends ApiParams {

    private static final transient String PATH = "feature_instances";

    public AppConfigurationParams(String organizationId) {
        super(AppConfiguration.class, EmptyCollection.class);
        this.organization_id = organizationId;
    }

    public String organization_id;

    private static final transient String BOSS_SERVER = "settings-api.example";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

    @Override
    public String getHost() {
        return BOSS_SERVER;
    }

}
