package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * Response model of endpoints whose single answer carries nothing that is read.
 */
public class EmptyResponse extends Model {
}
