/*
 * Screen for creating a new game or editing an existing one for the current team, covering date,
 * start time, location, home or away, opponent, subseason and, when editing, status. onCreate
 * binds the views, fills the spinners and hooks the inputs to validate, which enables the save
 * button only when the required fields are set. Saving builds a JSON payload and posts or puts it
 * through ApiEndPointManager, and the replies arrive later through the @Subscribe methods. When
 * editing, the game is first fetched again, and mGettingV2Game tells receiveGameResponse whether a
 * game reply is that fetch or a save result, which may lead on to sending or resending
 * invitations.
 */
package com.brareno.android.crud;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.BrareNoApplication;
import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsBatchApiParams;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsResendApiParams;
import com.brareno.android.api.eventbus.apiparams.GamesApiParams;
import com.brareno.android.api.eventbus.apiparams.OpponentsApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.GameEvent;
import com.brareno.android.api.models.v2.NginGame;
import com.brareno.android.api.models.v2.Season;
import com.brareno.android.api.models.v2.Subseason;
import com.brareno.android.api.models.v2.Team;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.EventInvitationBatchResponse;
import com.brareno.android.api.models.v2.result.NginGameResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.TeamCollection;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.views.bezelimageview.BezelImageView;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;
import com.brareno.android.views.spinner.SpinnerWithHint;
import com.squareup.eventbus.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCrudActivity extends BaseCrudActivity implements View.OnClickListener {
  /**
   * Passed to getIfStale for the opponent list; see setupOpponentSpinner for how its immediate
   * result is used.
   */
  private static final int TEAMS_STALENESS = 1;

  // Used when editing a game
  GameEvent mModel;

  /**
   * Set once the edit screen has requested the game, and cleared by the first game reply or game
   * error. While it is set, the next NginGameResponse is stored in mGame instead of being treated
   * as a save result.
   */
  private boolean mGettingV2Game;

  @InjectView(R.id.biv_team_logo) BezelImageView mTeamLogo;
  @InjectView(R.id.tv_team_name) TextView mTeamName;
  @InjectView(R.id.et_event_date) EditText mDateEdit;
  @InjectView(R.id.et_event_start_time) EditText mTimeEdit;
  @InjectView(R.id.et_event_location) EditText mLocation;
  @InjectView(R.id.cb_invite_all) CheckBox mCheckBox;
  @InjectView(R.id.sp_home_away) SpinnerWithHint mHomeAway;
  @InjectView(R.id.sp_opponent) SpinnerWithHint mOpponentSpinner;
  @InjectView(R.id.et_opponent_name) EditText mOpponent;
  @InjectView(R.id.rg_new_existing) RadioGroup mNewExisting;
  @InjectView(R.id.git_date_icon) GlyphishIconTextView mDateIcon;
  @InjectView(R.id.git_start_time_icon) GlyphishIconTextView mTimeIcon;
  @InjectView(R.id.ll_opponent_container) LinearLayout mOpponentContainer;
  @InjectView(R.id.sp_game_status) SpinnerWithHint mGameStatus;
  @InjectView(R.id.sp_subseason) SpinnerWithHint mSubseason;
  @InjectView(R.id.git_map_icon) GlyphishIconTextView mMapIcon;

  /**
   * Last result of validate, kept so that the action button is only updated when validity changes.
   */
  private boolean mValid;
  private boolean mResendRsvps;
  /**
   * Game returned by the edit-mode fetch; constructEditGame uses it as the base of the put payload
   * and for both team ids. Stays null when creating or when the fetch failed.
   */
  private NginGame mGame;


  /**
   * Opponent list from the API, which may include this team itself; populateOpponentSpinner leaves
   * that entry out.
   */
  private TeamCollection mTeams;
  /**
   * Teams behind the opponent spinner, kept in the same order as their names so that a spinner
   * position maps back to a Team.
   */
  private ArrayList<Team> mOpponentsSpinnerTeams;

  /**
   * Parallel arrays from resources: the key at index i is shown as the value at index i. Both are
   * loaded only in prepopulateFields, so only when editing.
   */
  private String[] mGameStatusKeys;
  private String[] mGameStatusValues;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_game_crud);

    // Must come before all setup below, since each of those steps reads the injected view fields.
    ButterKnife.inject(this);

    setActionButtonIcon(R.drawable.ic_action_save);
    mActionButton.setVisibility(View.VISIBLE);

    // setupViews runs first because in edit mode it loads mModel, which prepopulateFields and the
    // subseason spinner then read.
    setupViews();
    setupSpinners();
    setupWatchers();

    setupDatePicker(mDateEdit, PickerEditType.START, mOpponent);
    setupTimePicker(mTimeEdit, PickerEditType.START, mOpponent);

    mDateIcon.setIcon(IconString.CALENDAR);
    mDateIcon.setTextColor(getPrimaryColor());

    mTimeIcon.setIcon(IconString.TIME);
    mTimeIcon.setTextColor(getPrimaryColor());

    mMapIcon.setIcon(IconString.MAPLOCATION);
    mMapIcon.setTextColor(getPrimaryColor());

    if (mV1Team != null) {
      if (!TextUtils.isEmpty(mV1Team.team_logo)) {
        Glide.with(this)
                .load(mV1Team.team_logo)
                .placeholder(R.drawable.ic_team_default)
                .into(mTeamLogo);
      }
      mTeamName.setText(mV1Team.name);
    }

    // No listener has run yet, so the initial state is computed directly. When the result is false
    // it equals mValid's default, validate skips its own button update, and the explicit call
    // below covers that case.
    mValid = validate();
    setActionButtonEnabled(mValid);

    mActionButton.setOnClickListener(this);

    // Show "Invite All Players" checkbox only when creating a game for a team with availability
    if (mV1Team != null && BrareNoApplication.sConfigManager.hasAvailability(mV1Team.id) && mActionCreate) {
      mCheckBox.setVisibility(View.VISIBLE);
    } else {
      mCheckBox.setVisibility(View.GONE);
    }
  }

  /**
   * The subseason list comes from the v2 team, which setupSubseasonSpinner finds null when it is
   * not loaded yet, so the list is rebuilt here once the team is ready.
   */
  @Override
  protected void onV2TeamReady() {
    super.onV2TeamReady();
    setupSubseasonSpinner();
  }

  private void setupViews() {
    if (mActionCreate) { // only show home away if new game
      setActionBarTitle(getString(R.string.new_game));
      mHomeAway.setVisibility(View.VISIBLE);
      mOpponentContainer.setVisibility(View.VISIBLE);
      mOpponent.setVisibility(View.VISIBLE);
      mOpponentSpinner.setVisibility(View.GONE);
      mGameStatus.setVisibility(View.GONE);
      mSubseason.setEnabled(true);

      // non solo teams pick the opponent from the spinner
      if (mV1Team != null && !mV1Team.isSoloTeam()) {
        mOpponentContainer.setVisibility(View.GONE);
        mOpponentSpinner.setVisibility(View.VISIBLE);
        mOpponent.setVisibility(View.GONE);
      }
    }

    if (mActionEdit) { // only show game status if editing
      setActionBarTitle(getString(R.string.edit_game));

      SNLog.v(this, "model: " + mModelJson);

      // Unbox model
      mModel   = getModel(GameEvent.class);

      // Get the V2 version of this game
      getV2Game();

      mHomeAway.setVisibility(View.GONE);
      mOpponentContainer.setVisibility(View.GONE);
      mOpponent.setVisibility(View.GONE);
      mOpponentSpinner.setVisibility(View.GONE);
      mGameStatus.setVisibility(View.VISIBLE);
      // Runs after getModel so the fields can be filled from mModel; it does nothing when no model
      // could be read.
      prepopulateFields();
    }
  }

  /**
   * Requests the game by mModel's game_id; the reply comes back through receiveGameResponse, which
   * recognises it by mGettingV2Game. Nothing is requested when mModel is null.
   */
  private void getV2Game() {
    GamesApiParams getParams = new GamesApiParams();

    if (mModel != null) {
      getParams.$id = String.valueOf(mModel.game_id);
      getParams.setSportsVersionV1();
      NginGameResponse response = (NginGameResponse) new ApiEndPointManager<GamesApiParams>().get(getParams);
      mGettingV2Game = true;
    }
  }

  /**
   * mDate and mStartTime are both seeded with the stored start, so a save without new picks sends
   * that start back through populateCommonPayload.
   */
  private void prepopulateFields() {
    if (mModel != null) {
      if (mModel.start_date_time != null) {
        mDateEdit.setText(sDateFormatter.print(mModel.start_date_time));
        mDate = mModel.start_date_time;
        mTimeEdit.setText(sTimeFormatter.print(mModel.start_date_time));
        mStartTime = mModel.start_date_time;
      }
      if (!TextUtils.isEmpty(mModel.location)) {
        mLocation.setText(mModel.location);
      }

      mGameStatusKeys = getResources().getStringArray(R.array.game_status_keys);
      mGameStatusValues = getResources().getStringArray(R.array.game_status);
      // Starts one past the last key, so a status that matches no key, including null, selects
      // that index instead of a real status. Example: with four keys and an unknown status,
      // position stays 4.
      int position = mGameStatusKeys.length;
      for (int i = 0; i < mGameStatusKeys.length; i++) {
        if (mGameStatusKeys[i].equals(mModel.game.status)) {
          position = i;
          break;
        }
      }

      mGameStatus.setObjects(mGameStatusValues);
      mGameStatus.setSelection(position);
    }
  }

  private void setupSpinners() {
    mHomeAway.setObjects(getResources().getStringArray(R.array.game_home_away));
    setupSubseasonSpinner();
    setupOpponentSpinner();
  }

  /**
   * Requests the opponents for this team in the selected subseason, or in the team's current
   * subseason when getSelectedSubseasonId returns 0. It runs at start-up and again on each
   * subseason pick, so the list follows the chosen subseason.
   */
  final void setupOpponentSpinner() {
    if (mV1Team == null) {
      SNLog.e(this, "mV1Team is null, the team json is " + mTeamModelJson);
      return;
    }
    OpponentsApiParams getOpponents = new OpponentsApiParams();
    getOpponents.setSportsVersionV1();
    getOpponents.useCollectionModel();
    getOpponents.team_id = String.valueOf(mV1Team.id);
    int selectedSubseasonId = getSelectedSubseasonId();
    getOpponents.subseason_id = String.valueOf(selectedSubseasonId == 0 ? mV1Team.getCurrentSubseason() : selectedSubseasonId);
    // A non-null immediate answer fills the spinner at once; otherwise filling waits for
    // receiveTeams.
    mTeams = (TeamCollection) new ApiEndPointManager<OpponentsApiParams>().getIfStale(getOpponents, TEAMS_STALENESS);

    if (mTeams != null) populateOpponentSpinner();
  }

  /**
   * Replaces the spinner's contents only when the list holds at least one team; a missing or empty
   * list leaves the old entries. Example: teams own, B, C give names hint, B, C, with
   * mOpponentsSpinnerTeams holding B, C. Teams own, B give just B, which is selected at once.
   */
  private void populateOpponentSpinner() {
    if (mTeams != null && mTeams.result != null && mTeams.result.size() > 0) {
      ArrayList<String> names = new ArrayList<>();
      mOpponentsSpinnerTeams = new ArrayList<>();
      for (Team team : mTeams.result) {
        // Leaves out this team so that it cannot be picked as its own opponent.
        if (team.id != mV1Team.id) {
          names.add(team.name);
          mOpponentsSpinnerTeams.add(team);
        }
      }

      // Add a hint text, if there's more than 1 item in the spinner
      if (names.size() > 1) names.add(0, getString(R.string.hint_opponent));

      mOpponentSpinner.setObjects(names);

      // Set the default, if there's only one value in the spinner
      if (names.size() == 1) {
        mOpponentSpinner.setSelection(0);
      }
    }
  }

  /**
   * Rebuilds the subseason list from mV2Team: all subseasons of the current season when creating,
   * or only the game's own subseason when editing. With no v2 team the spinner is only cleared.
   * The selection listener is set on each call, replacing the earlier one, and on each pick it
   * re-requests opponents and revalidates.
   */
  private void setupSubseasonSpinner() {
    if (mSubseason != null) {
      mSubseason.clear();
      ArrayList<String> subseasonNames;

      if (mV2Team != null) {
        subseasonNames = new ArrayList<>();

        for (Season season : mV2Team.seasons) {
          // if creating an event, only add subseasons of the current season
          if (mActionCreate && season.current) {
            for (Subseason sub : season.subseasons) {
              subseasonNames.add(sub.name);
            }
          }
          // if editing a game, only add the game's subseason
          if (mActionEdit) {
            for (Subseason sub : season.subseasons) {
              // The break ends only this season's inner loop; the remaining seasons are still
              // scanned. This comparison needs mModel, which setupViews loads in edit mode.
              if (mModel.game.subseason_id == sub.id) {
                subseasonNames.add(sub.name);
                break; // we found the subseason we needed so we can break out of this loop
              }
            }
          }
        }

        // Add a hint text, if there's more than 1 item in the spinner
        if (subseasonNames.size() > 1) subseasonNames.add(0, getString(R.string.hint_subseason));

        mSubseason.setObjects(subseasonNames);

        // Set the default, if there's only one value in the spinner
        if (subseasonNames.size() == 1) mSubseason.setSelection(0);

        // disable when editing an event
        if (mActionEdit) {
          // An edit cannot move a game to another subseason; constructEditGame always sends the
          // game's own subseason_id.
          mSubseason.setEnabled(false);
        }
      }

      mSubseason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          setupOpponentSpinner();
          validate();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
      });
    }
  }

  /**
   * Every input that validate checks gets a listener calling it, so the save button tracks the
   * form. The text watcher reacts to any change of the date or opponent text, whatever made it.
   */
  private void setupWatchers() {
    mNewExisting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Existing shows the spinner and hides the typed name, and new does the opposite. The
        // hidden view keeps its value, which matters in validate and constructNewGame.
        switch (checkedId) {
          case R.id.rb_existing:
            mOpponentSpinner.setVisibility(View.VISIBLE);
            mOpponent.setVisibility(View.GONE);
            break;
          case R.id.rb_new:
            mOpponentSpinner.setVisibility(View.GONE);
            mOpponent.setVisibility(View.VISIBLE);
            mOpponent.requestFocus();
            break;
        }
        validate();
      }
    });

    TextWatcher validator = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        validate();
      }
    };
    mDateEdit.addTextChangedListener(validator);
    mOpponent.addTextChangedListener(validator);

    mHomeAway.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        validate();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        validate();
      }
    });

    mOpponentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        validate();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        validate();
      }
    });
  }

  /**
   * Creating needs a home or away choice, an opponent picked or typed, a date and a subseason.
   * Editing needs only a date and a subseason, and any other mode is never valid. Example: a
   * create form that is complete except for the subseason gives false and disables saving.
   */
  final boolean validate() {
    boolean valid = true;

    if (mActionCreate) {
      if (!mHomeAway.isItemSelected()) valid = false;
      // A selected opponent or a non-empty typed name is enough, even if that view is currently
      // hidden.
      if (!mOpponentSpinner.isItemSelected() && mOpponent.getText().length() <= 0) valid = false;
      if (mDateEdit.getText().length() <= 0) valid = false;
      if (!mSubseason.isItemSelected()) valid = false;
    } else if (mActionEdit) {
      if (mDateEdit.getText().length() <= 0) valid = false;
      if (!mSubseason.isItemSelected()) valid = false;
    } else {
      valid = false;
    }

    if (valid != mValid) {
      mValid = valid;
      setActionButtonEnabled(mValid);
    }

    return mValid;
  }

  @Override
  public void onClick(View v) {
    // The two checks run separately. The button is only enabled after validate passed, which needs
    // one of the two modes.
    if (mActionCreate) {
      sendNewGamePost();
    }

    if (mActionEdit) {
      sendEditGamePut();
    }
  }

  /**
   * The progress dialog stays up until a game reply or error arrives through the subscribers.
   */
  private void sendNewGamePost() {
    JSONObject params = constructNewGame();
    GamesApiParams postParams = new GamesApiParams();
    postParams.setPayload(params);
    postParams.setSportsVersionV1();
    ApiEndPointManager endPointManager = new ApiEndPointManager();
    showProgressDialog(R.string.sending);
    endPointManager.post(postParams);
  }

  private void sendEditGamePut() {
    JSONObject params = constructEditGame();
    GamesApiParams putParams = new GamesApiParams();
    putParams.setPayload(params);
    // The put targets the game id from the edit model.
    putParams.$id = String.valueOf(mModel.game_id);
    putParams.setSportsVersionV1();
    ApiEndPointManager endPointManager = new ApiEndPointManager();
    showProgressDialog(R.string.sending);
    endPointManager.put(putParams);
  }

  private JSONObject constructCommonPayload() {
    JSONObject gameObject = new JSONObject();

    populateCommonPayload(gameObject);

    return gameObject;
  }

  /**
   * Without a chosen start time, only mDate is sent as start_date_time; otherwise getStartDateTime
   * supplies the value. A JSON error is logged and leaves in place the fields already put.
   */
  private void populateCommonPayload(JSONObject gameObject) {
    try {
      if (mStartTime == null) {
        gameObject.put("start_date_time", sDateTimeFormatter.print(mDate));
      } else {
        gameObject.put("start_date_time", sDateTimeFormatter.print(getStartDateTime()));
      }

      // Location is sent on a create only if something was typed, but always on an edit, so
      // clearing the field on an edit sends an empty string.
      if ((mActionCreate && mLocation.length() > 0) || mActionEdit)
        gameObject.put("location", mLocation.getText().toString());
    } catch (JSONException e) {
      SNLog.e(this, "Exception building game payload", e);
    }
  }

  /**
   * Home/away position 0 marks this team as home and the opponent as away, and any other position
   * flips both. Example: position 1 gives team_1 is_home_team false and team_2 is_home_team true.
   */
  private JSONObject constructNewGame() {
    JSONObject gameObject = constructCommonPayload();

    try {
      gameObject.put("subseason_id", getSelectedSubseasonId());

      JSONObject team1 = new JSONObject();
      team1.put("id", mV1Team.id);
      team1.put("is_home_team", mHomeAway.getSelectedItemPosition() == 0);

      gameObject.put("team_1", team1);

      // A visible, non-empty typed name wins and is sent as id 0 plus team_2_name. Otherwise the
      // spinner's team is used, and with no usable selection team_2 carries only is_home_team.
      JSONObject team2 = new JSONObject();
      team2.put("is_home_team", mHomeAway.getSelectedItemPosition() != 0);

      // New team name
      if (mOpponent.getVisibility() == View.VISIBLE && mOpponent.length() > 0) {
        team2.put("id", 0);
        team2.put("team_2_name", mOpponent.getText().toString());
      } else { // Existing team
        if (getSelectedOpponent() != null) {
          team2.put("id", getSelectedOpponent().id);
        }
      }

      gameObject.put("team_2", team2);
    } catch (JSONException e) {
      SNLog.e(this, "Exception building game payload", e);
    }

    return gameObject;
  }

  /**
   * Starts from the fetched game serialised with the API's Gson, so fields the form does not touch
   * are sent back as fetched, then overwrites start, location, subseason, teams, end and status.
   * Without mGame the payload starts empty and gets no team entries. Any JSON error makes the
   * result null.
   */
  private JSONObject constructEditGame() {
    JSONObject gameObject = null;

    try {
      String v2gameJson = mGame == null ? "{}" : Api.getInstance().getGson().toJson(mGame);
      gameObject = new JSONObject(v2gameJson);

      populateCommonPayload(gameObject);
      gameObject.put("subseason_id", mModel.game.subseason_id);

      if (mGame != null) {
        // Each team is cut down to its id, replacing the full team object from the serialised
        // game.
        JSONObject team1 = new JSONObject();
        team1.put("id", mGame.team_1.id);

        gameObject.put("team_1", team1);

        JSONObject team2 = new JSONObject();
        team2.put("id", mGame.team_2.id);

        gameObject.put("team_2", team2);
      }

      // End date is the same as the start date
      gameObject.put("end_date_time", gameObject.get("start_date_time"));

      gameObject.put("status", getStatus());
    } catch (JSONException e) {
      SNLog.e(this, "Exception building game payload", e);
      gameObject = null;
    }

    return gameObject;
  }

  private Team getSelectedOpponent() {
    Team opponent = null;

    if (mTeams != null && mTeams.result != null && mTeams.result.size() > 0) {
      int selectedPosition = mOpponentSpinner.getSelectedItemPosition();
      // The position just past the spinner's teams is its hint, which picks no opponent.
      if (selectedPosition >= 0 && selectedPosition <= mOpponentsSpinnerTeams.size() - 1) {
        opponent = mOpponentsSpinnerTeams.get(selectedPosition);
      }
    }

    return opponent;
  }

  // Find the current season subseason id, based on the spinner position
  private int getSelectedSubseasonId() {

    if (mV2Team != null && mV2Team.seasons != null) {
      for (Season season : mV2Team.seasons) {
        if (season.current) {
          // The spinner's item id is the index into the first current season's subseasons, which
          // is the list that create mode builds. With no v2 team, no seasons or no current season,
          // the result is 0, which setupOpponentSpinner swaps for the team's current subseason.
          int position = (int) mSubseason.getSelectedItemId();
          return season.subseasons.get(position).id;
        }
      }
    }
    return 0;
  }

  // Convert spinner selection to a status key
  private String getStatus() {
    // The item id is used as an index into mGameStatusKeys, which prepopulateFields loads only
    // when editing. While the hint shows (no known status), the game keeps its own status.
    int position = (int) mGameStatus.getSelectedItemId();

    return mGameStatus.isItemSelected() ? mGameStatusKeys[position] : mModel.game.status;
  }

  // In case "Invite All Players" checkbox is checked
  private void sendInvites(NginGameResponse gameRes) {
    // Posts one invitation batch built from mRosterPlayers for the event in the created game's
    // reply. The progress dialog from sendNewGamePost is still showing, since this branch of
    // receiveGameResponse does not hide it, and the batch reply or its error closes the screen.
    EventInvitationsBatchApiParams params = new EventInvitationsBatchApiParams.EventInvitationsBatchParamsBuilder()
            .setRosterPlayers(mRosterPlayers)
            .setEventId(gameRes.result.event.id)
            .setTeamId(mV1Team.id)
            .setUserId(Api.getInstance().getUserId())
            .build();
    params.setSportsVersionV1();
    ApiEndPointManager endPointManager = new ApiEndPointManager();
    endPointManager.post(params);
  }

  // Specific to the "Edit Game" case (when user has sports availability)
  final void resendInvites(NginGameResponse gameRes) {
    // Asks the server to resend this team's invitations for the edited game's event; it is reached
    // only when the user confirms in the RSVP dialog.
    EventInvitationsResendApiParams params = new EventInvitationsResendApiParams(mV1Team.id, gameRes.result.event.id);
    params.setSportsVersionV1();
    ApiEndPointManager endPointManager = new ApiEndPointManager();
    showProgressDialog(R.string.sending);
    endPointManager.put(params);
  }


  /**
   * Branch order decides what a game reply means: first the pending edit fetch, then a create with
   * the invite box checked, then an edit for a team with availability, and otherwise a plain save.
   */
  @Subscribe
  public void receiveGameResponse(final NginGameResponse response) {
    int successMessage = 0;

    // V2 version of the game being edited
    if (mGettingV2Game) {
      mGettingV2Game = false;
      mGame = response.result;
    }
    // Creating game where user has availability enabled, and "Invite players" checkbox is checked
    else if (mCheckBox.getVisibility() == View.VISIBLE && mCheckBox.isChecked()) {
      // The checkbox is made visible only when creating for a team with availability, so this
      // branch never handles an edit.
      sendInvites(response);
    }
    // Editing game when user has availability enabled
    else if (mActionEdit && BrareNoApplication.sConfigManager.hasAvailability(mV1Team.id)) {
      hideProgressDialog();
      EventEditRsvpDialog.showEventEditRsvpDialog(this, new EventEditRsvpDialog.ConfirmClickListener() {
        @Override
        public void onResendRsvps(boolean resend) {
          if (resend) {
            resendInvites(response);
          } else {
            // successMessage is reassigned below, so it is not effectively final and cannot be
            // used inside this listener; the message is worked out again here. On an edit it is
            // always the edit message.
            int message = mActionCreate ? R.string.success_create_game : 0;
            message = mActionEdit ? R.string.success_edit_game : message;
            showSuccessAndExit(message);
          }
        }
      });
    }
    // User doesn't have availability enabled
    else {
      // Edit takes precedence when both flags are set; with neither flag the message stays 0.
      successMessage = mActionCreate ? R.string.success_create_game : successMessage;
      successMessage = mActionEdit ? R.string.success_edit_game : successMessage;
      hideProgressDialog();
      showSuccessAndExit(successMessage);
    }
  }

  /**
   * Delivers the opponent list when getIfStale had none to give at once, replacing mTeams and
   * rebuilding the spinner.
   */
  @Subscribe
  public void receiveTeams(TeamCollection teams) {
    mTeams = teams;
    populateOpponentSpinner();
  }

  @Subscribe
  public void receiveRosterPlayers(RosterPlayerCollection rosterPlayers) {
    // Stored for sendInvites, which builds the batch invitation from it.
    mRosterPlayers = rosterPlayers;
  }

  @Subscribe
  public void receiveBatchInviteResponse(EventInvitationBatchResponse response) {
    // Final step of a create with invitations; the game was already saved, so the create success
    // message is shown.
    hideProgressDialog();
    showSuccessAndExit(R.string.success_create_game);
  }

  @Subscribe
  public void receiveEmptyResponse(EmptyResponse response) {
    // Treated as the end of the resend flow started in resendInvites, so the edit is reported as
    // successful.
    hideProgressDialog();
    showSuccessAndExit(R.string.success_edit_game);
  }

  @Subscribe
  public void receiveError(ResponseError error) {
    // Each failure is matched by the reply type its request expected. A failed save or fetch keeps
    // the screen open with an error and re-enables saving if the form is valid. Invitation
    // failures come after the game was saved, so they show a warning and close the screen.
    hideProgressDialog();
    if (error.getExpectedResponseClass() == NginGameResponse.class) {
      // A failed initial fetch ends it too, so the next game response is the save's.
      mGettingV2Game = false;
      int errorMessage = 0;
      errorMessage = mActionCreate ? R.string.error_create_game : errorMessage;
      errorMessage = mActionEdit ? R.string.error_edit_game : errorMessage;
      sFeedbackDisplay.showError(errorMessage, this);
      setActionButtonEnabled(validate());
    }
    if (error.getExpectedResponseClass() == EventInvitationBatchResponse.class) {
      setActionButtonEnabled(validate());
      showWarningAndExit(R.string.error_game_create_send_invites);
    }
    if (error.getExpectedResponseClass() == EmptyResponse.class) {
      setActionButtonEnabled(validate());
      showWarningAndExit(R.string.error_game_edit_send_invites);
    }
  }
}
