/*
 * Posts a BAL request that includes the amount only when it is positive. On STCODE 0 it copies the
 * balance and discount fields of the STMSG object into ResponseString. When the handler completes,
 * the callback gets the STCODE that ServiceRequest stored from this same reply, on success and
 * failure alike.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/**
 * Fetches the balance (GetBalance), or redeems the given amount of discount into it
 * (RedeemDiscount), and stores the balance and discount named by the key arguments.
 */
public class AsynctaskgetBalance {

    private final Context context;
    private final callback callback;
    private final double amount;
    private final String balanceKey, discountKey;
    private final boolean showProgress;

    public AsynctaskgetBalance(Context context, callback callback, String memberCode, double amount, int wallet,
                               String remarks, String pin, String balanceKey, String discountKey, boolean showProgress) {
        this.context = context;
        this.callback = callback;
        this.amount = amount;
        this.balanceKey = balanceKey;
        this.discountKey = discountKey;
        this.showProgress = showProgress;
    }

    public void onPreExecute(String method) {
        // Without the dialog, the close in the reply handler still runs, so any progress dialog
        // shown at that moment by another request is closed too.
        if (showProgress) {
            BasePage.showProgressDialog(context);
        }
        // An amount of 0 (as setBalance passes) sends no AMT tag; 50.0 sends <AMT>50.0</AMT>,
        // since Java prints a double with its decimal part.
        String request = ServiceRequest.credentials("BAL", amount > 0 ? "<AMT>" + amount + "</AMT>" : "");
        ServiceRequest.post(context, method, request, mrresp -> {
            BasePage.closeProgressDialog();
            if (mrresp.getInt("STCODE") == 0) {
                JSONObject jo = mrresp.getJSONObject("STMSG");
                ResponseString.setBal(jo.getString(balanceKey));
                ResponseString.setCommision(jo.getString(discountKey));
            }
            callback.run(ResponseString.getStcode());
        });
    }
}
