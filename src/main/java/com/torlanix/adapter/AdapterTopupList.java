/*
 * RecyclerView adapter that lists topup orders, each row showing order and topup dates and
 * amounts, pay method, firm and wallet, with a remarks field and a reverse button. Rows are
 * inflated from the layout id given to the constructor. Pressing the button passes the order ID,
 * the remarks typed into that row and the row's current adapter position to the listener supplied
 * by the caller. What happens next is up to that listener.
 */
package com.torlanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.OnItemClickListener;
import com.torlanix.R;

import java.util.List;

public class AdapterTopupList extends RecyclerView.Adapter<AdapterTopupList.MyViewHolder> {
    private List<TopupReceiveListGeSe> serviceArray;
    private Context context;
    private int resourceLay;
    /**
     * Required: every reverse click calls it with no null check, so a null listener throws at the
     * first press.
     */
    private final OnItemClickListener listener;


    public AdapterTopupList(Context context, List<TopupReceiveListGeSe> servicesList, int resourceLay,
                            OnItemClickListener listener) {
        this.serviceArray = servicesList;
        this.context = context;
        this.resourceLay = resourceLay;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The item is chosen by the holder's adapter position rather than by the position
        // parameter.
        final TopupReceiveListGeSe dc_list = serviceArray.get(holder.getAdapterPosition());

        holder.orderDate.setText(dc_list.getOrderDate());
        holder.orderAmount.setText(dc_list.getOrderAmount());
        holder.payMethod.setText(dc_list.getPayMethod());
        holder.topupDate.setText(dc_list.getTopupDate());
        holder.topupAmount.setText(dc_list.getTopupAmount());
        holder.firm.setText(dc_list.getFirmName());
        holder.twallet.setText(dc_list.getWalletName());
        // Cleared on every bind so text typed into a recycled row does not carry over to the item
        // now bound to it.
        holder.edtRemarks.setText("");


        // A new listener is set on each bind, replacing the one left from the row's earlier item.
        // dc_list is captured at bind time, so the order ID belongs to the item bound here.
        holder.btnReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The remarks and the adapter position are read when the button is pressed, not at
                // bind time, so they reflect what the user typed and where the row sits at that
                // moment.
                listener.onItemClick(dc_list.getOrderID(), holder.edtRemarks.getText().toString(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderDate, orderAmount, payMethod, topupDate, topupAmount,firm,twallet;
        EditText edtRemarks;
        Button btnReverse;

        MyViewHolder(View itemView) {
            super(itemView);

            orderDate = (TextView) itemView.findViewById(R.id.o_date);
            orderAmount = (TextView) itemView.findViewById(R.id.o_amount);
            payMethod = (TextView) itemView.findViewById(R.id.pmode);
            topupDate = (TextView) itemView.findViewById(R.id.tdate);
            topupAmount = (TextView) itemView.findViewById(R.id.tamount);
            firm = (TextView) itemView.findViewById(R.id.fname);
            twallet = (TextView) itemView.findViewById(R.id.twallet);
            edtRemarks = (EditText) itemView.findViewById(R.id.edtRemarks);
            btnReverse = (Button) itemView.findViewById(R.id.btnReverse);
        }
    }

}
