/*
 * Shows a dialog listing three discount matrix types; a tap opens DiscountMatrix for the chosen
 * type and closes the calling activity. onCreateView inflates the view and finds the list.
 * onActivityCreated runs after it and fills the rows, so dialog_ListView is already set by then.
 */
package com.torlanix;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlanix.Beans.listview_data;
import com.torlanix.adapter.ListviewAdapterone;

import java.util.ArrayList;

public class customdialogdiscountmatrixoption extends DialogFragment implements AdapterView.OnItemClickListener {
    ListView dialog_ListView;
    ArrayList<listview_data> list;
    listview_data lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent because the dialog supplies the window; the title is set on
        // the dialog rather than in the layout.
        View v = inflater.inflate(R.layout.customdialoglayout, null, false);
        dialog_ListView = (ListView) v.findViewById(R.id.dialoglist);
        getDialog().setTitle("Discount Matrix Type");
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        list = new ArrayList<listview_data>();

        // setting data to listview
        lv = new listview_data();
        lv.setName("Recharge & BillPayment");
        lv.setPhoto(R.drawable.discountmatrix);
        list.add(lv);
        lv = new listview_data();
        lv.setName("Money Transfer");
        lv.setPhoto(R.drawable.discountmatrix);
        list.add(lv);
        lv = new listview_data();
        lv.setName("AePS");
        lv.setPhoto(R.drawable.discountmatrix);
        list.add(lv);
        ListviewAdapterone adapter = new ListviewAdapterone(getActivity(),
                R.layout.listview_item_row, list);
        dialog_ListView.setAdapter(adapter);
        dialog_ListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Each branch passes its position as the type extra: row 0 (Recharge & BillPayment) sends
        // "0", row 1 sends "1" and row 2 sends "2". Each then slides in from the right and
        // finishes the host activity, so back does not return to it.
        getDialog().dismiss();
        if (position == 0) {
            Intent distributermatrix = new Intent(getActivity(),
                    DiscountMatrix.class);
            distributermatrix.putExtra("type", "0");
            getActivity().startActivity(distributermatrix);
            getActivity().overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            getActivity().finish();

        } else if (position == 1) {
            Intent distributermatrix = new Intent(getActivity(),
                    DiscountMatrix.class);
            distributermatrix.putExtra("type", "1");
            getActivity().startActivity(distributermatrix);
            getActivity().overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            getActivity().finish();

        }
        else if (position == 2) {
            Intent distributermatrix = new Intent(getActivity(),
                    DiscountMatrix.class);
            distributermatrix.putExtra("type", "2");
            getActivity().startActivity(distributermatrix);
            getActivity().overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            getActivity().finish();

        }

    }

}
