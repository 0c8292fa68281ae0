/*
 * Holds one shared roster list behind a lazily created singleton: setRoster stores a fetched
 * collection's result list and getRoster returns it, or null before any is stored.
 */
package com.brareno.android.utils;

import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;

import java.util.List;

/**
 * Class for storing information about teams
 */
public class TeamManager {

    private static TeamManager sInstance;

    private List<RosterPlayer> mRosterList;

    private TeamManager() {

    }

    /**
     * Gets the instance of TeamManager
     *
     * @return The the TeamManager instance
     */
    public static TeamManager getInstance() {
        if (sInstance == null) {
            sInstance = new TeamManager();
        }

        return sInstance;
    }

    public List<RosterPlayer> getRoster() {
        return mRosterList;
    }

    public void setRoster(RosterPlayerCollection roster) {
        // A null collection or null result leaves the earlier list in place rather than clearing
        // it.
        if (roster != null && roster.result != null) {
            mRosterList = roster.result;
        }
    }
}
