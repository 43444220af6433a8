/*
 * Renders ScanItem records into rows of the scan_item layout, with one icon and four text fields
 * per row. Recycled rows are reused rather than inflated again. The child views are fetched
 * through ViewTagCache each time getView runs, and every field is overwritten from the current
 * item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.AntivirusTextView;

public class ScanItemAdapter extends ArrayListAdapter<ScanItemAdapter.ScanItem> {
    public ScanItemAdapter(Context context) {
        super(context, R.layout.scan_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply layout parameters from the
            // row's root element.
            convertView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null, false);
        }

        ImageView icon = ViewTagCache.findCachedView(convertView, R.id.icon_scan);
        AntivirusTextView title_count = ViewTagCache.findCachedView(convertView, R.id.tv_scan_title_count);
        AntivirusTextView title = ViewTagCache.findCachedView(convertView, R.id.tv_scan_title);
        AntivirusTextView subTitle_count = ViewTagCache.findCachedView(convertView, R.id.tv_scan_sub_title_count);
        AntivirusTextView subTitle = ViewTagCache.findCachedView(convertView, R.id.tv_scan_sub_title);

        ScanItem item = getItem(position);

        icon.setImageResource(item.iconRes);
        title_count.setText(item.titleCount);
        title.setText(item.title);
        subTitle_count.setText(item.subtitleCount);
        subTitle.setText(item.subtitle);
        // The selected state lets the subtitle scroll as a marquee when its layout sets that
        // ellipsize mode. It is set on every bind because recycled views are reused.
        subTitle.setSelected(true);

        return convertView;
    }

    public static class ScanItem{
        public int iconRes;
        public String titleCount, title, subtitleCount, subtitle;
    }
}
