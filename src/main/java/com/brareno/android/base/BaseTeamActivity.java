/*
 * Gives team screens a version 1 team from the team_model intent extra and a version 2 team
 * fetched through the teams endpoint. onCreate parses the extra with the event-bus Gson, stores a
 * parsed team or falls back to Team.retrieveModel(), then requests the version 2 team with a
 * one-hour staleness limit. A result returned at once is kept without calling onV2TeamReady; one
 * delivered to the listener sets mV2Team and calls onV2TeamReady. The activity is registered on
 * the API bus from onStart to onStop.
 */
package com.brareno.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.apiparams.TeamsApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.TeamsEndPoint;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.api.models.v2.result.TeamResponse;
import com.brareno.android.utils.logging.SNLog;

/**
 * Base Activity for activities in the Team's view.
 */
public abstract class BaseTeamActivity extends BaseActivity {

	public static final String TEAM_MODEL_KEY = "team_model";
	public static final String MODEL_KEY = "model";
	/**
	 * 3,600,000 ms, passed to getIfStale as the staleness limit.
	 */
	private static final int TEAMS_STALENESS = 60 * 60 * 1000; // 1 hour

	public Team mV1Team;
	protected com.brareno.android.api.models.v2.Team mV2Team;

	private Gson mGson;
	protected String mTeamModelJson;
	protected String mModelJson;

	public BaseTeamActivity() {
		// getInstance() is called ahead of the static getGson(), and mGson is filled before
		// onCreate parses anything.
		EventBusApi.getInstance();
		mGson = EventBusApi.getGson();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the team from the intent
		Intent intent = getIntent();
		if (intent != null) {
			mTeamModelJson = intent.getStringExtra(TEAM_MODEL_KEY);
			mV1Team = null;
			if (!TextUtils.isEmpty(mTeamModelJson)) {
				try {
					mV1Team = mGson.fromJson(mTeamModelJson, Team.class);
				} catch (JsonSyntaxException e) {
					SNLog.e(this, "error parsing team model: " + e.getMessage());
				}
			}
			if (mV1Team != null) {
				mV1Team.store();
			} else {
				// Without a parsable extra the stored team is used, which may be null; in that
				// case getV2Team makes no request.
				mV1Team = Team.retrieveModel();
			}
			mModelJson = intent.getStringExtra(MODEL_KEY);
			getV2Team();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			ApiBusProvider.getInstance().register(this);
		} catch (IllegalArgumentException e) {
			// Registration errors are ignored.
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			ApiBusProvider.getInstance().unregister(this);
		} catch (IllegalArgumentException e) {
			// Unregistration errors are ignored.
		}
	}

	private void getV2Team() {
		if (mV1Team == null) {
			return;
		}

		TeamsApiParams apiParams = new TeamsApiParams();
		apiParams.$team_id = String.valueOf(mV1Team.id);
		apiParams.setSportsVersionV1();

		TeamsEndPoint endPoint = TeamsEndPoint.getInstance();
		TeamResponse teamResponse = endPoint.getIfStale(apiParams, new Response.Listener<TeamResponse>() {
			@Override
			public void onResponse(TeamResponse response) {
				// Null responses or results are ignored, leaving mV2Team as it was.
				if(response != null && response.result != null) {
					mV2Team = response.result;
					onV2TeamReady();
				}
			}
		}, TEAMS_STALENESS);

		if(teamResponse != null && teamResponse.result != null) {
			mV2Team = teamResponse.result;
		}
	}

	protected abstract void onV2TeamReady();

	protected <T> T getModel(Class<T> modelClass) {
		T model = null;
		// Returns null when the model extra is missing or empty, or when it fails to parse into
		// modelClass.
		if (!TextUtils.isEmpty(mModelJson)) {
			try {
				model = mGson.fromJson(mModelJson, modelClass);
			} catch (JsonSyntaxException e) {
				SNLog.e(this,
						"error parsing json model received from javascript: " + e.getMessage());
			}
		}
		return model;
	}
}
