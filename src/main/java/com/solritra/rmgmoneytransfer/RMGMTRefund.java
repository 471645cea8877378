/*
 * Collects money-transfer report filters: sender mobile, recipient mobile, transaction ID and a
 * from/to date range. It checks them, posts a SOAP-typed request to the DMR service and turns the
 * reply into RMGMTReportGeSe rows. The rows go into the static reportArray, which RMGMTRefundList
 * reads after this screen starts it, and the screen title is shared the same way through title.
 * Each date pick is kept twice: as static day/month/year ints, which the date validation uses, and
 * as the text of the two date labels, which the request sends. Both the submit button and
 * selectRecepient run getReports.
 */
package com.solritra.rmgmoneytransfer;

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
import com.solritra.rmgmoneytransfer.Beans.RMGMTReportGeSe;
import com.solritra.rmgmoneytransfer.Beans.RMGRecepientDetailGeSe;
import com.solritra.rmgmoneytransfer.Interface.onSendListener;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.CardPagerAdapter;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.ShadowTransformer;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RMGMTRefund extends BasePage implements onSendListener {
    RMGBasePage rmgBasePage;
    Button btn_submit;
    /**
     * Static, so every instance shares them; each onCreate rebinds them to its own views.
     */
    static TextView dateFromEdit, dateToEdit;
    Calendar calendar, cal;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * Month fields hold 1 to 12, not Calendar's 0 to 11. Being static, they outlive one screen
     * instance and are reset to today in each onCreate.
     */
    private static int   fromday, frommonth, fromyear;
    private static int   today, tomonth, toyear;
    String frmdate, todate;
    private EditText editRecepientMob, editSenderMob, editTrnId;

    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    String currentdate;
    /**
     * Filled by getReports and read by RMGMTRefundList. It is replaced with a new empty list
     * before each request, so the list shows only the latest query's rows.
     */
    public static ArrayList<RMGMTReportGeSe> reportArray;
    /** This screen's title, which its list shows too. */
    static String title;

    /**
     * Read once in onCreate and stored into the static title.
     */
    protected String title() {
        return getResources().getString(R.string.dmr1refund);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmg_mt_custom_refund);
        rmgBasePage=new RMGBasePage();
        // Sets the static title before the list screen can read it.
        toolbardesign(title = title());

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewPager =  findViewById(R.id.viewPager);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        editTrnId = (EditText) findViewById(R.id.mtTrnId);
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Both ends of the range start at today. Calendar.MONTH counts from 0, so a month index of
        // 2 is stored and shown as 3.
        calendar = Calendar.getInstance();
        fromyear = calendar.get(Calendar.YEAR);
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DATE);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        frmdate = String.valueOf(fromday) + "/" + frommonth + "/" + String.valueOf(fromyear) + " ";
        todate = String.valueOf(today) + "/" + tomonth + "/" + String.valueOf(toyear) + " ";
        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the last chosen from-date. The month is shifted back by one because
                // DatePickerDialog expects 0-based months, and onDateSet shifts the chosen month
                // forward again.
                fromDatePickerDialog = new DatePickerDialog(RMGMTRefund.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        fromday = day;
                        frommonth = month + 1;
                        fromyear = year;
                        // The label and the static ints must change together, since the request
                        // reads the label while the validation reads the ints.
                        dateFromEdit.setText(String.valueOf(fromday) + "/" + frommonth + "/" + String.valueOf(fromyear) + " ");
                    }
                }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();
            }
        });

        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scheme as the from-date picker, for the end of the range.
                toDatePickerDialog = new DatePickerDialog(RMGMTRefund.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        today = day;
                        tomonth = month + 1;
                        toyear = year;
                        dateToEdit.setText(String.valueOf(today) + "/" + tomonth + "/" + String.valueOf(toyear) + " ");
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
    public void onResume() {
        super.onResume();
    }


    /**
     * Validates the inputs, then posts the report query. On a successful reply it fills
     * reportArray and opens RMGMTRefundList. It returns early, showing a dialog, on the first
     * failed check.
     */
    private void getReports() {
        String senderNo = editSenderMob.getText().toString();
        String recepientNo = editRecepientMob.getText().toString();
        String mtTrnID = editTrnId.getText().toString();
        String fromDate = dateFromEdit.getText().toString();
        String toDate = dateToEdit.getText().toString();

        // A transaction ID or a sender mobile is needed. For example, an empty sender with ID 123
        // passes this check, while a recipient number alone does not.
        if (mtTrnID.isEmpty() && senderNo.isEmpty()){
            rmgBasePage.showErrorDialog(this, "Please Enter Sender Mobile No OR Trn ID");
            return;
        }
        else if (!senderNo.isEmpty() && senderNo.length()!=10) {
            rmgBasePage.showErrorDialog(this, "Please Enter 10 Digit Sender Mobile No");
            return;
        }
        else if (!recepientNo.isEmpty() && recepientNo.length()!=10) {
            rmgBasePage.showErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No");
            return;
        }
        else {
            // Date validation works on the static int fields, not the label text, and the request
            // goes out only when it returns true.
            if (new BasePage().validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate"))
            {
                try
                {
                    // With no connection an error dialog is shown and nothing is sent.
                    if (!BasePage.isInternetConnected(this))
                    {
                        new RMGBasePage().showErrorDialog(this, getResources().getString(R.string.checkinternet));
                    }
                    else
                    {
                        reportArray =new ArrayList<>();
                        // Date labels are passed as shown, and any filter left blank goes as an
                        // empty string.
                        String requestString = sRequestClass.getMTReport("RMGTRP", fromDate, toDate, -2, recepientNo, senderNo, mtTrnID);
                        String URLforApi = BasePage.soapRequestdata(requestString, "RMG_TransactionReport");
                        // The progress dialog opened here is closed first thing in both onResponse
                        // and onError.
                        BasePage.showProgressDialog(this);
                        // Posts the built string as a byte body with content type
                        // application/soap+xml to DMRService.asmx, under the base URL from
                        // CommonSettingGeSe.
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(URLforApi.getBytes())
                                .setTag("RMG_TransactionReport")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        BasePage.closeProgressDialog();
                                        // An empty body is ignored: the progress dialog is already
                                        // closed, and no dialog or screen follows.
                                        if (!response.isEmpty()) {
                                            try {
                                                // Cuts the JSON out of the surrounding envelope
                                                // text, from the first '{' to the last '}'. With no
                                                // brace, indexOf gives -1 and substring throws,
                                                // which the catch below turns into the common error
                                                // dialog.
                                                String final_string = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject = new JSONObject(final_string).getJSONObject("MRRESP");
                                                int status = jsonObject.getInt("STCODE");
                                                // A nonzero STCODE means failure, and STMSG then
                                                // holds the message text shown to the user.
                                                if (status != 0) {
                                                    new RMGBasePage().showErrorDialog(RMGMTRefund.this, jsonObject.getString("STMSG"));
                                                } else {
                                                    // On success STMSG is either an array of several
                                                    // rows or a single object holding one row. Both are
                                                    // mapped with the same keys.
                                                    Object stringOrObjectData = jsonObject.get("STMSG");
                                                    if (stringOrObjectData instanceof JSONArray) {
                                                        // Several transactions come back as an array
                                                        JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                            RMGMTReportGeSe sgt = new RMGMTReportGeSe();
                                                            sgt.setTransactionID(jsonObject1.getString("TID"));
                                                            sgt.setTransactionDate(jsonObject1.getString("TD"));
                                                            sgt.setCustomerName(jsonObject1.getString("CN"));
                                                            sgt.setCustomerMobileNo(jsonObject1.getString("CM"));
                                                            sgt.setRecipientName(jsonObject1.getString("RN"));
                                                            sgt.setRecipientMobileNo(jsonObject1.getString("RM"));
                                                            sgt.setBankName(jsonObject1.getString("BN"));
                                                            sgt.setAccountNo(jsonObject1.getString("AC"));
                                                            sgt.setAmount(jsonObject1.getString("AMT"));
                                                            sgt.setBankRefNo(jsonObject1.getString("UTR"));
                                                            sgt.setTransactionFee(jsonObject1.getString("FEE"));
                                                            sgt.setChannel(jsonObject1.getString("CH"));
                                                            sgt.setStatus(jsonObject1.getString("ST"));
                                                            sgt.setRemarks(jsonObject1.getString("REM"));
                                                            // RNO is read as a long, and getLong also accepts a
                                                            // numeric string. Any missing key throws, which
                                                            // leaves the rows added so far in reportArray and
                                                            // shows the common error instead of the list.
                                                            sgt.setRecipientNo(jsonObject1.getLong("RNO"));
                                                            reportArray.add(sgt);
                                                        }
                                                    } else if (stringOrObjectData instanceof JSONObject) {
                                                        JSONObject jsonObject1 = jsonObject.getJSONObject("STMSG");
                                                        RMGMTReportGeSe sgt = new RMGMTReportGeSe();
                                                        sgt.setTransactionID(jsonObject1.getString("TID"));
                                                        sgt.setTransactionDate(jsonObject1.getString("TD"));
                                                        sgt.setCustomerName(jsonObject1.getString("CN"));
                                                        sgt.setCustomerMobileNo(jsonObject1.getString("CM"));
                                                        sgt.setRecipientName(jsonObject1.getString("RN"));
                                                        sgt.setRecipientMobileNo(jsonObject1.getString("RM"));
                                                        sgt.setBankName(jsonObject1.getString("BN"));
                                                        sgt.setAccountNo(jsonObject1.getString("AC"));
                                                        sgt.setAmount(jsonObject1.getString("AMT"));
                                                        sgt.setBankRefNo(jsonObject1.getString("UTR"));
                                                        sgt.setTransactionFee(jsonObject1.getString("FEE"));
                                                        sgt.setChannel(jsonObject1.getString("CH"));
                                                        sgt.setStatus(jsonObject1.getString("ST"));
                                                        sgt.setRemarks(jsonObject1.getString("REM"));
                                                        sgt.setRecipientNo(jsonObject1.getLong("RNO"));
                                                        reportArray.add(sgt);
                                                    }
                                                    // Reached for any zero STCODE, so the list can open
                                                    // with no rows when STMSG is neither an array nor an
                                                    // object.
                                                    Intent intent = new Intent(RMGMTRefund.this, RMGMTRefundList.class);
                                                    startActivity(intent);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                new RMGBasePage().showErrorDialog(RMGMTRefund.this, getResources().getString(R.string.common_error));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        BasePage.closeProgressDialog();
                                        // A nonzero code means a server reply came back, so its
                                        // body is logged too, while code 0 is logged with its
                                        // detail only. The user sees the same common error either
                                        // way.
                                        if (anError.getErrorCode() != 0) {
                                            Log.d("RMGMTRefund", "onError errorCode : " + anError.getErrorCode());
                                            Log.d("RMGMTRefund", "onError errorBody : " + anError.getErrorBody());
                                            Log.d("RMGMTRefund", "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d("RMGMTRefund", "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        new RMGBasePage().showErrorDialog(RMGMTRefund.this, getResources().getString(R.string.common_error));

                                    }
                                });
                    }
                }
                catch (Exception e)
                {
                    // Failures while building or sending the request are only printed, and no
                    // dialog is shown.
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void deleteRecepient(String MTID, int position, String bankID, ArrayList<RMGRecepientDetailGeSe> recepientArray) {

    }

    @Override
    public void verifyRecepient(ArrayList<RMGRecepientDetailGeSe> recepientArray) {

    }

    /**
     * Re-runs the query with whatever filters are on screen; pos is not used.
     */
    @Override
    public void selectRecepient(int pos) {

        getReports();

    }

    /**
     * Starts the home page activity by explicit package and class name instead of finishing.
     * FLAG_ACTIVITY_CLEAR_TOP means that if that page is already in the task, the activities above
     * it, this one included, are closed. The backpage extra carries report, and the
     * slide-in-from-left animation is applied.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClassName("com.torlanix", "com.torlanix.HomePage");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
