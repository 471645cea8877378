/*
 * Supplies travel-operator suggestions for an auto-complete field by filtering, in memory, the
 * list of PSB_AvailableGeSe it was built with. Only filteredBank is shown, and it stays empty
 * until the filter first runs. BankFilter finds matches off the UI thread, and publishResults
 * copies them in and refreshes the view. getView writes each operator's travel name into txt_city.
 */
package com.torlanix.busbooking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.torlanix.R;

import java.util.ArrayList;

public class PSB_TravelAdapter  extends ArrayAdapter<PSB_AvailableGeSe> {
    private Context context;
    private final ArrayList<PSB_AvailableGeSe> bankArray;
    private ArrayList<PSB_AvailableGeSe> filteredBank = new ArrayList<PSB_AvailableGeSe>();
    private int layoutResource;

    public PSB_TravelAdapter(Context aContext, int aResource, ArrayList<PSB_AvailableGeSe> aArray) {
        super(aContext, aResource, aArray);
        this.context = aContext;
        this.bankArray = aArray;
        this.layoutResource = aResource;
    }

    public ArrayList<PSB_AvailableGeSe> getFilteredBank() {
        return filteredBank;
    }

    /**
     * getCount and getItem use filteredBank, so positions index the current matches rather than
     * the full list.
     */
    @Override
    public int getCount() {
        return filteredBank.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a fresh filter over the original list, so matching always starts from
        // every operator.
        return new PSB_TravelAdapter.BankFilter(this, bankArray);
    }

    @Override
    public PSB_AvailableGeSe getItem(int position) {
        return filteredBank.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        try {

            // A recycled convertView is reused; a row is inflated only when none is given.
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                v = inflater.inflate(layoutResource, parent, false);
            }

            PSB_AvailableGeSe bankInfo = filteredBank.get(position);

            TextView autoText = (TextView) v.findViewById(R.id.txt_city);
            autoText.setText(bankInfo.getTravelname());


        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return v;
    }

    class BankFilter extends Filter {
        PSB_TravelAdapter adapter;
        private Object lock;

        ArrayList<PSB_AvailableGeSe> originalList;

        ArrayList<PSB_AvailableGeSe> filteredList;

        public BankFilter(PSB_TravelAdapter adapter, ArrayList<PSB_AvailableGeSe> originalList) {
            this.adapter = adapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<PSB_AvailableGeSe>(originalList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A fresh list is built on each call. publishResults copies it with addAll, so the
            // adapter keeps its own entries.
            filteredList = new ArrayList<PSB_AvailableGeSe>();
            final FilterResults results = new FilterResults();

            // An empty or null query lists every operator, so clearing the text restores the full
            // list.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                // The query is trimmed and both sides are upper-cased, which makes the match a
                // case-insensitive substring test. " ex " becomes "EX" and matches "Express
                // Lines".
                String filterPattern = constraint.toString().toUpperCase().trim();

                for (PSB_AvailableGeSe mWords : originalList) {
                    if (mWords.getTravelname().toUpperCase().contains(filterPattern)){
                        filteredList.add(mWords);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.filteredBank.clear();
            // With no matches, filteredBank stays empty and the view is still notified.
            if (results != null && results.count > 0) {
                adapter.filteredBank.addAll((ArrayList<PSB_AvailableGeSe>) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        TextView autoText;
    }

}
