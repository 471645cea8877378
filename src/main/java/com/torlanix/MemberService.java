package com.torlanix;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;

/**
 * Posts one MRREQ request of the distributor's member screens (SOAP to service.asmx) with a
 * progress dialog; STCODE 0 hands the MRRESP to the screen, any other code shows its STMSG.
 */
class MemberService {

    static void post(final Context context, String reqType, String tags, final String method, final BasePage.Reply reply) {
        BasePage.showProgressDialog(context);
        String request = "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + tags + "</MRREQ>";
        BasePage.post(context, request, method, mrresp -> {
            BasePage.closeProgressDialog();
            if (mrresp.getInt("STCODE") == 0) {
                reply.run(mrresp);
            } else {
                BasePage.toastValidationMessage(context, mrresp.getString("STMSG"), R.drawable.error);
            }
        });
    }
}
