/*
 * Shows the current team's upcoming event invitations in a list with dividers, sticky headers,
 * swipe handling and pull to refresh, and opens a detail screen when a row is tapped. Each start
 * of the screen resets paging, asks for the roster, and requests invitations in a fourteen-day
 * window from today. Responses arrive on the event bus: a refresh replaces the list, while later
 * windows, fetched when scrolling reaches the end or when a window returns fewer than five events,
 * are appended. RSVP responses update one row in place, and errors stop the spinner and may show a
 * message.
 */
package com.brareno.android.rsvp.my_rsvps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.EventCalendarInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.Event;
import com.brareno.android.api.models.v2.result.EventCollection;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.api.models.v2.result.EventRsvpResponse;
import com.brareno.android.base.BaseTeamActivity;
import com.brareno.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.android.rsvp.detail.RsvpDetailActivity;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.recyclerviews.EndlessRecyclerOnScrollListener;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;
import com.brareno.android.utils.recyclerviews.TopOfListScrollListener;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.squareup.eventbus.Subscribe;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class MyRsvpsActivity extends BaseTeamActivity {
    public static final String KEY_SEASON_ID = "season_id";
    public static final String GA_SCREEN_NAME = "My RSVPs Page";
    public static final String GA_RSVP_DETAIL = "My RSVP Show Detail";

    //Number of days we pad onto the current date. If the api returns a really small number of events,
    //it will automatically call the api again with the end date pushed further out.
    private static final int NUM_DAYS_OF_EVENTS_TO_PULL = 14;

    //Max number of days out we will pull events to show.
    private static final int MAX_NUM_DAYS_TO_LOOK_AHEAD = 90;

    @InjectView(R.id.rv_my_rsvp_list) RecyclerView mRecyclerView;
    @InjectView(R.id.tv_empty) TextView mEmptyListView;
    MyRsvpsAdapter mAdapter;
    StickyRecyclerHeadersDecoration mHeaderDecorator;
    private EndlessRecyclerOnScrollListener mEndlessScrollListener;

    /**
     * Reused for every invitation request; its dates are overwritten before each call, while
     * team_id is set only on the first.
     */
    private EventCalendarInvitationsApiParams mEventListParams;
    /**
     * Created on the first invitation request; while it is null, hitMyEventInvitesApi still has to
     * set team_id and the first end date.
     */
    private ApiEndPointManager<EventCalendarInvitationsApiParams> mEventCalendarApiEndPointManager;

    private String mSeasonId;
    /**
     * Windows follow each other without overlap: today to today+14 is followed by today+15 to
     * today+29.
     */
    private LocalDate mStartDate;
    private LocalDate mEndDate;

    //If list was loaded by the basic request data refresh (pull to refresh, or open app) then there should be no
    //existing values in our object. However if we reached the end of a list and loaded more, then
    //we need to use the "append" method to the end of the adapters list
    private boolean mClearListOnLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rsvps);
        setActionBarTitle(getString(R.string.my_rsvps));

        Bundle extras = getIntent().getExtras();
        // Without extras the season id stays null, and hitRosterPlayersApi then skips its request.
        if (extras != null) {
            mSeasonId = extras.getString(KEY_SEASON_ID, "");
        }

        mEventListParams = new EventCalendarInvitationsApiParams();
        mEventListParams.setSportsVersionV1();

        // Must run before any use of mRecyclerView or mEmptyListView, since those fields are
        // filled here.
        ButterKnife.inject(this);
        setupSwipeRefresh();

        mAdapter = new MyRsvpsAdapter(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_DETAIL);
                // Reads from mAdapter itself, not the swipe wrapper; a null item is only logged by
                // launchRsvpDetailActivity.
                launchRsvpDetailActivity(mAdapter.getItem(position));
            }
        }));

        RecyclerViewTouchActionGuardManager attacher = new RecyclerViewTouchActionGuardManager();
        // Blocks vertical scrolling while an item animation is running.
        attacher.setInterceptVerticalScrollingWhileAnimationRunning(true);
        attacher.setEnabled(true);

        //Wrap our adapter before handing it to the list
        RecyclerViewSwipeManager wrapper = new RecyclerViewSwipeManager();
        // The list displays the wrapper, but mAdapter still holds the data read by the click
        // handler and the header decoration.
        RecyclerView.Adapter wrappedAdapter = wrapper.createWrappedAdapter(mAdapter);
        mRecyclerView.setAdapter(wrappedAdapter);
        mRecyclerView.setItemAnimator(null);

        setupListDecorators();

        // Near the end of the list, the window after mEndDate is requested and appended to the
        // rows.
        mEndlessScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadNextSetOfEvents();
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessScrollListener);
        // Pull to refresh is enabled only while the list is at its top.
        mRecyclerView.addOnScrollListener(new TopOfListScrollListener(linearLayoutManager) {
            @Override
            public void onTopOfList(boolean isTopOfList) {
                enableDisableSwipeRefresh(isTopOfList);
            }
        });

        // Attached last, after the adapter is set: touch guard first, then swipe manager.
        attacher.attachRecyclerView(mRecyclerView);
        wrapper.attachRecyclerView(mRecyclerView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paging state is reset before requestDataRefresh starts a fresh first window.
        mEndlessScrollListener.resetLoading();
        hitRosterPlayersApi();
        requestDataRefresh();
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
    }

    @Override
    protected void onV2TeamReady() {
        //nothing to do here
    }

    /**
     * Every value is passed as a string extra; the result returns to this activity under
     * BASE_ACTIVITY_REQUEST_CODE.
     */
    final void launchRsvpDetailActivity(Event rsvpEvent) {
        if (rsvpEvent == null) {
            SNLog.e(this, "can't launch rsvp detail activity, event is null");
        } else {
            Intent intent = new Intent(this, RsvpDetailActivity.class);
            intent.putExtra("EVENT_INVITATION_ID", rsvpEvent.getInvitationIds());
            intent.putExtra("EVENT_ID", Integer.toString(rsvpEvent.id));
            intent.putExtra("SEASON_ID", mSeasonId);
            intent.putExtra("EVENT_DATE", rsvpEvent.start_date_time.toString());
            intent.putExtra("ALLDAY_EVENT", String.valueOf(rsvpEvent.all_day_event));
            intent.putExtra("RECURRING_EVENT", String.valueOf(rsvpEvent.isRecurring()));
            // Every extra is sent as a string.
            intent.putExtra("MODE", String.valueOf(RsvpDetailActivity.MODE_MINE));
            startActivityForResult(intent, BASE_ACTIVITY_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    private void setupListDecorators() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mHeaderDecorator = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(mHeaderDecorator);
        // onChanged fires only for full data-set changes such as notifyDataSetChanged;
        // notifyItemChanged does not reach it, so single-row updates keep their headers.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mHeaderDecorator.invalidateHeaders();       //Re-create all the headers
            }
        });
    }

    /**
     * Does nothing until mV1Team is set, and needs mStartDate set by the caller. The first call
     * also fixes team_id and an end date 14 days after the start; later calls send whatever window
     * mStartDate and mEndDate hold.
     */
    public void hitMyEventInvitesApi() {
        if (mV1Team != null) {
            if (mEventCalendarApiEndPointManager == null) {
                mEventCalendarApiEndPointManager = new ApiEndPointManager<>();

                mEventListParams.team_id = String.valueOf(mV1Team.id);
                mEndDate = mStartDate.plusDays(NUM_DAYS_OF_EVENTS_TO_PULL);
            }
            mEventListParams.start_date_time = mStartDate;
            mEventListParams.end_date_time = mEndDate;

            // The spinner is cleared by receiveEventInvitations once no further window is chained,
            // or by receiveError.
            setRefreshingStateChanged(true);
            mEventCalendarApiEndPointManager.get(mEventListParams);
        }
    }

    /**
     * Asks for the roster of the current team and season, only when both ids are non-empty,
     * through getIfStale rather than get.
     */
    private void hitRosterPlayersApi() {
        if (mV1Team != null) {
            RosterPlayersApiParams params = new RosterPlayersApiParams();
            ApiEndPointManager<RosterPlayersApiParams> apiManager = new ApiEndPointManager<>();
            params.team_id = String.valueOf(mV1Team.id);
            params.season_id = mSeasonId;

            if (!TextUtils.isEmpty(params.team_id) && !TextUtils.isEmpty(params.season_id)) {
                params.useCollectionModel();
                params.setSportsVersionV1();
                if (!TextUtils.isEmpty(params.team_id) && !TextUtils.isEmpty(params.season_id)) {
                    apiManager.getIfStale(params, 300);
                } else {
                    SNLog.w(TAG, "Can't make roster players API call, missing team_id or season_id");
                }
            }
        }
    }

    final void loadNextSetOfEvents() {
        // Marks the coming response to be appended after the existing rows instead of replacing
        // them.
        mClearListOnLoad = false;
        mStartDate = mEndDate.plusDays(1);
        mEndDate = mStartDate.plusDays(NUM_DAYS_OF_EVENTS_TO_PULL);
        hitMyEventInvitesApi();
    }

    @Override
    protected void requestDataRefresh() {
        mClearListOnLoad = true;
        // Restarts the window at today and switches back to replacing the list.
        mStartDate = LocalDate.now();
        hitMyEventInvitesApi();
        // Stays until receiveEventInvitations stops chaining and sets the no-events text.
        mEmptyListView.setText(R.string.loading);
    }

    @Subscribe
    public void receiveEventInvitations(EventCollection eventList) {
        if (mClearListOnLoad) {
            mAdapter.setItems(eventList.result);
        } else {
            mAdapter.addItems(eventList.result);
        }

        // Depends on the whole adapter, so an empty appended window still hides the empty view
        // when earlier rows exist.
        mEmptyListView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

        int numResults = eventList.result.size();
        // Chains another window while results stay under five and the end date is under 90 days
        // away: with sparse results, ends at 14, 29, 44, 59, 74 and 89 days each request one more
        // window, and the window ending at day 104 stops the chain.
        if (numResults < 5 && Days.daysBetween(LocalDate.now(), mEndDate).getDays() < MAX_NUM_DAYS_TO_LOOK_AHEAD) {
            loadNextSetOfEvents();
        } else {
            mEmptyListView.setText(R.string.no_events);
            setRefreshingStateChanged(false);
        }

    }

    @Subscribe
    public void receiveEventRsvp(EventRsvpResponse rsvpResponse) {
        // The tag carries the row position and whether the whole list should reload; a null tag or
        // a missing event leaves everything unchanged.
        MyRsvpsAdapter.Tag tag = (MyRsvpsAdapter.Tag) rsvpResponse.getTag();
        if (tag != null && mAdapter != null) {
            Event rsvpEvent = mAdapter.getItem(tag.position);
            if (rsvpEvent != null) {
                // Stores the saved RSVP on the primary invite and clears the busy flag before
                // redrawing only that row.
                rsvpEvent.getPrimaryInvite().event_rsvp = rsvpResponse.result;
                rsvpEvent.setBeingModified(false);
                mAdapter.notifyItemChanged(tag.position);

                // A full reload also resets the window to start today and replaces the list.
                if (tag.refreshList) {
                    requestDataRefresh();
                }
            }
        }
    }

    @Subscribe
    public void receiveError(ResponseError error) {
        setRefreshingStateChanged(false);
        // Only these two response types show a message; any other error just stops the spinner.
        if (error.getExpectedResponseClass() == EventInvitationCollection.class) {
            sFeedbackDisplay.showError(R.string.error_team_rsvp, this);
        }
        if (error.getExpectedResponseClass() == EventRsvpResponse.class) {
            sFeedbackDisplay.showError(R.string.error_saving_rsvp, this);
            // Clears the adapter's data-changing state and redraws every row, which also rebuilds
            // the sticky headers.
            mAdapter.setDataChanging(false);
            mAdapter.notifyDataSetChanged();
        }
    }

}
