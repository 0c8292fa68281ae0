/*
 * Lists the three owner kinds; each one maps to a single cached owner field in ContextModel.
 */
package com.brareno.android.api.models.v2;

public enum ContextModelOwnerType {
    ORGANIZATION,
    LEAGUE,
    TOURNAMENT
}
