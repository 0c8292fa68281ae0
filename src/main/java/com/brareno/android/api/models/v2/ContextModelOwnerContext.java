/*
 * One owner entry of a ContextModel: an id and a name, tagged with the ownership type that
 * parseOwnerContexts switches on.
 */
package com.brareno.android.api.models.v2;

public class ContextModelOwnerContext {
    final ContextModel owner;

    public String id;
    public String name;
    public ContextModelOwnerType type;

    public ContextModelOwnerContext(ContextModel owner) {
        this.owner = owner;
    }
}
