/*
 * Screen for creating or editing one roster entry, either a player or a staff member, and saving
 * it through an event-bus API layer. onCreate reads the type and season from the intent extras and
 * picks create or edit mode from the inherited action flags. It then prepares the form and, in
 * edit mode, requests the stored entry so its extra attributes can fill the fields the team
 * defines. Saving builds a JSON payload from the form and posts or puts it. The @Subscribe
 * handlers then chain follow-up calls (an orphan invite, a photo upload or a photo delete) and end
 * in showSuccessAndExit. mUpdating tells the save response apart from the first load response, and
 * a photo picked by camera or gallery is held, scaled, in mUserBitmap until the save returns.
 */
package com.brareno.android.crud;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.BrareNoAndroidActivity;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.OrphanInviteParams;
import com.brareno.android.api.eventbus.apiparams.PositionsApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayerImagesApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.Roster;
import com.brareno.android.api.models.v2.Position;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.RosterPlayerImages;
import com.brareno.android.api.models.v2.Team;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.OrphanInviteResponse;
import com.brareno.android.api.models.v2.result.PositionCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerResponse;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.bezelimageview.BezelImageView;
import com.brareno.android.views.spinner.MultiSelectSpinner;
import com.squareup.eventbus.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the photo area, the remove-photo label and the inherited action button,
 * telling them apart by view id.
 */
public class RosterCrudActivity extends BaseCrudActivity implements View.OnClickListener {

    private static final String KEY_TYPE = "type";
    private static final String KEY_SEASON_ID = "season_id";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, to tell a
     * gallery result from a camera result.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int OPEN_CAMERA_REQUEST = 2;

    /**
     * Upper bound, in pixels, on the width of the bitmap kept for upload. The height is scaled by
     * the same ratio.
     */
    private static final int MAX_IMAGE_WIDTH = 800;

    /**
     * Values held in mMode, only ever compared for equality.
     */
    private static final int MODE_CREATE = 27;
    private static final int MODE_EDIT = 69;

    private PositionCollection mPositions;
    /**
     * Both flags stay false when the intent has no extras. Otherwise exactly one of them is set.
     */
    private boolean mTypePlayer;
    private boolean mTypeStaff;

    /**
     * Maps each team-defined variable name to the EditText built for it. addPlayerVariable fills
     * it; populateRosterPlayerAttrs and constructRosterPlayer read it.
     */
    private HashMap<String, EditText> mExtrasEditText = new HashMap<>();
    private ArrayList<String> mPositionList;

    /**
     * Set when the remove label is tapped on an entry that has a server photo, and cleared when a
     * new photo is picked. After a successful save it decides whether the delete call is sent.
     */
    private boolean mPlayerImageDelete;

    /**
     * False while the stored entry is loading, and set true once a save is sent; it is not reset
     * in this class. receiveRosterPlayer uses it to tell the load response from the save response.
     */
    private boolean mUpdating;

    private String mSeasonId;
    /**
     * Last result of validate. The text watchers compare against it so that validate runs only
     * when a name field crosses between empty and non-empty.
     */
    boolean mValid;
    private int mMode;

    private Roster mModel;
    /**
     * Stored entry from getRosterPlayer, kept so its metadata_attrs can be applied again whenever
     * the extra fields are rebuilt.
     */
    private RosterPlayerResponse mRosterPlayer;

    /**
     * Scaled photo waiting for upload. While it is non-null, an upload follows a successful save.
     * It is cleared on removal and after the upload response.
     */
    private Bitmap mUserBitmap;
    private Drawable mDefaultUser;

    /**
     * Absolute path of the file handed to the camera app. onActivityResult builds the camera
     * result Uri from it instead of reading the returned intent.
     */
    String mCurrentPhotoPath;

    @InjectView(R.id.et_player_first_name) EditText mFirstName;
    @InjectView(R.id.et_player_last_name) EditText mLastName;
    @InjectView(R.id.et_player_email) EditText mEmail;
    @InjectView(R.id.v_email_spacer) View mEmailSpacer;
    @InjectView(R.id.et_player_jersey) EditText mJersey;
    @InjectView(R.id.et_coach_title) EditText mCoachTitle;
    @InjectView(R.id.v_spacer_coach_title) View mCoachTitleSpacer;
    @InjectView(R.id.mss_position) MultiSelectSpinner mPosition;
    @InjectView(R.id.ll_extra_variables) LinearLayout mExtrasContainer;
    @InjectView(R.id.biv_roster_player) BezelImageView mPlayerImage;
    @InjectView(R.id.tv_player_image) TextView mPlayerImageRemove;
    @InjectView(R.id.rl_player_image) RelativeLayout mPlayerImageContainer;
    @InjectView(R.id.tv_roster_player_details) TextView mRosterDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roster_crud);
        ButterKnife.inject(this);
        setActionButtonIcon(R.drawable.ic_action_save);
        mActionButton.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSeasonId = extras.getString(KEY_SEASON_ID, "");

            // Any type other than "player", including an empty or missing one, is treated as
            // staff.
            String type = extras.getString(KEY_TYPE, "");
            if ("player".equals(type)) {
                mTypePlayer = true;
            } else {
                mTypeStaff = true;
            }
        }

        // Each action flag sets both the title and mMode.
        if (mActionCreate) {
            if (mTypePlayer) {
                setActionBarTitle(getString(R.string.new_roster_player));
            }
            if (mTypeStaff) {
                setActionBarTitle(getString(R.string.new_roster_staff));
            }
            mMode = MODE_CREATE;
        }

        if (mActionEdit) {
            if (mTypePlayer) {
                setActionBarTitle(getString(R.string.edit_roster_player));
            }
            if (mTypeStaff) {
                setActionBarTitle(getString(R.string.edit_roster_staff));
            }
            mMode = MODE_EDIT;
            // mModel must be loaded here, because populateViews, setupViews, setupImageUpload and
            // the later save paths all read it in edit mode.
            mModel = getModel(Roster.class);
            //Email is not editable after creation.
            mEmail.setVisibility(View.GONE);
            mEmailSpacer.setVisibility(View.GONE);
            populateViews();
        }

        // Runs after populateViews so that, for a staff entry, the coach title from mModel is
        // filled in.
        setupViews();
        setupWatchers();
        // The button is disabled first, and validate enables it only when both names are filled.
        // Because mValid starts false, an edit form that already has both names enables the button
        // on this call.
        setActionButtonEnabled(false);
        validate();
        setupImageUpload();

        mPlayerImageContainer.setOnClickListener(this);
        mPlayerImageRemove.setOnClickListener(this);
        mActionButton.setOnClickListener(this);

        // Does nothing until the inherited V2 team is set; onV2TeamReady makes the same call again
        // later.
        populateV2TeamInfo();
        if (mMode == MODE_EDIT) {
            // Metadata attributes are fetched separately. They are written into the extra fields
            // that exist by name, when the response arrives and again whenever the fields are built.
            getRosterPlayer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored. A gallery result takes its Uri from the returned intent,
        // and a camera result from mCurrentPhotoPath.
        if (resultCode == RESULT_OK) {
            Uri fileUri = null;
            switch (requestCode) {
                case PICK_IMAGE_REQUEST:
                    if (data != null) {
                        fileUri = data.getData();
                    }
                    break;
                case OPEN_CAMERA_REQUEST:
                    if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                        fileUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    }
                    break;
            }

            if (fileUri != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int finalWidth;
                    int finalHeight;
                    double ratio;
                    // Only the width is capped. A 1600x1200 image gives ratio 0.5 and becomes
                    // 800x600, while a 640x480 image keeps ratio 1.0 and its size. The height is
                    // truncated to an int, so 2000x1333 gives ratio 0.4 and a height of 533.
                    if (width > MAX_IMAGE_WIDTH) {
                        ratio = (double) MAX_IMAGE_WIDTH / (double) width;
                        finalWidth = MAX_IMAGE_WIDTH;
                    } else {
                        ratio = 1.0;
                        finalWidth = width;
                    }
                    finalHeight = (int) (ratio * (double) height);
                    // mUserBitmap holds the scaled copy used for upload, while Glide previews the
                    // original Uri. Picking a photo also cancels a pending removal.
                    mUserBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false);
                    mPlayerImageRemove.setVisibility(View.VISIBLE);
                    mPlayerImageDelete = false;
                    Glide.with(this)
                            .load(fileUri)
                            .thumbnail(0.1f)
                            .placeholder(mDefaultUser)
                            .dontAnimate()
                            .into(mPlayerImage);
                } catch (Exception e) {
                    // When reading the bitmap fails, mUserBitmap, the preview and the remove flag
                    // keep their earlier state.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Done only while a scaled photo is held, that is, while a save may still be followed by
        // an upload whose result receiveRosterPlayerImages handles.
        if (mUserBitmap != null) {
            ApiBusProvider.getInstance().register(this);
        }
    }

    @Override
    protected void onV2TeamReady() {
        populateV2TeamInfo();
    }

    /**
     * Player entries show position and jersey and hide the coach title. Every other entry gets the
     * reverse, and an existing title from mModel is filled in.
     */
    private void setupViews() {
        if (mTypePlayer) {
            mPosition.setVisibility(View.VISIBLE);
            mJersey.setVisibility(View.VISIBLE);
            mCoachTitle.setVisibility(View.GONE);
            mCoachTitleSpacer.setVisibility(View.GONE);
        } else {
            mPosition.setVisibility(View.GONE);
            mJersey.setVisibility(View.GONE);
            mCoachTitle.setVisibility(View.VISIBLE);
            mCoachTitleSpacer.setVisibility(View.VISIBLE);
            if (mModel != null && !TextUtils.isEmpty(mModel.title)) {
                mCoachTitle.setText(mModel.title);
            }
        }
    }

    /**
     * Needs the V2 team because both the extra fields and the sport id for positions come from it.
     * The fields are rebuilt before the stored attributes are written into them.
     */
    private void populateV2TeamInfo() {
        if (mV2Team != null) {
            populatePlayerVariables();
            populateRosterPlayerAttrs();
            getPositions();
        }
    }

    /**
     * Copies only the names and the jersey. The coach title is set in setupViews, and email stays
     * hidden in edit mode.
     */
    private void populateViews() {
        ViewUtils.setText(mFirstName, mModel.first_name);
        ViewUtils.setText(mLastName, mModel.last_name);
        ViewUtils.setText(mJersey, mModel.jersey_number);
    }

    /**
     * Clears the container first, so repeated calls don't duplicate the fields. Staff use
     * coach_variables and players use player_variables, and a null or empty list hides the details
     * heading.
     */
    private void populatePlayerVariables() {
        mExtrasContainer.removeAllViews();
        if (mTypeStaff) {
            if (mV2Team.coach_variables == null || mV2Team.coach_variables.size() == 0) {
                mRosterDetails.setVisibility(View.GONE);
            } else {
                mRosterDetails.setVisibility(View.VISIBLE);
                for (Team.Variable var : mV2Team.coach_variables) {
                    addPlayerVariable(var);
                }
            }
        }
        if (mTypePlayer) {
            if (mV2Team.player_variables == null || mV2Team.player_variables.size() == 0) {
                mRosterDetails.setVisibility(View.GONE);
            } else {
                mRosterDetails.setVisibility(View.VISIBLE);
                for (Team.Variable var : mV2Team.player_variables) {
                    addPlayerVariable(var);
                }
            }
        }
    }

    /**
     * Stored keys with no matching field are skipped, and fields with no stored value keep their
     * current text.
     */
    private void populateRosterPlayerAttrs() {
        if (mRosterPlayer != null
                && mRosterPlayer.result != null
                && mRosterPlayer.result.metadata_attrs != null) {
            for (Map.Entry<String, String> entry : mRosterPlayer.result.metadata_attrs.entrySet()) {
                if (mExtrasEditText.containsKey(entry.getKey())) {
                    mExtrasEditText.get(entry.getKey()).setText(entry.getValue());
                }
            }
        }
    }

    /**
     * Rebuilds the abbreviation list from the latest positions response, keeping its order, then
     * sets the spinner up again.
     */
    private void populatePositions() {
        mPositionList = new ArrayList<>();
        for (Position position : mPositions.result) {
            mPositionList.add(position.abbrev);
        }
        setupPositionSpinner();
    }

    /**
     * The variable name is both the field hint and the key used in mExtrasEditText and in
     * metadata_attrs. A second variable with the same name replaces the first in the map, while
     * both fields stay in the layout. Each field is followed by a spacer crud_spacer_height tall.
     */
    private void addPlayerVariable(Team.Variable variable) {
        TextInputLayout til = (TextInputLayout) View.inflate(this, R.layout.view_et_roster_variable, null);
        EditText editText = til.getEditText();
        View view = View.inflate(this, R.layout.view_roster_spacer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.crud_spacer_height)));

        til.setHint(variable.name);
        mExtrasEditText.put(variable.name, editText);
        mExtrasContainer.addView(til);
        mExtrasContainer.addView(view);
    }

    /**
     * Both watchers call validate only on a crossing: the first character typed while the form is
     * invalid, or the field emptied while it is valid. A change between two non-empty values can't
     * change the result, so it skips the call.
     */
    private void setupWatchers() {
        mFirstName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mValid && s.length() > 0) {
                    validate();
                }
                if (mValid && s.length() == 0) {
                    validate();
                }
            }
        });

        mLastName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mValid && s.length() > 0) {
                    validate();
                }
                if (mValid && s.length() == 0) {
                    validate();
                }
            }
        });
    }

    /**
     * In edit mode, each listed abbreviation that matches a stored position, ignoring case, is
     * preselected; a stored "qb" selects the listed "QB". The selection follows the order of the
     * list, not of the model.
     */
    private void setupPositionSpinner() {
        mPosition.setTitle(getString(R.string.hint_position));
        mPosition.setPositiveButton(getString(R.string.ok));
        mPosition.setItems(mPositionList);
        if (mMode == MODE_EDIT) {
            if (mModel.positions != null && mModel.positions.size() > 0) {
                ArrayList<String> select = new ArrayList<>();
                for (String pos : mPositionList) {
                    for (Roster.Position model : mModel.positions) {
                        if  (pos.equalsIgnoreCase(model.abbreviation)) {
                            select.add(pos);
                        }
                    }
                }
                mPosition.setSelection(select);
            }
        }
        mPosition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gives the row view at index 0 the secondary text color when it is the one
                // chosen.
                if (view != null && view instanceof TextView) {
                    if (position == 0) {
                        ((TextView) view).setTextColor(getResources().getColor(R.color.secondary_text));
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        mPosition.setHint(getString(R.string.hint_position));
    }

    /**
     * In create mode the default image is set as the background, and the remove label is hidden
     * but keeps its space. In edit mode the stored small thumbnail loads with the default image as
     * placeholder, and the label shows only when that thumbnail URL is non-empty.
     */
    private void setupImageUpload() {
        mDefaultUser = getThemedDrawable(R.drawable.ic_user_default);
        if (mActionCreate) {
            ViewUtils.setBackground(mPlayerImage, mDefaultUser);
            mPlayerImageRemove.setVisibility(View.INVISIBLE);
        }

        if (mActionEdit) {
            Glide.with(this)
                    .load(mModel.thumbnails.small)
                    .placeholder(mDefaultUser)
                    .into(mPlayerImage);

            if (TextUtils.isEmpty(mModel.thumbnails.small)) {
                mPlayerImageRemove.setVisibility(View.GONE);
            } else {
                mPlayerImageRemove.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both names must be non-empty. The button is touched only when validity changes, and mValid
     * is written after the comparison so the next call compares against this result.
     */
    final boolean validate() {
        boolean valid = mFirstName.length() > 0 && mLastName.length() > 0;
        if (valid != mValid) {
            setActionButtonEnabled(valid);
        }
        mValid = valid;
        return mValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_player_image:
                // One intent serves both sheet choices; the chosen item fills in its action before
                // launch.
                final Intent intent = new Intent();
                new com.cocosw.bottomsheet.BottomSheet.Builder(this)
                        .title(R.string.select_a_photo_title)
                        .sheet(R.menu.image_chooser)
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case R.id.gallery:
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_a_photo_title)), PICK_IMAGE_REQUEST);
                                        break;
                                    case R.id.camera:
                                        // The camera needs a target file. Its path is saved for
                                        // onActivityResult, and nothing is launched if no camera
                                        // app resolves or the file can't be created.
                                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            File photoFile = null;
                                            try {
                                                photoFile = createImageFile();
                                                mCurrentPhotoPath = photoFile.getAbsolutePath();
                                            } catch (IOException ex) {
                                                // Error occurred while creating the File
                                            }
                                            // Continue only if the File was successfully created
                                            if (photoFile != null) {
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                        Uri.fromFile(photoFile));
                                                startActivityForResult(intent, OPEN_CAMERA_REQUEST);
                                            }
                                        }
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.tv_player_image:
                // Removal drops a picked image and, when the entry has a photo on the server, sets a
                // flag. The server-side delete happens after the roster save succeeds.
                mPlayerImageRemove.setVisibility(View.INVISIBLE);
                Glide.with(this)
                        .load("")
                        .dontAnimate()
                        .placeholder(mDefaultUser)
                        .into(mPlayerImage);
                // Forces a redraw of the image view after the reload to the placeholder.
                mPlayerImage.invalidate();
                mUserBitmap = null;
                mPlayerImageDelete = mModel != null && !TextUtils.isEmpty(mModel.thumbnails.small);
                break;
            case R.id.btn_action_bar:
                // Email is optional, but when entered it must fully match Patterns.EMAIL_ADDRESS.
                // A bad address marks the field and stops the save, leaving the button enabled.
                if (mEmail.length() > 0 && !validateEmail(mEmail.getText())) {
                    mEmail.setError(getString(R.string.error_email_validation));
                    break;
                }
                hideKeyboard();
                // The button stays disabled while the request is out; receiveError enables it
                // again.
                setActionButtonEnabled(false);
                if (mMode == MODE_CREATE) {
                    postRosterPlayer();
                }
                if (mMode == MODE_EDIT) {
                    putRosterPlayer();
                }
                break;
        }
    }

    private boolean validateEmail(CharSequence email) {
        // An empty value fails this check, but onClick only calls it for a non-empty field.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void showNetworkActivity() {
        showProgressDialog(R.string.sending);
    }

    /**
     * The response reaches receiveRosterPlayer while mUpdating is still false, so it is stored and
     * applied to the extra fields rather than treated as a save result.
     */
    private void getRosterPlayer() {
        RosterPlayersApiParams params = new RosterPlayersApiParams();
        params.$id = String.valueOf(mModel.id);
        params.setSportsVersionV1();

        new ApiEndPointManager<>().get(params);
    }

    /**
     * The sport id comes from the V2 team, so this is only called from populateV2TeamInfo after
     * that team is set. The result arrives in receivePosition.
     */
    private void getPositions() {
        PositionsApiParams params = new PositionsApiParams();
        params.sport_id = String.valueOf(mV2Team.sport_id);
        params.setSportsVersionV1();

        new ApiEndPointManager<>().get(params);
    }

    /**
     * Creation sends team, org and season ids. mUpdating is set before posting so the response is
     * handled as a save. A null payload, left by a JSON error, shows the create error instead of
     * sending.
     */
    private void postRosterPlayer() {
        RosterPlayersApiParams params = new RosterPlayersApiParams();
        params.team_id = String.valueOf(mV1Team.id);
        params.org_id = String.valueOf(mV1Team.getBossOrgId());
        params.season_id = mSeasonId;
        params.setSportsVersionV1();
        JSONObject payload = constructRosterPlayer();
        if (payload != null) {
            params.setPayload(payload);
            ApiEndPointManager manager = new ApiEndPointManager<>();
            showNetworkActivity();
            mUpdating = true;
            manager.post(params);
        } else {
            sFeedbackDisplay.showError(R.string.error_roster_player_create, this);
        }
    }

    /**
     * Updates address the entry by its id only, with no team, org or season.
     */
    private void putRosterPlayer() {
        RosterPlayersApiParams params = new RosterPlayersApiParams();
        params.$id = String.valueOf(mModel.id);
        params.setSportsVersionV1();
        JSONObject payload = constructRosterPlayer();
        if (payload != null) {
            params.setPayload(payload);
            ApiEndPointManager manager = new ApiEndPointManager<>();
            showNetworkActivity();
            mUpdating = true;
            manager.put(params);
        } else {
            sFeedbackDisplay.showError(getString(R.string.error_roster_player_update), this);
        }
    }

    /**
     * Adds only the fields that apply: names when non-empty, positions always (possibly as an
     * empty array), the title for staff, and type only on create. Returns null after a
     * JSONException.
     */
    private JSONObject constructRosterPlayer() {
        JSONObject payload = new JSONObject();
        try {
            if (mFirstName.getText().length() > 0) {
                payload.put("first_name", mFirstName.getText().toString());
            }
            if (mLastName.getText().length() > 0) {
                payload.put("last_name", mLastName.getText().toString());
            }
            // On create the jersey is sent when non-empty. On edit it is sent when it differs from
            // the stored value: a stored "12" left as "12" is omitted, and one cleared to "" is
            // sent as "".
            if ((mActionCreate && mJersey.length() > 0) || (mActionEdit && !mJersey.getText().toString().equals(mModel.jersey_number))) {
                payload.put("jersey_number", mJersey.getText().toString());
            }
            JSONArray positionArray = new JSONArray();
            for (String position : mPosition.getSelectedStrings()) {
                positionArray.put(position);
            }
            payload.put("positions", positionArray);
            if (mTypeStaff) {
                payload.put("title", mCoachTitle.getText().toString());
            }
            if (mMode == MODE_CREATE) {
                if (mTypePlayer) {
                    payload.put("type", "player");
                } else {
                    payload.put("type", "coach");
                }
            }
            // Only non-empty extra fields go into metadata_attrs, and the key is left out entirely
            // when every field is empty.
            if (mExtrasEditText.size() > 0) {
                JSONObject attrs = new JSONObject();
                for (Map.Entry<String, EditText> entry : mExtrasEditText.entrySet()) {
                    if (entry.getValue().length() > 0) {
                        attrs.put(entry.getKey(), entry.getValue().getText());
                    }
                }
                if (attrs.length() > 0) {
                    payload.put("metadata_attrs", attrs);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SNLog.e(this, "Error constructing json payload", e);
            sFeedbackDisplay.showError(getString(R.string.error_roster_player_create), this);
            payload = null;
        }
        return payload;
    }

    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique part between the timestamp prefix and ".jpg", so two photos
        // taken in the same second get different files in the public Pictures directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    private String convertPhotoBase64() {
        // Callers reach this only when mUserBitmap is non-null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is used on the image that was already scaled down to at most 800 wide.
        // Base64.DEFAULT inserts line breaks.
        mUserBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    private void uploadImage(RosterPlayer response) {
        // Uses the id from the save response, so it runs only after the entry exists. A JSON error
        // only prints the stack trace and sends nothing.
        String base64EncodedString = convertPhotoBase64();
        JSONObject payload = new JSONObject();
        try {
            payload.put("id", response.id);
            payload.put("org_id", mV1Team.getBossOrgId());
            payload.put("filename", "playerimage.jpg");
            payload.put("filetype", "image/jpeg");
            payload.put("photo", base64EncodedString);

            RosterPlayerImagesApiParams params = new RosterPlayerImagesApiParams();
            params.setSportsVersionV1();
            params.setPayload(payload);

            new ApiEndPointManager<>().post(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deleteImage(RosterPlayer response) {
        // EmptyResponse is given as the expected response class, matching receiveEmptyResponse and
        // the EmptyResponse check in receiveError.
        RosterPlayerImagesApiParams params = new RosterPlayerImagesApiParams(EmptyResponse.class);
        params.$id = response.id;
        params.setSportsVersionV1();
        new ApiEndPointManager<>().delete(params);
    }

    private void createOrphanInvite(RosterPlayer response) {
        // Sends the entered email together with the new entry's id. receiveOrphanInviteResponse
        // then ends the save flow.
        OrphanInviteParams params = new OrphanInviteParams();
        params.org_id = String.valueOf(mV1Team.getBossOrgId());
        params.roster_player_id = response.id;
        params.email_address = mEmail.getText().toString();
        params.setSportsVersionV1();

        new ApiEndPointManager<>().post(params);
    }

    private void showSuccessMessage() {
        int message = 0;
        // Chooses the message from the mode and the entry type.
        if (mMode == MODE_CREATE) {
            if (mTypePlayer) {
                message = R.string.success_create_roster_player;
            }
            if (mTypeStaff) {
                message = R.string.success_create_roster_staff;
            }
        }
        if (mMode == MODE_EDIT) {
            if (mTypePlayer) {
                message = R.string.success_update_roster_player;
            }
            if (mTypeStaff) {
                message = R.string.success_update_roster_staff;
            }
        }
        showSuccessAndExit(message);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void receiveRosterPlayer(RosterPlayerResponse response) {
        // A create with an email waits for the invite response to close the progress dialog, while
        // any photo upload runs alongside it. Every other save closes the dialog at once. The
        // exception is an entry with no new photo and a pending removal: the delete is sent, and
        // receiveEmptyResponse finishes the flow.
        if (mUpdating) {
            if (mMode == MODE_CREATE && mEmail.length() > 0) {
                createOrphanInvite(response.result);
                if (mUserBitmap != null) {
                    uploadImage(response.result);
                }
            } else {
                if (mUserBitmap != null) {
                    uploadImage(response.result);
                } else if (mPlayerImageDelete){
                    deleteImage(response.result);
                    return;
                }
                hideProgressDialog();
                showSuccessMessage();
            }
        } else {
            // This is a load response. It is kept, and any extra fields already built are filled;
            // populateV2TeamInfo applies it again if the fields are built later.
            mRosterPlayer = response;
            populateRosterPlayerAttrs();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void receiveOrphanInviteResponse(OrphanInviteResponse response) {
        // The invite is the last step of a create that had an email.
        hideProgressDialog();
        showSuccessMessage();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void receiveRosterPlayerImages(RosterPlayerImages response) {
        // A toast is shown for each upload, even when the success message was already shown.
        if (mTypePlayer) {
            Toast.makeText(this, R.string.success_upload_player_image, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.success_upload_staff_image, Toast.LENGTH_LONG).show();
        }

        // The photo is no longer waiting; this undoes the registration made in onStop for it.
        mUserBitmap = null;
        ApiBusProvider.getInstance().unregister(this);
        BrareNoAndroidActivity activity = BrareNoAndroidActivity.getInstance();
        // There is no existing roster model to update when a player was just created
        if (activity != null && mModel != null && !TextUtils.isEmpty(response.result.thumbnails.medium)) {
            // Runs only in edit mode when there is a medium thumbnail. mModel.id is formatted with
            // %d, so it has to stay an integral type.
            activity.runJavascriptMethod(String.format("SportNgin.RosterController.updateRosterImage(%d,\"%s\",\"%s\");", mModel.id, response.result.thumbnails.small, response.result.thumbnails.medium));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void receivePosition(PositionCollection response) {
        // Each response replaces the stored positions and rebuilds the spinner.
        mPositions = response;
        populatePositions();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void receiveEmptyResponse(EmptyResponse response) {
        // The photo delete sent by receiveRosterPlayer ends the save flow here.
        hideProgressDialog();
        showSuccessMessage();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void receiveError(ResponseError error) {
        hideProgressDialog();
        // The button is enabled for any error. For a create save or invite error it is then set
        // from validate, so it stays off if a name is empty.
        setActionButtonEnabled(true);
        if ((error.getExpectedResponseClass() == RosterPlayerResponse.class || error.getExpectedResponseClass() == OrphanInviteResponse.class) && mMode == MODE_CREATE) {
            sFeedbackDisplay.showError(R.string.error_create_roster_player, this);
            setActionButtonEnabled(validate());
        }
        if (error.getExpectedResponseClass() == RosterPlayerImages.class) {
            if (mTypePlayer) {
                Toast.makeText(this, R.string.error_upload_player_image, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.error_upload_staff_image, Toast.LENGTH_LONG).show();
            }
        }
        // A failed photo delete comes after the save already succeeded, so the success message
        // still shows, along with a toast about the photo.
        if (error.getExpectedResponseClass() == EmptyResponse.class) {
            showSuccessMessage();
            Toast.makeText(this, R.string.error_deleting_roster_photo, Toast.LENGTH_LONG).show();
        }
    }
}
