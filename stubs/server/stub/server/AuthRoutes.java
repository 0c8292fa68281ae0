// Stand-in for the team's REST server: sign-in and tokens, provider sessions, sign-out, the current
// user and personas, account creation and password reset (the login host's paths).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AuthRoutes extends Routes {
	private final StubServer mServer;

	AuthRoutes(StubServer server) {
		super(server.store());
		mServer = server;
	}

	@Override
	JsonObject handle(Req r) {
		if (r.is("POST", "oauth", "token")) return token(r.body);
		if (r.is("POST", "provider_sessions")) {
			Integer userId = st.providerTokens.get(str(r.body, "provider") + ":" + str(r.body, "provider_access_token"));
			if (userId == null) throw grantError(401, "invalid_grant", "Unknown provider or provider token");
			return obj("result", obj("token_response", login(st.issue(userId))));
		}
		if (r.is("GET", "oauth", "sign_out")) {
			r.needUser();
			st.revoke(r.token);
			return ok(r, obj("signed_out", true));
		}
		if (r.is("GET", "oauth", "me")) return ok(r, publicUser(r.needUser()));
		if (r.is("GET", "users", "*", "personas")) {
			if (!r.id(1).equals(num(r.needUser(), "id"))) throw fail(403, "Personas of another user");
			JsonArray result = new JsonArray();
			for (Integer id : st.personaIdsOf(r.user)) {
				result.add(st.personas.get(id));
			}
			return ok(r, result);
		}
		if (r.is("POST", "users", "password.json")) {
			JsonObject user = findUser(str(r.body.getAsJsonObject("user"), "email"));
			if (user == null) throw fail(422, "Email not found");
			st.passwordResets.add(str(user, "email"));
			return ok(r, obj("email", str(user, "email")));
		}
		if (r.is("POST", "users.json")) return ok(r, publicUser(createUser(r.body.getAsJsonObject("user"))));
		return null;
	}

	private JsonObject token(JsonObject body) {
		if (!mServer.clientId.equals(str(body, "client_id")) || !mServer.clientSecret.equals(str(body, "client_secret"))) {
			throw grantError(401, "invalid_client", "Unknown client or wrong client secret");
		}
		String grant = String.valueOf(str(body, "grant_type"));
		if (grant.equals("password")) {
			JsonObject user = findUser(str(body, "username"));
			if (user == null || !str(user, "password").equals(str(body, "password"))) {
				throw grantError(400, "invalid_grant", "Invalid user name or password");
			}
			return login(st.issue(num(user, "id")));
		}
		if (!grant.equals("refresh_token")) throw grantError(400, "unsupported_grant_type", "grant_type must be password or refresh_token");
		JsonObject old = st.refreshTokens.get(String.valueOf(str(body, "refresh_token")));
		if (old == null) throw grantError(400, "invalid_grant", "Refresh token is invalid or revoked");
		st.revoke(old);
		return login(st.issue(num(old, "user_id")));
	}

	private static JsonObject login(JsonObject t) {
		return put(copy(t), "token_type", "bearer", "expires_in", t.get("expires_at").getAsLong() - System.currentTimeMillis() / 1000);
	}

	/** The user with this user name or email (any case). */
	private JsonObject findUser(String login) {
		for (JsonObject u : st.users.values()) {
			if (login != null && (login.equalsIgnoreCase(str(u, "user_name")) || login.equalsIgnoreCase(str(u, "email")))) return u;
		}
		return null;
	}

	private static JsonObject publicUser(JsonObject user) {
		JsonObject out = copy(user);
		out.remove("password");
		return out;
	}

	private JsonObject createUser(JsonObject u) {
		if (u == null) throw fail(422, "User can't be blank");
		String email = required(u, "email", "Email"), name = required(u, "user_name", "User name"),
				first = required(u, "first_name", "First name"), last = required(u, "last_name", "Last name"),
				password = required(u, "password", "Password");
		if (!isEmail(email)) throw fail(422, "Email is invalid");
		if (!name.matches("[A-Za-z0-9]{3,}")) throw fail(422, "User name must be 3 or more letters or digits, without spaces");
		if (findUser(name) != null) throw fail(422, "User name has already been taken");
		if (findUser(email) != null) throw fail(422, "Email has already been taken");
		if (password.length() < 8) throw fail(422, "Password is too short (minimum is 8 characters)");
		if (!password.equals(str(u, "password_confirmation"))) throw fail(422, "Password confirmation doesn't match Password");
		if (!"1".equals(str(u, "age_confirm"))) throw fail(422, "Age confirmation must be accepted");
		int id = st.nextId();
		st.user(id, name, email, password, first, last);
		st.persona(st.nextId(), id, "self", first, last);
		return st.users.get(id);
	}
}
