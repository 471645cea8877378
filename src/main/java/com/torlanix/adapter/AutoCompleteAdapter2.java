/*
 * Keeps the full member list apart from the shown subset. The count, the items and the rows all
 * read the subset, which the filter replaces on each typed change. The filter tests every member
 * on a worker thread and publishes the matches on the UI thread.
 */
package com.torlanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.torlanix.R;

import java.util.ArrayList;

/**
 * Suggestions of a member field: the members whose firm or mobile number holds the typed text,
 * each row showing the firm and the mobile number; picking one fills in the mobile number.
 */
public class AutoCompleteAdapter2 extends ArrayAdapter<AutocompletetextviewGeSe> {
    private final int layoutResourceId;
    private final ArrayList<AutocompletetextviewGeSe> allMembers;
    /**
     * Empty until the first filter result arrives, so no suggestions show before typing.
     */
    private final ArrayList<AutocompletetextviewGeSe> shown = new ArrayList<>();

    public AutoCompleteAdapter2(Context context, int layoutResourceId, ArrayList<AutocompletetextviewGeSe> objects) {
        // Calls super without the list, so the base adapter holds nothing; getCount and getItem
        // are overridden to read shown instead.
        super(context, layoutResourceId);
        this.layoutResourceId = layoutResourceId;
        this.allMembers = objects;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public AutocompletetextviewGeSe getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // Rows read from shown, the same list getItem uses, so a row's position matches the item
        // passed on click.
        AutocompletetextviewGeSe item = shown.get(position);
        ((TextView) row.findViewById(R.id.txt_firm)).setText(item.getAfirm());
        ((TextView) row.findViewById(R.id.txt_mob)).setText(item.getAmob());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<AutocompletetextviewGeSe> found = new ArrayList<>();
                // Null or empty text matches every member. Firm names are compared lower-cased and
                // the mobile number as typed; for example, "ram" matches the firm "Ramesh Traders"
                // and "987" matches any mobile containing 987.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                for (AutocompletetextviewGeSe item : allMembers) {
                    if (item.getAfirm().toLowerCase().contains(text) || item.getAmob().contains(text)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown.clear();
                shown.addAll((ArrayList<AutocompletetextviewGeSe>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text put into the field when a suggestion is picked: the member's mobile
                // number.
                return ((AutocompletetextviewGeSe) resultValue).getAmob();
            }
        };
    }
}
