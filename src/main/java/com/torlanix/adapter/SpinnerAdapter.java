package com.torlanix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A spinner of plain texts, each shown in the given text view of the row layout.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int layoutResourceId, int textViewId, ArrayList<String> data) {
        super(context, layoutResourceId, textViewId, data);
    }
}
