/*
 * Group and child both read the request at the same group position. The two-argument constructor
 * sets static fields that every instance reads, so a no-argument instance works only after one has
 * been built. onReferesh refetches, replaces the static list and asks TopupRequestList to redraw.
 * The stored context must be an Activity, since the action button casts it for the dialog's
 * fragment manager.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.torlanix.R;
import com.torlanix.TRLCustomDialogActivity;
import com.torlanix.TopupRequestList;

import java.util.ArrayList;

/**
 * The topup requests: each group is a request (firm, amount, date), its one child the request's
 * details with the button that opens the accept/reject dialog. The list and the screen are
 * static, so that onReferesh on any instance reloads the shown list.
 */
public class TRLExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Shared by all instances; each two-argument construction replaces both, so the latest one
     * wins.
     */
    private static Context context;
    private static ArrayList<TRLDefaultGeSe> groupArray;

    public TRLExpandListAdapter(Context context, ArrayList<TRLDefaultGeSe> groupArray) {
        TRLExpandListAdapter.context = context;
        TRLExpandListAdapter.groupArray = groupArray;
    }

    /**
     * Builds an instance that uses whatever context and list were last stored; before any
     * two-argument construction both are null.
     */
    public TRLExpandListAdapter() {
    }

    /**
     * Fetches the requests again and shows them.
     */
    public void onReferesh() {
        // Passes the context, a callback and the field names, then starts the GetTopupRequestList
        // method. The callback replaces the static list before TopupRequestList.refereshActivity
        // runs, so the redraw reads the new data.
        new AsynctaskTopupRequestList(context, list -> {
            groupArray = list;
            TopupRequestList.refereshActivity();
        }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS",
                "ORDERDATE", "WT", "WTN").onPreExecute("GetTopupRequestList");
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each request has exactly one child, its detail row.
        return 1;
    }

    @Override
    public TRLDefaultGeSe getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public TRLDefaultGeSe getChild(int groupPosition, int childPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which change when the list is replaced; hasStableIds reports
        // false accordingly.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.trl_group_row, parent, false);
        }
        TRLDefaultGeSe request = getGroup(groupPosition);
        ((TextView) row.findViewById(R.id.trl_firm)).setText(request.getFirmName() + " (" + request.getMemberCode() + ")");
        ((TextView) row.findViewById(R.id.trl_amount)).setText(request.getOrderAmount());
        ((TextView) row.findViewById(R.id.trl_date)).setText(request.getOrderDate());
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.trl_child_row, parent, false);
        }
        final TRLDefaultGeSe request = getChild(groupPosition, childPosition);
        ((TextView) row.findViewById(R.id.trl_orderid)).setText(request.getOrderId());
        ((TextView) row.findViewById(R.id.trl_paymode)).setText(request.getPaymentMode());
        ((TextView) row.findViewById(R.id.trl_bank)).setText(request.getBankName());
        ((TextView) row.findViewById(R.id.trl_disc)).setText(request.getDiscPer() + "% / " + request.getDiscRs());
        ((TextView) row.findViewById(R.id.trl_topupamt)).setText(request.getTopupAmount());
        ((TextView) row.findViewById(R.id.trl_wallet)).setText(request.getWalletName());
        ((Button) row.findViewById(R.id.trl_action)).setOnClickListener(v -> new TRLCustomDialogActivity(context,
                request.getTopupAmount(), request.getOrderId(), request.getWallet())
                .show(((Activity) context).getFragmentManager(), "dialog"));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; only the action button handles taps.
        return false;
    }
}
