/*
 * Runs a postpaid bill payment screen. The launching intent supplies the operator, the form
 * collects customer number, amount and an optional SMS PIN, and a confirmation dialog passes the
 * payment to inherited recharge or payment-gateway calls. A separate verify button posts a SOAP
 * bill-information request and shows the returned bill in a dialog. Submit button b is disabled
 * while a confirmation is pending and is re-enabled by cancel, by the clearControl callbacks or by
 * a display error. Spinner selection updates the operator code and name, which feed both the
 * confirmation text and the payment call.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.torlanix.Interfaces.clearControl;
import com.torlanix.adapter.SPAdapterRecharge;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class Postpaid extends BaseActivity implements clearControl
{
    EditText txtCustomerMob, txtAmount, pin;
    Button b;
    Spinner oprlist;
    ImageView oprImage, backarrow;
    LinearLayout smspin_layout;
    LinearLayout layout_opr;
    TextView operatorName;
    /**
     * Operatorid, ServiceID and oprname come from the launching intent; postpaidServiceType is
     * read from a string resource and passed to the operator list lookup.
     */
    String Operatorid, oprname, ServiceID, postpaidServiceType;
    Button btnVerify;
    String TAG = "756";
    DatabaseHelper db;
    JSONObject object, jsonObject;
    Object objectType;
    /**
     * Set from the amount field on each submit, but only when the field is non-empty, so the
     * amount check further on runs against a value parsed on this tap.
     */
    int amount;
    AlertDialog.Builder builder, infoBuilder;
    ArrayList<OperatorListGeSe> PostpaidList;
    SPAdapterRecharge spinnerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid);
        // Installs the crash handler only when one is not already in place, so reopening the
        // screen keeps the existing handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler))
        {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Postpaid.this));
        }
        getSupportActionBar();
        toolbardesign(getResources().getString(R.string.lbl_postpaid));
        backarrow = (ImageView) findViewById(R.id.back);
        backarrow.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        Intent i = getIntent();
        int position = i.getIntExtra("position", 0);
        Operatorid = i.getStringExtra("oprid");
        ServiceID = i.getStringExtra("serid");
        mOpcode = i.getStringExtra("oprCode");
        oprname = i.getStringExtra("serName");

        db = new DatabaseHelper(Postpaid.this);

        postpaidServiceType = getResources().getString(R.string.postpaidserviceid);
        txtCustomerMob = (EditText) findViewById(R.id.pCustomermobile);
        txtAmount = (EditText) findViewById(R.id.pAmount);
        pin = (EditText) findViewById(R.id.pPin);
        smspin_layout = (LinearLayout) findViewById(R.id.smspin_layout);

        oprlist = (Spinner) findViewById(R.id.oprList);
        oprImage = (ImageView) findViewById(R.id.oprImage);
        operatorName = (TextView) findViewById(R.id.oprName);
        layout_opr = (LinearLayout) findViewById(R.id.layout_opr);
        layout_opr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Postpaid.this, OperatorGrid.class);
                intent.putExtra("TAG", getResources().getString(R.string.lbl_postpaid));
                startActivity(intent);
            }
        });

        // When the configured service URL contains one particular host, the spinner is hidden and
        // only the tappable operator row is shown.
        if (com.norvalia.BeansLib.CommonSettingGeSe.getURL().toLowerCase().contains("www.otherportal.example"))
        {
            oprlist.setVisibility(View.GONE);
        }
        builder = new AlertDialog.Builder(Postpaid.this);
        infoBuilder = new AlertDialog.Builder(Postpaid.this);

        try
        {
            // Both values are copied only when both strings are non-empty. A non-numeric value is
            // logged and leaves the previous Constants values in place. For example, member type
            // "5" and RT level "3" give 5 > 3, which later lets the confirmation dialog consider
            // the payment gateway.
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase(""))
            {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        PostpaidList = new ArrayList<OperatorListGeSe>();
        PostpaidList = OperatorList(Postpaid.this, postpaidServiceType, "po", TAG);
        String[] PERMISSIONS = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };
        spinnerAdapter = new SPAdapterRecharge(Postpaid.this, R.layout.spinner_item_row, PostpaidList, "po");
        oprlist.setAdapter(spinnerAdapter);
        // The PIN field and its layout are shown together only when the account requires an SMS
        // PIN; submit checks the PIN under the same condition.
        if (ResponseString.getRequiredSmsPin())
        {
            pin.setVisibility(View.VISIBLE);
            smspin_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            pin.setVisibility(View.GONE);
            smspin_layout.setVisibility(View.GONE);
        }
        // The operator logo is looked up as a drawable named "po" plus the operator id, so oprid
        // "12" looks for po12. getIdentifier returns 0 when no such drawable exists, and the
        // "image not available" drawable is then used directly.
        String opid = "po" + Operatorid;
        int id = getResources().getIdentifier(opid, "drawable", getPackageName());
        if (id != 0)
        {
            Picasso.get().load(id).placeholder(R.drawable.imagenotavailable).fit().error(R.drawable.imagenotavailable).into(oprImage);
        }
        else
        {
            oprImage.setImageResource(R.drawable.imagenotavailable);
        }
        operatorName.setText(oprname);
        b = (Button) findViewById(R.id.button2);
        btnVerify = (Button) findViewById(R.id.btnVerify);
        // Offset by one because submit treats spinner index 0 as no operator chosen. Grid position
        // 2 therefore selects index 3.
        oprlist.setSelection(position + 1);
        oprlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The selected item's SMS code and name replace the intent values; they are what
                // the confirmation text and the payment call use.
                OperatorListGeSe item = spinnerAdapter.getItem(i);
                mOpcode = item.getSMSCode();
                oprname = item.getServiceName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        btnVerify.setOnClickListener(new BrowsePlanClickListener());
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if (txtAmount.getText().toString().length() != 0)
                {
                    amount = Integer.parseInt(txtAmount.getText().toString());
                }

                // Checks run in this order: operator, mobile number present, amount present,
                // amount above zero, then SMS PIN. The first failure shows its message and stops.
                // An amount of "0" parses to 0 and is rejected here.
                if (oprlist.getSelectedItemPosition() == 0)
                {
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsselectoperatoroption),R.drawable.error);
                    return;
                }

                else if (txtCustomerMob.getText().toString().length() == 0)
                {
                    ToastValidationDialog(Postpaid.this, getResources().getString(R.string.plsentermobileno));
                    return;
                }

                else if (txtAmount.getText().toString().length() == 0)
                {
                    ToastValidationDialog(Postpaid.this, getResources().getString(R.string.plsenteramnt));
                    return;
                }
                if (amount <= 0)
                {
                    ToastValidationDialog(Postpaid.this, getResources().getString(R.string.plsentercrectamnt));
                    return;
                }
                if (ResponseString.getRequiredSmsPin())
                {
                    String strsmspin = pin.getText().toString();
                    if (!checkSMSPin(Postpaid.this, strsmspin))
                    {
                        ToastValidationDialog(Postpaid.this, ErrorSMSPin);
                        return;
                    }
                }
                // Disabling submit before the non-cancelable confirmation appears keeps repeated
                // taps from opening a second one. Cancel, selectCall, onClearControl or the catch
                // below turn it back on.
                b.setClickable(false);
                try
                {
                    msg = "Operator : " + oprname + "\nMobile No : " + txtCustomerMob.getText().toString() + "\nAmount : " + txtAmount.getText().toString();
                    toastdialogpostpaid(Postpaid.this, msg, R.drawable.confirmation);
                }
                catch (NullPointerException ne)
                {
                    ne.printStackTrace();
                    Crashlytics.logException(ne);
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured),R.drawable.error);
                    b.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Request code 3 carries a picked contact; whatever getContactData extracts is placed
            // in the customer number field.
            case (3):
                if (resultCode == RESULT_OK)
                {

                    String name = getContactData(data);
                    txtCustomerMob.setText(name);
                }
                break;
        }
    }

    /**
     * Builds a non-cancelable confirmation dialog from the shared logout-style layout, with a
     * transparent window background so only the layout's own shape shows.
     */
    public void toastdialogpostpaid(Context context, final String msg, final int icon)
    {

        try
        {
            final android.app.Dialog dialog_main_submenu = new android.app.Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_logout_back);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            final TextView text = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            final Button btn_ok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            // The cancel button id comes from the module library's R class, not this app's.
            final Button btn_cancel = (Button) dialog_main_submenu.findViewById(com.ecommerce.modulelib.R.id.btn_cancel);
            final ImageView iconview = (ImageView) dialog_main_submenu.findViewById(R.id.error_icon);
            iconview.setBackgroundResource(icon);

            text.setText(msg);
            btn_ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog_main_submenu.dismiss();
                    // Only when the member type is above the RT level and the payment gateway flag
                    // is "1" does the payment go through paymentOption; every other case goes
                    // straight to RechargesWebServiceCall. Both receive the number, the amount
                    // parsed as a double, an empty string, the "PostPaidBillPay" type and the
                    // current operator code.
                    if (Constants.membertype > Constants.rtlevel)
                    {
                        if ((ResponseString.getPGAvailable()).equals("1"))
                        {
                            paymentOption(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), "", "PostPaidBillPay", mOpcode);
                        }
                        else
                        {
                            RechargesWebServiceCall(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), "", "PostPaidBillPay", mOpcode);
                        }
                    }
                    else
                    {
                        RechargesWebServiceCall(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), "", "PostPaidBillPay", mOpcode);
                    }

                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog_main_submenu.dismiss();
                    // Only the cancel path re-enables submit here. After OK, the button stays
                    // disabled until selectCall or onClearControl runs.
                    b.setClickable(true);
                }
            });
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Shows the bill details from browseROffer. It is not cancelable; OK or cancel dismisses it.
     */
    public void toastValidationVerify(Context context, final String msg, final int icon)
    {

        // Uses the same layout as the payment confirmation. Neither button does anything beyond
        // closing the dialog.
        try
        {
            final android.app.Dialog dialog_main_submenu = new android.app.Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_logout_back);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            final TextView text = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            final Button btn_ok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            final Button btn_cancel = (Button) dialog_main_submenu.findViewById(com.ecommerce.modulelib.R.id.btn_cancel);
            final ImageView iconview = (ImageView) dialog_main_submenu.findViewById(R.id.error_icon);
            iconview.setBackgroundResource(icon);

            text.setText(msg);
            btn_ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog_main_submenu.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog_main_submenu.dismiss();
                }
            });
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Fetches the bill for the entered number and shows it in a dialog. The progress dialog opened
     * here is closed on every response and error path.
     */
    private void browseROffer()
    {
        final String TAGCLASS = "GPBI";
        try
        {
            // The number must be ten digits starting with 6 to 9: "9876543210" passes, while
            // "5123456789" and "98765" are rejected.
            if ((txtCustomerMob.getText().toString().length() == 0) || (!txtCustomerMob.getText().toString().matches("^[6-9][0-9]{9}$")))

            {
                txtCustomerMob.requestFocus();
                toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsentermobileno),R.drawable.error);
                return;
            }
            if (!isInternetConnected(Postpaid.this))
            {
                toastValidationMessage(Postpaid.this, getResources().getString(R.string.checkinternet),R.drawable.error);
                return;
            }
            showProgressDialog(Postpaid.this);

            // The XML body is built by string concatenation with the stored account mobile number,
            // SMS password, service id and customer number, then wrapped by soapRequestdata for
            // the GetPostpaidBillInfo operation.
            String strSoapRequest = "<MRREQ><REQTYPE>" + TAGCLASS
                    + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim()
                    + "</SMSPWD><SERID>" + ServiceID
                    + "</SERID><MOBILE>" + txtCustomerMob.getText().toString()
                    + "</MOBILE></MRREQ>";
            strSoapRequest = soapRequestdata(strSoapRequest, "GetPostpaidBillInfo");
            AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strSoapRequest.getBytes())
                    .setTag("GetPostpaidBillInfo")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener()
                    {
                        @Override
                        public void onResponse(String strResponse)
                        {

                            if (!strResponse.isEmpty())
                            {
                                try
                                {
                                    // The JSON payload sits inside the SOAP reply, so it is cut
                                    // from the first "{" to the last "}" inclusive. A reply with
                                    // no braces makes substring throw, and the catch below shows
                                    // the generic error.
                                    String strXML = strResponse.substring(strResponse.indexOf("{"), strResponse.lastIndexOf("}") + 1);
                                    JSONObject jobjt = new JSONObject(strXML);
                                    JSONObject joResponseString = jobjt.getJSONObject("MRRESP");
                                    int status = joResponseString.getInt("STCODE");
                                    // STCODE 0 means STMSG is an object holding bill number,
                                    // customer name, bill date, due date and amount. Any other
                                    // code means STMSG is a plain message string and is shown as
                                    // an error.
                                    if (status == 0)
                                    {
                                        joResponseString = joResponseString.getJSONObject("STMSG");
                                        String msg = joResponseString.getString("BILLNO") + '\n' + joResponseString.getString("CNM") + '\n' + joResponseString.getString("BILLDATE") + '\n' + joResponseString.getString("DUEDATE") + "\nBill Amount : " + joResponseString.getString("AMT");
                                        toastValidationVerify(Postpaid.this, msg, R.drawable.confirmation);
                                    }
                                    else
                                    {
                                        String msg = joResponseString.getString("STMSG");
                                        toastValidationMessage(Postpaid.this, msg, R.drawable.error);
                                    }
                                    closeProgressDialog();
                                }

                                catch (Exception ex)
                                {
                                    closeProgressDialog();
                                    ex.printStackTrace();
                                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured),R.drawable.error);
                                }
                            }
                            else
                            {
                                closeProgressDialog();
                                toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured),R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError)
                        {
                            // When the error carries no status code, only the detail is logged,
                            // since there is no body to pair with it.
                            if (anError.getErrorCode() != 0)
                            {
                                Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody()+ "-" + anError.getErrorDetail());
                            }
                            else
                            {
                                Log.d(TAG, anError.getErrorDetail());
                            }
                            closeProgressDialog();
                            toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured),R.drawable.error);
                        }
                    });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns to the operator grid with CLEAR_TOP and the postpaid label, instead of the default
     * back behavior, then finishes this screen.
     */
    @Override
    public void onBackPressed()
    {
        Intent in = new Intent(Postpaid.this, OperatorGrid.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("TAG", getResources().getString(R.string.lbl_postpaid));
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closes any progress dialog left open by a bill lookup when the screen leaves the
        // foreground.
        closeProgressDialog();
    }

    @Override
    public void selectCall(int flag)
    {
        b.setClickable(true);
    }

    @Override
    public void onClearControl()
    {
        // Called once a transaction is handled. Re-enables submit and empties the number, amount
        // and PIN so the next bill starts clean.
        b.setClickable(true);
        updateHomeUI(this);
        txtCustomerMob.setText("");
        txtAmount.setText("");
        pin.setText("");
    }

    /**
     * When the number is non-empty but there is no connection, nothing is shown here. browseROffer
     * also validates the number format and connectivity itself.
     */
    class BrowsePlanClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (txtCustomerMob.getText().toString().length() == 0)
            {
                toastValidationMessage(Postpaid.this, "Please Enter Customer Number",R.drawable.error);
            }
            else if(isInternetConnected(Postpaid.this))
            {
                browseROffer();
            }
        }
    }
}
