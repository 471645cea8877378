/*
 * Collects a date range and a status filter, then loads the topup-receive list and opens its
 * report. The range is kept as day, month and year ints in static fields, with months stored
 * 1-based and shifted to 0-based only for DatePickerDialog. Submit maps the spinner position to a
 * status code and checks the range with validateDate. It then checks connectivity and starts
 * AsynctaskTopupReceiveList. The callback reads the result code from ResponseString and opens
 * TopupReceiveListReport only on "0".
 */
package com.torlanix;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskTopupReceiveList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;
import com.torlanix.adapter.AdapterTopupReceiveList;

import java.util.ArrayList;
import java.util.Calendar;

public class TopupReceiveList extends BaseActivity {
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * These static views point at the widgets of the most recently created instance, which the
     * date listeners write into.
     */
    static TextView dateFromEdit;
    static TextView dateToEdit;
    /**
     * The date parts are static and shared across instances; each onCreate resets them to the
     * current day.
     */
    private static int fromyear;
    private static int frommonth;
    private static int fromday;
    private static int toyear;
    private static int tomonth;
    private static int today;
    static int i;
    private static AdapterTopupReceiveList ExpAdapter;
    String backpage, date, date1, currentdate;
    Calendar cal;
    Button btn_ledgersubmit;
    Boolean alertdialog = false;
    AutoCompleteTextView memberView;
    Spinner sp_status;
    /**
     * The order of these labels must match the switch in the submit handler, which maps spinner
     * positions to status codes.
     */
    String[] mtStatus = { "All Status", "Accepted","Rejected", "Pending"};
    ArrayList<TopupReceiveListGeSe> ledger;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelist);

        toolbardesign(this.getResources().getString(R.string.topuprcv));
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }

        });
        sp_status = (Spinner) this.findViewById(R.id.trStatus);
        memberView = (AutoCompleteTextView) this.findViewById(R.id.autoCompleteTextView2);
        memberView.setVisibility(View.GONE);

        btn_ledgersubmit = (Button) this.findViewById(R.id.btn_ledgerSubmit);
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; January becomes 1.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // Dates are written d/M/yyyy without padding, so day 5 of month 3 starts as "5/3/".
        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(TopupReceiveList.this, R.layout.listview_raw, mtStatus);
        sp_status.setAdapter(adapter);

        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                // The picker opens on the stored from-date; the month is passed back as frommonth
                // - 1 because the dialog expects 0-based months.
                fromDatePickerDialog = new DatePickerDialog(TopupReceiveList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        fromday = dayOfMonth;
                        // monthOfYear is 0-based, so 1 is added to keep the stored month 1-based.
                        frommonth = monthOfYear + 1;
                        fromyear = year;

                        // The displayed text has a trailing space; it is never sent, because the
                        // request is built from the ints.
                        dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
                    }
                }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();

            }
        });

        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                // Same handling as the from-date picker, applied to the to-date fields.
                toDatePickerDialog = new DatePickerDialog(TopupReceiveList.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        today = dayOfMonth;
                        tomonth = monthOfYear + 1;
                        toyear = year;

                        dateToEdit.setText(today + "/" + tomonth + "/" + toyear + " ");
                    }
                }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();
            }
        });

        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // Both dates are rebuilt from the stored ints in d/M/yyyy form, not read from
                    // the text views.
                    date = fromday + "/" + frommonth + "/" + fromyear;
                    date1 = today + "/" + tomonth + "/" + toyear;

                    int selectedVal = sp_status.getSelectedItemPosition();
                    int trStatus=-1;

                    // Position 0 (All Status) gives -1, 1 (Accepted) gives 1, 2 (Rejected) gives
                    // 9, and 3 (Pending) gives 0; for example, choosing Rejected sends 9.
                    switch (selectedVal)
                    {
                        case 1:
                            trStatus=1;
                            break;
                        case 2:
                            trStatus=9;
                            break;

                        case 3:
                            trStatus=0;
                            break;

                            default :
                                trStatus=-1;
                                break;
                    }
                    final int selectedStatus = trStatus;

                    boolean ret = true;
                    TopupReceiveList context = TopupReceiveList.this;
                    // validateDate from BaseActivity checks both dates in "validatebothFromToDate"
                    // mode; the request runs only when it returns true.
                    ret = context.validateDate(context, frommonth, fromyear,
                            fromday, tomonth, toyear, today, "validatebothFromToDate");
                    if (ret) {
                        try {
                            if (BasePage.isInternetConnected(TopupReceiveList.this)) {
                                // The task receives the callback, both dates, the status code and
                                // a list of column names. It is started by calling its
                                // onPreExecute with the method name "GetTopupReceiveList".
                                new AsynctaskTopupReceiveList(TopupReceiveList.this, new TopupReceiveCallback() {
                                    @Override
                                    public void run(ArrayList<TopupReceiveListGeSe> ledger) {

                                        // The callback ignores its ledger argument and decides by
                                        // the status code that the task left in ResponseString.
                                        String result = ResponseString.getStcode();
                                        if (result.equals("0")) {

                                            Intent in = new Intent(TopupReceiveList.this, TopupReceiveListReport.class);
                                            in.putExtra("topupreport","trlist");
                                            startActivity(in);
                                            // The form finishes after opening the report; the
                                            // report's back button recreates it.
                                            finish();

                                        }else {
                                            BasePage.toastValidationMessage(TopupReceiveList.this, ResponseString.getStmsg(), R.drawable.error);
                                        }
                                    }
                                }, date, date1, selectedStatus, "ORDERDATE", "ORDERAMT", "PAYMENTMODE",
                                        "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS").onPreExecute("GetTopupReceiveList");
                            } else {
                                BasePage.toastValidationMessage(TopupReceiveList.this, TopupReceiveList.this.getResources().getString(R.string.checkinternet), R.drawable.error);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
             }
        });
    }


    @Override
    public void onBackPressed() {
        // Back always leaves the form and opens HomePage with CLEAR_TOP and backpage "report",
        // sliding in from the left.
        finish();

            Intent in = new Intent(TopupReceiveList.this, HomePage.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("backpage", "report");
            startActivity(in);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog when the screen is paused.
        closeProgressDialog();
    }
}
