/*
 * Shows bank-account entries (STACCGESE) in a spinner-style widget, and the closed view and the
 * drop-down list both go through getCustomView. That method reuses a row via its tagged holder, or
 * inflates a new one, and then writes a single text for the entry at that position.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torlanix.Beans.STACCGESE;
import com.torlanix.R;

import java.util.ArrayList;

public class AdapterStBank extends ArrayAdapter<STACCGESE> {
    Context context;
    int layoutResourceId;
    ArrayList<STACCGESE> data = null;
    String url;

    // constructor
    public AdapterStBank(Context context, int layoutResourceId, ArrayList<STACCGESE> objects) {
        super(context, layoutResourceId, objects);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Shared by both view methods, so the closed view and the drop-down rows look identical. An
     * entry whose bank name equals "select", ignoring case, shows only that name; any other entry
     * shows account name and number on two lines, for example "Main" and "12345" become
     * "Main\n12345". getBankName must not return null, since equalsIgnoreCase is called on it.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder = null;
        if (row == null) {
            // The context must be an Activity, because it is cast here to reach the layout
            // inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.desc);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }
        STACCGESE enGsScheme = data.get(position);
        if (enGsScheme.getBankName().equalsIgnoreCase("select"))
        {
            holder.txtTitle.setText(enGsScheme.getBankName());
        }
        else {
            holder.txtTitle.setText(enGsScheme.getAccountname() +"\n"+enGsScheme.getAccountno());
        }
        return row;
    }


    static class listHolder {
        TextView txtTitle;
    }
}
