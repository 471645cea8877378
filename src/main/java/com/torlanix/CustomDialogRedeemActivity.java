/*
 * Dialog for redeeming a discount amount. It reuses a layout with extra views, hiding the ID,
 * amount and accept views and relabelling btnReject as the submit button. The amount field starts
 * with the value from ResponseString.getCommision(). On submit, the amount must be above zero and
 * no more than that commission value. A valid amount goes to callWebService, and a success reply
 * closes the dialog and notifies the host activity.
 */
package com.torlanix;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.DialogClickListener;
import com.norvalia.InterfaceLib.callback;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;

public class CustomDialogRedeemActivity extends DialogFragment {
    EditText editAmount;
    TextView txtoid,try_id,try_amnt;
    String orid,trl_amount;
    Button btnAccept,btnReject;
    TextInputLayout til;
    BaseActivity baseActivity;

    /**
     * Kept as fields, so the values survive between taps, as the comment on the submit handler
     * describes.
     */
    double fetchAmount,storedAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trl_customdialoglayout, null, false);

        editAmount = (EditText) rootView.findViewById(R.id.remarks);
        txtoid = (TextView) rootView.findViewById(R.id.dialog_oid);
        try_id = (TextView) rootView.findViewById(R.id.try_id);
        try_amnt = (TextView) rootView.findViewById(R.id.try_amnt);
        btnReject = (Button) rootView.findViewById(R.id.btnReject);
        btnAccept = (Button) rootView.findViewById(R.id.btnAccept);
        til = (TextInputLayout) rootView.findViewById(R.id.inputlayoutId);
        baseActivity=new BaseActivity();
        getDialog().setTitle("Redeem Discount");
        // Hides the views this dialog does not use and turns the remaining button into the submit
        // button.
        try_id.setVisibility(View.GONE);
        try_amnt.setVisibility(View.GONE);
        btnAccept.setVisibility(View.GONE);
        btnReject.setText(getResources().getString(R.string.btn_submit));
        til.setHint("Amount");


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the amount field and the label are prefilled with the commission value.
        editAmount.setText(ResponseString.getCommision());
        txtoid.setText(ResponseString.getCommision());

        btnReject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A non-numeric entry is rejected with the enter-amount message. An empty field keeps the
                // amounts from the previous tap; on the first tap both are 0, which fails the
                // check below.
                if (editAmount.getText().toString().length() != 0) {
                    try {
                        fetchAmount = Double.parseDouble(editAmount.getText().toString());
                        // The limit is parsed from the commission value at the moment of the tap.
                        // If either parse fails, the enter-amount message is shown and nothing is
                        // sent.
                        storedAmount = Double.parseDouble(ResponseString.getCommision());
                    } catch (NumberFormatException e) {
                        BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.plsenteramnt), R.drawable.error);
                        return;
                    }
                }

                // Example: with a limit of 150.5, entering 0 shows the enter-amount message, 200
                // shows the limit message, and 100 is sent.
                if (fetchAmount <= 0) {

                    BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    return;
                }


                else if (fetchAmount > storedAmount) {
                    // The double is joined as Java prints it, so a limit of 150 reads "Amount not
                    // more than 150.0".
                    BasePage.toastValidationMessage(getActivity(), "Amount not more than " + storedAmount, R.drawable.error);
                    return;
                }
                callWebService(fetchAmount);


            }
        });
    }

    /**
     * Sends the redeem request when the device is online; otherwise it shows the no-internet
     * message. Any exception thrown while setting up the request is printed and logged to
     * Crashlytics.
     */
    public void callWebService(double ramt) {

        try {
            if (BaseActivity.isInternetConnected(this.getActivity())) {

                // The callback checks ResponseString.getStcode() rather than its result argument.
                // "0" counts as success, and any other code shows ResponseString.getStmsg().
                AsynctaskgetBalance objBean = new AsynctaskgetBalance(this.getActivity(), new callback() {
                    public void run(String result) {
                        if (ResponseString.getStcode().equals("0")) {

                        getDialog().dismiss();
                        // The host activity must implement DialogClickListener, or this cast
                        // throws ClassCastException.
                        DialogClickListener dialogClickListener = (DialogClickListener)getActivity();
                        dialogClickListener.onFinishEditDialog();

                    } else {
                        BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
                    }
                    }
                }, "", ramt, 0, "", "","BALANCE","DISCOUNT", true);
                // The task is run with the operation name RedeemDiscount.
                objBean.onPreExecute("RedeemDiscount");

            } else {
                BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }


}
