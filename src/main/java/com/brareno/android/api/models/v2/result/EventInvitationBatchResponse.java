package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * Response of a batch of event invitations; its body is not read.
 */
public class EventInvitationBatchResponse extends Model {
}
