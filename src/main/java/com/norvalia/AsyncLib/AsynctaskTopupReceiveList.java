/*
 * Sends a GTRL request carrying the date range and the numeric status, then parses each STMSG row
 * of a successful reply into a TopupReceiveListGeSe while summing the rows' topup amounts. The
 * static listArray and totalamount are rewritten together on every reply that parses, failed ones
 * included, before the callback gets the same list.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the topups the member received between two d/m/yyyy dates with the given status (-1
 * all, 1 accepted, 9 rejected, 0 pending) into the static listArray, and totals their topup
 * amounts. The key arguments name the reply's fields.
 */
public class AsynctaskTopupReceiveList {

    public static ArrayList<TopupReceiveListGeSe> listArray = new ArrayList<>();
    public static String totalamount = "";

    private final Context context;
    private final TopupReceiveCallback callback;
    private final String fromDate, toDate;
    private final int status;
    /**
     * statusKey is the reply's key for each row's status text, unlike status, which is the filter
     * sent in the request.
     */
    private final String orderDate, orderAmount, payMode, topupDate, topupAmount, topupBy, statusKey;

    public AsynctaskTopupReceiveList(Context context, TopupReceiveCallback callback, String fromDate, String toDate,
                                     int status, String orderDate, String orderAmount, String payMode,
                                     String topupDate, String topupAmount, String topupBy, String statusKey) {
        this.context = context;
        this.callback = callback;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.status = status;
        this.orderDate = orderDate;
        this.orderAmount = orderAmount;
        this.payMode = payMode;
        this.topupDate = topupDate;
        this.topupAmount = topupAmount;
        this.topupBy = topupBy;
        this.statusKey = statusKey;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        String request = ServiceRequest.credentials("GTRL", "<FDATE>" + fromDate + "</FDATE><TDATE>" + toDate
                + "</TDATE><STATUS>" + status + "</STATUS>");
        ServiceRequest.post(context, method, request, mrresp -> {
            BasePage.closeProgressDialog();
            ArrayList<TopupReceiveListGeSe> list = new ArrayList<>();
            // Starts at zero, so a non-zero STCODE or a non-array STMSG yields the total 0.00 next
            // to the empty list.
            double total = 0;
            JSONArray array = mrresp.optJSONArray("STMSG");
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    TopupReceiveListGeSe topup = new TopupReceiveListGeSe();
                    topup.setOrderDate(jo.getString(orderDate));
                    topup.setOrderAmount(jo.getString(orderAmount));
                    topup.setPayMethod(jo.getString(payMode));
                    topup.setTopupDate(jo.getString(topupDate));
                    topup.setTopupAmount(jo.getString(topupAmount));
                    topup.setTopupBy(jo.getString(topupBy));
                    topup.setStatus(jo.getString(statusKey));
                    topup.setWalletName(jo.getString("WTN"));
                    // The amount is read a second time, as a number. A value that getString
                    // accepted but that is not numeric throws here, the whole reply is dropped and
                    // the callback does not run. Example: amounts 100 and 250.5 give a total of
                    // 350.5.
                    total += jo.getDouble(topupAmount);
                    list.add(topup);
                }
            }
            listArray = list;
            // Two decimals in the default locale, so 350.5 becomes 350.50; in a locale that uses a
            // decimal comma the text reads 350,50.
            totalamount = String.format("%.2f", total);
            callback.run(list);
        });
    }
}
