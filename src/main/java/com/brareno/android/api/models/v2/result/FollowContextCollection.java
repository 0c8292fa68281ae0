package com.brareno.android.api.models.v2.result;

/**
 * The contexts the user follows.
 */
public class FollowContextCollection extends ContextCollection {
}
