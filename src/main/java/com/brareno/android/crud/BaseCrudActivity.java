/*
 * Base activity for screens that create or edit team data such as events, players and coaches.
 * onCreate reads the launching intent's action into two flags, and the roster players for the
 * team's current season are fetched as soon as team data is available, either at once or from
 * onV2TeamReady. EditText fields are wired to date and time picker dialogs that keep their picks
 * in separate DateTime fields; getStartDateTime and getEndDateTime later merge a date with a time.
 * One shared mShowingPicker flag keeps a second picker from opening while one is on screen: it is
 * set before each dialog is shown and cleared when a value is set or the dialog is cancelled.
 * Subclasses leave through showSuccessAndExit or showWarningAndExit.
 */
package com.brareno.android.crud;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.base.BaseTeamActivity;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 *  This is intended to be a generic abstract class that implements functionality specific
 *  to activities that Create, Read, Update or Delete teams, coaches, players, events etc.
 */
public abstract class BaseCrudActivity extends BaseTeamActivity {

    /**
     * Key of the string extra read in onCreate; its value is compared against ACTION_CREATE and
     * ACTION_EDIT.
     */
    public static final String ACTION_KEY    = "action";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_EDIT   = "edit";

    /**
     * Both flags stay false when the extra is missing or matches neither action; one string extra
     * can set at most one of them.
     */
    protected boolean                    mActionCreate;
    protected boolean                    mActionEdit;
    /**
     * True while a date or time picker is open; both show methods return early when it is set, so
     * a click and a focus change on the same field don't stack dialogs.
     */
    boolean                              mShowingPicker;
    /**
     * Start date picked by the user, stored at midnight; it also gives the date part for both
     * getStartDateTime and getEndDateTime and seeds the END date picker when no end date exists.
     */
    protected DateTime                   mDate;
    protected DateTime                   mEndDate;
    /**
     * Picked times are stored on year 1, January 1; only hour, minute and second are read back.
     */
    protected DateTime                   mStartTime;
    protected DateTime                   mEndTime;
    /**
     * Seed values for the pickers when nothing has been picked yet; the pickers read these but
     * never write them.
     */
    protected DateTime                   mInitialStartDate;
    protected DateTime                   mInitialEndDate;
    protected DateTime                   mInitialStartTime;
    protected DateTime                   mInitialEndTime;
    /**
     * Year-month-day, a literal T, 24-hour time with seconds and a colon-separated zone offset.
     */
    protected static DateTimeFormatter   sDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ");
    /**
     * 12-hour clock with an AM/PM marker; hour 14 and minute 5 print as 02:05 PM in an English
     * locale.
     */
    protected static DateTimeFormatter   sTimeFormatter     = DateTimeFormat.forPattern("hh:mm a");
    protected static DateTimeFormatter   sDateFormatter     = DateTimeFormat.forPattern("MM/dd/yyyy");
    /**
     * Assigned in getRosterPlayers from the endpoint manager's getIfStale result.
     */
    protected RosterPlayerCollection     mRosterPlayers;

    /**
     * Selects which fields a picker reads and writes: START uses mDate and mStartTime, END uses
     * mEndDate and mEndTime.
     */
    public enum PickerEditType { START, END }

    // Roster players are refetched when older than 5 minutes.
    private static final int ROSTER_PLAYERS_STALENESS = 5 * 60;

    /**
     * The action flags are set before the roster fetch; if mV2Team is still null here,
     * onV2TeamReady runs the fetch later instead.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Needed to handle an Edit or Create action
        // in the child activity.
        Intent intent = getIntent();
        if ( intent != null ) {
            String action = intent.getStringExtra( ACTION_KEY );
            if ( ACTION_CREATE.equals( action ) ) {
                mActionCreate = true; // means create action
            }
            if ( ACTION_EDIT.equals( action ) ) {
                mActionEdit = true; // means edit action
            }
        }

        // The roster request needs mV2Team for the season id as well as mV1Team for the team id.
        if ( mV2Team != null ) {
            getRosterPlayers();
        }
    }

    @Override
    protected void onV2TeamReady() {
        getRosterPlayers();
    }

    /**
     * Same as the three-argument form with no view to receive focus afterwards.
     */
    public void setupDatePicker( final EditText textEdit, final PickerEditType type ) {
        setupDatePicker( textEdit, type, null );
    }

    // Used whenever a textEdit for start date / end date requires a date picker
    public void setupDatePicker( final EditText textEdit, final PickerEditType type, final View nextFocusView ) {
        // A focus gain opens the picker when the field is reached without a tap, and the click
        // listener covers tapping a field that already has focus and so gets no focus change.
        textEdit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                showDatePicker( textEdit, type, nextFocusView );
            }
        } );

        textEdit.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View view, boolean hasFocus ) {
                if ( hasFocus ) {
                    showDatePicker( textEdit, type, nextFocusView );
                }
            }
        } );
    }

    /**
     * Joda months run 1 to 12 but DatePickerDialog expects 0 to 11, so every Joda month is reduced
     * by 1 here and raised again in onDateSet; a date in March gives getMonthOfYear 3 and is
     * passed as 2.
     */
    protected void showDatePicker( final EditText textEdit, final PickerEditType type, final View nextFocusView ) {
        if ( mShowingPicker ) {
            return;
        }

        int initialYear     = 0;
        int initialMonth    = 0;
        int initialMonthDay = 0;

        // START seeds from the picked start date, then the initial start date, then today.
        if ( type == PickerEditType.START ) {
            if ( mDate != null ) {
                initialYear     = mDate.getYear();
                initialMonth    = mDate.getMonthOfYear() - 1;
                initialMonthDay = mDate.getDayOfMonth();
            }
            else if ( mInitialStartDate != null ) {
                initialYear     = mInitialStartDate.getYear();
                initialMonth    = mInitialStartDate.getMonthOfYear() - 1;
                initialMonthDay = mInitialStartDate.getDayOfMonth();
            }
            else {
                final Calendar calendar = Calendar.getInstance();
                initialYear     = calendar.get( Calendar.YEAR );
                initialMonth    = calendar.get( Calendar.MONTH );
                initialMonthDay = calendar.get( Calendar.DAY_OF_MONTH );
            }
        }

        // END seeds from the picked end date, then the initial end date, then the picked start
        // date so the end defaults to the start day, then today.
        if ( type == PickerEditType.END ) {
            if ( mEndDate != null ) {
                initialYear     = mEndDate.getYear();
                initialMonth    = mEndDate.getMonthOfYear() - 1;
                initialMonthDay = mEndDate.getDayOfMonth();
            }
            else if ( mInitialEndDate != null ) {
                initialYear     = mInitialEndDate.getYear();
                initialMonth    = mInitialEndDate.getMonthOfYear() - 1;
                initialMonthDay = mInitialEndDate.getDayOfMonth();
            }
            else if ( mDate != null ){
                initialYear     = mDate.getYear();
                initialMonth    = mDate.getMonthOfYear() - 1;
                initialMonthDay = mDate.getDayOfMonth();
            }
            else {
                final Calendar calendar = Calendar.getInstance();
                initialYear     = calendar.get( Calendar.YEAR );
                initialMonth    = calendar.get( Calendar.MONTH );
                initialMonthDay = calendar.get( Calendar.DAY_OF_MONTH );
            }
        }

        // Both picked dates are built at 00:00 in the default time zone.
        DatePickerDialog datePickerDialog = new DatePickerDialog( this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
                if ( type == PickerEditType.START ) {
                    // IMPORTANT: This works for RailsAPI. It will likely break for some other API though.
                    mDate = new DateTime( year, monthOfYear + 1, dayOfMonth, 0, 0 );
                    textEdit.setText( sDateFormatter.print( mDate ) );
                }
                if ( type == PickerEditType.END ) {
                    mEndDate = new DateTime( year, monthOfYear + 1, dayOfMonth, 0, 0 );
                    textEdit.setText( sDateFormatter.print( mEndDate ) );
                }

                // The field's focus is cleared afterwards so that a later return to it counts as a
                // new focus gain and opens the picker again.
                if ( nextFocusView != null ) {
                    nextFocusView.requestFocus();
                }
                textEdit.clearFocus();
                hideKeyboard();
                mShowingPicker = false;
            }
        }, initialYear, initialMonth, initialMonthDay );

        datePickerDialog.setTitle( getString( R.string.select_date ) );
        // Back presses and outside touches do not dismiss this dialog.
        datePickerDialog.setCancelable(false);

        // The flag is set before show so a focus event raised while the dialog appears is ignored.
        mShowingPicker = true;
        datePickerDialog.show();

        // Cancelling restores the flag and moves focus like onDateSet, but leaves the field text
        // and the date fields unchanged.
        datePickerDialog.setOnCancelListener ( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel( DialogInterface dialog ) {
                mShowingPicker = false; 
                if ( nextFocusView != null ) {
                    nextFocusView.requestFocus();
                }
                hideKeyboard();
            }
        });

    }

    /**
     * Same as the three-argument form with no view to receive focus afterwards.
     */
    protected void setupTimePicker( final EditText timeEdit, final PickerEditType type ) {
        setupTimePicker( timeEdit, type, null );
    }

    protected void setupTimePicker( final EditText timeEdit, final PickerEditType pickerType, final View nextFocusView ) {
        timeEdit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                showTimePicker( timeEdit, pickerType, nextFocusView );
            }
        } );

        // Unlike the date version, losing focus also resets mShowingPicker, even when no time was
        // chosen.
        timeEdit.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View view, boolean hasFocus ) {
                if ( hasFocus ) {
                    showTimePicker( timeEdit, pickerType, nextFocusView );
                }
                else {
                    mShowingPicker = false;
                }
            }
        } );
    }

    /**
     * Seeds with the current time, replaced by the picked time and then the initial time for the
     * chosen type; END never falls back to the start time.
     */
    final void showTimePicker( final EditText timeEdit, final PickerEditType pickerType, final View nextFocusView ) {
        if ( mShowingPicker ) {
            return;
        }

        final Calendar calendar = Calendar.getInstance();
        int minute       = calendar.get( Calendar.MINUTE );
        int hourOfDay    = calendar.get( Calendar.HOUR_OF_DAY );

        if ( pickerType == PickerEditType.START ) {
            if ( mStartTime != null ) {
                minute    = mStartTime.getMinuteOfHour();
                hourOfDay = mStartTime.getHourOfDay();
            }
            else if ( mInitialStartTime != null ) {
                minute    = mInitialStartTime.getMinuteOfHour();
                hourOfDay = mInitialStartTime.getHourOfDay();
            }
        }

        if ( pickerType == PickerEditType.END ) {
            if ( mEndTime != null ) {
                minute    = mEndTime.getMinuteOfHour();
                hourOfDay = mEndTime.getHourOfDay();
            }
            else if ( mInitialEndTime != null ) {
                minute    = mInitialEndTime.getMinuteOfHour();
                hourOfDay = mInitialEndTime.getHourOfDay();
            }
        }

        // The false argument selects the 12-hour picker, which matches sTimeFormatter.
        TimePickerDialog timePickerDialog = new TimePickerDialog( this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet( TimePicker view, int hourOfDay, int minute ) {
                // Picked times carry zero seconds, so the merged date-times built from them end in
                // :00.
                if ( pickerType == PickerEditType.START ) {
                    mStartTime = new DateTime( 1, 1, 1, hourOfDay, minute ); // Only Time matters, not the date
                    timeEdit.setText( sTimeFormatter.print( mStartTime ) );
                }
                if ( pickerType == PickerEditType.END ) {
                    mEndTime = new DateTime( 1, 1, 1, hourOfDay, minute ); // Only Time matters, not the date
                    timeEdit.setText( sTimeFormatter.print( mEndTime ) );
                }
                hideKeyboard();
                if ( nextFocusView != null ) {
                    nextFocusView.requestFocus();
                }
                mShowingPicker = false;
            }
        }, hourOfDay, minute, false /*24 hour view*/ );

        timePickerDialog.setTitle( getString( R.string.select_time ) );
        mShowingPicker = true;
        timePickerDialog.show();

        // Cancelling resets the flag and moves focus but keeps the previous time and text.
        timePickerDialog.setOnCancelListener ( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel( DialogInterface dialog ) {
                mShowingPicker = false;
                if ( nextFocusView != null ) {
                    nextFocusView.requestFocus();
                }
                
                hideKeyboard();
            }
        });

    }
    
    /**
     * Null until a start date is picked or a subclass assigns mDate.
     */
    protected DateTime getStartDate() {
        return mDate;
    }

    /**
     * Takes the date from mDate and the time from mStartTime, so both must be non-null; a mDate at
     * midnight plus a mStartTime of 14:30 gives that day at 14:30:00 in the default zone.
     */
    protected DateTime getStartDateTime() {
        return new DateTime( mDate.year()        .get(),
                             mDate.monthOfYear() .get(),
                             mDate.dayOfMonth()  .get(),
                             mStartTime.hourOfDay()  .get(),
                             mStartTime.minuteOfHour().get(),
                             mStartTime.secondOfMinute().get()
                             );
    }

    /**
     * Takes the date from mDate, not mEndDate, and only the time from mEndTime; both must be
     * non-null.
     */
    protected DateTime getEndDateTime() {
        return new DateTime( mDate.year()        .get(),
                             mDate.monthOfYear() .get(),
                             mDate.dayOfMonth()  .get(),
                             mEndTime.hourOfDay()  .get(),
                             mEndTime.minuteOfHour().get(),
                             mEndTime.secondOfMinute().get()
                             );
    }

    /**
     * Only changes the END picker's seed; mEndDate itself is untouched.
     */
    protected void setIntialEndDate( DateTime initialEndDate ) {
        mInitialEndDate = initialEndDate;
    }

    /**
     * Builds the request from the V1 team id and the V2 team's current season id, so both team
     * objects must be loaded; getIfStale is called with the five-minute limit and its result is
     * cast to RosterPlayerCollection.
     */
    private void getRosterPlayers() {
        RosterPlayersApiParams rosterPlayersApiParams = new RosterPlayersApiParams();
        ApiEndPointManager apiEndPointManager = new ApiEndPointManager<RosterPlayersApiParams>();
        rosterPlayersApiParams.team_id = String.valueOf(mV1Team.id);
        rosterPlayersApiParams.season_id = String.valueOf(mV2Team.getCurrentSeasonId());
        rosterPlayersApiParams.setSportsVersionV1();
        rosterPlayersApiParams.useCollectionModel();
        mRosterPlayers = (RosterPlayerCollection) apiEndPointManager.getIfStale(rosterPlayersApiParams, ROSTER_PLAYERS_STALENESS);
    }

    /**
     * The refresh flag and success message are set before finishWithResult is called.
     */
    protected void showSuccessAndExit(int messageId) {
        setRefreshData(true);
        setSuccessMsg(messageId);
        finishWithResult();
    }

    /**
     * As showSuccessAndExit, but with a warning message.
     */
    protected void showWarningAndExit(int messageId) {
        setRefreshData(true);
        setWarningMsg(messageId);
        finishWithResult();
    }
}
