package com.brareno.android.api.models.v2;

/**
 * A context of type TOURNAMENT; ContextModelDeserializer picks it by the JSON "type".
 */
public class TournamentContext extends ContextModel {
}
