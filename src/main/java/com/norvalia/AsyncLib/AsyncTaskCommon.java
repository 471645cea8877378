package com.norvalia.AsyncLib;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

/**
 * Sends an action on one topup request (TopupRequestAction): the order, its amount, the new
 * status (1 accepted, 9 rejected), the wallet and the remarks. The callback gets the reply's
 * STCODE; its STMSG is in ResponseString.
 */
public class AsyncTaskCommon {

    private final Context context;
    private final callback callback;
    private final String orderId, amount, status, wallet, remarks;

    public AsyncTaskCommon(Context context, callback callback, String orderId, String amount, String status,
                           String wallet, String remarks, String extra1, String extra2, String extra3) {
        this.context = context;
        this.callback = callback;
        this.orderId = orderId;
        this.amount = amount;
        this.status = status;
        this.wallet = wallet;
        this.remarks = remarks;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        String request = ServiceRequest.credentials("TRA", "<OI>" + orderId + "</OI><AMT>" + amount + "</AMT><STATUS>"
                + status + "</STATUS><WT>" + wallet + "</WT><REM>" + TextUtils.htmlEncode(remarks) + "</REM>");
        ServiceRequest.post(context, method, request, mrresp -> {
            BasePage.closeProgressDialog();
            callback.run(ResponseString.getStcode());
        });
    }
}
