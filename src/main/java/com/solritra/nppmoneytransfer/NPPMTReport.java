/*
 * Collects filters for a money transfer report, sends them as a SOAP request and hands the parsed
 * rows to NPPMTReportList. The filters are a date range, a status and optional sender and
 * recipient mobile numbers. onCreate wires the views and the two date pickers, and the submit
 * button calls getReports, which validates the input, posts the request and parses the JSON inside
 * the reply. Parsed rows go into the static reportArray, which NPPMTReportList reads in its own
 * onCreate, so that list must be filled before the activity is started. The picked dates live in
 * static fields that the pickers write and the date validation reads.
 */
package com.solritra.nppmoneytransfer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.nppmoneytransfer.Beans.NPPMTReportGeSe;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.ShadowTransformer;
import com.solritra.nppmoneytransfer.adapter.NPPMTReportAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BasePage, which supplies the toolbar, progress dialog, connectivity and date helpers
 * called below without qualification.
 */
public class NPPMTReport extends BasePage {

    private ShadowTransformer mCardShadowTransformer;
    private NPPMTReportAdapter mCardAdapter;
    private ViewPager mViewPager;
    private EditText editRecepientMob, editSenderMob;
    /**
     * Order matters: getReports sends the spinner position minus one, so "All Status" is sent as
     * -1, "Pending" as 0 and "Hold" as 4.
     */
    String[] mtStatus = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};
    Spinner sp_status;
    Button btn_submit;
    NPPBasePage nppBasePage;
    /**
     * Picked dates as day, one-based month and year; onCreate resets them to the current date, the
     * pickers overwrite them, and getReports passes them to the date validation.
     */
    private static int fromyear, frommonth, fromday, toyear, tomonth, today;
    /**
     * The visible date texts; getReports reads the request dates back from these views, so their
     * text format is what the request carries.
     */
    static TextView dateFromEdit, dateToEdit;
    Calendar c, cal;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    String currentdate, frmdate, todate;
    /**
     * Rows of the latest successful report; a new list is assigned on each request, and
     * NPPMTReportList reads it when it starts.
     */
    public static ArrayList<NPPMTReportGeSe> reportArray;
    /**
     * Holds the "home" extra when the launching intent carries one; otherwise it stays empty.
     */
    String prefix = "";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npp_mtreportinput);

        // A single helper used for the mobile-number error dialogs; the other error paths create
        // their own instance.
        nppBasePage = new NPPBasePage();

        toolbardesign(getResources().getString(R.string.dmr2report));
        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NPPMTReport.this.onBackPressed();
            }
        });

        Intent mainintent = getIntent();
        if (mainintent.hasExtra("home")) {
            prefix = mainintent.getStringExtra("home");
        }

        sp_status = (Spinner) findViewById(R.id.mtStatus);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        btn_submit = findViewById(R.id.btn_submit);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.npp_report_status_row, mtStatus);
        sp_status.setAdapter(arrayAdapter);

        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Calendar.MONTH is zero-based, so it is shifted to one-based below; a month index of 2 is
        // shown as 3, and the pickers get 3 - 1 = 2 back.
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        frommonth = c.get(Calendar.MONTH);
        fromday = c.get(Calendar.DAY_OF_MONTH);
        frommonth = frommonth + 1;
        // Both ends of the range start on the current date, so an unchanged form asks for the
        // current day's transactions only.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        frmdate = fromday + "/" + frommonth + "/" + fromyear + " ";
        todate = today + "/" + tomonth + "/" + toyear + " ";

        currentdate = fromday + "/" + frommonth + "/" + fromyear;

        // The initial text has no trailing space, while text set by a picker ends with one.
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the last chosen from date, turning the stored one-based
                // month back into the zero-based value DatePickerDialog expects.
                fromDatePickerDialog = new DatePickerDialog(NPPMTReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        fromday = dayOfMonth;
                        // The picker reports a zero-based month; adding one keeps the static
                        // fields in the same form onCreate stored.
                        frommonth = monthOfYear + 1;
                        fromyear = year;

                        dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
                    }
                }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();
            }
        });

        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the from picker for the end of the range, reading and writing only the
                // to fields.
                toDatePickerDialog = new DatePickerDialog(NPPMTReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        today = dayOfMonth;
                        tomonth = monthOfYear + 1;
                        toyear = year;


                        dateToEdit.setText(today + "/" + tomonth + "/" + toyear + " ");
                    }
                }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getReports();
            }
        });
    }

    /**
     * Reads the form, checks the mobile numbers, the date range and the connection, then posts the
     * report request asynchronously. Every outcome reaches the user either as a dialog or by
     * opening the list activity.
     */
    private void getReports() {
        String fromDate = dateFromEdit.getText().toString();
        String toDate = dateToEdit.getText().toString();
        int index = sp_status.getSelectedItemPosition() - 1;
        String recpMobile = editRecepientMob.getText().toString();
        String senderMobile = editSenderMob.getText().toString();

        // An empty sender number means no filter; only the length is checked, so 9 characters fail
        // while any 10 characters pass.
        if (!senderMobile.isEmpty()) {
            if (senderMobile.length() != 10) {
                nppBasePage.showErrorDialog(NPPMTReport.this, "Please Enter 10 Digit Sender Mobile No");
                return;
            }
        }

        if (!recpMobile.isEmpty()) {
            if (recpMobile.length() != 10) {
                nppBasePage.showErrorDialog(NPPMTReport.this, "Please Enter 10 Digit Recepient Mobile No");
                return;
            }
        }

        // The date check uses the static fields rather than the texts; the request is built only
        // when it returns true.
        if (new BasePage().validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {

            try {

                // Without a connection only an error dialog is shown, and reportArray keeps its
                // previous contents.
                if (!isInternetConnected(NPPMTReport.this)) {
                    new NPPBasePage().showErrorDialog(NPPMTReport.this, getResources().getString(R.string.checkinternet));
                } else {
                    // A fresh list is assigned before the call, so rows from an earlier search
                    // never mix with this one.
                    reportArray = new ArrayList<NPPMTReportGeSe>();
                    // The filter string is passed through soapRequestdata with the operation name
                    // NPP_TransactionReport, and that result is sent as the raw request body.
                    String strreq = sRequestClass.getMTReport("NTRP", fromDate, toDate, index, recpMobile, senderMobile, "");
                    BasePage basePage = new BasePage();
                    String Str = basePage.soapRequestdata(strreq, "NPP_TransactionReport");

                    // The dialog is closed in onError, and at the start of onResponse.
                    showProgressDialog(this);
                    // Posts to the endpoint built from the configured base URL; the callbacks
                    // below run after getReports has already returned.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(Str.getBytes())
                            .setTag("NPP_TransactionReport")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    closeProgressDialog();
                                    if (!response.isEmpty()) {
                                        try {
                                            // The reply carries JSON inside other text, so only
                                            // the span from the first '{' to the last '}'
                                            // inclusive is kept. If there is no brace, substring
                                            // gets -1 and throws, and the outer catch shows the
                                            // common error.
                                            int startIndex = response.indexOf("{");
                                            int lastIndex = response.lastIndexOf("}") + 1;
                                            response = response.substring(startIndex, lastIndex);
                                            JSONObject jb_main = new JSONObject(response).getJSONObject("MRRESP");
                                            int status = jb_main.getInt("STCODE");
                                            Log.d("ReportLog", jb_main.toString());
                                            // A zero STCODE means STMSG holds the report rows; any
                                            // other code means STMSG holds an error message, which
                                            // is shown as is.
                                            if (status == 0) {
                                                Object strmsg = jb_main.get("STMSG");
                                                try {
                                                    // STMSG comes either as an array of rows or as a
                                                    // single row object, and both shapes map the same
                                                    // keys onto one NPPMTReportGeSe each. Any other
                                                    // shape adds nothing but still opens the list.
                                                    if (strmsg instanceof JSONArray) {
                                                        JSONArray jsonArray = jb_main.getJSONArray("STMSG");
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                            NPPMTReportGeSe eachData = new NPPMTReportGeSe();
                                                            eachData.setTransactionID(jsonObject.getString("TID"));
                                                            eachData.setTransactionDate(jsonObject.getString("TD"));
                                                            eachData.setCustomerName(jsonObject.getString("CN"));
                                                            eachData.setCustomerMobileNo(jsonObject.getString("CM"));
                                                            eachData.setRecipientName(jsonObject.getString("RN"));
                                                            eachData.setRecipientMobileNo(jsonObject.getString("RM"));
                                                            eachData.setBankName(jsonObject.getString("BN"));
                                                            eachData.setAccountNo(jsonObject.getString("AC"));
                                                            eachData.setAmount(jsonObject.getString("AMT"));
                                                            eachData.setBankRefNo(jsonObject.getString("UTR"));
                                                            eachData.setTransactionFee(jsonObject.getString("FEE"));
                                                            eachData.setChannel(jsonObject.getString("CH"));
                                                            eachData.setStatus(jsonObject.getString("ST"));
                                                            eachData.setRemarks(jsonObject.getString("REM"));
                                                            // A missing key or a non-numeric RNO throws here and
                                                            // ends the loop, so the list activity is not started
                                                            // and the common error is shown.
                                                            eachData.setRecipientNo(jsonObject.getLong("RNO"));


                                                            reportArray.add(eachData);

                                                        }

                                                    } else if (strmsg instanceof JSONObject) {
                                                        JSONObject jsonObject = jb_main.getJSONObject("STMSG");

                                                        NPPMTReportGeSe eachData = new NPPMTReportGeSe();
                                                        eachData.setTransactionID(jsonObject.getString("TID"));
                                                        eachData.setTransactionDate(jsonObject.getString("TD"));
                                                        eachData.setCustomerName(jsonObject.getString("CN"));
                                                        eachData.setCustomerMobileNo(jsonObject.getString("CM"));
                                                        eachData.setRecipientName(jsonObject.getString("RN"));
                                                        eachData.setRecipientMobileNo(jsonObject.getString("RM"));
                                                        eachData.setBankName(jsonObject.getString("BN"));
                                                        eachData.setAccountNo(jsonObject.getString("AC"));
                                                        eachData.setAmount(jsonObject.getString("AMT"));
                                                        eachData.setBankRefNo(jsonObject.getString("UTR"));
                                                        eachData.setTransactionFee(jsonObject.getString("FEE"));
                                                        eachData.setChannel(jsonObject.getString("CH"));
                                                        eachData.setStatus(jsonObject.getString("ST"));
                                                        eachData.setRemarks(jsonObject.getString("REM"));
                                                        eachData.setRecipientNo(jsonObject.getLong("RNO"));


                                                        reportArray.add(eachData);
                                                    }

                                                    mViewPager.setVisibility(View.VISIBLE);

                                                    // Started only after reportArray is filled, since
                                                    // NPPMTReportList reads it when created.
                                                    Intent intent = new Intent(NPPMTReport.this, NPPMTReportList.class);
                                                    startActivity(intent);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    new NPPBasePage().showErrorDialog(NPPMTReport.this, getResources().getString(R.string.common_error));
                                                }
                                            } else {
                                                new NPPBasePage().showErrorDialog(NPPMTReport.this, (jb_main.getString("STMSG")));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            new NPPBasePage().showErrorDialog(NPPMTReport.this, getResources().getString(R.string.common_error));
                                        }
                                    } else {
                                        new NPPBasePage().showErrorDialog(NPPMTReport.this, getResources().getString(R.string.common_error));
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    closeProgressDialog();
                                    // A non-zero code means the server answered, so its status and
                                    // body are logged; with zero there is no response, and only
                                    // the detail is logged.
                                    if (error.getErrorCode() != 0) {
                                        Log.d("ReportLog", "onError errorCode : " + error.getErrorCode());
                                        Log.d("ReportLog", "onError errorBody : " + error.getErrorBody());
                                        Log.d("ReportLog", "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        Log.d("ReportLog", "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    // Every failure path ends in the same generic message for the
                                    // user.
                                    new NPPBasePage().showErrorDialog(NPPMTReport.this, getResources().getString(R.string.common_error));
                                }
                            });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does not call super. Instead it opens the home page activity by class name, with CLEAR_TOP
     * so activities above an existing instance are closed, and the backpage extra tells it the
     * user came from the report.
     */
    @Override
    public void onBackPressed() {
        Intent int_main = new Intent();
        int_main.setClassName("com.torlanix", "com.torlanix.HomePage");
        int_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int_main.putExtra("backpage", "report");
        startActivity(int_main);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
