/*
 * Builds a GTL request from the member code and date range, posts it through ServiceRequest under
 * the caller's method name, and turns each STMSG entry of a successful reply into a
 * TopupReceiveListGeSe. The list is stored in the static listArray and also handed to the
 * callback, so screens can read the last list after the callback has run. The progress dialog
 * opened before the post is closed first in the reply handler, before any parsing.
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
 * Fetches the topups given to a member (all members when the member code is empty) between two
 * d/m/yyyy dates into the static listArray, with the total outstanding. The key arguments name
 * the reply's fields.
 */
public class AsynctaskTopupList {

    /**
     * Replaced on each parsed reply rather than cleared, so a caller still holding the old
     * reference keeps the old rows.
     */
    public static ArrayList<TopupReceiveListGeSe> listArray = new ArrayList<>();
    /**
     * Text of the reply's OS field after a successful reply with a row array; otherwise the empty
     * string.
     */
    public static String totaloutstanding = "";

    private final Context context;
    private final TopupReceiveCallback callback;
    private final String memberCode, fromDate, toDate;
    /**
     * JSON key names the caller chooses for each row field; ORDERID and WTN are read under fixed
     * keys instead.
     */
    private final String firm, code, orderDate, orderAmount, payMode, topupDate, topupAmount;

    public AsynctaskTopupList(Context context, TopupReceiveCallback callback, String memberCode, String fromDate,
                              String toDate, String firm, String code, String orderDate, String orderAmount,
                              String payMode, String topupDate, String topupAmount) {
        this.context = context;
        this.callback = callback;
        this.memberCode = memberCode;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.firm = firm;
        this.code = code;
        this.orderDate = orderDate;
        this.orderAmount = orderAmount;
        this.payMode = payMode;
        this.topupDate = topupDate;
        this.topupAmount = topupAmount;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        // The dates and member code are pasted into the XML as given; an empty member code sends
        // <MCODE></MCODE>.
        String request = ServiceRequest.credentials("GTL", "<MCODE>" + memberCode + "</MCODE><FDATE>" + fromDate
                + "</FDATE><TDATE>" + toDate + "</TDATE>");
        ServiceRequest.post(context, method, request, mrresp -> {
            BasePage.closeProgressDialog();
            ArrayList<TopupReceiveListGeSe> list = new ArrayList<>();
            JSONArray array = mrresp.optJSONArray("STMSG");
            // A non-zero STCODE, or an STMSG that is not an array, gives an empty list and clears
            // the total. A row missing any key throws, and ServiceRequest then shows its error
            // dialog without the callback running.
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    TopupReceiveListGeSe topup = new TopupReceiveListGeSe();
                    topup.setOrderID(jo.getInt("ORDERID"));
                    topup.setFirmName(jo.getString(firm));
                    topup.setMemberCode(jo.getString(code));
                    topup.setOrderDate(jo.getString(orderDate));
                    topup.setOrderAmount(jo.getString(orderAmount));
                    topup.setPayMethod(jo.getString(payMode));
                    topup.setTopupDate(jo.getString(topupDate));
                    topup.setTopupAmount(jo.getString(topupAmount));
                    topup.setWalletName(jo.getString("WTN"));
                    list.add(topup);
                }
                // OS is read only on success and after the rows; a missing OS key throws here, so
                // neither static is updated.
                totaloutstanding = mrresp.getString("OS");
            } else {
                totaloutstanding = "";
            }
            // Assigned only after every row has parsed, so a failing row leaves listArray as it
            // was.
            listArray = list;
            callback.run(list);
        });
    }
}
