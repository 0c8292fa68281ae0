// Stand-in for the team's REST server: teams, opponents, positions and roster players.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class TeamRoutes extends Routes {
	TeamRoutes(Store store) {
		super(store);
	}

	@Override
	JsonObject handle(Req r) {
		List<JsonObject> out = new ArrayList<>();
		if (r.is("GET", "teams", "mine")) {
			List<Integer> mine = st.personaIdsOf(r.needUser());
			for (JsonObject team : st.teams.values()) {
				if (st.isAdmin(r.user, team) || !Collections.disjoint(mine, st.rosterPersonas(num(team, "id")))) out.add(teamJson(team, r));
			}
			return page(r, out);
		}
		if (r.is("GET", "teams", "opponents")) {
			int team = num(need(st.teams, r.qInt("team_id"), "Team"), "id");
			for (JsonObject o : st.opponents.values()) {
				if (num(o, "team_id") == team && r.qMatch("subseason_id", num(o, "subseason_id"))) out.add(o);
			}
			return page(r, out);
		}
		if (r.is("GET", "teams", "*")) return ok(r, teamJson(need(st.teams, r.id(1), "Team"), r));
		if (r.is("GET", "positions")) {
			for (JsonObject p : st.positions.values()) {
				if (r.qMatch("sport_id", num(p, "sport_id"))) out.add(p);
			}
			return page(r, out);
		}
		if (r.is("GET", "players", "*")) return ok(r, need(st.players, r.id(1), "Roster player"));
		if (r.is("GET", "players")) {
			for (JsonObject p : st.players.values()) {
				if (r.qMatch("team_id", num(p, "team_id")) && r.qMatch("season_id", num(p, "season_id")) && r.qMatch("roster_id", num(p, "id"))
						&& r.qMatch("org_id", num(p, "org_id")) && r.qMatch("persona_id", num(p, "persona_id"))) out.add(p);
			}
			return page(r, out);
		}
		if (r.is("POST", "players")) {
			JsonObject team = st.adminOf(r, r.qInt("team_id"));
			if (!hasSeason(team, r.qInt("season_id"))) throw fail(422, "season_id is not a season of the team");
			if (r.q("org_id") != null && !team.getAsJsonArray("org_id").contains(json(r.qInt("org_id")))) {
				throw fail(422, "org_id is not the team's organization");
			}
			String type = String.valueOf(str(r.body, "type"));
			if (!type.equals("player") && !type.equals("coach")) throw fail(422, "type must be player or coach");
			int id = st.nextId(), persona = st.nextId();
			JsonObject p = obj("id", String.valueOf(id), "persona_id", persona, "org_id", team.getAsJsonArray("org_id").get(0),
					"team_id", num(team, "id"), "season_id", r.qInt("season_id"), "type", type, "positions", new JsonArray(), "metadata_attrs", obj());
			update(team, p, r.body);
			st.persona(persona, 0, "self", required(p, "first_name", "First name"), required(p, "last_name", "Last name"));
			st.players.put(id, p);
			return ok(r, p);
		}
		if (r.is("PUT", "players", "*")) {
			JsonObject p = copy(need(st.players, r.id(1), "Roster player"));
			update(st.adminOf(r, num(p, "team_id")), p, r.body);
			st.players.put(r.id(1), p);
			return ok(r, p);
		}
		return null;
	}

	/** The team as the request's user sees it: permissions.write for its admins. */
	private JsonObject teamJson(JsonObject team, Req r) {
		JsonObject out = copy(team);
		out.remove("admin_user_ids");
		out.add("permissions", obj("write", st.isAdmin(r.user, team)));
		return out;
	}

	private static boolean hasSeason(JsonObject team, Integer season) {
		for (JsonElement s : team.getAsJsonArray("seasons")) {
			if (season != null && num(s.getAsJsonObject(), "id") == season) return true;
		}
		return false;
	}

	/** Applies the roster fields present in the body, checking them (on a copy: a 422 leaves the store as it was). */
	private void update(JsonObject team, JsonObject p, JsonObject body) {
		if (body.has("first_name")) p.addProperty("first_name", required(body, "first_name", "First name"));
		if (body.has("last_name")) p.addProperty("last_name", required(body, "last_name", "Last name"));
		for (String k : new String[]{"jersey_number", "title"}) {
			if (body.has(k)) p.addProperty(k, str(body, k));
		}
		if (body.has("positions")) {
			JsonArray known = new JsonArray();
			for (JsonObject pos : st.positions.values()) {
				if (num(pos, "sport_id") == num(team, "sport_id")) known.add(pos.get("abbrev"));
			}
			for (JsonElement e : body.getAsJsonArray("positions")) {
				if (!known.contains(e)) throw fail(422, "Unknown position: " + e.getAsString());
			}
			p.add("positions", body.get("positions"));
		}
		if (body.has("metadata_attrs")) {
			JsonArray vars = team.getAsJsonArray(str(p, "type").equals("coach") ? "coach_variables" : "player_variables");
			JsonObject attrs = new JsonObject();
			for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("metadata_attrs").entrySet()) {
				if (!vars.contains(obj("name", e.getKey()))) throw fail(422, "Unknown roster field: " + e.getKey());
				attrs.addProperty(e.getKey(), e.getValue().getAsString());
			}
			p.add("metadata_attrs", attrs);
		}
	}
}
