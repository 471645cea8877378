/*
 * RecyclerView adapter that shows OfflineReportGeSe report rows using a layout id chosen by the
 * caller. Each holder looks up its text views once and records the status view's original colours.
 * On bind, the row's values are copied into those views, and the status is coloured according to
 * its text.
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

import com.norvalia.BeansLib.OfflineReportGeSe;
import com.torlanix.R;

import java.util.List;

public class AdapterAEPSRpt  extends RecyclerView.Adapter<AdapterAEPSRpt.MyViewHolder>  {
    private Context context;
    /**
     * The supplied layout must contain every id looked up in MyViewHolder; a missing id leaves
     * that field null, and the setText call on it then throws.
     */
    private int resourceLay;

    /**
     * The list is held by reference, so changes to it become visible only after the adapter is
     * notified.
     */
    private List<OfflineReportGeSe> serviceArray;

    public AdapterAEPSRpt(Context context, List<OfflineReportGeSe> Appinstances, int resourceLayout) {
        this.serviceArray = Appinstances;
        this.context = context;
        this.resourceLay = resourceLayout;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTrnNo, txtCustNo, txtTrnDate, txtAmount, txtStatus, txtServiceType, txtBankRef,  txtRemark,  txtBankCode, txtDiscR, txtDiscP;
        ColorStateList defaultStatusColors;

        public MyViewHolder(View view) {
            super(view);
            txtTrnNo=(TextView)view.findViewById(R.id.trn_id);
            txtCustNo= (TextView) view.findViewById(R.id.cust_no);
            txtTrnDate= view.findViewById(R.id.trn_date);
            txtAmount= view.findViewById(R.id.amount);
            txtStatus= view.findViewById(R.id.status);
            // Captured once, before any bind, so a recycled holder can return to the layout's own
            // status colour.
            defaultStatusColors = txtStatus.getTextColors();
            txtServiceType= view.findViewById(R.id.service_type);
            txtBankCode= view.findViewById(R.id.bank_code);
            txtBankRef=view.findViewById(R.id.bank_refno);
            txtRemark= view.findViewById(R.id.remarks);
            txtDiscR= (TextView) view.findViewById(R.id.disc_R);
            txtDiscP= view.findViewById(R.id.disc_P);
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

        // Reads the row at the holder's adapter position, which during a normal bind equals the
        // position argument.
        final OfflineReportGeSe mItems = serviceArray.get(holder.getAdapterPosition());

        holder.txtTrnNo.setText(mItems.getTrnNo());
        holder.txtTrnDate.setText(mItems.getTrnDate());
        holder.txtCustNo.setText(mItems.getCustomerMob());
        holder.txtAmount.setText(mItems.getAmount());
        holder.txtServiceType.setText(mItems.getServiceType());
        holder.txtCustNo.setText(mItems.getCustomerMob());
        holder.txtStatus.setText(mItems.getStatusText());

        // The remark, bank reference and bank code views are filled from the email, bill number
        // and customer name getters in turn.
        holder.txtRemark.setText(mItems.getCustomerEmail());
        holder.txtBankRef.setText(mItems.getBillNo());
        holder.txtBankCode.setText(mItems.getCustomerName());
        holder.txtDiscR.setText(mItems.getDiscount_R());
        // A percent sign is appended to the value as given, so "2.5" shows as "2.5%".
        holder.txtDiscP.setText(mItems.getDiscount_p()+"%");

        // Status matching ignores case. Any other status restores the layout's default text colour.
        if (mItems.getStatusText().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(mItems.getStatusText());
        } else if (mItems.getStatusText().equalsIgnoreCase("Success")) {
            // Dark green, with a red of 0, a green of 100 and a blue of 0.
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
            holder.txtStatus.setText(mItems.getStatusText());
        } else if (mItems.getStatusText().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(mItems.getStatusText());
        } else if (mItems.getStatusText().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.YELLOW);
            holder.txtStatus.setText(mItems.getStatusText());
        } else if (mItems.getStatusText().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(mItems.getStatusText());
        } else if (mItems.getStatusText().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(mItems.getStatusText());
        } else {
            // Needed because a recycled holder would otherwise keep the colour of the row it
            // showed before.
            holder.txtStatus.setTextColor(holder.defaultStatusColors);
            holder.txtStatus.setText(mItems.getStatusText());
        }

    }

    @Override
    public int getItemCount() {
        return  serviceArray.size();
    }

}
