package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.security.myruangjian.protieoxi.R;

/**
 * Wraps a list adapter and slides each row in the first time its position is shown on the list
 * it is attached to; rows shown again (after scrolling back) come without animation.
 */
public class IssueAdapter extends BaseAdapter {
    private final BaseAdapter adapter;
    private ListView listView;
    private int lastAnimatedPosition = -1;

    public IssueAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachTo(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = adapter.getView(position, convertView, parent);
        if (listView != null && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.clearAnimation();
            // Rows of one screenful follow each other by 100 ms.
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.activity_in_from_bottom);
            animation.setStartOffset(100L * (position - listView.getFirstVisiblePosition()));
            view.startAnimation(animation);
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
