package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * Brackets answer, used for both single and collection responses; its body is not read.
 */
public class Brackets extends Model {
}
