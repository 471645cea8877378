/*
 * Collects a date range and an optional member, requests a voucher report, and opens
 * VoucherReports when the server answers with status "0". onCreate wires the views. The two date
 * fields keep their day, month and year in static fields that the pickers read back. The
 * autocomplete stores the chosen member's details, and the submit button validates the range
 * before sending the request. When ResponseString.getDMR() returns 2 a wallet choice is shown
 * first; otherwise wallet id 1 is sent directly. activity_name from the launching intent decides
 * where a back press returns.
 */
package com.torlanix;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskVoucher;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.VoucherGeSe;
import com.norvalia.InterfaceLib.VoucherReportCallback;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.torlanix.Interfaces.clearControl;
import com.torlanix.adapter.AdapterVoucherReport;
import com.torlanix.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;
import java.util.Calendar;

public class VoucherReportsInput extends BaseActivity implements clearControl {

	String date, date1;
	String selectedFirm, selectedMob;
	Boolean alertdialog = false;
	RecyclerView voucherList;
	String activity_name = null;
	static TextView dateFromEdit, dateToEdit;
	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	ArrayList<AutocompletetextviewGeSe> name1 = null;
	private AdapterVoucherReport mAdapter;
	AutoCompleteAdapter2 adapter;
	public static ArrayList<VoucherGeSe> mData;
	Calendar c;
	AutoCompleteTextView ledgerMmemberView;
	Button btn_ledgersubmit;
	String currentdate;
	static int index;
	/**
	 * Starts empty, so submitting without picking a suggestion sends an empty member code.
	 */
	String selectedMcode="";
	/**
	 * Months here are 1-based, while Calendar and DatePickerDialog use 0-based months, so each
	 * hand-off adds or subtracts one.
	 */
	private static int fromyear, toyear, frommonth, tomonth, fromday, today;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_report);
		toolbardesign(getResources().getString(R.string.txt_vouchersummary));
		
		ImageView imgback = (ImageView)findViewById(R.id.back);
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		selectedWallet = 1;
		name1 = new ArrayList<AutocompletetextviewGeSe>();
		mData = new ArrayList<VoucherGeSe>();
		Intent divintent = getIntent();
		activity_name = divintent.getStringExtra("activity_name");
		dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
		dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
		voucherList = (RecyclerView) findViewById(R.id.listTrnReport);
		btn_ledgersubmit = (Button) findViewById(R.id.btn_ledgerSubmit);
		c = Calendar.getInstance();
		fromyear = c.get(Calendar.YEAR);
		frommonth = c.get(Calendar.MONTH);
		// Calendar.MONTH is 0-based, so March comes back as 2 and is stored as 3. The initial text
		// for the fifth of March is therefore 5/3/ followed by the year.
		frommonth = frommonth + 1;
		fromday = c.get(Calendar.DAY_OF_MONTH);
		toyear = fromyear;
		tomonth = frommonth;
		today = fromday;
		currentdate = fromday + "/" + frommonth + "/" + fromyear;
		dateFromEdit.setText(currentdate);
		dateToEdit.setText(currentdate);
		ledgerMmemberView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		name1 = GetList(this, "");
		// If GetList returns null, no adapter is attached and no suggestions appear; otherwise
		// they start after three typed characters.
		if (name1 != null) {
			adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, name1);
			ledgerMmemberView.setThreshold(3);
			ledgerMmemberView.setAdapter(adapter);
		}
		ledgerMmemberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The count guard means getItem is called only when the adapter holds entries. Of
				// the three values kept, webServiceCalling sends only selectedMcode.
				if (adapter.getCount() > 0) {
					closeKeyboard(VoucherReportsInput.this);
					AutocompletetextviewGeSe selectedObj = adapter.getItem(position);
					selectedFirm = selectedObj.getAfirm();
					selectedMob = selectedObj.getAmob();
					selectedMcode=selectedObj.getAmcode();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		dateFromEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A new dialog is built on each tap, seeded with the last chosen from-date. The
				// month is stepped back by one for the picker and stepped forward again in
				// onDateSet.
				fromDatePickerDialog = new DatePickerDialog(VoucherReportsInput.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						fromday = dayOfMonth;
						frommonth = monthOfYear + 1;
						fromyear = year;
						// Text written here ends with a space, unlike the initial text set in
						// onCreate.
						dateFromEdit.setText(new StringBuilder().append(fromday).append("/").append(frommonth).append("/").append(fromyear)
								.append(" "));
					}
				}, fromyear, frommonth - 1, fromday);
				
				fromDatePickerDialog.show();
			}
		});
		
		dateToEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toDatePickerDialog = new DatePickerDialog(VoucherReportsInput.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						today = dayOfMonth;
						tomonth = monthOfYear + 1;
						toyear = year;
						dateToEdit.setText(new StringBuilder().append(today).append("/").append(tomonth).append("/").append(toyear).append(" "));

					}
				}, toyear, tomonth - 1, today);
				toDatePickerDialog.show();
			}
		});
		
		

		btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (dateFromEdit.getText().toString().length() == 0) {
					BasePage.toastValidationMessage(VoucherReportsInput.this,
							getResources().getString(R.string.plsenterdate), R.drawable.error);
					return;

				}
				if (dateToEdit.getText().toString().length() == 0) {
					BasePage.toastValidationMessage(VoucherReportsInput.this,
							getResources().getString(R.string.plsenterdate), R.drawable.error);
					return;

				}

				date = dateFromEdit.getText().toString();
				date1 = dateToEdit.getText().toString();
				// The range check uses the numeric fields; the text just read into date and date1
				// is what the request sends.
				if (validateDate(VoucherReportsInput.this, frommonth, fromyear, fromday, tomonth, toyear, today,
						"validatebothFromToDate")) {
					try {
						// When getDMR() returns 2, this branch only shows the wallet choice and
						// sends nothing; selectCall is the other path that calls
						// webServiceCalling.
						if (ResponseString.getDMR() == 2) {
							CharSequence items[] = new CharSequence[] { "Regular Wallet", "DMR Wallet" };
							walletSelection(VoucherReportsInput.this,items);
						}
						else{
                            selectedWallet=1;
							webServiceCalling(VoucherReportsInput.this,selectedWallet);
						}
					} catch (Exception e) {

						// A failure here only installs ExceptionHandler as the default handler for
						// later uncaught exceptions; no message is shown.
						Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(VoucherReportsInput.this));

					}
				}

			}
		});
	}
	/**
	 * When offline, nothing is sent and the check-internet message is shown. The task receives the
	 * date strings, a callback, the member code, the wallet id and the report column names. In the
	 * callback, status "0" opens VoucherReports and passes activity_name on; any other code shows
	 * the server message. The list handed to the callback is not read, and selectedWallet returns
	 * to 1 after every answer.
	 */
	private void webServiceCalling(VoucherReportsInput voucherReportsInput, int walletSelectedid) throws Exception {
		if (isInternetConnected(voucherReportsInput)) {
			AsynctaskVoucher getsummary = new AsynctaskVoucher(voucherReportsInput, date, date1, new VoucherReportCallback() {

                public void run(ArrayList<VoucherGeSe> list) {
                    if (ResponseString.getStcode().equals("0")) {
                        Intent intent = new Intent(VoucherReportsInput.this,
                                VoucherReports.class);
                        intent.putExtra("activity_name", activity_name);
                        startActivity(intent);
                    } else {
                        BasePage.toastValidationMessage(voucherReportsInput,
                                ResponseString.getStmsg(), R.drawable.error);
                    }
                    selectedWallet = 1;
                }
            }, selectedMcode,walletSelectedid,"VOUCHERNO", "MEMBERCODE", "FIRMNAME","VOUCHERDATE","REFNO","AMOUNT","REMARKS");
            getsummary.onPreExecute("GetVoucherReport");
		} else
			BasePage.toastValidationMessage(voucherReportsInput,
					getResources().getString(R.string.checkinternet), R.drawable.error);
	}
	@Override
	public void onBackPressed() {
		// Only Homepage and VoucherEntry lead anywhere; for any other value the press leaves this
		// screen open. Both routes finish this screen and use CLEAR_TOP, and only the home route
		// adds backpage.
		if (activity_name.equals("Homepage")) {
			finish();
			Intent intent = new Intent(VoucherReportsInput.this, HomePage.class);
			intent.putExtra("backpage", "home");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (activity_name.equals("VoucherEntry")) {
			finish();
			Intent intent = new Intent(VoucherReportsInput.this, VoucherEntry.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	@Override
	protected void onPause() {

		super.onPause();
		// Closes any progress dialog still showing, so it does not stay up once the screen is
		// paused.
		closeProgressDialog();
	}
	@Override
	public void onClearControl() {

	}
	@Override
	public void selectCall(int selectedOption) {
		try {
			webServiceCalling(VoucherReportsInput.this, selectedWallet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
