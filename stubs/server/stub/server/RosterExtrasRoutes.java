// Stand-in for the team's REST server: roster player photos, and the email invitations that ask
// someone to link a roster player to their account (orphan invites).
package stub.server;

import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class RosterExtrasRoutes extends Routes {
	private final StubServer mServer;

	RosterExtrasRoutes(StubServer server) {
		super(server.store());
		mServer = server;
	}

	@Override
	JsonObject handle(Req r) {
		if (r.is("POST", "roster_player_images")) {
			JsonObject player = player(r, num(r.body, "id"));
			if (!String.valueOf(str(r.body, "filetype")).startsWith("image/")) throw fail(422, "filetype must be an image type");
			byte[] photo;
			try {
				photo = Base64.getMimeDecoder().decode(required(r.body, "photo", "Photo"));
			} catch (IllegalArgumentException e) {
				throw fail(422, "photo is not Base64");
			}
			if (photo.length == 0) throw fail(422, "Photo can't be blank");
			st.images.put(num(player, "id"), photo);
			String url = "http://127.0.0.1:" + mServer.port() + "/roster_player_images/" + num(player, "id") + "/";
			player.add("thumbnails", obj("small", url + "small.jpg", "medium", url + "medium.jpg", "large", url + "large.jpg"));
			return ok(r, obj("id", str(player, "id"), "thumbnails", player.get("thumbnails")));
		}
		if (r.is("DELETE", "roster_player_images", "*")) {
			JsonObject player = player(r, r.id(1));
			if (st.images.remove(num(player, "id")) == null) throw fail(404, "The roster player has no photo");
			player.remove("thumbnails");
			return ok(r, obj("id", str(player, "id")));
		}
		if (r.is("POST", "roster_player_orphan_invites")) { // fields in the query or the body
			JsonObject in = copy(r.body);
			for (Map.Entry<String, List<String>> q : r.query.entrySet()) {
				in.addProperty(q.getKey(), q.getValue().get(0));
			}
			JsonObject player = player(r, num(in, "roster_player_id"));
			String email = required(in, "email_address", "Email address");
			if (!isEmail(email)) throw fail(422, "Email address is invalid");
			if (in.has("org_id") && num(in, "org_id") != num(player, "org_id")) throw fail(422, "org_id is not the roster player's organization");
			JsonObject invite = obj("id", st.nextId(), "email_address", email, "roster_player_id", num(player, "id"), "org_id", num(player, "org_id"),
					"status", "pending", "sent_count", 1, "created_at", dt(OffsetDateTime.now(ZoneOffset.UTC)));
			st.orphanInvites.put(num(invite, "id"), invite);
			return ok(r, invite);
		}
		if (r.is("GET", "roster_player_orphan_invites", "resend", "*")) {
			JsonObject invite = invite(r, r.id(2));
			invite.addProperty("sent_count", num(invite, "sent_count") + 1);
			return ok(r, invite);
		}
		if (r.is("DELETE", "roster_player_orphan_invites", "*")) {
			JsonObject invite = st.orphanInvites.remove(num(invite(r, r.id(1)), "id"));
			invite.addProperty("status", "cancelled");
			return ok(r, invite);
		}
		return null;
	}

	/** The roster player, when the signed-in user is an admin of the player's team. */
	private JsonObject player(Req r, Integer id) {
		JsonObject player = need(st.players, id, "Roster player");
		st.adminOf(r, num(player, "team_id"));
		return player;
	}

	private JsonObject invite(Req r, Integer id) {
		JsonObject invite = need(st.orphanInvites, id, "Invite");
		player(r, num(invite, "roster_player_id"));
		return invite;
	}
}
