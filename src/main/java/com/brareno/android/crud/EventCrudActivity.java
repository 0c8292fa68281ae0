/*
 * Shows a form for creating a team event or editing an existing one, and sends it to the API as a
 * JSON payload. onCreate picks create or edit mode, fills the fields from the stored model when
 * editing, and wires up the pickers, watchers and the save button. Pressing save builds the
 * payload with populatePayload and populateRecur, then posts it or puts it. Edits that touch a
 * recurring event first ask which occurrences to change. The outcome comes back as event-bus
 * callbacks (@Subscribe). Those callbacks may send invitations next, and then close the screen
 * with a success message or show an error.
 */
package com.brareno.android.crud;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.BrareNoApplication;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.apiparams.EventApiParams;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsBatchApiParams;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsResendApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.Event;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.EventInvitationBatchResponse;
import com.brareno.android.api.models.v2.result.EventResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.views.bezelimageview.BezelImageView;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;
import com.squareup.eventbus.Subscribe;

import org.joda.time.DateTimeComparator;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens for its own save button through onClick, and for the accept or decline of the repeat
 * settings through the RepeatingEventDialog callbacks.
 */
public class EventCrudActivity extends BaseCrudActivity implements View.OnClickListener, 
        RepeatingEventDialog.ReapeatingEventDialogListener {

    /**
     * Parallel to string-array resources. The indices held in RecurringConfig point into these
     * arrays, both when a stored event is loaded and when the recur JSON is built.
     */
    private String[] mRecurTypeKeys;
    private String[] mRecurDaysKeys;
    private String[] mRecurMonthlyTypeKeys;

    /**
     * Position in the recur-type list that means every two weeks. It is read from an integer
     * resource in onCreate, and populateRecur uses it to send interval_value 2.
     */
    private static int sRepeat2WeekIndex;
    /**
     * Whether the form currently describes a repeating event. The dialog callbacks set it,
     * editEvent recomputes it from the summary text, and populateRecur reads it.
     */
    boolean mRepeatingEvent;
    
    /**
     * These two values are only ever compared for equality with mMode.
     */
    private static final int MODE_CREATE = 69;
    private static final int MODE_EDIT = 96;

    private Event mModel;
    private int mMode;
    
    protected static DateTimeFormatter sChangeDayDateFormatter = 
            DateTimeFormat.forPattern("yyyy-MM-dd");

    @InjectView(R.id.iv_cancel_repeat) ImageView mCancelRepeat;
    @InjectView(R.id.biv_team_logo) BezelImageView mTeamLogo;
    @InjectView(R.id.cb_invite_all) CheckBox mCheckBox;
    @InjectView(R.id.et_event_title) EditText mTitle;
    @InjectView(R.id.tv_team_name) TextView mTeamName;
    @InjectView(R.id.et_event_date) EditText mDateEdit;
    @InjectView(R.id.et_event_start_time) EditText mStartTimeEdit;
    @InjectView(R.id.et_event_end_time) EditText mEndTimeEdit;
    @InjectView(R.id.et_event_location) EditText mLocation;
    @InjectView(R.id.et_event_description) EditText mDescription;
    @InjectView(R.id.git_date_icon) GlyphishIconTextView mDateIcon;
    @InjectView(R.id.git_start_time_icon) GlyphishIconTextView mStartTimeIcon;
    @InjectView(R.id.git_end_time_icon) GlyphishIconTextView mEndTimeIcon;
    @InjectView(R.id.git_map_icon) GlyphishIconTextView mMapIcon;
    @InjectView(R.id.git_refresh_icon) GlyphishIconTextView mRefreshIcon;

    @InjectView(R.id.cb_all_day_event) CheckBox mAllDayEvent;
    
    @InjectView(R.id.til_event_repeating) TextInputLayout mRepeating;
    RepeatingEventDialog mRepeatingEventDialog; 

    /**
     * True when the event loaded for editing already repeats. Together with mRepeatingEvent it
     * decides whether saving asks which occurrences to change.
     */
    private boolean mPriorRepeatingEvent;
    
    /**
     * Last validity passed to the save button, so the button is updated only when validity
     * changes.
     */
    private boolean mValid;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The resource arrays are loaded and the dialog is created before prepopulateFields runs,
        // because that method reads mRecurTypeKeys and calls into mRepeatingEventDialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_crud);
        ButterKnife.inject(this);
        setActionButtonIcon(R.drawable.ic_action_save);
        mActionButton.setVisibility(View.VISIBLE);
        
        mRecurTypeKeys = getResources().getStringArray(R.array.repeating_event_types_keys);
        mRecurDaysKeys = getResources().getStringArray(R.array.days_week_keys);
        mRecurMonthlyTypeKeys = getResources().getStringArray(R.array
                .repeating_monthly_event_types_keys);
        sRepeat2WeekIndex = getResources().getInteger(R.integer.repeat_type_2week);

        mRepeatingEventDialog = new RepeatingEventDialog(this, mRepeating, this, mLocation);
        
        // When creating, the repeat control starts disabled with an explanatory message. When
        // editing, it is enabled.
        if (mActionCreate) {
            mRepeatingEventDialog.disable(R.string.error_repeat_event_launch);
        }
        
        if (mActionEdit) {
            mRepeatingEventDialog.enable();
        }
        
        if (mActionCreate) {
            setActionBarTitle(getString(R.string.new_event));
            mMode = MODE_CREATE;
        }
        
        if (mActionEdit) {
            setActionBarTitle(getString(R.string.edit_event));
            mMode = MODE_EDIT;
            // In edit mode the Event comes from the base class, and prepopulateFields copies it
            // into the form.
            mModel = getModel(Event.class);
            prepopulateFields();
        }
        
        mCancelRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only resets the summary text to the "never" string. editEvent later treats that
                // text as meaning the event no longer repeats.
                mCancelRepeat.setVisibility(View.GONE);
                mRepeating.getEditText().setText(R.string.never);
            }
        });
        
        setupDatePicker(mDateEdit, PickerEditType.START);
        setupTimePicker(mStartTimeEdit, PickerEditType.START);
        setupTimePicker(mEndTimeEdit, PickerEditType.END);
        
        mDateIcon.setIcon(IconString.CALENDAR);
        mDateIcon.setTextColor(getPrimaryColor());
        mStartTimeIcon.setIcon(IconString.TIME);
        mStartTimeIcon.setTextColor(getPrimaryColor());
        mEndTimeIcon.setIcon(IconString.TIME);
        mEndTimeIcon.setTextColor(getPrimaryColor());
        mMapIcon.setIcon(IconString.MAPLOCATION);
        mMapIcon.setTextColor(getPrimaryColor());
        mRefreshIcon.setIcon(IconString.REFRESH);
        mRefreshIcon.setTextColor(getPrimaryColor());

        if (mV1Team != null) {
            if (!TextUtils.isEmpty(mV1Team.team_logo)) {
                Glide.with(this).load(mV1Team.team_logo).placeholder(R.drawable.ic_team_default).into(mTeamLogo);
            }
            
            mTeamName.setText(mV1Team.name);
        }
        
        // Sets the button's starting state before the watchers exist, since text filled in by
        // prepopulateFields does not go through them.
        mValid = validate();
        setActionButtonEnabled(mValid);
        
        setupWatchers();
        
        mActionButton.setOnClickListener(this);

        // The invite-all checkbox shows only when creating, and only for a team the config manager
        // reports as having availability. receiveEventResponse sends invitations only when the box
        // is both visible and checked.
        if (mV1Team != null && BrareNoApplication.sConfigManager.hasAvailability(mV1Team.id) &&
                mActionCreate) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        
        // Checking the box here fires its listener, which disables both time fields and sets start
        // and end from mDate.
        if (mModel != null) {
            if (mModel.all_day_event) {
                mAllDayEvent.setChecked(true);
            }
        }

    }
    
    /**
     * Valid means the title and date are non-empty, and the start time is also non-empty unless
     * the event is all-day. The end time is never required.
     */
    final boolean validate() {
        return !TextUtils.isEmpty(mTitle.getText().toString()) &&
                !TextUtils.isEmpty(mDateEdit.getText().toString()) && 
                ((!mAllDayEvent.isChecked() && !TextUtils.isEmpty(mStartTimeEdit.getText()
                        .toString())) || mAllDayEvent.isChecked());
    }
    
    final void setActionButtonValid() {
        boolean newValidity = validate();
        if (mValid != newValidity) {
            mValid = newValidity;
            setActionButtonEnabled(mValid);
        }
    }
    
    /**
     * Copies the stored Event into the form. For a timed event, the start and end times fill both
     * the text fields and the base-class time values that populatePayload reads. For an all-day
     * event, only the date is filled.
     */
    private void prepopulateFields() {
        if (mModel != null) {
            if (!TextUtils.isEmpty(mModel.title)) {
                mTitle.setText(mModel.title);
            }
            
            if (mModel.start_date_time != null) {
                mDateEdit.setText(sDateFormatter.print(mModel.start_date_time));
                mDate = mModel.start_date_time;
                
                if (!mModel.all_day_event) {
                    mStartTimeEdit.setText(sTimeFormatter.print(mModel.start_date_time));
                    mStartTime = mModel.start_date_time;
                }
            }
            
            if (mModel.end_date_time != null) {
                if (!mModel.all_day_event) {
                    mEndTimeEdit.setText(sTimeFormatter.print(mModel.end_date_time));
                    mEndTime = mModel.end_date_time;
                }
            }
            
            if (!TextUtils.isEmpty(mModel.description)) {
                mDescription.setText(mModel.description);
            }
            
            if (!TextUtils.isEmpty(mModel.location)) {
                mLocation.setText(mModel.location);
            }


            // A recurrence counts only when recur_interval is non-empty and is not "none".
            // Otherwise the summary shows "never".
            if (   !TextUtils.isEmpty(mModel.recur_interval) 
                && !"none".equals(mModel.recur_interval) ){
                
                mPriorRepeatingEvent = true;
                mCancelRepeat.setVisibility(View.VISIBLE);
                
                RepeatingEventDialog.RecurringConfig config = new RepeatingEventDialog.RecurringConfig();
                
                for (int i=0; i<mRecurTypeKeys.length; i++) {
                    if (mRecurTypeKeys[i].equals(mModel.recur_interval)) {
                        // An interval value of 1 maps to the key's own position, and any other
                        // value maps to the next position. For example, "week" found at index 2
                        // with value 2 gives index 3. populateRecur later reads mRecurTypeKeys at
                        // that same index, so the next entry must carry the same key for the
                        // interval to survive a save.
                        if (mModel.recur_interval_value == 1) {
                            config.mRecurTypeIndex = i;
                        } else {
                            config.mRecurTypeIndex = i + 1;
                        }

                        mRepeating.getEditText().setText(mRepeatingEventDialog.getSummaryStringByIndex(config.mRecurTypeIndex));
                        break;
                    }
                }
                
                // Days are stored Sunday through Saturday at positions 0 to 6, which requires the
                // day-keys array to have at least seven entries.
                config.mDaysSelected = new boolean[mRecurDaysKeys.length];
                
                config.mDaysSelected[0] = mModel.recur_week_sunday;
                config.mDaysSelected[1] = mModel.recur_week_monday;
                config.mDaysSelected[2] = mModel.recur_week_tuesday;
                config.mDaysSelected[3] = mModel.recur_week_wednesday;
                config.mDaysSelected[4] = mModel.recur_week_thursday;
                config.mDaysSelected[5] = mModel.recur_week_friday;
                config.mDaysSelected[6] = mModel.recur_week_saturday;
                
                if (mModel.recur_end_date != null) {
                    config.mEnds = true;
                    // The stored end date has no time, so it is turned into a date-time at the
                    // start of that day for the dialog.
                    config.mEndDate = mModel.recur_end_date.toDateTimeAtStartOfDay();
                }
                
                // If recur_month_repeat_by matches none of the keys, mMonthRepeatTypeIndex keeps
                // its default.
                for (int i=0; i<mRecurMonthlyTypeKeys.length; i++) {
                    if (mRecurMonthlyTypeKeys[i].equals(mModel.recur_month_repeat_by)) {
                        config.mMonthRepeatTypeIndex = i;
                        break;
                    }
                }
                
                mRepeatingEventDialog.setStoredState(config);
            } else {
                mRepeating.getEditText().setText(getString(R.string.never));
                mPriorRepeatingEvent = false;
            }

        }
    }
    
    /**
     * Only the fields that validate() depends on are watched. The end time has no watcher because
     * it never affects validity.
     */
    private void setupWatchers() {
        mTitle.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void afterTextChanged(Editable editable) {
                setActionButtonValid();
            }
        });
        
        mDateEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void afterTextChanged(Editable editable) {
                setActionButtonValid();
            }
        });
        
        mStartTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void afterTextChanged(Editable editable) {
                setActionButtonValid();
            }
        });
        
        mAllDayEvent.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() { 
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // All-day runs from mDate to 24 hours later, and both time fields are locked.
                // Unchecking unlocks them but leaves mStartTime and mEndTime at those values until
                // the pickers change them.
                if (isChecked) {
                    mStartTime = mDate;
                    mEndTime = mDate.plusHours(24);
                    mStartTimeEdit.setEnabled(false);
                    mEndTimeEdit.setEnabled(false);
                } else {
                    mStartTimeEdit.setEnabled(true);
                    mEndTimeEdit.setEnabled(true);
                }
                
                setActionButtonValid();
            }
        });
        
    }
    
    @Override
    public void onClick(View view) {
        // Only the action-bar save button is handled. The save button is disabled again in each
        // send path, and receiveError re-enables it.
        switch (view.getId()) {
            case R.id.btn_action_bar:
                if (mMode == MODE_CREATE) {
                    createEvent();
                }
                
                if (mMode == MODE_EDIT) {
                    editEvent();
                }
                break;
        }
    }

    /**
     * Creation always posts, so no choice of occurrences is needed. The button stays disabled
     * until a response or an error arrives.
     */
    private void createEvent() {
        EventApiParams eventApiParams = new EventApiParams();
        eventApiParams.team_id = String.valueOf(mV1Team.id);
        eventApiParams.setPayload(populatePayload());
        eventApiParams.setSportsVersionV1();

        showProgressDialog(R.string.sending);
        setActionButtonEnabled(false);
        new ApiEndPointManager<>().post(eventApiParams);
    }
    
    private void editEvent() {
        
        // Compares only the time of day. For example, a start of 18:00 and an end of 17:00
        // compares greater than zero, so the end field shows an error and nothing is sent. An
        // empty end field skips this check.
        if (mEndTimeEdit.length() > 0 && DateTimeComparator.getTimeOnlyInstance().compare
                (mStartTime, mEndTime) > 0) {
            mEndTimeEdit.setError(getString(R.string.error_event_end_date));
        } 
        
        else {
            
            EventApiParams eventApiParams = new EventApiParams();
            eventApiParams.team_id = String.valueOf(mV1Team.id);
            eventApiParams.$id = String.valueOf(mModel.id);
            eventApiParams.setSportsVersionV1();
            // Repeat state is derived from the summary text. This must happen before
            // populatePayload, because populateRecur decides from mRepeatingEvent whether to send
            // a recurrence.
            mRepeatingEvent = !getString(R.string.never).equals(((mRepeating.getEditText().getText
                    ()).toString()));
            eventApiParams.setPayload(populatePayload());
            
            // When the event was already recurring before the edit, whether or not it still
            // repeats, the user picks which occurrences to update. An event that did not repeat
            // before is saved directly.
            if (mPriorRepeatingEvent && mRepeatingEvent) {
                editRepeatEventDialog(eventApiParams);
            }

            if (!mPriorRepeatingEvent && !mRepeatingEvent) {
                editRepeatEventNoDialog(eventApiParams);
            }

            if (!mPriorRepeatingEvent && mRepeatingEvent) {
                editRepeatEventNoDialog(eventApiParams);
            }

            if (mPriorRepeatingEvent && !mRepeatingEvent) {
                editRepeatEventDialog(eventApiParams);
            }
        }
    }

    private void editRepeatEventNoDialog(EventApiParams eventApiParams) {
        showProgressDialog(R.string.sending);
        setActionButtonEnabled(false);
        new ApiEndPointManager<>().put(eventApiParams);
    }

    /**
     * The dialog is titled with the medium-format date of mDate. Choosing this event only sends no
     * update_type, while the other two choices add "future" or "all" as request parameters.
     * Cancelling sends nothing and leaves the form as it is.
     */
    private void editRepeatEventDialog(final EventApiParams eventApiParams) {
        EventEditRecurringDialog.showEventEditRecurringDialog(this, DateUtils
                        .getDateFormatMedium(this, mDate),
                new EventEditRecurringDialog.EventEditRecurringListener() {
                    @Override
                    public void onOnlyThisEvent() {
                        EventCrudActivity.this.saveEvent(eventApiParams);
                    }

                    @Override
                    public void onAllFutureEvents() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("update_type", "future");
                        eventApiParams.setParameters(params);
                        EventCrudActivity.this.saveEvent(eventApiParams);
                    }

                    @Override
                    public void onAllEvents() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("update_type", "all");
                        eventApiParams.setParameters(params);
                        EventCrudActivity.this.saveEvent(eventApiParams);
                    }

                    @Override
                    public void onCancel() {
                        //intentionally blank
                    }
                });
    }

    /**
     * Same request as editRepeatEventNoDialog, but with the "saving" progress text.
     */
    final void saveEvent(EventApiParams eventApiParams) {
        showProgressDialog(R.string.saving);
        setActionButtonEnabled(false);
        new ApiEndPointManager<>().put(eventApiParams);
    }

    /**
     * Builds the request body from the current form. A JSONException is only logged, so the
     * payload returned may be partly filled.
     */
    private JSONObject populatePayload() {
        JSONObject payload = new JSONObject();
        
        try {
            payload.put("team_id", mV1Team.id);
            payload.put("title", mTitle.getText().toString());
            
            // A timed start is sent only when the box is unchecked and a start time exists.
            // Otherwise mDate is sent and all_day_event is true, even when the box is unchecked
            // but no time was picked.
            if (!mAllDayEvent.isChecked() && mStartTime != null) {
                payload.put("start_date_time", sDateTimeFormatter.print(getStartDateTime()));
                payload.put("all_day_event", false);
            } else {
                payload.put("start_date_time", sDateTimeFormatter.print(mDate));
                payload.put("all_day_event", true);
            }

            // All-day events send no end_date_time at all. Timed events send an explicit JSON null
            // when no end time exists.
            if (!mAllDayEvent.isChecked()) {
                if (mEndTime != null) {
                    payload.put("end_date_time", sDateTimeFormatter.print(getEndDateTime()));
                } else {
                    payload.put("end_date_time", JSONObject.NULL);
                }
            }

            // On create, empty fields are left out. On edit, they are always sent, so clearing the
            // description sends an empty string.
            if ((mActionCreate && (mDescription.length() > 0)) || mActionEdit) {
                payload.put("description", mDescription.getText().toString());
            }

            // When the field is empty but the model has a location URL, a fixed label is written
            // into the visible field, so that label is what gets sent as the location.
            if (mModel != null && TextUtils.isEmpty(mLocation.getText()) &&
                    !TextUtils.isEmpty(mModel.location_url)) {
                mLocation.setText(getString(R.string.event_location));
            }

            if ((mActionCreate && (mLocation.length() > 0)) || mActionEdit) {
                payload.put("location", mLocation.getText().toString());
            }

            // A non-repeating event gets an empty recur object, not a missing key.
            JSONObject jsonObj = populateRecur();
            if (jsonObj == null) {
                jsonObj = new JSONObject();
            }

            payload.put("recur", jsonObj);

        } catch (JSONException e) {
            SNLog.e(this, "Constructing event json", e);
        }
        
        return payload;
    }
    
    /**
     * Returns null unless mRepeatingEvent is set. Otherwise it builds the object from the dialog's
     * current config.
     */
    private JSONObject populateRecur() {
        JSONObject jsonObject = null;
        if (mRepeatingEvent) {
        
            try {
                RepeatingEventDialog.RecurringConfig config = mRepeatingEventDialog.getRecurConfig(); 
                jsonObject = new JSONObject();
                String interval = mRecurTypeKeys[config.mRecurTypeIndex];
                jsonObject.put("interval", interval);

                // Weekly recurrences list the key of each selected day. For example, selecting
                // positions 1 and 3 sends the day keys stored at those positions.
                if ("week".equals(interval)) {  
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < config.mDaysSelected.length; i++) {
                        if (config.mDaysSelected[i] == true) {
                            jsonArray.put(mRecurDaysKeys[i]);
                        }
                    }

                    jsonObject.put("days", jsonArray);
                } 

                // 2 is sent only for a weekly interval chosen at the every-two-weeks position.
                // Every other choice sends 1.
                if ("week".equals(interval) && config.mRecurTypeIndex == sRepeat2WeekIndex) {
                    jsonObject.put("interval_value", 2);  
                } else {
                    jsonObject.put("interval_value", 1);  
                }

                if ("month".equals(interval)) {
                    jsonObject.put("month_repeat_by", 
                            mRecurMonthlyTypeKeys[config.mMonthRepeatTypeIndex]);
                }

                // With no end date chosen, an explicit JSON null is sent.
                jsonObject.put("end_date", (config.mEndDate == null) ? JSONObject.NULL :
                        sDateFormatter.print(config.mEndDate));

            } catch (JSONException e) {
                SNLog.e(this, "Constructing event recur json", e);
            }
            
        }
        
        return jsonObject;
        
    }

    /**
     * Runs after the event is created, using the event id from the response and the roster last
     * delivered to receiveRosterPlayers. The progress dialog stays up until
     * receiveBatchInviteResponse or receiveError hides it.
     */
    private void sendInvites(EventResponse eventResponse) {
        EventInvitationsBatchApiParams eventInvitationsBatchApiParams = new
                EventInvitationsBatchApiParams.EventInvitationsBatchParamsBuilder()
                .setRosterPlayers(mRosterPlayers)
                .setEventId(eventResponse.result.id)
                .setTeamId(mV1Team.id)
                .setUserId(EventBusApi.getInstance().getUserId())
                .build();
        eventInvitationsBatchApiParams.setSportsVersionV1();
        new ApiEndPointManager<>()
                .post(eventInvitationsBatchApiParams);
    }

    /**
     * Resends invitations for the event by team and event id with a put, and shows the sending
     * progress dialog.
     */
    private void resendInvites(EventResponse eventResponse) {
        EventInvitationsResendApiParams apiParams = new EventInvitationsResendApiParams(mV1Team
                .id, eventResponse.result.id);
        apiParams.setSportsVersionV1();
        showProgressDialog(R.string.sending);
        new ApiEndPointManager<>().put(apiParams);
    }

    @Subscribe
    public void receiveRosterPlayers(RosterPlayerCollection rosterPlayerCollection) {
        mRosterPlayers = rosterPlayerCollection;
    }

    @Subscribe
    public void receiveBatchInviteResponse(EventInvitationBatchResponse eventInvitationBatchResponse) {
        hideProgressDialog();
        // Create mode gives the create message, edit mode the edit message, and any other mode
        // gives 0.
        int createMessage = mMode == MODE_CREATE ? R.string.success_create_event : 0;
        int message = mMode == MODE_EDIT ? R.string.success_edit_event : createMessage;
        showSuccessAndExit(message);
    }

    @Subscribe
    public void receiveEventResponse(EventResponse eventResponse) {
        // Invitations go out only when the invite box is visible, which happens only in create
        // mode, and checked. Otherwise the screen closes with a success message.
        if (mCheckBox.getVisibility() == View.VISIBLE && mCheckBox.isChecked()) {
            sendInvites(eventResponse);
        } else {
            int createMessage = mMode == MODE_CREATE ? R.string.success_create_event : 0;
            int message = mMode == MODE_EDIT ? R.string.success_edit_event : createMessage;
            hideProgressDialog();
            showSuccessAndExit(message);
        }
    }

    @Subscribe
    public void receiveEmptyResponse(EmptyResponse emptyResponse) {
        // An empty response always closes the screen with the edit-success message.
        hideProgressDialog();
        showSuccessAndExit(R.string.success_edit_event);
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        hideProgressDialog();
        // The branch is chosen by the response type the failed request expected. A failed event
        // save keeps the screen open and restores the button to the current validity. A failed
        // follow-up request warns and closes, since the event itself was already saved.
        if (responseError.getExpectedResponseClass() == EventResponse.class) {
            int createMessage = mMode == MODE_CREATE ? R.string.error_create_event : 0;
            int message = mMode == MODE_EDIT ? R.string.error_edit_event : createMessage;
            sFeedbackDisplay.showError(message, this);
            setActionButtonEnabled(validate());
        }
        if (responseError.getExpectedResponseClass() == EventInvitationBatchResponse.class) {
            setActionButtonEnabled(validate());
            showWarningAndExit(R.string.error_event_create_send_invites);
        }
        if (responseError.getExpectedResponseClass() == EmptyResponse.class) {
            setActionButtonEnabled(validate());
            showWarningAndExit(R.string.error_event_edit_send_invites);
        }
    }

    @Override
    public void onRepeatingEventDialogYes() {
        // Marks the form as repeating, shows the cancel control, and puts the dialog's summary in
        // the field. editEvent reads that text again when saving.
        mRepeatingEvent = true;
        mCancelRepeat.setVisibility(View.VISIBLE);
        mRepeating.getEditText().setText(mRepeatingEventDialog.getSummaryString());
    }

    @Override
    public void onRepeatingEventDialogNo() {
        mRepeatingEvent = false;
    }
    
}
