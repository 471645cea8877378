/*
 * Posts a GTRQL request that carries only the stored mobile number and SMS password, and maps each
 * STMSG row of a successful reply into a TRLDefaultGeSe using the twelve key names the caller
 * passed. The list replaces the static groupArray and then goes to the callback. A failed or empty
 * reply sets both to an empty list, while a row missing any key aborts the handler inside
 * ServiceRequest, so neither is updated.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.InterfaceLib.trlCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the topup requests waiting for the distributor's answer into the static groupArray.
 * The key arguments name the reply's fields.
 */
public class AsynctaskTopupRequestList {

    public static ArrayList<TRLDefaultGeSe> groupArray = new ArrayList<>();

    private final Context context;
    private final trlCallback callback;
    /**
     * Each is a key looked up in every reply row, not a value; all twelve are read with getString,
     * so numbers in the reply arrive as their text.
     */
    private final String firm, orderId, orderAmount, memberCode, topupAmount, bankName, payMode, discPer, discRs,
            orderDate, wallet, walletName;

    public AsynctaskTopupRequestList(Context context, trlCallback callback, String firm, String orderId,
                                     String orderAmount, String memberCode, String topupAmount, String bankName,
                                     String payMode, String discPer, String discRs, String orderDate, String wallet,
                                     String walletName) {
        this.context = context;
        this.callback = callback;
        this.firm = firm;
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.memberCode = memberCode;
        this.topupAmount = topupAmount;
        this.bankName = bankName;
        this.payMode = payMode;
        this.discPer = discPer;
        this.discRs = discRs;
        this.orderDate = orderDate;
        this.wallet = wallet;
        this.walletName = walletName;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        // The empty extra part leaves the request as just REQTYPE, MOBILENO and SMSPWD inside
        // MRREQ.
        ServiceRequest.post(context, method, ServiceRequest.credentials("GTRQL", ""), mrresp -> {
            BasePage.closeProgressDialog();
            ArrayList<TRLDefaultGeSe> list = new ArrayList<>();
            JSONArray array = mrresp.optJSONArray("STMSG");
            // optJSONArray returns null when STMSG is a plain message rather than a list, and the
            // loop is then skipped.
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    TRLDefaultGeSe request = new TRLDefaultGeSe();
                    request.setFirmName(jo.getString(firm));
                    request.setOrderId(jo.getString(orderId));
                    request.setOrderAmount(jo.getString(orderAmount));
                    request.setMemberCode(jo.getString(memberCode));
                    request.setTopupAmount(jo.getString(topupAmount));
                    request.setBankName(jo.getString(bankName));
                    request.setPaymentMode(jo.getString(payMode));
                    request.setDiscPer(jo.getString(discPer));
                    request.setDiscRs(jo.getString(discRs));
                    request.setOrderDate(jo.getString(orderDate));
                    request.setWallet(jo.getString(wallet));
                    request.setWalletName(jo.getString(walletName));
                    list.add(request);
                }
            }
            // Assigned before the callback, so a callback that reads groupArray sees the new rows.
            groupArray = list;
            callback.run(list);
        });
    }
}
