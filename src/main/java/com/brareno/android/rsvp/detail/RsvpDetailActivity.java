/*
 * Shows the rsvp details of event invitations and lets the user set and save responses for one or
 * several invitees. onCreate reads the intent extras and sets up the list and save button.
 * Depending on the mode, it either fills the list from cached invitations or asks the api for
 * invitations and roster players. The event-bus handlers store each reply in mMyInvites or
 * mRosterPlayers and render once the data they need is present. Saving posts one request per
 * changed answer and counts them in mSavingRsvpCount, and receiveEventRsvp finishes the activity
 * when the last reply arrives.
 */
package com.brareno.android.rsvp.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.EventRsvpApiParams;
import com.brareno.android.api.eventbus.apiparams.MyEventInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.Rsvp;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.api.models.v2.result.EventRsvpResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.base.BaseTeamActivity;
import com.brareno.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.android.rsvp.RecurringEventRsvpDialog;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class RsvpDetailActivity extends BaseTeamActivity {

    public static final String KEY_EVENT_INVITATION_ID = "EVENT_INVITATION_ID";
    public static final String KEY_EVENT_ID = "EVENT_ID";
    public static final String KEY_SEASON_ID = "SEASON_ID";
    public static final String KEY_EVENT_DATE = "EVENT_DATE";
    public static final String KEY_RECURRING_EVENT = "RECURRING_EVENT";
    public static final String KEY_EVENT_ALL_DAY = "ALLDAY_EVENT";
    public static final String MODE = "MODE";
    /**
     * These values match the extra strings "1" to "4" that getMode maps.
     */
    public static final int MODE_PERSONAS = 1;
    public static final int MODE_MULTI_EDIT = 2;
    public static final int MODE_SEND = 3;
    public static final int MODE_MINE = 4;
    /**
     * Passed to getIfStale in hitRosterPlayersApi as the staleness limit for the cached roster.
     */
    private static final int ROSTER_PLAYER_STALENESS = 300;

    public static final String GA_SAVE_RSVP = "Save RSVP";
    public static final String GA_NEW_NOTE = "New Note";
    public static final String GA_MODIFIED_NOTE = "Modified Note";
    public static final String GA_SCREEN_NAME = "RSVP Detail Page";

    @InjectView(R.id.rv_rsvp_detail_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tv_context_name)
    TextView mContextName;
    @InjectView(R.id.tv_event_date)
    TextView mEventDateView;
    @InjectView(R.id.tv_event_location)
    TextView mEventLocation;
    @InjectView(R.id.tv_invite_info)
    TextView mInviteInfo;
    @InjectView(R.id.btn_action_bar)
    Button mActionButton;
    private String mEventId;
    private String mSeasonId;
    DateTime mEventDate;
    LocalDate mRsvpExceptionDate;
    boolean mRecurringEvent;
    private boolean mAllDayEvent;
    private RsvpDetailAdapter mAdapter;
    /**
     * Invitation ids from the intent. In mine mode, a null or empty array makes onCreate request
     * the data from the api instead of reading the local cache.
     */
    private int[] mIds;

    /**
     * Filled by the event-bus handlers or the local cache. Both must be non-null before
     * populateRsvpListIfReady renders anything.
     */
    private EventInvitationCollection mMyInvites;
    private RosterPlayerCollection mRosterPlayers;

    private int mMode;
    /**
     * The invitations being edited. getRsvpList, populateRsvpList and receiveEventInvitations each
     * replace the whole list. In multi-edit mode, processRsvps posts the template's answer once
     * for each entry.
     */
    private ArrayList<EventInvitation> mSelected = new ArrayList<EventInvitation>();

    /**
     * Save requests posted and not yet answered. receiveEventRsvp counts down and finishes the
     * activity when this reaches zero.
     */
    private int mSavingRsvpCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsvp_detail);
        setActionBarTitle(getString(R.string.rsvp));
        ButterKnife.inject(this);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            try {
                mIds = extras.getIntArray(KEY_EVENT_INVITATION_ID);
                // A missing mode extra defaults to "1", so the activity runs in persona mode.
                mMode = getMode(extras.getString(MODE, "1"));
                mEventId = extras.getString(KEY_EVENT_ID, "");
                mSeasonId = extras.getString(KEY_SEASON_ID, "");
                // DateTime.parse throws IllegalArgumentException on the empty default, so a
                // missing date ends the activity here, before anything reads the date.
                mEventDate = DateTime.parse(extras.getString(KEY_EVENT_DATE, ""));
                // Only the string value "true" sets these flags. A missing extra, or one that is
                // not a string, leaves them false.
                mRecurringEvent = "true".equals(extras.getString(KEY_RECURRING_EVENT, ""));
                mAllDayEvent = "true".equals(extras.getString(KEY_EVENT_ALL_DAY, ""));
            } catch(IllegalArgumentException ex) {
                finish();
                return;
            }
        }

        mAdapter = new RsvpDetailAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mRsvpExceptionDate = null;
        // Saving starts disabled. rsvpEdited enables it once an item is modified, and send mode
        // enables it immediately below.
        setActionButtonEnabled(false);
        mActionButton.setVisibility(View.VISIBLE);
        setActionButtonIcon(R.drawable.ic_action_save);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecurringEvent) {
                    RecurringEventRsvpDialog.showRecurringEventRsvpDialog(RsvpDetailActivity.this, new RecurringEventRsvpDialog.RecurringEventRsvpDialogListener() {
                        @Override
                        public void onRecurringEventRsvpDialogOk(int which) {
                            // choice 0 applies the rsvp to this date only; the other choice
                            // clears a date left from an earlier save
                            mRsvpExceptionDate = null;
                            if (which == RecurringEventRsvpDialog.SINGLE_EVENT_RSVP) {
                                mRsvpExceptionDate = new LocalDate(mEventDate);
                            }
                            processRsvps();
                        }
                    });
                } else {
                    processRsvps();
                }
            }
        });

        // No default branch is needed, because getMode only returns these four modes.
        switch(mMode) {
            case MODE_PERSONAS:
                setActionBarTitle(getString(R.string.rsvp));
                getRsvpList();
                break;

            case MODE_MULTI_EDIT:
                setActionBarTitle(getString(R.string.rsvps));
                getRsvpList();
                break;

            case MODE_SEND:
                setActionBarTitle(getString(R.string.send_rsvp));
                // Send mode allows saving before any edit.
                setActionButtonEnabled(true);
                getRsvpList();
                break;

            case MODE_MINE:
                setActionBarTitle(getString(R.string.rsvp));

                // without invitation ids, hit the api for the data
                if (!(mIds != null && mIds.length > 0)) {
                    // Two requests whose replies can arrive in either order. receiveRosterPlayers
                    // renders through populateRsvpListIfReady once the invitations are stored as
                    // well.
                    hitMyEventInvitesApi();
                    hitRosterPlayersApi();
                }
                else {
                    // The reply comes back through receiveEventInvitations.
                    getMyRsvpList();

                    // with multiple invites, treat this as persona mode
                    if (mIds.length > 1) {
                        // Changing the mode changes how receiveEventInvitations treats the reply.
                        // It goes through populateRsvpListIfReady and shows every invitation in
                        // mMyInvites, instead of only those matching mIds.
                        mMode = MODE_PERSONAS;
                        // That path also waits for the roster, so request it when none is cached.
                        if (mRosterPlayers == null) {
                            hitRosterPlayersApi();
                        }
                    }
                }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onV2TeamReady() {
    }

    /**
     * Maps the mode extra to a constant. For example, "4" gives MODE_MINE, while "7" or "" falls
     * back to MODE_PERSONAS.
     */
    private int getMode(String modeExtra) {
        int mode;
        if ("1".equals(modeExtra)) {
            mode = MODE_PERSONAS;
        }
        else if ("2".equals(modeExtra)) {
            mode = MODE_MULTI_EDIT;
        }
        else if ("3".equals(modeExtra)) {
            mode = MODE_SEND;
        }
        else if ("4".equals(modeExtra)) {
            mode = MODE_MINE;
        }
        else {
            mode = MODE_PERSONAS;
        }

        return mode;
    }

    /*
        Enables the save button when any item has been modified
     */
    public void rsvpEdited() {
        // The state is recomputed from every item on each call, so the button reflects the whole
        // list, not just the latest edit.
        boolean isModified = false;
        for (RsvpDetailItem item : mAdapter.getItems()) {
            if (item.mModified) {
                isModified = true;
                break;
            }
        }
        setActionButtonEnabled(isModified);
    }

    private void hitMyEventInvitesApi() {
        // Without an event id no request is sent and no progress dialog appears.
        if (!TextUtils.isEmpty(mEventId)) {
            MyEventInvitationsApiParams params = new MyEventInvitationsApiParams();
            ApiEndPointManager manager = new ApiEndPointManager();
            params.event_id = mEventId;
            // Only the calendar day of mEventDate is sent, taken in the date's own time zone.
            params.date = mEventDate.toString("yyyy-MM-dd");
            params.setSportsVersionV1();
            // The dialog is hidden by receiveEventInvitations or receiveError.
            showProgressDialog(R.string.loading);
            manager.get(params);
        }
    }

    private void hitRosterPlayersApi() {
        // Without a team, no request is made and mRosterPlayers is left as it was.
        if (mV1Team != null) {
            RosterPlayersApiParams params = new RosterPlayersApiParams();
            params.team_id = String.valueOf(mV1Team.id);
            params.season_id = mSeasonId;
            params.setSportsVersionV1();
            params.useCollectionModel();
            ApiEndPointManager manager = new ApiEndPointManager();
            showProgressDialog(R.string.loading);
            // A non-null result is handled straight away, as if it had arrived on the bus.
            // Otherwise the roster can only arrive later through receiveRosterPlayers.
            RosterPlayerCollection rosterPlayers = (RosterPlayerCollection)manager.getIfStale(params, ROSTER_PLAYER_STALENESS);
            if (rosterPlayers != null) {
                receiveRosterPlayers(rosterPlayers);
            }
        }
    }

    /**
     * Reads invitations only from the local cache and requests nothing. If nothing is cached, or
     * nothing matches mIds, the list stays empty and the header stays unfilled.
     */
    private void getRsvpList() {
        EventInvitationsApiParams params = new EventInvitationsApiParams();
        params.event_id = mEventId;
        params.date = mEventDate.toString("yyyy-MM-dd");
        if (mV1Team != null) {
            params.team_id = String.valueOf(mV1Team.id);
        }
        params.setSportsVersionV1();
        ApiEndPointManager manager = new ApiEndPointManager();
        EventInvitationCollection invitesCollection = (EventInvitationCollection)manager.getLocal(params);
        if (invitesCollection != null) {
            mSelected = invitesCollection.getByInvitationIds(mIds);
            if (mSelected.size() == 0) {
                return;
            }
            // Loads mRosterPlayers before the switch because both the persona and multi-edit
            // branches read from it; it stays null when no roster is cached.
            getLocalRosterPlayers();
            switch (mMode) {
                case MODE_PERSONAS:
                    mAdapter.setItems(getRsvpDetailItems(mSelected, mRosterPlayers == null ? new ArrayList<RosterPlayer>() : mRosterPlayers.result));
                    populateEventInformation(mSelected.get(0));
                    break;

                case MODE_MULTI_EDIT:
                    mAdapter.addItem(getMultiEditRsvp());
                    populateEventInformation(mSelected.get(0));
                    break;

                // Send mode fills no event header. Its single template item is marked as a
                // reminder.
                case MODE_SEND:
                    RsvpDetailItem item = getMultiEditRsvp();
                    item.isRsvpReminder = true;
                    mAdapter.addItem(item);
                    break;
            }
        }
    }

    private void getMyRsvpList() {
        if (mV1Team == null) {
            // Without a team the request is never made, so the list stays empty.
            SNLog.e(this, "mV1Team is null, the team json is " + mTeamModelJson);
        }
        else {
            MyEventInvitationsApiParams params = new MyEventInvitationsApiParams();
            ApiEndPointManager manager = new ApiEndPointManager();
            params.team_id = String.valueOf(mV1Team.id);
            params.event_id = mEventId;
            params.date = mEventDate.toString("yyyy-MM-dd");
            params.setSportsVersionV1();
            // Loading the cached roster first lets the single-invitation branch of
            // receiveEventInvitations attach players without waiting for a roster request.
            getLocalRosterPlayers();
            showProgressDialog(R.string.loading);
            manager.get(params);
        }
    }

    /**
     * Fills the header from the event. A null invitation or event leaves the views unchanged.
     */
    private void populateEventInformation(EventInvitation invitation) {
        if (invitation != null && invitation.event != null) {
            mContextName.setText(invitation.event.title);
            if (mAllDayEvent) {
                // All-day events show the long date plus a label instead of a time.
                mEventDateView.setText(DateUtils.getDateFormatLong(this, mEventDate) + ", " + getString(R.string.all_day_event));
            } else {
                mEventDateView.setText(DateUtils.getDateTimeFormatLong(this, mEventDate));
            }

            if (TextUtils.isEmpty(invitation.event.location)) {
                mEventLocation.setVisibility(View.GONE);
            }
            else {
                mEventLocation.setVisibility(View.VISIBLE);
                mEventLocation.setText(invitation.event.location);
            }

            if (TextUtils.isEmpty(invitation.event.description)) {
                mInviteInfo.setVisibility(View.GONE);
            }
            else {
                mInviteInfo.setVisibility(View.VISIBLE);
                mInviteInfo.setText(invitation.event.description);
                // Long descriptions become scrollable. For example, a 150-character description
                // scrolls, while an 80-character one keeps the default behaviour.
                if (invitation.event.description.length() > 100) {
                    mInviteInfo.setMovementMethod(new ScrollingMovementMethod());
                }
            }
        }
    }

    private void populateRsvpList() {
        // Called only from populateRsvpListIfReady, which has already checked that both
        // collections are non-null. The edited set becomes every invitation returned by the api.
        mSelected = mMyInvites.result;
        mAdapter.setItems(getRsvpDetailItems(mSelected, mRosterPlayers.result));
    }

    /**
     * Builds detail items for the invitations, attaching each persona's roster player
     */
    private ArrayList<RsvpDetailItem> getRsvpDetailItems(List<EventInvitation> selectedPeople, List<RosterPlayer> players) {
        ArrayList<RsvpDetailItem> rsvpDetailList = new ArrayList<RsvpDetailItem>();

        // The result keeps the order of selectedPeople. Each invitation is matched to the first
        // player with an equal persona id. An invitation with no match still gets a detail item,
        // just without a roster player.
        for (EventInvitation item : selectedPeople) {
            RsvpDetailItem detail = new RsvpDetailItem(item);
            for (RosterPlayer player : players) {
                if(item.persona.id == player.persona_id) {
                    detail.setRosterPlayer(player);
                    break;
                }
            }
            rsvpDetailList.add(detail);
        }
        return rsvpDetailList;
    }

    private void getLocalRosterPlayers() {
        if (mV1Team != null) {
            RosterPlayersApiParams params = new RosterPlayersApiParams();
            ApiEndPointManager manager = new ApiEndPointManager();
            params.team_id = String.valueOf(mV1Team.id);
            params.season_id = mSeasonId;
            params.setSportsVersionV1();
            params.useCollectionModel();
            // Stays null when the cache holds no roster for this team and season.
            mRosterPlayers = (RosterPlayerCollection)manager.getLocal(params);
        }
    }

    /**
     * Goes through all the selected items in the rsvp list and pull out the rsvp id, response, and note to send to the server
     */
    final void processRsvps() {
        GoogleAnalyticsPlugin.sendButtonPress(GA_SAVE_RSVP);
        List<RsvpDetailItem> rsvpDetailItems = mAdapter.getItems();
        // Reset so that each save starts a fresh count of pending replies.
        mSavingRsvpCount = 0;

        // a note requires an rsvp response
        for (RsvpDetailItem item : rsvpDetailItems) {
            if (item.mModel.event_rsvp != null &&
                    !item.mModel.event_rsvp.hasResponded() &&
                    !TextUtils.isEmpty(item.mModel.event_rsvp.note)) {
                sFeedbackDisplay.showError(R.string.error_set_rsvp_response, this);
                return;
            }
        }

        // If no item is both answered and modified, nothing is posted and no dialog appears, so
        // the activity stays open.
        for(RsvpDetailItem item : rsvpDetailItems) {
            if (item.mModel.event_rsvp != null && item.mModel.event_rsvp.hasResponded() && item.mModified) {
                // The multi-edit template has no invitation of its own: its answer is posted for
                // each selected invitation.
                for (EventInvitation invitation : mMode == MODE_MULTI_EDIT ? mSelected : Collections.singletonList(item.mModel)) {
                    EventRsvpApiParams params = new EventRsvpApiParams();
                    params.setRsvpPayload(invitation.id, item.mModel.event_rsvp.response, item.mModel.event_rsvp.note, mRsvpExceptionDate);
                    new ApiEndPointManager().post(params);
                    // The saving dialog is shown only once, on the first post of this save.
                    if (mSavingRsvpCount == 0) {
                        showProgressDialog(R.string.saving);
                    }
                    mSavingRsvpCount++;

                    // The invitation has an exception for this date, so post for that date as well
                    if (mRsvpExceptionDate == null && invitation.event_rsvp != null && invitation.event_rsvp.is_exception) {
                        params = new EventRsvpApiParams();
                        params.setRsvpPayload(invitation.id, item.mModel.event_rsvp.response, item.mModel.event_rsvp.note, new LocalDate(mEventDate));
                        new ApiEndPointManager().post(params);
                        // Both posts count as pending, so such an invitation needs two replies.
                        // For example, multi-edit over three invitations, one of them with an
                        // exception, makes four posts and leaves mSavingRsvpCount at 4.
                        mSavingRsvpCount++;
                    }
                }

                // Analytics events are sent once per edited item, not once per post.
                if (item.mNoteAdded) {
                    GoogleAnalyticsPlugin.sendRsvpEvent(GA_NEW_NOTE);
                }
                if (item.mNoteModified) {
                    GoogleAnalyticsPlugin.sendRsvpEvent(GA_MODIFIED_NOTE);
                }
            }
        }
    }

    /**
     *  Multi-Edit / Send
     *  Create a proxy rsvp to set for all people, updating the name and removing an id
     *  May have chosen multiple people with multiple different rsvp states
     */
    private RsvpDetailItem getMultiEditRsvp() {
        // The copy is changed in place, so the template can never alter the selected invitation.
        // Requires mSelected to be non-empty; without a loaded mRosterPlayers the icons show the
        // default image. An invitation not yet answered has no rsvp to copy, so it gets an empty
        // one, as the adapter gives it.
        if (mSelected.get(0).event_rsvp == null) {
            mSelected.get(0).event_rsvp = new Rsvp();
        }
        EventInvitation templateEventInvitation = new EventInvitation(mSelected.get(0));
        // The label includes the number of selected people. Last name is emptied so that only this
        // label is shown as the name.
        templateEventInvitation.persona.first_name = String.format(getString(R.string.multi_rsvp_name_format), mSelected.size());
        templateEventInvitation.persona.last_name = "";
        templateEventInvitation.event_rsvp.id = 0;
        if (mMode == MODE_MULTI_EDIT) {
            templateEventInvitation.event_rsvp.setRsvpStatus(3);
        }
        RsvpDetailItem item = new RsvpDetailItem(templateEventInvitation);

        // Set the photos of the first three selected players on the item
        if (mSelected.size() > 0) {
            RosterPlayer player = mRosterPlayers == null ? null : mRosterPlayers.getByPersona(mSelected.get(0).persona.id);
            item.mUserIcon1 = (player == null || player.thumbnails == null) ? "" : player.thumbnails.medium;
        }
        if (mSelected.size() > 1) {
            RosterPlayer player = mRosterPlayers == null ? null : mRosterPlayers.getByPersona(mSelected.get(1).persona.id);
            item.mUserIcon2 = (player == null || player.thumbnails == null) ? "" : player.thumbnails.medium;
        }
        if (mSelected.size() > 2) {
            RosterPlayer player = mRosterPlayers == null ? null : mRosterPlayers.getByPersona(mSelected.get(2).persona.id);
            item.mUserIcon3 = (player == null || player.thumbnails == null) ? "" : player.thumbnails.medium;
        }

        return item;
    }

    /**
     * Called from both the invitation and roster handlers, so whichever reply arrives second
     * triggers the render.
     */
    private void populateRsvpListIfReady() {
        // Renders the rsvp list of items
        if (mMyInvites != null && mRosterPlayers != null) {
            hideProgressDialog();
            populateRsvpList();
            // An empty result list leaves the header unfilled.
            if (mMyInvites.result != null && mMyInvites.result.size() > 0) {
                populateEventInformation(mMyInvites.result.get(0));
            }
        }
    }

    // ------------------ API Handler ------------------ //

    /**
     * Handles an eventbus rsvp saved response from the api; once all pending saves
     * are back, finishes with the result
     * @param eventRsvpResponse
     */
    @Subscribe
    public void receiveEventRsvp(EventRsvpResponse eventRsvpResponse) {
        // Each save reply counts down one pending post. For example, after three posts the
        // activity finishes on the third reply.
        mSavingRsvpCount--;
        if (mSavingRsvpCount == 0) {
            hideProgressDialog();
            setSuccessMsg(R.string.save_rsvps);
            // Only the last reply received is passed back as the result.
            finishWithResult(eventRsvpResponse);
        }
    }

    /**
     * Handles eventbus communication with api - does the checking which
     * api's back we received so far and displays those accordingly
     * @param eventInvitationCollection
     */
    @Subscribe
    public void receiveEventInvitations(EventInvitationCollection eventInvitationCollection) {
        // Stored in every mode. In mine mode, a roster reply that arrives afterwards still renders
        // all of mMyInvites through populateRsvpListIfReady.
        mMyInvites = eventInvitationCollection;
        if(mMode == RsvpDetailActivity.MODE_MINE){
            // A zero-length match closes the dialog and leaves the list empty.
            mSelected = mMyInvites.getByIds(mIds);
            if (mSelected.size() == 0) {
                hideProgressDialog();
                return;
            }
            if (mRosterPlayers == null) {
                // Without a cached roster the items are built without players, so they carry no
                // player details.
                mAdapter.setItems(getRsvpDetailItems(mSelected, new ArrayList<RosterPlayer>()));
            } else {
                mAdapter.setItems(getRsvpDetailItems(mSelected, mRosterPlayers.result));
            }
            populateEventInformation(mSelected.get(0));
            hideProgressDialog();
        } else {
            populateRsvpListIfReady();
        }
    }

    /**
     * Handles eventbus communication with api - does the checking which
     * api's back we received so far and displays those accordingly
     * @param rosterPlayerCollection
     */
    @Subscribe
    public void receiveRosterPlayers(RosterPlayerCollection rosterPlayerCollection) {
        // Replaces any earlier roster. The list is rendered only once invitations are stored too.
        mRosterPlayers = rosterPlayerCollection;
        populateRsvpListIfReady();
    }

    /**
     * Handles eventbus communication with api - hides the dialog and displays
     * the matching error for the failed api
     * @param responseError
     */
    @Subscribe
    public void receiveError(ResponseError responseError) {
        // The dialog is hidden for every error before the message is chosen. Errors for other
        // response classes show no message.
        hideProgressDialog();
        if (responseError.getExpectedResponseClass() == EventInvitationCollection.class ||
                responseError.getExpectedResponseClass() == RosterPlayerCollection.class) {
            // Failed to load data the list needs
            sFeedbackDisplay.showError(R.string.error_team_rsvp, this);
        }
        // Raised when a post made by processRsvps fails.
        if (responseError.getExpectedResponseClass() == EventRsvpResponse.class) {
            sFeedbackDisplay.showError(R.string.error_saving_rsvp, this);
        }
    }

}
