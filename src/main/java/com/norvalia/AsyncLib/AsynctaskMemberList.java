/*
 * Requests the member list (request type GML) through ServiceRequest and maps each reply row into
 * a MemebrListGeSe using the field names the caller passes. The built list replaces the static
 * memberList and is then handed to the callback. It is empty when STCODE is non-zero or STMSG is
 * not an array. No progress dialog is shown for this call.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.InterfaceLib.MemberListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the members under the logged-in distributor into the static memberList. The key
 * arguments name the reply's fields.
 */
public class AsynctaskMemberList {

    /**
     * Replaced, not cleared, on each reply, so a reference taken earlier keeps the old rows.
     */
    public static ArrayList<MemebrListGeSe> memberList = new ArrayList<>();

    private final Context context;
    private final MemberListCallback callback;
    private final String firm, name, mobile, commission, balance, memberId, memberCode, dmrBalance;

    public AsynctaskMemberList(Context context, MemberListCallback callback, String firm, String name, String mobile,
                               String commission, String balance, String memberId, String memberCode, String dmrBalance) {
        this.context = context;
        this.callback = callback;
        this.firm = firm;
        this.name = name;
        this.mobile = mobile;
        this.commission = commission;
        this.balance = balance;
        this.memberId = memberId;
        this.memberCode = memberCode;
        this.dmrBalance = dmrBalance;
    }

    public void onPreExecute(String method) {
        // The request carries only the credentials, with an empty body.
        ServiceRequest.post(context, method, ServiceRequest.credentials("GML", ""), mrresp -> {
            ArrayList<MemebrListGeSe> list = new ArrayList<>();
            // optJSONArray yields null when STMSG is a message string or a single object, as on a
            // failure reply.
            JSONArray array = mrresp.optJSONArray("STMSG");
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // A key missing from any row makes getString throw, which stops the lambda
                    // before memberList or the callback are reached.
                    JSONObject jo = array.getJSONObject(i);
                    MemebrListGeSe member = new MemebrListGeSe();
                    member.setFirmName(jo.getString(firm));
                    member.setMemberName(jo.getString(name));
                    member.setMobileNo(jo.getString(mobile));
                    member.setCommission(jo.getString(commission));
                    member.setBalance(jo.getString(balance));
                    member.setMemberId(jo.getString(memberId));
                    member.setMemberCode(jo.getString(memberCode));
                    member.setDmrBalance(jo.getString(dmrBalance));
                    list.add(member);
                }
            }
            // Set before the callback runs, so the callback can also read memberList.
            memberList = list;
            callback.run(list);
        });
    }
}
