/*
 * Shows states in a spinner, writing each state's name into the desc text view of the given row
 * layout, for both the closed field and its drop-down rows.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.StateData;
import com.norvalia.R;

import java.util.ArrayList;

/**
 * The state spinner: each state's name in the row layout's desc text.
 */
public class SPStateAdapter extends ArrayAdapter<StateData> {

    /**
     * Kept so getView can inflate rows from the same layout the constructor received.
     */
    private final int layout;

    public SPStateAdapter(Context context, int layout, ArrayList<StateData> states) {
        super(context, layout, states);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed view is reused; the layout must contain a desc TextView, or the cast on the
        // next line fails.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.desc)).setText(getItem(position).getStateName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout and text as the selected view.
        return getView(position, convertView, parent);
    }
}
