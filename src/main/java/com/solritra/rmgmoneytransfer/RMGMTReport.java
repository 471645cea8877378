/*
 * Collects filters for a money transfer report, sends them as a SOAP request and hands the
 * returned records to a second screen. onCreate fills the status spinner, sets both date labels to
 * today and wires date pickers whose chosen day, month and year are kept in static fields. The
 * submit button calls getReports. getReports checks the mobile numbers and the date range, then
 * posts the request. It turns the JSON inside the reply into RMGMTReportGeSe records in the static
 * reportArray and only then starts RMGMTReportList, which reads that list and the static title.
 * Both the reply and the error callback close the progress dialog.
 */
package com.solritra.rmgmoneytransfer;

import android.app.DatePickerDialog;
import android.content.ComponentName;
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
import com.solritra.rmgmoneytransfer.Beans.RMGMTReportGeSe;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.ShadowTransformer;
import com.solritra.rmgmoneytransfer.adapter.RMGMTReportAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RMGMTReport extends BasePage {
    private ShadowTransformer mCardShadowTransformer;
    private RMGMTReportAdapter mCardAdapter;
    private ViewPager mViewPager;
    /**
     * frmdate and todate are built in onCreate with a trailing space, but the request itself is
     * built from the label texts instead.
     */
    String frmdate,todate,currentdate;
    Spinner sp_status;
    Calendar c,cal;
    /**
     * Static so the date listeners and getReports read the same labels, and getReports sends their
     * text rather than the int fields.
     */
    static TextView dateFromEdit;
    static TextView dateToEdit;
    /**
     * Day, month (1 to 12) and year of each end of the range are static, so every instance of this
     * screen shares them. onCreate resets them to today, the pickers overwrite them and getReports
     * passes them to the date check.
     */
    private static int fromyear,toyear;
    private static int fromday,today;
    private static int frommonth,tomonth;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    String[] mtStatus;
    Button btn_submit;
    private EditText editRecepientMob,editSenderMob;
    RMGBasePage rmgBasePage;
    /**
     * Filled by getReports and read by RMGMTReportList after it starts; it is replaced with a new
     * list on every request that gets past the checks.
     */
    public static ArrayList<RMGMTReportGeSe> reportArray;
    /**
     * Set from the home extra only when the intent carries one, so it stays empty rather than null
     * when the caller sends nothing.
     */
    String prefix="";
    /** This screen's title, which its list shows too. */
    static String title;

    /**
     * Reads the report title from resources; onCreate stores the result in the static title before
     * the list screen can be opened.
     */
    protected String title() {
        return getResources().getString(R.string.dmr1report);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmg_mtreportinput);
        // The order here matters because getReports sends the selected position minus one: All
        // Status becomes -1, Pending 0 and Hold 4.
        mtStatus = new String[]{"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};
        rmgBasePage =new RMGBasePage();
        toolbardesign(title = title());
        ImageView btnback = findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent i = getIntent();
        if (i.hasExtra("home")) {
            prefix = i.getStringExtra("home");
        }
        sp_status= (Spinner) findViewById(R.id.mtStatus);
        editRecepientMob=findViewById(R.id.recepientMob);
        editSenderMob=findViewById(R.id.senderMob);
        mViewPager = findViewById(R.id.viewPager);
        btn_submit=findViewById(R.id.btn_submit);
        ArrayAdapter mtStatusadapter = new ArrayAdapter(RMGMTReport.this, R.layout.rmg_report_status_row, mtStatus);
        sp_status.setAdapter(mtStatusadapter);
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        btn_submit=findViewById(R.id.btn_submit);

        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added here and taken off again when a picker
        // opens; month index 2 is stored as 3.
        frommonth = c.get(Calendar.MONTH)+1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        toyear = c.get(Calendar.YEAR);
        tomonth = c.get(Calendar.MONTH)+1;
        today = c.get(Calendar.DAY_OF_MONTH);
        frmdate=String.valueOf(fromday)+"/"+String.valueOf(frommonth)+"/"+String.valueOf(fromyear)+" ";
        todate = String.valueOf(today)+"/"+String.valueOf(tomonth)+"/"+String.valueOf(toyear)+" ";
        // The labels start as today without the trailing space that a picked date gets, for
        // example day 5 of month 3 shows as 5/3/ followed by the year.
        currentdate=fromday+"/"+frommonth+"/"+fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new dialog is made on each click and opens at the last picked date, or today,
                // taken from the static fields, so reopening shows the previous choice.
                fromDatePickerDialog = new DatePickerDialog(RMGMTReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The listener writes both the int fields used for validation and the
                        // label text that is sent, which keeps the two in step.
                        fromday = dayOfMonth;
                        frommonth = month + 1;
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
                // Works like the from picker, for the end of the range.
                toDatePickerDialog = new DatePickerDialog(RMGMTReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        today = dayOfMonth;
                        tomonth = month + 1;
                        toyear = year;
                        dateToEdit.setText(today + "/" + tomonth + "/" + toyear + " ");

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

    /**
     * Checks the inputs, then posts the report request asynchronously. The result reaches the user
     * only through the callbacks below, either as an error dialog or as the list screen.
     */
    private void getReports() {
        String strFromDate=dateFromEdit.getText().toString();
        String strToDate=dateToEdit.getText().toString();
        int strStatus=sp_status.getSelectedItemPosition()-1;
        String senderMobNo=editSenderMob.getText().toString();
        String recepSenderMobNo=editRecepientMob.getText().toString();
        // An empty number passes, but any length other than 10 stops here, so a 9-character entry
        // shows the error and nothing is sent. Only the length is checked, not the characters.
        if(!senderMobNo.isEmpty() && senderMobNo.length()!=10){
            rmgBasePage.showErrorDialog(RMGMTReport.this,"Please Enter 10 Digit Sender Mobile No");
            return;
        }
        if(!recepSenderMobNo.isEmpty() && recepSenderMobNo.length()!=10){
            rmgBasePage.showErrorDialog(RMGMTReport.this,"Please Enter 10 Digit Recepient Mobile No");
            return;
        }
        // The request goes out only when validateDate accepts both ends of the range. validateDate
        // gets the int fields, while the request carries the label strings.
        if (new BasePage().validateDate(RMGMTReport.this, this.frommonth, this.fromyear, this.fromday, this.tomonth, this.toyear, this.today, "validatebothFromToDate")) {
            try {
                // Without a connection only the check-internet dialog is shown.
                if (BasePage.isInternetConnected(RMGMTReport.this)) {
                    // Records from an earlier search are dropped here, before the new request is
                    // built.
                    reportArray = new ArrayList<>();
                    // The status is the spinner index minus one; RMGTRP and the empty last
                    // argument are passed as they stand.
                    String strRequesData = sRequestClass.getMTReport("RMGTRP", strFromDate, strToDate, strStatus, recepSenderMobNo, senderMobNo,"");
                    // The endpoint is the configured base URL with DMRService.asmx appended, and
                    // the action name below is used to wrap the payload in a SOAP envelope.
                    String urlKey = CommonSettingGeSe.getURL() +"DMRService.asmx";
                    String SOAPREQUESTCODE = "application/soap+xml";
                    String soapAction = "RMG_TransactionReport";
                    String strSoapRequesData = new BasePage().soapRequestdata(strRequesData, soapAction);
                    // The dialog is closed once the reply has been handled or the request fails.
                    BasePage.showProgressDialog(RMGMTReport.this);
                    // The envelope is posted as raw bytes from getBytes, which uses the platform
                    // default charset, and the request is tagged with the action name.
                    AndroidNetworking.post(urlKey)
                            .setContentType(SOAPREQUESTCODE)
                            .addByteBody(strSoapRequesData.getBytes())
                            .setTag(soapAction)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // An empty reply only closes the dialog and shows no message.
                                    if(!response.isEmpty()){
                                        try {
                                            // The JSON sits inside the SOAP reply, so the text
                                            // from the first { to the last } is cut out. A reply
                                            // with no { gives index -1, substring throws, and the
                                            // catch below shows the common error.
                                            String result = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(result);
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                            // The dialog is closed as soon as STCODE is read,
                                            // before any records are parsed or the list is
                                            // started; a code of 0 means records follow.
                                            int statusCode=jsonObject1.getInt("STCODE");
                                            BasePage.closeProgressDialog();
                                            Log.d("Kiran","STCODE : " + statusCode);
                                            switch (statusCode){
                                                case 0:
                                                    // STMSG comes either as an array of records or as a
                                                    // single object, and both forms are mapped field by
                                                    // field into the same bean.
                                                    if (jsonObject1.get("STMSG") instanceof JSONArray) {
                                                        JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                            RMGMTReportGeSe rmgmtReportGeSe = new RMGMTReportGeSe();
                                                            rmgmtReportGeSe.setTransactionID(jsonObject2.getString("TID"));
                                                            rmgmtReportGeSe.setTransactionDate(jsonObject2.getString("TD"));
                                                            rmgmtReportGeSe.setCustomerName(jsonObject2.getString("CN"));
                                                            rmgmtReportGeSe.setCustomerMobileNo(jsonObject2.getString("CM"));
                                                            rmgmtReportGeSe.setRecipientName(jsonObject2.getString("RN"));
                                                            rmgmtReportGeSe.setRecipientMobileNo(jsonObject2.getString("RM"));
                                                            rmgmtReportGeSe.setBankName(jsonObject2.getString("BN"));
                                                            rmgmtReportGeSe.setAccountNo(jsonObject2.getString("AC"));
                                                            rmgmtReportGeSe.setAmount(jsonObject2.getString("AMT"));
                                                            rmgmtReportGeSe.setBankRefNo(jsonObject2.getString("UTR"));
                                                            rmgmtReportGeSe.setTransactionFee(jsonObject2.getString("FEE"));
                                                            rmgmtReportGeSe.setChannel(jsonObject2.getString("CH"));
                                                            rmgmtReportGeSe.setStatus(jsonObject2.getString("ST"));
                                                            rmgmtReportGeSe.setRemarks(jsonObject2.getString("REM"));
                                                            // RNO is read as a long. A missing or non-numeric
                                                            // value throws, which sends the whole reply to the
                                                            // common error, leaves the records parsed so far in
                                                            // reportArray and does not open the list.
                                                            rmgmtReportGeSe.setRecipientNo(jsonObject2.getLong("RNO"));
                                                            reportArray.add(rmgmtReportGeSe);
                                                        }
                                                    } else if (jsonObject1.get("STMSG") instanceof JSONObject) {
                                                        JSONObject jsonObject2 = jsonObject1.getJSONObject("STMSG");
                                                        RMGMTReportGeSe rmgmtReportGeSe = new RMGMTReportGeSe();
                                                        rmgmtReportGeSe.setTransactionID(jsonObject2.getString("TID"));
                                                        rmgmtReportGeSe.setTransactionDate(jsonObject2.getString("TD"));
                                                        rmgmtReportGeSe.setCustomerName(jsonObject2.getString("CN"));
                                                        rmgmtReportGeSe.setCustomerMobileNo(jsonObject2.getString("CM"));
                                                        rmgmtReportGeSe.setRecipientName(jsonObject2.getString("RN"));
                                                        rmgmtReportGeSe.setRecipientMobileNo(jsonObject2.getString("RM"));
                                                        rmgmtReportGeSe.setBankName(jsonObject2.getString("BN"));
                                                        rmgmtReportGeSe.setAccountNo(jsonObject2.getString("AC"));
                                                        rmgmtReportGeSe.setAmount(jsonObject2.getString("AMT"));
                                                        rmgmtReportGeSe.setBankRefNo(jsonObject2.getString("UTR"));
                                                        rmgmtReportGeSe.setTransactionFee(jsonObject2.getString("FEE"));
                                                        rmgmtReportGeSe.setChannel(jsonObject2.getString("CH"));
                                                        rmgmtReportGeSe.setStatus(jsonObject2.getString("ST"));
                                                        rmgmtReportGeSe.setRemarks(jsonObject2.getString("REM"));
                                                        rmgmtReportGeSe.setRecipientNo(jsonObject2.getLong("RNO"));
                                                        reportArray.add(rmgmtReportGeSe);
                                                    }
                                                    // The list opens even when STMSG is in neither form,
                                                    // and in that case reportArray is empty.
                                                    try {
                                                        Intent it=new Intent(RMGMTReport.this,RMGMTReportList.class);
                                                        startActivity(it);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        rmgBasePage.showErrorDialog(RMGMTReport.this,getResources().getString(R.string.common_error));
                                                    }
                                                    break;
                                                default:
                                                    // For any non-zero code STMSG is read as a string
                                                    // and shown as it is.
                                                    rmgBasePage.showErrorDialog(RMGMTReport.this,jsonObject1.getString("STMSG"));
                                                    break;
                                            }
                                        } catch (Exception e) {
                                            // Any JSON or parsing failure lands here, and the
                                            // dialog is closed again in case STCODE was never
                                            // reached.
                                            e.printStackTrace();
                                            BasePage.closeProgressDialog();
                                            rmgBasePage.showErrorDialog(RMGMTReport.this,getResources().getString(R.string.common_error));
                                        }
                                    } else {
                                        BasePage.closeProgressDialog();
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        // received ANError from server
                                        // error.getErrorCode() - the ANError code from server
                                        // error.getErrorBody() - the ANError body from server
                                        // error.getErrorDetail() - just an ANError detail
                                        Log.d("Kiran", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("Kiran", "onError errorBody : " + anError.getErrorBody());
                                        Log.d("Kiran", "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Log.d("Kiran", "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    // Every network failure, whatever its code, ends with the
                                    // dialog closed and the generic error shown.
                                    BasePage.closeProgressDialog();
                                    rmgBasePage.showErrorDialog(RMGMTReport.this,getResources().getString(R.string.common_error));
                                }
                            });
                } else {
                    new RMGBasePage().showErrorDialog(RMGMTReport.this, getResources().getString(R.string.checkinternet));
                }

            } catch (Exception e) {
                // Exceptions thrown while building or posting the request are only printed, and no
                // dialog is shown for them.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, this opens a home screen in another package by explicit
        // component name. CLEAR_TOP removes any activities above it if it is already on the stack,
        // the backpage extra is set to report, and the screen slides in from the left.
        Intent i = new Intent();
        ComponentName cn = new ComponentName("com.torlanix", "com.torlanix.HomePage");
        i.setComponent(cn);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "report");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


}
