package com.brareno.android.api.models.v2;

import org.joda.time.DateTime;

/**
 * A team message in one of the user's mail folders ("Inbox", "Sent" or "Trash").
 */
public class TeamMessage extends Model {
    public int id;
    public String from_user;
    /**
     * Reply recipients; null when the response has none.
     */
    public int[] sender_persona_ids;
    public String mail_folder_name;
    public boolean read;
    public DateTime sent_on;
    public String subject;
    public String body;

    /**
     * The persona ids of the sender, the recipients of a reply.
     */
    public int[] getSenderPersonaIds() {
        return sender_persona_ids;
    }

    /**
     * For example "Re: Practice moved" for the subject "Practice moved".
     */
    public String getReplySubject() {
        // A subject that already starts with "Re: " gets a second one; a null subject gives "Re:
        // null".
        return "Re: " + subject;
    }
}
