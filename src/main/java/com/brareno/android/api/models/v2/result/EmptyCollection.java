package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * Collection model of endpoints whose collection answer is not used.
 */
public class EmptyCollection extends Model {
}
