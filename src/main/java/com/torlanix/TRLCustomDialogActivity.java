/*
 * A dialog fragment that shows a top-up order's amount and order id and lets the user accept or
 * reject it with remarks. Both buttons send the same "TopupRequestAction" request through
 * AsyncTaskCommon and differ only in the status code: "1" for accept and "9" for reject. When the
 * response code is "0", it refreshes the host's balance, closes, and notifies the host through
 * DialogClickListener. On any other code it closes and shows the server message. The host must be
 * a BaseActivity that also implements DialogClickListener, because it is cast to both.
 */
package com.torlanix;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.DialogClickListener;
import com.norvalia.InterfaceLib.callback;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;

public class TRLCustomDialogActivity extends DialogFragment {
    Button btnReject,btnAccept;
    TextView tamnt,txtoid;
    EditText editRemarks;
    String remarks,trl_amount,orid;
    String wallet;
    TextInputLayout inputlayoutId;
    Context context;
    BaseActivity ba;

    /**
     * Needed by the system to recreate the fragment. In that case the values come only from the
     * restored arguments.
     */
    public TRLCustomDialogActivity()
    {
    }

    /**
     * The amount, order id and wallet are kept in the arguments, which the system keeps when it
     * recreates the dialog, and are sent unchanged with the request.
     */
    public TRLCustomDialogActivity(Context con, String tamount,String oid,String wallet)
    {
        Bundle args = new Bundle();
        args.putString("amount", tamount);
        args.putString("oid", oid);
        args.putString("wallet", wallet);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The values are read from the arguments here. If the fragment was built with the
        // no-argument constructor and never given arguments, getArguments() returns null and these
        // calls throw.
        View rootView = inflater.inflate(
                R.layout.trl_customdialoglayout, null, false);
        editRemarks = (EditText)rootView.findViewById(R.id.remarks);
        inputlayoutId=(TextInputLayout)rootView.findViewById(R.id.inputlayoutId);
        txtoid=(TextView)rootView.findViewById(R.id.dialog_oid);
        tamnt=(TextView)rootView.findViewById(R.id.topup_amnt);
        btnAccept=(Button)rootView.findViewById(R.id.btnAccept);
        btnReject=(Button)rootView.findViewById(R.id.btnReject);
        // The host is cast to BaseActivity, so a host of any other type makes this throw
        // ClassCastException.
        ba=(BaseActivity) getActivity();
        context=getActivity();
        trl_amount=getArguments().getString("amount");
        orid=getArguments().getString("oid");
        wallet=getArguments().getString("wallet");
        inputlayoutId.setHint("Remarks");

        getDialog().setTitle("Topup");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The fields filled in onCreateView, which runs earlier, are now shown, and the buttons
        // are wired.
        tamnt.setText(trl_amount);
        txtoid.setText(orid);

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remarks are read at click time, so whatever is typed, including an empty string,
                // goes with the request.
                remarks=editRemarks.getText().toString();
                callWebService(trl_amount,orid,remarks,"9");
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarks=editRemarks.getText().toString();
                callWebService(trl_amount,orid,remarks,"1");
            }
        });
    }

    /**
     * Checks connectivity first; with no connection it only shows the check-internet toast and
     * sends nothing. Order id, amount, status, wallet and remarks are passed by position, followed
     * by three empty strings. Any exception while building or starting the request is printed and
     * logged to Crashlytics instead of reaching the click handler.
     */
    public void callWebService(final String tamnt,final String otid,final String rmrs,String stat)
    {
        try {
            if(BaseActivity.isInternetConnected(getActivity()) == true)
            {
                final String remarks=rmrs;
                final String status=stat;

                 new AsyncTaskCommon(getActivity(),new callback()
                {
                    @Override
                    public void run(String result) {

                        // The outcome is read from the static ResponseString rather than from
                        // result, and "0" counts as success.
                        if (ResponseString.getStcode().equals("0")) {

                            Toast.makeText(context,ResponseString.getStmsg(), Toast.LENGTH_LONG).show();

                            // The balance refresh and the dismissal happen before the host's
                            // onFinishEditDialog runs, and that call sees the same ResponseString
                            // values.
                            ba.BalanceFetch();
                            getDialog().dismiss();
                            DialogClickListener dialogClickListener = (DialogClickListener) getActivity();
                            dialogClickListener.onFinishEditDialog();
                        }
                        else
                        {
                            getDialog().dismiss();
                            BasePage.toastValidationMessage(getActivity(),ResponseString.getStmsg(),R.drawable.error);
                        }
                    }
                }, otid, tamnt, status, wallet, remarks,"","","").onPreExecute("TopupRequestAction");
            } else {
                BasePage.toastValidationMessage(getActivity(), getResources()
                        .getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

}
