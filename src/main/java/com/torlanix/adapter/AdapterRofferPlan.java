/*
 * Binds a list of RofferGeSe items into an ArrayAdapter for a list view, showing each item's
 * amount and description in a row inflated from the given layout. Rows are recycled through
 * convertView, and a holder stored as the row's tag means the child views are looked up only when
 * a row is first inflated.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.RofferGeSe;
import com.torlanix.R;

import java.util.ArrayList;

public class AdapterRofferPlan extends ArrayAdapter<RofferGeSe> {
    /**
     * getView casts this to Activity to get its inflater, so it must be an Activity context or the
     * first inflate throws ClassCastException.
     */
    Context context;
    int layoutResourceId;
    ArrayList<RofferGeSe> data = null;
    /**
     * Shared by all rows: each getView call overwrites it with the holder of the row being bound,
     * so it refers to that row only during that call.
     */
    listHolder holder = null;
    String url;
    private BasePage basePage;

    public AdapterRofferPlan(Context context, int layoutResourceId, ArrayList<RofferGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        basePage=new BasePage();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A null convertView means no recycled row exists, so the background, view lookups and tag
        // are set only here; a reused row reads its holder back from the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new listHolder();

            row.setBackgroundResource(R.drawable.bg_rofer_amt);
            holder.txtAmount = (TextView) row.findViewById(R.id.amount);
            holder.txtDescription = (TextView) row.findViewById(R.id.description);

            row.setTag(holder);

        } else {
            holder = (listHolder) row.getTag();
        }

        RofferGeSe pu = data.get(position);
        holder.txtAmount.setText(pu.getAmount());
        holder.txtDescription.setText(pu.getDescription());

        return row;
    }

    @Override
    public RofferGeSe getItem(int position) {
        return data.get(position);
    }


    public static class listHolder {
        TextView txtAmount;
        TextView txtDescription;
    }

}
