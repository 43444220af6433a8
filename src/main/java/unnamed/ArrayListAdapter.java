/*
 * Keeps its rows in an internal list: add, addAll and clear change the list and then notify
 * observers, while subclasses supply getView using the stored context and row layout id.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A BaseAdapter over an ArrayList, with the row layout given at construction.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutResId;
    private final List<T> items = new ArrayList<>();

    public ArrayListAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public Context getContext() {
        return context;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    /**
     * Returns the live list, so changes made through it are not announced and the caller must call
     * notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }
}
