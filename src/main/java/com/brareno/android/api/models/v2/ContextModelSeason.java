/*
 * Pairs a season id with its name and keeps a link to the owning context.
 */
package com.brareno.android.api.models.v2;

public class ContextModelSeason {
    final ContextModel owner;

    public String id;
    public String name;

    public ContextModelSeason(ContextModel owner) {
        this.owner = owner;
    }
}
