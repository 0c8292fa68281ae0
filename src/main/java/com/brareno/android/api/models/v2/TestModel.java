package com.brareno.android.api.models.v2;

/**
 * Response model of the test endpoint; its body is not read.
 */
public class TestModel extends Model {
}
