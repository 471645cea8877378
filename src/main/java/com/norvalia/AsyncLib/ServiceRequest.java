/*
 * Gives the AsyncLib fetchers one path to the server. credentials wraps a request type and extra
 * XML in MRREQ with the stored login. post sends that XML with Volley as a form field, cuts the
 * JSON object out of the text reply and passes its MRRESP on. Parse failures, handler failures and
 * network errors all close the progress dialog and show an error dialog instead of calling the
 * reply.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts an MRREQ request to service.asmx/METHOD (form field sRequest) and hands the reply's
 * MRRESP to the caller, after storing its STCODE and text STMSG in ResponseString.
 */
class ServiceRequest {

    /**
     * Allowed to throw so handlers can use the checked JSON getters; any exception lands in the
     * catch inside post.
     */
    interface Reply {
        void run(JSONObject mrresp) throws Exception;
    }

    static void post(final Context context, String method, final String request, final Reply reply) {
        StringRequest req = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "service.asmx/" + method,
                response -> {
                    try {
                        // The JSON is taken from the first { to the last }, so any text around it
                        // is ignored. A reply with no braces makes substring throw, which leads to
                        // the error dialog.
                        JSONObject mrresp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                        // Stored before the handler runs, so handlers such as the balance fetcher
                        // can read the code back from ResponseString.
                        ResponseString.setStcode(mrresp.getString("STCODE"));
                        // optString keeps an array STMSG as its JSON text instead of failing.
                        ResponseString.setStmsg(mrresp.optString("STMSG"));
                        reply.run(mrresp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, context.getString(R.string.inconvinience), R.drawable.error);
                    }
                },
                error -> {
                    BasePage.closeProgressDialog();
                    BasePage.toastValidationMessage(context, BasePage.ErrorChecking(context, method, error), R.drawable.error);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Constants.REQUESTATTR, request);
                return params;
            }
        };
        // Queued under the method name as its tag.
        AppController.getInstance().addToRequestQueue(req, method);
    }

    /**
     * Example: credentials("GTRQL", "") gives MRREQ holding REQTYPE GTRQL, then MOBILENO and
     * SMSPWD from ResponseString, and nothing more.
     */
    static String credentials(String reqType, String extra) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD>" + extra + "</MRREQ>";
    }
}
