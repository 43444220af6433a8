/*
 * Preference whose row is built from the app's preference layout, with the title and summary
 * filled in when the row is created, not on each bind.
 */
package com.security.protection.antivirusfree.applock.view;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;

public class MPreference extends Preference {

    private TextView titleView;
    private TextView summaryView;

    public MPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view built by the superclass is discarded; only the custom layout is returned.
        super.onCreateView(parent);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preference, parent, false);
        titleView = (TextView) view.findViewById(R.id.title);
        summaryView = (TextView) view.findViewById(R.id.sum);
        titleView.setText(getTitle());
        // Hides the summary line when there is no summary text.
        if (getSummary() == null && TextUtils.isEmpty(getSummary())) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }
        return view;
    }


}
