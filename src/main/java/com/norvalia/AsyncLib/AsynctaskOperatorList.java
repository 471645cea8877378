/*
 * Requests the service list (request type GSL) and turns each STMSG row into an OperatorListGeSe
 * through the caller-given key names. When save is set, each row is also inserted into the SQLite
 * operator table as it is read. The callback then gets the list, which is empty when STCODE is
 * non-zero or STMSG is not an array.
 */
package com.norvalia.AsyncLib;

import android.content.ContentValues;
import android.content.Context;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.operatorListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the service (operator) list; with save set it also fills the SQLite OperatorList table.
 * The key arguments name the reply's fields.
 */
public class AsynctaskOperatorList {

    private final Context context;
    private final operatorListCallback callback;
    private final String serviceId, serviceName, smsCode, serviceType, serviceMode, operatorId;
    private final boolean save;

    public AsynctaskOperatorList(Context context, operatorListCallback callback, String serviceId, String serviceName,
                                 String smsCode, String serviceType, String serviceMode, String operatorId, boolean save) {
        this.context = context;
        this.callback = callback;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.smsCode = smsCode;
        this.serviceType = serviceType;
        this.serviceMode = serviceMode;
        this.operatorId = operatorId;
        this.save = save;
    }

    public void onPreExecute(String method) {
        ServiceRequest.post(context, method, ServiceRequest.credentials("GSL", ""), mrresp -> {
            ArrayList<OperatorListGeSe> list = new ArrayList<>();
            JSONArray array = mrresp.optJSONArray("STMSG");
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                // One helper serves every insert in the loop and is closed after it.
                DatabaseHelper db = new DatabaseHelper(context);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    OperatorListGeSe opr = new OperatorListGeSe();
                    opr.setServiceId(jo.getString(serviceId));
                    opr.setServiceName(jo.getString(serviceName));
                    opr.setSMSCode(jo.getString(smsCode));
                    opr.setServicetype(jo.getString(serviceType));
                    opr.setOprID(jo.getString(operatorId));
                    // optString gives an empty string when a row has no PLANSLINK, so that key may
                    // be missing while every other key must be present.
                    opr.setPlansLink(jo.optString("PLANSLINK"));
                    list.add(opr);
                    // Rows are only inserted; nothing here deletes earlier rows first.
                    if (save) {
                        ContentValues values = new ContentValues();
                        values.put("OperatorID", opr.getOprID());
                        values.put("ServiceName", opr.getServiceName());
                        values.put("SMSCode", opr.getSMSCode());
                        values.put("ServiceID", opr.getServiceId());
                        values.put("ServiceType", opr.getServiceType());
                        values.put("PLANS_LINK", opr.getPlansLink());
                        // The column names must match the table that DatabaseHelper creates for
                        // sqtable_OperatorList.
                        db.getWritableDatabase().insert(DatabaseHelper.sqtable_OperatorList, null, values);
                    }
                }
                // Reached only on the success path; when STCODE is non-zero no helper is created.
                db.close();
            }
            // The list goes to the callback whether or not it was also saved.
            callback.run(list);
        });
    }
}
