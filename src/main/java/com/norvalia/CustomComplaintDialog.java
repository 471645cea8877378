/*
 * Shows a transaction's number and the customer's mobile number and offers the reasons from a
 * string array in a spinner. On Submit it builds an RCMP XML request from the stored login values
 * and posts it. An STCODE of 0 shows a success toast and closes the dialog; any other code shows
 * the server's message with an error icon and leaves the dialog open for another try.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.databinding.CustomComplaintDialogBinding;

/**
 * Registers a complaint on a transaction: shows its number and the customer's mobile number, the
 * member picks the reason, and Submit sends it to the server (RegisterComplaint).
 */
public class CustomComplaintDialog extends DialogFragment {

    /**
     * The system needs a public no-argument constructor to recreate the fragment; it then gets
     * trnNo and mobileNo back from the saved arguments.
     */
    public CustomComplaintDialog() {
    }

    /** The numbers go in the arguments, which the system keeps when it recreates the dialog. */
    public CustomComplaintDialog(Context context, String trnNo, String mobileNo) {
        Bundle args = new Bundle();
        args.putString("trnNo", trnNo);
        args.putString("mobileNo", mobileNo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        String trnNo = getArguments().getString("trnNo");
        String mobileNo = getArguments().getString("mobileNo");
        CustomComplaintDialogBinding binding = CustomComplaintDialogBinding.inflate(inflater, container, false);
        binding.trnno.setText(trnNo);
        binding.mobileno.setText(mobileNo);
        binding.numberSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.listview_raw, R.id.desc,
                getResources().getStringArray(R.array.ga_complaint_reasons)));
        binding.btnSubmit.setOnClickListener(v -> {
            // htmlEncode escapes characters such as < and & in the transaction number and the
            // chosen reason, so they can't break the XML tags around them.
            String request = "<MRREQ><REQTYPE>RCMP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                    + ResponseString.getSmspwd() + "</SMSPWD><TRNNO>" + TextUtils.htmlEncode(trnNo) + "</TRNNO><DESC>"
                    + TextUtils.htmlEncode(binding.numberSpinner.getSelectedItem().toString()) + "</DESC></MRREQ>";
            // The progress dialog opened here is closed first thing in the reply callback, before
            // the outcome is checked.
            BasePage.showProgressDialog(context);
            BasePage.post(context, request, "RegisterComplaint", jo -> {
                BasePage.closeProgressDialog();
                boolean registered = jo.getInt("STCODE") == 0;
                BasePage.toastValidationMessage(context, jo.getString("STMSG"), registered ? R.drawable.success : R.drawable.error);
                if (registered) {
                    dismiss();
                }
            });
        });
        return binding.getRoot();
    }
}
