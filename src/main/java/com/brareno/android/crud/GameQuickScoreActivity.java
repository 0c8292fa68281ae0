/*
 * Lets a user edit a game's status and both team scores, then send them as one update. onCreate
 * loads the GameEvent model and fills the views from it. It picks whole or half point steps from
 * the team's sport and permissions, and only then attaches the listeners. Every edit, whether
 * typed, made with the plus and minus buttons or chosen in the status spinner, runs validate.
 * validate enables the save button only when both scores are present and something differs from
 * the loaded values. Saving builds a JSON payload, sends it with a PUT and shows a progress
 * dialog, which the event bus subscribers close on success or error.
 */
package com.brareno.android.crud;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.BrareNoApplication;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.GamesApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.GameEvent;
import com.brareno.android.api.models.v2.result.NginGameResponse;
import com.brareno.android.utils.ConfigurationManager.TeamPermissions;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the four score buttons and the save button share one
 * onClick that dispatches on view id.
 */
public class GameQuickScoreActivity extends BaseCrudActivity implements View.OnClickListener {
    @InjectView(R.id.sp_game_status)
    Spinner mStatus;
    @InjectView(R.id.iv_away_icon)
    ImageView mAwayIcon;
    @InjectView(R.id.iv_home_icon)
    ImageView mHomeIcon;
    @InjectView(R.id.tv_away_team_name)
    TextView mAwayName;
    @InjectView(R.id.tv_home_team_name)
    TextView mHomeName;
    @InjectView(R.id.et_away_score)
    EditText mAwayScore;
    @InjectView(R.id.et_home_score)
    EditText mHomeScore;
    @InjectView(R.id.til_game_comments)
    TextInputLayout mComments;
    @InjectView(R.id.btn_away_score_minus)
    ImageButton mAwayScoreMinus;
    @InjectView(R.id.btn_away_score_plus)
    ImageButton mAwayScorePlus;
    @InjectView(R.id.btn_home_score_minus)
    ImageButton mHomeScoreMinus;
    @InjectView(R.id.btn_home_score_plus)
    ImageButton mHomeScorePlus;

    /**
     * These status strings map to spinner positions 0 and 1, both when reading the model in
     * populateViews and when writing the payload in sendGameScore.
     */
    private static final String STATUS_INPROGRESS = "in_progress";
    private static final String STATUS_FINAL = "completed";
    /**
     * Half point scoring is possible only when the team's sport_name equals this string exactly.
     */
    private static final String BASIC_SPORT_NAME = "Basic";

    /**
     * Spinner index of the loaded status: 0 for in_progress and 1 for completed. Any other status
     * leaves it at its default of 0.
     */
    private int mOrigStatus;
    /**
     * Scores as loaded from the model. validate compares the edited fields against these to decide
     * whether there is anything to save.
     */
    private float mOrigHomeScore;
    private float mOrigAwayScore;
    /**
     * Step used by the plus and minus buttons and divisor used in isScoreValid. It is 1.0 normally
     * and 0.5 when half point scoring applies.
     */
    private float mPointIncrement;
    /**
     * True while the step is 1.0. It makes setScore display whole numbers, makes isScoreValid
     * reject a trailing decimal point and keeps the half point toast from showing.
     */
    private boolean mIntegerScoring;
    private boolean mValid;
    private GameEvent mModel;
    /**
     * Built once in onCreate and reused, so each invalid keystroke shows the same Toast instance.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_quick_score);
        ButterKnife.inject(this);

        setActionButtonIcon(R.drawable.ic_action_save);
        mActionButton.setVisibility(View.VISIBLE);
        setActionBarTitle(getString(R.string.quick_score));
        // Save starts disabled, and within this class only validate enables it.
        setActionButtonEnabled(false);

        mModel = getModel(GameEvent.class);

        // populateViews runs before setupWatchers, so the setText calls it makes do not fire the
        // text watchers. The button therefore stays disabled until the user changes something.
        populateViews();
        setupWatchers();

        mToast = Toast.makeText(this, R.string.half_point_warning, Toast.LENGTH_SHORT);
    }

    private void populateViews() {
        if (mModel != null) {
            if (STATUS_INPROGRESS.equals(mModel.game.status)) {
                mOrigStatus = 0;
            }
            if (STATUS_FINAL.equals(mModel.game.status)) {
                mOrigStatus = 1;
            }
            mStatus.setSelection(mOrigStatus);
            Glide.with(this)
                            .load(mModel.game.away_team_logo_large_square)
                            .placeholder(R.drawable.ic_team_default)
                            .centerCrop()
                            .into(mAwayIcon);
            Glide.with(this)
                            .load(mModel.game.home_team_logo_large_square)
                            .placeholder(R.drawable.ic_team_default)
                            .centerCrop()
                            .into(mHomeIcon);

            mAwayName.setText(mModel.game.away_team_name);
            mHomeName.setText(mModel.game.home_team_name);
            // The API score strings must parse as numbers here; for example "3" becomes 3.0f.
            mOrigAwayScore = Float.parseFloat(mModel.game.away_team_score_api);
            mOrigHomeScore = Float.parseFloat(mModel.game.home_team_score_api);
            mPointIncrement = 1.0f;
            mIntegerScoring = true;
            // Half point steps need both the Basic sport and the team's hasHalfPointScoring
            // permission. Without a team, or for any other sport, scoring stays whole.
            if (null != mV1Team) {
                TeamPermissions permissions = BrareNoApplication.sConfigManager.getTeamPermissions(mV1Team.id);
                if (BASIC_SPORT_NAME.equals(mV1Team.sport_name) && permissions.hasHalfPointScoring) {
                    mPointIncrement = 0.5f;
                    mIntegerScoring = false;
                }
            }
            setScore(mAwayScore, mOrigAwayScore);
            setScore(mHomeScore, mOrigHomeScore);
        }
    }

    private void setupWatchers() {
        // Changing the status alone can make the form savable, so the spinner also reruns
        // validate.
        mStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                validate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
        mAwayScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. Valid text rechecks the form. Invalid text loses its last
                // character through trim, and trim's own setText fires this listener again with
                // the shorter text. For example, typing "3." in whole mode is invalid, so it
                // becomes "3", and the second pass validates that.
                String newValue = s.toString();
                if (isScoreValid(newValue)) {
                    validate();
                }
                else {
                    showHalfPointToast();
                    trim(mAwayScore, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // ignore
            }
        });
        mHomeScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same handling as the away field, applied to the home score.
                String newValue = s.toString();
                if (isScoreValid(newValue)) {
                    validate();
                }
                else {
                    showHalfPointToast();
                    trim(mHomeScore, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // ignore
            }
        });

        // One listener handles all five buttons; onClick tells them apart by view id.
        mActionButton.setOnClickListener(this);
        mAwayScoreMinus.setOnClickListener(this);
        mAwayScorePlus.setOnClickListener(this);
        mHomeScoreMinus.setOnClickListener(this);
        mHomeScorePlus.setOnClickListener(this);
    }

    final void validate() {
        // An empty field or a missing model means nothing can be sent, so these are checked before
        // any parsing.
        if ((0 == mAwayScore.length()) || (0 == mHomeScore.length()) || mModel == null) {
            mValid = false;
        }
        else {
            // The comparison is numeric, so "3" and "3.0" both count as unchanged against a loaded
            // 3.0. Any one difference, in status or either score, enables saving.
            mValid = (mStatus.getSelectedItemPosition() != mOrigStatus)
                            || (mOrigAwayScore != Float.valueOf(mAwayScore.getText().toString()))
                            || (mOrigHomeScore != Float.valueOf(mHomeScore.getText().toString()));
        }
        setActionButtonEnabled(mValid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_away_score_plus:
                incrementAwayScore();
                break;
            case R.id.btn_away_score_minus:
                decrementAwayScore();
                break;
            case R.id.btn_home_score_plus:
                incrementHomeScore();
                break;
            case R.id.btn_home_score_minus:
                decrementHomeScore();
                break;
            // Saving sends whatever the spinner and the two score fields hold at this moment.
            case R.id.btn_action_bar:
                sendGameScore();
                break;
        }
    }

    private void sendGameScore() {
        // Builds {"game": {"status", "quick_score": {"away_team_score", "home_team_score",
        // "comments"}}}. The status is written only for spinner positions 0 and 1.
        JSONObject root = new JSONObject();
        JSONObject game = new JSONObject();
        JSONObject quickScore = new JSONObject();
        try {
            if (mStatus.getSelectedItemPosition() == 0) {
                game.put("status", STATUS_INPROGRESS);
            }
            if (mStatus.getSelectedItemPosition() == 1) {
                game.put("status", STATUS_FINAL);
            }
            quickScore.put("away_team_score", Float.valueOf(mAwayScore.getText().toString()));
            quickScore.put("home_team_score", Float.valueOf(mHomeScore.getText().toString()));
            quickScore.put("comments", mComments.getEditText().getText().toString());
            game.put("quick_score", quickScore);
            root.put("game", game);
        }
        catch (JSONException | NumberFormatException ex) {
            // On a JSON or number parse error the message is logged. Execution then continues to
            // the request below with root as built so far.
            SNLog.e(this, "Error creating score game JSON payload", ex);
        }

        // Targets the v1 API, addresses the game by the model's game_id and sends the payload with
        // a PUT. The reply arrives later on the event bus.
        GamesApiParams params = new GamesApiParams();
        params.setApiVersionV1();
        params.setSportsVersionV1();
        params.$id = String.valueOf(mModel.game_id);
        params.setPayload(root);
        // The dialog stays up until one of the subscribers below hides it.
        showProgressDialog(R.string.sending);
        new ApiEndPointManager<GamesApiParams>().put(params);
    }

    /**
     * For half pt. scoring we have to manually validate the scores before the user can tap the action
     * button to submit it. This method will check that the score value is a multiple of the point increment
     *
     * @param newValue the string value of the score to validate
     * @return true if it is valid
     */
    final boolean isScoreValid(String newValue) {
        boolean valid = false;
        if (null != newValue) {
            // An empty field counts as valid so the user can clear it. validate still keeps save
            // disabled while the field is empty.
            if (0 == newValue.length()) {
                valid = true;
            }
            else {
                if (mIntegerScoring && newValue.endsWith(".")) {
                    // The value is invalid because the point incr is integer and they typed a decimal pt.
                    // Note that this method is also called when the value is parsed from the model programmatically.
                    // So if the increment is integer and the new value ends with a decimal pt like 1., 2., 3. etc,
                    // that is INVALID
                }
                else {
                    try {
                        float score = Float.parseFloat(newValue);
                        // With 0.5 steps, 2.5 % 0.5 is 0, so 2.5 is valid, while 2.3 leaves 0.3
                        // and is rejected. With whole steps, 3.5 % 1 leaves 0.5 and is rejected.
                        // Text such as "." or "-" fails to parse, so it stays invalid.
                        valid = (0.0f == (score % mPointIncrement));
                    }
                    catch (NumberFormatException nfe) {
                        // ignore
                    }
                }
            }
        }
        return valid;
    }

    private void decrementAwayScore() {
        // An empty field is treated as 0 before the step is applied.
        float score = mAwayScore.length() > 0 ? Float.parseFloat(mAwayScore.getText().toString()) : 0.0f;
        score = incrementScore(score, -mPointIncrement);
        setScore(mAwayScore, score);
        validate();
    }

    private void decrementHomeScore() {
        float score = mHomeScore.length() > 0 ? Float.parseFloat(mHomeScore.getText().toString()) : 0.0f;
        score = incrementScore(score, -mPointIncrement);
        setScore(mHomeScore, score);
        validate();
    }

    private void incrementAwayScore() {
        float score = mAwayScore.length() > 0 ? Float.parseFloat(mAwayScore.getText().toString()) : 0.0f;
        score = incrementScore(score, mPointIncrement);
        setScore(mAwayScore, score);
        validate();
    }

    private void incrementHomeScore() {
        float score = mHomeScore.length() > 0 ? Float.parseFloat(mHomeScore.getText().toString()) : 0.0f;
        score = incrementScore(score, mPointIncrement);
        setScore(mHomeScore, score);
        validate();
    }

    /**
     * Adds the step and clamps at zero, so 0.5 minus 1.0 gives 0 rather than -0.5. There is no
     * upper bound.
     */
    private float incrementScore(float score, float increment) {
        score += increment;
        if (score < 0.0f) {
            score = 0.0f;
        }
        return score;
    }

    private void setScore(EditText scoreView, float score) {
        // Whole mode casts to int, so 4.0 shows as "4". Half point mode keeps the float text, such
        // as "4.5" or "4.0". Setting the text fires the score watcher once setupWatchers has run.
        String text = (mIntegerScoring) ? String.valueOf((int) score) : String.valueOf(score);
        scoreView.setText(text);
        // Moves the cursor to the end so further typing appends to the score.
        scoreView.setSelection(scoreView.getText().length());
    }

    final void trim(EditText view, CharSequence input) {
        // Removes the last character of the rejected text, which is the one just typed when typing
        // at the end. Nothing happens when the field is already empty.
        if (view.length() != 0) {
            String substring = input.toString().substring(0, input.length() - 1);
            view.setText(substring);
            view.setSelection(view.getText().length());
        }
    }

    final void showHalfPointToast() {
        // In whole mode, invalid input is trimmed without any message.
        if (!mIntegerScoring) {
            mToast.show();
        }
    }

    // Eventbus receivers
    @Subscribe
    public void receiveScoreGameResponse(NginGameResponse response) {
        // On success the dialog closes, data refresh is flagged and the screen exits with a
        // success message.
        hideProgressDialog();
        setRefreshData(true);
        showSuccessAndExit(R.string.success_quickscore_game);
    }

    @Subscribe
    public void receiveErrorReponse(ResponseError responseError) {
        hideProgressDialog();
        // The server's message is logged only when the error carries one. The user always sees the
        // generic quick score error.
        if ((responseError != null) && (responseError.getErrorMessageClass() != null)) {
            SNLog.e(this, "Error sending quick score update: " + responseError.getErrorMessageClass().getErrorMessage());
        }
        sFeedbackDisplay.showError(R.string.error_quickscore_game, this);
    }
}
