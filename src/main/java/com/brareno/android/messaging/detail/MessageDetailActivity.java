/*
 * Shows one team message passed in as JSON, marks it read if needed, and offers reply, reply all,
 * forward, new message and trash. Season, team id and team name from the intent are passed through
 * to the compose screen. Trash sends a PUT that moves the message to the Trash folder and
 * registers the activity on the API bus for that request only. The screen closes when the tagged
 * answer arrives, and an error answer shows a failure message instead.
 */
package com.brareno.android.messaging.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.TeamMessagesApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;
import com.brareno.android.base.BaseActivity;
import com.brareno.android.messaging.compose.MessageComposeActivity;
import com.brareno.android.messaging.lists.MessageListFragment;
import com.brareno.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;
import com.squareup.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Screen and button names sent to Google Analytics.
     */
    public static final String GA_SCREEN_NAME = "Message Detail Page";
    public static final String GA_CREATE_MESSAGE = "Create Message";
    public static final String GA_REPLY_MESSAGE = "Reply Message";
    public static final String GA_TRASH_MESSAGE = "Trash Message";

    @InjectView(R.id.tv_sender)
    TextView mSender;

    @InjectView(R.id.tv_title)
    TextView mTitle;

    @InjectView(R.id.tv_message)
    TextView mMessage;

    @InjectView(R.id.layout_footer)
    View mFooter;

    @InjectView(R.id.view_footer_border)
    View mFooterBorder;

    @InjectView(R.id.tv_date)
    TextView mDate;

    @InjectView(R.id.btn_reply)
    GlyphishIconTextView mReply;

    @InjectView(R.id.btn_reply_all)
    GlyphishIconTextView mReplyAll;

    @InjectView(R.id.btn_forward)
    GlyphishIconTextView mForward;

    @InjectView(R.id.btn_trash)
    GlyphishIconTextView mTrash;

    /**
     * Parsed in onCreate, and every view and click path reads it.
     */
    private TeamMessage mMessageModel;
    private String mSeasonId;
    private int mTeamId;
    private String mTeamName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail);

        Bundle bundle = getIntent().getExtras();
        try {
            // Missing extras or unparsable JSON both throw here and take the error path, so past
            // this block the bundle is non-null.
            mMessageModel = Api.getGson().fromJson(bundle.getString(MessageListFragment.MESSAGE_OBJECT_KEY), TeamMessage.class);
        } catch (Exception e) {
            setSuccessMsg(R.string.error_loading_message);
            finishWithResult();
            // The return keeps the rest of setup from running without a parsed model.
            return;
        }

        if (bundle != null) {
            mSeasonId = (String) bundle.get("season_id");
            mTeamId = bundle.getInt("team_id");
            mTeamName = (String) bundle.get("team_name");
        }

        setActionBarTitle(getString(R.string.message_from, mMessageModel.from_user));

        //this has to happen after setContentView, etc.
        ButterKnife.inject(this);

        // mail_folder_name must be non-null here, and a message already in Trash shows no footer
        // actions.
        mFooter.setVisibility(mMessageModel.mail_folder_name.equals("Trash") ? View.GONE : View.VISIBLE);
        mFooterBorder.setVisibility(mMessageModel.mail_folder_name.equals("Trash") ? View.GONE : View.VISIBLE);

        // Only the reply button is hidden for a sent message; reply all and forward stay visible.
        mReply.setVisibility(!mMessageModel.mail_folder_name.equals("Sent") ? View.VISIBLE : View.GONE);

        // The action-bar button's clicks are routed to onClick.
        mActionButton.setOnClickListener(this);
        mActionButton.setVisibility(View.VISIBLE);
        setActionButtonIcon(R.drawable.ic_action_new);

        // Each action button gets an icon, a label and the primary color, and routes its clicks to
        // onClick by view id.
        mReply.setIconAndText(IconString.REPLY, R.string.reply, getPrimaryColor());
        mReply.setOnClickListener(this);
        mReplyAll.setIconAndText(IconString.REPLY_ALL, R.string.reply_all, getPrimaryColor());
        mReplyAll.setOnClickListener(this);
        mForward.setIconAndText(IconString.FORWARD, R.string.forward, getPrimaryColor());
        mForward.setOnClickListener(this);
        mTrash.setIconAndText(IconString.TRASH, R.string.trash, getPrimaryColor());
        mTrash.setOnClickListener(this);

        // Runs after inject, since it writes to the bound views.
        populateMessage();

        // An unread message is marked read with a PUT of {"read": true}. Its answer carries no tag,
        // so the activity does not take it for the answer to its trash request.
        if (!mMessageModel.read) {
            updateMessage(mMessageModel.id, "read", true, null);
        }
    }

    /**
     * PUTs one field of a message; the answer is posted on the bus with the given tag.
     */
    public static void updateMessage(int messageId, String field, Object value, Object tag) {
        // The id is sent as a string, e.g. 42 becomes "42", and the body is a single-key object
        // such as {"mail_folder_name": "Trash"}.
        TeamMessagesApiParams params = new TeamMessagesApiParams();
        params.$id = Integer.toString(messageId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(field, value);
            params.setPayload(jsonObject);
            params.setSportsVersionV1();
            params.setTag(tag);
            new ApiEndPointManager<TeamMessagesApiParams>().put(params);
        } catch (JSONException e) {
            // A JSON error only prints a trace, so the request is not sent and no answer is posted
            // to the bus.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, so returning from the compose screen counts as another view.
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
    }

    private void populateMessage() {
        mDate.setText(DateUtils.getDateTimeFormatMedium(this, mMessageModel.sent_on));
        mSender.setText(mMessageModel.from_user);
        mTitle.setText(mMessageModel.subject);
        mMessage.setText(mMessageModel.body);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_trash:
                GoogleAnalyticsPlugin.sendButtonPress(GA_TRASH_MESSAGE);
                // Registering before the request goes out means the answer cannot arrive unseen.
                ApiBusProvider.getInstance().register(this);
                // The activity itself is the tag, which receiveTeamMessage compares by identity.
                updateMessage(mMessageModel.id, "mail_folder_name", "Trash", this);
                showProgressDialog("", getResources().getString(R.string.saving));
                break;
            case R.id.btn_reply:
            case R.id.btn_reply_all:
            case R.id.btn_forward:
            case R.id.btn_action_bar:
                Intent intent = new Intent(this, MessageComposeActivity.class);
                intent.putExtra("season_id", mSeasonId);
                intent.putExtra("team_id", mTeamId);
                intent.putExtra("team_name", mTeamName);
                // Reply, reply all and forward all prefill the sender personas and the reply
                // subject, while the action-bar button sends only the team context.
                if (v.getId() != R.id.btn_action_bar) {
                    intent.putExtra("recipient_persona", mMessageModel.getSenderPersonaIds());
                    intent.putExtra("subject", mMessageModel.getReplySubject());
                } else {
                    GoogleAnalyticsPlugin.sendButtonPress(GA_CREATE_MESSAGE);
                }
                // Only the plain reply button logs a reply event.
                if (R.id.btn_reply == v.getId()) {
                    GoogleAnalyticsPlugin.sendButtonPress(GA_REPLY_MESSAGE);
                }
                // Opened for a result with the shared base request code.
                startActivityForResult(intent, BASE_ACTIVITY_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }

    /**
     * The answer to this screen's trash request counts as a successful trash and closes the
     * screen.
     */
    @Subscribe
    public void receiveTeamMessage(TeamMessagesResponse response) {
        // Message answers with another tag, including the untagged read update, are ignored and
        // leave the subscription in place.
        if (response.getTag() != this) return;
        ApiBusProvider.getInstance().unregister(this);

        hideProgressDialog();
        setSuccessMsg(R.string.message_moved_to_trash);

        finishWithResult();
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        // There is no tag check here. Any ResponseError that arrives while the activity is
        // registered, which happens only after a trash click, is treated as the trash failing, and
        // the subscription ends.
        ApiBusProvider.getInstance().unregister(this);

        hideProgressDialog();
        sFeedbackDisplay.showError(R.string.error_saving_trash, this);
    }
}
