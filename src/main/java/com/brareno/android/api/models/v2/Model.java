/*
 * Serves as the base for API models. It holds response metadata, meaning pagination and the
 * current user, plus client-side bookkeeping: a creation timestamp, a purge duration, raw JSON, a
 * tag, and flags for caching and editing. Subclasses get a 14-day purge duration unless they pass
 * their own.
 */
package com.brareno.android.api.models.v2;

import org.joda.time.Duration;

public class Model {
    public ModelMetaData metadata;

    /**
     * Not transient, unlike the fields below, so the timestamp is kept when the object is
     * serialized.
     */
    private long mTimestamp;
    private transient Duration mPurgeDuration;
    private transient String mJson;
    private transient boolean mBeingModified;
    private transient boolean mFromCache;
    private transient Object mTag;

    protected Model() {
        this(Duration.standardDays(14));
    }

    protected Model(Duration purgeDuration) {
        mPurgeDuration = purgeDuration;
        // Stamps the construction time in epoch milliseconds; setTimestamp can replace it later.
        mTimestamp = System.currentTimeMillis();
    }

    /**
     * Keeps this instance for later screens. The base model keeps nothing; v1 Team keeps itself.
     */
    public void store() {
    }

    public String getModelName() {
        // Uses the runtime class name, so a FeedNews instance reports "FeedNews".
        return getClass().getSimpleName();
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long time) {
        mTimestamp = time;
    }

    public Duration getPurgeDuration() {
        return mPurgeDuration;
    }

    public boolean isPaginated() {
        // True when the server reports more than one page; total_pages 3 makes every page
        // paginated. hasMoreData checks last_page instead, so page 3 of 3 is paginated yet has no
        // more data.
        return metadata != null && metadata.pagination != null && metadata.pagination.total_pages > 1;
    }

    public UserProfile getCurrentUser() {
        return metadata == null ? null : metadata.current_user;
    }

    /**
     * Returns 0 when there is no metadata or no current user.
     */
    public int getCurrentUserId() {
        UserProfile current_user = getCurrentUser();

        return current_user != null ? current_user.id : 0;
    }

    public String getJson() {
        return mJson;
    }

    public void setJson(String json) {
        mJson = json;
    }

    public boolean hasMoreData() {
        return metadata != null && metadata.pagination != null && !metadata.pagination.last_page;
    }

    public boolean isBeingModified() {
        return mBeingModified;
    }

    public void setBeingModified(boolean beingModified) {
        mBeingModified = beingModified;
    }

    /**
     * A one-way flag: nothing here clears it once it is set.
     */
    public void fromCache() {
        mFromCache = true;
    }

    public boolean isFromCache() {
        return mFromCache;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
