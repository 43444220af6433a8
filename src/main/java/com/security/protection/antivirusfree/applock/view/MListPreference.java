/*
 * ListPreference that uses the app's own layouts for both its row and its dialog. onCreateView
 * inflates the row and keeps the inflater, onBindView fills in the title and summary, and
 * onPrepareDialogBuilder replaces the dialog's stock title and buttons with a custom view. That
 * view holds a single-choice list fed by EntryAdapter. Picking an entry dismisses the dialog and
 * offers the value to the change listener, and the value is stored only if the listener returns
 * true. The adapter assumes the stored value is a decimal index into the entries.
 */
package com.security.protection.antivirusfree.applock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.security.myruangjian.protieoxi.R;

import unnamed.AppUtils;

public class MListPreference extends ListPreference {

    private LayoutInflater inflater;
    private boolean hideCancel = false;
    /**
     * Set through setHideOk; it must be set before the dialog is built to take effect.
     */
    private boolean hideOk = false;

    private TextView summaryView;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;


    public MListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHideOk(boolean hideOk) {
        this.hideOk = hideOk;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // Kept in a field because EntryAdapter inflates its rows with it.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.list_preference, parent, false);
    }

    /** Also runs for a row view reused from another preference, so everything shown is set here. */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        titleView = (TextView) view.findViewById(R.id.title);
        summaryView = (TextView) view.findViewById(R.id.sum);
        titleView.setText(getTitle());
        // Hides the summary line instead of leaving a blank one; the VISIBLE branch restores it on
        // a reused row.
        if (getSummary() == null || TextUtils.isEmpty(getSummary())) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Clears the builder's own buttons and title, so only the custom view's title and buttons
        // appear.
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
        builder.setTitle(null);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_dialog_listview, null);


        //setup listview
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new EntryAdapter());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getDialog().dismiss();
                // A change listener must be set, or this throws; the entry value at the clicked
                // position is offered first, and only a true result stores it through
                // setValueIndex.
                if (getOnPreferenceChangeListener().onPreferenceChange(MListPreference.this, getEntryValues()[position])) {
                    setValueIndex(position);
                }
            }
        });
        TextView textViewTitle = (TextView) view.findViewById(R.id.textTitle);
        okButton = (Button)view.findViewById(R.id.btnOk);
        cancelButton = (Button)view.findViewById(R.id.btnCancel);
        // Both buttons only dismiss the dialog, so hiding them changes nothing about how a value
        // is chosen.
        if (hideOk) {
            okButton.setVisibility(View.GONE);
        }
        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        }
        //setup button listener
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // getDialogTitle must not be null here, because toString is called on it.
        textViewTitle.setText(getDialogTitle().toString());
        builder.setView(view);

        // Both buttons get the same ripple, drawn under the content (overlay off) at 0.9 alpha.
        int backgroundColor = ContextCompat.getColor(getContext(), R.color.color_bg_windows);
        int rippleColor = ContextCompat.getColor(getContext(), R.color.color_tran_item_selected);
        MaterialRippleLayout.on(okButton).rippleBackground(backgroundColor).rippleColor(rippleColor).rippleAlpha(0.9f).rippleOverlay(false).create();
        MaterialRippleLayout.on(cancelButton).rippleBackground(backgroundColor).rippleColor(rippleColor).rippleAlpha(0.9f).rippleOverlay(false).create();
    }


    /**
     * One row per entry; rows are inflated with the inflater field set in onCreateView or
     * onPrepareDialogBuilder.
     */
    class EntryAdapter extends BaseAdapter {
        /**
         * A single holder field shared by all rows, reassigned on each getView call.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return getEntries().length;
        }

        @Override
        public Object getItem(int position) {
            return getEntries()[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated, tinted and tagged with its holder; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_single_choice, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.rad);
                AppUtils.tintRadioButtons(getContext(), new AppCompatRadioButton[]{holder.radioButton});
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // String.valueOf turns a null entry into the text "null".
            final String strItem = String.valueOf(getItem(position));
            if (!TextUtils.isEmpty(strItem)) {
                holder.textView.setText(strItem);
            }
            // The stored value is parsed as an integer and compared with the row position, so
            // entry values must be "0", "1", … in entry order; e.g. a value of "2" checks the
            // third row. A null or non-numeric value throws NumberFormatException.
            if (Integer.parseInt(getValue()) == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            return convertView;
        }

        class ViewHolder {
            TextView textView;
            AppCompatRadioButton radioButton;
        }
    }
}
