package com.brareno.android.messaging.lists;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.brareno.android.api.models.v2.result.TeamMessagesCollection;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;
import com.brareno.android.base.BaseFragment;
import com.brareno.android.messaging.detail.MessageDetailActivity;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;
import com.squareup.eventbus.Subscribe;

public class MessageListFragment extends BaseFragment implements View.OnClickListener,
                                                                 BaseFragment.OnBottomOfListListener,
                                                                 BaseAdapter.EditListener {
    public final static String MESSAGE_OBJECT_KEY = "MESSAGE_OBJECT_KEY";
    private static final String ARG_FOLDER_NAME = "folderName";
    private static final String ARG_TEAM_ID = "teamId";
    @InjectView(R.id.rv_message_list)       RecyclerView mRecyclerView;
    @InjectView(R.id.btn_edit_done)         Button mEditDone;
    @InjectView(R.id.btn_trash)             GlyphishIconTextView mTrash;
    @InjectView(R.id.btn_mark_read)         GlyphishIconTextView mMarkRead;
    @InjectView(R.id.tv_empty)              TextView mEmptyList;

    boolean mInEditMode = false;
    MessageAdapter mAdapter;
    private String mFolderName;
    private int mTeamId;
    private boolean mRefreshingList = false;
    private TeamMessagesApiParams mApiParams;
    private TeamMessagesApiParams mSentParams;
    private LinearLayoutManager mLayoutManager;
    private int mPendingUpdates = 0;
    private int mUpdateError;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param folderName the folder we want to display
     * @param teamId the team whose messages are listed
     *
     * @return A new instance of fragment MessageListFragment.
     */
    public static MessageListFragment newInstance(String folderName, int teamId) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER_NAME, folderName);
        args.putInt(ARG_TEAM_ID, teamId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Required method for all fragments
     */
    public MessageListFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the folder name stays null and the team id 0; receiveTeamMessages then
        // never matches a folder.
        if (getArguments() != null) {
            mFolderName = getArguments().getString(ARG_FOLDER_NAME);
            mTeamId = getArguments().getInt(ARG_TEAM_ID);
        }

        mApiParams = new TeamMessagesApiParams();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on start and unregistering on stop means responses delivered while stopped
        // never reach this fragment; onStart reloads the list from page one instead.
        ApiBusProvider.getInstance().register(this);
        // Answers that came while stopped were missed; this load shows their result.
        mPendingUpdates = 0;
        mApiParams.resetPage();
        getMessageList();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApiBusProvider.getInstance().unregister(this);
    }

    /**
     * Inflate the fragment_message_list xml file and inject the views. Set the adapter to be used by
     * the recycler view and pass this class as a callback for scroll and edit mode events.
     *
     * @param inflater The layout inflater used to inflate the view
     * @param container  The container that contains this fragment
     * @param savedInstanceState The saved state of the fragment, if any
     * @return The view to be displayed
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        ButterKnife.inject(this, rootView);

        mAdapter = new MessageAdapter(mActivity);
        mLayoutManager = new LinearLayoutManager(mActivity);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity,
                                                LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        mMarkRead.setIconAndText(IconString.REPLY, R.string.mark_as_read, mActivity.getPrimaryColor());
        mMarkRead.setOnClickListener(this);

        mTrash.setIconAndText(IconString.TRASH, R.string.trash, mActivity.getPrimaryColor());
        mTrash.setOnClickListener(this);

        mEditDone.setOnClickListener(this);

        setButtonStates();
        setupSwipeRefresh(rootView);
        mRecyclerView.setOnScrollListener(mSwipeRefreshScrollListener);
        // The base class calls this listener when the list is scrolled to the bottom, which drives
        // paging.
        mBottomOfListListener = this;
        setupListClickListener();
        mAdapter.setEditListener(this);

        return rootView;
    }

    /**
     * Listen for taps in the list of messages.
     * If the fragment is in edit mode, mark the item in the list as selected otherwise view the
     * corresponding message.
     */
    private void setupListClickListener() {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity,
            new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if(mInEditMode) {
                        mAdapter.setSelected(position);
                    } else {
                        TeamMessage message = mAdapter.getItem(position);
                        if (message != null) {
                            Intent intent = new Intent(mActivity, MessageDetailActivity.class);
                            // The message is passed to the detail screen as JSON
                            intent.putExtra(MESSAGE_OBJECT_KEY,
                                    Api.getGson().toJson(message));
                            // This cast assumes the fragment is hosted by MessageListActivity; any
                            // other host throws ClassCastException on tap.
                            MessageListActivity messageListActivity = (MessageListActivity) mActivity;
                            startActivity(messageListActivity.bundleContext(intent));
                            mActivity.overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                        }
                    }
                }
            }
        ));
    }

    /**
     * Create the messages request and post it to the api. If data was returned right away for
     * the first page then clear the items in the adapter and call populateMessages to populate
     * the list. Then show the refreshing state and the loading text.
     */
    private void getMessageList() {
        mRefreshingList = true;

        // The page counter survives between calls; onStart and requestDataRefresh reset it.
        mApiParams.team_id = Integer.toString(mTeamId);
        mApiParams.mail_folder_name = mFolderName;

        mApiParams.useCollectionModel();
        mApiParams.setSportsVersionV1();
        // The params object is its own tag so receiveTeamMessages can tell which folder and page a
        // bus response belongs to, and whether it answers the last request.
        mApiParams.setTag(mApiParams);
        TeamMessagesCollection messagesResponse =
                (TeamMessagesCollection) new ApiEndPointManager<TeamMessagesApiParams>().get(mApiParams);
        // A synchronous result is only applied for the first page; later pages arrive through
        // receiveTeamMessages and are appended there.
        if(messagesResponse != null && mApiParams.isFirstPage()) {
            mAdapter.clearItems();
            populateMessages(messagesResponse);
        }
        // This runs even when data came back right away, so the refreshing state stays on until a
        // bus response or error clears it.
        setRefreshingStateChanged(true);
        mEmptyList.setText(R.string.loading);
        // The next request goes out on a params object of its own, so the one sent keeps the page
        // it asked for and its answer can be told from the answers to older requests.
        mSentParams = mApiParams;
        mApiParams = new TeamMessagesApiParams();
        mApiParams.page = mSentParams.page;
    }

    /**
     * Add the list of messages to the adapter. If there are no items then set the empty list text
     * field to the no messages string and display it to the user.
     *
     * @param teamMessagesCollection the collection of team message to be displayed
     */
    private void populateMessages(TeamMessagesCollection teamMessagesCollection) {
        // The empty text is switched to "no messages" here, but it is visible only when the
        // adapter holds no items after the add.
        mAdapter.addItems(teamMessagesCollection.result, true);
        mEmptyList.setText(R.string.no_messages);
        mEmptyList.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        enableDisableSwipeRefresh(mLayoutManager);
    }


    /**
     * If the response received is a team messages collection then check to
     * make sure that the mail_folder_name received matches the folder for the given fragment
     * since message collections for other folders could be received simultaneous due to async
     * tasks. If the folders match and the response answers the last request then populate the
     * list, set refreshing state to false and count the page as loaded. Allow further page
     * requests only if the response reports more data.
     *
     * @param messagesResponse The collection of messages received
     */
    @Subscribe
    public void receiveTeamMessages (TeamMessagesCollection messagesResponse) {
        // Responses arrive on a shared bus, so collections for other folders, or with other tags,
        // are ignored rather than shown here, as is the answer to any request but the last one.
        if(messagesResponse.getTag() instanceof TeamMessagesApiParams) {
            TeamMessagesApiParams params = (TeamMessagesApiParams)messagesResponse.getTag();
            if (params.mail_folder_name.equals(mFolderName) && params == mSentParams) {
                // Page one replaces the list; any later page is appended to what is already shown.
                if(params.isFirstPage()) mAdapter.clearItems();
                populateMessages(messagesResponse);
                setRefreshingStateChanged(false);
                // The counter moves on only once a page is in, so a failed page is asked for again.
                mApiParams.nextPage();
                // The lock is released only when more data exists, so after the last page
                // scrolling to the bottom stops requesting pages.
                if(messagesResponse.hasMoreData()) mRefreshingList = false;
            }
        }
    }

    /**
     * Stop refreshing and show the error message to the user.
     *
     * @param responseError The error received from the api
     */
    @Subscribe
    public void receiveError (ResponseError responseError) {
        // A failed mark read or trash is shown only by the fragment that sent it; the list is not
        // being loaded.
        if (responseError.getExpectedResponseClass() == TeamMessagesResponse.class) {
            if (mPendingUpdates > 0) {
                FeedbackDisplay.getInstance(mActivity).showError(mUpdateError, mActivity);
                messageUpdated();
            }
            return;
        }
        // Clearing the lock lets the next scroll to the bottom ask again for the page that failed.
        mRefreshingList = false;
        setRefreshingStateChanged(false);
        FeedbackDisplay.getInstance(mActivity).showError(R.string.error_pulling_message, mActivity);
    }

    /**
     * Set the state of the "action buttons" based on the edit mode and on how many
     * items in the list are currently selected.
     *
     */
    private void setButtonStates() {
        mEditDone.setText(mInEditMode ? R.string.done : R.string.edit);
        mMarkRead.setVisibility(mInEditMode ? View.VISIBLE : View.GONE);
        mTrash.setVisibility(mInEditMode ? View.VISIBLE : View.GONE);
        // Enabled state is only updated in edit mode; outside it both buttons are hidden anyway.
        if(mInEditMode) {
            mMarkRead.setEnabled(mAdapter.getSelectedCount() > 0);
            mTrash.setEnabled(mAdapter.getSelectedCount() > 0);
        }
    }

    /**
     *  Handle the action buttons
     *
     * @param view the btn_edit_done, btn_mark_read or btn_trash button that was clicked
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_mark_read:
            case R.id.btn_trash:
                updateSelectedMessages(view.getId() == R.id.btn_trash);
                // Then edit mode ends as it does with Done.
            case R.id.btn_edit_done:
                // Leaving edit mode is also handled by the adapter through setEditMode, and the
                // button labels follow the new state.
                mInEditMode = !mInEditMode;
                mAdapter.setEditMode(mInEditMode);
                setButtonStates();
                break;
        }
    }

    /**
     * Sends the detail screen's request for each selected message: the move to "Trash", or
     * {"read": true}. The list is reloaded once every answer is in, so no reload races the PUTs.
     *
     * @param trash whether the selected messages go to the trash
     */
    private void updateSelectedMessages(boolean trash) {
        SparseIntArray selected = mAdapter.getSelectedArray();
        mUpdateError = trash ? R.string.error_saving_trash : R.string.error_saving_read;
        for (int i = 0; i < selected.size(); i++) {
            mPendingUpdates++;
            int messageId = mAdapter.getItem(selected.keyAt(i)).id;
            if (trash) MessageDetailActivity.updateMessage(messageId, "mail_folder_name", "Trash", this);
            else MessageDetailActivity.updateMessage(messageId, "read", true, this);
        }
    }

    /**
     * Counts an answer to one of this fragment's mark read or trash requests.
     */
    @Subscribe
    public void receiveTeamMessage(TeamMessagesResponse response) {
        if (response.getTag() == this && mPendingUpdates > 0) messageUpdated();
    }

    private void messageUpdated() {
        if (--mPendingUpdates == 0) requestDataRefresh();
    }

    /**
     * Listener to update button states
     *
     * @param position the item whose edit state changed
     * @param isSelected whether the item was selected
     */
    @Override
    public void onItemEditStateChanged(int position, boolean isSelected) {
        setButtonStates();
    }

    @Override
    protected void requestDataRefresh() {
        // Resetting the page and clearing the lock makes the request a first-page load that
        // replaces the list.
        mApiParams.resetPage();
        mRefreshingList = false;
        getMessageList();
    }

    /**
     * Callback to get new messages once the list has been scrolled to the bottom
     */
    @Override
    public void onAtBottomOfList() {
        // Skipped while a request is in flight or after the last page; the page counter already
        // names the next page, as receiveTeamMessages moved it on.
        if (!mRefreshingList) {
            getMessageList();
        }
    }

}
