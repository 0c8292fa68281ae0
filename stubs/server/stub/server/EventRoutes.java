// Stand-in for the team's REST server: events and their repeat rules, event invitations, RSVPs
// (for a whole series, or as an exception for one day) and the user's calendar of invitations.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class EventRoutes extends Routes {
	private static final List<String> INTERVALS = Arrays.asList("day", "week", "month", "year"),
			RESPONSES = Arrays.asList("yes", "no", "maybe");

	EventRoutes(Store store) {
		super(store);
	}

	@Override
	JsonObject handle(Req r) {
		if (r.is("POST", "events")) {
			int team = num(st.adminOf(r, r.q("team_id") != null ? r.qInt("team_id") : num(r.body, "team_id")), "id"), id = st.nextId();
			JsonObject ev = obj("id", id, "team_id", team, "title", required(r.body, "title", "Title"),
					"start_date_time", required(r.body, "start_date_time", "Start date"));
			apply(ev, r.body);
			st.events.put(id, ev);
			return ok(r, ev);
		}
		if (r.is("PUT", "events", "*") || r.is("DELETE", "events", "*")) {
			JsonObject ev = copy(need(st.events, r.id(1), "Event"));
			st.adminOf(r, num(ev, "team_id"));
			if (r.method.equals("DELETE")) {
				delete(ev);
			} else if (r.q("change_day") != null) {
				cancel(ev, parseDate(r.q("change_day"), "change_day"), String.valueOf(r.q("change_range")));
			} else {
				String type = r.q("update_type");
				if (type != null && !type.equals("future") && !type.equals("all")) throw fail(422, "update_type must be future or all");
				LocalDate day = r.body.has("start_date_time") ? parseDate(str(r.body, "start_date_time"), "start_date_time") : first(ev);
				if (!ev.has("recur") || "all".equals(type) || ("future".equals(type) && !day.isAfter(first(ev)))) {
					apply(ev, r.body);
					st.events.put(num(ev, "id"), ev);
				} else {
					ev = split(ev, day, type != null, r.body);
				}
			}
			return ok(r, ev);
		}
		if (r.is("POST", "event_invitations", "batch") || r.is("PUT", "event_invitations", "resend")) {
			boolean batch = r.method.equals("POST");
			JsonObject team = st.adminOf(r, batch ? num(r.body, "team_id") : r.qInt("team_id"));
			JsonObject ev = need(st.events, batch ? num(r.body, "event_id") : r.qInt("event_id"), "Event");
			if (num(ev, "team_id") != num(team, "id")) throw fail(422, "The event is not the team's");
			JsonArray result = new JsonArray();
			if (!batch) {
				for (JsonObject inv : st.invitations.values()) {
					if (num(inv, "event_id") == num(ev, "id")) inv.addProperty("sent_count", num(inv, "sent_count") + 1);
				}
				return ok(r, obj("resent", true));
			}
			for (Integer persona : ints(r.body.get("persona_ids"), "persona_ids")) {
				if (!st.rosterPersonas(num(team, "id")).contains(persona)) throw fail(422, "Persona " + persona + " is not on the team's roster");
				JsonObject inv = invitation(num(ev, "id"), persona);
				result.add(invitationJson(inv != null ? inv : st.invitation(st.nextId(), num(ev, "id"), persona, num(r.user, "id")), first(ev)));
			}
			return ok(r, result);
		}
		if (r.is("GET", "event_invitations") || r.is("GET", "event_invitations", "mine")) {
			boolean mine = r.seg.length == 2;
			List<Integer> personas = st.personaIdsOf(mine ? r.needUser() : null);
			JsonObject ev = need(st.events, r.qInt("event_id"), "Event");
			LocalDate date = r.q("date") == null ? first(ev) : parseDate(r.q("date"), "date");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject inv : st.invitations.values()) {
				if (num(inv, "event_id") == num(ev, "id") && (!mine || personas.contains(num(inv, "persona_id")))
						&& r.qMatch("team_id", num(ev, "team_id"))) out.add(invitationJson(inv, date));
			}
			return page(r, out);
		}
		if (r.is("POST", "event_rsvps")) return ok(r, rsvp(r));
		if (r.is("GET", "calendar", "invitations")) {
			List<Integer> personas = st.personaIdsOf(r.needUser());
			LocalDate from = parseDate(r.needQ("start_date_time"), "start_date_time"), to = parseDate(r.needQ("end_date_time"), "end_date_time");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject ev : st.events.values()) {
				List<JsonObject> invs = new ArrayList<>();
				for (Integer persona : personas) {
					if (invitation(num(ev, "id"), persona) != null) invs.add(invitation(num(ev, "id"), persona));
				}
				if (invs.isEmpty() || !r.qMatch("team_id", num(ev, "team_id"))) continue;
				for (LocalDate d : occurrences(ev, from, to)) {
					JsonObject o = occurrence(ev, d);
					JsonArray a = new JsonArray();
					for (JsonObject inv : invs) {
						a.add(invitationJson(inv, d));
					}
					o.add("event_invitations", a);
					out.add(o);
				}
			}
			out.sort((a, b) -> parseDateTime(str(a, "start_date_time"), "").compareTo(parseDateTime(str(b, "start_date_time"), "")));
			return ok(r, arr(out.toArray()));
		}
		return null;
	}

	/** Copies title, times, texts and the repeat rule from the body, after checking them. */
	private static void apply(JsonObject ev, JsonObject body) {
		if (body.has("title")) ev.addProperty("title", required(body, "title", "Title"));
		for (String k : new String[]{"description", "location", "location_url"}) {
			if (body.has(k)) ev.add(k, body.get(k));
		}
		if (body.has("all_day_event")) ev.addProperty("all_day_event", bool(body, "all_day_event"));
		OffsetDateTime start = parseDateTime(str(body.has("start_date_time") ? body : ev, "start_date_time"), "start_date_time");
		ev.addProperty("start_date_time", dt(start));
		if (bool(ev, "all_day_event") || (body.has("end_date_time") && str(body, "end_date_time") == null)) {
			ev.remove("end_date_time");
		} else if (str(body, "end_date_time") != null) {
			OffsetDateTime end = parseDateTime(str(body, "end_date_time"), "end_date_time");
			if (end.isBefore(start)) throw fail(422, "End time must not be before the start time");
			ev.addProperty("end_date_time", dt(end));
		}
		if (!body.has("recur")) return;
		JsonObject rc = body.get("recur").isJsonObject() ? body.getAsJsonObject("recur") : new JsonObject();
		String interval = str(rc, "interval");
		if (interval == null || interval.equals("none")) {
			ev.remove("recur");
			return;
		}
		if (!INTERVALS.contains(interval)) throw fail(422, "recur.interval must be one of " + INTERVALS);
		int every = rc.has("interval_value") ? num(rc, "interval_value") : 1;
		if (every < 1) throw fail(422, "recur.interval_value must be at least 1");
		JsonObject out = obj("interval", interval, "interval_value", every);
		if (interval.equals("week")) {
			JsonArray days = new JsonArray();
			for (JsonElement d : rc.has("days") ? rc.getAsJsonArray("days") : new JsonArray()) {
				days.add(dayOf(d.getAsString()));
			}
			out.add("days", days);
		}
		if (interval.equals("month")) {
			String by = rc.has("month_repeat_by") ? str(rc, "month_repeat_by") : "day_of_month";
			if (!"day_of_month".equals(by) && !"day_of_week".equals(by)) throw fail(422, "recur.month_repeat_by must be day_of_month or day_of_week");
			out.addProperty("month_repeat_by", by);
		}
		if (str(rc, "end_date") != null) {
			LocalDate end = parseDate(str(rc, "end_date"), "recur.end_date");
			if (end.isBefore(start.toLocalDate())) throw fail(422, "recur.end_date must not be before the event");
			out.addProperty("end_date", end.toString());
		}
		ev.add("recur", out);
	}

	/** A day key: sunday, monday ... saturday. */
	private static String dayOf(String key) {
		try {
			return DayOfWeek.valueOf(key.toUpperCase()).name().toLowerCase();
		} catch (IllegalArgumentException e) {
			throw fail(422, "Unknown day in recur.days: " + key);
		}
	}

	/**
	 * Edits a repeating event from day on ("future") or on day alone (no update_type): the series
	 * stops before day or skips it, and the edited part becomes a new event with the series' invitations.
	 */
	private JsonObject split(JsonObject ev, LocalDate day, boolean future, JsonObject body) {
		if (occurrences(ev, day, day).isEmpty()) throw fail(422, "start_date_time is not a day of the event");
		JsonObject part = put(copy(ev), "id", st.nextId());
		part.remove("cancelled_dates");
		if (!future) {
			part.remove("recur");
			body = copy(body);
			body.remove("recur");
		}
		apply(part, body);
		cancel(ev, day, future ? "future" : "this");
		st.events.put(num(part, "id"), part);
		for (JsonObject inv : new ArrayList<>(st.invitations.values())) {
			if (num(inv, "event_id") == num(ev, "id")) st.invitation(st.nextId(), num(part, "id"), num(inv, "persona_id"), num(inv, "inviter_user_id"));
		}
		return part;
	}

	/** Cancels the day's occurrence: "this" one only, it and the "future" ones, or "all". */
	private void cancel(JsonObject ev, LocalDate day, String range) {
		if (occurrences(ev, day, day).isEmpty()) throw fail(422, "change_day is not a day of the event");
		if (range.equals("all") || (range.equals("future") && day.equals(first(ev)))) {
			delete(ev);
		} else if (range.equals("future")) {
			ev.getAsJsonObject("recur").addProperty("end_date", day.minusDays(1).toString());
			st.events.put(num(ev, "id"), ev);
		} else if (range.equals("this")) {
			if (!ev.has("cancelled_dates")) ev.add("cancelled_dates", new JsonArray());
			ev.getAsJsonArray("cancelled_dates").add(day.toString());
			st.events.put(num(ev, "id"), ev);
		} else {
			throw fail(422, "change_range must be this, future or all");
		}
	}

	private void delete(JsonObject ev) {
		st.events.remove(num(ev, "id"));
		for (JsonObject inv : new ArrayList<>(st.invitations.values())) {
			if (num(inv, "event_id") != num(ev, "id")) continue;
			st.invitations.remove(num(inv, "id"));
			st.rsvps.values().removeIf(x -> num(x, "event_invitation_id") == num(inv, "id"));
		}
	}

	/** {"event_invitation_id", "response": yes|no|maybe, "note"?, "date"? (an exception for that day)}. */
	private JsonObject rsvp(Req r) {
		JsonObject user = r.needUser(), inv = need(st.invitations, num(r.body, "event_invitation_id"), "Event invitation");
		JsonObject ev = st.events.get(num(inv, "event_id"));
		if (!st.personaIdsOf(user).contains(num(inv, "persona_id")) && !st.isAdmin(user, st.teams.get(num(ev, "team_id")))) {
			throw fail(403, "Not your invitation");
		}
		if (!RESPONSES.contains(str(r.body, "response"))) throw fail(422, "response must be one of " + RESPONSES);
		String date = null;
		if (str(r.body, "date") != null && ev.has("recur")) {
			LocalDate d = parseDate(str(r.body, "date"), "date");
			if (occurrences(ev, d, d).isEmpty()) throw fail(422, "date is not a day of the event");
			date = d.toString();
		}
		JsonObject rsvp = null;
		for (JsonObject x : st.rsvps.values()) {
			if (num(x, "event_invitation_id") == num(inv, "id") && String.valueOf(date).equals(String.valueOf(str(x, "date")))) rsvp = x;
		}
		if (rsvp == null) {
			rsvp = obj("id", st.nextId(), "event_invitation_id", num(inv, "id"), "note", "", "is_exception", date != null, "date", date);
			st.rsvps.put(num(rsvp, "id"), rsvp);
		}
		rsvp.add("response", r.body.get("response"));
		if (r.body.has("note")) rsvp.add("note", r.body.get("note"));
		rsvp.addProperty("responded_at", dt(OffsetDateTime.now(ZoneOffset.UTC)));
		rsvp.add("user", name(user));
		return rsvp;
	}

	private JsonObject invitation(int eventId, int persona) {
		for (JsonObject inv : st.invitations.values()) {
			if (num(inv, "event_id") == eventId && num(inv, "persona_id") == persona) return inv;
		}
		return null;
	}

	/** The invitation with its event (moved to date), persona, inviter and the RSVP that holds on date. */
	private JsonObject invitationJson(JsonObject inv, LocalDate date) {
		JsonObject ev = st.events.get(num(inv, "event_id"));
		JsonObject occ = occurrence(ev, occurrences(ev, date, date).isEmpty() ? first(ev) : date), out = copy(inv), rsvp = null;
		for (JsonObject x : st.rsvps.values()) {
			if (num(x, "event_invitation_id") == num(inv, "id") && (str(x, "date") == null || date.toString().equals(str(x, "date")))) {
				if (rsvp == null || str(rsvp, "date") == null) rsvp = x;
			}
		}
		return put(out, "event", occ, "persona", name(st.personas.get(num(inv, "persona_id"))),
				"inviter_user", name(st.users.get(num(inv, "inviter_user_id"))),
				"start_date", occ.get("start_date_time"), "end_date", occ.get("end_date_time"), "event_rsvp", rsvp);
	}

	private static JsonObject name(JsonObject o) {
		return o == null ? null : obj("id", num(o, "id"), "first_name", str(o, "first_name"), "last_name", str(o, "last_name"));
	}

	private static LocalDate first(JsonObject ev) {
		return parseDateTime(str(ev, "start_date_time"), "start_date_time").toLocalDate();
	}

	/** The event moved to its occurrence on day d. */
	private static JsonObject occurrence(JsonObject ev, LocalDate d) {
		JsonObject o = copy(ev);
		for (String k : new String[]{"start_date_time", "end_date_time"}) {
			if (str(ev, k) != null) o.addProperty(k, dt(parseDateTime(str(ev, k), k).plusDays(ChronoUnit.DAYS.between(first(ev), d))));
		}
		return o;
	}

	/** The days in from..to on which the event takes place, by its repeat rule and cancelled days. */
	private static List<LocalDate> occurrences(JsonObject ev, LocalDate from, LocalDate to) {
		LocalDate first = first(ev);
		JsonObject rc = ev.getAsJsonObject("recur");
		LocalDate last = rc == null ? first : str(rc, "end_date") != null ? LocalDate.parse(str(rc, "end_date")) : to;
		JsonArray cancelled = ev.has("cancelled_dates") ? ev.getAsJsonArray("cancelled_dates") : new JsonArray();
		List<LocalDate> out = new ArrayList<>();
		for (LocalDate d = from.isAfter(first) ? from : first; !d.isAfter(to) && !d.isAfter(last); d = d.plusDays(1)) {
			if (repeatsOn(rc, first, d) && !cancelled.contains(json(d.toString()))) out.add(d);
		}
		return out;
	}

	private static boolean repeatsOn(JsonObject rc, LocalDate first, LocalDate d) {
		if (rc == null) return d.equals(first);
		int every = num(rc, "interval_value");
		DayOfWeek day = d.getDayOfWeek();
		switch (str(rc, "interval")) {
			case "day":
				return ChronoUnit.DAYS.between(first, d) % every == 0;
			case "week":
				JsonArray days = rc.getAsJsonArray("days");
				return ChronoUnit.WEEKS.between(first.minusDays(first.getDayOfWeek().getValue() % 7), d.minusDays(day.getValue() % 7)) % every == 0
						&& (days.size() == 0 ? day == first.getDayOfWeek() : days.contains(json(day.name().toLowerCase())));
			case "month":
				return ChronoUnit.MONTHS.between(first.withDayOfMonth(1), d.withDayOfMonth(1)) % every == 0
						&& ("day_of_week".equals(str(rc, "month_repeat_by"))
						? day == first.getDayOfWeek() && (d.getDayOfMonth() - 1) / 7 == (first.getDayOfMonth() - 1) / 7
						: d.getDayOfMonth() == first.getDayOfMonth());
			default:
				return (d.getYear() - first.getYear()) % every == 0 && d.getMonth() == first.getMonth() && d.getDayOfMonth() == first.getDayOfMonth();
		}
	}
}
