package com.torlanix;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;

import org.json.JSONObject;

/**
 * Posts one MRREQ request of the distributor's member screens (SOAP to service.asmx) with a
 * progress dialog; STCODE 0 hands the MRRESP to the screen, any other code shows its STMSG.
 */
class MemberService {

    interface Reply {
        void run(JSONObject mrresp) throws Exception;
    }

    static void post(final Context context, String reqType, String tags, final String method, final Reply reply) {
        BasePage.showProgressDialog(context);
        String request = "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + tags + "</MRREQ>";
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(BasePage.soapRequestdata(request, method).getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        BasePage.closeProgressDialog();
                        try {
                            JSONObject mrresp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            if (mrresp.getInt("STCODE") == 0) {
                                reply.run(mrresp);
                            } else {
                                BasePage.toastValidationMessage(context, mrresp.getString("STMSG"), R.drawable.error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.toastValidationMessage(context, context.getString(R.string.error_occured), R.drawable.error);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, BasePage.ErrorChecking(context, method, error), R.drawable.error);
                    }
                });
    }
}
