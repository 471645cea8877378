/*
 * Lists the vouchers held in AsynctaskVoucher.voucherArray, top to bottom in a RecyclerView, so
 * that list must be filled before this screen opens.
 */
package com.torlanix;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskVoucher;
import com.torlanix.adapter.AdapterVoucherReport;

/**
 * Shows the vouchers of the last GetVoucherReport (AsynctaskVoucher's static list); back returns
 * to VoucherReportsInput.
 */
public class VoucherReports extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_voucher_reports);
        toolbardesign(getString(R.string.txt_vouchersummary));
        RecyclerView list = findViewById(R.id.listVoucher);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AdapterVoucherReport(AsynctaskVoucher.voucherArray));
        // The no-data text shows only when that list is empty, for example after a report with no
        // vouchers.
        findViewById(R.id.txt_nodata).setVisibility(AsynctaskVoucher.voucherArray.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
