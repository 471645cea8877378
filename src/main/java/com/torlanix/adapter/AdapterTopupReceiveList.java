/*
 * RecyclerView adapter that shows received topup orders read-only: order and topup dates and
 * amounts, payment method, who made the topup, wallet and a status text. The status is colored by
 * its value. Each holder keeps the status view's original colors from creation, so binding can put
 * them back for statuses with no color of their own. Rows are inflated from the layout id passed
 * to the constructor.
 */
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

        // The item is chosen by the holder's adapter position at bind time, not by the position
        // parameter.
        TopupReceiveListGeSe dc_list = serviceArray.get(holder.getAdapterPosition());

        holder.orderDate.setText(dc_list.getOrderDate());
        holder.orderAmount.setText(dc_list.getOrderAmount());
        holder.payMethod.setText(dc_list.getPayMethod());
        holder.topupDate.setText(dc_list.getTopupDate());
        holder.topupAmount.setText(dc_list.getTopupAmount());
        holder.tby.setText(dc_list.getTopupBy());
        holder.twallet.setText(dc_list.getWalletName());
        // The status text is always set here. The chain below only picks a color for ACCEPTED,
        // PENDING or REJECTED, compared ignoring case. Any other status gets the layout's own color.
        holder.tstatus.setText(dc_list.getStatus());
        // getStatus must not be null, since equalsIgnoreCase is called on it. For example,
        // "accepted" and "Accepted" both take this branch.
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
            // Puts back the colors captured in MyViewHolder. Without this, a recycled row that
            // last showed REJECTED would keep that color for a status outside the three known
            // ones.
            holder.tstatus.setTextColor(holder.statusColors);
        }
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderDate, orderAmount, payMethod, topupDate, topupAmount, tby, tstatus, twallet;
        /**
         * The status view's text colors as inflated, taken in the constructor before any bind
         * changes them, and used as the fallback color.
         */
        ColorStateList statusColors;

        MyViewHolder(View itemView) {
            super(itemView);

            orderDate = (TextView) itemView.findViewById(R.id.o_date);
            orderAmount = (TextView) itemView.findViewById(R.id.o_amount);
            payMethod = (TextView) itemView.findViewById(R.id.pmode);
            topupDate = (TextView) itemView.findViewById(R.id.tdate);
            topupAmount = (TextView) itemView.findViewById(R.id.tamount);
            tby = (TextView) itemView.findViewById(R.id.tby);
            twallet = (TextView) itemView.findViewById(R.id.twallet);
            tstatus = (TextView) itemView.findViewById(R.id.tstatus);
            statusColors = tstatus.getTextColors();
        }
    }

}
