/*
 * Holds the context models from an API result and offers add, remove, lookup and per-type views
 * over them. Most readers treat a null list as empty, and addContextModel recreates it when null.
 * removeContextModel and hasContextModel do not check for null. Each per-type view copies matching
 * entries into a new list, so changing a view leaves the collection unchanged.
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.ContextModel;
import com.brareno.android.api.models.v2.LeagueContext;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.TeamContext;
import com.brareno.android.api.models.v2.TournamentContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContextCollection extends Model {

    private ArrayList<ContextModel> result = new ArrayList<>();


    /**
     * Returns the live backing list rather than a copy, so edits made by callers change this
     * collection.
     */
    public ArrayList<ContextModel> getContexts() {
        return result;
    }

    public void addContextModel(ContextModel context) {
        if(result == null) {
            result = new ArrayList<>();
        }

        // Null contexts are dropped without error. Duplicates are not checked, so the same context
        // can be stored twice.
        if(context != null) {
            result.add(context);
        }
    }

    public void removeContextModel(ContextModel context) {
        for (Iterator<ContextModel> iterator = result.iterator(); iterator.hasNext(); ) {
            ContextModel c = iterator.next();

            // Matches on type and id, unlike hasContextModel, which uses equals. Only the first
            // match is removed, so a context added twice needs two calls to remove.
            if(c.type == context.type && c.id.equals(context.id)) {
                iterator.remove();
                break;
            }
        }
    }

    public boolean hasContextModel(ContextModel context) {
        boolean found = false;
        // Goes through getContexts with no null check, unlike the other readers.
        for(ContextModel c : getContexts()) {
            if (c.equals(context)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public List<TeamContext> getTeamContexts() {
        ArrayList<TeamContext> teamContexts = new ArrayList<>();
        if(result != null) {
            for (ContextModel contextModel : result) {
                // instanceof also accepts subclasses of TeamContext, and the list keeps the
                // collection's order.
                if (contextModel instanceof TeamContext) {
                    teamContexts.add((TeamContext) contextModel);
                }
            }
        }

        return teamContexts;
    }

    public List<TournamentContext> getTournamentContexts() {
        ArrayList<TournamentContext> tournamentContexts = new ArrayList<>();
        if(result != null) {
            for (ContextModel contextModel : result) {
                if (contextModel instanceof TournamentContext) {
                    tournamentContexts.add((TournamentContext) contextModel);
                }
            }
        }

        return tournamentContexts;
    }

    public List<LeagueContext> getLeagueContexts() {
        ArrayList<LeagueContext> leagueContexts = new ArrayList<>();
        if(result != null) {
            for (ContextModel contextModel : result) {
                if (contextModel instanceof LeagueContext) {
                    leagueContexts.add((LeagueContext) contextModel);
                }
            }
        }

        return leagueContexts;
    }

    public ContextModel getContextById(String contextId) {
        ContextModel matchingContext = null;

        if(contextId != null && result != null) {
            for(ContextModel context : result) {
                // Calling equals on the argument means stored contexts with a null id are skipped
                // instead of throwing. A null contextId returns null.
                if(contextId.equals(context.id)) {
                    matchingContext = context;
                    break;
                }
            }
        }

        return matchingContext;
    }

    public int getNumContexts() {
        return (result == null) ? 0 : result.size();
    }
}
