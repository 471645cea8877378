/*
 * Shows a dialog listing member types. Picking one writes a numeric code into the static
 * Enquiry.mtypeNo and the chosen label into Enquiry.txtMtype, then closes the dialog. Only
 * listContent3 is shown and consulted on a tap.
 */
package com.torlanix;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CustomDialogEnquiryActivity extends DialogFragment implements AdapterView.OnItemClickListener {
    String[] listContent4, listContent3, listContent2;
    ListView dialog_ListView;

    public CustomDialogEnquiryActivity() {

        listContent4 = new String[]{"Master Distributor", "Super Distributor", "Distributor", "Retailer", "End User"};
        listContent3 = new String[]{"Super Distributor", "Distributor", "Retailer", "End User"};
        listContent2 = new String[]{"Distributor", "Retailer"};

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customdialoglayout, null, false);

        dialog_ListView = (ListView) rootView.findViewById(R.id.dialoglist);
        getDialog().setTitle("Memebr Type");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list shows listContent3, so a tapped position indexes into that array.
        ArrayAdapter<String> ad = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, listContent3);
        dialog_ListView.setAdapter(ad);
        dialog_ListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Labels map to codes 1 to 4 in list order. For example, tapping position 2, "Retailer",
        // sets mtypeNo to "3".
        switch (listContent3[position]) {

            case "Super Distributor":
                Enquiry.mtypeNo= "1";
                break;
            case "Distributor":
                Enquiry.mtypeNo= "2";
                break;
            case "Retailer":
                Enquiry.mtypeNo= "3";
                break;
            case "End User":
                Enquiry.mtypeNo= "4";
                break;
        }
        // The label text is written for every tap, then the dialog closes.
        Enquiry.txtMtype.setText(listContent3[position]);
        getDialog().dismiss();
    }
}
