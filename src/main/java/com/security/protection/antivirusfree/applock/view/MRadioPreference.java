/*
 * CheckBoxPreference drawn as a row with a radio button. onBindView fills in the title and summary
 * and wires up both listeners. Toggling the radio button stores the new checked state and reports
 * it to the change listener, while clicking the row reports the current state without changing it.
 * Both paths require an OnPreferenceChangeListener to be set.
 */
package com.security.protection.antivirusfree.applock.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;

import unnamed.AppUtils;

public class MRadioPreference extends CheckBoxPreference implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView summaryView;
    private TextView titleView;
    private LinearLayout itemLayout;
    private AppCompatRadioButton radioButton;

    public MRadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked persists the new state before the listener hears of it, and the listener's
        // return value is ignored, so the change stands either way.
        setChecked(isChecked);
        getOnPreferenceChangeListener().onPreferenceChange(this, isChecked);
    }

    @Override
    public void onClick(View v) {
        // A row click does not toggle the state; it only reports the existing one.
        getOnPreferenceChangeListener().onPreferenceChange(this, isChecked());
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.radio_preference, parent, false);
    }

    /** Also runs for a row view reused from another preference, so everything shown is set here. */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        itemLayout = (LinearLayout) view.findViewById(R.id.Item);
        titleView = (TextView) view.findViewById(R.id.title);
        summaryView = (TextView) view.findViewById(R.id.sum);
        radioButton = (AppCompatRadioButton) view.findViewById(R.id.check);
        // The tint is applied on every bind because the view may be a reused row.
        AppUtils.tintRadioButtons(getContext(), new AppCompatRadioButton[]{radioButton});

        titleView.setText(getTitle());
        // The line is hidden only when the plain, on and off summaries are all empty.
        if (TextUtils.isEmpty(getSummary())&& TextUtils.isEmpty(getSummaryOn()) && TextUtils.isEmpty(getSummaryOff())) {
            summaryView.setVisibility(View.GONE);
        } else {
            // The on or off text is chosen by state; e.g. when checked with only summaryOn set,
            // that text is shown.
            if (isChecked())
                summaryView.setText(getSummaryOn());
            else
                summaryView.setText(getSummaryOff());
            // The plain summary is used only when both the on and off texts are empty, and it
            // overrides the state-based choice above.
            if (TextUtils.isEmpty(getSummaryOff()) && TextUtils.isEmpty(getSummaryOn()))
                summaryView.setText(getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }
        // Clicks anywhere on the row go to onClick.
        itemLayout.setOnClickListener(this);
        // Set the checked state with no listener attached, so binding the view does not fire a
        // change.
        radioButton.setOnCheckedChangeListener(null);
        radioButton.setChecked(isChecked());
        radioButton.setOnCheckedChangeListener(this);
    }
}
