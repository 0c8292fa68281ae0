/*
 * Keeps the chosen recipients as a set of persona ids that roster taps and reply extras fill, and
 * shows their names once a roster is known. onStart registers on the API bus and asks
 * ApiEndPointManager for the roster; a roster returned at once is shown straight away, and one
 * posted on the bus reaches receiveRoster. Typing in the To field filters the adapter's list. Send
 * checks the input, posts one TeamMessagesApiParams and shows a progress dialog.
 * receiveTeamMessage or receiveError then closes that send, matching it by tag identity or by
 * response class.
 */
package com.brareno.android.messaging.compose;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.apiparams.TeamMessagesApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;
import com.brareno.android.base.BaseActivity;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;

import com.squareup.eventbus.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes a message to members of the team's roster and sends it. Started by MessageDetailActivity
 * with "season_id", "team_id" (int) and "team_name", and for a reply with "recipient_persona"
 * (int[]) and "subject". Tapping a roster row adds or removes that member; the first row, the team
 * list, adds the whole roster.
 */
public class MessageComposeActivity extends BaseActivity implements View.OnClickListener {

    Drawable mRosterIcon;
    Drawable mDefaultUser;

    /**
     * Kept as the string the extras carry and passed to the roster params as is, while mTeamId is
     * converted with String.valueOf there.
     */
    private String mSeasonId;
    private int mTeamId;
    private String mTeamName;
    /**
     * A set, so a persona is never sent twice; insertion order fixes the order of the shown names
     * and of the sent persona_ids.
     */
    private final Set<Integer> mRecipients = new LinkedHashSet<>();
    /**
     * Null until a roster arrives; until then, taps are ignored and no names are shown.
     */
    private RosterPlayerCollection mRoster;
    /**
     * The send in flight, whose identity is the tag matched on answers; receiveError resets it to
     * null.
     */
    private TeamMessagesApiParams mSendParams;

    private RecipientListAdapter mAdapter;
    private TextView mRecipientNames;
    private EditText mSubject;
    private EditText mBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_compose);
        setActionBarTitle(getString(R.string.new_message));

        mRosterIcon = getResources().getDrawable(R.drawable.ic_recipient_team);
        mDefaultUser = getResources().getDrawable(R.drawable.ic_recipient_user);
        mRecipientNames = (TextView) findViewById(R.id.tv_recipients);
        mSubject = (EditText) findViewById(R.id.et_subject);
        mBody = (EditText) findViewById(R.id.et_body);
        findViewById(R.id.btn_send).setOnClickListener(this);

        // Without extras, mTeamId stays 0 and the season id and team name stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSeasonId = extras.getString("season_id");
            mTeamId = extras.getInt("team_id");
            mTeamName = extras.getString("team_name");
            // Reply recipients are added before the roster loads and get their names when
            // receiveRoster calls showRecipients.
            int[] personaIds = extras.getIntArray("recipient_persona");
            if (personaIds != null) {
                for (int personaId : personaIds) {
                    mRecipients.add(personaId);
                }
            }
            mSubject.setText(extras.getString("subject"));
        }

        mAdapter = new RecipientListAdapter(this);
        final RecyclerView recipientList = (RecyclerView) findViewById(R.id.rv_recipients);
        recipientList.setLayoutManager(new LinearLayoutManager(this));
        recipientList.setAdapter(mAdapter);
        recipientList.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position refers to the adapter's current list, which may be
                        // filtered.
                        toggleRecipient(mAdapter.getItem(position));
                    }
                }));
        ((EditText) findViewById(R.id.et_to)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before the adapter holds its unfiltered list filters nothing.
                if (mAdapter.mUnfilteredList != null) {
                    mAdapter.getFilter().filter(s.toString());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering before the request means a roster posted on the bus reaches receiveRoster;
        // each onStart requests the roster again.
        ApiBusProvider.getInstance().register(this);
        RosterPlayersApiParams params = new RosterPlayersApiParams();
        params.team_id = String.valueOf(mTeamId);
        params.season_id = mSeasonId;
        params.setSportsVersionV1();
        params.useCollectionModel();
        RosterPlayerCollection roster = (RosterPlayerCollection) new ApiEndPointManager<RosterPlayersApiParams>().get(params);
        // A non-null return is shown at once without waiting for the bus.
        if (roster != null) {
            receiveRoster(roster);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiBusProvider.getInstance().unregister(this);
    }

    /**
     * Lists the team entry, then the roster by name.
     */
    @Subscribe
    public void receiveRoster(RosterPlayerCollection roster) {
        mRoster = roster;
        mRoster.sort();
        List<RecipientListItem> items = new ArrayList<>();
        // The team entry goes first, so it is row 0 of the unfiltered list.
        items.add(new RecipientListItem(mTeamName, null, true));
        for (RosterPlayer player : mRoster.result) {
            // A player without thumbnails gets a null image URL.
            items.add(new RecipientListItem(player.first_name, player.last_name,
                    player.thumbnails == null ? null : player.thumbnails.small, player.persona_id));
        }
        mAdapter.setUnfilteredItems(items);
        mAdapter.notifyDataSetChanged();
        // Recipients chosen before the roster arrived, such as reply recipients, now get their
        // names.
        showRecipients();
    }

    private void toggleRecipient(RecipientListItem item) {
        if (item == null || mRoster == null) return;
        // The team entry only adds, so players already chosen stay in and tapping it again changes
        // nothing.
        if (item.mIsTeamList) {
            for (RosterPlayer player : mRoster.result) {
                mRecipients.add(player.persona_id);
            }
        } else if (!mRecipients.remove(item.mPersonaId)) {
            mRecipients.add(item.mPersonaId);
        }
        showRecipients();
    }

    private void showRecipients() {
        List<String> names = new ArrayList<>();
        for (int personaId : mRecipients) {
            RosterPlayer player = mRoster == null ? null : mRoster.getByPersona(personaId);
            // A persona that is not on the roster is left out of the names but is still sent.
            if (player != null) names.add(player.getFullName());
        }
        mRecipientNames.setText(TextUtils.join(", ", names));
    }

    /**
     * Sends {team_id, subject, body, persona_ids}; refuses without a recipient, subject or body.
     */
    @Override
    public void onClick(View v) {
        // Trimming makes a subject or body of only spaces count as empty.
        String subject = mSubject.getText().toString().trim();
        String body = mBody.getText().toString().trim();
        // Recipients are checked first, so with none chosen that error shows even when the subject
        // is empty too.
        if (mRecipients.isEmpty()) {
            sFeedbackDisplay.showError(R.string.no_members_to_message, this);
            return;
        }
        if (subject.isEmpty() || body.isEmpty()) {
            sFeedbackDisplay.showError(R.string.cannot_create_message, this);
            return;
        }
        mSendParams = new TeamMessagesApiParams();
        // receiveTeamMessage compares the response's tag to this object by identity.
        mSendParams.setTag(mSendParams);
        mSendParams.setSportsVersionV1();
        try {
            JSONObject payload = new JSONObject();
            payload.put("team_id", mTeamId);
            payload.put("subject", subject);
            payload.put("body", body);
            // The JSON array follows the set's insertion order.
            payload.put("persona_ids", new JSONArray(mRecipients));
            mSendParams.setPayload(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiEndPointManager<TeamMessagesApiParams>().post(mSendParams);
        // Hidden again by receiveTeamMessage or receiveError.
        showProgressDialog(R.string.saving);
    }

    @Subscribe
    public void receiveTeamMessage(TeamMessagesResponse response) {
        // Answers to other message requests carry other tags and are ignored.
        if (mSendParams == null || response.getTag() != mSendParams) return;
        hideProgressDialog();
        setSuccessMsg(R.string.message_sent);
        finishWithResult();
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        // Errors are matched by expected class, not by tag; with no send pending they are ignored.
        if (mSendParams == null || responseError.getExpectedResponseClass() != TeamMessagesResponse.class) return;
        // Clearing it also makes a late success for the same send be ignored.
        mSendParams = null;
        hideProgressDialog();
        sFeedbackDisplay.showError(R.string.error_message_send, this);
    }
}
