// Stand-in for the team's REST server: what its areas share (the parsed request, errors, the
// answer wrapping, JSON and date helpers).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class Routes {
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"),
			US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	final Store st;

	Routes(Store store) {
		st = store;
	}

	/** The answer, or null when the path is not this area's. */
	abstract JsonObject handle(Req r);

	/** A parsed request: method, path segments, query (name[] as name), JSON body, who sent it. */
	static final class Req {
		final String method;
		final String[] seg;
		final Map<String, List<String>> query;
		final JsonObject body, user;
		final JsonObject token;

		Req(String method, String[] seg, Map<String, List<String>> query, JsonObject body, JsonObject user, JsonObject token) {
			this.method = method;
			this.seg = seg;
			this.query = query;
			this.body = body;
			this.user = user;
			this.token = token;
		}

		/** Whether method and path match; "*" matches any one segment. */
		boolean is(String m, String... path) {
			if (!method.equals(m) || seg.length != path.length) return false;
			for (int i = 0; i < path.length; i++) {
				if (!path[i].equals("*") && !path[i].equals(seg[i])) return false;
			}
			return true;
		}

		String q(String name) {
			List<String> v = query.get(name);
			return v == null || v.get(0).isEmpty() ? null : v.get(0);
		}

		String needQ(String name) {
			if (q(name) == null) throw fail(422, name + " can't be blank");
			return q(name);
		}

		Integer qInt(String name) {
			return toInt(q(name), name);
		}

		/** Whether the query has no such filter or it equals the value. */
		boolean qMatch(String name, int value) {
			return q(name) == null || qInt(name) == value;
		}

		Integer id(int segment) {
			return toInt(seg[segment], "id");
		}

		JsonObject needUser() {
			if (user == null) throw fail(401, "Sign in required");
			return user;
		}
	}

	static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;
		final JsonObject body;

		ApiError(int status, JsonObject body) {
			super(body.toString());
			this.status = status;
			this.body = body;
		}
	}

	/** {"error": {"status": status, "messages": [message]}}. */
	static ApiError fail(int status, String message) {
		return new ApiError(status, obj("error", obj("status", status, "messages", arr(message))));
	}

	static ApiError grantError(int status, String error, String description) {
		return new ApiError(status, obj("error", error, "error_description", description));
	}

	static JsonObject need(Map<Integer, JsonObject> map, Integer id, String what) {
		JsonObject o = id == null ? null : map.get(id);
		if (o == null) throw fail(404, what + " not found");
		return o;
	}

	/** {"result": result, "metadata": {"current_user": {...}}}. */
	static JsonObject ok(Req r, Object result) {
		JsonObject meta = new JsonObject();
		if (r.user != null) {
			meta.add("current_user", obj("id", num(r.user, "id"), "user_name", str(r.user, "user_name"),
					"first_name", str(r.user, "first_name"), "last_name", str(r.user, "last_name")));
		}
		return obj("result", result, "metadata", meta);
	}

	/** One page (query page, per_page; 30 by default) of the items, with metadata.pagination. */
	static JsonObject page(Req r, List<JsonObject> items) {
		int per = r.q("per_page") == null ? 30 : r.qInt("per_page"), page = r.q("page") == null ? 1 : r.qInt("page");
		if (per < 1 || page < 1) throw fail(422, "page and per_page must be positive");
		int total = items.size(), pages = Math.max(1, (total + per - 1) / per), from = Math.min((page - 1) * per, total);
		JsonObject out = ok(r, arr(items.subList(from, Math.min(from + per, total)).toArray()));
		out.getAsJsonObject("metadata").add("pagination", obj("first_page", page == 1, "last_page", page >= pages,
				"current_page", page, "total_pages", pages, "limit", per, "offset", (page - 1) * per, "total", total));
		return out;
	}

	static JsonObject obj(Object... kv) {
		return put(new JsonObject(), kv);
	}

	/** Sets the members (name, value, name, value...) on o. */
	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	static JsonArray arr(Object... values) {
		JsonArray a = new JsonArray();
		for (Object v : values) {
			a.add(json(v));
		}
		return a;
	}

	static JsonElement json(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		return new JsonPrimitive(v.toString());
	}

	static JsonObject copy(JsonObject o) {
		return new JsonParser().parse(o.toString()).getAsJsonObject();
	}

	/** The member as text; null when absent or null. */
	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || e.isJsonNull()) return null;
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The member as text; 422 when missing or blank. */
	static String required(JsonObject o, String k, String label) {
		String v = str(o, k);
		if (v == null || v.trim().isEmpty()) throw fail(422, label + " can't be blank");
		return v;
	}

	/** The member as an int (0 when absent); 422 when not a whole number. */
	static int num(JsonObject o, String k) {
		Integer v = toInt(str(o, k), k);
		return v == null ? 0 : v;
	}

	static Integer toInt(String s, String name) {
		try {
			return s == null || s.isEmpty() ? null : Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			throw fail(422, name + " is not a number: " + s);
		}
	}

	static boolean bool(JsonObject o, String k) {
		return "true".equals(str(o, k)) || "1".equals(str(o, k));
	}

	static List<Integer> ints(JsonElement array, String name) {
		List<Integer> out = new ArrayList<>();
		if (array != null && !array.isJsonNull()) {
			if (!array.isJsonArray()) throw fail(422, name + " must be an array");
			for (JsonElement e : array.getAsJsonArray()) {
				out.add(toInt(e.getAsString(), name));
			}
		}
		return out;
	}

	static boolean isEmail(String s) {
		return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/** A date-time as yyyy-MM-dd'T'HH:mm:ssZZ (Z for UTC). */
	static String dt(OffsetDateTime t) {
		return DATE_TIME.format(t);
	}

	static OffsetDateTime parseDateTime(String s, String name) {
		try {
			return OffsetDateTime.parse(s, DateTimeFormatter.ISO_OFFSET_DATE_TIME).withNano(0);
		} catch (DateTimeParseException | NullPointerException e) {
			throw fail(422, name + " is not a date-time (yyyy-MM-ddTHH:mm:ss+hh:mm): " + s);
		}
	}

	/** A date given as yyyy-MM-dd (or a date-time starting so) or MM/dd/yyyy. */
	static LocalDate parseDate(String s, String name) {
		try {
			return s.contains("/") ? LocalDate.parse(s, US_DATE) : LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
		} catch (DateTimeParseException | NullPointerException e) {
			throw fail(422, name + " is not a date (yyyy-MM-dd): " + s);
		}
	}
}
