package com.brareno.android.rsvp.team;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The team's RSVP rows under a header per status, listed yes, no, maybe, pending, not sent. All
 * rows are kept apart; mItems holds the ones shown, those of the statuses switched on with
 * filterItem. Positions and selections refer to the rows shown.
 */
public class TeamRsvpAdapter extends BaseAdapter<TeamRsvpItem, TeamRsvpAdapter.ViewHolder>
        implements Filterable, StickyRecyclerHeadersAdapter<TeamRsvpAdapter.HeaderViewHolder> {

    /**
     * Header title of each status code.
     */
    private static final int[] STATUS_TITLES = {R.string.not_sent, R.string.yes, R.string.no, R.string.maybe, R.string.pending};

    private final TeamRsvpsActivity mActivity;
    private final boolean mIsTeamAdmin;
    private final List<TeamRsvpItem> mAllItems = new ArrayList<TeamRsvpItem>();
    /**
     * Indexed by status code 0-4. Every status is shown at the start.
     */
    private final boolean[] mShownStatus = {true, true, true, true, true};

    public TeamRsvpAdapter(TeamRsvpsActivity activity, boolean isTeamAdmin) {
        mActivity = activity;
        mIsTeamAdmin = isTeamAdmin;
    }

    /**
     * Place of a status in the list: yes 0, no 1, maybe 2, pending 3, not sent 4.
     */
    private static int rank(int rsvpStatus) {
        // Moves not sent (0) to the end: 1 becomes 0, 2 becomes 1, 3 becomes 2, 4 becomes 3, 0
        // becomes 4.
        return (rsvpStatus + 4) % 5;
    }

    /**
     * Keeps all rows in status order and shows the new row if its status is shown.
     */
    @Override
    public void addItemWithoutRefresh(TeamRsvpItem item) {
        int at = 0;
        // The <= places the new row after those of equal rank, so rows of one status keep the
        // order they were added in.
        while (at < mAllItems.size() && rank(mAllItems.get(at).rsvpStatus) <= rank(item.rsvpStatus)) {
            at++;
        }
        mAllItems.add(at, item);
        // Rebuilds the shown rows without notifying. The caller refreshes the list.
        mItems = shownItems();
    }

    @Override
    public void clearItems() {
        mAllItems.clear();
        super.clearItems();
    }

    private ArrayList<TeamRsvpItem> shownItems() {
        ArrayList<TeamRsvpItem> shown = new ArrayList<TeamRsvpItem>();
        for (TeamRsvpItem item : mAllItems) {
            // The status indexes mShownStatus directly, so a status outside 0-4 throws
            // ArrayIndexOutOfBoundsException.
            if (mShownStatus[item.rsvpStatus]) {
                shown.add(item);
            }
        }
        return shown;
    }

    /**
     * Shows or hides a status at once; the filter then reports the rows shown.
     */
    public void filterItem(int rsvpStatus, boolean show) {
        // rsvpStatus must be a status code 0-4.
        mShownStatus[rsvpStatus] = show;
        mItems = shownItems();
        notifyDataSetChanged();
    }

    /**
     * Counts all rows with the status, shown or not.
     */
    public int getCount(int rsvpStatus) {
        int count = 0;
        for (TeamRsvpItem item : mAllItems) {
            if (item.rsvpStatus == rsvpStatus) {
                count++;
            }
        }
        return count;
    }

    public int getFilteredCount() {
        return getItemCount();
    }

    /**
     * Position to invitation id of every row shown, like getSelectedArray.
     */
    public SparseIntArray getFilteredArray() {
        SparseIntArray shown = new SparseIntArray();
        for (int i = 0; i < getItemCount(); i++) {
            // Keys are positions in the shown rows. Values are invitation ids.
            shown.put(i, mItems.get(i).id);
        }
        return shown;
    }

    public void selectAllFilteredItems() {
        // Replaces the whole selection with the shown rows. Rows of hidden statuses are never
        // selected.
        mSelected = getFilteredArray();
        notifyDataSetChanged();
        if (mEditListener != null) {
            // Position -1 marks a change to all rows rather than to one.
            mEditListener.onItemEditStateChanged(-1, true);
        }
    }

    @Override
    public void clearSelected() {
        super.clearSelected();
        if (mEditListener != null) {
            mEditListener.onItemEditStateChanged(-1, false);
        }
    }

    /**
     * Of the selected rows in edit mode, otherwise of the rows shown: index 0 counts those still
     * to invite (status 0), index 1 those already invited, to remind.
     */
    public int[] getInviteRemindCounts() {
        // Keys are shown positions either way, so getItem reads the shown row.
        SparseIntArray rows = mInEditMode ? mSelected : getFilteredArray();
        int[] counts = new int[2];
        for (int i = 0; i < rows.size(); i++) {
            TeamRsvpItem item = getItem(rows.keyAt(i));
            if (item != null) {
                // Any status but not sent counts as invited, including pending.
                counts[item.rsvpStatus == 0 ? 0 : 1]++;
            }
        }
        return counts;
    }

    /**
     * The invitation id, which setSelected stores for the row.
     */
    @Override
    public long getItemId(int position) {
        TeamRsvpItem item = getItem(position);
        // NO_ID when no row exists at the position.
        return item == null ? RecyclerView.NO_ID : item.id;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The constraint is not read. The rows depend on mShownStatus alone.
                ArrayList<TeamRsvpItem> shown = shownItems();
                results.values = shown;
                results.count = shown.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs on a worker thread and only builds a new list. mItems is
                // replaced here, on the UI thread.
                mItems = (List<TeamRsvpItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.row_team_rsvp;
    }

    @Override
    public ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewData(ViewHolder holder, int position, TeamRsvpItem item) {
        holder.mName.setText(item.getName());
        // Checkboxes appear only for a team admin in edit mode.
        holder.mSelected.setVisibility(mIsTeamAdmin && mInEditMode ? View.VISIBLE : View.GONE);
        // Set on every bind because recycled rows keep their last checked state.
        holder.mSelected.setChecked(mSelected.indexOfKey(position) >= 0);
    }

    @Override
    public long getHeaderId(int position) {
        TeamRsvpItem item = getItem(position);
        // The rank serves as the header id, so the rows of one status share a header.
        return item == null ? -1 : rank(item.rsvpStatus);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_section_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        TeamRsvpItem item = getItem(position);
        if (item != null) {
            // Titles are indexed by status code, not by rank.
            holder.mHeader.setText(mActivity.getString(STATUS_TITLES[item.rsvpStatus]));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        CheckBox mSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_rsvp_persona_name);
            mSelected = (CheckBox) itemView.findViewById(R.id.cb_rsvp_selected);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mHeader = (TextView) itemView.findViewById(R.id.tv_section_header);
        }
    }
}
