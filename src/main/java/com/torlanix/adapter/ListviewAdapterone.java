/*
 * Binds each listview_data item's icon and name into the given row layout, which must contain
 * imgIcon and txtTitle. The base ArrayAdapter holds the list and supplies the count and the items.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.Beans.listview_data;
import com.torlanix.R;

import java.util.ArrayList;

/**
 * List rows of an icon and a name (listview_item_row).
 */
public class ListviewAdapterone extends ArrayAdapter<listview_data> {
    private final Activity context;
    private final int layoutResourceId;

    public ListviewAdapterone(Activity context, int layoutResourceId, ArrayList<listview_data> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is given; a reused row is rebound with the item at
        // this position.
        if (row == null) {
            row = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        listview_data item = getItem(position);
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(item.getPhoto());
        ((TextView) row.findViewById(R.id.txtTitle)).setText(item.getName());
        return row;
    }
}
