/*
 * Sends a GTR request with the date range and a number, and on a successful reply fills
 * TrnReportStatusGeSe rows from fixed reply keys. Unlike the other list fetchers, it passes the
 * reply's STCODE text to the callback instead of the list. Callers check that code and then read
 * the rows from the static trnreportArray.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Holds the transactions of the last report fetched, which the report tabs filter by service type.
 * Fetches them (the transaction report between two d/m/yyyy dates, or the transaction status of a
 * transaction or customer number) and hands the reply's STCODE to the callback.
 */
public class AsynctaskTrnReports {

    /**
     * Replaced by a new list on each parsed reply; a non-zero STCODE leaves it empty.
     */
    public static ArrayList<TrnReportStatusGeSe> trnreportArray = new ArrayList<>();

    private final Context context;
    private final callback callback;
    /**
     * All three are sent on every call as FDATE, TDATE and NUMBER, whichever report is wanted.
     */
    private final String fromDate, toDate, number;

    public AsynctaskTrnReports(Context context, callback callback, String fromDate, String toDate, String number) {
        this.context = context;
        this.callback = callback;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.number = number;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        String request = ServiceRequest.credentials("GTR", "<FDATE>" + fromDate + "</FDATE><TDATE>" + toDate
                + "</TDATE><NUMBER>" + number + "</NUMBER>");
        ServiceRequest.post(context, method, request, mrresp -> {
            BasePage.closeProgressDialog();
            ArrayList<TrnReportStatusGeSe> list = new ArrayList<>();
            JSONArray array = mrresp.optJSONArray("STMSG");
            // An STCODE of 0 with a single-object STMSG also gives no rows, since only an array is
            // read.
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    TrnReportStatusGeSe trn = new TrnReportStatusGeSe();
                    trn.setTrnNo(jo.getString("TRNNO"));
                    trn.setTrnDate(jo.getString("TRNDATE"));
                    trn.setCustomerMob(jo.getString("CUSTOMERNO"));
                    trn.setAmount(jo.getString("AMOUNT"));
                    trn.setOPRID(jo.getString("OPRID"));
                    trn.setOPRI(jo.getString("OPRI"));
                    trn.setRTDiscountR(jo.getString("DISCR"));
                    trn.setRTDiscountP(jo.getString("DISCP"));
                    trn.setMembercode(jo.getString("MEMBERCODE"));
                    trn.setFirmname(jo.getString("FIRMNAME"));
                    trn.setServiceType(jo.getString("SERVICETYPE"));
                    trn.setServiceId(jo.getString("SERVICEID"));
                    trn.setStatusText(jo.getString("STATUS"));
                    trn.setCustomernm(jo.getString("CUSTOMERNAME"));
                    trn.setService(jo.getString("SERVICE"));
                    list.add(trn);
                }
            }
            trnreportArray = list;
            // Read again as a string after the list is stored, so the callback sees "0" on success
            // and the server's own code otherwise; if a row failed to parse, the callback is not
            // reached at all.
            callback.run(mrresp.getString("STCODE"));
        });
    }
}
