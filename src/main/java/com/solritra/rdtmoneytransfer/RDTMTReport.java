/*
 * Collects filters for a money-transfer transaction report, sends them as a SOAP request, and
 * hands the parsed rows to RDTMTReportList for display. onCreate wires the views and two date
 * pickers. The pickers write the chosen day, month and year into static int fields, while the text
 * shown in the two date views is what actually gets sent. getReports checks the mobile numbers and
 * the date range, then posts the request. It parses the JSON inside the reply into the static
 * reportArray, which must be filled before the list screen is started. onDestroy releases the
 * static views and onBackPressed returns to a home page.
 */
package com.solritra.rdtmoneytransfer;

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
import com.solritra.rdtmoneytransfer.Beans.RDTMTReportGeSe;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.ShadowTransformer;
import com.solritra.rdtmoneytransfer.adapter.RDTMTReportAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RDTMTReport extends BasePage{

    private ViewPager mViewPager;

    private ShadowTransformer mCardShadowTransformer;

    private RDTMTReportAdapter mCardAdapter;
    private Calendar calendar;
    /**
     * Order matters: getReports sends the selected position minus one, so "All Status" maps to -1,
     * "Pending" to 0 and "Hold" to 4.
     */
    String[] mtStatus = {"All Status","Pending", "Success", "Failed", "Refund","Hold"};
    Spinner sp_status;
    private EditText editRecepientMob,editSenderMob;
    /**
     * Static, so these values are shared by every instance of this activity; months are stored
     * 1-based, unlike Calendar and DatePicker, which use 0 for January.
     */
    private static int fromday,frommonth,fromyear;
    private static int today,tomonth,toyear;
    Button btn_submit;
    /**
     * Public and static so RDTMTReportList can read the rows after it is started; getReports
     * replaces it with a fresh list before each request.
     */
    public static ArrayList<RDTMTReportGeSe> reportArray;
    String frmdate,todate,currentdate;
    Calendar cal;
    /**
     * Used to show the mobile-number validation messages in getReports.
     */
    RDTBasePage nppBasePage;
    /**
     * Taken from the "home" extra of the launching intent when present, otherwise left empty.
     */
    String prefix = "";
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Static views shared across instances; onDestroy clears them only when they still point at
     * this instance's views.
     */
    static TextView dateFromEdit;
    static TextView dateToEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtd_mtreportinput);
        nppBasePage = new RDTBasePage();
        toolbardesign(getResources().getString(R.string.dmr3report));
        ImageView btn_back = findViewById(R.id.back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent in = getIntent();
        if (in.hasExtra("home")) {
            prefix = in.getStringExtra("home");
        }
        sp_status = findViewById(R.id.mtStatus);
        editRecepientMob = findViewById(R.id.recepientMob);
        editSenderMob = findViewById(R.id.senderMob);
        mViewPager = findViewById(R.id.viewPager);
        btn_submit = findViewById(R.id.btn_submit);
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this,R.layout.rtd_report_status_row,mtStatus);
        sp_status.setAdapter(spinnerArrayAdapter);

        dateFromEdit = findViewById(R.id.setTrnFromdate);
        dateToEdit = findViewById(R.id.setTrnTodate);
        btn_submit = findViewById(R.id.btn_submit);
        // Both ends of the range default to today; for a March day Calendar.MONTH gives 2, so
        // frommonth and tomonth become 3 and both views show the day, then 3, then the year.
        calendar = Calendar.getInstance();
        fromyear = calendar.get(Calendar.YEAR);
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        frmdate = String.valueOf(fromday + "/" + frommonth + "/" + fromyear + " ");
        todate = String.valueOf(today + "/" + tomonth + "/" + toyear + " ");
        currentdate =  fromday +"/"+frommonth + "/" + fromyear;

        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);
        // FROM DATE
        dateFromEdit.setOnClickListener(view -> {
            fromDatePickerDialog = new DatePickerDialog(RDTMTReport.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                            fromday = mDay;
                            frommonth = mMonth + 1;
                            fromyear = mYear;
                            dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
                        }
                    }, fromyear, (frommonth - 1), fromday);
            fromDatePickerDialog.show();
        });
        // TO DATE
        dateToEdit.setOnClickListener(view -> {
            toDatePickerDialog = new DatePickerDialog(RDTMTReport.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int mYearto, int mMonthto, int mDayto) {
                            today = mDayto;
                            tomonth = mMonthto + 1;
                            toyear = mYearto;
                            dateToEdit.setText(today + "/" + tomonth + "/" + toyear + " ");
                        }
                    }, toyear, (tomonth - 1), today);
            toDatePickerDialog.show();
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getReports();
            }
        });
    }

    /**
     * Builds and sends the report request from the current inputs. The request goes out only when
     * each mobile field is empty or exactly 10 characters, validateDate accepts the stored date
     * fields, and the device is online. A failed mobile or internet check shows a matching error
     * dialog; a rejected date range shows nothing from this method.
     */
    private void getReports() {
        String dateFrom = dateFromEdit.getText().toString();
        String dateTo = dateToEdit.getText().toString();
        // For example "All Status" (position 0) is sent as -1 and "Success" (position 2) as 1.
        int status = sp_status.getSelectedItemPosition() - 1;
        String senderMob = editSenderMob.getText().toString();
        String recepientMob = editRecepientMob.getText().toString();

        // Sender is checked before recipient, so with both wrong only the sender message shows.
        // "98765" fails because it has 5 characters, an empty field passes, and only the length is
        // checked, not whether the characters are digits.
        if (senderMob.isEmpty() || senderMob.length() == 10) {
            if (recepientMob.isEmpty() || recepientMob.length() == 10) {
                BasePage basePage = new BasePage();
                // Compares the static int fields, not the text in the date views; the pickers keep
                // the two in step.
                if (basePage.validateDate(this,
                        frommonth, fromyear,
                        fromday, tomonth, toyear,
                        today, "validatebothFromToDate")) {
                    try {
                        if (BasePage.isInternetConnected(this)) {
                            // Reset before the call so rows from an earlier search don't carry
                            // over into this one.
                            reportArray = new ArrayList<>();
                            // The strings read from the date views go into the request, not the
                            // int fields.
                            String request = sRequestClass.getMTReport("RDTTRP",
                                    dateFrom,
                                    dateTo,
                                    status,
                                    recepientMob,
                                    senderMob,
                                    "");

                            basePage = new BasePage();
                            // Wraps the request in a SOAP envelope for the RDT_TransactionReport
                            // operation, the same name used as the network call's tag below.
                            request = BasePage.soapRequestdata(request, "RDT_TransactionReport");
                            // Shown before posting; both onResponse and onError close it.
                            BasePage.showProgressDialog(this);

                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(request.getBytes())
                                    .setTag("RDT_TransactionReport")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            BasePage.closeProgressDialog();

                                            // An empty reply only closes the progress dialog, with
                                            // no message and no navigation.
                                            if (!response.isEmpty()) {
                                                try {
                                                    // The JSON sits inside the SOAP envelope, so the
                                                    // text from the first "{" to the last "}" is cut
                                                    // out. A reply with no "{" makes indexOf return -1,
                                                    // substring throws, and the catch below shows the
                                                    // generic error.
                                                    final String jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                    JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("MRRESP");
                                                    int status = jsonObject.getInt("STCODE");
                                                    Log.d("ReportLog", jsonObject.toString());

                                                    // STCODE 0 is treated as success; any other code
                                                    // shows the STMSG text as the error.
                                                    if (status == 0) {
                                                        // STMSG may arrive as a JSONArray of rows or as a
                                                        // single JSONObject, and both shapes map through the
                                                        // same keys.
                                                        Object object = jsonObject.get("STMSG");
                                                        if (object instanceof JSONArray) {
                                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                JSONObject trans = jsonArray.getJSONObject(i);
                                                                RDTMTReportGeSe rdtmtReportGeSe = new RDTMTReportGeSe();
                                                                rdtmtReportGeSe.setTransactionID(trans.getString("TID"));
                                                                rdtmtReportGeSe.setTransactionDate(trans.getString("TD"));
                                                                rdtmtReportGeSe.setCustomerName(trans.getString("CN"));
                                                                rdtmtReportGeSe.setCustomerMobileNo(trans.getString("CM"));
                                                                rdtmtReportGeSe.setRecipientName(trans.getString("RN"));
                                                                rdtmtReportGeSe.setRecipientMobileNo(trans.getString("RM"));
                                                                rdtmtReportGeSe.setBankName(trans.getString("BN"));
                                                                rdtmtReportGeSe.setAccountNo(trans.getString("AC"));
                                                                rdtmtReportGeSe.setAmount(trans.getString("AMT"));
                                                                rdtmtReportGeSe.setBankRefNo(trans.getString("UTR"));
                                                                rdtmtReportGeSe.setTransactionFee(trans.getString("FEE"));
                                                                rdtmtReportGeSe.setChannel(trans.getString("CH"));
                                                                rdtmtReportGeSe.setStatus(trans.getString("ST"));
                                                                rdtmtReportGeSe.setRemarks(trans.getString("REM"));
                                                                // RNO is read as a long; a missing key or a
                                                                // non-numeric value throws JSONException, which the
                                                                // catch below handles.
                                                                rdtmtReportGeSe.setRecipientNo(trans.getLong("RNO"));
                                                                reportArray.add(rdtmtReportGeSe);
                                                            }
                                                        } else if (object instanceof JSONObject) {
                                                            JSONObject trans = jsonObject.getJSONObject("STMSG");
                                                            RDTMTReportGeSe rdtmtReportGeSe = new RDTMTReportGeSe();
                                                            rdtmtReportGeSe.setTransactionID(trans.getString("TID"));
                                                            rdtmtReportGeSe.setTransactionDate(trans.getString("TD"));
                                                            rdtmtReportGeSe.setCustomerName(trans.getString("CN"));
                                                            rdtmtReportGeSe.setCustomerMobileNo(trans.getString("CM"));
                                                            rdtmtReportGeSe.setRecipientName(trans.getString("RN"));
                                                            rdtmtReportGeSe.setRecipientMobileNo(trans.getString("RM"));
                                                            rdtmtReportGeSe.setBankName(trans.getString("BN"));
                                                            rdtmtReportGeSe.setAccountNo(trans.getString("AC"));
                                                            rdtmtReportGeSe.setAmount(trans.getString("AMT"));
                                                            rdtmtReportGeSe.setBankRefNo(trans.getString("UTR"));
                                                            rdtmtReportGeSe.setTransactionFee(trans.getString("FEE"));
                                                            rdtmtReportGeSe.setChannel(trans.getString("CH"));
                                                            rdtmtReportGeSe.setStatus(trans.getString("ST"));
                                                            rdtmtReportGeSe.setRemarks(trans.getString("REM"));
                                                            rdtmtReportGeSe.setRecipientNo(trans.getLong("RNO"));
                                                            reportArray.add(rdtmtReportGeSe);
                                                        }
                                                        // Also reached when STMSG is neither an array nor an
                                                        // object, in which case the list screen opens with
                                                        // no rows.
                                                        mViewPager.setVisibility(View.VISIBLE);
                                                        // reportArray is complete at this point, which the
                                                        // list screen depends on because it reads the static
                                                        // list in its onCreate.
                                                        Intent reports = new Intent(RDTMTReport.this, RDTMTReportList.class);

                                                        startActivity(reports);
                                                    } else {
                                                        new RDTBasePage().showErrorDialog(RDTMTReport.this, jsonObject.getString("STMSG"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    new RDTBasePage().showErrorDialog(RDTMTReport.this, getResources().getString(R.string.common_error));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            BasePage.closeProgressDialog();
                                            if (error.getErrorCode() != 0) {
                                                // received error from server
                                                // error.getErrorCode() - the error code from server
                                                // error.getErrorBody() - the error body from server
                                                // error.getErrorDetail() - just an error detail
                                                Log.d("ReportLog", "onError errorCode : " + error.getErrorCode());
                                                Log.d("ReportLog", "onError errorBody : " + error.getErrorBody());
                                                Log.d("ReportLog", "onError errorDetail : " + error.getErrorDetail());
                                            } else {
                                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                                Log.d("ReportLog", "onError errorDetail : " + error.getErrorDetail());
                                            }
                                            // Both branches end in the same generic dialog; the
                                            // server code and body are only logged.
                                            new RDTBasePage().showErrorDialog(RDTMTReport.this, getResources().getString(R.string.common_error));
                                        }
                                    });

                        } else {
                            new RDTBasePage().showErrorDialog(RDTMTReport.this, getResources().getString(R.string.checkinternet));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                nppBasePage.showErrorDialog(RDTMTReport.this, "Please Enter 10 Digit Recepient Mobile No");
            }
        } else {
            nppBasePage.showErrorDialog(RDTMTReport.this, "Please Enter 10 Digit Sender Mobile No");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cleared only when the static fields still hold this activity's views, so a newer
        // instance that has already reassigned them keeps its own.
        if (dateFromEdit == findViewById(R.id.setTrnFromdate)) {
            dateFromEdit = null;
        }
        if (dateToEdit == findViewById(R.id.setTrnTodate)) {
            dateToEdit = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opens a home-page activity by explicit package and class name with CLEAR_TOP and a
        // "backpage" extra of "report". This method calls neither super.onBackPressed nor finish.
        Intent i = new Intent();
        i.setClassName("com.torlanix", "com.torlanix.HomePage");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "report");
        startActivity(i);
        // Slide-in-from-left animation for the move back to the home page.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
}
