/*
 * Holds a user's profiles and picks the primary one. A lone profile is returned whatever its type.
 * With several, the first whose type is "self" wins, and the result is null when the list is null,
 * empty or has no such profile.
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.UserProfile;

import java.util.ArrayList;

import org.joda.time.Duration;

public class UserProfileCollection extends Model {

    private static final Duration sPurgeDuration = null;

    public ArrayList<UserProfile> result;

    public UserProfileCollection () {
        super(sPurgeDuration);
    }

    public UserProfile getPrimaryProfile() {
        UserProfile selfProfile = null;

        if(result == null || result.size() == 0) {
            selfProfile = null;
        } else if(result.size() == 1) {
            selfProfile = result.get(0);
        } else {
            for (UserProfile userProfile : result) {
                // Every profile checked before a match needs a non-null type. For example,
                // [friend, self] returns the second entry.
                if (userProfile.type.equals("self")) {
                    selfProfile = userProfile;
                    break;
                }
            }
        }

        return selfProfile;
    }

}
