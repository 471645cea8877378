/*
 * Lists plan circles by name, using the desc text view of the given row layout.
 */
package com.torlanix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.CircleListGeSe;
import com.torlanix.R;

import java.util.ArrayList;

/**
 * The plan circles, one name a row (the row layout's desc text).
 */
public class MplanCircleAdapter extends ArrayAdapter<CircleListGeSe> {

    public MplanCircleAdapter(Context context, int layoutResourceId, ArrayList<CircleListGeSe> data) {
        super(context, layoutResourceId, R.id.desc, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter fills desc with the item's toString. The next line overwrites it with
        // the circle name, so rows show the name whatever toString returns.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.desc)).setText(getItem(position).getCircleName());
        return row;
    }
}
