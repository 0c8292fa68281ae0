/*
 * Response metadata: the pagination state and the current user that Model reads.
 */
package com.brareno.android.api.models.v2;

public class ModelMetaData {
    final Model owner;

    public ModelPagination pagination;
    public UserProfile current_user;

    public ModelMetaData(Model owner) {
        this.owner = owner;
    }
}
