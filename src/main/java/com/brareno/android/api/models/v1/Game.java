/*
 * Plain data holder for a game between two teams, with public fields and no logic: ids, status,
 * timestamps, scores and per-side display data.
 */
package com.brareno.android.api.models.v1;

import org.joda.time.DateTime;

public class Game {
	public int id;
	public int sport_id;
	public int team_1_id;
	public int team_2_id;
	public int affects_standings;
	public String status;
	public DateTime submitted_on;
	public int image_id;
	public String notes;
	public DateTime created_at;
	public DateTime updated_at;
	public int subseason_id;
	public String scoring_type;
	public boolean team_1_is_home;
	/**
	 * Scores are kept as strings rather than numbers.
	 */
	public String home_team_score_api;
	public String away_team_score_api;
	public boolean enable_live_webcast;
	public int game_id;
	public int event_id;

	/**
	 * Home and away names, abbreviations and logo references are carried directly on the game, so
	 * a view can show both sides without looking up the teams.
	 */
	public String home_team_abbrev;
	public String home_team_logo;
	public String home_team_logo_large_square;
	public String home_team_name;
	public String away_team_abbrev;
	public String away_team_logo;
	public String away_team_logo_large_square;
	public String away_team_name;
	public String team_2_name;

}
