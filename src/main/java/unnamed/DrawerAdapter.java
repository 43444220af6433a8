/*
 * Backs the navigation drawer list with three fixed entries (feedback, rate and settings), which
 * the constructor builds from string and drawable resources. getView reuses recycled rows, fills
 * in the icon, title and subtitle, and forwards a row tap to the registered listener along with
 * the row position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;

public class DrawerAdapter extends ArrayListAdapter<DrawerItem>{

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public DrawerAdapter(Context context) {
        super(context, R.layout.item_drawer);
        inflater = LayoutInflater.from(getContext());
        add(new DrawerItem(R.drawable.ic_feedback, context.getString(R.string.menu_feedback), context.getString(R.string.sub_menu_feedback)));
        add(new DrawerItem(R.drawable.ic_feedback_star, context.getString(R.string.menu_rate), context.getString(R.string.sub_menu_rate)));
        add(new DrawerItem(R.drawable.ic_settings, context.getString(R.string.menu_setting), context.getString(R.string.sub_menu_setting)));
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is passed in; later calls rebind the convertView
            // they receive.
            convertView = inflater.inflate(getLayoutResId(), null, false);
        }

        DrawerItem item = getItem(position);
        ImageView menuIcon = ViewTagCache.findCachedView(convertView, R.id.menu_icon);
        TextView menuName = ViewTagCache.findCachedView(convertView, R.id.menu_name);
        TextView subName = ViewTagCache.findCachedView(convertView, R.id.sub_name);

        menuIcon.setImageResource(item.iconRes);
        menuName.setText(item.title);
        subName.setText(item.subtitle);

        // A new listener is attached on every bind so that the captured position matches the item
        // currently shown in this recycled row; a tap with no listener set does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });

        return convertView;
    }
}
