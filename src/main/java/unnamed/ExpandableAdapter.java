package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter over groups: each group is a header row (when isSectionHeader says so)
 * followed by its child rows, all in one flat list.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract HeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract ChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * childPos is -1: the header stands before the group's first child.
     */
    public abstract void onBindHeaderViewHolder(HeaderHolder holder, int groupPos, int childPos);

    public abstract void onBindChildViewHolder(ChildHolder holder, int groupPos, int childPos, int position);

    public abstract boolean isSectionHeader(int groupPosition);

    private int headerCount(int group) {
        return isSectionHeader(group) ? 1 : 0;
    }

    /**
     * Flat position of a child (or, with -1, of the group's header).
     */
    public int getPosition(int groupPosition, int childPosition) {
        int position = 0;
        for (int group = 0; group < groupPosition; group++) {
            position += headerCount(group) + getChildCount(group);
        }
        return position + headerCount(groupPosition) + childPosition;
    }

    /**
     * {group, child} of a flat position; child is -1 for a header.
     */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            int size = headerCount(group) + getChildCount(group);
            if (position < size) {
                return new int[]{group, position - headerCount(group)};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += headerCount(group) + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, viewType)
                : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder((HeaderHolder) holder, at[0], at[1]);
        } else {
            onBindChildViewHolder((ChildHolder) holder, at[0], at[1], position);
        }
    }

    /**
     * Call after the child is gone from its group.
     */
    public void notifyChildRemoved(int groupPosition, int childPosition) {
        notifyItemRemoved(getPosition(groupPosition, childPosition));
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ChildHolder extends RecyclerView.ViewHolder {
        public ChildHolder(View itemView) {
            super(itemView);
        }
    }
}
