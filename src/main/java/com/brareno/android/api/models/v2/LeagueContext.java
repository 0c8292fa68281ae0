package com.brareno.android.api.models.v2;

/**
 * A context of type LEAGUE; ContextModelDeserializer picks it by the JSON "type".
 */
public class LeagueContext extends ContextModel {
}
