/*
 * Plain data holder for a calendar event, with public snake_case fields and no logic, including
 * its times, location, linked game and recurrence rule.
 */
package com.brareno.android.api.models.v1;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class Event {
	public int id;
	public String title;
	public DateTime start_date_time;
	public DateTime end_date_time;
	public String description;
	public String location;
	public String location_url;
	public boolean all_day_event;
	public DateTime created_on;
	public DateTime updated_on;
	public int game_id;
	public int recurring_event_originator_id;
	public String recur_interval;
	public int recur_interval_value;
	/**
	 * One flag per weekday, read together with recur_interval and recur_interval_value to describe
	 * a repeating event.
	 */
	public boolean recur_week_monday;
	public boolean recur_week_tuesday;
	public boolean recur_week_wednesday;
	public boolean recur_week_thursday;
	public boolean recur_week_friday;
	public boolean recur_week_saturday;
	public boolean recur_week_sunday;
	public String recur_month_repeat_by;
	/**
	 * A LocalDate without time or zone, unlike the DateTime timestamps above.
	 */
	public LocalDate recur_end_date;
	public boolean has_game;
}
