package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.TeamMessage;

import java.util.ArrayList;

/**
 * One page of team messages from a mail folder; hasMoreData tells whether another page follows.
 */
public class TeamMessagesCollection extends Model {

    /**
     * The messages of this page only, in the order of the JSON array.
     */
    public ArrayList<TeamMessage> result;
}
