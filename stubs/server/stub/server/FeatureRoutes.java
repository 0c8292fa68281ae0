// Stand-in for the team's REST server: organizations' feature instances and personas' alert
// preferences.
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FeatureRoutes extends Routes {
	FeatureRoutes(Store store) {
		super(store);
	}

	@Override
	JsonObject handle(Req r) {
		List<JsonObject> out = new ArrayList<>();
		if (r.is("GET", "feature_instances")) {
			for (JsonObject f : st.features.values()) {
				if (r.qMatch("organization_id", num(f, "organization_id")) && r.qMatch("context_id", num(f, "context_id"))
						&& (r.q("context_type") == null || r.q("context_type").equals(str(f, "context_type")))) out.add(f);
			}
			return page(r, out);
		}
		if (!r.is("GET", "alert_preferences")) return null;
		String type = r.needQ("context_type");
		int context = toInt(r.needQ("context_id"), "context_id");
		r.needQ("persona_id");
		for (String p : r.query.get("persona_id")) {
			int persona = num(need(st.personas, toInt(p, "persona_id"), "Persona"), "id");
			JsonObject found = null;
			for (JsonObject a : st.alertPreferences.values()) {
				if (num(a, "persona_id") == persona && type.equals(str(a, "context_type")) && num(a, "context_id") == context) found = a;
			}
			if (found == null && bool(obj("v", r.q("find_or_create")), "v")) {
				found = obj("id", st.nextId(), "persona_id", persona, "context_type", type, "context_id", context, "email", true, "push", true);
				st.alertPreferences.put(num(found, "id"), found);
			}
			if (found != null) out.add(found);
		}
		return page(r, out);
	}
}
