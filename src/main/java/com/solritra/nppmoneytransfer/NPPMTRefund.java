/*
 * Collects refund search criteria, checks them, and fetches the matching money transfer records
 * from the server. Inputs are a sender mobile, an optional recipient mobile, a transaction id and
 * a from/to date range. On submit, getReports validates the fields, posts a SOAP request and
 * parses the JSON inside the reply into report beans. Those beans go into the static reportArray,
 * and NPPMTRefundtList is then opened to read them. The picked dates live in static fields shared
 * by the pickers and the validation step. Back navigation jumps to a home screen in another
 * package instead of finishing normally.
 */
package com.solritra.nppmoneytransfer;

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
import com.solritra.nppmoneytransfer.Beans.NPPMTReportGeSe;
import com.solritra.nppmoneytransfer.Beans.NPPRecepientDetailGeSe;
import com.solritra.nppmoneytransfer.Interface.onSendListener;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.CardPagerAdapter;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.ShadowTransformer;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NPPMTRefund extends BasePage implements onSendListener {

    private EditText editSenderMob, editRecepientMob, editTrnId;
    /**
     * Static so that NPPMTRefundtList can read the results after it starts. It is null until the
     * first request gets past validation, and each such request replaces it with a new empty list.
     */
    public static ArrayList<NPPMTReportGeSe> reportArray;
    NPPBasePage nppBasePage;
    Button btn_submit;
    /**
     * The date fields hold the range used for validation. Months are stored 1-based, from
     * Calendar.MONTH + 1, and turned back to 0-based with "- 1" when a picker is opened. Being
     * static, they keep their values across instances of this screen within the same process.
     */
    private static int fromyear;
    private static int frommonth;
    private static int fromday;
    private static int toyear;
    private static int tomonth;
    private static int today;
    TextView dateFromEdit, dateToEdit;
    // date picker
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    String frmdate, todate;
    String currentdate;
    Calendar c, cal;
    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npp_mt_custom_refund);
        toolbardesign(getResources().getString(R.string.dmr2refund));
        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nppBasePage = new NPPBasePage();
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        editTrnId = (EditText) findViewById(R.id.mtTrnId);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Both ends of the range start at the current day. For example, Calendar.MONTH 2 and day 5
        // become frommonth 3 and the label text "5/3/<year>".
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        frmdate = String.valueOf(fromday + "/" + frommonth + "/" + fromyear + " ");
        todate = String.valueOf(today + "/" + tomonth + "/" + toyear + " ");
        currentdate = String.valueOf(fromday + "/" + frommonth + "/" + fromyear);
        // The label text, not frmdate/todate, is what getReports reads and sends as the request
        // dates.
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the stored from-date. In onDateSet, i is the year, i1 the
                // 0-based month and i2 the day, so i1 = 2 is stored as frommonth 3. After a pick,
                // the label text ends with a space, and that exact text is sent in the request.
                fromDatePickerDialog = new DatePickerDialog(NPPMTRefund.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        fromday = i2;
                        frommonth = (i1 + 1);
                        fromyear = i;
                        dateFromEdit.setText(String.valueOf(fromday + "/" + frommonth + "/" + fromyear + " "));
                    }
                }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();
            }
        });

        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the from-date picker but updates the to-date fields and label. This
                // keeps both ends independent, so a to-date earlier than the from-date is only
                // caught by validateDate on submit.
                toDatePickerDialog = new DatePickerDialog(NPPMTRefund.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        today = i2;
                        tomonth = (i1 + 1);
                        toyear = i;
                        dateToEdit.setText(String.valueOf(today + "/" + tomonth + "/" + toyear + " "));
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
     * Checks run in order and stop at the first failure with a dialog, so no request is sent. At
     * least one of transaction id or sender mobile must be filled in. Any mobile that is filled in
     * must be exactly 10 characters long, which is checked by length only, not by content. The
     * date range is then checked from the static fields rather than from the label text.
     */
    private void getReports() {
        String strSenderMob = editSenderMob.getText().toString();
        String strRecepientMob = editRecepientMob.getText().toString();
        String trnId = editTrnId.getText().toString();
        String fromdate = dateFromEdit.getText().toString();
        String todate = dateToEdit.getText().toString();

        // A transaction id alone passes this check with both mobiles empty. A recipient mobile
        // alone does not.
        if(trnId.isEmpty() && strSenderMob.isEmpty()){
            nppBasePage.showErrorDialog(this,"Please Enter Sender Mobile No OR Trn ID");
            return;
        }
        if (!strSenderMob.isEmpty()) {
            if (strSenderMob.length()!= 10 ) {
                nppBasePage.showErrorDialog(this,"Please Enter 10 Digit Sender Mobile No");
                return;
            }
        }
        if (!strRecepientMob.isEmpty()) {
            if (strRecepientMob.length()!= 10) {
                nppBasePage.showErrorDialog(this,"Please Enter 10 Digit Recepient Mobile No");
                return;
            }
        }
        // When validateDate returns false, nothing further happens here.
        if (new BasePage().validateDate(NPPMTRefund.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
            try {
                if (BasePage.isInternetConnected(NPPMTRefund.this)) {
                    // The list is reset before the call so that the list screen shows only this
                    // response's rows. If the request fails, the list stays empty.
                    reportArray = new ArrayList<>();
                    // The criteria are passed in this order with the fixed values "NTRP" and -2.
                    // The payload is then wrapped as a SOAP request for the NPP_TransactionReport
                    // operation.
                    String myData = sRequestClass.getMTReport("NTRP", fromdate, todate, -2, strRecepientMob, strSenderMob, trnId);
                    String soapData = new BasePage().soapRequestdata(myData, "NPP_TransactionReport");
                    // The progress dialog is shown before posting. Each callback branch below
                    // closes it: success, parse failure, empty body and network error.
                    BasePage.showProgressDialog(NPPMTRefund.this);
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapData.getBytes())
                            .setTag("NPP_TransactionReport")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    if (!response.isEmpty()) {
                                        try {
                                            // The JSON is cut out of the SOAP envelope from the
                                            // first '{' to the last '}' inclusive. If there is no
                                            // '{', indexOf returns -1, substring throws, and the
                                            // catch below shows the common error.
                                            String getdata = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jOBJ = new JSONObject(getdata);
                                            JSONObject myobject = (jOBJ.getJSONObject("MRRESP"));

                                            // STCODE 0 means success. Any other value shows the
                                            // server's STMSG text to the user. A missing STCODE
                                            // throws and falls into the catch.
                                            int statusCode = myobject.getInt("STCODE");
                                            BasePage.closeProgressDialog();
                                            if (statusCode != 0) {
                                                new NPPBasePage().showErrorDialog(NPPMTRefund.this, myobject.getString("STMSG"));
                                            } else {
                                                // On success, STMSG may be an array of records or a
                                                // single record object, and both are mapped with the
                                                // same keys. If STMSG is anything else, no rows are
                                                // added but the list screen still opens, showing no
                                                // cards.
                                                if (myobject.get("STMSG") instanceof JSONArray) {
                                                    JSONArray jsonArray = myobject.getJSONArray("STMSG");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        NPPMTReportGeSe reportGeSe = new NPPMTReportGeSe();
                                                        // Each getString or getLong throws if its key is
                                                        // missing. In that case, rows added before the
                                                        // failing one stay in reportArray, but the list
                                                        // screen is not opened.
                                                        reportGeSe.setTransactionID(jsonObject.getString("TID"));
                                                        reportGeSe.setTransactionDate(jsonObject.getString("TD"));
                                                        reportGeSe.setCustomerName(jsonObject.getString("CN"));
                                                        reportGeSe.setCustomerMobileNo(jsonObject.getString("CM"));
                                                        reportGeSe.setRecipientName(jsonObject.getString("RN"));
                                                        reportGeSe.setRecipientMobileNo(jsonObject.getString("RM"));
                                                        reportGeSe.setBankName(jsonObject.getString("BN"));
                                                        reportGeSe.setAccountNo(jsonObject.getString("AC"));
                                                        reportGeSe.setAmount(jsonObject.getString("AMT"));
                                                        reportGeSe.setBankRefNo(jsonObject.getString("UTR"));
                                                        reportGeSe.setTransactionFee(jsonObject.getString("FEE"));
                                                        reportGeSe.setChannel(jsonObject.getString("CH"));
                                                        reportGeSe.setStatus(jsonObject.getString("ST"));
                                                        reportGeSe.setRemarks(jsonObject.getString("REM"));
                                                        // RNO is read as a long, unlike the other fields,
                                                        // which are all kept as strings.
                                                        reportGeSe.setRecipientNo(jsonObject.getLong("RNO"));
                                                        reportArray.add(reportGeSe);
                                                    }
                                                }else if (myobject.get("STMSG") instanceof JSONObject){
                                                    JSONObject jsonObject = myobject.getJSONObject("STMSG");
                                                    NPPMTReportGeSe reportGeSe = new NPPMTReportGeSe();
                                                    reportGeSe.setTransactionID(jsonObject.getString("TID"));
                                                    reportGeSe.setTransactionDate(jsonObject.getString("TD"));
                                                    reportGeSe.setCustomerName(jsonObject.getString("CN"));
                                                    reportGeSe.setCustomerMobileNo(jsonObject.getString("CM"));
                                                    reportGeSe.setRecipientName(jsonObject.getString("RN"));
                                                    reportGeSe.setRecipientMobileNo(jsonObject.getString("RM"));
                                                    reportGeSe.setBankName(jsonObject.getString("BN"));
                                                    reportGeSe.setAccountNo(jsonObject.getString("AC"));
                                                    reportGeSe.setAmount(jsonObject.getString("AMT"));
                                                    reportGeSe.setBankRefNo(jsonObject.getString("UTR"));
                                                    reportGeSe.setTransactionFee(jsonObject.getString("FEE"));
                                                    reportGeSe.setChannel(jsonObject.getString("CH"));
                                                    reportGeSe.setStatus(jsonObject.getString("ST"));
                                                    reportGeSe.setRemarks(jsonObject.getString("REM"));
                                                    reportGeSe.setRecipientNo(jsonObject.getLong("RNO"));
                                                    reportArray.add(reportGeSe);
                                                }
                                                // The list screen is started only after reportArray
                                                // is filled, because its onCreate reads the array
                                                // immediately.
                                                Intent i = new Intent(NPPMTRefund.this, NPPMTRefundtList.class);
                                                startActivity(i);
                                            }
                                        } catch (Exception e) {
                                            // Any parsing failure closes the dialog and shows the
                                            // generic error message instead of crashing.
                                            e.printStackTrace();
                                            BasePage.closeProgressDialog();
                                            new NPPBasePage().showErrorDialog(NPPMTRefund.this, getResources().getString(R.string.common_error));
                                        }

                                    } else {
                                        BasePage.closeProgressDialog();
                                        new NPPBasePage().showErrorDialog(NPPMTRefund.this, getResources().getString(R.string.common_error));
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    BasePage.closeProgressDialog();
                                    // A non-zero error code means the server sent an HTTP error,
                                    // so its code, body and detail are logged. Zero means no
                                    // server reply, so only the detail is logged. Both cases end
                                    // with the same generic error dialog.
                                    if (anError.getErrorCode() != 0) {
                                        // received ANError from server
                                        Log.d("DebugTag", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("DebugTag", "onError errorBody : " + anError.getErrorBody());
                                        Log.d("DebugTag", "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d("DebugTag", "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                        new NPPBasePage().showErrorDialog(NPPMTRefund.this, getResources().getString(R.string.common_error));
                                }
                            });
                } else {
                    // When offline, no request is sent and no progress dialog is shown.
                    new NPPBasePage().showErrorDialog(NPPMTRefund.this, getResources().getString(R.string.checkinternet));
                }
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void selectRecepient(int position) {
        // The position is ignored. This re-runs the search with whatever is currently in the form.
        getReports();
    }



    @Override
    public void deleteRecepient(String recepientName, int recepientMode, String strRecepientMobile, ArrayList<NPPRecepientDetailGeSe> recepientGeSeArrayList) {

    }

    @Override
    public void verifyRecepient(ArrayList<NPPRecepientDetailGeSe> recepientGeSeArrayList) {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished here. Instead, the home activity of
        // the com.torlanix package is started by class name with the "backpage" extra set to
        // "report". FLAG_ACTIVITY_CLEAR_TOP removes activities above it if it is already in the
        // task.
        Intent I = new Intent();
        I.setClassName("com.torlanix",
                "com.torlanix.HomePage");
        I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        I.putExtra("backpage", "report");
        startActivity(I);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


}
