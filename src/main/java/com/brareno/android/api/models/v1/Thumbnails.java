package com.brareno.android.api.models.v1;

/**
 * Thumbnail image URLs of a team or roster entry.
 */
public class Thumbnails {
	/**
	 * URL of the small image; null when the response has none.
	 */
	public String small;
}
