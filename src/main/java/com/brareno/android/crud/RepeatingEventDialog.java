/*
 * Drives a dialog for choosing how an event repeats, opened from a text field inside a
 * TextInputLayout of a BaseCrudActivity. A tap or focus on the field builds a fresh dialog, wires
 * its spinners, weekday checkboxes and end-date field, then reapplies the last saved
 * RecurringConfig. Done notifies the listener and snapshots the choices into that config, while
 * Cancel notifies and keeps the old one. The activity is shared state: it supplies the start date
 * and exchanges the end date through its mEndDate field. Callers read the result through
 * getRecurConfig, which returns a copy, and can seed it beforehand with setStoredState.
 */
package com.brareno.android.crud;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class RepeatingEventDialog {

    /**
     * Spinner position preselected on every open before any saved state is applied; position 1
     * shows the weekday checkboxes and suggests an end five weeks after the start.
     */
    public static final int DEFAULT_REPEAT_TYPE = 1;
    /**
     * Snapshot of the dialog's choices, kept between openings so the next dialog restores them.
     * mDaysSelected runs from Sunday at index 0 to Saturday at 6, matching the checkboxes, and
     * mEnds is false when the end field held the never text.
     */
    static class RecurringConfig{
        public int mRecurTypeIndex;
        /**
         * Position in the monthly spinner: 0 is the day-of-month option and 1 the
         * weekday-occurrence option, in the order setupMonthlyOptions builds them.
         */
        public int mMonthRepeatTypeIndex;
        public boolean[] mDaysSelected;
        public boolean mEnds;
        public DateTime mEndDate;
    }
    /**
     * Yes is called from Done before storeState runs, so inside that callback the stored config is
     * still the previous one; No is called from Cancel and nothing is stored.
     */
    public interface ReapeatingEventDialogListener{
        public void onRepeatingEventDialogYes();
        public void onRepeatingEventDialogNo();
    }

    /**
     * Views of the currently built dialog; referenceViews reassigns them each time the dialog is
     * inflated, so they are null until the first open.
     */
    private CheckBox[] mCheckBoxes;
    private Spinner mEventType;
    private GridLayout mCheckBoxLayout;
    private EditText mEndDateEdit;
    private GlyphishIconTextView mDateIcon;
    private Spinner mMonthlyType;
    /**
     * Last saved choices; null until Done is pressed or setStoredState is called.
     */
    private RecurringConfig mStored;
    TextInputLayout mRepeatLayout;
    EditText mRepeatEt;
    ReapeatingEventDialogListener mListener;
    BaseCrudActivity mActivity;
    /**
     * True from just before the dialog shows until either button is pressed; the dialog is not
     * cancelable, so those buttons are its exits, and the flag stops the click and focus listeners
     * from opening a second copy.
     */
    boolean mDialogShown;
    View mNext;
    /**
     * Set by disable: taps then show mError instead of the dialog. mError is a string resource id,
     * and 0 means no message.
     */
    boolean mDisabled;
    int mError;
    private String mNever;
    private String mOfMonth;
    private String[] mDays;
    private String[] mRepeatTypes;
    private String[] mMonthlyRepeatTypes;

    RepeatingEventDialog(ReapeatingEventDialogListener listener, TextInputLayout repeatLayout, BaseCrudActivity activity, View next){
        mRepeatLayout = repeatLayout;
        mRepeatEt = repeatLayout.getEditText();
        mListener = listener;
        mActivity = activity;
        mNext = next;
        mNever = mActivity.getString(R.string.never);
        mOfMonth = mActivity.getString(R.string.ofmonth);
        mDays = activity.getResources().getStringArray(R.array.abbrev_days_week);
        mRepeatTypes = activity.getResources().getStringArray(R.array.repeating_event_types);
        mMonthlyRepeatTypes = activity.getResources().getStringArray(R.array.repeating_monthly_event_types);
        // Both listeners are needed: the first tap on an unfocused field arrives as a focus
        // change, and a tap on a field that still has focus arrives as a click. When disabled,
        // focus is cleared so the next tap is again a focus change.
        mRepeatEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mDialogShown){
                    if(mDisabled){
                        if(mError > 0){
                            mRepeatLayout.setErrorEnabled(true);
                            mRepeatLayout.setError(mActivity.getString(mError));
                        }
                        mRepeatEt.clearFocus();
                    }else {
                        showRepeatingEventDialog();
                    }
                }
            }
        });
        mRepeatEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus && !mDialogShown){
                    if(!mDialogShown){
                        if(mDisabled){
                            if(mError > 0){
                                mRepeatLayout.setErrorEnabled(true);
                                mRepeatLayout.setError(mActivity.getString(mError));
                            }
                            mRepeatEt.clearFocus();
                        }else {
                            showRepeatingEventDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only records the state; the error text appears on the next tap, not now.
     */
    public void disable(int error){
        mError = error;
        mDisabled = true;
    }

    /**
     * Also removes any error already shown by a tap while disabled.
     */
    public void enable(){
        mDisabled = false;
        mRepeatLayout.setErrorEnabled(false);
        mRepeatLayout.setError(null);
    }

    /**
     * Each call inflates a new layout, so selections come from defaults and then restoreState,
     * never from a previous dialog's views.
     */
    public void showRepeatingEventDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_repeat_event, null, false);
        referenceViews(view);
        setupViews();
        dialog.setTitle(R.string.event_repeats_title)
              .setView(view)
              .setCancelable(false)
              .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      if(mListener != null){
                          mListener.onRepeatingEventDialogYes();
                      }
                      // Focus moves to mNext and away from the field so a later tap reopens the
                      // dialog through the focus listener.
                      mDialogShown = false;
                      if(mNext != null){
                          mNext.requestFocus();
                      }
                      mRepeatEt.clearFocus();
                      // The snapshot is taken last, after the listener and the focus changes.
                      storeState();
                  }
              })
              .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      if(mListener != null){
                          mListener.onRepeatingEventDialogNo();
                      }
                      mDialogShown = false;
                      if(mNext != null){
                          mNext.requestFocus();
                      }
                      mRepeatEt.clearFocus();
                  }
              });
        mDialogShown = true;
        dialog.create().show();
    }

    private void referenceViews(View dialogView) {
        mEventType = (Spinner) dialogView.findViewById(R.id.sp_event_repeat_type);
        mCheckBoxLayout = (GridLayout) dialogView.findViewById(R.id.gl_day_checkboxes);
        // Indices 0 to 6 are assigned below, so the day-name array must have seven entries, Sunday
        // first to match setupDayCheckboxes.
        mCheckBoxes = new CheckBox[mDays.length];
        mCheckBoxes[0] = (CheckBox) mCheckBoxLayout.findViewById(R.id.cb_day0);
        mCheckBoxes[1] = (CheckBox) mCheckBoxLayout.findViewById(R.id.cb_day1);
        mCheckBoxes[2] = (CheckBox) mCheckBoxLayout.findViewById(R.id.cb_day2);
        mCheckBoxes[3] = (CheckBox) mCheckBoxLayout.findViewById(R.id.cb_day3);
        mCheckBoxes[4] = (CheckBox) mCheckBoxLayout.findViewById(R.id.cb_day4);
        mCheckBoxes[5] = (CheckBox) mCheckBoxLayout.findViewById(R.id.cb_day5);
        mCheckBoxes[6] = (CheckBox) mCheckBoxLayout.findViewById(R.id.cb_day6);
        for(int i = 0 ; i < mDays.length ; i ++){
            mCheckBoxes[i].setText(mDays[i]);
        }
        mEndDateEdit = (EditText) dialogView.findViewById(R.id.et_event_end_date);
        mActivity.setupDatePicker(mEndDateEdit, BaseCrudActivity.PickerEditType.END);
        mDateIcon = (GlyphishIconTextView) dialogView.findViewById(R.id.git_date_icon);
        mMonthlyType = (Spinner) dialogView.findViewById(R.id.sp_event_repeat_monthly_type);
    }

    /**
     * Order matters: defaults are laid out first, then restoreState overrides the selections and
     * end-date text with the saved config, and the selection listener lays the views out again for
     * whichever position the spinner reports.
     */
    private void setupViews() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity, R.array.repeating_event_types, android.R.layout.simple_spinner_dropdown_item);
        mEventType.setAdapter(adapter);
        mEventType.setSelection(DEFAULT_REPEAT_TYPE);
        setupViewsForType(DEFAULT_REPEAT_TYPE);
        mEventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                setupViewsForType(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mActivity.setupDatePicker(mEndDateEdit, BaseCrudActivity.PickerEditType.END, mCheckBoxLayout);
        mDateIcon.setIcon(IconString.CALENDAR);
        mDateIcon.setTextColor(mActivity.getPrimaryColor());
        ArrayAdapter<CharSequence> monthlyAdapter = ArrayAdapter.createFromResource(mActivity, R.array.repeating_monthly_event_types, android.R.layout.simple_spinner_dropdown_item);
        mMonthlyType.setAdapter(monthlyAdapter);
        restoreState();
    }

    /**
     * Positions 0 to 2 suggest an end 5 days, 5 weeks or 10 weeks after the start and keep the
     * checkbox ticks in step with the start weekday; only 1 and 2 show the checkboxes. Position 3
     * suggests one year and shows the monthly spinner, and any other position suggests four years
     * with both hidden. For a start of 1 March, position 2 suggests 10 May.
     */
    final void setupViewsForType(int typeIndex) {
        switch (typeIndex){
            case 0:
                mActivity.setIntialEndDate(mActivity.getStartDate().plusDays(5));
                mCheckBoxLayout.setVisibility(View.GONE);
                mMonthlyType.setVisibility(View.GONE);
                setupDayCheckboxes(mActivity.getStartDate());
                break;
            case 1:
                mActivity.setIntialEndDate(mActivity.getStartDate().plusWeeks(5));
                mCheckBoxLayout.setVisibility(View.VISIBLE);
                mMonthlyType.setVisibility(View.GONE);
                setupDayCheckboxes(mActivity.getStartDate());
                break;
            case 2:
                mActivity.setIntialEndDate(mActivity.getStartDate().plusWeeks(10));
                mCheckBoxLayout.setVisibility(View.VISIBLE);
                mMonthlyType.setVisibility(View.GONE);
                setupDayCheckboxes(mActivity.getStartDate());
                break;
            case 3:
                mActivity.setIntialEndDate(mActivity.getStartDate().plusYears(1));
                mCheckBoxLayout.setVisibility(View.GONE);
                setupMonthlyOptions();
                mMonthlyType.setVisibility(View.VISIBLE);
                break;
            default:
                mActivity.setIntialEndDate(mActivity.getStartDate().plusYears(4));
                mCheckBoxLayout.setVisibility(View.GONE);
                mMonthlyType.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Saved ticks are applied first, then the start weekday is forced on and locked, so it cannot
     * be unticked in this dialog. Example: a Wednesday start gives 3, so box 3 is ticked and
     * disabled; a Sunday gives 7, which maps to box 0.
     */
    private void setupDayCheckboxes(DateTime startDate) {
        final int day = startDate.getDayOfWeek() ;
        if(mStored != null){
            for(int i = 0 ; i < mStored.mDaysSelected.length ; i ++){
                mCheckBoxes[i].setChecked(mStored.mDaysSelected[i]);
            }
        }
        // Joda weekdays run Monday=1..Sunday=7; checkbox 0 is Sunday
        switch (day){
            case DateTimeConstants.SUNDAY:
                mCheckBoxes[0].setChecked(true);
                mCheckBoxes[0].setEnabled(false);
                break;
            default:
                mCheckBoxes[day].setChecked(true);
                mCheckBoxes[day].setEnabled(false);
                break;
        }
    }

    private void setupMonthlyOptions() {
        // For a start on the 17th, option one is built from the ordinal of 17 and option two from
        // the ordinal of (17 + 6) / 7 = 3, followed by the start weekday's name in the default
        // locale.
        final String optionOne = DateUtils.ordinal(mActivity.getStartDate().getDayOfMonth()) + " " + mOfMonth;
        // The occurrence of the weekday in the month: days 1-7 are the first, 8-14 the second.
        final String optionTwo = DateUtils.ordinal((mActivity.getStartDate().getDayOfMonth() + 6) / 7) +
                " " + mActivity.getStartDate().dayOfWeek().getAsText(Locale.getDefault()) + " " + mOfMonth;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_dropdown_item, new String[]{optionOne, optionTwo});
        // The new labels keep the choice made or restored on the old ones.
        int selected = mMonthlyType.getSelectedItemPosition();
        mMonthlyType.setAdapter(adapter);
        mMonthlyType.setSelection(selected);
    }

    final void storeState(){
        // A new object each time, so storeDaysArray always allocates a fresh days array and an
        // object passed to setStoredState is not modified.
        mStored = new RecurringConfig();
        mStored.mRecurTypeIndex = mEventType.getSelectedItemPosition();
        mStored.mMonthRepeatTypeIndex = mMonthlyType.getSelectedItemPosition();
        // The activity's end date is taken whether or not the event ends; getRecurConfig drops it
        // when mEnds is false.
        mStored.mEndDate = mActivity.mEndDate;
        // The event ends unless the end field shows exactly the never text.
        mStored.mEnds = mNever == null || !mNever.equals(mEndDateEdit.getText().toString());
        storeDaysArray();
    }

    private void storeDaysArray(){

        if(mStored.mDaysSelected == null) {
            mStored.mDaysSelected = new boolean[mDays.length];
        }
        // Needs mDaysSelected to have at least as many slots as there are checkboxes, which holds
        // here since both are sized from mDays.
        for(int i = 0 ; i < mCheckBoxes.length ; i++){
            mStored.mDaysSelected[i] = mCheckBoxes[i].isChecked();
        }
    }

    /**
     * When the event ends, the saved date is shown formatted in the field and also pushed back
     * into the activity's mEndDate, so storeState reads it again on the next Done.
     */
    private void restoreState() {
        if(mStored != null){
            mEventType.setSelection(mStored.mRecurTypeIndex);
            mMonthlyType.setSelection(mStored.mMonthRepeatTypeIndex);
            if(mStored.mEnds){
                mEndDateEdit.setText(BaseCrudActivity.sDateFormatter.print(mStored.mEndDate));
                mActivity.mEndDate = mStored.mEndDate;
            }else {
                mEndDateEdit.setText(mNever);
            }
        }
    }

    /**
     * Reads the live spinner, so the dialog must have been built at least once.
     */
    public String getSummaryString(){
        final int index = mEventType.getSelectedItemPosition();
        return mRepeatTypes[index];
    }

    /**
     * Returns null for any index outside the repeat-type labels, such as -1.
     */
    public String getSummaryStringByIndex(int index){
        if(index >= 0 && index < mRepeatTypes.length){
            return mRepeatTypes[index];
        }
        return null;
    }

    /**
     * The given object itself is kept, not copied, and restoreState applies it the next time the
     * dialog opens.
     */
    public void setStoredState(RecurringConfig recurConfig){
        mStored = recurConfig;
    }

    /**
     * With nothing stored yet, storeState snapshots the current views first, which needs the
     * dialog to have been built. The copy has its own days array, so callers can change it without
     * affecting the saved state; the end date is shared, which suits the immutable Joda DateTime,
     * and is null when the event never ends.
     */
    public RecurringConfig getRecurConfig() {
        final RecurringConfig copy = new RecurringConfig();
        if(mStored == null){
            storeState();
        }
        copy.mRecurTypeIndex = mStored.mRecurTypeIndex;
        copy.mMonthRepeatTypeIndex = mStored.mMonthRepeatTypeIndex;
        copy.mDaysSelected = new boolean[mStored.mDaysSelected.length];
        System.arraycopy(mStored.mDaysSelected, 0, copy.mDaysSelected, 0, mStored.mDaysSelected.length);
        copy.mEnds = mStored.mEnds;
        if(copy.mEnds){
            copy.mEndDate = mStored.mEndDate;
        }else{
            copy.mEndDate = null;
        }
        return copy;
    }
}
