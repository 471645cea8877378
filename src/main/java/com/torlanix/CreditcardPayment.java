/*
 * Collects a credit card payment in two server round trips. Tapping the payment button checks that
 * the card number, holder name, mobile number and amount fields are filled. It looks up the ID for
 * the spinner's label in detailStatus and posts a PSCCT request as SOAP to OtherService.asmx. A
 * reply with STCODE 0 carries a REQID, which opens an OTP dialog. Submitting the OTP posts PSCCTU
 * with the form values, that REQID and the OTP, and a successful reply clears the form. Both
 * requests read the form fields and PaymentID when they are built, so edits made while the OTP
 * dialog is open go into the update request.
 */
package com.torlanix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.torlanix.adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class CreditcardPayment extends BaseActivity {
    /**
     * PaymentID is set on every payment tap and read again by Get_TransactionUpate, so both
     * requests send the same ID unless the payment button is tapped again.
     */
    String otp,PaymentID;
    Button btnpayment;
    Spinner sppayment_option;
    EditText edtcardno, edtchn,edtmobno,edtremarks,edtamount;
    /**
     * Maps each visible payment-option label to its ID; filled once in onCreate.
     */
    HashMap<String, String> detailStatus;
    /**
     * Holds the most recent OTP dialog so the update's success path can dismiss it; each call to
     * otp_dialog replaces it.
     */
    Dialog dialog_operator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_payment);

        // Installs a new ExceptionHandler only when the current default is not already one, so
        // opening this screen again does not replace an installed handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }

        String title = getResources().getString(R.string.txt_creditcard);
        toolbardesign(title);
        ImageView toolimg = (ImageView) findViewById(R.id.back);
        toolimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }

        });
        btnpayment=(Button)findViewById(R.id.btn_payment);
        sppayment_option=(Spinner)findViewById(R.id.sp_paymentOption);
        edtcardno=(EditText)findViewById(R.id.edt_ccnumber);
        edtmobno=(EditText)findViewById(R.id.edt_mobno);
        edtchn=(EditText)findViewById(R.id.edt_chn);
        edtremarks=(EditText)findViewById(R.id.edt_remarks);
        edtamount=(EditText)findViewById(R.id.edt_amt);

       // The two arrays are paired by index: the label at index 2 maps to the ID at index 2.
       // status_id needs at least as many entries as status_value, or the loop throws
       // ArrayIndexOutOfBoundsException. If a label repeats, the later ID wins in the map.
       String[] status_value = getResources().getStringArray(R.array.creditcardstatusOption);
        String[] status_id = getResources().getStringArray(R.array.creditcardstatusID);

        detailStatus = new HashMap<>();
        ArrayList<String> detail_value =new ArrayList<>(Arrays.asList(status_value));
        for (int i = 0; i < status_value.length; i++) {
            detailStatus.put(status_value[i], status_id[i]);
        }

        // The spinner shows only labels, in array order; the matching ID is found through
        // detailStatus when the button is tapped.
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, detail_value);
        sppayment_option.setAdapter(adapter);

        btnpayment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only emptiness is checked, in this order, and the first empty field stops the
                // tap with its message. Remarks are optional, and the amount is not checked for
                // being numeric.
                if(edtcardno.getText().toString().length()==0)
                {
                    ToastValidationDialog(CreditcardPayment.this,getResources().getString(R.string.plsentercradno));
                    return;
                }
                if(edtchn.getText().toString().isEmpty())
                {
                    ToastValidationDialog(CreditcardPayment.this,getResources().getString(R.string.plsentercradholdername));
                    return;
                }
                if(edtmobno.getText().toString().length()==0)
                {
                    ToastValidationDialog(CreditcardPayment.this,getResources().getString(R.string.plsentermobileno));
                    return;
                }
                if(edtamount.getText().toString().length()==0)
                {
                    ToastValidationDialog(CreditcardPayment.this,getResources().getString(R.string.plsenteramount));
                    return;
                }

                // The selected label is turned back into its ID through the map built in onCreate.
                String selectedpayOption = sppayment_option.getSelectedItem().toString();
                PaymentID=detailStatus.get(selectedpayOption);

                // The progress dialog stays up until one of the response paths below closes it.
                BasePage.showProgressDialog(CreditcardPayment.this);
                // Text typed by the user goes through TextUtils.htmlEncode so markup characters
                // cannot break the XML; for example, "A&B" becomes "A&amp;B". The stored login
                // values and PaymentID are inserted as they are.
                String strreq = "<MRREQ><REQTYPE>PSCCT</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CCN>" + TextUtils.htmlEncode(edtcardno.getText().toString()) + "</CCN><CHN>" + TextUtils.htmlEncode(edtchn.getText().toString()) + "</CHN><CUMOB>" + TextUtils.htmlEncode(edtmobno.getText().toString()) + "</CUMOB><PN>" + PaymentID + "</PN><AMT>" + TextUtils.htmlEncode(edtamount.getText().toString()) + "</AMT><REMARKS>"+TextUtils.htmlEncode(edtremarks.getText().toString())+"</REMARKS></MRREQ>";
                // The XML and the operation name PSCC_Transaction are passed to
                // BasePage.soapRequestdata, and its result is sent as the raw request body.
                String PostData = BasePage.soapRequestdata(strreq, "PSCC_Transaction");

                // The endpoint is the configured base URL with OtherService.asmx appended. The tag
                // names the request, and the body is sent as application/soap+xml bytes.
                AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(PostData.getBytes())
                        .setTag("PSCC_Transaction")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty reply closes the progress dialog and shows no message.
                                if (!response.isEmpty()) {
                                    try {
                                        // Keeps the text from the first "{" to the last "}", which
                                        // pulls the JSON out of its SOAP wrapper. For example,
                                        // "<r>{"MRRESP":{...}}</r>" becomes "{"MRRESP":{...}}".
                                        // With no brace, indexOf returns -1, substring throws, and
                                        // the catch below shows the generic error.
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(response);
                                        jsonObject = jsonObject.getJSONObject("MRRESP");

                                        // STCODE 0 means the request was accepted. Any other value
                                        // shows the server's STMSG as an error and opens no OTP
                                        // dialog.
                                        int stcode = jsonObject.getInt("STCODE");
                                        if(stcode==0)
                                        {
                                            jsonObject.getString("STMSG");
                                            String refno=jsonObject.getString("REQID");
                                            // The server's REQID ties the OTP step to this
                                            // request, and it is sent back as REQID in the update.
                                            otp_dialog(refno);
                                        }
                                        else
                                        {
                                           String stmsg = jsonObject.getString("STMSG");
                                            BasePage.toastValidationMessage(CreditcardPayment.this, stmsg, R.drawable.error);
                                        }

                                        // Closed after either branch; an OTP dialog opened above
                                        // stays on screen.
                                        BasePage.closeProgressDialog();

                                    } catch (Exception e) {
                                        // Reached for a missing key, a non-numeric STCODE or JSON
                                        // that will not parse.
                                        BasePage.closeProgressDialog();
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                } else {
                                    BasePage.closeProgressDialog();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // With a nonzero error code, the log line holds the code, body and
                                // detail; otherwise only the detail is logged.
                                if (error.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                                } else {
                                    Log.d("PayUMoneySDK Sample", error.getErrorDetail());
                                }
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        });

            }
        });
    }

    /**
     * Builds and shows the OTP entry dialog for the given request ID. Its done button sends the
     * update request.
     */
    private void otp_dialog(final String refno) {
        dialog_operator = new Dialog(this, R.style.DialogSlideAnim);
        // Both branches give the dialog a transparent background. On KitKat and later,
        // requireNonNull throws if the dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else
            dialog_operator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The no-title feature has to be requested before setContentView, or Android throws.
        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.otp_layout);
        dialog_operator.setCancelable(true);

        final EditText edtopt=(EditText)dialog_operator.findViewById(R.id.edt_otp);
        Button btn_done=(Button)dialog_operator.findViewById(R.id.btn_payment);
        btn_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String otpnumber=edtopt.getText().toString();
                // Only an empty OTP is rejected. Each tap on done sends a new update request, and
                // the dialog stays open until one succeeds.
                if(edtopt.getText().toString().length()==0)
                {
                    ToastValidationDialog(CreditcardPayment.this,getResources().getString(R.string.plsenterotp));
                    return;
                }
                Get_TransactionUpate(otpnumber,refno);
            }
        });
        dialog_operator.show();
    }

    /**
     * Sends the OTP with the original payment details and refno. On success it closes the OTP
     * dialog and resets the form.
     */
    private void Get_TransactionUpate(String otp, final String refno) {
        BasePage.showProgressDialog(CreditcardPayment.this);
        // Repeats the first request's fields, read again from the form now, and adds REQID and
        // OTP, with the same htmlEncode treatment.
        String strreq = "<MRREQ><REQTYPE>PSCCTU</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CCN>" + TextUtils.htmlEncode(edtcardno.getText().toString()) + "</CCN><CHN>" + TextUtils.htmlEncode(edtchn.getText().toString()) + "</CHN><CUMOB>" + TextUtils.htmlEncode(edtmobno.getText().toString()) + "</CUMOB><PN>" + PaymentID + "</PN><REQID>" + TextUtils.htmlEncode(refno) + "</REQID><AMT>" + TextUtils.htmlEncode(edtamount.getText().toString()) + "</AMT><REMARKS>" + TextUtils.htmlEncode(edtremarks.getText().toString()) + "</REMARKS><OTP>" + TextUtils.htmlEncode(otp) + "</OTP></MRREQ>";
        String PostData = soapRequestdata(strreq, "PSCC_TransactionUpdate");

        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(PostData.getBytes())
                .setTag("PSCC_TransactionUpdate")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                // Uses the same brace trimming as the first reply; a reply with no
                                // braces ends in the catch below.
                                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject = jsonObject.getJSONObject("MRRESP");

                                int stcode = jsonObject.getInt("STCODE");
                                if (stcode == 0) {

                                    String stmsg = jsonObject.getString("STMSG");

                                    BasePage.toastValidationMessage(CreditcardPayment.this, stmsg, R.drawable.success);
                                    // Dismisses the OTP dialog, then clears every field and
                                    // selects the first spinner entry, so the next payment starts
                                    // from a blank form.
                                    dialog_operator.dismiss();
                                    edtcardno.setText("");
                                    edtmobno.setText("");
                                    edtchn.setText("");
                                    edtremarks.setText("");
                                    edtamount.setText("");
                                    sppayment_option.setSelection(0);

                                } else {
                                    // On failure the OTP dialog is left open, so the user can
                                    // correct the OTP and submit again.
                                    String stmsg = jsonObject.getString("STMSG");
                                    BasePage.toastValidationMessage(CreditcardPayment.this, stmsg, R.drawable.error);
                                }

                                BasePage.closeProgressDialog();

                            } catch (Exception e) {
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                BasePage.toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        } else {
                            BasePage.closeProgressDialog();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d("PayUMoneySDK Sample", error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                        } else {
                            Log.d("PayUMoneySDK Sample", error.getErrorDetail());
                        }
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                });
    }


    /**
     * Starts HomePage with the extra backpage=home and its own slide animation. It does not call
     * super.onBackPressed(), so this method does not finish the activity.
     */
    @Override
    public void onBackPressed() {
        Intent backpg = new Intent(CreditcardPayment.this, HomePage.class);
        backpg.putExtra("backpage", "home");
        startActivity(backpg);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
