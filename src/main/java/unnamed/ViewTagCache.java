package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * A util class used for view data caching.
 */
public final class ViewTagCache {
    /**
     * The method finds and holds all layout children by their ids.
     *
     * @param v    layout, in which children views will be searched
     * @param id   id of desired view
     * @param <T>  Type of a View object
     * @return child view
     */
    public static <T extends View> T findCachedView(View v, int id) {
        // The view's tag holds the cache, so the tag must be null or a SparseArray or the cast
        // fails. A lookup that found null is not cached and is searched again on the next call.
        // The cast of the result is unchecked.
        SparseArray<View> holder = (SparseArray<View>) v.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            v.setTag(holder);
        }
        View childView = holder.get(id);
        if (childView == null) {
            childView = v.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }
}
