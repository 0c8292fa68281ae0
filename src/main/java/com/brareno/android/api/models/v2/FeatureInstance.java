package com.brareno.android.api.models.v2;

/**
 * A feature of an organization, such as availability or messaging, and whether it may be used.
 */
public class FeatureInstance extends Model {
    /**
     * Names the feature; can_use tells whether the organization may use it.
     */
    public String key;
    public boolean can_use;
}
