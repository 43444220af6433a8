package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates getItemLayoutId() for every row and routes clicks and long clicks to the subclass.
 */
public abstract class BaseRecyclerAdapter<O, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    private List<O> items = null;

    public BaseRecyclerAdapter(Context context, List<O> items) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0.
        this.items = items != null ? items : new ArrayList<O>(0);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they change when items move.
        return position;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        View itemView = holder.itemView;
        final O item = items.get(position);

        bindItem(holder, item, position);

        // Listeners are reset on every bind so they refer to the item now shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, v, item);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(holder, v, item);
                // The long click is consumed, so no normal click follows.
                return true;
            }
        });
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(inflater.inflate(getItemLayoutId(), parent, false));
    }

    /**
     * Get the layout resource of a list item.
     *
     * @return the layout resource identifier
     */
    public abstract int getItemLayoutId();

    /**
     * Bind an item to the view holder.
     *
     * @param holder   ViewHolder instance
     * @param item     the bound item
     * @param position the position of the item
     */
    protected abstract void bindItem(VH holder, O item, int position);

    /**
     * Create a ViewHolder instance for a view of the item layout.
     *
     * @param view inflated view
     * @return a ViewHolder instance representing the inflated view
     */
    protected abstract VH createViewHolder(View view);

    /**
     * Called when a list item is clicked.
     *
     * @param holder the holder of the clicked item
     * @param view   the view of the clicked item
     * @param item   the bound item
     */
    protected abstract void onItemClick(VH holder, View view, O item);

    /**
     * Called on a long press; the press always counts as handled.
     */
    protected abstract void onItemLongClick(VH holder, View view, O item);
}
