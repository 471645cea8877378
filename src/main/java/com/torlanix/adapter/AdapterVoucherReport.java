/*
 * Binds each voucher of the given list to a row of six text views, inflating voucher_report_row
 * for new holders. The RecyclerView asks for rows by position, and the count comes straight from
 * the list.
 */
package com.torlanix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.VoucherGeSe;
import com.torlanix.R;

import java.util.List;

/**
 * Rows of the voucher report: voucher number and date, member, reference, amount and remarks.
 */
public class AdapterVoucherReport extends RecyclerView.Adapter<AdapterVoucherReport.MyViewHolder> {
    /**
     * The list passed in is stored as is, so changes made to it show only after the adapter is
     * notified.
     */
    private final List<VoucherGeSe> vouchers;

    public AdapterVoucherReport(List<VoucherGeSe> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_report_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VoucherGeSe voucher = vouchers.get(position);
        holder.voucherNo.setText(voucher.getVoucherNo());
        holder.voucherDate.setText(voucher.getVoucherDate());
        // Shows the firm followed by the member code in brackets, for example "Star Mobiles
        // (M102)".
        holder.firm.setText(voucher.getFirmName() + " (" + voucher.getMemberCode() + ")");
        holder.refNo.setText(voucher.getRefNo());
        holder.amount.setText(voucher.getAmount());
        holder.remarks.setText(voucher.getRemarks());
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    /**
     * Looks up the six views once per holder, so binding only sets text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView voucherNo, voucherDate, firm, refNo, amount, remarks;

        MyViewHolder(View itemView) {
            super(itemView);
            voucherNo = itemView.findViewById(R.id.v_no);
            voucherDate = itemView.findViewById(R.id.v_date);
            firm = itemView.findViewById(R.id.v_firm);
            refNo = itemView.findViewById(R.id.v_refno);
            amount = itemView.findViewById(R.id.v_amount);
            remarks = itemView.findViewById(R.id.v_remarks);
        }
    }
}
