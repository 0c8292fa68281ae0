// Stand-in for the team's REST server: team messages. Each user holds their own copy of a message
// in a folder (Inbox, Sent or Trash) with a read flag; sending files a copy in the Inbox of every
// recipient who has an account and one in the sender's Sent folder.
package stub.server;

import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MessageRoutes extends Routes {
	private static final List<String> FOLDERS = Arrays.asList("Inbox", "Sent", "Trash");

	MessageRoutes(Store store) {
		super(store);
	}

	@Override
	JsonObject handle(Req r) {
		if (r.is("GET", "team_messages")) {
			int user = num(r.needUser(), "id");
			String folder = folder(r.q("mail_folder_name"));
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject m : st.messages.values()) {
				if (num(m, "owner_user_id") == user && folder.equals(str(m, "mail_folder_name")) && r.qMatch("team_id", num(m, "team_id"))) out.add(m);
			}
			out.sort((a, b) -> { // newest first
				int c = str(b, "sent_on").compareTo(str(a, "sent_on"));
				return c != 0 ? c : Integer.compare(num(b, "id"), num(a, "id"));
			});
			return page(r, out);
		}
		if (r.is("PUT", "team_messages", "*")) {
			JsonObject m = need(st.messages, r.id(1), "Message");
			if (num(m, "owner_user_id") != num(r.needUser(), "id")) throw fail(404, "Message not found");
			if (r.body.has("mail_folder_name")) m.addProperty("mail_folder_name", folder(str(r.body, "mail_folder_name")));
			if (r.body.has("read")) m.addProperty("read", bool(r.body, "read"));
			return ok(r, m);
		}
		if (r.is("POST", "team_messages")) return ok(r, send(r));
		return null;
	}

	private static String folder(String name) {
		if (!FOLDERS.contains(name)) throw fail(422, "mail_folder_name must be one of " + FOLDERS);
		return name;
	}

	/** {"team_id", "subject", "body", "persona_ids": [recipients on the team's roster]}. */
	private JsonObject send(Req r) {
		JsonObject sender = r.needUser(), team = need(st.teams, num(r.body, "team_id"), "Team");
		List<Integer> roster = st.rosterPersonas(num(team, "id")), senderPersonas = st.personaIdsOf(sender);
		senderPersonas.retainAll(roster);
		if (senderPersonas.isEmpty() && !st.isAdmin(sender, team)) throw fail(403, "Only the team's members may message it");
		String subject = required(r.body, "subject", "Subject"), body = required(r.body, "body", "Message");
		List<Integer> recipients = ints(r.body.get("persona_ids"), "persona_ids");
		if (recipients.isEmpty()) throw fail(422, "Recipients can't be blank");
		Set<Integer> users = new LinkedHashSet<>();
		for (Integer persona : recipients) {
			if (!roster.contains(persona)) throw fail(422, "Persona " + persona + " is not on the team's roster");
			if (num(st.personas.get(persona), "user_id") != 0) users.add(num(st.personas.get(persona), "user_id"));
		}
		int from = senderPersonas.isEmpty() ? st.personaIdsOf(sender).get(0) : senderPersonas.get(0), id = st.nextId();
		JsonObject letter = Store.letter(st.nextId(), num(team, "id"), sender, from, r.body.getAsJsonArray("persona_ids"),
				subject, body, OffsetDateTime.now(ZoneOffset.UTC));
		for (Integer user : users) {
			st.message(letter, st.nextId(), user, "Inbox", false);
		}
		st.message(letter, id, num(sender, "id"), "Sent", true);
		return st.messages.get(id);
	}
}
