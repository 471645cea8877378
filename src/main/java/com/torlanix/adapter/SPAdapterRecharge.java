/*
 * Builds the spinner's list as a new list with a prompt item first, which shifts every position by
 * one: operator n of the given list sits at position n + 1. Closed rows and dropdown rows share
 * one binding, which sets the name and resolves an image by resource name at run time.
 */
package com.torlanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.torlanix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Operator spinner of the recharge screens. Row 0 is the "Select Operator" prompt, then the
 * operators in list order; each row shows the operator's image (drawable prefix + operator id,
 * else the placeholder) and name.
 */
public class SPAdapterRecharge extends ArrayAdapter<OperatorListGeSe> {

    private final int layoutResourceId;
    private final String prefix;

    public SPAdapterRecharge(Context context, int layoutResourceId, List<OperatorListGeSe> data, String prefix) {
        super(context, layoutResourceId, withPrompt(context, data));
        this.layoutResourceId = layoutResourceId;
        this.prefix = prefix;
    }

    /**
     * The prompt carries an empty SMS code and an empty service id. The given list is copied into
     * a new list and left unchanged.
     */
    private static List<OperatorListGeSe> withPrompt(Context context, List<OperatorListGeSe> data) {
        OperatorListGeSe prompt = new OperatorListGeSe();
        prompt.setServiceName(context.getString(R.string.selectopr));
        prompt.setSMSCode("");
        prompt.setServiceId("");
        List<OperatorListGeSe> list = new ArrayList<>();
        list.add(prompt);
        list.addAll(data);
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent);
    }

    private View getRow(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        OperatorListGeSe opr = getItem(position);
        ((TextView) row.findViewById(R.id.item_text)).setText(opr.getServiceName());
        // Position 0 skips the lookup. Otherwise getIdentifier returns 0 when no drawable has that
        // name: prefix p with operator id 12 looks for p12, and a missing drawable falls back to
        // the placeholder.
        int id = position == 0 ? 0 : getContext().getResources().getIdentifier(prefix + opr.getOprID(), "drawable", getContext().getPackageName());
        ((ImageView) row.findViewById(R.id.item_image)).setImageResource(id != 0 ? id : R.drawable.imagenotavailable);
        return row;
    }
}
