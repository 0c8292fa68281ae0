/*
 * Holds one recipient row, either a person with a persona id or a team list whose name is stored
 * in mFirstName.
 */
package com.brareno.android.messaging.compose;

import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;

public class RecipientListItem extends BaseSimpleListItem {

    public String mFirstName;
    public String mLastName;
    public String mRecipientUrl;
    public int mPersonaId;
    public boolean mIsTeamList;

    public RecipientListItem(String firstName, String lastName, String recipientUrl, int personaId) {
        mFirstName = firstName;
        mLastName = lastName;
        mRecipientUrl = recipientUrl;
        mPersonaId = personaId;
        mIsTeamList = false;
    }

    /**
     * mPersonaId stays at 0 here, and the empty last name keeps name display and filtering
     * working.
     */
    public RecipientListItem(String teamName, String recipientUrl, boolean isTeamList) {
        mFirstName = teamName;
        mLastName = "";
        mRecipientUrl = recipientUrl;
        mIsTeamList = isTeamList;
    }
}
