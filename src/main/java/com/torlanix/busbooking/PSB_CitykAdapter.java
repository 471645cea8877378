/*
 * Supplies city suggestions for an auto-complete field by looking cities up in a database table
 * rather than in the list it was built with. The adapter shows only filteredBank, which starts
 * empty, so nothing is listed until the filter has run. BankFilter.performFiltering builds the
 * matches on the filter's worker thread, and publishResults copies them into filteredBank on the
 * UI thread. getView then writes each city name into txt_city.
 */
package com.torlanix.busbooking;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvalia.BeansLib.BusCityGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.torlanix.R;

import java.util.ArrayList;

public class PSB_CitykAdapter extends ArrayAdapter<BusCityGeSe> {
    private Context context;
    private final ArrayList<BusCityGeSe> bankArray;
    private ArrayList<BusCityGeSe> filteredBank = new ArrayList<BusCityGeSe>();
    private int layoutResource;

    public PSB_CitykAdapter(Context aContext, int aResource, ArrayList<BusCityGeSe> aArray) {
        super(aContext, aResource, aArray);
        this.context = aContext;
        this.bankArray = aArray;
        this.layoutResource = aResource;
    }

    public ArrayList<BusCityGeSe> getFilteredBank() {
        return filteredBank;
    }

    /**
     * getCount and getItem read filteredBank, not the list given to super, so positions refer to
     * the current matches.
     */
    @Override
    public int getCount() {
        return filteredBank.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call and seeded with the constructor's list, which is used
        // only when the query is empty.
        return new BankFilter(this, bankArray);
    }

    @Override
    public BusCityGeSe getItem(int position) {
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

            BusCityGeSe bankInfo = filteredBank.get(position);

            TextView autoText = (TextView) v.findViewById(R.id.txt_city);
            autoText.setText(bankInfo.getCityname());


        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return v;
    }

    class BankFilter extends Filter {
        PSB_CitykAdapter adapter;
        private Object lock;

        ArrayList<BusCityGeSe> originalList;

        ArrayList<BusCityGeSe> filteredList;

        public BankFilter(PSB_CitykAdapter adapter, ArrayList<BusCityGeSe> originalList) {
            this.adapter = adapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<BusCityGeSe>(originalList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The list is cleared first so that the last query's matches don't carry over. A query
            // of one or two characters, or a lookup that finds no rows, yields this empty list.
            filteredList.clear();
            final FilterResults results = new FilterResults();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                String filterPattern = constraint.toString().toUpperCase().trim();

                // Only a pattern longer than two characters after trimming reaches the database.
                // "pu" gives no suggestions, while "pun" becomes "PUN" and is matched with LIKE
                // '%PUN%' against BusCityName.
                if (filterPattern.length() > 2) {
                    DatabaseHelper dbh = null;
                    Cursor c = null;
                    try {
                        dbh = new DatabaseHelper(context);
                        // Quotes are doubled so the typed text stays inside the SQL string literal
                        String sql_string = "Select * From " + DatabaseHelper.sqtable_BUSStateInfo + " Where BusCityName like '%" + filterPattern.replace("'", "''") + "%'";
                        c = dbh.getData(sql_string, DatabaseHelper.sqtable_BUSStateInfo);
                        ArrayList<BusCityGeSe> list = new ArrayList<BusCityGeSe>();
                        // Each row becomes a BusCityGeSe holding its id and name. The new list
                        // replaces filteredList only when at least one row came back.
                        if (c != null && c.getCount() > 0) {
                            c.moveToFirst();
                            do {
                                String cityid = c.getString(c.getColumnIndex("BusCityID"));
                                String cityname = c.getString(c.getColumnIndex("BusCityName"));

                                BusCityGeSe bus_city_data = new BusCityGeSe();
                                bus_city_data.setCityid(cityid);
                                bus_city_data.setCityname(cityname);
                                list.add(bus_city_data);
                            } while (c.moveToNext());
                            filteredList = list;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // The finally block closes the cursor and helper even when the query
                        // throws.
                        if (c != null) {
                            c.close();
                        }
                        if (dbh != null) {
                            dbh.close();
                        }
                    }
                }


            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // filteredBank is always emptied, but notifyDataSetChanged runs only when there is at
            // least one match.
            adapter.filteredBank.clear();
            if (results != null && results.count > 0) {
                adapter.filteredBank.addAll((ArrayList<BusCityGeSe>) results.values);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private static class ViewHolder {
        TextView autoText;
    }

}
