/*
 * Renders subscription plans in a list, filling each row's four text views from one plan. Rows
 * come from a view binding, and recycled views are bound again rather than inflated anew.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvalia.BeansLib.OTTSubGeSe;
import com.norvalia.databinding.OttSubListBinding;

import java.util.ArrayList;

/**
 * The subscription plans fetched for an operator: id, plan, duration and amount a row.
 */
public class OTTSubAdapter extends ArrayAdapter<OTTSubGeSe> {

    public OTTSubAdapter(Context context, int layoutResourceId, ArrayList<OTTSubGeSe> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is re-bound to reach its views; only when none is passed is a new one
        // inflated.
        OttSubListBinding row = convertView == null ? OttSubListBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                : OttSubListBinding.bind(convertView);
        // Each getter's text is set as is, so a null field leaves its view empty.
        OTTSubGeSe plan = getItem(position);
        row.tvPlanid.setText(plan.getPlanid());
        row.tvPlan.setText(plan.getPlan());
        row.tvDuration.setText(plan.getDuration());
        row.tvAmount.setText(plan.getAmount());
        return row.getRoot();
    }
}
