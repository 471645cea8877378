/*
 * Binds each report row's icon and title. On a tap it compares the title with string resources to
 * choose what to open: a fixed screen, a money-transfer report or refund screen after setting
 * Constants.SPTP, the discount matrix dialog, or ReportInput with a report method name. The
 * context must be an Activity, since it is cast for the transitions and for the dialog's fragment
 * manager.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.Constants;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTRefund;
import com.solritra.dmrcmnmoneytransfer.DMRCMNMTReport;
import com.solritra.nppmoneytransfer.NPPMTRefund;
import com.solritra.nppmoneytransfer.NPPMTReport;
import com.solritra.rdtmoneytransfer.RDTMTRefund;
import com.solritra.rdtmoneytransfer.RDTMTReport;
import com.solritra.rmgmoneytransfer.RMGMTRefund;
import com.solritra.rmgmoneytransfer.RMGMTReport;
import com.torlanix.Beans.listview_data;
import com.torlanix.MemberList;
import com.torlanix.MemberOutstanding;
import com.torlanix.R;
import com.torlanix.ReportInput;
import com.torlanix.TopupList;
import com.torlanix.TopupReceiveList;
import com.torlanix.customdialogdiscountmatrixoption;

import java.util.ArrayList;

/**
 * The Reports tab's rows: each opens the screen of its report, matched by its title.
 */
public class AdapterReportList extends RecyclerView.Adapter<AdapterReportList.ViewHolder> {

    /**
     * Rows in display order; each item's name doubles as the key that open matches.
     */
    private final ArrayList<listview_data> data;
    private final Context context;

    public AdapterReportList(Context context, ArrayList<listview_data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        listview_data p = data.get(position);
        holder.txtTitle.setText(p.getName());
        holder.imgIcon.setImageResource(p.getPhoto());
        // Reads the holder's adapter position at tap time, so a row that has moved since binding
        // opens the item now in its place.
        holder.item.setOnClickListener(v -> open(data.get(holder.getAdapterPosition()).getName()));
    }

    /**
     * Matching uses exact equality with the localized strings, so a title that differs from its
     * resource in any character opens nothing.
     */
    private void open(String text) {
        // Stays null when a branch handles the tap itself (the dialog or ReportInput) or when no
        // title matches; only a non-null screen is started below.
        Class<?> screen = null;
        if (text.equals(context.getString(R.string.topuplist))) {
            screen = TopupList.class;
        } else if (text.equals(context.getString(R.string.topuprcv))) {
            screen = TopupReceiveList.class;
        } else if (text.equals(context.getString(R.string.lbl_memberlst))) {
            screen = MemberList.class;
        } else if (text.equals(context.getString(R.string.moutstanding))) {
            screen = MemberOutstanding.class;
        } else if (text.equals(context.getString(R.string.dmr1report))) {
            screen = RMGMTReport.class;
        } else if (text.equals(context.getString(R.string.dmr1refund))) {
            screen = RMGMTRefund.class;
        } else if (text.equals(context.getString(R.string.dmr2report))) {
            screen = NPPMTReport.class;
        } else if (text.equals(context.getString(R.string.dmr2refund))) {
            screen = NPPMTRefund.class;
        } else if (text.equals(context.getString(R.string.dmr3report))) {
            screen = RDTMTReport.class;
        } else if (text.equals(context.getString(R.string.dmr3refund))) {
            screen = RDTMTRefund.class;
        } else if (text.equals(context.getString(R.string.payout_report)) || text.equals(context.getString(R.string.dmr_5_report))) {
            // Payout titles set SPTP to "5" and the DMR 5 titles set it to "2" before the shared
            // screen starts. For example, tapping payout_report opens DMRCMNMTReport with SPTP set
            // to "5".
            Constants.SPTP = text.equals(context.getString(R.string.payout_report)) ? "5" : "2";
            screen = DMRCMNMTReport.class;
        } else if (text.equals(context.getString(R.string.payout_refund)) || text.equals(context.getString(R.string.dmr_5_refund))) {
            Constants.SPTP = text.equals(context.getString(R.string.payout_refund)) ? "5" : "2";
            screen = DMRCMNBMTRefund.class;
        } else if (text.equals(context.getString(R.string.discount_matrix))) {
            // Shows the dialog on the activity's fragment manager; screen stays null, so nothing
            // else opens.
            new customdialogdiscountmatrixoption().show(((Activity) context).getFragmentManager(), "dialog");
        } else {
            // Maps the remaining titles to the report name passed to ReportInput, and any other
            // title yields null. The member discount ledger picks GetDiscountLedger when
            // Constants.membertype is at least Constants.rtlevel, and GetMemberDiscountLedger
            // otherwise.
            String report = text.equals(context.getString(R.string.trnstatus)) ? "GetTransactionStatus"
                    : text.equals(context.getString(R.string.trnreport)) ? "GetTransactionReport"
                    : text.equals(context.getString(R.string.ministatement)) ? "GetMiniStatement"
                    : text.equals(context.getString(R.string.lbl_myledger)) ? "GetLedger"
                    : text.equals(context.getString(R.string.lbl_memberledger)) ? "GetMemberLedger"
                    : text.equals(context.getString(R.string.lbl_memberdiscledger))
                    ? (Constants.membertype >= Constants.rtlevel ? "GetDiscountLedger" : "GetMemberDiscountLedger")
                    : text.equals(context.getString(R.string.earning_report)) ? "GetEarningReport"
                    : text.equals(context.getString(R.string.utility_report)) ? "GetUtilityReport"
                    : text.equals(context.getString(R.string.scanpayreport)) ? "GetScanPayReport" : null;
            if (report != null) {
                // ReportInput receives both the report name and the tapped row's title.
                context.startActivity(new Intent(context, ReportInput.class).putExtra("report", report).putExtra("title", text));
                ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        }
        if (screen != null) {
            context.startActivity(new Intent(context, screen));
            ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's icon, its title and the whole row view, which takes the click.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView txtTitle;
        View item;

        ViewHolder(View item) {
            super(item);
            imgIcon = item.findViewById(R.id.imgIcon);
            txtTitle = item.findViewById(R.id.txtTitle);
            this.item = item;
        }
    }
}
