/*
 * Runs the DTH recharge screen: it fills the customer ID, amount and operator from the launching
 * Intent, validates the entries and then confirms and submits a recharge. The three operator views
 * open OperatorGrid, and the next Intent into this screen brings the chosen operator back. The
 * recharge button runs checks in a fixed order and shows a confirmation dialog. On OK, the dialog
 * routes to paymentOption or RechargesWebServiceCall, using member type, RT level and payment
 * gateway availability. The info button sends a SOAP GetDTHInfo_Dynamic request that fills the
 * amount and shows the customer's details, and onClearControl resets the form after a recharge.
 */
package com.torlanix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

public class DTH extends BaseActivity implements clearControl {
    EditText txtCustomerMob;
    EditText txtAmount;
    Button btnRecharge;
    Button btnCustomerInfo;

    DatabaseHelper db;

    /**
     * Parsed again on each recharge click; an empty amount field leaves the old value in place,
     * but the empty-field check runs before the amount check, so a stale value is never judged.
     */
    int amount;
    /**
     * Set to "0" just before the confirmation dialog and passed unchanged to both payment paths.
     */
    String msgtype;
    String TAG = "656";
    /**
     * The empty defaults are overwritten in onCreate by getStringExtra, which yields null for any
     * extra the Intent lacks.
     */
    String OperrName = "", oprPlanLink = "",serviceID = "",scustomerid = "", samount = "";

    ImageView oprImage;
    TextView operatorName;
    LinearLayout layout_opr;
    EditText et_opername;
    String Operatorid;
    LinearLayout operator_layout;
    /**
     * Operator list loaded for the DTH service type, using the "d" prefix and this screen's TAG.
     */
    ArrayList<OperatorListGeSe> DTHList;
    String dthServiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth);
        // Installs the crash handler only if one is not already set, so recreating the activity
        // does not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }

        getSupportActionBar();
        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbardesign(getResources().getString(R.string.lbl_dth));
        db = new DatabaseHelper(this);
        dthServiceType = getResources().getString(R.string.dthserviceid);

        txtCustomerMob = findViewById(R.id.pCustomermobile);
        txtAmount = findViewById(R.id.pAmount);
        et_opername = findViewById(R.id.et_oper);
        btnCustomerInfo = findViewById(R.id.info_btn);

        operator_layout = findViewById(R.id.layout_selectopr);
        // Built before the extras are read; nothing later in this class reads DTHList.
        DTHList = OperatorList(DTH.this, dthServiceType,"d",TAG);

        // Extras describe the chosen operator (service id, operator code, name, id, plan link) and
        // any customer ID and amount carried over.
        Intent it = getIntent();
        serviceID = it.getStringExtra("serid");
        mOpcode = it.getStringExtra("oprCode");
        OperrName = it.getStringExtra("serName");
        Operatorid = it.getStringExtra("oprid");
        oprPlanLink = it.getStringExtra("planLink");
        scustomerid = it.getStringExtra("mobileno");
        samount = it.getStringExtra("amount");

        txtCustomerMob.setText(scustomerid);
        txtAmount.setText(samount);
        et_opername.setText(OperrName);

        oprImage = findViewById(R.id.oprImage);
        operatorName = findViewById(R.id.oprName);
        layout_opr = findViewById(R.id.layout_opr);

        // The logo drawable name is "d" plus the operator id, e.g. id "12" gives "d12";
        // getIdentifier returns 0 when no such drawable exists, so the placeholder image is loaded
        // instead.
        String imgName = "d" + Operatorid;
        int imgResourceId = getResources().getIdentifier(imgName, "drawable", getPackageName());

        Picasso.get()
                .load(imgResourceId != 0 ? imgResourceId : R.drawable.imagenotavailable)
                .placeholder(R.drawable.imagenotavailable)
                .fit()
                .error(R.drawable.imagenotavailable)
                .into(oprImage);

        operatorName.setText(OperrName);

        // Unlike the two listeners below, this one sends only the tag and does not carry the typed
        // customer ID and amount to the grid.
        layout_opr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent drct = new Intent(DTH.this, OperatorGrid.class);
                drct.putExtra("TAG", getResources().getString(R.string.lbl_dth));
                startActivity(drct);
            }
        });

        et_opername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent drct = new Intent(DTH.this, OperatorGrid.class);
                drct.putExtra("TAG", getResources().getString(R.string.lbl_dth));
                drct.putExtra("mobieno", txtCustomerMob.getText().toString());
                drct.putExtra("amount", txtAmount.getText().toString());
                startActivity(drct);
            }
        });

        operator_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent drct = new Intent(DTH.this, OperatorGrid.class);
                drct.putExtra("TAG", getResources().getString(R.string.lbl_dth));
                drct.putExtra("mobieno", txtCustomerMob.getText().toString());
                drct.putExtra("amount", txtAmount.getText().toString());
                startActivity(drct);
            }
        });

        btnCustomerInfo.setOnClickListener(new CustomerInfoClickListener());

        try {
            // Member type and RT level go into Constants only when both are non-empty; a
            // non-numeric value is logged and the Constants keep their old values, which later
            // steer the payment route.
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        btnRecharge = findViewById(R.id.button4);
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: customer ID present, amount present, amount above zero,
                // operator chosen (not blank and not the "select operator" prompt). Only the first
                // failing check shows a message.
                if (txtAmount.getText().toString().length() != 0)
                    amount = Integer.parseInt(txtAmount.getText().toString());
                if (txtCustomerMob.getText().toString().length() == 0) {
                    ToastValidationDialog(DTH.this, getResources().getString(R.string.plsentercustid));
                } else if (txtAmount.getText().toString().length() == 0) {
                    ToastValidationDialog(DTH.this, getResources().getString(R.string.plsenteramnt));
                } else if (amount <= 0) {
                    ToastValidationDialog(DTH.this, getResources().getString(R.string.plsentercrectamnt));
                } else if (et_opername.getText().toString().length() == 0 || (et_opername.getText().toString().equals(getResources().getString(R.string.selectopr)))) {
                    ToastValidationDialog(DTH.this, getResources().getString(R.string.selectopr));
                }  else {
                    msgtype = "0";
                    try {
                        // Summary shown in the confirmation dialog; the type is always reported as
                        // "Topup".
                        msg = "Operator : " + OperrName +
                                "\nType : " + "Topup" +
                                "\nCustomer ID : " + txtCustomerMob.getText().toString() +
                                "\nAmount : " + txtAmount.getText().toString();
                        toastdialog(DTH.this, msg, R.drawable.confirmation);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        btnRecharge.setClickable(true);
                    }
                }
            }
        });
    }


    /**
     * Confirmation dialog whose OK button submits the recharge; the amount text is parsed as a
     * double, and the customer ID and operator code mOpcode are passed along with it.
     */
    @Override
    public void toastdialog(final Context context, String msg, int icon) {
        try{
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_logout_back);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txt_errormsg = dialog_main_submenu.findViewById(R.id.txt_errormsg);
            Button btn_ok = dialog_main_submenu.findViewById(R.id.btn_ok);
            Button btn_cancel = dialog_main_submenu.findViewById(com.ecommerce.modulelib.R.id.btn_cancel);
            ImageView iv_icon = dialog_main_submenu.findViewById(R.id.error_icon);

            iv_icon.setBackgroundResource(icon);
            txt_errormsg.setText(msg);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        dialog_main_submenu.dismiss();
                        // The gateway path is taken only when member type exceeds RT level and the
                        // PG flag is exactly "1". For example, member type 5 and level 3 with flag
                        // "1" go to paymentOption, while flag "0" or member type 3 go straight to
                        // RechargesWebServiceCall.
                        if(Constants.membertype>Constants.rtlevel) {
                            if(ResponseString.getPGAvailable().equals("1")){
                                paymentOption(DTH.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()),msgtype,"DTHRecharge",mOpcode);
                            }
                            else
                            {
                                RechargesWebServiceCall(DTH.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()),msgtype,"DTHRecharge",mOpcode);
                            }
                        } else {
                            RechargesWebServiceCall(DTH.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()),msgtype,"DTHRecharge",mOpcode);
                        }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                }
            });

            // Not cancelable, so only OK or Cancel can close it.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        }catch (ClassCastException e){
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Requires a customer ID here; when the device is offline it shows no message and does
     * nothing.
     */
    class CustomerInfoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (txtCustomerMob.getText().toString().length() == 0) {
                ToastValidationDialog(DTH.this, getResources().getString(R.string.plsentercustid));
            } else if (BasePage.isInternetConnected(DTH.this)) {
                browseROffer();
            }
        }
    }

    /**
     * Checks the customer ID and operator again, shows a progress dialog and posts the info
     * request. Every listener path that parses a response or handles an error closes the progress
     * dialog.
     */
    private void browseROffer() {
        try {
            if (this.txtCustomerMob.getText().toString().length() == 0) {
                ToastValidationDialog(this, getResources().getString(R.string.plsentermobileno));
                return;
            }
            if (et_opername.getText().toString().length() == 0 || (et_opername.getText().toString().equals(getResources().getString(R.string.selectopr)))) {
                ToastValidationDialog(DTH.this, getResources().getString(R.string.selectopr));
                return;
            }
            if (!isInternetConnected(DTH.this)) {
                BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                BasePage.showProgressDialog(DTH.this);
                String tMobNo = this.txtCustomerMob.getText().toString();
                // The inner XML request (type GDID) carries the logged-in user's mobile number and
                // SMS password, the selected service id and the customer ID. soapRequestdata wraps
                // it for the GetDTHInfo_Dynamic operation.
                String sURL = BasePage.soapRequestdata("<MRREQ><REQTYPE>GDID</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                "<SERID>"+serviceID+"</SERID>" +
                                "<MOBILE>" + tMobNo + "</MOBILE></MRREQ>",
                        "GetDTHInfo_Dynamic");

                AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(sURL.getBytes())
                        .setTag("GetDTHInfo_Dynamic")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        // The JSON sits inside the SOAP envelope, so only the text
                                        // from the first "{" to the last "}" is kept; with no
                                        // brace, substring throws and the generic error is shown.
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject mObj = (new JSONObject(response).getJSONObject("MRRESP"));
                                        // STCODE 0 means STMSG is an object with the amount AMT
                                        // and the lines F1 to F6. Any other code means STMSG is a
                                        // plain message string, shown as an error.
                                        int errorcode = mObj.getInt("STCODE");
                                        if (errorcode == 0) {
                                            JSONObject mjsonobject = mObj.getJSONObject("STMSG");
                                            // Overwrites whatever amount the user typed with the
                                            // amount returned.
                                            txtAmount.setText(mjsonobject.getString("AMT"));
                                            String info = mjsonobject.getString("F1") + "\n"
                                                    + mjsonobject.getString("F2") + "\n"
                                                    + mjsonobject.getString("F3") + "\n"
                                                    + mjsonobject.getString("F4") + "\n"
                                                    + mjsonobject.getString("F5") + "\n"
                                                    + mjsonobject.getString("F6");
                                            toastValidationMessage(DTH.this, info, R.drawable.success);
                                        } else {
                                            toastValidationMessage(DTH.this, mObj.getString("STMSG"), R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // handle error
                                if (error.getErrorCode() != 0) {
                                    // A non-zero code means the server answered, so its status and
                                    // body are logged; with code 0 there is no response body and
                                    // only the detail text is logged.
                                    Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());

                                } else {
                                    Log.d(TAG, error.getErrorDetail());
                                }
                                closeProgressDialog();
                                BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to HomePage with CLEAR_TOP and a "home" marker, rather than to the
        // previous screen, and then finishes this activity.
        Intent drct = new Intent(DTH.this, HomePage.class);
        drct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        drct.putExtra("backpage", "home");
        startActivity(drct);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open progress dialog so it does not stay bound to an activity that is leaving
        // the screen.
        closeProgressDialog();
    }

    @Override
    public void selectCall(int type) {
        // Callback that only makes the recharge button clickable again; the type argument is
        // ignored.
        btnRecharge.setClickable(true);
    }

    @Override
    public void onClearControl() {

        // Runs after a finished recharge: it re-enables the button, refreshes the home UI, blanks
        // all three fields and puts focus back on the customer ID.
        btnRecharge.setClickable(true);
        BasePage.updateHomeUI(DTH.this);
        txtCustomerMob.setText("");
        txtAmount.setText("");
        et_opername.setText("");
        txtCustomerMob.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps the array as a list and tests with equals, so a match is case-sensitive and an empty
     * array always gives false.
     */
    public static boolean checkArray(String[] array, String val) {
        return Arrays.asList(array).contains(val);
    }

}
