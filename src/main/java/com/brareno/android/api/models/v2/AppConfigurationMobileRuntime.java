/*
 * Holds runtime settings as plain strings: analytics and social identifiers, two brand colors, two
 * asset base URLs and several id fields. Nothing here parses or converts them, so each value keeps
 * the text form it arrived in.
 */
package com.brareno.android.api.models.v2;

public class AppConfigurationMobileRuntime {
    final AppConfiguration owner;

    public String google_analytics_property_ids;
    public String facebook_app_id;
    public String twitter_handle;
    public String primary_color;
    public String secondary_color;
    public String preload_teams;
    public String site_ids;
    public String team_ids;
    public String league_ids;
    public String tournament_ids;
    public String org_ids;
    public String venue_ids;
    public String public_assets_base_url;
    public String staging_facebook_app_id;
    public String private_assets_base_url;
    public String profile_ids;

    public AppConfigurationMobileRuntime(AppConfiguration owner) {
        this.owner = owner;
    }
}
