/*
 * Feeds bank suggestions to an auto-complete field. It keeps its own copy of every bank and a
 * separate list of the banks now shown. The filter matches the typed text as a case-insensitive
 * substring of each bank name, then publishResults swaps the matches into the shown list and
 * notifies the view. getCount, getItem and getView read only that shown list, and picking a
 * suggestion puts the bank name into the field.
 */
package com.solritra.rmgmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.solritra.rmgmoneytransfer.Beans.RMGBankGeSe;
import com.solritra.rmgmoneytransfer.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The bank suggestions of the add-beneficiary form: the banks whose name contains what was typed.
 */
public class AutoCompleteBankAdapter extends ArrayAdapter<RMGBankGeSe> {

    private final int layout;
    private final ArrayList<RMGBankGeSe> allBanks;
    private final ArrayList<RMGBankGeSe> shown;

    public AutoCompleteBankAdapter(Context context, int layout, ArrayList<RMGBankGeSe> banks) {
        // No objects go to ArrayAdapter, so its own list stays empty and the overridden getters
        // are what the view sees.
        super(context, layout);
        this.layout = layout;
        // A copy, so later changes to the caller's list do not alter the suggestions.
        this.allBanks = new ArrayList<>(banks);
        // Starts empty, so nothing is suggested before the first filtering.
        this.shown = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public RMGBankGeSe getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.bank_name)).setText(getItem(position).getBankName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<RMGBankGeSe> found = new ArrayList<>();
                // A null constraint becomes "", which every name contains, so all banks match;
                // Locale.ROOT keeps lowercasing independent of device language, e.g. "sbi" matches
                // "SBI Bank".
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                for (RMGBankGeSe bank : allBanks) {
                    if (bank.getBankName().toLowerCase(Locale.ROOT).contains(typed)) {
                        found.add(bank);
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
                // Runs on the UI thread, and the list is refilled in place so getCount and getItem
                // change together just before the notify.
                shown.clear();
                shown.addAll((ArrayList<RMGBankGeSe>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((RMGBankGeSe) resultValue).getBankName();
            }
        };
    }
}
