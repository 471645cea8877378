/*
 * Shows the transaction report rows of one service type inside a tabbed report screen. newInstance
 * stores a tab position, onCreate maps that position to a service type code, and onCreateView
 * finds the list and empty-text views before calling GetRechargeReports. That method wraps the
 * shared AsynctaskTrnReports.trnreportArray in a BankFilter, whose constructor filters it by the
 * code and then either binds an AdapterTrnReport or shows the not-found text. The other two
 * methods are separate helpers: one reads operators of a service type from the local database, and
 * the other checks storage permissions and downloads missing operator images.
 */
package com.torlanix.Fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.AdapterUtilityServices;
import com.norvalia.AsyncLib.AsynctaskTrnReports;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.crashlytics.android.Crashlytics;
import com.torlanix.R;
import com.torlanix.adapter.AdapterTrnReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class RechargeReportFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    AdapterUtilityServices adapterUtility;
    BasePage baseP;
    TextView calendar_date_display;
    File extBaseDir;
    private String frdate;

    ArrayList<OperatorListGeSe> oprArray;
    private String service_type;
    TextView txtServiceNotFound;
    RecyclerView ubserviceList;
    final String TAG = "686";
    ArrayList<TrnReportStatusGeSe> mData = new ArrayList<>();
    private Calendar currentDate = Calendar.getInstance();

    static String temp ="0";

    /**
     * The position goes into the argument bundle, so it survives fragment recreation. amt is
     * written to the static temp, which all instances share, so the last call wins.
     */
    public static RechargeReportFragment newInstance(int position,String amt) {
        RechargeReportFragment f = new RechargeReportFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        temp = amt;
        f.setArguments(b);

        return f;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is non-null only when the fragment was built through newInstance.
        // Positions 0 to 8 map to fixed codes, for example 3 gives "14" and 8 gives "19", and any
        // other position gives "0".
        switch (getArguments().getInt(ARG_POSITION)) {
            case 0:
                service_type = "1";
                break;
            case 1:
                service_type = "2";
                break;


            case 2:
                service_type = "3";
                break;
            case 3:
                service_type = "14";
                break;
            case 4:
                service_type = "17";
                break;

            case 5:
                service_type = "11";
                break;
            case 6:
                service_type = "18";
                break;
            case 7:
                service_type = "26";
                break;


            case 8:
                service_type = "19";
                break;


            default:
                service_type = "0";
                break;
        }
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so state has
     * to travel in the argument bundle.
     */
    public  RechargeReportFragment() {

    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.utilityservices_fragment, container, false);
        // baseP is later used by getServicesUtility for the storage check and image downloads.
        baseP = new BasePage();

        ubserviceList = view.findViewById(R.id.utilityservice_list);
        txtServiceNotFound = view.findViewById(R.id.service_not_found);

        // Must run after both findViewById calls, because filtering sets the visibility of those
        // views and binds an adapter to them.
        GetRechargeReports();
        return view;
    }



    /**
     * Converts the int service type to a string and looks up matching operator rows. Each row
     * becomes an OperatorListGeSe with its id, name, SMS code, mode and UB flag. A null or empty
     * cursor yields an empty list, and the cursor and database are closed before returning.
     */
    public ArrayList<OperatorListGeSe> getUtilityServices(Context ctx, int sSeviceType) {
        DatabaseHelper db = new DatabaseHelper(ctx);
        String servicetype = sSeviceType + "";
        Cursor c1 = db.getParticularRecord(DatabaseHelper.sqtable_OperatorList, "ServiceType",
                servicetype);
        ArrayList<OperatorListGeSe> data = new ArrayList<>();
        OperatorListGeSe sch;
        // The count check is needed because the do-while reads the first row before testing
        // moveToNext.
        if (c1 != null && c1.getCount() > 0) {
            c1.moveToFirst();
            do {
                String servID = c1.getString(c1.getColumnIndex("ServiceID"));
                String servName = c1.getString(c1.getColumnIndex("ServiceName"));
                String sSmsCode = c1.getString(c1.getColumnIndex("SMSCode"));


                sch = new OperatorListGeSe();
                sch.setServiceId(servID);
                sch.setServiceName(servName);
                sch.setSMSCode(sSmsCode);

                String servMode = c1.getString(c1.getColumnIndex("ServiceMode"));
                sch.setServicemode(servMode);
                int ub_service = (int) c1.getInt(c1.getColumnIndex("UBServices"));
                sch.setUBFlag(ub_service);

                data.add(sch);

            } while (c1.moveToNext());
        }
        if (c1 != null) {
            c1.close();
        }
        db.close();
        return data;

    }


    /**
     * If either storage permission is missing, it only requests both with request code 1 and
     * returns. The answer goes to the activity's permission callback, so the downloads happen on a
     * later call.
     */
    public void getServicesUtility() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"};
        if (!BasePage.hasPermissions(getActivity(), permissions)) {
            ActivityCompat.requestPermissions(getActivity(), permissions, 1);

        }else {


            // Does nothing when oprArray is null or empty.
            if (oprArray != null && oprArray.size() > 0) {
                // Locate the image folder on external storage if available
                if (baseP.checkExternalStorage()) {
                    extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                } else {
                    extBaseDir = Environment.getDataDirectory();
                }
                for (int i = 0; i < oprArray.size(); i++) {
                    // Check image available in External Storage
                    boolean state = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/"
                            + oprArray.get(i).getServiceId() + ".jpg").exists();
                    if (!state) {
                        try {
                            //Call function to download image.
                            if (BasePage.isInternetConnected(getActivity())) {
                                // A download is requested only while online, and the adapter is
                                // refreshed after each request.
                                baseP.requestForImageDownload(getActivity(), oprArray.get(i).getServiceId(), "0", TAG);
                                adapterUtility.notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                            BasePage.toastValidationMessage(getActivity(), TAG + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                        }

                    }
                }
            }


        }
    }
    public void GetRechargeReports() {

        // The constructor does all the work, so the instance is not kept.
        new BankFilter(AsynctaskTrnReports.trnreportArray);

    }

    class BankFilter extends Filter {
        ArrayList<TrnReportStatusGeSe> originalList;
        ArrayList<TrnReportStatusGeSe> filteredList;
        private Object lock;

        public BankFilter(ArrayList<TrnReportStatusGeSe> opr) {

            // originalList is the same shared list object, while filteredList is a separate
            // working list.
            originalList = opr;
            filteredList = new ArrayList<TrnReportStatusGeSe>();
            filteredList.addAll(originalList);

            // Called directly and synchronously on the calling thread instead of through filter(),
            // so the view updates happen inside performFiltering itself.
            performFiltering(service_type);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Cleared first because the constructor pre-filled the list with every row.
            filteredList.clear();
            final FilterResults results = new FilterResults();

            // A null or empty constraint keeps every row.
            if (constraint == null || constraint.length() == 0) {

                filteredList.addAll(originalList);
            } else {
                // The pattern is uppercased and trimmed, while each row's type is only uppercased.
                // The match is exact, so "14" keeps rows of type "14" but not "140".
                final String filterPattern = constraint.toString().toUpperCase().trim();

                for (final TrnReportStatusGeSe opr : originalList) {

                    if (opr.getServiceType().toUpperCase().equals(filterPattern)) {

                        filteredList.add(opr);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            // A non-empty result gets a new adapter and layout manager on each call. An empty
            // result hides the list and shows the not-found text.
            if(filteredList.size()>0){
                ubserviceList.setVisibility(View.VISIBLE);
                txtServiceNotFound.setVisibility(View.GONE);
                AdapterTrnReport adap = new AdapterTrnReport(getContext(),filteredList,R.layout.trnreport_custom_row);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                ubserviceList.setLayoutManager(layoutManager);
                ubserviceList.setItemAnimator(new DefaultItemAnimator());
                ubserviceList.setAdapter(adap);
            }else{
                txtServiceNotFound.setVisibility(View.VISIBLE);
                ubserviceList.setVisibility(View.GONE);
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

        }

    }
}
