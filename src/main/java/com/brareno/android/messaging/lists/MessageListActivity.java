package com.brareno.android.messaging.lists;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.base.BaseActivity;
import com.brareno.android.views.tabview.TabView;
import com.brareno.android.views.tabview.ViewPagerAllowScrolling;

/**
 * The team's messages in Inbox, Sent and Trash tabs. Started from the web page with the String
 * extras "team_id", "season_id" and "team_name".
 */
public class MessageListActivity extends BaseActivity {

    private String mSeasonId;
    private int mTeamId;
    private String mTeamName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setActionBarTitle(getString(R.string.messages));

        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their defaults: team 0, season and name null.
        if (extras != null) {
            String teamId = extras.getString("team_id");
            // team_id arrives as a String. Missing or empty gives 0, and a non-numeric value
            // throws NumberFormatException here.
            mTeamId = TextUtils.isEmpty(teamId) ? 0 : Integer.parseInt(teamId);
            mSeasonId = extras.getString("season_id");
            mTeamName = extras.getString("team_name");
        }

        ViewPagerAllowScrolling viewPager = (ViewPagerAllowScrolling) findViewById(R.id.vp_messages);
        viewPager.setAdapter(new MessagingTabAdapter(getSupportFragmentManager(), this, mTeamId));
        TabView tabView = (TabView) findViewById(R.id.tab_messages);
        tabView.setViewPager(viewPager, this);
    }

    /**
     * Adds the team extras that the message screens read; the team id as an int.
     */
    public Intent bundleContext(Intent intent) {
        intent.putExtra("season_id", mSeasonId);
        // Put as an int, not the String it arrived as, so the screens that read it must use
        // getIntExtra.
        intent.putExtra("team_id", mTeamId);
        intent.putExtra("team_name", mTeamName);
        return intent;
    }
}
