package com.solritra.nppmoneytransfer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A spinner of plain texts, each shown in the given row layout's text view.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int layout, int textId, ArrayList<String> items) {
        super(context, layout, textId, items);
    }
}
