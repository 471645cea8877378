/*
 * Runs the prepaid mobile recharge screen: it collects a ten-digit number, an amount, an operator
 * and a recharge type, validates them, shows a confirmation dialog, and then passes the request to
 * RechargesWebServiceCall or paymentOption. Typing or picking a ten-digit number triggers
 * OperatorCheck, which posts a SOAP request and, on success, writes oprName, opercode and
 * ServiceID and selects the matching spinner row. Those shared fields, or the same values passed
 * in as Intent extras, are what browseROffer, getSimplePlan and toastdialog send later. Plan
 * browsing is a chain: GetMplanCircleList fetches circles, viewplan_dialog lets the user pick one,
 * getSimplePlan fetches Base64-encoded HTML, and viewplanwaeb_dialog renders it. Every server
 * reply is parsed the same way, by cutting out the JSON between the first "{" and the last "}" and
 * reading STCODE and STMSG under MRRESP.
 */
package com.torlanix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norvalia.AppController;
import com.norvalia.BeansLib.CircleListGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.RofferGeSe;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.torlanix.Interfaces.clearControl;
import com.torlanix.adapter.AdapterRofferPlan;
import com.torlanix.adapter.MplanCircleAdapter;
import com.torlanix.adapter.SPAdapterRecharge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements clearControl so that onClearControl can blank the entry fields from outside;
 * selectCall is overridden with an empty body.
 */
public class Prepaid extends BaseActivity implements clearControl {
    EditText txtAmount;
    EditText txtCustomerMob;
    EditText pin;

    /**
     * Operator ids used as a lookup set with checkArray. Matching is exact string equality, so
     * "04" would not match "4".
     */
    public static String[] restrictedOprId = { "1", "4", "3", "5", "6", "8","9","17","0",""};

    ImageView contact_img;
    RadioGroup radioGroup;
    RadioButton r0;
    RadioButton r1;
    Spinner oprlist;
    SPAdapterRecharge spinnerAdapter;
    DatabaseHelper db;
    MplanCircleAdapter MPSAdapter;

    EditText et_opername,et_circle;

    Button viewPlans, btnRoffer,btnrecharge,btnrecenttrn;
    ImageView backarrow;
    AlertDialog.Builder builder;
    AlertDialog.Builder infoBuilder;
    AlertDialog.Builder builderpop;
    Integer circleid;
    List<OperatorListGeSe> PrepaidList;
    List<CircleListGeSe> CircleList;
    LinearLayout llsmspin,rtypeLayout,layout_opr,layout_circle,layout_contact;
    /**
     * Operator name shown in et_opername and placed in the confirmation text. It is set from the
     * "serName" extra and replaced by OperatorCheck when a spinner row matches.
     */
    String oprName = "";
    String oprPlanLink = "";
    String TAG = "555";
    String tempmob = "";
    String popupmsg = "";
    String sername = "";
    private int[] source = new int[1];
    int getContact_requestcode = 3;
    /**
     * Service id sent as SERID by browseROffer and getSimplePlan. It comes from the "serid" extra,
     * or from the spinner row that OperatorCheck matches.
     */
    String ServiceID="";
    String circlename="";
    /**
     * amount holds the integer parsed by the recharge click. msgtype is "0" for top-up or "1" for
     * the scheme option and travels with the request from toastdialog. msg is the confirmation
     * text.
     */
    int amount;String msg,msgtype;
    String  smob="", samt="";
    /**
     * opercode is the SMS code of the chosen operator that is passed to the recharge call. The
     * "oprCode" extra sets it, the "opercode" extra overrides it when present, and OperatorCheck
     * may replace it later.
     */
    String opercode="",spage="",spagea="";
    private Paint p = new Paint();
    /**
     * When ATS status is on and this flag is true, the radio choice is ignored and top-up is used.
     */
    boolean tSelect;
    String prepaidServiceType, page="";
    int PERMISSION_ALL = 1;


    /**
     * Wires every view and listener, and restores the mobile number and amount from the "mobileno"
     * and "amount" extras when the launch carries them. The operator list and spinner adapter are
     * built here, so OperatorCheck can search them as soon as a number is typed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid);

        ImageView backbtn=findViewById(R.id.back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbardesign(getResources().getString(R.string.lbl_mobilerecharge));

        source[0] = 10;
        db = new DatabaseHelper(this);
        // Service type key passed to OperatorList so that only prepaid operators ("pr") fill
        // PrepaidList.
        prepaidServiceType = getResources().getString(R.string.prepaidserviceid);

        oprlist = findViewById(R.id.oprList);
        radioGroup = findViewById(R.id.radioGroup1);
        r0 = findViewById(R.id.radio0);
        r1 = findViewById(R.id.radio1);
        txtCustomerMob = findViewById(R.id.pCustomermobile);
        contact_img = findViewById(R.id.contact_img);
        txtAmount = findViewById(R.id.pAmount);
        viewPlans = findViewById(R.id.viewPlans);
        btnRoffer = findViewById(R.id.btnRoffer);

        pin = findViewById(R.id.pPin);
        llsmspin = findViewById(R.id.llsmspin);
        rtypeLayout = findViewById(R.id.rtypeRadio);

        layout_opr=findViewById(R.id.layout_selectopr);
        layout_circle=findViewById(R.id.layout_circle);

        et_opername=findViewById(R.id.et_oper);
        et_circle=findViewById(R.id.et_circle);
        sername=getResources().getString(R.string.lbl_mobilerecharge);
        // Any of these extras may be absent. getStringExtra then returns null, and et_opername
        // shows empty text for a null oprName. sername starts as the resource label but is
        // overwritten by the "ServiceName" extra, which is null when that extra is missing.
        Intent intent = getIntent();
        spage = intent.getStringExtra("backpage");
        spagea = intent.getStringExtra("backpageall");
        sername = intent.getStringExtra("ServiceName");
        oprName = intent.getStringExtra("serName");
        circlename = intent.getStringExtra("circlename");
        opercode = intent.getStringExtra("oprCode");
        ServiceID = intent.getStringExtra("serid");
        // TYPE_NULL keeps the soft keyboard from opening, so the field is filled only by code
        // through setText.
        et_opername.setInputType(InputType.TYPE_NULL);

        if (intent.hasExtra("opercode")) {
            opercode = intent.getStringExtra("opercode");
        }
        if (intent.hasExtra("mobileno")) {
            smob = intent.getStringExtra("mobileno");
            txtCustomerMob.setText(smob);
        }

        if (intent.hasExtra("amount")) {
            samt = intent.getStringExtra("amount");
            txtAmount.setText(samt);
        }
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        layout_contact = findViewById(R.id.layout_contact);
        // Tapping the operator field or its row opens OperatorGrid with the current number and
        // amount, under the same "mobileno" and "amount" keys that onCreate reads back.
        et_opername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Prepaid.this, OperatorGrid.class);
                i.putExtra("pagename", getResources().getString(R.string.lbl_mobilerecharge));
                i.putExtra("TAG", getResources().getString(R.string.lbl_mobilerecharge));
                i.putExtra("mobileno", txtCustomerMob.getText().toString());
                i.putExtra("amount", txtAmount.getText().toString());
                startActivity(i);
            }
        });
        layout_opr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Prepaid.this, OperatorGrid.class);
                i.putExtra("pagename", getResources().getString(R.string.lbl_mobilerecharge));
                i.putExtra("TAG", getResources().getString(R.string.lbl_mobilerecharge));
                i.putExtra("mobileno", txtCustomerMob.getText().toString());
                i.putExtra("amount", txtAmount.getText().toString());
                startActivity(i);
            }
        });
        // Detect the operator once a full 10-digit number has been entered
        txtCustomerMob.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The check runs on every change that leaves exactly 10 characters. Deleting and
                // retyping the last digit therefore sends a fresh OperatorCheck. Only the length
                // is tested, not whether the characters are digits.
                if (txtCustomerMob.getText().toString().length() == 10) {
                    tempmob = txtCustomerMob.getText().toString();

                    OperatorCheck(txtCustomerMob.getText().toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Both branches repaint the pair: the checked button gets the accent colour and
                // the other turns black. The setChecked calls reassert the state the RadioGroup
                // already keeps.
                if (r0.isChecked()) {
                    r0.setChecked(true);
                    r1.setChecked(false);
                    r0.setTextColor(Color.parseColor("#092D60"));
                    r1.setTextColor(Color.BLACK);
                    r0.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#092D60")));
                    r1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));

                }
                if (r1.isChecked()) {
                    r1.setChecked(true);
                    r0.setChecked(false);
                    r1.setTextColor(Color.parseColor("#092D60"));
                    r0.setTextColor(Color.BLACK);
                    r1.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#092D60")));
                    r0.setButtonTintList(ColorStateList.valueOf(Color.BLACK));

                }
            }
        });

        String[] PERMISSION = {
                Manifest.permission.READ_CONTACTS
        };
        contact_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without READ_CONTACTS, this tap only asks for the permission. The picker opens
                // on a later tap once the permission is granted, and its result arrives in
                // onActivityResult with request code 1.
                if (!hasPermissions(Prepaid.this, PERMISSION)) {
                    ActivityCompat.requestPermissions(Prepaid.this, PERMISSION, PERMISSION_ALL);
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // setType replaces the contacts URI given to the constructor, so the pick is
                    // made by the phone MIME type alone and returns a phone row that
                    // onActivityResult queries for NUMBER.
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 1);
                }
            }

        });

        et_opername.setText(oprName);

        viewPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plans depend on the operator's service, so the circle list is fetched only once
                // an operator name is present.
                if (et_opername.getText().toString().length() == 0) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                } else {
                    GetMplanCircleList();

                }
            }

        });

        // OperatorCheck later searches this list through spinnerAdapter, so an empty list means no
        // automatic operator match.
        PrepaidList = new ArrayList<>();
        PrepaidList = OperatorList(this, prepaidServiceType, "pr", TAG);

        String[] PERMISSIONS1 = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (!hasPermissions(this, PERMISSIONS1)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS1, 1);
        }

        builder = new AlertDialog.Builder(this);
        infoBuilder = new AlertDialog.Builder(this);
        builderpop = new AlertDialog.Builder(this);

        // The same adapter instance is read by OperatorCheck through getItem, and is replaced only
        // when the check fails.
        spinnerAdapter = new SPAdapterRecharge(this, R.layout.spinner_item_row, PrepaidList, "pr");
        oprlist.setAdapter(spinnerAdapter);

        // The SMS PIN row is shown or hidden as a pair, according to the account setting held in
        // ResponseString.
        if (ResponseString.getRequiredSmsPin()) {
            llsmspin.setVisibility(View.VISIBLE);
            pin.setVisibility(View.VISIBLE);
        } else {
            llsmspin.setVisibility(View.GONE);
            pin.setVisibility(View.GONE);
        }

        btnrecharge = (Button) findViewById(R.id.button4);
        btnrecharge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The amount is parsed first, so a non-numeric or decimal entry such as "50.5"
                // stops here. An empty field skips parsing and amount keeps its previous value,
                // but the empty check below rejects it before amount is used.
                if (txtAmount.getText().toString().length() != 0) {
                    try {
                        amount = Integer.parseInt(txtAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastValidationDialog(Prepaid.this, getResources().getString(R.string.plsentercrectamnt));
                        return;
                    }
                }

                // Checks run in order: mobile present, mobile exactly 10 characters, operator
                // chosen, amount present, amount above zero. The first failure shows its message
                // and nothing else happens.
                if (txtCustomerMob.getText().toString().length() == 0) {
                    ToastValidationDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno));
                } else {
                    if (txtCustomerMob.getText().toString().length() != 10) {
                        ToastValidationDialog(Prepaid.this, getResources().getString(R.string.plsenterdigitmobno));
                    } else {
                        if (et_opername.getText().toString().length() == 0) {
                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                        } else {
                            if (txtAmount.getText().toString().length() == 0) {
                                ToastValidationDialog(Prepaid.this, getResources().getString(R.string.plsenteramnt));
                            } else {

                                // For example, "0" parses but fails here and shows the
                                // correct-amount message, while "100" passes.
                                if (amount > 0) {

                                        String transtype = null;
                                        // With ATS status off, the type is always top-up ("0").
                                        // With it on, tSelect forces top-up; otherwise the radio
                                        // buttons choose between top-up ("0") and scheme ("1").
                                        if (ResponseString.getATSStatus()) {
                                            if (tSelect) {
                                                msgtype = "0";
                                                transtype = getResources().getString(R.string.lbl_topup);
                                            } else {
                                                if (r0.isChecked()) {
                                                    msgtype = "0";
                                                    transtype = getResources().getString(R.string.lbl_topup);
                                                }
                                                if (r1.isChecked()) {
                                                    msgtype = "1";
                                                    transtype = getResources().getString(R.string.lbl_scheme);
                                                }
                                            }
                                        } else {
                                            msgtype = "0";
                                            transtype = getResources().getString(R.string.lbl_topup);
                                        }
                                        try {
                                            // The confirmation text lists operator, type, number
                                            // and amount, for example "Operator : ABC\nType :
                                            // Topup\nMobile No : 9876543210\nAmount : 100".
                                            msg = "Operator : " + oprName + "\nType : " + transtype + "\nMobile No : " + txtCustomerMob.getText().toString() + "\nAmount : " + txtAmount.getText().toString();
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                        // Only the OK button of this dialog starts the request, so
                                        // validation above always runs before anything is sent.
                                        toastdialog(Prepaid.this, msg, R.drawable.confirmation);

                                } else {
                                    ToastValidationDialog(Prepaid.this, getResources().getString(R.string.plsentercrectamnt));
                                }
                            }

                        }
                    }
                }

            }
        });


        // Offer browsing goes through its own listener, which checks inputs before calling
        // browseROffer.
        btnRoffer.setOnClickListener(new BrowsePlanClickListener());
    }
    /**
     * Posts a MOPRCH SOAP request with the ResponseString mobile and SMS password plus the number
     * to check. On STCODE 0 it reads OPER from STMSG and selects the first spinner row whose
     * service name contains OPER in upper case. For example, OPER "abc" matches a row named "ABC
     * PREPAID", whose SMS code, service id and name are copied into the shared fields. Any other
     * code asks for manual selection and resets the spinner adapter.
     */
    public void OperatorCheck(String mobileno) {
        try {

            showProgressDialog(Prepaid.this);
            String envelope = soapRequestdata("<MRREQ><REQTYPE>MOPRCH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><MOBNO>" + mobileno + "</MOBNO></MRREQ>", "MobileOperatorCheck");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag("MobileOperatorCheck")
                    .setPriority(com.androidnetworking.common.Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body skips parsing, including the closeProgressDialog call
                            // inside it; onPause also closes the dialog.
                            if (!response.isEmpty()) {
                                try {
                                    // The JSON payload sits inside the SOAP text, so it is cut
                                    // from the first "{" to the last "}" inclusive. With no brace,
                                    // indexOf gives -1, substring throws, and the catch shows the
                                    // generic error.
                                    String xml = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject;
                                    jsonObject = new JSONObject(xml).getJSONObject("MRRESP");
                                    int code = jsonObject.getInt("STCODE");
                                    String stmsg = jsonObject.getString("STMSG");

                                    if (code == 0) {
                                        // On success STMSG holds an object. The getString above
                                        // only returns its text form, which is not used here.
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("STMSG");
                                        oprName = jsonObject2.getString("OPER");
                                        // Matching uses contains, so the first row in spinner
                                        // order wins when several names include OPER. With no
                                        // match, the shared fields keep their earlier values.
                                        if (PrepaidList.size() > 0 && oprlist.getCount() > 0) {
                                            for (int i = 0; i < oprlist.getCount(); i++) {
                                                if (spinnerAdapter.getItem(i).getServiceName().toString().contains(oprName.toUpperCase())) {

                                                    oprlist.setSelection(i);
                                                    String ServiceNameCHK = spinnerAdapter.getItem(i).getServiceName();
                                                    opercode= spinnerAdapter.getItem(i).getSMSCode();
                                                    ServiceID= spinnerAdapter.getItem(i).getServiceId();
                                                    oprName= spinnerAdapter.getItem(i).getServiceName();
                                                    et_opername.setText(oprName);
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        // The message is a fixed literal, not the server's STMSG.
                                        toastValidationMessage(Prepaid.this, "Please Select Operator Manually", R.drawable.error);
                                        // Rebuilding the adapter from the same list resets the
                                        // spinner to its first row.
                                        if (PrepaidList.size() > 0) {
                                            spinnerAdapter = new SPAdapterRecharge(Prepaid.this, R.layout.spinner_item_row, PrepaidList, "pr");
                                            oprlist.setAdapter(spinnerAdapter);
                                        }
                                    }
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A non-zero code is logged with body and detail joined by "-", for
                            // example "500-<body>-<detail>"; otherwise only the detail is logged.
                            if (error.getErrorCode() != 0) {
                                String combined = error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail();
                                Log.d(TAG, combined);
                            } else {
                                Log.d(TAG, error.getErrorDetail());
                            }
                            closeProgressDialog();
                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });

        } catch (Exception e) {
            closeProgressDialog();
            e.printStackTrace();
            toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Confirmation dialog for a recharge. The OK button dismisses it and sends the current number,
     * amount, msgtype and opercode. Members above rtlevel go to paymentOption when the PG flag is
     * exactly "1", and to RechargesWebServiceCall otherwise; all other members always go to
     * RechargesWebServiceCall.
     */
    @Override
    public void toastdialog(Context c, String msg, int ico) {
        try {
            final Dialog dialog_main_submenu = new Dialog(c);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_logout_back);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txt_msg = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            Button btn_ok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) dialog_main_submenu.findViewById(com.ecommerce.modulelib.R.id.btn_cancel);
            ImageView imageView = (ImageView) dialog_main_submenu.findViewById(R.id.error_icon);
            // The icon resource passed by the caller distinguishes confirmation from error use of
            // the same layout.
            imageView.setBackgroundResource(ico);
            txt_msg.setText(msg);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    if (Constants.membertype > Constants.rtlevel) {
                        if (!ResponseString.getPGAvailable().equals("1")) {
                            // parseDouble reads the amount text again at tap time; it already
                            // passed the integer parse before the dialog opened.
                            RechargesWebServiceCall(c, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", opercode);
                        } else {
                           paymentOption(c, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", opercode);
                        }
                    } else {
                        RechargesWebServiceCall(c, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", opercode);
                    }
                }
            });

            // Cancel only closes the dialog; the validated inputs stay on screen for editing.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                }
            });
            // Not cancelable, so back presses and outside taps cannot dismiss it; only OK or
            // cancel closes it.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            toastValidationMessage(c, c.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    @Override
    public void onClearControl() {
        txtCustomerMob.setText("");
        et_opername.setText("");
        txtAmount.setText("");
    }

    /**
     * Gate for the offer button: it needs a number and an operator name, then an internet
     * connection, before calling browseROffer, which repeats stricter checks.
     */
    class BrowsePlanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (txtCustomerMob.getText().toString().length() == 0) {
                toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
            } else if (et_opername.getText().toString().length() == 0) {
                toastValidationMessage(Prepaid.this, getResources().getString(R.string.selectopr), R.drawable.error);
            } else {
                if (isInternetConnected(Prepaid.this)) {
                    browseROffer();
                }
            }
        }
    }


    /**
     * Re-validates the number with a pattern that requires ten digits starting with 6 to 9. For
     * example, "9876543210" passes, while "5876543210" or a 9-digit entry fails. It then posts
     * GPROD with ServiceID and the number. A successful reply yields RofferGeSe entries, with RS
     * as amount and DESC as description, shown by roofer_dialog. A non-zero STCODE shows STMSG as
     * the error.
     */
    private void browseROffer() {
        try {
            if (txtCustomerMob.getText().toString().length() == 0 || !txtCustomerMob.getText().toString().matches("^[6-9][0-9]{9}$")) {
                txtCustomerMob.requestFocus();
                toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                return;
            }
            if (!isInternetConnected(this)) {
                toastValidationMessage(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            showProgressDialog(Prepaid.this);
            String str1 = "<MRREQ><REQTYPE>GPROD</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>" + ServiceID+ "</SERID><MOBILE>" + txtCustomerMob.getText().toString() + "</MOBILE></MRREQ>";

            String envelope = soapRequestdata(str1, "GetPrepaidROffer_Dynamic");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag("GetPrepaidROffer_Dynamic")
                    .setPriority(com.androidnetworking.common.Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String xml = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(xml).getJSONObject("MRRESP");

                                    int code = jsonObject.getInt("STCODE");
                                    String stmsg = jsonObject.getString("STMSG");

                                    // STMSG is an array when there are several offers and a single
                                    // object when there is one; both shapes become the same list.
                                    if (code == 0) {
                                        Object o = jsonObject.get("STMSG");
                                        ArrayList<RofferGeSe> strOffer = new ArrayList<RofferGeSe>();
                                        if (o instanceof JSONArray) {
                                            JSONArray array = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject json_data = array.getJSONObject(i);
                                                RofferGeSe ROFF = new RofferGeSe();
                                                ROFF.setAmount(json_data.getString("RS"));
                                                ROFF.setDescription(json_data.getString("DESC"));
                                                strOffer.add(ROFF);
                                            }
                                        } else {
                                            JSONObject json_data = jsonObject.getJSONObject("STMSG");
                                            RofferGeSe ROFF = new RofferGeSe();
                                            ROFF.setAmount(json_data.getString("RS"));
                                            ROFF.setDescription(json_data.getString("DESC"));
                                            strOffer.add(ROFF);
                                        }
                                        // The list is shown even when the array was empty, giving
                                        // an empty dialog.
                                        roofer_dialog(strOffer);
                                    } else {
                                        toastValidationMessage(Prepaid.this, stmsg, R.drawable.error);
                                    }
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                String combined = error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail();
                                Log.d(TAG, combined);
                            } else {
                                Log.d(TAG, error.getErrorDetail());
                            }
                            closeProgressDialog();
                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the offers in a list. Tapping one copies its amount text into txtAmount and closes the
     * dialog, leaving validation to the recharge button.
     */
    void roofer_dialog(ArrayList<RofferGeSe> strOffer) {
        final Dialog dialog_operator = new Dialog(Prepaid.this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_operator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The no-title feature is requested before setContentView, the order Dialog requires for
        // window features.
        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.product_fragment_layout);
        dialog_operator.setCancelable(true);

        ListView lstView = (ListView) dialog_operator.findViewById(R.id.product_listview);
        lstView.setDividerHeight(1);

        lstView.setAdapter(new AdapterRofferPlan(Prepaid.this, R.layout.roffer_plan_row, strOffer));

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The amount string is copied as received, so a non-integer value such as "99.5"
                // is later rejected by the recharge parse.
                txtAmount.setText(strOffer.get(position).getAmount());
                dialog_operator.dismiss();
            }
        });
        lstView.setTextFilterEnabled(true);
        dialog_operator.show();
    }
    @Override
    protected void onPause() {
        // Closes any progress dialog when the screen leaves the foreground. Pending callbacks
        // still call closeProgressDialog when they finish.
        super.onPause();
        closeProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -1) {
            try {
                // getData() method will have the Content Uri of the selected contact
                Uri uri = data.getData();
                Cursor c = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                try {
                    // The cursor only confirms that the picked row has a number. The value shown
                    // comes from getContactData(data).
                    if (c != null && c.moveToNext()) {
                        //Fetching No
                        String phoneNo = c.getString(0);
                        String numberFromCallLogs = getContactData(data);
                        // Setting the number fires the text watcher, which starts OperatorCheck
                        // for a 10-character number before the operator field is cleared. The
                        // reply arrives later and can refill the field.
                        txtCustomerMob.setText(numberFromCallLogs);
                        et_opername.setText("");
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading or getContactData
                    // throws.
                    if (c != null) {
                        c.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exact, case-sensitive membership test using equals. For example, checkArray(restrictedOprId,
     * "4") is true and checkArray(restrictedOprId, "04") is false. A null toCheckValue returns
     * false unless the array holds null.
     */
    public static boolean checkArray(String[] arr, String toCheckValue) {
        // check if the specified element
        // is present in the array or not
        // Using Arrays.asList() + contains()
        // method
        return Arrays.asList(arr).contains(toCheckValue);
    }


    /**
     * Fetches the circle list with Volley instead of AndroidNetworking, using a GCRL request built
     * by sRequestClass.getProof. Overriding getBody and getBodyContentType supplies the SOAP
     * envelope and its content type. On STCODE "0", each CIRNM becomes a CircleListGeSe for
     * viewplan_dialog; otherwise STMSG is stored in ResponseString and shown in a toast.
     */
    public void GetMplanCircleList() {
        try {
            showProgressDialog(Prepaid.this);

            String envelope = soapRequestdata(sRequestClass.getProof("GCRL"), "GetMplanCircleList");
            String URL=CommonSettingGeSe.getURL()+"OtherService.asmx";
            StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null && !response.isEmpty()) {
                        try {

                            JSONObject jsonObject;
                            JSONObject xmlJSONObj;

                            xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + xmlJSONObj);
                            jsonObject = xmlJSONObj.getJSONObject("MRRESP");
                            // STCODE is read as a string here and compared to "0", unlike the
                            // other requests, which read it as an int.
                            String stcode = jsonObject.getString("STCODE");
                            // The code is stored on every parsed reply, whether it reports success
                            // or failure.
                            ResponseString.setStcode(stcode);
                            Object o = jsonObject.get("STMSG");

                            if (stcode.equals("0")) {
                                ArrayList<CircleListGeSe> circleList = new ArrayList<CircleListGeSe>();
                                // If STMSG is neither an array nor an object, the list stays empty
                                // and an empty dialog is still shown.
                                if (o instanceof JSONArray) {
                                    JSONArray array = jsonObject.getJSONArray("STMSG");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json_data = array.getJSONObject(i);

                                        CircleListGeSe CIRCLE = new CircleListGeSe();
                                        CIRCLE.setCircleName(json_data.getString("CIRNM"));
                                        circleList.add(CIRCLE);
                                    }
                                } else if (o instanceof JSONObject) {
                                    JSONObject json_data = jsonObject.getJSONObject("STMSG");
                                    CircleListGeSe CIRCLE = new CircleListGeSe();
                                    CIRCLE.setCircleName(json_data.getString("CIRNM"));
                                    circleList.add(CIRCLE);
                                }
                                viewplan_dialog(circleList);
                            } else {
                                ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                // The toast prefix is the same literal used as the Volley log tag
                                // below.
                                Toast.makeText(Prepaid.this, "571 " + ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                            }
                            closeProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressDialog();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("571", "Error: " + error.getMessage());
                    Toast.makeText(Prepaid.this, "571 " + Prepaid.this.ErrorChecking(Prepaid.this, "571", error), Toast.LENGTH_LONG).show();
                    closeProgressDialog();
                }
            }) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };

            // The timeout comes from the connectTimeout field, while retry count and backoff use
            // Volley defaults.
            strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strReq, "CircleList_Req");
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Lists circles and keeps the adapter in MPSAdapter so the click handler can read the tapped
     * row. Choosing a row calls getSimplePlan with its name, then dismisses the dialog.
     */
    void viewplan_dialog(ArrayList<CircleListGeSe> CircleList) {
        final Dialog dialog_viewplan = new Dialog(Prepaid.this, R.style.DialogSlideAnim);
        dialog_viewplan.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_viewplan.setContentView(R.layout.product_fragment_layout);
        dialog_viewplan.setCancelable(true);
        ListView lstView = (ListView) dialog_viewplan.findViewById(R.id.product_listview);
        lstView.setDividerHeight(1);
        MPSAdapter = new MplanCircleAdapter(Prepaid.this, R.layout.listview_raw, CircleList);
        lstView.setAdapter(MPSAdapter);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                CircleListGeSe cg = MPSAdapter.getItem(position);
                String cName = cg.getCircleName();
                getSimplePlan(cName);
                dialog_viewplan.dismiss();
            }
        });
        lstView.setTextFilterEnabled(true);
        dialog_viewplan.show();
    }

    public void getSimplePlan(String cName) {
        try {
            showProgressDialog(Prepaid.this);

            // The circle name is inserted as-is into the CIRCLE element, together with the current
            // ServiceID.
            String str1 = "<MRREQ><REQTYPE>GSPLAN</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>" + ServiceID + "</SERID><CIRCLE>" + cName + "</CIRCLE></MRREQ>";
            String envelope = soapRequestdata(str1, "GetSimplePlan");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag("GetSimplePlan")
                    .setPriority(com.androidnetworking.common.Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {

                                    JSONObject jsonObject;
                                    JSONObject xmlJSONObj;

                                    xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    jsonObject = xmlJSONObj.getJSONObject("MRRESP");
                                    int code = jsonObject.getInt("STCODE");
                                    String stmsg = jsonObject.getString("STMSG");

                                    if (code == 0) {

                                        // On success STMSG is Base64 text. It is decoded and read
                                        // as UTF-8 HTML; malformed Base64 throws
                                        // IllegalArgumentException, which the catch turns into the
                                        // generic error.
                                        byte[] data = Base64.decode(stmsg, Base64.DEFAULT);
                                        String text = new String(data, "UTF-8");

                                        // The decoded HTML goes straight to the WebView dialog; no
                                        // list is built for plans.
                                        viewplanwaeb_dialog(text);


                                    } else {

                                        stmsg = jsonObject.getString("STMSG");
                                        toastValidationMessage(Prepaid.this, stmsg, R.drawable.error);
                                    }
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                String combined = error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail();
                                Log.d(TAG, combined);
                            } else {
                                Log.d(TAG, error.getErrorDetail());
                            }
                            closeProgressDialog();
                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the plan HTML in a WebView inside a cancelable sliding dialog.
     */
    void viewplanwaeb_dialog(String text) {
        final Dialog dialog = new Dialog(Prepaid.this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_plans_layout);
        dialog.setCancelable(true);
        WebView wv = dialog.findViewById(R.id.webview);

        // loadData is called with "base64" encoding, so the decoded HTML is Base64-encoded again.
        // NO_PADDING drops trailing "=" characters, and getBytes uses Android's default UTF-8.
        String base64String = Base64.encodeToString(text.getBytes(), Base64.NO_PADDING);
        wv.loadData(base64String, "text/html", "base64");
        dialog.show();
    }

    /**
     * Back always goes to HomePage rather than the previous activity. CLEAR_TOP removes activities
     * above an existing HomePage, the extras pass "home" and sername, and this screen then
     * finishes with the pull_in_left and push_out_right animations.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Prepaid.this, HomePage.class);
        i.putExtra("backpage", "home");
        i.putExtra("sernameback", sername);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(i);

        // overridePendingTransition must follow startActivity to apply to that transition.
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    @Override
    public void selectCall(int selectiono) {

    }
}
