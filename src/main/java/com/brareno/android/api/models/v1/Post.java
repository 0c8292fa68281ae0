package com.brareno.android.api.models.v1;

import com.brareno.android.api.models.v2.Model;

/**
 * Single response of the posts endpoint.
 */
public class Post extends Model {
}
