/*
 * Collects a date range and an optional member, fetches the matching top-up list with
 * AsynctaskTopupList, and opens TopupListReport. The range lives in static day, month and year
 * fields. These start at today, are changed by two date pickers, and are joined into
 * day/month/year strings on submit. A successful result is stored in the static ledger list before
 * TopupListReport starts and this screen finishes. The activity also serves as the
 * DialogClickListener for the top-up dialog and shows the last server message when that dialog
 * reports back.
 */
package com.torlanix;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.AsyncLib.AsynctaskTopupList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.DialogClickListener;
import com.norvalia.InterfaceLib.TopupReceiveCallback;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.torlanix.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;
import java.util.Calendar;

public class TopupList extends BaseActivity implements DialogClickListener {

    /**
     * Months in these fields are 1-based (January is 1), unlike Calendar and DatePickerDialog,
     * which count from 0. Being static, they are shared by every TopupList instance and outlive
     * this one.
     */
    private static int fromday;
    private static int frommonth;
    private static int fromyear;
    static int i;
    private static int today;
    private static int tomonth;
    private static int toyear;

    /**
     * Static, so the last successful result stays reachable after this activity finishes.
     */
    public static ArrayList<TopupReceiveListGeSe> ledger;

    TextView dateFromEdit, dateToEdit;
    Boolean alertdialog = false;

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    Spinner sp_status;

    // Member list for the autocomplete field
    ArrayList<AutocompletetextviewGeSe> name1 = null;
    private AutoCompleteAdapter2 mAdapter;

    AutoCompleteTextView memberView;
    String selectedFirm, selectedMob, selectedbal;
    /**
     * Starts empty, so submitting without picking a suggestion sends an empty member code.
     */
    String selectedMcode = "";

    Button btn_ledgersubmit;
    AutoCompleteAdapter2 adapter;
    String date, currentdate, date1;

    Calendar cal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_list);
        toolbardesign(getResources().getString(R.string.topuplist));
        ImageView backArrow = (ImageView) findViewById(R.id.back);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);

        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);


        sp_status = (Spinner) findViewById(R.id.trStatus);
        sp_status.setVisibility(View.GONE);

        memberView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        memberView.requestFocus();
        name1 = new ArrayList<>();

        btn_ledgersubmit = (Button) findViewById(R.id.btn_ledgerSubmit);

        /******** Set the current date **********************/

        cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. For example, day 5 with a Calendar month of 2
        // gives the text 5/3/ followed by the year in both date fields.
        fromyear = cal.get(Calendar.YEAR);
        frommonth = cal.get(Calendar.MONTH);
        frommonth = frommonth + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);


        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap and opens on the from date currently held,
                // with the 1-based month turned back to 0-based.
                fromDatePickerDialog = new DatePickerDialog(TopupList.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                fromday = dayOfMonth;
                                frommonth = monthOfYear + 1;
                                fromyear = year;
                                // The shown text ends with a space, but submit rebuilds the dates
                                // from the numeric fields, so this text is never sent.
                                dateFromEdit.setText(new StringBuilder()
                                        .append(fromday).append("/").append(frommonth).append("/")
                                        .append(fromyear).append(" "));

                            }
                        }, fromyear, frommonth - 1, fromday);

                fromDatePickerDialog.show();
            }
        });


        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toDatePickerDialog = new DatePickerDialog(TopupList.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                today = dayOfMonth;
                                tomonth = monthOfYear + 1;
                                toyear = year;
                                dateToEdit.setText(new StringBuilder()
                                        .append(today).append("/").append(tomonth).append("/")
                                        .append(toyear).append(" "));
                            }
                        }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();
            }
        });

        String searchMob = "";

        // The member list is loaded once with an empty search string. If GetList returns null, no
        // adapter is set and the field offers no suggestions.
        name1 = GetList(this, searchMob);

        if (name1 != null) {
            adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, name1);
            // Suggestions appear only after three characters are typed.
            memberView.setThreshold(3);
            memberView.setAdapter(adapter);
        }

        memberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Picking a suggestion records its firm, mobile and member code, and only the
                // member code is sent on submit. Typing without picking leaves selectedMcode
                // unchanged.
                if (adapter.getCount() > 0) {

                    closeKeyboard(TopupList.this);
                    AutocompletetextviewGeSe action = adapter.getItem(position);
                    selectedFirm = action.getAfirm();
                    selectedMob = action.getAmob();
                    selectedMcode = action.getAmcode();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dates are built without zero padding, so day 5 and month 3 give "5/3/" followed
                // by the year. The request is sent only if validateDate accepts the from/to pair
                // under the "validatebothFromToDate" mode.
                date = fromday + "/" + frommonth + "/" + fromyear;
                date1 = today + "/" + tomonth + "/" + toyear;
                if (validateDate(TopupList.this, frommonth, fromyear, fromday,
                        tomonth, toyear, today, "validatebothFromToDate")) {

                    try {
                        if (BasePage.isInternetConnected(TopupList.this) == true) {

                            // After the member code and the two dates come six fixed upper-case
                            // names, and "GetTopupList" names the request.
                            new AsynctaskTopupList(TopupList.this,new TopupReceiveCallback()
                            {
                                @Override
                                public void run(ArrayList<TopupReceiveListGeSe> result) {

                                    // Success is judged by the static ResponseString code "0", not
                                    // by the list passed in. On any other code the server message
                                    // is shown and this screen stays open.
                                    if (ResponseString.getStcode().equals("0")) {


                                        ledger = result;
                                        Intent parentTopup = new Intent(TopupList.this, TopupListReport.class);
                                        parentTopup.putExtra("topupreport", "tlist");
                                        startActivity(parentTopup);
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        finish();

                                    } else {
                                        BasePage.toastValidationMessage(TopupList.this, ResponseString.getStmsg(),
                                                R.drawable.error);
                                    }

                                }
                            }, selectedMcode,date,date1,"FIRMNAME",
                                    "MEMBERCODE",
                                    "ORDERDATE",
                                    "ORDERAMT",
                                    "PAYMENTMODE",
                                    "TOPUPDATE",
                                    "TOPUPAMT").onPreExecute("GetTopupList");

                        } else {
                            BasePage.toastValidationMessage(TopupList.this,
                                    getResources().getString(R.string.checkinternet),
                                    R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On an exception the stack trace is printed and a new ExceptionHandler
                        // becomes the default handler. The exception itself is not rethrown.
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(TopupList.this));
                    }
                }
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try{
            MenuInflater inflater = getMenuInflater();
            // Users whose membertype is at or above rtlevel get menu_rt and all others get
            // menu_signout. If a NumberFormatException is caught, true is still returned.
            if (Constants.membertype >= Constants.rtlevel)
                inflater.inflate(R.menu.menu_rt, menu);
            else
                inflater.inflate(R.menu.menu_signout, menu);
        }catch(NumberFormatException ex){ }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the recharge-status and sign-out items act. Any other item is still consumed by
        // returning true.
        int id = item.getItemId();

        switch (id){
            case R.id.action_recharge_status:
                lastRechargeStatus(this);
                break;
            case R.id.action_signout:
                logout(this);
                break;

        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // Returns to HomePage with "report" under "backpage". FLAG_ACTIVITY_CLEAR_TOP removes the
        // activities above an existing HomePage.
        finish();
        Intent myIntent = new Intent(TopupList.this,
                HomePage.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        myIntent.putExtra("backpage", "report");
        startActivity(myIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog whenever this screen pauses, including when the report screen
        // starts.
        closeProgressDialog();
    }

    @Override
    public void onFinishEditDialog() {

        // Called by the top-up dialog on its success path. It re-reads ResponseString, so it
        // reports whatever the last request left there.
        if (ResponseString.getStcode().equals("0")) {

            AlertDialog.Builder AD = new AlertDialog.Builder(this);
            AD.setTitle(R.string.app_name);
            AD.setMessage(ResponseString.getStmsg());

            AD.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AD.show();
        } else {
            BasePage.toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
        }
    }
}
