package com.brareno.android.api.models.v2;

/**
 * Response of the search endpoint; its body is not read.
 */
public class SearchResults extends Model {
}
