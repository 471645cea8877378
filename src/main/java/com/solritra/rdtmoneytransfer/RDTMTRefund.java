/*
 * Lets the user search money-transfer transactions for refund by sender mobile, recipient mobile,
 * transaction ID and a from/to date range, then shows the matches on a separate card screen.
 * onCreate wires the two date pickers and the submit button. Both the button and selectRecepient
 * call getReports, which checks the inputs, posts a SOAP request, parses the JSON inside the reply
 * into RDTMTReportGeSe objects and starts RDTMTRefundtList. Results reach that screen through the
 * static reportArray, which must be filled before it opens.
 */
package com.solritra.rdtmoneytransfer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.rdtmoneytransfer.Beans.RDTMTReportGeSe;
import com.solritra.rdtmoneytransfer.Beans.RDTRecepientDetailGeSe;
import com.solritra.rdtmoneytransfer.Interface.onSendListener;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.CardPagerAdapter;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.ShadowTransformer;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RDTMTRefund extends BasePage implements onSendListener {
    /**
     * Result list read by RDTMTRefundtList in its own onCreate; getReports replaces it with a new
     * empty list before each request it sends, so an earlier search never mixes into the next one.
     */
    public static ArrayList<RDTMTReportGeSe> reportArray;
    String frmdate, todate, currentdate;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * Date parts of the chosen range with a 1-based month (first month is 1); getReports validates
     * these numbers rather than the text views, so each picker callback updates them together with
     * the text.
     */
    private static int fromyear, frommonth, fromday;
    private static int toyear, tomonth, today;
    /**
     * Static views whose text, not the numeric fields, is what getReports sends as the from and to
     * dates.
     */
    static TextView dateFromEdit;
    static TextView dateToEdit;
    Calendar c, cal;
    Button btn_submit;
    RDTBasePage nppBasePage;
    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;

    private EditText editRecepientMob, editSenderMob, editTrnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtd_mt_custom_refund);

        toolbardesign(getResources().getString(R.string.dmr3refund));
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nppBasePage = new RDTBasePage();

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        editTrnId = (EditText) findViewById(R.id.mtTrnId);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Both ends of the range start at the current day, and both views show it as
        // day/month/year with no padding, such as 5/3/ followed by the year.
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the third month reads 2 and is stored as 3.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        frmdate = String.valueOf(fromday + "/" + frommonth + "/" + fromyear + " ");
        todate = String.valueOf(today + "/" + tomonth + "/" + toyear + " ");
        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        // Date Picker
        dateFromEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens on the current from-date; the stored month is 1-based but DatePickerDialog
                // takes a 0-based month, hence frommonth - 1.
                fromDatePickerDialog = new DatePickerDialog(RDTMTRefund.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,

                                          int monthOfYear, int dayOfMonth) {

                        fromday = dayOfMonth;
                        // Picking the third month gives monthOfYear 2, stored as 3 and shown as
                        // day/3/year.
                        frommonth = monthOfYear + 1;
                        fromyear = year;

                        dateFromEdit.setText(fromday + "/"
                                + (frommonth) + "/" + fromyear + " ");

                    }

                }, fromyear, frommonth - 1, fromday);

                fromDatePickerDialog.show();

            }

        });

        // Same flow as the from picker for the end of the range, with the same 0-based and 1-based
        // month conversion.
        dateToEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Launch Date Picker Dialog

                toDatePickerDialog = new DatePickerDialog(RDTMTRefund.this, new DatePickerDialog.OnDateSetListener() {

                    @Override

                    public void onDateSet(DatePicker view, int year,

                                          int monthOfYear, int dayOfMonth) {

                        today = dayOfMonth;
                        tomonth = monthOfYear + 1;
                        toyear = year;

                        dateToEdit.setText(today + "/"
                                + (tomonth) + "/" + toyear + " ");

                    }

                }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();

            }

        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReports();
            }
        });
    }

    @Override
    public void selectRecepient(int position) {
        getReports();
    }

    @Override
    public void deleteRecepient(String response, int position, String senderMob, ArrayList<RDTRecepientDetailGeSe> recepientArray) {

    }

    @Override
    public void verifyRecepient(ArrayList<RDTRecepientDetailGeSe> recepientArray) {

    }

  

    @Override
    public void onBackPressed() {
        Intent openNewActivity = new Intent();
        openNewActivity.setClassName("com.torlanix", "com.torlanix.HomePage");
        openNewActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openNewActivity.putExtra("backpage", "report");
        startActivity(openNewActivity);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads all inputs as text, returns early after showing a dialog on the first failed check,
     * and otherwise sends the report request asynchronously; the result is handled in the listener
     * callbacks.
     */
    private void getReports() {
        final String senderMob = editSenderMob.getText().toString();
        final String receipientNumber = editRecepientMob.getText().toString();
        final String trnId = editTrnId.getText().toString();
        final String fromDate = dateFromEdit.getText().toString();
        final String todate = dateToEdit.getText().toString();

        // A search needs a sender mobile or a transaction ID; a recipient number alone is not
        // enough.
        if(trnId.isEmpty() && senderMob.isEmpty()){
            nppBasePage.showErrorDialog(this, "Please Enter Sender Mobile No OR Trn ID");
            return;
        }

        // Only the length is checked: "98765" fails with length 5, while any 10 characters pass.
        if(!senderMob.isEmpty() && senderMob.length() != 10){
            nppBasePage.showErrorDialog(this, "Please Enter 10 Digit Sender Mobile No");
            return;
        }

        if(!receipientNumber.isEmpty() && receipientNumber.length() != 10){
            nppBasePage.showErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No");
            return;
        }

        final BasePage base = new BasePage();
        // Validates the numeric from and to parts with the "validatebothFromToDate" mode; when it
        // returns false the method ends without sending anything.
        if (base.validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
            try {

                if (!BasePage.isInternetConnected(this)) {

                    RDTBasePage nppBasePage = new RDTBasePage();
                    nppBasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet));
                    return;
                }
                // Reset here, after the checks, so a failed validation leaves the previous results
                // in place.
                reportArray = new ArrayList<>();
                String request = sRequestClass.getMTReport("RDTTRP", fromDate, todate, -2, receipientNumber, senderMob, trnId);
                String input_Data = BasePage.soapRequestdata(request, "RDT_TransactionReport");

                // The progress dialog stays up until a callback closes it on one of its paths.
                BasePage.showProgressDialog(this);
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(input_Data.getBytes())
                        .setTag("RDT_TransactionReport")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        JSONObject nctObject = null;
                                        // Keeps the text from the first "{" to the last "}",
                                        // dropping the SOAP wrapper around the JSON; if there is
                                        // no "{", indexOf gives -1, substring throws and the outer
                                        // catch shows the common error.
                                        nctObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        JSONObject j = nctObject.getJSONObject("MRRESP");
                                        int Error = j.getInt("STCODE");

                                        // Closed before branching, so neither the error branch nor
                                        // the inner catch needs to close it again.
                                        BasePage.closeProgressDialog();
                                        // A nonzero STCODE means the server rejected the query,
                                        // and its STMSG text is shown as the message.
                                        if (Error != 0) {
                                            RDTBasePage nppBasePage = new RDTBasePage();
                                            nppBasePage.showErrorDialog(RDTMTRefund.this, j.getString("STMSG"));

                                        } else {
                                            try {
                                                // STMSG is an array for several transactions, an object for one
                                                Object object = j.get("STMSG");
                                                if (object instanceof JSONArray) {
                                                    JSONArray ja = j.getJSONArray("STMSG");
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        RDTMTReportGeSe msgObj = new RDTMTReportGeSe();

                                                        // Every key is required; a missing one throws into
                                                        // the inner catch, which shows the common error and
                                                        // does not open the list, though entries already
                                                        // added stay in reportArray.
                                                        msgObj.setTransactionID(jo.getString("TID"));
                                                        msgObj.setTransactionDate(jo.getString("TD"));
                                                        msgObj.setCustomerName(jo.getString("CN"));
                                                        msgObj.setCustomerMobileNo(jo.getString("CM"));
                                                        msgObj.setRecipientName(jo.getString("RN"));
                                                        msgObj.setRecipientMobileNo(jo.getString("RM"));
                                                        msgObj.setBankName(jo.getString("BN"));
                                                        msgObj.setAccountNo(jo.getString("AC"));
                                                        msgObj.setAmount(jo.getString("AMT"));
                                                        msgObj.setBankRefNo(jo.getString("UTR"));
                                                        msgObj.setTransactionFee(jo.getString("FEE"));
                                                        msgObj.setChannel(jo.getString("CH"));
                                                        msgObj.setStatus(jo.getString("ST"));
                                                        msgObj.setRemarks(jo.getString("REM"));
                                                        // RNO is read as a long, so a non-numeric value also
                                                        // throws.
                                                        msgObj.setRecipientNo(jo.getLong("RNO"));
                                                        reportArray.add(msgObj);
                                                    }
                                                } else if (object instanceof JSONObject) {
                                                    JSONObject jo = j.getJSONObject("STMSG");

                                                    RDTMTReportGeSe msgObj = new RDTMTReportGeSe();

                                                    msgObj.setTransactionID(jo.getString("TID"));
                                                    msgObj.setTransactionDate(jo.getString("TD"));
                                                    msgObj.setCustomerName(jo.getString("CN"));
                                                    msgObj.setCustomerMobileNo(jo.getString("CM"));
                                                    msgObj.setRecipientName(jo.getString("RN"));
                                                    msgObj.setRecipientMobileNo(jo.getString("RM"));
                                                    msgObj.setBankName(jo.getString("BN"));
                                                    msgObj.setAccountNo(jo.getString("AC"));
                                                    msgObj.setAmount(jo.getString("AMT"));
                                                    msgObj.setBankRefNo(jo.getString("UTR"));
                                                    msgObj.setTransactionFee(jo.getString("FEE"));
                                                    msgObj.setChannel(jo.getString("CH"));
                                                    msgObj.setStatus(jo.getString("ST"));
                                                    msgObj.setRemarks(jo.getString("REM"));
                                                    msgObj.setRecipientNo(jo.getLong("RNO"));
                                                    reportArray.add(msgObj);

                                                }

                                                // Reached for an array or an object; if STMSG is any
                                                // other type, nothing is added and the list screen
                                                // opens with an empty reportArray.
                                                Intent i = new Intent(RDTMTRefund.this, RDTMTRefundtList.class);
                                                startActivity(i);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                RDTBasePage nppBasePage = new RDTBasePage();
                                                nppBasePage.showErrorDialog(RDTMTRefund.this, getResources().getString(R.string.common_error));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.closeProgressDialog();
                                        RDTBasePage nppBasePage = new RDTBasePage();
                                        nppBasePage.showErrorDialog(RDTMTRefund.this, getResources().getString(R.string.common_error));
                                    }
                                } else {
                                    BasePage.closeProgressDialog();
                                    RDTBasePage nppBasePage = new RDTBasePage();
                                    nppBasePage.showErrorDialog(RDTMTRefund.this, getResources().getString(R.string.common_error));
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // The networking library reports code 0 when no HTTP response
                                // arrived, so body and code are logged only for server replies.
                                if (error.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d("RefundReport", "onError errorCode : " + error.getErrorCode());
                                    Log.d("RefundReport", "onError errorBody : " + error.getErrorBody());
                                    Log.d("RefundReport", "onError errorDetail : " + error.getErrorDetail());

                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d("RefundReport", "onError errorDetail : " + error.getErrorDetail());
                                }
                                // Every error path ends with the same generic message, whatever
                                // the cause.
                                BasePage.closeProgressDialog();
                                RDTBasePage nppBasePage = new RDTBasePage();
                                nppBasePage.showErrorDialog(RDTMTRefund.this, getResources().getString(R.string.common_error));
                            }
                        });
            } catch (Exception e) {
                // Exceptions while building or sending the request are only printed; no dialog is
                // shown here.
                e.printStackTrace();
            }
        }

    }
}
