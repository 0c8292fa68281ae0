// Stand-in for the team's REST server: its in-memory data, seeded with one team. Every record is a
// JSON object kept by id; tests read it through StubServer.store() (synchronized on the store).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Routes.arr;
import static stub.server.Routes.copy;
import static stub.server.Routes.dt;
import static stub.server.Routes.fail;
import static stub.server.Routes.need;
import static stub.server.Routes.num;
import static stub.server.Routes.obj;
import static stub.server.Routes.put;
import static stub.server.Routes.str;

public final class Store {
	public static final int ORG_ID = 10, SPORT_ID = 3, TEAM_ID = 100, SEASON_ID = 200, SUBSEASON_ID = 201,
			ADMIN_USER_ID = 1001, MEMBER_USER_ID = 1002;
	public static final String ADMIN_USER_NAME = "coach", ADMIN_PASSWORD = "password123", ADMIN_EMAIL = "coach@example.com",
			MEMBER_USER_NAME = "sampark", MEMBER_PASSWORD = "password456", MEMBER_EMAIL = "sam@example.com",
			FACEBOOK_TOKEN = "fb-token-coach";

	public final Map<Integer, JsonObject> users = new LinkedHashMap<>(), personas = new LinkedHashMap<>(),
			teams = new LinkedHashMap<>(), opponents = new LinkedHashMap<>(), positions = new LinkedHashMap<>(),
			players = new LinkedHashMap<>(), events = new LinkedHashMap<>(), invitations = new LinkedHashMap<>(),
			rsvps = new LinkedHashMap<>(), games = new LinkedHashMap<>(), messages = new LinkedHashMap<>(),
			features = new LinkedHashMap<>(), alertPreferences = new LinkedHashMap<>(), orphanInvites = new LinkedHashMap<>();
	/** Uploaded photos (JPEG bytes) by roster player id. */
	public final Map<Integer, byte[]> images = new LinkedHashMap<>();
	/** Issued tokens {access_token, refresh_token, user_id, expires_at (epoch seconds)} by access and by refresh token. */
	public final Map<String, JsonObject> tokens = new LinkedHashMap<>(), refreshTokens = new LinkedHashMap<>();
	/** "provider:provider_access_token" to user id. */
	public final Map<String, Integer> providerTokens = new LinkedHashMap<>();
	/** Emails that asked for a password reset. */
	public final List<String> passwordResets = new ArrayList<>();
	public long tokenLifetimeSeconds = 7200;
	private int mNextId = 5000;
	private final SecureRandom mRandom = new SecureRandom();

	Store() {
		user(ADMIN_USER_ID, ADMIN_USER_NAME, ADMIN_EMAIL, ADMIN_PASSWORD, "Casey", "Coach");
		user(MEMBER_USER_ID, MEMBER_USER_NAME, MEMBER_EMAIL, MEMBER_PASSWORD, "Sam", "Park");
		persona(2001, ADMIN_USER_ID, "self", "Casey", "Coach");
		persona(2002, ADMIN_USER_ID, "child", "Riley", "Coach");
		persona(2003, MEMBER_USER_ID, "self", "Sam", "Park");
		persona(2004, 0, "self", "Jordan", "Lee");
		providerTokens.put("facebook:" + FACEBOOK_TOKEN, ADMIN_USER_ID);
		teams.put(TEAM_ID, obj("id", TEAM_ID, "name", "Stub Falcons", "org_id", arr(ORG_ID), "sport_id", SPORT_ID,
				"sport_stat_enabled", true, "admin_user_ids", arr(ADMIN_USER_ID), "seasons", arr(
						obj("id", 199, "name", "2019 Season", "current", false, "subseasons", arr(obj("id", 198, "name", "2019 League"))),
						obj("id", SEASON_ID, "name", "2020 Season", "current", true, "subseasons",
								arr(obj("id", SUBSEASON_ID, "name", "Regular Season"), obj("id", 202, "name", "Playoffs")))),
				"player_variables", arr(obj("name", "Birth Year"), obj("name", "Shirt Size")), "coach_variables", arr(obj("name", "Phone"))));
		opponents.put(401, obj("id", 401, "name", "Stub Hawks", "team_id", TEAM_ID, "subseason_id", SUBSEASON_ID));
		opponents.put(402, obj("id", 402, "name", "Stub Owls", "team_id", TEAM_ID, "subseason_id", SUBSEASON_ID));
		String[] pos = {"GK", "Goalkeeper", "DF", "Defender", "MF", "Midfielder", "FW", "Forward"};
		for (int i = 0; i < 4; i++) {
			positions.put(31 + i, obj("id", 31 + i, "sport_id", SPORT_ID, "abbrev", pos[2 * i], "name", pos[2 * i + 1]));
		}
		player(301, 2001, "coach", "", "Head Coach", arr());
		player(302, 2002, "player", "7", null, arr("MF"));
		player(303, 2003, "player", "4", null, arr("DF"));
		player(304, 2004, "player", "9", null, arr("FW"));

		OffsetDateTime base = LocalDate.now().plusDays(1).atTime(18, 0).atOffset(ZoneOffset.UTC), game = base.plusDays(4);
		events.put(501, obj("id", 501, "team_id", TEAM_ID, "title", "Practice", "all_day_event", false, "start_date_time", dt(base),
				"end_date_time", dt(base.plusHours(2)), "location", "Main Field", "description", "Weekly practice",
				"recur", obj("interval", "week", "interval_value", 1, "days", arr(base.getDayOfWeek().name().toLowerCase()),
						"end_date", base.toLocalDate().plusDays(60).toString())));
		events.put(502, obj("id", 502, "team_id", TEAM_ID, "title", "Team Party", "all_day_event", false,
				"start_date_time", dt(base.plusDays(2)), "end_date_time", dt(base.plusDays(2).plusHours(3)), "location", "Clubhouse"));
		events.put(503, obj("id", 503, "team_id", TEAM_ID, "title", "vs Stub Hawks", "all_day_event", false,
				"start_date_time", dt(game), "end_date_time", dt(game), "location", "Main Field", "game_id", 601));
		games.put(601, obj("id", 601, "start_date_time", dt(game), "end_date_time", dt(game), "event", obj("id", 503),
				"location", "Main Field", "notes", "", "status", "scheduled", "affects_standings", 1, "subseason_id", SUBSEASON_ID,
				"team_1", obj("id", TEAM_ID, "name", "Stub Falcons", "score", "", "is_home_team", true),
				"team_2", obj("id", 401, "name", "Stub Hawks", "score", "", "is_home_team", false)));
		for (int persona = 2001; persona <= 2004; persona++) {
			invitation(700 + persona - 2000, 501, persona, ADMIN_USER_ID);
		}
		invitation(705, 502, 2002, ADMIN_USER_ID);
		invitation(706, 502, 2003, ADMIN_USER_ID);
		rsvps.put(801, obj("id", 801, "event_invitation_id", 702, "response", "yes", "note", "", "is_exception", false,
				"responded_at", dt(base.minusDays(1)), "user", obj("id", ADMIN_USER_ID, "first_name", "Casey", "last_name", "Coach")));

		JsonObject carpool = letter(1, TEAM_ID, users.get(MEMBER_USER_ID), 2003, arr(2001), "Carpool", "Can anyone drive Saturday?", base.minusDays(2));
		message(carpool, 901, ADMIN_USER_ID, "Inbox", false);
		message(carpool, 902, MEMBER_USER_ID, "Sent", true);
		JsonObject field = letter(2, TEAM_ID, users.get(ADMIN_USER_ID), 2001, arr(2003), "Field change", "Practice moves to Field 2.", base.minusDays(1));
		message(field, 903, ADMIN_USER_ID, "Sent", true);
		message(field, 904, MEMBER_USER_ID, "Inbox", false);
		String[] keys = {"availability", "messaging", "half_point_scoring"};
		for (int i = 0; i < keys.length; i++) {
			features.put(11 + i, obj("id", 11 + i, "key", keys[i], "can_use", true, "organization_id", ORG_ID,
					"context_type", "Organization", "context_id", ORG_ID));
		}
		orphanInvites.put(1101, obj("id", 1101, "email_address", "jordan@example.com", "roster_player_id", 304, "org_id", ORG_ID,
				"status", "pending", "sent_count", 1, "created_at", dt(base.minusDays(3))));
	}

	void user(int id, String name, String email, String password, String first, String last) {
		users.put(id, obj("id", id, "user_name", name, "email", email, "password", password, "first_name", first, "last_name", last));
	}

	void persona(int id, int userId, String type, String first, String last) {
		personas.put(id, obj("id", id, "user_id", userId == 0 ? null : userId, "type", type, "first_name", first, "last_name", last));
	}

	private void player(int id, int persona, String type, String jersey, String title, JsonArray positions) {
		JsonObject p = personas.get(persona);
		players.put(id, obj("id", String.valueOf(id), "persona_id", persona, "org_id", ORG_ID, "team_id", TEAM_ID,
				"season_id", SEASON_ID, "type", type, "first_name", str(p, "first_name"), "last_name", str(p, "last_name"),
				"jersey_number", jersey, "title", title, "positions", positions, "metadata_attrs", obj()));
	}

	JsonObject invitation(int id, int event, int persona, int inviter) {
		JsonObject inv = obj("id", id, "event_id", event, "team_id", str(events.get(event), "team_id"), "persona_id", persona,
				"inviter_user_id", inviter, "status", "sent", "sent_count", 1, "created_at", dt(OffsetDateTime.now(ZoneOffset.UTC)));
		invitations.put(id, inv);
		return inv;
	}

	/** What every copy of a message shares. */
	static JsonObject letter(int messageId, int teamId, JsonObject from, int fromPersona, JsonArray to,
			String subject, String body, OffsetDateTime sentOn) {
		return obj("message_id", messageId, "team_id", teamId, "from_user_id", num(from, "id"),
				"from_user", str(from, "first_name") + " " + str(from, "last_name"), "sender_persona_ids", arr(fromPersona),
				"recipient_persona_ids", to, "subject", subject, "body", body, "sent_on", dt(sentOn));
	}

	/** Files a copy of the letter in the owner's folder. */
	void message(JsonObject letter, int id, int owner, String folder, boolean read) {
		messages.put(id, put(copy(letter), "id", id, "owner_user_id", owner, "mail_folder_name", folder, "read", read));
	}

	public synchronized int nextId() {
		return mNextId++;
	}

	JsonObject issue(int userId) {
		byte[] a = new byte[24], b = new byte[24];
		mRandom.nextBytes(a);
		mRandom.nextBytes(b);
		JsonObject t = obj("access_token", hex(a), "refresh_token", hex(b), "user_id", userId,
				"expires_at", System.currentTimeMillis() / 1000 + tokenLifetimeSeconds);
		tokens.put(hex(a), t);
		refreshTokens.put(hex(b), t);
		return t;
	}

	void revoke(JsonObject t) {
		tokens.remove(str(t, "access_token"));
		refreshTokens.remove(str(t, "refresh_token"));
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte x : bytes) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	List<Integer> personaIdsOf(JsonObject user) {
		List<Integer> ids = new ArrayList<>();
		for (JsonObject p : personas.values()) {
			if (user != null && num(p, "user_id") == num(user, "id")) ids.add(num(p, "id"));
		}
		return ids;
	}

	/** Persona ids on the team's roster. */
	List<Integer> rosterPersonas(int teamId) {
		List<Integer> ids = new ArrayList<>();
		for (JsonObject p : players.values()) {
			if (num(p, "team_id") == teamId) ids.add(num(p, "persona_id"));
		}
		return ids;
	}

	boolean isAdmin(JsonObject user, JsonObject team) {
		return user != null && team.getAsJsonArray("admin_user_ids").contains(user.get("id"));
	}

	/** The team, when the signed-in user may change it; 401 without a user, 403 for others. */
	JsonObject adminOf(Routes.Req r, Integer teamId) {
		JsonObject user = r.needUser(), team = need(teams, teamId, "Team");
		if (!isAdmin(user, team)) throw fail(403, "Only team admins may change this team");
		return team;
	}
}
