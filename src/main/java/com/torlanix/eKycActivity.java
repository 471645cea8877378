/*
 * Runs a KYC check for the signed-in member through the Digio SDK and reports the outcome to the
 * server. onCreate fills the name, email and mobile fields from ResponseString and lets the user
 * type one more mobile number. Submit sends that number through GetKycdigioparameter. A status-0
 * answer carries the request id, token, identifier, logo and environment used to start a
 * DigioSession. The SDK then calls onDigioKycSuccess or onDigioKycFailure, and both report status
 * 1 or 2 through GetKycResponse. They use the requestId field, so the first request must have
 * succeeded before either result can be reported with its id.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import in.digio.sdk.kyc.DigioEnvironment;
import in.digio.sdk.kyc.DigioKycConfig;
import in.digio.sdk.kyc.DigioKycResponseListener;
import in.digio.sdk.kyc.DigioSession;

import org.json.JSONObject;

public class eKycActivity extends BaseActivity implements DigioKycResponseListener {

    EditText edtcusmob,edtmembername,edtmobileno,edtemail;
    Button btnsubmit;
    /**
     * mobileno holds the typed number sent as WAMN. requestId, tokenId, Userno, logourl and
     * envirnment are filled from the server's answer and read when the session starts and when
     * results are reported.
     */
    String mobileno,stmsg,Userno,requestId,tokenId,logourl,envirnment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_digio);
        toolbardesign(getResources().getString(R.string.ekyc));

        ImageView imgback=(ImageView)findViewById(R.id.back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtcusmob=(EditText)findViewById(R.id.edt_whatsappno);
        edtmembername=(EditText)findViewById(R.id.edt_membername);
        edtmobileno=(EditText)findViewById(R.id.edt_mobileno);
        edtemail=(EditText)findViewById(R.id.edt_emailid);
        btnsubmit=(Button)findViewById(R.id.btn_kycsubmint);

        // These three profile fields are only displayed; submit reads only the number typed into
        // edtcusmob.
        edtmembername.setText(ResponseString.getFirm());
        edtemail.setText(ResponseString.getFirmEmail());
        edtmobileno.setText(ResponseString.getMobno());
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileno=edtcusmob.getText().toString();
                // Empty input stops here with a message. No other format check is made, so any
                // non-empty text is sent.
                if(edtcusmob.getText().toString().isEmpty()){
                    ToastValidationDialog(eKycActivity.this,getResources().getString(R.string.plsentermobileno));
                    return;
                }
                GetKycdigioparameter();
            }
        });
    }

    /**
     * Shows a progress dialog, then posts the request XML, wrapped by soapRequestdata, as an
     * application/soap+xml body to the base URL plus OtherService.asmx, tagged with the action
     * name. Every path through the listener closes the dialog again.
     */
    private void GetKycdigioparameter() {
        showProgressDialog(this);
        // The stored mobile number and SMS password are trimmed, but the typed number is inserted
        // exactly as entered.
        String requestXMLData = "<MRREQ><REQTYPE>GDKP</REQTYPE>" +
                "<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>" +
                "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                "<WAMN>" + mobileno + "</WAMN></MRREQ>";

        String SOAP_ACTION = "GetDigoKYCParameters";
        String soapBodyEnvelope = soapRequestdata(requestXMLData, SOAP_ACTION);

        final String agentserviceurl=CommonSettingGeSe.getURL()+"OtherService.asmx";

        AndroidNetworking.post(agentserviceurl)
                .setContentType("application/soap+xml")
                .addByteBody(soapBodyEnvelope.getBytes())
                .setTag(SOAP_ACTION)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        if (!response.isEmpty()) {
                            try {
                                // extract the JSON payload wrapped in the SOAP response
                                response = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                JSONObject mainObject= new JSONObject(response);
                                JSONObject mrobj=mainObject.getJSONObject("MRRESP");
                                int stcode=mrobj.getInt("STCODE");
                                // Read before the branch so the failure toast can show it; on
                                // success STMSG is read again as an object.
                                String stmsg=mrobj.getString("STMSG");

                                if(stcode==0){

                                    JSONObject stmsgarray=mrobj.getJSONObject("STMSG");
                                    requestId=stmsgarray.getString("REQID");
                                    tokenId=stmsgarray.getString("TOKENID");
                                    Userno=stmsgarray.getString("IDENTIFIER");
                                    logourl=stmsgarray.getString("LOGOURL");
                                    envirnment=stmsgarray.getString("ENV");

                                    try {
                                        DigioKycConfig kycConfig = new DigioKycConfig();
                                        // Only the exact text production selects the production
                                        // environment; any other value, including another letter
                                        // case, uses the sandbox.
                                        if(envirnment.equals("production")){
                                            kycConfig.setEnvironment(DigioEnvironment.PRODUCTION);
                                        }else{
                                            kycConfig.setEnvironment(DigioEnvironment.SANDBOX);
                                        }
                                        kycConfig.setLogo(logourl);
                                        kycConfig.primaryColor =getResources().getColor(R.color.colorAccent);
                                        kycConfig.secondaryColor =getResources().getColor(R.color.statusBarColor);
                                        DigioSession digioSession = new DigioSession();
                                        digioSession.init(eKycActivity.this, kycConfig);
                                        // The session starts with the server-issued ids, and its
                                        // result arrives later through this class's listener
                                        // methods.
                                        digioSession.startSession(requestId, Userno, tokenId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(eKycActivity.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                    }

                                }else{
                                    BasePage.toastValidationMessage(eKycActivity.this,stmsg,R.drawable.error);
                                }
                                // Reached after both branches, so the dialog closes once the
                                // session has been asked to start or the server message has been
                                // shown.
                                BasePage.closeProgressDialog();
                            } catch (Exception e) {
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                BasePage.toastValidationMessage(eKycActivity.this,getResources().getString(R.string.error_occured),R.drawable.error);
                            }
                        } else {
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(eKycActivity.this,getResources().getString(R.string.error_occured),R.drawable.error);
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // Whichever branch runs, the user sees only the generic error message
                        // after the dialog closes; the details go to the log.
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Log.d("PayUMoneySDK Sample", error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());

                        } else {
                            Log.d("PayUMoneySDK Sample", error.getErrorDetail());
                        }
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(eKycActivity.this,getResources().getString(R.string.error_occured),R.drawable.error);
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Always returns to HomePage with backpage set to profile, clearing activities above it,
        // and slides back from the left before finishing.
        Intent Accountpage = new Intent(eKycActivity.this, HomePage.class);
        Accountpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Accountpage.putExtra("backpage", "profile");
        startActivity(Accountpage);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onDigioKycSuccess(String requestId, String message) {
        // Passes this.requestId, the id from the server's earlier answer, rather than the id the
        // SDK hands in; status 1 marks success.
        GetKycResponse(this.requestId,message,1);
    }
    @Override
    public void onDigioKycFailure(String s, String s1) {
        // Also reports the stored requestId, with status 2 and the second argument as the message;
        // the first argument is not read.
        GetKycResponse(requestId,s1,2);
    }
    /**
     * Without a connection it returns silently, so the result is not reported and no message is
     * shown. Otherwise it posts the status, request id and message to the same service as the
     * parameter request. Exceptions while building the request are only printed.
     */
    private void GetKycResponse(String requestId, String message, int i) {
        try {

            if (!BasePage.isInternetConnected(eKycActivity.this)) {
                return;
            }
            BasePage.showProgressDialog(this);

            // The message is escaped before it is inserted into the request XML.
            String requestXMLData = "<MRREQ><REQTYPE>DKRU</REQTYPE>" +
                    "<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>" +
                    "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                    "<REQID>" + requestId + "</REQID>" +
                    "<STATUS>" + i + "</STATUS>" +
                    "<MSG>" + TextUtils.htmlEncode(String.valueOf(message)) + "</MSG>" +
                    "</MRREQ>";

            String SOAP_ACTION = "GetDKYC_ResponseUpdate";
            String soapBodyEnvelope = soapRequestdata(requestXMLData, SOAP_ACTION);

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapBodyEnvelope.getBytes())
                    .setTag(SOAP_ACTION)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("PayUMoneySDK Sample", response);

                            if (!response.isEmpty()) {
                                try {
                                    // Closed before parsing, so a parse failure below still leaves
                                    // the dialog closed.
                                    BasePage.closeProgressDialog();
                                    JSONObject mainObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d("PayUMoneySDK Sample", mainObject + "");

                                    JSONObject mrobj = mainObject.getJSONObject("MRRESP");
                                    int stcode = mrobj.getInt("STCODE");

                                    if (stcode == 0) {

                                        mrobj.getString("STMSG");
                                        String stmsg = mrobj.getString("STMSG");

                                        // Only a reported success with status code 0 sets the KYC
                                        // status to 1; a reported failure leaves it unchanged even
                                        // when the server accepts the update.
                                        if (i == 1) {
                                            ResponseString.setKycstatus("1");
                                        }
                                        BasePage.toastValidationMessage(eKycActivity.this, stmsg, R.drawable.success);

                                    } else {
                                        BasePage.toastValidationMessage(eKycActivity.this,mrobj.getString("STMSG"),R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.toastValidationMessage(eKycActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                                }
                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(eKycActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(eKycActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
