/*
 * Shows the RSVP list of one team event, built by merging the event's invitations with the season
 * roster, and lets team admins filter, select, invite and open detail screens. Each onStart and
 * each pull-to-refresh call resetAll, which requests roster players. Their arrival in
 * receiveRosterPlayers triggers the invitations request, and receiveEventInvitations then runs
 * populateRsvpList. That method makes one item per invitation, plus a placeholder item with a
 * local id for each roster player who has no invitation. The five filter buttons are keyed by RSVP
 * status codes 0 to 4, which the adapter uses for filtering and counts. mRefreshingData is set
 * from the roster request until the list is rebuilt or an error arrives, and it blocks item taps
 * and button clicks meanwhile.
 */
package com.brareno.android.rsvp.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsBatchApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.EventUser;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.Rsvp;
import com.brareno.android.api.models.v2.UserProfile;
import com.brareno.android.api.models.v2.result.EventInvitationBatchResponse;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.UserProfileCollection;
import com.brareno.android.base.BaseTeamActivity;
import com.brareno.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.android.rsvp.detail.RsvpDetailActivity;
import com.brareno.android.utils.ConfigurationManager;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;
import com.brareno.android.utils.recyclerviews.TopOfListScrollListener;
import com.brareno.android.views.filterbutton.FilterButton;
import com.squareup.eventbus.Subscribe;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

public class TeamRsvpsActivity extends BaseTeamActivity implements View.OnClickListener, Filter.FilterListener, BaseAdapter.EditListener {
    public static final String GA_SCREEN_NAME = "Team RSVPs Page";
    public static final String GA_RSVP_DETAIL = "Team RSVP Show Detail";
    public static final String GA_RSVP_FILTER_YES = "RSVP Filter Yes";
    public static final String GA_RSVP_FILTER_NO = "RSVP Filter No";
    public static final String GA_RSVP_FILTER_MAYBE = "RSVP Filter Maybe";
    public static final String GA_RSVP_FILTER_PENDING = "RSVP Filter Pending";
    public static final String GA_RSVP_FILTER_NOT_SENT = "RSVP Filter Not Sent";
    public static final String GA_RSVP_SEND_REMINDER = "RSVP Send Reminder";
    /**
     * Equals the number of entries in mFilterButtons. applyFilterStates treats this many active
     * buttons the same as none.
     */
    private static final int NUM_RSVP_STATUS = 5;
    /**
     * Passed as the staleness argument to LoginManager.getUserProfiles in getMyRsvpTotal.
     */
    private static final int USER_PROFILE_STALENESS = 99999999;
    /**
     * Passed to getIfStale when loading roster players. A non-null cached collection is used at
     * once instead of waiting for a new response.
     */
    public static final int ROSTER_PLAYER_STALENESS = 120;

    TeamRsvpAdapter mAdapter;
    boolean mInEditMode = false;
    @InjectView(R.id.rv_team_rsvp_list) RecyclerView mRecyclerView;
    @InjectView(R.id.btn_reminder) Button mReminderButton;
    @InjectView(R.id.btn_select_all) Button mSelectAllButton;
    @InjectView(R.id.btn_manage) Button mManageButton;
    @InjectView(R.id.btn_action_bar) Button mEditButton;
    @InjectView(R.id.fb_maybe) FilterButton mFbMaybe;
    @InjectView(R.id.fb_no) FilterButton mFbNo;
    @InjectView(R.id.fb_not_sent) FilterButton mFbNotSent;
    @InjectView(R.id.fb_yes) FilterButton mFbYes;
    @InjectView(R.id.fb_pending) FilterButton mFbPending;
    @InjectView(R.id.tv_empty) TextView mEmptyListView;
    @InjectView(R.id.ll_footer) View mFooterView;
    /**
     * Status code to button: 0 not sent, 1 yes, 2 no, 3 maybe, 4 pending, as filled in onCreate.
     */
    private HashMap<Integer, FilterButton> mFilterButtons;
    /**
     * The latest invitations and roster responses. populateRsvpList does its work only when both
     * are set.
     */
    private EventInvitationCollection mInvites;
    private RosterPlayerCollection mRosterPlayers;
    private String mEventId;
    private String mSeasonId;
    private DateTime mEventDate;
    /**
     * True while every status is shown after a reset. The first filter tap then clears all adapter
     * filters before applying the tapped one, and sets this to false.
     */
    private boolean mResetFilters = true;
    /**
     * Counts down for placeholder invitation ids. It is never reset, so each rebuild keeps taking
     * lower values.
     */
    private int mLocalInviteId = Integer.MAX_VALUE;
    private boolean mSelectedAll = false;
    private boolean mRecurringEvent;
    private boolean mAllDayEvent;
    /**
     * Also checked by the item click listener in onCreate.
     */
    boolean mRefreshingData = false;
    StickyRecyclerHeadersDecoration mHeaderDecorator;
    /**
     * Checked in handleInviteRemindAction and receiveBatchInviteResponse to decide whether the
     * progress dialog may be hidden.
     */
    private boolean mSendingReminders;
    private boolean mSendingInvites;

    private ConfigurationManager mConfigManager;
    public static final int ENTERED_MY_RSVP_TOTAL = -1;
    /**
     * Holds ENTERED_MY_RSVP_TOTAL (-1) until getMyRsvpTotal first finds profiles and items. After
     * that it keeps the first total found.
     */
    private int mMyRsvpStatusTotalOnEntry = ENTERED_MY_RSVP_TOTAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_rsvp);
        setActionBarTitle(getString(R.string.team_rsvps));

        ButterKnife.inject(this);
        setupSwipeRefresh();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("EVENT_ID", "");
            mEventDate = DateTime.parse(extras.getString("EVENT_DATE", ""));
            mSeasonId = extras.getString("SEASON_ID", "");
            // The flags arrive as strings. Only the exact text "true" gives true, and a missing
            // extra gives false. launchRsvpDetailActivity writes them back with String.valueOf in
            // the same form.
            mRecurringEvent = "true".equals(extras.getString("RECURRING_EVENT", ""));
            mAllDayEvent = "true".equals(extras.getString("ALLDAY_EVENT", ""));
        }

        // mV1Team comes from BaseTeamActivity. Everything below uses its id, so the activity
        // closes before the adapter is created.
        if(mV1Team == null){
            finish();
            return;
        }

        mConfigManager = ConfigurationManager.getInstance(this);
        // The adapter is told whether the current user administers this team. Non-admins get
        // neither the item click listener nor the action buttons below.
        mAdapter = new TeamRsvpAdapter(this,mConfigManager.isTeamAdmin(mV1Team.id));

        if(mConfigManager.isTeamAdmin(mV1Team.id)) {
            //listen to clicks when an admin
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Taps during a refresh are dropped, since the items may be about to
                            // be replaced.
                            if (!mRefreshingData) {
                                if (mInEditMode) {
                                    mAdapter.setSelected(position);
                                    setButtonStates();
                                } else {
                                    TeamRsvpItem item = mAdapter.getItem(position);
                                    if (item != null) {
                                        // Status 0 marks a member with no invitation sent, so the
                                        // tap offers to invite them. Any other status opens the
                                        // detail screen for that single invitation id.
                                        if (item.rsvpStatus == 0) {
                                            promptDialogToInvite(item.persona);
                                        } else {
                                            int[] invitationIds = {item.id};
                                            GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_DETAIL);
                                            launchRsvpDetailActivity(invitationIds, RsvpDetailActivity.MODE_PERSONAS);
                                        }
                                    }
                                }
                            }
                        }
                    }
            ));
        }
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Swipe refresh is enabled only while the list is scrolled to its top, so a downward drag
        // elsewhere scrolls the list.
        mRecyclerView.addOnScrollListener(new TopOfListScrollListener(layoutManager) {
            @Override
            public void onTopOfList(boolean topOfList) {
                enableDisableSwipeRefresh(topOfList);
            }
        });

        setupListDecorators();

        if(mConfigManager.isTeamAdmin(mV1Team.id)){
            mEditButton.setOnClickListener(this);
            mEditButton.setVisibility(View.VISIBLE);

            mReminderButton.setOnClickListener(this);
            mReminderButton.setVisibility(View.VISIBLE);

            mSelectAllButton.setOnClickListener(this);
            mSelectAllButton.setVisibility(View.VISIBLE);

            mFooterView.setVisibility(View.VISIBLE);
        }
        else{
            mFooterView.setVisibility(View.GONE);
        }

        mFilterButtons = new HashMap<Integer, FilterButton>();
        mFilterButtons.put(1, mFbYes);
        mFilterButtons.put(2, mFbNo);
        mFilterButtons.put(3, mFbMaybe);
        mFilterButtons.put(4, mFbPending);
        mFilterButtons.put(0, mFbNotSent);

        // Every button gets the same listener, so the map's iteration order does not matter here.
        // onClick tells them apart by view id.
        for(Integer rsvpStatus : mFilterButtons.keySet()){
            FilterButton button = mFilterButtons.get(rsvpStatus);
            button.setOnClickListener(this);
        }

        mAdapter.setEditListener(this);
    }

    @Override
    protected void onV2TeamReady() {
        // intentionally empty
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
        // This runs on every return to the screen, including coming back from RsvpDetailActivity,
        // so edits made there show up after a reload.
        resetAll();
    }

    /**
     * Passes the event context to RsvpDetailActivity as string extras. The mode int, the two flags
     * and the date are converted with String.valueOf or toString, and the invitation ids go as an
     * int array.
     */
    final void launchRsvpDetailActivity(int[] invitationIds, int mode){
        Intent intent = new Intent(this, RsvpDetailActivity.class);
        intent.putExtra("EVENT_INVITATION_ID", invitationIds);
        intent.putExtra("MODE", String.valueOf(mode));
        intent.putExtra("EVENT_ID", mEventId);
        intent.putExtra("ALLDAY_EVENT", String.valueOf(mAllDayEvent));
        intent.putExtra("EVENT_DATE", mEventDate.toString());
        intent.putExtra("RECURRING_EVENT", String.valueOf(mRecurringEvent));
        intent.putExtra("SEASON_ID", mSeasonId);
        // The request code is not checked anywhere in this class.
        startActivityForResult(intent, BASE_ACTIVITY_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    final void promptDialogToInvite(final EventUser user){
        // A null user makes this a no-op. Confirming sends a one-id batch invite, and
        // receiveBatchInviteResponse or receiveError later hides the progress dialog. Cancel only
        // dismisses the dialog.
        if(user != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.member_not_invited);
            builder.setMessage(getString(R.string.dialog_invite_roster_member, user.first_name))
                    .setPositiveButton(R.string.send_invite, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ArrayList<Integer> teamRosterMemberIds = new ArrayList<Integer>();
                            teamRosterMemberIds.add(user.id);
                            showProgressDialog(R.string.sending);
                            sendInvites(teamRosterMemberIds);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {
        // For admins, the screen reports a change to its caller when the user's own RSVP total
        // differs from the first one recorded. Example: entry total 1 (yes) and current total 2
        // (no) means 2 != 1, so the refresh flag is set and finishWithResult runs instead of a
        // plain back.
        if(mConfigManager.isTeamAdmin(mV1Team.id)) {
            if (getMyRsvpTotal() != mMyRsvpStatusTotalOnEntry) {
                setRefreshData(true);
                finishWithResult();
            } else {
                super.onBackPressed();
            }
        }
        else{
            super.onBackPressed();
        }
    }

    final void setButtonStates() {
        int editModeVisibility = View.GONE;
        if (mInEditMode) {
            editModeVisibility = View.VISIBLE;
        }

        mSelectAllButton.setVisibility(editModeVisibility);
        // True when the selection covers every visible item. With zero visible and zero selected
        // it is also true, so the button reads "deselect all".
        mSelectedAll = mAdapter.getSelectedCount() == mAdapter.getFilteredCount();
        mSelectAllButton.setText(mSelectedAll ? R.string.deselect_all : R.string.select_all);

        int editButtonImageId = (mInEditMode) ? R.drawable.ic_action_save : R.drawable.ic_action_edit;
        setActionButtonIcon(editButtonImageId);

        for(Integer rsvpStatus : mFilterButtons.keySet()) {
            FilterButton fb = mFilterButtons.get(rsvpStatus);
            // Filter buttons are disabled in edit mode and re-enabled when it ends.
            fb.setEnabled(!mInEditMode);
        }

        // With nothing visible there is no one to invite, so the button is hidden.
        if (mAdapter.getFilteredCount() == 0){
            mReminderButton.setVisibility(View.GONE);
        }
        else {
            int inviteRemindCounts[] = mAdapter.getInviteRemindCounts();
            mReminderButton.setVisibility(View.VISIBLE);

            // In edit mode the count and enabled state follow the selection, so with none selected
            // both the reminder and manage buttons are disabled. Outside edit mode the count is
            // all visible items. mManageButton is only updated in edit mode.
            int numUsers;
            if (mInEditMode) {
                numUsers = mAdapter.getSelectedCount();
                mReminderButton.setEnabled(numUsers > 0);
                mManageButton.setEnabled(numUsers > 0);
            }
            else {
                numUsers = mAdapter.getFilteredCount();
                mReminderButton.setEnabled(true);
            }

            // The label depends on which of the two counts from getInviteRemindCounts are
            // positive. Example: edit mode, 3 selected, counts {2, 0} gives the invite_count text
            // with 3. With both counts 0 the label carries no number.
            mReminderButton.setText(inviteRemindCounts[0] > 0 && inviteRemindCounts[1] > 0 ?
                    getString(R.string.invite_remind_count, numUsers) :
                    inviteRemindCounts[0] > 0 ?
                            getString(R.string.invite_count, numUsers) :
                            inviteRemindCounts[1] > 0 ?
                                    getString(R.string.remind_count, numUsers) :
                                    getString(R.string.invite_remind));
        }
    }

    private void setupListDecorators() {
        //List dividers
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // Dividers use margins of 65dp, converted to pixels, and 0.
        decoration.setMargins((int) Device.convertDpToPixel(65),0);
        mRecyclerView.addItemDecoration(decoration);

        //List headers
        mHeaderDecorator = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(mHeaderDecorator);

        //reset headers when the data set changes
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mHeaderDecorator.invalidateHeaders();
            }
        });
    }

    private void hitEventInvitesApi() {
        // Without an event id no request is made, so receiveEventInvitations and populateRsvpList
        // are never reached.
        if(!TextUtils.isEmpty(mEventId) ) {
            EventInvitationsApiParams params = new EventInvitationsApiParams();
            ApiEndPointManager<EventInvitationsApiParams> manager = new ApiEndPointManager<EventInvitationsApiParams>();
            params.event_id = mEventId;
            if(mV1Team!=null) {
                params.team_id = String.valueOf(mV1Team.id);
            }
            // The date is sent as yyyy-MM-dd only, with no time part.
            params.date = mEventDate.toString("yyyy-MM-dd");
            params.setSportsVersionV1();
            manager.get(params);
        }
    }

    private void hitRosterPlayersApi(){
        if(mV1Team!=null) {
            RosterPlayersApiParams params = new RosterPlayersApiParams();
            ApiEndPointManager<RosterPlayersApiParams> manager = new ApiEndPointManager<RosterPlayersApiParams>();
            params.season_id = mSeasonId;
            params.team_id = String.valueOf(mV1Team.id);
            params.setSportsVersionV1();
            params.useCollectionModel();

            // Only the roster request raises the refreshing state. populateRsvpList clears it once
            // both responses are in, receiveError when a request fails.
            setRefreshingStateChanged(true);
            mRefreshingData = true;

            // A non-null result is handled at once, exactly as a bus delivery would be. On null,
            // the chain continues only when receiveRosterPlayers is called with a response.
            RosterPlayerCollection response = (RosterPlayerCollection) manager.getIfStale(params, ROSTER_PLAYER_STALENESS);
            if(response != null){
                receiveRosterPlayers(response);
            }
        }
    }

    private void populateRsvpList(){
        // The list is emptied and the refresh indicator stopped even if one of the two responses
        // is still missing. The rebuild below runs only when both are set.
        mAdapter.clearItems();
        setRefreshingStateChanged(false);
        if(mInvites != null && mRosterPlayers != null) {
            for(EventInvitation invite : mInvites.result) {
                if(invite != null) {
                    // Set RSVP status to pending if status is null
                    if (invite.event_rsvp == null) {
                        invite.event_rsvp = new Rsvp(4);
                    }

                    TeamRsvpItem item = new TeamRsvpItem(invite);

                    // Attaches the roster details of the player with the same persona id. If
                    // several players match, the last one wins.
                    for(RosterPlayer player : mRosterPlayers.result){
                        if(invite.persona.id == player.persona_id){
                            item.setRosterInfo(player);
                        }
                    }

                    mAdapter.addItemWithoutRefresh(item);
                }
            }

            // Second pass: each roster player with no invitation gets a locally built invitation
            // under a negative-counting local id. That way every roster member shows up in the
            // list. Invitations with a null persona never count as a match.
            for(RosterPlayer player : mRosterPlayers.result){
                boolean found = false;
                for(EventInvitation invite : mInvites.result){
                    if(invite.persona != null) {
                        if (invite.persona.id == player.persona_id) {
                            found = true;
                            break;
                        }
                    }
                }
                if(!found){
                    final EventInvitation eventInvitation = new EventInvitation();
                    eventInvitation.id = getNewLocalId();
                    eventInvitation.event_rsvp = new Rsvp();
                    eventInvitation.persona = new EventUser();
                    eventInvitation.persona.id = player.persona_id;
                    eventInvitation.persona.first_name = player.first_name;
                    eventInvitation.persona.last_name = player.last_name;
                    TeamRsvpItem item = new TeamRsvpItem(eventInvitation);
                    item.setRosterInfo(player);
                    mAdapter.addItemWithoutRefresh(item);
                }
            }


            // Each filter button shows how many items the adapter holds for its status.
            for(Integer rsvpStatus : mFilterButtons.keySet()){
                FilterButton fb = mFilterButtons.get(rsvpStatus);
                fb.setCount(Integer.toString(mAdapter.getCount(rsvpStatus)));
            }

            showEmptyListViewIfRequired();
            // A rebuilt list starts with all statuses shown, whatever filters were active before.
            resetFilterButtons();
            setButtonStates();
            // The return value is not needed here. The call stores the entry total on the first
            // load that has profiles and items, for onBackPressed to compare against.
            getMyRsvpTotal();
            // Cleared only here and in receiveError. If one response never arrives, clicks stay
            // blocked.
            mRefreshingData = false;
            mEmptyListView.setText(R.string.no_roster_members);
        }
    }

    private void showEmptyListViewIfRequired() {
        mEmptyListView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Pre-decrement: the first call returns 2147483646, the next 2147483645.
     */
    private int getNewLocalId(){
        return --mLocalInviteId;
    }

    /**
     * Sums up the rsvp statuses of the current user's profiles in this list.
     * The first total computed is remembered so that onBackPressed can tell whether it changed.
     *
     * @return the total, or ENTERED_MY_RSVP_TOTAL when there are no profiles or items
     */
    private int getMyRsvpTotal() {
        UserProfileCollection profiles = LoginManager.getInstance().getUserProfiles(USER_PROFILE_STALENESS);
        if(profiles == null || mAdapter.getItemCount() == 0) return ENTERED_MY_RSVP_TOTAL;

        // Starts from 0, so for two matched items with statuses 1 and 3 the result is 4, and a
        // total of not-sent items is recorded too. Only the comparison in onBackPressed uses it.
        int totalRsvp = 0;
        for(UserProfile profile : profiles.result){
            for(TeamRsvpItem rsvpItem : mAdapter.getItems()){
                // A profile matching several items adds each item's status. Not-sent items add 0.
                if(profile.id == rsvpItem.persona.id){
                    totalRsvp = totalRsvp + rsvpItem.rsvpStatus;
                }
            }
        }

        // A -1 return leaves the sentinel in place, so a later call with data can still record the
        // entry total.
        if(mMyRsvpStatusTotalOnEntry == ENTERED_MY_RSVP_TOTAL){
            mMyRsvpStatusTotalOnEntry = totalRsvp;
        }
        return totalRsvp;
    }

    @Override
    public void onClick(View v) {
        // Every click, filter and action alike, is dropped while a refresh is in progress.
        if(!mRefreshingData) {
            int id = v.getId();
            boolean filterState = false;
            if(v instanceof FilterButton){
                filterState = ((FilterButton)v).isActive();
                // On the first filter tap after a reset, all five statuses are switched off, so
                // the tapped status ends up applied alone on an empty filter set. Later taps then
                // add or remove single statuses.
                if(mResetFilters){
                    setAllFilterState(false);
                    mResetFilters = false;
                }
            }
            switch (id){
                case R.id.fb_yes:
                    mAdapter.filterItem(1, filterState);
                    applyFilterStates();
                    GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_YES);
                    break;
                case R.id.fb_no:
                    mAdapter.filterItem(2, filterState);
                    applyFilterStates();
                    GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_NO);
                    break;
                case R.id.fb_maybe:
                    mAdapter.filterItem(3, filterState);
                    applyFilterStates();
                    GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_MAYBE);
                    break;
                case R.id.fb_pending:
                    mAdapter.filterItem(4, filterState);
                    applyFilterStates();
                    GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_PENDING);
                    break;
                case R.id.fb_not_sent:
                    mAdapter.filterItem(0, filterState);
                    applyFilterStates();
                    GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_NOT_SENT);
                    break;
                case R.id.btn_select_all:
                    // Uses mSelectedAll as last computed by setButtonStates, so the button acts as
                    // a toggle.
                    if (mSelectedAll) {
                        mAdapter.clearSelected();
                    } else {
                        mAdapter.selectAllFilteredItems();
                    }
                    break;
                case R.id.btn_manage:
                    // The array is sized by the selected count. It is filled with the values
                    // stored in the adapter's selection array, and it is empty when nothing is
                    // selected, in which case nothing is launched.
                    int[] invitationIds = new int[mAdapter.getSelectedCount()];
                    if(invitationIds.length > 0) {
                        SparseIntArray selectedIds = mAdapter.getSelectedArray();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            invitationIds[i] = selectedIds.get(selectedIds.keyAt(i));
                        }
                        launchRsvpDetailActivity(invitationIds, RsvpDetailActivity.MODE_MULTI_EDIT);
                    }
                    break;
                case R.id.btn_reminder:
                    handleInviteRemindAction();
                    break;
                case R.id.btn_action_bar:
                    // The flag is flipped first, because setButtonStates reads it before the
                    // adapter switches modes.
                    mInEditMode = !mInEditMode;
                    setButtonStates();
                    mAdapter.setEditMode(mInEditMode);
                    break;
            }
        }
    }

    private void applyFilterStates(){
        // If all five buttons or none are active, the filters go back to showing everything.
        // Example: turning off the last active button leaves 0 active, so the list resets to all
        // statuses. Either way the filter is rerun.
        int numActiveFilters = 0;
        for(Integer rsvpStatus : mFilterButtons.keySet()){
            FilterButton button = mFilterButtons.get(rsvpStatus);
            if(button.isActive()) {
                numActiveFilters++;
            }
        }
        if(numActiveFilters == NUM_RSVP_STATUS || numActiveFilters == 0) {
            //all or none active: show everything
            resetFilterButtons();
        }
        filterResults();
    }

    private void handleInviteRemindAction(){
        GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_SEND_REMINDER);

        // Split the chosen users into not yet invited and already invited
        ArrayList<Integer> openRsvpUserIds = new ArrayList<Integer>();
        ArrayList<Integer> bulkInviteRsvpList = new ArrayList<Integer>();
        // The action applies to the selection in edit mode, or to every visible item otherwise.
        // Keys are read as adapter positions.
        SparseIntArray invitationIds;
        if(mInEditMode){
            invitationIds = mAdapter.getSelectedArray();
        }
        else{
            invitationIds = mAdapter.getFilteredArray();
        }
        for(int i=0; i < invitationIds.size(); i++){
            TeamRsvpItem item = mAdapter.getItem(invitationIds.keyAt(i));
            // Only members with status 0 go into the invite list.
            if(item.rsvpStatus == 0){  // invitation not sent yet
                openRsvpUserIds.add(item.persona.id);
            }
            else{
                bulkInviteRsvpList.add(item.persona.id);
            }
        }

        showProgressDialog(R.string.sending);

        sendInvites(openRsvpUserIds);
        // Only invites are sent; reminders are not
        mSendingReminders = false;
        // When there was nothing to invite, sendInvites left mSendingInvites false, so the dialog
        // closes and edit mode ends right away. Otherwise the batch response or an error closes
        // it.
        if(!mSendingInvites && !mSendingReminders){
            hideProgressDialog();
            resetEditMode();
        }
    }

    final void sendInvites(ArrayList<Integer> openRsvpUserIds){
        // Cleared first, so an empty list leaves it false and no request is posted.
        mSendingInvites = false;
        if(openRsvpUserIds.size() > 0) {
            mSendingInvites = true;
            EventInvitationsBatchApiParams params = new EventInvitationsBatchApiParams.EventInvitationsBatchParamsBuilder()
                    .setPersonaIds(openRsvpUserIds)
                    .setEventId(Integer.parseInt(mEventId))
                    .setTeamId(mV1Team.id)
                    .setUserId(Api.getInstance().getUserId())
                    .build();

            params.setSportsVersionV1();

            ApiEndPointManager<EventInvitationsBatchApiParams> manager = new ApiEndPointManager<EventInvitationsBatchApiParams>();
            manager.post(params);
        }
    }

    /**
     * Turns every button off but shows all five statuses. It also rearms mResetFilters, so the
     * next filter tap starts from an empty filter set.
     */
    private void resetFilterButtons() {
        mResetFilters = true;
        for(Integer rsvpStatus : mFilterButtons.keySet()){
            FilterButton button = mFilterButtons.get(rsvpStatus);
            button.setActive(false);
        }
        setAllFilterState(true);
    }

    private void resetAll() {
        // Order: leave edit mode, rerun the filter on the current items, start the roster then
        // invitations reload, and show the loading text. populateRsvpList later replaces that text
        // with no_roster_members.
        resetEditMode();
        filterResults();
        hitRosterPlayersApi();
        mEmptyListView.setText(R.string.loading);
    }

    private void resetEditMode() {
        mInEditMode = false;
        // Guards against an adapter that was never created, as when onCreate finished early.
        if (mAdapter != null) {
            mAdapter.setEditMode(false);
            mAdapter.clearSelected();
        }
    }

    private void setAllFilterState(boolean state) {
        mAdapter.filterItem(1, state);
        mAdapter.filterItem(2, state);
        mAdapter.filterItem(3, state);
        mAdapter.filterItem(4, state);
        mAdapter.filterItem(0, state);
    }

    private void filterResults() {
        // Android's Filter runs the filtering off the main thread, then calls onFilterComplete on
        // this listener. The empty constraint leaves the adapter's status flags to decide what is
        // shown.
        mAdapter.getFilter().filter("", this);
    }

    @Override
    protected void requestDataRefresh() {
        resetAll();
    }

    @Override
    public void onFilterComplete(int count) {
        setButtonStates();
        showEmptyListViewIfRequired();
    }

    @Override
    public void onItemEditStateChanged(int position, boolean isSelected) {
        setButtonStates();
    }

    @Subscribe
    public void receiveEventInvitations(EventInvitationCollection response){
        // Always rebuilds, but populateRsvpList does nothing beyond clearing until the roster is
        // also set.
        mInvites = response;
        populateRsvpList();
    }

    @Subscribe
    public void receiveRosterPlayers(RosterPlayerCollection response){
        // Requesting invitations only after the roster arrives fixes the order of the two loads.
        mRosterPlayers = response;
        hitEventInvitesApi();
    }

    @Subscribe
    public void receiveBatchInviteResponse(EventInvitationBatchResponse response){
        // The dialog is kept open if reminders are still being sent. Either way the confirmation
        // shows and the list reloads, so the new invitations appear.
        if(!mSendingReminders) {
            hideProgressDialog();
        }
        sFeedbackDisplay.showConfirm(R.string.sent_invites, this);
        resetAll();
    }

    @Subscribe
    public void receiveError(ResponseError error){
        // The log line is written only when the error says which response it expected.
        if(error != null && error.getExpectedResponseClass() != null) {
            SNLog.w(this, "error calling api: " + error.getErrorMessageClass().getErrorMessage());
        }

        // Every error closes the dialog and ends the refreshing state, which unblocks clicks.
        hideProgressDialog();
        setRefreshingStateChanged(false);
        mRefreshingData = false;
        // The error message is shown for errors of unknown type and for failures of the two list
        // loads. A failed batch invite only closes the dialog.
        if (error == null || error.getExpectedResponseClass() == null
            || error.getExpectedResponseClass() == RosterPlayerCollection.class
            || error.getExpectedResponseClass() == EventInvitationCollection.class) {
            sFeedbackDisplay.showError(R.string.error_team_rsvp, this);
        }
    }


}
