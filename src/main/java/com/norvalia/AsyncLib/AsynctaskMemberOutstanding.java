/*
 * Requests members' outstanding amounts (request type GMOS) for a member code, with a progress
 * dialog shown until the reply comes. Each STMSG row becomes a MOutstandingGeSe through the
 * caller-given key names. The result replaces the static outstandingArray and goes to the
 * callback; it is empty when STCODE is non-zero or STMSG is not an array.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.InterfaceLib.MOutstandingCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the outstanding of the members under the distributor (one member when the member code
 * is set) into the static outstandingArray. The key arguments name the reply's fields.
 */
public class AsynctaskMemberOutstanding {

    /**
     * Replaced on each reply rather than cleared, so earlier references keep the old rows.
     */
    public static ArrayList<MOutstandingGeSe> outstandingArray = new ArrayList<>();

    private final Context context;
    private final MOutstandingCallback callback;
    private final String memberCode;
    private final String memberId, code, firm, refill, received, debit, outstanding;

    public AsynctaskMemberOutstanding(Context context, MOutstandingCallback callback, String memberCode, int position,
                                      String memberId, String code, String firm, String refill, String received,
                                      String debit, String outstanding) {
        this.context = context;
        this.callback = callback;
        this.memberCode = memberCode;
        this.memberId = memberId;
        this.code = code;
        this.firm = firm;
        this.refill = refill;
        this.received = received;
        this.debit = debit;
        this.outstanding = outstanding;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        // memberCode is concatenated into MCODE as given, so a null code is sent as the text null.
        String request = ServiceRequest.credentials("GMOS", "<MCODE>" + memberCode + "</MCODE>");
        ServiceRequest.post(context, method, request, mrresp -> {
            // Closed before parsing, so a parse exception further on does not leave the dialog
            // showing.
            BasePage.closeProgressDialog();
            ArrayList<MOutstandingGeSe> list = new ArrayList<>();
            JSONArray array = mrresp.optJSONArray("STMSG");
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    MOutstandingGeSe member = new MOutstandingGeSe();
                    member.setMemberId(jo.getString(memberId));
                    // Read from the key named by code, which is separate from the memberCode sent
                    // in the request.
                    member.setMemberCode(jo.getString(code));
                    member.setFirmName(jo.getString(firm));
                    member.setRefill(jo.getString(refill));
                    member.setReceived(jo.getString(received));
                    member.setDebit(jo.getString(debit));
                    member.setOutstanding(jo.getString(outstanding));
                    list.add(member);
                }
            }
            // Set before the callback runs, so the callback can read outstandingArray as well.
            outstandingArray = list;
            callback.run(list);
        });
    }
}
