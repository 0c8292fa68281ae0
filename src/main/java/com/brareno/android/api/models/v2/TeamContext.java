package com.brareno.android.api.models.v2;

/**
 * A context of type TEAM; ContextModelDeserializer picks it by the JSON "type".
 */
public class TeamContext extends ContextModel {
}
