package unnamed;

import android.support.annotation.NonNull;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The optimization screen's name for ListAdapterDecorator: rows fade in one after another as they
 * first show on the list it is attached to.
 */
public class IssueAdapter extends ListAdapterDecorator {
    public IssueAdapter(@NonNull BaseAdapter adapter) {
        super(adapter);
    }

    public void attachTo(AbsListView listView) {
        setListView(listView);
    }
}
