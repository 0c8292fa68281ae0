/*
 * Paging state from a response. Model reads total_pages for isPaginated and last_page for
 * hasMoreData.
 */
package com.brareno.android.api.models.v2;

public class ModelPagination {
    final Model owner;

    public boolean first_page;
    public boolean last_page;
    public int current_page;
    public int total_pages;
    public int limit;
    public int offset;
    public int total;

    public ModelPagination(Model owner) {
        this.owner = owner;
    }
}
