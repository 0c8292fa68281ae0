// Stand-in for the team's REST server: games (each with its calendar event) and quick scores.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.List;

final class GameRoutes extends Routes {
	private static final List<String> STATUSES = Arrays.asList("scheduled", "in_progress", "completed", "postponed", "cancelled");

	GameRoutes(Store store) {
		super(store);
	}

	@Override
	JsonObject handle(Req r) {
		if (r.is("GET", "games", "*")) return ok(r, need(st.games, r.id(1), "Game"));
		if (r.is("POST", "games")) return ok(r, create(r));
		if (!r.is("PUT", "games", "*")) return null;
		JsonObject game = copy(need(st.games, r.id(1), "Game")); // changed, then stored when all is valid
		JsonObject team = st.adminOf(r, num(game.getAsJsonObject("team_1"), "id"));
		if (r.body.get("game") instanceof JsonObject) {
			quickScore(game, r.body.getAsJsonObject("game"));
			st.games.put(num(game, "id"), game);
			return ok(r, game);
		}
		for (String side : new String[]{"team_1", "team_2"}) {
			if (r.body.has(side) && num(side(r.body, side), "id") != num(game.getAsJsonObject(side), "id")) {
				throw fail(422, "The teams of a game can't be changed");
			}
		}
		if (r.body.has("subseason_id")) game.addProperty("subseason_id", subseason(team, r.body));
		if (r.body.has("status")) game.addProperty("status", status(str(r.body, "status")));
		if (r.body.has("location")) game.add("location", r.body.get("location"));
		if (r.body.has("start_date_time")) {
			OffsetDateTime start = parseDateTime(str(r.body, "start_date_time"), "start_date_time");
			String endText = str(r.body, "end_date_time");
			OffsetDateTime end = endText == null ? start : parseDateTime(endText, "end_date_time");
			if (end.isBefore(start)) throw fail(422, "End time must not be before the start time");
			game.addProperty("start_date_time", dt(start));
			game.addProperty("end_date_time", dt(end));
		}
		JsonObject ev = st.events.get(num(game.getAsJsonObject("event"), "id"));
		for (String k : new String[]{"start_date_time", "end_date_time", "location"}) {
			if (ev != null) ev.add(k, game.get(k));
		}
		st.games.put(num(game, "id"), game);
		return ok(r, game);
	}

	/** {"start_date_time", "location"?, "subseason_id", "team_1": {id, is_home_team}, "team_2": {..} or {id 0, team_2_name}}. */
	private JsonObject create(Req r) {
		JsonObject t1 = side(r.body, "team_1"), t2 = side(r.body, "team_2"), team = st.adminOf(r, num(t1, "id")), opponent;
		int subseason = subseason(team, r.body);
		OffsetDateTime start = parseDateTime(required(r.body, "start_date_time", "Start time"), "start_date_time");
		if (bool(t1, "is_home_team") == bool(t2, "is_home_team")) throw fail(422, "Exactly one team must be the home team");
		if (num(t2, "id") == 0) {
			opponent = obj("id", st.nextId(), "name", required(t2, "team_2_name", "Opponent name"), "team_id", num(team, "id"), "subseason_id", subseason);
			st.opponents.put(num(opponent, "id"), opponent);
		} else {
			opponent = need(st.opponents, num(t2, "id"), "Opponent");
			if (num(opponent, "team_id") != num(team, "id")) throw fail(422, "Not an opponent of the team");
		}
		int gameId = st.nextId(), eventId = st.nextId();
		st.events.put(eventId, obj("id", eventId, "team_id", num(team, "id"), "all_day_event", false,
				"title", (bool(t1, "is_home_team") ? "vs " : "at ") + str(opponent, "name"), "start_date_time", dt(start),
				"end_date_time", dt(start), "location", r.body.get("location"), "game_id", gameId));
		JsonObject game = obj("id", gameId, "start_date_time", dt(start), "end_date_time", dt(start), "event", obj("id", eventId),
				"location", r.body.get("location"), "notes", "", "status", "scheduled", "affects_standings", 1, "subseason_id", subseason,
				"team_1", obj("id", num(team, "id"), "name", str(team, "name"), "score", "", "is_home_team", bool(t1, "is_home_team")),
				"team_2", obj("id", num(opponent, "id"), "name", str(opponent, "name"), "score", "", "is_home_team", bool(t2, "is_home_team")));
		st.games.put(gameId, game);
		return game;
	}

	/** {"status", "quick_score": {"home_team_score", "away_team_score", "comments"}}. */
	private static void quickScore(JsonObject game, JsonObject g) {
		String status = status(required(g, "status", "Status"));
		JsonObject qs = g.getAsJsonObject("quick_score");
		if (qs == null) throw fail(422, "quick_score can't be blank");
		String home = score(qs, "home_team_score"), away = score(qs, "away_team_score");
		boolean firstIsHome = bool(game.getAsJsonObject("team_1"), "is_home_team");
		game.getAsJsonObject("team_1").addProperty("score", firstIsHome ? home : away);
		game.getAsJsonObject("team_2").addProperty("score", firstIsHome ? away : home);
		game.addProperty("status", status);
		if (qs.has("comments")) game.add("notes", qs.get("comments"));
	}

	private static String score(JsonObject qs, String key) {
		double v;
		try {
			v = Double.parseDouble(required(qs, key, key));
		} catch (NumberFormatException e) {
			v = -1;
		}
		if (!(v >= 0) || Double.isInfinite(v)) throw fail(422, key + " must be a number of 0 or more");
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static String status(String s) {
		if (!STATUSES.contains(s)) throw fail(422, "status must be one of " + STATUSES);
		return s;
	}

	private static JsonObject side(JsonObject body, String key) {
		if (!(body.get(key) instanceof JsonObject)) throw fail(422, key + " can't be blank");
		return body.getAsJsonObject(key);
	}

	private static int subseason(JsonObject team, JsonObject body) {
		for (JsonElement season : team.getAsJsonArray("seasons")) {
			for (JsonElement sub : season.getAsJsonObject().getAsJsonArray("subseasons")) {
				if (num(sub.getAsJsonObject(), "id") == num(body, "subseason_id")) return num(body, "subseason_id");
			}
		}
		throw fail(422, "subseason_id is not a subseason of the team");
	}
}
