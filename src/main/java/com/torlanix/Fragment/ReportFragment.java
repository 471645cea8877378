/*
 * Builds the reports menu as a list of label-and-icon entries shown in a RecyclerView through
 * AdapterReportList. Member type and RT level are parsed from ResponseString into the static
 * Constants fields, and comparing them chooses between two fixed sets of entries. The higher set
 * also appends report entries gated by rights codes read from ResponseString.getRights(). Entries
 * are added in a fixed order, so an entry's list position depends on which branch and rights
 * applied.
 */
package com.torlanix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.crashlytics.android.Crashlytics;
import com.torlanix.Beans.listview_data;
import com.torlanix.R;
import com.torlanix.SendmoneyActivity;
import com.torlanix.adapter.AdapterReportList;

import java.util.ArrayList;

public class ReportFragment extends Fragment {

    ArrayList<listview_data> reportArray;
    RecyclerView reportList;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_report, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar();

        reportList = view.findViewById(R.id.report_recycler_view);

        // Rebuilt each time the view is created, so returning to the fragment does not duplicate
        // entries.
        reportArray = new ArrayList<>();
        String s_myledger = getActivity().getResources().getString(R.string.lbl_myledger);
        String s_discountledger = getActivity().getResources().getString(R.string.lbl_memberdiscledger);
        String s_memberledger = getActivity().getResources().getString(R.string.lbl_memberledger);

        String s_topuprcv = getActivity().getResources().getString(R.string.topuprcv);
        String s_topuplist = getActivity().getResources().getString(R.string.topuplist);
        String s_memlist =  getActivity().getResources().getString(R.string.lbl_memberlst);

        String s_trnreport = getActivity().getResources().getString(R.string.trnreport);
        String s_ministatment = getActivity().getResources().getString(R.string.ministatement);
        String s_mem_outstanding =  getActivity().getResources().getString(R.string.moutstanding);
        String s_discount_matrix =  getActivity().getResources().getString(R.string.discount_matrix);

        String s_offline_uti_services =  getActivity().getResources().getString(R.string.offlineservices);
        String s_prod_ord_status = getActivity().getResources().getString(R.string.prod_ord_status);
        String s_member_disc_ledger =  getActivity().getResources().getString(R.string.lbl_memberdiscledger);
        String trnStatus = getActivity().getResources().getString(R.string.trnstatus);
        // Both strings must be non-empty before parsing; otherwise the Constants fields keep
        // whatever values they already held. Because membertype is assigned before rtlevel is
        // parsed, a bad RT level string leaves membertype updated and rtlevel unchanged. The
        // exception is only logged, and the menu is still built from the current values.
        try {
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());

                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }


        // Equal values also take this branch; for example, membertype 3 with rtlevel 3 gets this
        // set. It has seven fixed entries, then the rights-gated entries, and always ends with the
        // utility report. The else branch has ten fixed entries with no rights checks, including
        // member ledger, outstanding, top-up list and earning report.
        if (Constants.membertype >= Constants.rtlevel) {

            listview_data r1 = new listview_data();
            r1.setName(trnStatus);
            r1.setPhoto(R.drawable.transactionstatus);
            reportArray.add(r1);

            listview_data r2 = new listview_data();
            r2.setName(s_trnreport);
            r2.setPhoto(R.drawable.transaction_report);
            reportArray.add(r2);

            listview_data r3 = new listview_data();
            r3.setName(s_ministatment);
            r3.setPhoto(R.drawable.ministatement);
            reportArray.add(r3);




            listview_data r5  = new listview_data();
            r5.setName(s_topuprcv);
            r5.setPhoto(R.drawable.topup_receivelist);
            reportArray.add(r5);

            listview_data r6 = new listview_data();
            r6.setName(s_myledger);
            r6.setPhoto(R.drawable.myledger);
            reportArray.add(r6);
            listview_data r7 = new listview_data();
            r7.setName(s_discountledger);
            r7.setPhoto(R.drawable.discountledger);
            reportArray.add(r7);


            listview_data r9 = new listview_data();
            r9.setName(s_discount_matrix);
            r9.setPhoto(R.drawable.discountmatrix);
            reportArray.add(r9);


            // Each flag comes from SendmoneyActivity.checkArray with one rights code. The flag
            // names do not follow the entries they add: 431 (bRefund) adds the dmr2 pair, 470
            // (bDMR1Report) the payout pair, 471 (bDMR1Refund) the dmr_5 pair and 463
            // (bPayIDRefund) the scan-pay report.
            boolean bReport = SendmoneyActivity.checkArray(ResponseString.getRights(),"415");
            boolean bRefund = SendmoneyActivity.checkArray(ResponseString.getRights(),"431");

            boolean bPayIDReport = SendmoneyActivity.checkArray(ResponseString.getRights(),"462");
            boolean bPayIDRefund = SendmoneyActivity.checkArray(ResponseString.getRights(),"463");

            boolean bDMR1Report     = SendmoneyActivity.checkArray(ResponseString.getRights(),"470");
            boolean bDMR1Refund     = SendmoneyActivity.checkArray(ResponseString.getRights(),"471");

            // Each rights-gated block adds a report entry followed by its refund entry. The blocks
            // run in the order 415, 431, 462, 470, 471, then 463.
            if(bReport){
                listview_data r10 = new listview_data();
                r10.setName(ReportFragment.this.getResources().getString(R.string.dmr1report));
                r10.setPhoto(R.drawable.dmtreport);
                reportArray.add(r10);

                listview_data r11 = new listview_data();
                r11.setName(ReportFragment.this.getResources().getString(R.string.dmr1refund));
                r11.setPhoto(R.drawable.dmrrefund);
                reportArray.add(r11);

            }
            if(bRefund){
                listview_data r10 = new listview_data();
                r10.setName(ReportFragment.this.getResources().getString(R.string.dmr2report));
                r10.setPhoto(R.drawable.dmtreport);
                reportArray.add(r10);

                listview_data r11 = new listview_data();
                r11.setName(ReportFragment.this.getResources().getString(R.string.dmr2refund));
                r11.setPhoto(R.drawable.dmrrefund);
                reportArray.add(r11);



            }

            if(bPayIDReport){
                listview_data r10 = new listview_data();
                r10.setName(ReportFragment.this.getResources().getString(R.string.dmr3report));
                r10.setPhoto(R.drawable.dmr3report);
                reportArray.add(r10);

                listview_data r11 = new listview_data();
                r11.setName(ReportFragment.this.getResources().getString(R.string.dmr3refund));
                r11.setPhoto(R.drawable.dmr3refund);
                reportArray.add(r11);
            }
            if(bDMR1Report){
                listview_data r10 = new listview_data();
                r10.setName(ReportFragment.this.getResources().getString(R.string.payout_report));
                r10.setPhoto(R.drawable.dmtreport);
                reportArray.add(r10);

                listview_data r11 = new listview_data();
                r11.setName(ReportFragment.this.getResources().getString(R.string.payout_refund));
                r11.setPhoto(R.drawable.dmrrefund);
                reportArray.add(r11);
            }
            if(bDMR1Refund){
                listview_data r10 = new listview_data();
                r10.setName(ReportFragment.this.getResources().getString(R.string.dmr_5_report));
                r10.setPhoto(R.drawable.dmtreport);
                reportArray.add(r10);

                listview_data r11 = new listview_data();
                r11.setName(ReportFragment.this.getResources().getString(R.string.dmr_5_refund));
                r11.setPhoto(R.drawable.dmrrefund);
                reportArray.add(r11);
            }


            // This block adds only one entry. With none of the six rights the menu has 8 entries,
            // and with all six it has 19, so the utility report moves from index 7 to index 18.
            if(bPayIDRefund){
                listview_data r10 = new listview_data();
                r10.setName(ReportFragment.this.getResources().getString(R.string.scanpayreport));
                r10.setPhoto(R.drawable.scan);
                reportArray.add(r10);

            }



            // Added after all rights-gated entries, so it is always last in this branch.
            listview_data r12 = new listview_data();
            r12.setName(ReportFragment.this.getResources().getString(R.string.utility_report));
            r12.setPhoto(R.drawable.utilityreport);
            reportArray.add(r12);



        } else {

            listview_data r1 = new listview_data();
            r1.setName(trnStatus);
            r1.setPhoto(R.drawable.transactionstatus);
            reportArray.add(r1);
            listview_data r2 = new listview_data();
            r2.setName(s_trnreport);
            r2.setPhoto(R.drawable.transaction_report);
            reportArray.add(r2);

            listview_data r5  = new listview_data();
            r5.setName(s_myledger);
            r5.setPhoto(R.drawable.myledger);
            reportArray.add(r5);
            listview_data r6 = new listview_data();
            r6.setName(s_topuprcv);
            r6.setPhoto(R.drawable.topup_receivelist);
            reportArray.add(r6);
            listview_data r7  = new listview_data();
            r7.setName(s_memberledger);
            r7.setPhoto(R.drawable.myledger);
            reportArray.add(r7);
            listview_data r9 = new listview_data();
            r9.setName(s_mem_outstanding);
            r9.setPhoto(R.drawable.memberoutstanding);
            reportArray.add(r9);

            listview_data r12 = new listview_data();
            r12.setName(s_topuplist);
            r12.setPhoto(R.drawable.topuplist);
            reportArray.add(r12);

            listview_data r13 = new listview_data();
            r13.setName(s_discountledger);
            r13.setPhoto(R.drawable.discountledger);
            reportArray.add(r13);


            listview_data r15 = new listview_data();
            r15.setName(s_discount_matrix);
            r15.setPhoto(R.drawable.discountmatrix);
            reportArray.add(r15);

            listview_data r19 = new listview_data();
            r19.setName(ReportFragment.this.getResources().getString(R.string.earning_report));
            r19.setPhoto(R.drawable.earningreport);
            reportArray.add(r19);
        }



        // The adapter receives the completed list, so all entries are present before the first
        // layout.
        AdapterReportList adapter = new AdapterReportList(getContext(),reportArray);
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        reportList.setLayoutManager(layoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(adapter);

        return view;
    }



    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public ReportFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }



}
