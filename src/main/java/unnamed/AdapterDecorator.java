/*
 * Decorates a BaseAdapter by forwarding its data, view-type and observer calls to it. It also
 * keeps the list view the adapter is shown in, so subclasses can ask which rows are on screen. The
 * constructor does not set the list view, so setListView must run before the visible-position
 * methods, which read it directly.
 */
package unnamed;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Wraps an adapter and hands every call on to it; the list shown is the wrapped one's. Subclasses
 * add to getView. Observers are registered on the wrapped adapter, so its notifications reach the
 * list.
 */
public abstract class AdapterDecorator extends BaseAdapter implements ListHost {
    @NonNull
    private final BaseAdapter decoratedAdapter;
    /**
     * Set only through setListView, and null until then.
     */
    private AbsListView listView;

    public AdapterDecorator(@NonNull BaseAdapter decoratedAdapter) {
        this.decoratedAdapter = decoratedAdapter;
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public AbsListView getListView() {
        return listView;
    }

    @Override
    public int getFirstVisiblePosition() {
        // Reads the list view without a null check, so setListView must have run first; the same
        // holds for getLastVisiblePosition.
        return listView.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return decoratedAdapter.getView(position, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return decoratedAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public boolean isEmpty() {
        return decoratedAdapter.isEmpty();
    }

    /**
     * Because registration is forwarded, notifications raised by the wrapped adapter go straight
     * to the list, and notifyDataSetChanged below reaches the same observers.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        decoratedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        decoratedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        // Notifies through the wrapped adapter and not through this one, since no observer is
        // registered on this object.
        decoratedAdapter.notifyDataSetChanged();
    }
}
