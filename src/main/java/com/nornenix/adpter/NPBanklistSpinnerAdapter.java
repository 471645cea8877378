package com.nornenix.adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.nornenix.BeansLib.NPSelfBankGese;
import com.nornenix.R;

import java.util.ArrayList;

/**
 * The AEPS banks for the bank field's drop-down, each by name in the row layout's text view,
 * filtered by what is typed.
 */
public class NPBanklistSpinnerAdapter extends ArrayAdapter<NPSelfBankGese> {

    public NPBanklistSpinnerAdapter(Context context, int layout, ArrayList<NPSelfBankGese> banks) {
        super(context, layout, R.id.desc, banks);
    }
}
