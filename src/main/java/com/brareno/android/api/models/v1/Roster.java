/*
 * Data holder for a roster entry, such as a person's name, images, jersey number and positions.
 * Two helpers classify the entry by its roster_type string.
 */
package com.brareno.android.api.models.v1;

import java.util.List;

public class Roster {
	public int id;
	public int image_id;
	public String first_name;
	public String last_name;
	public String url_string;
	public String title;
	public Thumbnails thumbnails;
	public boolean active_status;
	public String jersey_number;
	public List<Position> positions;

	public int roster_id;
	public String roster_type;

	private static final String TYPE_COACH  = "coach";
	private static final String TYPE_PLAYER = "player";

	public String playerimage;
	public String image;
	public String status;

	/**
	 * equals is called on the constant, so a null roster_type gives false instead of throwing. An
	 * unrecognized type makes both isCoach and isPlayer false.
	 */
	public boolean isCoach() {
		return TYPE_COACH.equals(roster_type);
	}

	public boolean isPlayer() {
		return TYPE_PLAYER.equals(roster_type);
	}

	/**
	 * A non-static inner class, so each Position instance is tied to an enclosing Roster instance.
	 */
	public class Position {
		public int id;
		public int sport_id;
		public String name;
		public String abbreviation;
		public int position;
	}
}
