package com.brareno.android.api.models.v1;

/**
 * The calendar event of a game, with the game itself, as the web view passes it to the game screens.
 */
public class GameEvent extends Event {
	/**
	 * The game of this event; the event fields come from Event.
	 */
	public Game game;
}
