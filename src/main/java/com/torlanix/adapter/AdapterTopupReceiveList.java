package com.torlanix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.torlanix.R;

import java.util.List;

/**
 * Display-only adapter for received top-ups. It has no click handling, and each row shows order
 * details, who made the top-up, the wallet and a colored status.
 */
public class AdapterTopupReceiveList extends RecyclerView.Adapter<AdapterTopupReceiveList.MyViewHolder> {
    private List<TopupReceiveListGeSe> serviceArray;
    private Context context;
    private int resourceLay;


    public AdapterTopupReceiveList(Context context, List<TopupReceiveListGeSe> servicesList, int resourceLay) {
        this.serviceArray = servicesList;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The row is read by the holder's adapter position, not by the bind argument.
        TopupReceiveListGeSe dc_list = serviceArray.get(holder.getAdapterPosition());

        holder.trndate.setText(dc_list.getOrderDate());
        holder.particulars.setText(dc_list.getOrderAmount());
        holder.credit.setText(dc_list.getPayMethod());
        holder.dabit.setText(dc_list.getTopupDate());
        holder.balance.setText(dc_list.getTopupAmount());
        holder.tby.setText(dc_list.getTopupBy());
        holder.twallet.setText(dc_list.getWalletName());
        // The status text is always set here. The chain below only picks a color for ACCEPTED,
        // PENDING or REJECTED, compared ignoring case. Any other status gets the layout's own color.
        holder.tstatus.setText(dc_list.getStatus());
        if (dc_list.getStatus().equalsIgnoreCase("ACCEPTED")) {
            holder.tstatus.setTextColor(Color.parseColor("#0F7713"));
            holder.tstatus.setText(dc_list.getStatus());
        } else if (dc_list.getStatus().equalsIgnoreCase("PENDING")) {
            holder.tstatus.setTextColor(Color.parseColor("#F1B102"));
            holder.tstatus.setText(dc_list.getStatus());
        } else if (dc_list.getStatus().equalsIgnoreCase("REJECTED")) {
            holder.tstatus.setTextColor(Color.parseColor("#E82516"));
            holder.tstatus.setText(dc_list.getStatus());
        } else {
            holder.tstatus.setTextColor(holder.statusColors);
        }
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The names do not match the content: particulars holds the order amount, credit the pay
         * method, dabit the top-up date and balance the top-up amount.
         */
        TextView trndate, particulars, credit, dabit, balance, tby, tstatus, twallet;
        ColorStateList statusColors;

        MyViewHolder(View itemView) {
            super(itemView);

            trndate = (TextView) itemView.findViewById(R.id.o_date);
            particulars = (TextView) itemView.findViewById(R.id.o_amount);
            credit = (TextView) itemView.findViewById(R.id.pmode);
            dabit = (TextView) itemView.findViewById(R.id.tdate);
            balance = (TextView) itemView.findViewById(R.id.tamount);
            tby = (TextView) itemView.findViewById(R.id.tby);
            twallet = (TextView) itemView.findViewById(R.id.twallet);
            tstatus = (TextView) itemView.findViewById(R.id.tstatus);
            statusColors = tstatus.getTextColors();
        }
    }

}
