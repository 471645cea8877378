package com.nornenix;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.nornenix.BeansLib.NPResponseString;
import com.nornenix.interface_.WebCallback;
import com.norvalia.BasePage;

import org.json.JSONObject;

/**
 * The AEPS module's base screen: the progress dialog, message dialogs and the module's SOAP calls
 * to its service (the session's URL); mastext keeps the last reply's STMSG.
 */
public class MainActivity extends AppCompatActivity {

    public String mastext = "";

    /** The scheme and host of the service setting (service_url), for the module's own service paths. */
    public String serviceHost() {
        Uri url = Uri.parse(getString(R.string.service_url));
        return url.getScheme() + "://" + url.getEncodedAuthority();
    }

    public void showNPProgressDialog(Context c) {
        BasePage.showProgressDialog(c);
    }

    public void closeProgressDialog() {
        BasePage.closeProgressDialog();
    }

    public void toastValidationMessagenew(Context ctx, String msg, int icon) {
        BasePage.toastValidationMessage(ctx, msg, icon);
    }

    /**
     * Posts the request (MRREQ content, with the session's keys added) as a SOAP call of the
     * method to the service file under the session's URL; hands the reply's MRRESP to the callback.
     */
    public void CommonWebservice(String request, String method, String service, Context ctx, WebCallback cb) {
        showNPProgressDialog(ctx);
        String data = BasePage.soapRequestdata("<MRREQ>" + request + "<SSNID>" + NPResponseString.getNpsesionkey() + "</SSNID><ASKEY>"
                + NPResponseString.getNpacceskey() + "</ASKEY></MRREQ>", method);
        AndroidNetworking.post(NPResponseString.getNpurl() + service)
                .setContentType("application/soap+xml")
                .addByteBody(data.getBytes())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        JSONObject resp;
                        try {
                            resp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                        } catch (Exception e) {
                            toastValidationMessagenew(ctx, getString(R.string.nperror_occured), R.drawable.nperror);
                            return;
                        }
                        mastext = resp.optString("STMSG");
                        cb.WebCallback(resp);
                    }

                    @Override
                    public void onError(ANError error) {
                        closeProgressDialog();
                        toastValidationMessagenew(ctx, getString(R.string.nperror_occured), R.drawable.nperror);
                    }
                });
    }
}
