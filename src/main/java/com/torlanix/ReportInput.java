/*
 * Runs one report of the Reports tab, chosen by the "report" extra, which is both the switch here
 * and the server method name. onCreate sets both dates to today and shows the date row, the number
 * field or neither, depending on the report; the mini statement submits at once with no button.
 * submit takes one of two paths. The transaction report and status go through AsynctaskTrnReports:
 * the dated report opens TrnReportTabs and the status fills the RecyclerView. Every other report
 * is a GRPT request through MemberService, drawn as transaction cards for the utility and scan-pay
 * reports and as ledger text rows otherwise.
 */
package com.torlanix;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTrnReports;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.OfflineReportGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.torlanix.adapter.AdapterAEPSRpt;
import com.torlanix.adapter.AdapterTrnReport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A report of the Reports tab ("report": its server method, "title"): the date range (or, for the
 * transaction status, a transaction or mobile number; nothing for the mini statement), then the
 * rows: the transaction report opens its tabs (TrnReportTabs), the status shows transactions, the
 * utility and scan-pay reports their transactions, the ledgers their entries.
 */
public class ReportInput extends BaseActivity {
    /**
     * Months are held 1-based (January = 1) for labels and requests; DatePickerDialog works
     * 0-based, so 1 is subtracted going in and added coming out.
     */
    private int fromyear, frommonth, fromday, toyear, tomonth, today;
    String report;
    TextView dateFromEdit, dateToEdit;
    EditText edtNumber;
    ListView listView;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_input);
        report = getIntent().getStringExtra("report");
        toolbardesign(getIntent().getStringExtra("title"));
        dateFromEdit = findViewById(R.id.setTrnFromdate);
        dateToEdit = findViewById(R.id.setTrnTodate);
        edtNumber = findViewById(R.id.edt_number);
        listView = findViewById(R.id.list_items);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Button submit = findViewById(R.id.btn_ledgerSubmit);

        Calendar cal = Calendar.getInstance();
        // The chained assignments start the range as a single day, from today to today.
        fromyear = toyear = cal.get(Calendar.YEAR);
        frommonth = tomonth = cal.get(Calendar.MONTH) + 1;
        fromday = today = cal.get(Calendar.DAY_OF_MONTH);
        dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear);
        dateToEdit.setText(today + "/" + tomonth + "/" + toyear);
        dateFromEdit.setOnClickListener(v -> new DatePickerDialog(this, (view, year, month, day) -> {
            fromday = day;
            frommonth = month + 1;
            fromyear = year;
            // The trailing space affects only the label; submit rebuilds the date from the int
            // fields.
            dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
        }, fromyear, frommonth - 1, fromday).show());
        dateToEdit.setOnClickListener(v -> new DatePickerDialog(this, (view, year, month, day) -> {
            today = day;
            tomonth = month + 1;
            toyear = year;
            dateToEdit.setText(today + "/" + tomonth + "/" + toyear + " ");
        }, toyear, tomonth - 1, today).show());

        // The "report" extra is required, since every branch compares it with equals.
        boolean status = report.equals("GetTransactionStatus");
        edtNumber.setVisibility(status ? View.VISIBLE : View.GONE);
        // The transaction status shows only the number field, the mini statement shows neither,
        // and every other report shows the date row.
        findViewById(R.id.date_layout).setVisibility(status || report.equals("GetMiniStatement") ? View.GONE : View.VISIBLE);
        submit.setOnClickListener(v -> submit());
        if (report.equals("GetMiniStatement")) {
            submit.setVisibility(View.GONE);
            // The mini statement has nothing to enter, so it is fetched as soon as the screen
            // opens.
            submit();
        }
    }

    private void submit() {
        // Whether the report is dated is read back from the visibility set in onCreate; it decides
        // both the date check and, below, whether TrnReportTabs opens.
        boolean dated = findViewById(R.id.date_layout).getVisibility() == View.VISIBLE;
        // validateDate is called only for dated reports; when it rejects the range no request is
        // sent.
        if (dated && !validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
            return;
        }
        // Both adapters are cleared so earlier results don't stay on screen while the new request
        // runs or if it fails.
        listView.setAdapter(null);
        recyclerView.setAdapter(null);
        // Dates have no zero padding: day 5 of month 3 gives "5/3/" followed by the year. The mini
        // statement, with its pickers hidden, still sends today's dates.
        String date = fromday + "/" + frommonth + "/" + fromyear;
        String date1 = today + "/" + tomonth + "/" + toyear;
        if (report.equals("GetTransactionReport") || report.equals("GetTransactionStatus")) {
            new AsynctaskTrnReports(this, result -> {
                // "0" means success; any other result shows the message held in ResponseString.
                if (!result.equals("0")) {
                    BasePage.toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                } else if (dated) {
                    startActivity(new Intent(this, TrnReportTabs.class));
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    show(new AdapterTrnReport(this, AsynctaskTrnReports.trnreportArray, R.layout.trnreport_custom_row));
                }
            }, date, date1, edtNumber.getText().toString().trim()).onPreExecute(report);
            // Stops here so these two reports never fall through to the GRPT request.
            return;
        }
        // MCODE goes empty. The callback runs only for STCODE 0, as MemberService.post handles the
        // rest, and it expects STMSG to be an array.
        MemberService.post(this, "GRPT", "<FDATE>" + date + "</FDATE><TDATE>" + date1 + "</TDATE><MCODE></MCODE>", report, mrresp -> {
            JSONArray array = mrresp.getJSONArray("STMSG");
            if (report.equals("GetUtilityReport") || report.equals("GetScanPayReport")) {
                ArrayList<OfflineReportGeSe> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    OfflineReportGeSe trn = new OfflineReportGeSe();
                    trn.setTrnNo(jo.getString("TRNNO"));
                    trn.setTrnDate(jo.getString("TRNDATE"));
                    trn.setCustomerMob(jo.getString("CUSTOMERNO"));
                    trn.setAmount(jo.getString("AMOUNT"));
                    trn.setServiceType(jo.getString("SERVICE"));
                    trn.setStatusText(jo.getString("STATUS"));
                    trn.setCustomerEmail(jo.getString("EMAIL"));
                    trn.setBillNo(jo.getString("BILLNO"));
                    trn.setCustomerName(jo.getString("CUSTOMERNAME"));
                    trn.setDiscount_R(jo.getString("DISCR"));
                    trn.setDiscount_p(jo.getString("DISCP"));
                    list.add(trn);
                }
                // show swaps the ListView out for the RecyclerView before setting this adapter.
                show(new AdapterAEPSRpt(this, list, R.layout.aeps_report_row));
                return;
            }
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                // Reports whose name starts with GetMember add the member code after the date;
                // each row then gives particulars and transaction number, followed by opening,
                // debit, credit and closing.
                rows.add(jo.getString("DATE") + (report.startsWith("GetMember") ? "  " + jo.getString("MEMBERCODE") : "") + "\n"
                        + jo.getString("PARTICULARS") + "  " + jo.getString("TRNNO") + "\nOpening: " + jo.getString("OPENING")
                        + "   Debit: " + jo.getString("DEBIT") + "   Credit: " + jo.getString("CREDIT") + "   Closing: " + jo.getString("CLOSING"));
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.listview_raw, rows));
        });
    }

    private void show(RecyclerView.Adapter<?> adapter) {
        listView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent in = new Intent(this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "report");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog when the screen is paused, for example when TrnReportTabs
        // opens on top of it.
        closeProgressDialog();
    }
}
