package com.brareno.android.api.models.v2;

/**
 * A standings module of a sport; its fields are not read.
 */
public class StandingsModule extends Model {
}
