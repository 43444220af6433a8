/*
 * Category header built from the app's own category layout, with the title set once when the row
 * is created.
 */
package com.security.protection.antivirusfree.applock.view;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;

public class MPreferenceCategory extends PreferenceCategory {

    private TextView titleView;

    public MPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass view is discarded in favour of the custom layout.
        super.onCreateView(parent);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preferencecategory, parent, false);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getTitle());
        return view;
    }
}
