/*
 * Posts a GVR request with the date range, member code and wallet number, and on a successful
 * reply builds one VoucherGeSe per STMSG row using the caller's key names. The list replaces the
 * static voucherArray before the callback receives it. A reply with a non-zero code or no row
 * array produces an empty list, and a row missing a key leaves voucherArray untouched and skips
 * the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.VoucherGeSe;
import com.norvalia.InterfaceLib.VoucherReportCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the vouchers between two d/m/yyyy dates of one member (all when the member code is
 * empty) and wallet (1 regular, 2 DMR) into the static voucherArray. The key arguments name the
 * reply's fields.
 */
public class AsynctaskVoucher {

    public static ArrayList<VoucherGeSe> voucherArray = new ArrayList<>();

    private final Context context;
    private final VoucherReportCallback callback;
    private final String fromDate, toDate, memberCode;
    private final int wallet;
    /**
     * Reply key names; code and firm fill each voucher's member code and firm name.
     */
    private final String voucherNo, code, firm, voucherDate, refNo, amount, remarks;

    /**
     * The callback is the fourth argument here, after the two dates, unlike the other fetchers,
     * where it follows the context.
     */
    public AsynctaskVoucher(Context context, String fromDate, String toDate, VoucherReportCallback callback,
                            String memberCode, int wallet, String voucherNo, String code, String firm,
                            String voucherDate, String refNo, String amount, String remarks) {
        this.context = context;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.callback = callback;
        this.memberCode = memberCode;
        this.wallet = wallet;
        this.voucherNo = voucherNo;
        this.code = code;
        this.firm = firm;
        this.voucherDate = voucherDate;
        this.refNo = refNo;
        this.amount = amount;
        this.remarks = remarks;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        String request = ServiceRequest.credentials("GVR", "<FDATE>" + fromDate + "</FDATE><TDATE>" + toDate
                + "</TDATE><MCODE>" + memberCode + "</MCODE><WT>" + wallet + "</WT>");
        ServiceRequest.post(context, method, request, mrresp -> {
            BasePage.closeProgressDialog();
            ArrayList<VoucherGeSe> list = new ArrayList<>();
            JSONArray array = mrresp.optJSONArray("STMSG");
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    VoucherGeSe voucher = new VoucherGeSe();
                    voucher.setVoucherNo(jo.getString(voucherNo));
                    voucher.setMemberCode(jo.getString(code));
                    voucher.setFirmName(jo.getString(firm));
                    voucher.setVoucherDate(jo.getString(voucherDate));
                    voucher.setRefNo(jo.getString(refNo));
                    voucher.setAmount(jo.getString(amount));
                    voucher.setRemarks(jo.getString(remarks));
                    list.add(voucher);
                }
            }
            voucherArray = list;
            callback.run(list);
        });
    }
}
