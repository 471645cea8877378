/*
 * Lists the entries of service type 2 from the shared transaction report list in a RecyclerView.
 * On view creation it records today's date as both ends of a range, then builds a BankFilter over
 * AsynctaskTrnReports.trnreportArray, whose constructor filters the rows and attaches the adapter.
 * The list is read once, at view creation, so entries added to it later are not shown.
 */
package com.torlanix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTrnReports;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.torlanix.R;
import com.torlanix.adapter.AdapterTrnReport;

import java.util.ArrayList;
import java.util.Calendar;

public class DTHReportFragment extends Fragment {


    /**
     * These date parts are static, so every instance of this fragment shares them and each new
     * view overwrites them.
     */
    static int today;
    static int toyear;
    static int fromday;
    static int tomonth;
    static int fromyear;
    static int frommonth;
    Calendar calendar;
    RecyclerView Dthrepoert;
    String frmdate;
    String todate;
    RelativeLayout lay;
    String currentdate;
    String stusId="";
    String opertorID="";
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lay = (RelativeLayout) inflater.inflate(R.layout.transactionreportinput, container, false);
        initialize();
        calendar = Calendar.getInstance();
        fromyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get a month from 1 to 12.
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // Day comes first, slash-separated and without zero padding; day 5 of month 3 gives 5/3
        // followed by the year.
        frmdate = fromday + "/" + frommonth + "/" + fromyear;
        todate = today + "/" + tomonth + "/" + toyear;
        gettransactionreport();
        return lay;
    }
    private void initialize() {
        Dthrepoert = (RecyclerView) lay.findViewById(R.id.listTrnReport);
    }

    private void gettransactionreport() {
        // The filter does all its work inside its constructor, so creating it is enough and the
        // instance is not kept.
        new BankFilter(AsynctaskTrnReports.trnreportArray);
    }
    class BankFilter extends Filter {
        ArrayList<TrnReportStatusGeSe> originalList;
        ArrayList<TrnReportStatusGeSe> filteredList;
        private Object lock;

        public BankFilter(ArrayList<TrnReportStatusGeSe> _customerList) {
            originalList = _customerList;
            // The copy is cleared at the start of performFiltering, so only matching rows remain
            // in it.
            filteredList = new ArrayList<TrnReportStatusGeSe>(originalList);
            // Show only entries of service type "2"
            this.performFiltering("2");

        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList.clear();

            final FilterResults results = new FilterResults();

            // A null or empty constraint keeps every row.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {

                // The whole service type is compared exactly and case-insensitively with the
                // trimmed pattern; "2" matches only a service type of 2, not 12 or 20.
                String filterPattern = constraint.toString().toUpperCase().trim();
                for (final TrnReportStatusGeSe trnlist : originalList)
                {

                    if(trnlist.getServiceType().toUpperCase().equals(filterPattern))
                    {
                        filteredList.add(trnlist);
                    }

                }

            }

            results.values = filteredList;
            results.count = filteredList.size();
            // This runs directly from the constructor on the calling thread, so the adapter is set
            // here; when nothing matches, no adapter is attached and the list stays empty.
            if (filteredList.size() > 0) {
                AdapterTrnReport listAdapter = new AdapterTrnReport(getContext(), filteredList , R.layout.trnreport_custom_row);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                Dthrepoert.setLayoutManager(mLayoutManager);
                Dthrepoert.setItemAnimator(new DefaultItemAnimator());
                Dthrepoert.setAdapter(listAdapter);
            }

            return results;


        }

        /**
         * Left empty because the view is already updated inside performFiltering.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    }
}
