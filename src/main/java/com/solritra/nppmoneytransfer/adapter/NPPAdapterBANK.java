/*
 * Spinner adapter that shows each NPPBankGatewayGeSe's gateway name. The given layout must contain
 * a TextView with id bank_gateway_name. The closed spinner and its dropdown use the same row and
 * binding.
 */
package com.solritra.nppmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solritra.nppmoneytransfer.NPPMTCardsClass.NPPBankGatewayGeSe;
import com.solritra.nppmoneytransfer.R;

import java.util.ArrayList;

/**
 * The bank-gateway spinner: one row with the gateway's name each.
 */
public class NPPAdapterBANK extends ArrayAdapter<NPPBankGatewayGeSe> {

    private final int layout;

    public NPPAdapterBANK(Context context, int layout, ArrayList<NPPBankGatewayGeSe> gateways) {
        super(context, layout, gateways);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. Inflates with attachToRoot false because the
        // spinner adds the row to its parent itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.bank_gateway_name)).setText(getItem(position).getGatewayName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown rows look the same as the selected one.
        return getView(position, convertView, parent);
    }
}
