/*
 * ListPreference whose dialog shows a custom title, a footer with only a cancel button, and rows
 * built by an inner adapter, each row holding a label and a radio button. onPrepareDialogBuilder
 * checks entries against entryValues, resets the shared radio-button list and installs the
 * adapter. Each row's holder adds its button to that list and checks it when its value matches the
 * current one. Row clicks and check changes both uncheck the other buttons, pass the chosen value
 * to the preference-change listener and dismiss the dialog. The value reaches the app only through
 * that listener, so it must be set before a row is chosen.
 */
package lib.brarovik.utils.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import lib.brarovik.utils.R;

public class CustomListPreference extends ListPreference implements PreferenceStyle {
    public static final String TAG = "CustomListPreference";

    Context mContext;
    /**
     * Refreshed from getEntries and getEntryValues each time the dialog is prepared; the adapter
     * reads them for the row count, the labels and the value it passes on.
     */
    CharSequence[] entries;
    CharSequence[] entryValues;

    private LayoutInflater mInflater;
    /**
     * Holds every radio button created for the current dialog, so that choosing one can uncheck
     * the rest.
     */
    ArrayList<RadioButton> rButtonList;

    CustomListPreferenceAdapter customListPreferenceAdapter = null;

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        rButtonList = new ArrayList<>();
    }

    public CustomListPreference(Context context) {
        super(context);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        rButtonList = new ArrayList<>();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        applyStyle(view);
    }

    private void applyStyle(View view) {
        Style.applyFont(view);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        View view = mInflater.inflate(R.layout.preference_dialog_title, null);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(getTitle());
        builder.setCustomTitle(view);

        // Null buttons remove the standard OK and Cancel buttons; the custom layout's cancel
        // button replaces them.
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);

        view = mInflater.inflate(R.layout.list_preference_dialog, null);

        if (Style.background != null)
            view.findViewById(R.id.cancel).setBackgroundResource(Style.background);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        builder.setView(view);

        entries = getEntries();
        entryValues = getEntryValues();

        // Example: 3 entries with 2 values throws here, before any row is built.
        if (entries == null || entryValues == null
                || entries.length != entryValues.length) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array which are both the same length");
        }

        // The rows of an earlier opening are gone, so their buttons are dropped too.
        rButtonList.clear();
        customListPreferenceAdapter = new CustomListPreferenceAdapter(mContext);

        // The item listener does nothing because each row handles its own clicks.
        builder.setAdapter(customListPreferenceAdapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private class CustomListPreferenceAdapter extends BaseAdapter {

        /**
         * Reads entries, the inflater and the button list from the enclosing preference rather
         * than from this argument.
         */
        public CustomListPreferenceAdapter(Context context) {
        }

        public int getCount() {
            return entries.length;
        }

        public Object getItem(int position) {
            // The position serves as both the item and its id.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View row;
            // Always inflates a fresh row instead of reusing convertView, so every call creates a
            // new holder and registers another button.
            row = mInflater.inflate(R.layout.list_preference_item, parent, false);
            CustomHolder holder = new CustomHolder(row, position);
            row.setTag(holder);
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    for (RadioButton rb : rButtonList) {
                        // Buttons carry their row position as id. Clicking row 2 unchecks the
                        // buttons with ids 0, 1 and 3.
                        if (rb.getId() != position) {
                            rb.setChecked(false);
                        }
                    }

                    // The cast requires String entry values.
                    CustomListPreference.this.getOnPreferenceChangeListener().onPreferenceChange(CustomListPreference.this, (String) entryValues[position]);
                    CustomListPreference.this.getDialog().dismiss();
                }
            });
            return row;
        }

        class CustomHolder {
            private TextView text = null;
            private RadioButton rButton = null;

            CustomHolder(View row, final int position) {
                text = (TextView) row.findViewById(R.id.custom_list_view_row_text_view);
                text.setText(entries[position]);
                rButton = (RadioButton) row.findViewById(R.id.custom_list_view_row_radio_button);

                // The id stores the row index so the check listener can find the matching entry
                // value.
                rButton.setId(position);

                rButtonList.add(rButton);

                String value = getValue();

                // With no stored value the first entry counts as selected: value null with values
                // a and b checks row 0.
                if (value == null && getEntryValues().length > 0)
                    value = (String) getEntryValues()[0];

                // The button is checked before its listener is attached just below, so this
                // initial state does not trigger a change or a dismiss.
                rButton.setChecked(getEntryValues()[position].equals(value));

                rButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Unchecking the other buttons calls their listeners with isChecked
                            // false, which do nothing.
                            for (RadioButton rb : rButtonList) {
                                if (rb != buttonView) {
                                    rb.setChecked(false);
                                }
                            }

                            final int index = buttonView.getId();
                            CustomListPreference.this.getOnPreferenceChangeListener().onPreferenceChange(CustomListPreference.this, (String) entryValues[index]);
                            CustomListPreference.this.getDialog().dismiss();
                        }
                    }
                });
            }
        }
    }
}
