/*
 * Team model whose store() keeps the most recently stored team in a static field, which
 * retrieveModel returns. retrieveModel gives null until store has been called. The helpers read
 * the first subseason or site and fall back to 0 when the list is missing or empty.
 */
package com.brareno.android.api.models.v1;

import com.brareno.android.api.models.v2.Model;

import java.util.List;

public class Team extends Model {
	private static Team sInstance;

	public int id;
	public int sport_id;
	public String primary_color;
	public String secondary_color;
	public String name;
	public String sport_name;
	public String team_logo;
	public List<Sites> sites;
	public List<League> leagues;
	public Thumbnails thumbnails;
	public int[] current_subseason_ids;

	public static Team retrieveModel() {
		return sInstance;
	}

	public int getCurrentSubseason() {
		// For example, [812, 815] gives 812, while null or [] gives 0.
		return current_subseason_ids != null && current_subseason_ids.length != 0 ? current_subseason_ids[0] : 0;
	}

	public int getBossOrgId() {
		return sites != null && sites.size() != 0 ? sites.get(0).boss_organization_id : 0;
	}

	public boolean isSoloTeam() {
		// A team with a null or empty league list counts as solo.
		return leagues == null || leagues.size() == 0;
	}

	@Override
	public void store() {
		sInstance = this;
	}

	public class Sites {
		public int boss_organization_id;
	}
}
