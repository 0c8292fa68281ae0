/*
 * Holds roster players, finds the first player with a given persona id (null if none), and sorts
 * the list in place by the players' natural ordering. Both methods assume result is non-null.
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.RosterPlayer;

import java.util.Collections;
import java.util.List;

public class RosterPlayerCollection extends Model {

    public List<RosterPlayer> result;

    public RosterPlayer getByPersona(int personaId) {
        RosterPlayer matchingPlayer = null;
        for(RosterPlayer player : result) {
            if(player.persona_id == personaId) {
                matchingPlayer = player;
                break;
            }
        }
        return matchingPlayer;
    }

    public void sort() {
        Collections.sort(result);
    }
}
