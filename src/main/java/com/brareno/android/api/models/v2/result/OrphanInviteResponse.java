package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * Response of an invite sent for a roster player; its body is not read.
 */
public class OrphanInviteResponse extends Model {
}
