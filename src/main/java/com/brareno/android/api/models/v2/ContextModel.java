/*
 * Describes a sports context with display names, colors, seasons, thumbnails and a list of owner
 * contexts. The owner list is scanned lazily. Each owner getter calls parseOwnerContexts while its
 * cached field is null, and that scan sorts entries by type into three transient caches that later
 * calls reuse.
 */
package com.brareno.android.api.models.v2;

import android.graphics.Color;

import com.brareno.android.api.constants.ContextType;

import java.util.ArrayList;

/**
 * A context model. Two instances are equal when they have the same type and the same id (both
 * null counts as the same).
 */
public class ContextModel extends Model {
    public String id;
    public String name;
    public String abbrev;
    public String short_name;
    public String primary_color;
    public String secondary_color;

    public String sport_name;
    public int sport_id;
    public ContextType type;

    public ArrayList<ContextModelSeason> seasons;

    //Thumbnails
    public ContextModelThumbnails thumbnails;

    /**
     * Raw owner list as received. It is read only through parseOwnerContexts and never handed out
     * directly.
     */
    private ArrayList<ContextModelOwnerContext> owner_contexts;
    //Cached for quick access
    private transient ContextModelOwnerContext mOrgOwnerContext;
    private transient ContextModelOwnerContext mLeagueOwnerContext;
    private transient ContextModelOwnerContext mTournamentOwnerContext;

    public ContextModel() {}

    /**
     * Returns Color.WHITE when no color is set. Otherwise Color.parseColor converts the string, so
     * "#FF0000" gives 0xFFFF0000, and it throws IllegalArgumentException for text it cannot parse.
     */
    public int getPrimaryColor() {
        return primary_color == null ? Color.WHITE : Color.parseColor(primary_color);
    }

    public int getSecondaryColor() {
        return secondary_color == null ? Color.WHITE : Color.parseColor(secondary_color);
    }

    /**
     * Prefers the organization owner and falls back to the tournament owner; a league owner is
     * never returned here. The rescan runs only when both caches are null, so a cached tournament
     * owner alone is enough to skip it.
     */
    public ContextModelOwnerContext getPrimaryOwner() {
        if (mOrgOwnerContext == null && mTournamentOwnerContext == null) {
            parseOwnerContexts();
        }

        return mOrgOwnerContext == null ? mTournamentOwnerContext : mOrgOwnerContext;
    }

    public ContextModelOwnerContext getOrgOwner() {
        // A null cache triggers a rescan, so when the list has no organization entry the whole
        // list is walked again on every call.
        if (mOrgOwnerContext == null) {
            parseOwnerContexts();
        }

        return mOrgOwnerContext;
    }

    public ContextModelOwnerContext getLeagueOwner() {
        if (mLeagueOwnerContext == null) {
            parseOwnerContexts();
        }

        return mLeagueOwnerContext;
    }

    public ContextModelOwnerContext getTournamentOwner() {
        if (mTournamentOwnerContext == null) {
            parseOwnerContexts();
        }

        return mTournamentOwnerContext;
    }

    /**
     * Assigns by type and the last entry wins: with two LEAGUE entries, the second one stays
     * cached. A null list leaves all three caches as they were.
     */
    private void parseOwnerContexts() {
        if (owner_contexts != null) {
            for (ContextModelOwnerContext owner : owner_contexts) {
                switch (owner.type) {
                    case ORGANIZATION:
                        mOrgOwnerContext = owner;
                        break;
                    case LEAGUE:
                        mLeagueOwnerContext = owner;
                        break;
                    case TOURNAMENT:
                        mTournamentOwnerContext = owner;
                        break;
                }
            }
        }
    }

    /**
     * Matches on type and id only, so hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ContextModel) {
            ContextModel other = (ContextModel) o;
            // Compares the enum type with ==. Two null ids count as a match, while a null id and a
            // non-null id differ.
            return type == other.type && (id == null ? other.id == null : id.equals(other.id));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each null part counts as 0, so a null type and a null id give 0; otherwise the result is
        // 31 times the type hash plus the id hash.
        return 31 * (type == null ? 0 : type.hashCode()) + (id == null ? 0 : id.hashCode());
    }
}
