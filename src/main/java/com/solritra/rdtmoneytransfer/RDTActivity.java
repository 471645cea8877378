/*
 * Runs a money-transfer screen for one sender. A bottom navigation bar swaps a beneficiary-list
 * fragment and an add-beneficiary fragment into the container. The onSendListener callbacks pick,
 * add or delete a recipient. Picking a recipient opens a send sheet: Send asks the server for the
 * charge, a confirmation dialog shows it, and OK posts the transfer. A second sheet takes an OTP,
 * and OTPType decides whether its submit and resend paths verify a customer or confirm a
 * beneficiary deletion. Every server call posts a SOAP body to DMRService.asmx, takes the JSON
 * between the first '{' and the last '}', and reads MRRESP.STCODE, where 0 means success; several
 * responses rebuild the shared static RDT_MTSendData.RecpArrayList.
 */
package com.solritra.rdtmoneytransfer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.location.LocationPermissionActivity;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solritra.rdtmoneytransfer.Beans.RDTRecepientDetailGeSe;
import com.solritra.rdtmoneytransfer.Interface.onSendListener;
import com.solritra.rdtmoneytransfer.adapter.ViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class RDTActivity extends LocationPermissionActivity implements onSendListener {
    /**
     * Icons are applied by index in setupTabIcons: entry 0 goes to the first tab and entry 1 to
     * the second, so the array must keep at least two entries.
     */
    public int[] tabIcons = {
            R.drawable.ic_benificiaries,
            R.drawable.ic_person_add
    };
    BottomNavigationView bottomNavigationView;
    /**
     * Instance helper used for every success and error dialog here, while the static BasePage
     * calls handle the progress dialog and the SOAP wrapping.
     */
    RDTBasePage nBasePage;
    /**
     * Send-money sheet. selectRecepient builds a new one around the same customView on each call,
     * and it is dismissed by Cancel or by a successful transfer.
     */
    private BottomDialog bottomDialog;
    /**
     * OTP sheet. deleteRecepient builds a new one around otpCustomView whenever a deletion needs
     * an OTP, and it is dismissed by Cancel or by a successful submit.
     */
    private BottomDialog btmOTPDialog;
    /**
     * Inflated once in onCreate and reused by every OTP sheet, so its field and resend text keep
     * their state between sheets unless they are reset explicitly.
     */
    private View otpCustomView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter viewPagerAdapter;
    private TextView txtSenderName, txtSenderMob, txtSenderLimit;
    private RDTSessionManager session;
    private TextView summaryRecpName, summaryRecpAcNo;
    private RadioButton rb_neft, rb_imps;
    /**
     * Inputs of the reused send and OTP views. They are cleared on cancel and after success, so
     * the next sheet opens blank.
     */
    private EditText bd_amount, bd_smspin, bd_db_sendOTP;
    private View customView;
    /**
     * Recipient number kept from deleteRecepient, so the later OTP submit and resend requests name
     * the same beneficiary as the first delete call.
     */
    private String deleteRecpNo;
    /**
     * All three start empty. Only FinalNTDMTSend assigns longitude and latitude, and only when the
     * location flag is 1; accuracy keeps its empty start value in this class. GetTransactionCharge
     * sends whatever values they hold at that moment.
     */
    private String longitude = "", latitude = "", accuracy = "";
    /**
     * Recipient picked in selectRecepient. The charge lookup and the transfer read its number and
     * details, and the send sheet's Cancel sets it back to null.
     */
    private RDTRecepientDetailGeSe selectedRecp;
    private BasePage basePage;
    private String TAG = RDTActivity.class.getSimpleName();
    /**
     * Charge text from the last successful charge lookup, shown in the confirmation message; reset
     * to empty when the lookup returns a non-zero code.
     */
    private String TrnCharge = "";
    private TextView txtNoRecp, txtSenderResendOTP;
    /**
     * Decides which request the shared OTP sheet builds: 1 means customer verification, and any
     * other value means beneficiary deletion. deleteRecepient sets it to 2 or 0, and both of those
     * take the deletion branch.
     */
    private int OTPType = 0;
    private TextView bd_db_txtResendOTP;
    /**
     * The registration sheet is built only when customer login returns status 2, and then only
     * bd_sendMob is written, prefilled with the sender mobile.
     */
    private BottomDialog bdRegistration;
    private View registrationCustomView;
    private EditText bd_sendMob, bd_sendFName, bd_sendLName, bd_sendAddress1, bd_sendAddress2, bd_sendAddress3, bd_sendCity, bd_sendPincode;
    /**
     * Becomes 1 after a successful customer login and returns to 0 when that login fails to parse
     * or the request errors.
     */
    private int stage = 0;

    /**
     * Sets up the screen once. It reads the sender mobile and start page from the intent and wires
     * the navigation. It then inflates the send and OTP views a single time and attaches their
     * button listeners. Later callbacks only wrap these same views in new BottomDialogs, so any
     * view lookup added elsewhere must use customView or otpCustomView rather than findViewById on
     * the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtdmt_activity);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        // Captured by the OTP submit and resend listeners below as the mobile used for customer
        // verification and login. It is never reassigned, which keeps it effectively final as
        // those anonymous classes require.
        String strSenderMob = intent.getStringExtra("mobileno");
        txtSenderName = (TextView) findViewById(R.id.sender_name);
        txtSenderMob = (TextView) findViewById(R.id.sender_mobile);
        txtSenderLimit = (TextView) findViewById(R.id.sender_limit);
        txtNoRecp = (TextView) findViewById(R.id.nofound);
        bottomNavigationView = findViewById(R.id.bottomNavigation);
        // The selection listener is attached here before setSelectedItemId in the switch below, so
        // selecting the start item there loads its fragment.
        setupBottomNavigation();

        String strPage = intent.getStringExtra("page");
        // Only "Add" and "Beneficiaries" choose a start item; any other value selects nothing and
        // loads no fragment here until the user taps an item.
        switch (strPage) {
            case "Add":
                bottomNavigationView.setSelectedItemId(R.id.nav_addbeneficary);
                break;
            case "Beneficiaries":
                bottomNavigationView.setSelectedItemId(R.id.nav_benificarylist);
                break;
        }
        session = new RDTSessionManager(RDTActivity.this);
        nBasePage = new RDTBasePage();
        basePage = new BasePage();
        RDTRecepientDetailGeSe recepientDetail = new RDTRecepientDetailGeSe();

        // The header is read through static getters, so it shows whatever sender values were
        // stored before this screen opened, until a customer login or transfer updates it.
        txtSenderName.setText(RDTRecepientDetailGeSe.getSenderName());
        txtSenderMob.setText(RDTRecepientDetailGeSe.getSenderMob());
        txtSenderLimit.setText(RDTRecepientDetailGeSe.getSenderLimit());

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent so that it can be handed to each new send BottomDialog built
            // in selectRecepient.
            customView = inflater.inflate(R.layout.rtd_send_detail_custom_view, null);

            Button dialogButtonCancel = (Button) customView.findViewById(R.id.bottomDialog_cancel);
            Button dialogButtonSend = (Button) customView.findViewById(R.id.bottomDialog_send);
            bd_amount = (EditText) customView.findViewById(R.id.send_amount);
            bd_smspin = (EditText) customView.findViewById(R.id.smsPin);

            rb_neft = (RadioButton) customView.findViewById(R.id.radioNEFT);
            rb_imps = (RadioButton) customView.findViewById(R.id.radioIMPS);

            summaryRecpName = (TextView) customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = (TextView) customView.findViewById(R.id.summary_recepient_acno);

            dialogButtonSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the session has both the NEFT and IMPS flags at 0, sending is blocked
                    // before any input is checked.
                    if (session.getInt(RDTSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 && session.getInt(RDTSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
                        nBasePage.showErrorDialog(RDTActivity.this, "Temporary Services Not Available");
                        return;
                    }

                    String strAmount = bd_amount.getText().toString();
                    String strSMSPIN = bd_smspin.getText().toString();
                    // Only emptiness is tested; the amount text is sent as typed, and the server
                    // decides whether its value is acceptable.
                    if (strAmount.length() <= 0) {
                        nBasePage.showErrorDialog(RDTActivity.this, "Kindly Enter Amount");
                        return;
                    }

                    // The pin is compared locally with the value held in ResponseString, and a
                    // mismatch stops here without any request.
                    if (!strSMSPIN.equals(ResponseString.getSmspwd())) {
                        nBasePage.showErrorDialog(RDTActivity.this, "Kindly Check SMS Pin");
                        return;
                    }
                    int TrnMode;
                    // Mode codes: IMPS checked gives 1, otherwise (NEFT) 2. Both server calls pass
                    // this number on, and the confirmation turns 1 back into the label IMPS and 2
                    // into NEFT.
                    if (rb_imps.isChecked()) {
                        TrnMode = 1;
                    } else {
                        TrnMode = 2;
                    }
                    // Sending starts with the charge lookup only; the transfer is posted later,
                    // and only if the user presses OK on the confirmation dialog.
                    GetTransactionCharge(strAmount, TrnMode);
                }
            });
            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the shared view to a blank state with IMPS checked, so the next
                    // recipient's sheet does not show the previous amount or pin.
                    selectedRecp = null;
                    bd_amount.setText("");
                    bd_smspin.setText("");
                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");
                    rb_imps.setChecked(true);
                    bottomDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            nBasePage.showErrorDialog(this, getResources().getString(R.string.common_error));
        }
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated once like the send view; the Cancel, Submit and resend handlers attached
            // here serve both OTP purposes through OTPType.
            otpCustomView = inflater.inflate(R.layout.rtd_db_otp_custom_layout, null);
            Button dialogButtonCancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button dialogButtonSubmit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = (TextView) otpCustomView.findViewById(R.id.resendDBOTPTxt);

            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-enabling resend undoes the disable that a successful resend applies, so
                    // the next sheet can resend again.
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });
            dialogButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strOTP = bd_db_sendOTP.getText().toString();
                    // A blank OTP skips the request and shows an error dialog instead.
                    if (!strOTP.isEmpty() && !strOTP.equals("")) {
                        BasePage.showProgressDialog(RDTActivity.this);
                        String strUrl, strTag;
                        // OTPType 1 verifies the customer with the mobile from the intent. Any
                        // other value confirms deletion of deleteRecpNo for the sender mobile
                        // stored in the session. The same tag string is passed to the SOAP wrapper
                        // and to setTag.
                        if (OTPType == 1) {
                            strUrl = sRequestClass.getCRegOTP("RDTVC", strSenderMob, strOTP);
                            strTag = "RDT_VerifyCustomer";
                        } else {
                            strUrl = sRequestClass.getNTDDetail("RDTSDBOTP", session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo, strOTP);
                            strTag = "RDT_SubmitDBOTP";
                        }

                        String strRequest = BasePage.soapRequestdata(strUrl, strTag);
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml").addByteBody(strRequest.getBytes())
                                .setTag(strTag)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.closeProgressDialog();
                                                // Cuts the JSON out of the SOAP envelope. For a body
                                                // such as <r>{"MRRESP":{"STCODE":0}}</r>, indexOf
                                                // finds the first brace and lastIndexOf the final
                                                // one, so substring(start, last + 1) returns the
                                                // whole object. With no brace, indexOf gives -1,
                                                // substring throws, and the catch shows the common
                                                // error.
                                                int startIndex = response.indexOf("{");
                                                int lastIndex = response.lastIndexOf("}");
                                                String jsonResponse = response.substring(startIndex, lastIndex + 1);
                                                JSONObject jsonObject = new JSONObject(jsonResponse);
                                                Log.d(TAG, "" + jsonObject);
                                                // Every field read below lives under MRRESP. STCODE
                                                // 0 is success, and any other code shows STMSG as
                                                // the error text.
                                                jsonObject = jsonObject.getJSONObject("MRRESP");
                                                int statusCode = jsonObject.getInt("STCODE");
                                                if (statusCode == 0) {
                                                    btmOTPDialog.dismiss();
                                                    bd_db_txtResendOTP.setEnabled(true);
                                                    // For customer verification, a successful OTP is
                                                    // followed by a fresh customer login, which reloads
                                                    // the sender header and the recipient list.
                                                    if (OTPType == 1) {
                                                        nBasePage.showSuccessDialog(RDTActivity.this, jsonObject.getString("STMSG"));
                                                        CustomerLogin(strSenderMob);
                                                    } else {
                                                        // The response carries the remaining recipients in
                                                        // STMSG, so the shared list is cleared and rebuilt.
                                                        // An array gives one entry per element. A single
                                                        // object gives one entry only when it has RNO. Any
                                                        // other value, such as a plain message, leaves the
                                                        // list empty.
                                                        RDT_MTSendData.RecpArrayList.clear();
                                                        if (jsonObject.get("STMSG") instanceof JSONArray) {
                                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                                RDTRecepientDetailGeSe recepientDetail = new RDTRecepientDetailGeSe();
                                                                // Keys map to setters in a fixed way: RNO to number,
                                                                // RID to id, RNM to name, RMNO to mobile, RBNM to
                                                                // bank, RIFSC to IFSC, RACNO to account number and
                                                                // ASTATUS to an int status. A missing key throws,
                                                                // and the catch shows the common error.
                                                                recepientDetail.setRecepientNo(jsonObject1.getString("RNO"));
                                                                recepientDetail.setRecepientId(jsonObject1.getString("RID"));
                                                                recepientDetail.setRecepientName(jsonObject1.getString("RNM"));
                                                                recepientDetail.setRecepientMob(jsonObject1.getString("RMNO"));
                                                                recepientDetail.setRecepientBank(jsonObject1.getString("RBNM"));
                                                                recepientDetail.setRecepientIFSC(jsonObject1.getString("RIFSC"));
                                                                recepientDetail.setRecepientAcNo(jsonObject1.getString("RACNO"));
                                                                recepientDetail.setAPIStatus(jsonObject1.getInt("ASTATUS"));
                                                                RDT_MTSendData.RecpArrayList.add(recepientDetail);
                                                            }
                                                        } else if (jsonObject.get("STMSG") instanceof JSONObject) {
                                                            JSONObject jsonObject1 = jsonObject.getJSONObject("STMSG");
                                                            if (jsonObject1.has("RNO")) {
                                                                RDTRecepientDetailGeSe recepientDetail = new RDTRecepientDetailGeSe();
                                                                recepientDetail.setRecepientNo(jsonObject1.getString("RNO"));
                                                                recepientDetail.setRecepientId(jsonObject1.getString("RID"));
                                                                recepientDetail.setRecepientName(jsonObject1.getString("RNM"));
                                                                recepientDetail.setRecepientMob(jsonObject1.getString("RMNO"));
                                                                recepientDetail.setRecepientBank(jsonObject1.getString("RBNM"));
                                                                recepientDetail.setRecepientIFSC(jsonObject1.getString("RIFSC"));
                                                                recepientDetail.setRecepientAcNo(jsonObject1.getString("RACNO"));
                                                                recepientDetail.setAPIStatus(jsonObject1.getInt("ASTATUS"));
                                                                RDT_MTSendData.RecpArrayList.add(recepientDetail);
                                                            }
                                                        }

                                                        // The OTP field is cleared because otpCustomView is
                                                        // reused by the next deletion's sheet.
                                                        bd_db_sendOTP.setText("");
                                                        nBasePage.showSuccessDialog(RDTActivity.this, "Beneficiary Deleted Successfully");
                                                        // The list is reloaded in both cases. When no entries
                                                        // remain, the "no recipient" text is shown as well.
                                                        if (RDT_MTSendData.RecpArrayList != null && RDT_MTSendData.RecpArrayList.size() > 0) {
                                                            loadbenificarylistFragment();
                                                        } else {
                                                            txtNoRecp.setVisibility(View.VISIBLE);
                                                            loadbenificarylistFragment();
                                                        }
                                                    }
                                                } else {
                                                    // On a non-zero code the OTP sheet stays open, so
                                                    // the user can correct the entry or resend.
                                                    nBasePage.showErrorDialog(RDTActivity.this, jsonObject.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                                                BasePage.closeProgressDialog();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // A non-zero code carries an HTTP status and body worth
                                        // logging; with zero only the detail is logged. Either way
                                        // the progress dialog closes and the common error is
                                        // shown.
                                        if (anError.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        BasePage.closeProgressDialog();
                                        nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                                    }
                                });
                    } else {
                        nBasePage.showErrorDialog(RDTActivity.this, "Kindly Enter OTP");
                    }
                }
            });
            // Resend follows the same OTPType split as submit. Type 1 asks again for the customer
            // OTP with the location values from ResponseString, and any other value asks again for
            // the delete OTP of deleteRecpNo.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(RDTActivity.this);
                    String dbRequest, tag;
                    if (OTPType == 1) {
                        dbRequest = sRequestClass.getNTDCustLogin("RDTRCOTP", strSenderMob.toString(), ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());
                        tag = "RDT_ResendCOTP";
                    } else {
                        dbRequest = sRequestClass.getNTDBenDelete("RDTRDBOTP", session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo);
                        tag = "RDT_ResendDBOTP";
                    }

                    String dbRequestData = BasePage.soapRequestdata(dbRequest, tag);
                    // The wrapped body and tag go to ResendOTP, which closes the progress dialog
                    // shown just above.
                    ResendOTP(dbRequestData, tag);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Posts an already wrapped SOAP body. On code 0 it disables the resend text until Cancel or a
     * successful submit enables it again. For any parsed response it then fills the OTP field from
     * the response and shows STMSG in a long toast.
     */
    private void ResendOTP(String strRequest, String strTag) {
        try {
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml").addByteBody(strRequest.getBytes())
                    .setTag(strTag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
                                    int startIndex = response.indexOf("{");
                                    int lastIndex = response.lastIndexOf("}");
                                    String jsonResponse = response.substring(startIndex, lastIndex + 1);
                                    JSONObject jsonObject = new JSONObject(jsonResponse);
                                    Log.d(TAG, "" + jsonObject);
                                    jsonObject = jsonObject.getJSONObject("MRRESP");
                                    int statusCode = jsonObject.getInt("STCODE");
                                    if (statusCode == 0) {
                                        // The null check guards the disable step, so it only
                                        // touches the resend text when that view was found in the
                                        // inflated layout.
                                        if (bd_db_txtResendOTP != null) {
                                            bd_db_txtResendOTP.setEnabled(false);
                                        }
                                    }
                                    // Runs for every parsed status code, so a response without an
                                    // OTP key empties the field even when the resend failed.
                                    bd_db_sendOTP.setText(jsonObject.has("OTP") ? jsonObject.getString("OTP") : "");
                                    // STMSG is required here; if it is missing, getString throws
                                    // and the catch closes the progress dialog and shows the
                                    // common error.
                                    Toast.makeText(RDTActivity.this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Removes shifting, then maps the two menu ids to their fragment loaders. Returning true lets
     * the tapped item show as selected, while false for any other id leaves the selection
     * unchanged. The loop afterwards unchecks every item view, so none looks selected until a
     * choice is made.
     */
    private void setupBottomNavigation() {
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.nav_benificarylist) {
                    loadbenificarylistFragment();
                    return true;
                } else if (id == R.id.nav_addbeneficary) {
                    loadaddbeneficaryFragment();
                    return true;
                }
                return false;
            }
        });

        // The menu view is taken as the first child of the navigation view, the same assumption
        // removeShiftMode makes; each of its children is cast to an item view.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setChecked(false);
        }
    }

    /**
     * Hides the no-recipient text when the shared list has entries but never shows it, so callers
     * that find the list empty must set it visible themselves. A new fragment instance replaces
     * whatever is in the container on every call.
     */
    private void loadbenificarylistFragment() {
        if (RDT_MTSendData.RecpArrayList != null && RDT_MTSendData.RecpArrayList.size() > 0) {
            txtNoRecp.setVisibility(View.GONE);
        }
        RDTBeneficiariesFragment nBeneficiariesFragment = new RDTBeneficiariesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, nBeneficiariesFragment);
        transaction.commit();
    }

    /**
     * Replaces the container with a new add-beneficiary fragment; unlike the list loader it leaves
     * the no-recipient text as it is.
     */
    private void loadaddbeneficaryFragment() {
        RDTAddFragment nAddFragment = new RDTAddFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, nAddFragment);
        transaction.commit();
    }

    /**
     * First of the two server steps of a transfer. It asks for the charge on this amount and mode
     * for the session sender and selectedRecp. On code 0 it keeps STMSG as the charge and opens
     * the confirmation dialog listing recipient, bank, account, mobile, amount, mode and charge.
     * selectedRecp must be set; selectRecepient does this before the send sheet can appear.
     */
    private void GetTransactionCharge(String strAmount, int TrnMode) {
        try {
            BasePage.showProgressDialog(this);
            // The request code comes first, followed by amount, mode, sender mobile, recipient
            // number and the three location fields as they stand now.
            String strRequest = sRequestClass.getNTDTrnCharge("RDTGTC", strAmount, TrnMode, session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), selectedRecp.getRecepientNo(), longitude, latitude, accuracy);
            strRequest = BasePage.soapRequestdata(strRequest, "RDT_GetTransactionCharge");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml").addByteBody(strRequest.getBytes())
                    .setTag("RDT_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    int startIndex = response.indexOf("{");
                                    int lastIndex = response.lastIndexOf("}");
                                    String jsonResponse = response.substring(startIndex, lastIndex + 1);
                                    JSONObject jsonObject = new JSONObject(jsonResponse);
                                    Log.d(TAG, "" + jsonObject);
                                    jsonObject = jsonObject.getJSONObject("MRRESP");
                                    int statusCode = jsonObject.getInt("STCODE");
                                    // The progress dialog closes only after STCODE has been read;
                                    // a parse failure before that point is closed by the catch
                                    // instead.
                                    BasePage.closeProgressDialog();
                                    if (statusCode == 0) {
                                        // Example: TrnMode 1 gives "TrnMode : IMPS" in the
                                        // confirmation text, and 2 gives "TrnMode : NEFT".
                                        String strMsg = TrnMode == 1 ? "IMPS" : "NEFT";
                                        TrnCharge = jsonObject.getString("STMSG");
                                        String detail = "Recpient Name : " + selectedRecp.getRecepientName() + "\n" +
                                                "Bank Name : " + selectedRecp.getRecepientBank() + "\n" +
                                                "A/c no : " + selectedRecp.getRecepientAcNo() + "\n" +
                                                "Mobile No : " + selectedRecp.getRecepientMob() + "\n" +
                                                "Amount : " + strAmount + "\n" +
                                                "TrnMode : " + strMsg + "\n" +
                                                "Charge : " + TrnCharge;

                                        // The amount and mode go into the dialog unchanged, so the
                                        // transfer uses exactly the values the charge was quoted
                                        // for.
                                        toastdialogsend(RDTActivity.this, detail, R.drawable.confirmation, strAmount, TrnMode);
                                    } else {
                                        nBasePage.showErrorDialog(RDTActivity.this, jsonObject.getString("STMSG"));
                                        TrnCharge = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request only closes the progress dialog and logs the
            // trace; no dialog is shown.
            BasePage.closeProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirmation dialog from a layout in the shared base library. OK dismisses it and
     * calls FinalNTDMTSend with the same amount and mode. Cancel only dismisses it, leaving the
     * send sheet open so the inputs can be changed and Send pressed again. Only a
     * ClassCastException from the view casts is caught, and it becomes a validation toast.
     */
    public void toastdialogsend(Context context, String strmsg, int dialogimg, final String strAmount, final int TrnMode) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_logout_back);
            // ColorDrawable(0) is fully transparent, so the layout's own background replaces the
            // default window frame.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(0));

            TextView txt_title = (TextView) dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button btn_ok = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button btn_cancel = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            ImageView imgview = (ImageView) dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            // The icon id passed by the caller is set as the image's background rather than its
            // source.
            imgview.setBackgroundResource(dialogimg);

            txt_title.setText(strmsg);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    FinalNTDMTSend(strAmount, TrnMode);
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                }
            });
            // Not cancellable, so back presses and outside taps do nothing and one of the two
            // buttons must be pressed.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();

        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }

    /**
     * Posts the transfer itself. On code 0 it closes the send sheet and stores the new balance,
     * discount and outstanding in ResponseString. It then shows the returned limit in the header,
     * resets the sheet inputs to IMPS with empty text, and asks BasePage to refresh the home UI.
     * On a non-zero code the sheet stays open with its inputs.
     */
    private void FinalNTDMTSend(String strAmount, int strTrnMode) {
        try {
            // The location step runs only when the session location flag is 1; with any other
            // value the existing field values are sent as they are.
            if (session.getInt(RDTSessionManager.PREFS_LOCATION_Enable_KEY, 0) == 1) {
                longitude = ResponseString.getLongitude();
                latitude = ResponseString.getLatitude();
                // The stop needs all three fields empty. With longitude "", latitude "" and an
                // empty accuracy the error shows. With longitude filled and latitude empty, the
                // transfer still goes ahead.
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    nBasePage.showErrorDialog(RDTActivity.this, "Location detail not found");
                    return;
                }
            }
            BasePage.showProgressDialog(this);

            String finalRequest = sRequestClass.getNTDTrnCharge("RDTTR", strAmount, strTrnMode, session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), selectedRecp.getRecepientNo(), longitude, latitude, accuracy);
            finalRequest = BasePage.soapRequestdata(finalRequest, "RDT_TransactionRequest");

            // A client with three-minute connect, read and write timeouts is built for this
            // request alone, so the transfer reply is waited on longer than the other calls here,
            // which set no client.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml").addByteBody(finalRequest.getBytes())
                    .setTag("RDT_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    int startIndex = response.indexOf("{");
                                    int lastIndex = response.lastIndexOf("}");
                                    String jsonResponse = response.substring(startIndex, lastIndex + 1);
                                    JSONObject jsonObject = new JSONObject(jsonResponse);
                                    Log.d(TAG, "" + jsonObject);

                                    jsonObject = jsonObject.getJSONObject("MRRESP");
                                    int statusCode = jsonObject.getInt("STCODE");
                                    BasePage.closeProgressDialog();
                                    if (statusCode == 0) {
                                        // The send sheet is dismissed only on success, so an error
                                        // leaves the amount, pin and mode in place for another
                                        // try.
                                        bottomDialog.dismiss();

                                        nBasePage.showSuccessDialog(RDTActivity.this, jsonObject.getString("STMSG"));
                                        // BALANCE, DISCOUNT, OS and LIMIT are all required on
                                        // success; if any is missing, getString throws after the
                                        // success dialog has already been shown, and the catch
                                        // adds the common error.
                                        ResponseString.setBal(jsonObject.getString("BALANCE"));
                                        ResponseString.setCommision(jsonObject.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jsonObject.getString("OS"));

                                        txtSenderLimit.setText(jsonObject.getString("LIMIT"));
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        BasePage.updateHomeUI(RDTActivity.this);
                                    } else {
                                        nBasePage.showErrorDialog(RDTActivity.this, jsonObject.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * tabLayout must hold at least two tabs, and each tab gets the icon at its own index in
     * tabIcons.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }
    /**
     * Prepares and shows the send sheet for the recipient at pos in the shared list, which must be
     * a valid index. The session's IMPS and NEFT flags set which radio buttons are visible and
     * which is checked, and when both are 0 it stops with an error before any recipient is stored.
     */
    @Override
    public void selectRecepient(int pos) {
        if (session.getInt(RDTSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 && session.getInt(RDTSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            // Both buttons are unchecked, so the reused view opens with no mode chosen if a later
            // call finds a service enabled.
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            nBasePage.showErrorDialog(RDTActivity.this, "Temporary Services Not Available");
            return;
        }

        if (session.getInt(RDTSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_imps.setVisibility(View.GONE);
        } else {
            rb_imps.setVisibility(View.VISIBLE);
        }

        if (session.getInt(RDTSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
            rb_neft.setVisibility(View.GONE);
        } else {
            rb_neft.setVisibility(View.VISIBLE);
        }
        // Default choice: NEFT off checks IMPS, IMPS off checks NEFT, and both on checks IMPS. For
        // example IMPS 1 and NEFT 0 hides NEFT and checks IMPS, while IMPS 0 and NEFT 1 hides IMPS
        // and checks NEFT.
        if (session.getInt(RDTSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
            rb_imps.setChecked(true);
        }
        else if (session.getInt(RDTSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_neft.setChecked(true);
        }
        else {
            rb_imps.setChecked(true);
        }

        // The recipient is stored before the sheet opens, because Send reads its number for the
        // charge request.
        selectedRecp = RDT_MTSendData.RecpArrayList.get(pos);
        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());
        // A new non-cancellable BottomDialog is built on every call around the single customView,
        // and it is kept in bottomDialog so that Cancel and a successful transfer can dismiss it.
        bottomDialog = new BottomDialog.Builder(RDTActivity.this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(CommonSettingGeSe.getAppIcon())
                .setCancelable(false)
                .setCustomView(customView)
                .build();

        bottomDialog.show();
    }
    /**
     * Called after a beneficiary is added. A non-empty list replaces the shared one; the list is
     * then shown again.
     */
    @Override
    public void verifyRecepient(ArrayList<RDTRecepientDetailGeSe> beneficiaryDetails) {
        nBasePage.showSuccessDialog(RDTActivity.this, "Beneficiary Added Successfully");

        // A null argument or one with zero entries keeps the previous shared list as it was, while
        // a list of three entries replaces it with exactly those three.
        if (beneficiaryDetails != null && beneficiaryDetails.size() > 0) {
            RDT_MTSendData.RecpArrayList.clear();
            RDT_MTSendData.RecpArrayList.addAll(beneficiaryDetails);
        }
        loadbenificarylistFragment();
    }
    /**
     * Receives the deleted recipient's number and whether an OTP step follows. With OTPWise 1 it
     * stores the number and sets OTPType to 2. It then prefills the OTP field with the given Otp
     * and opens the OTP sheet, whose submit sends the final delete. Any other value treats the
     * delete as finished: the shared list takes the given entries, or is emptied when none come,
     * and the list fragment is reloaded.
     */
    @Override
    public void deleteRecepient(String deleteRecpNo, int OTPWise, String Otp, ArrayList<RDTRecepientDetailGeSe> beneficiaryDetails) {
        try {
            // Stored before the branch, so the OTP submit and resend requests name this same
            // recipient.
            this.deleteRecpNo = deleteRecpNo;
            if (OTPWise == 1) {
                OTPType = 2;
                bd_db_sendOTP.setText(Otp);
                btmOTPDialog = new BottomDialog.Builder(RDTActivity.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(CommonSettingGeSe.getAppIcon())
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();

                btmOTPDialog.show();
            } else {
                // Setting 0 still routes any later OTP submit to the deletion request, because
                // only 1 selects customer verification.
                OTPType = 0;
                nBasePage.showSuccessDialog(RDTActivity.this, "Beneficiary Deleted Successfully");
                if (beneficiaryDetails != null && beneficiaryDetails.size() > 0) {
                    RDT_MTSendData.RecpArrayList.clear();
                    RDT_MTSendData.RecpArrayList.addAll(beneficiaryDetails);
                    loadbenificarylistFragment();
                } else {
                    // With an emptied list the loader leaves the no-recipient text as it was,
                    // because it only hides that text when entries exist.
                    RDT_MTSendData.RecpArrayList.clear();
                    loadbenificarylistFragment();
                }
            }
        }catch (Exception ex){

        }
    }
    /**
     * Logs the sender in again by mobile, using the location values from ResponseString. Code 0
     * saves the sender detail to the session, refreshes the header and, when RECP is present,
     * rebuilds the shared list. Code 2 shows an error whose button opens the registration sheet.
     * Other codes show nothing, and this call neither shows nor closes a progress dialog.
     */
    private void CustomerLogin(String strSenderMob) {
        String sHeader = sRequestClass.getNTDCustLogin("RDTCSL", strSenderMob, ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());
        String strRequest = BasePage.soapRequestdata(sHeader, "RDT_CustomerLogin");
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml").addByteBody(strRequest.getBytes())
                .setTag("RDT_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                int startIndex = response.indexOf("{");
                                int lastIndex = response.lastIndexOf("}");
                                String jsonResponse = response.substring(startIndex, lastIndex + 1);
                                JSONObject jsonObject = new JSONObject(jsonResponse);
                                Log.d(TAG, "" + jsonObject);
                                jsonObject = jsonObject.getJSONObject("MRRESP");
                                int statusCode = jsonObject.getInt("STCODE");
                                if (statusCode == 0) {
                                    stage = 1;
                                    // The keyboard is hidden only when some view has focus,
                                    // because the window token comes from that view.
                                    View focusedView = getCurrentFocus();
                                    if (focusedView != null) {
                                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                                    }

                                    JSONObject jsonObject1 = jsonObject.getJSONObject("STMSG");
                                    // Arguments must follow setSenderDetail's parameter order.
                                    // CNO, IMPS, NEFT and LOCATION are read as ints, so a value
                                    // that is not numeric throws into the catch and resets stage
                                    // to 0.
                                    session.setSenderDetail(jsonObject1.getInt("CNO"), jsonObject1.getString("CMNO"), jsonObject1.getString("CNM"), jsonObject1.getString("LIMIT"), jsonObject1.getString("RVC"), jsonObject1.getInt("IMPS"), jsonObject1.getInt("NEFT"), jsonObject1.getInt("LOCATION"));
                                    txtSenderName.setText(jsonObject1.getString("CNM"));
                                    txtSenderMob.setText(jsonObject1.getString("CMNO"));
                                    txtSenderLimit.setText(jsonObject1.getString("LIMIT"));
                                    // When RECP is absent, the shared list and the no-recipient
                                    // text are left as they were.
                                    if (jsonObject1.has("RECP")) {
                                        RDT_MTSendData.RecpArrayList.clear();
                                        if (jsonObject1.get("RECP") instanceof JSONArray) {
                                            JSONArray jsonArray1 = jsonObject1.getJSONArray("RECP");
                                            for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                                JSONObject jsonObject2 = jsonArray1.getJSONObject(i1);
                                                RDTRecepientDetailGeSe recepientDetail = new RDTRecepientDetailGeSe();
                                                recepientDetail.setRecepientNo(jsonObject2.getString("RNO"));
                                                recepientDetail.setRecepientId(jsonObject2.getString("RID"));
                                                recepientDetail.setRecepientName(jsonObject2.getString("RNM"));
                                                recepientDetail.setRecepientMob(jsonObject2.getString("RMNO"));
                                                recepientDetail.setRecepientBank(jsonObject2.getString("RBNM"));
                                                recepientDetail.setRecepientIFSC(jsonObject2.getString("RIFSC"));
                                                recepientDetail.setRecepientAcNo(jsonObject2.getString("RACNO"));
                                                recepientDetail.setAPIStatus(jsonObject2.getInt("ASTATUS"));
                                                RDT_MTSendData.RecpArrayList.add(recepientDetail);
                                            }
                                        } else if (jsonObject1.get("RECP") instanceof JSONObject) {
                                            // A single object is taken as one recipient without
                                            // the RNO check used on the delete path, so a missing
                                            // key throws into the catch.
                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("RECP");
                                            RDTRecepientDetailGeSe recepientDetail = new RDTRecepientDetailGeSe();
                                            recepientDetail.setRecepientNo(jsonObject2.getString("RNO"));
                                            recepientDetail.setRecepientId(jsonObject2.getString("RID"));
                                            recepientDetail.setRecepientName(jsonObject2.getString("RNM"));
                                            recepientDetail.setRecepientMob(jsonObject2.getString("RMNO"));
                                            recepientDetail.setRecepientBank(jsonObject2.getString("RBNM"));
                                            recepientDetail.setRecepientIFSC(jsonObject2.getString("RIFSC"));
                                            recepientDetail.setRecepientAcNo(jsonObject2.getString("RACNO"));
                                            recepientDetail.setAPIStatus(jsonObject2.getInt("ASTATUS"));
                                            RDT_MTSendData.RecpArrayList.add(recepientDetail);
                                        }
                                        // The visibility is set both ways here, so an empty RECP
                                        // array shows the text and any entries hide it.
                                        if (RDT_MTSendData.RecpArrayList == null || RDT_MTSendData.RecpArrayList.size() <= 0) {
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                        } else {
                                            txtNoRecp.setVisibility(View.GONE);
                                        }
                                    }

                                } else if (statusCode == 2) {
                                    // Status 2 shows the server message in an error dialog, and
                                    // its button opens registration for this mobile.
                                    new AwesomeErrorDialog(RDTActivity.this)
                                            .setTitle(CommonSettingGeSe.getAppName())
                                            .setMessage(jsonObject.getString("STMSG"))
                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                            .setCancelable(true)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setErrorButtonClick(new Closure() {
                                                @Override
                                                public void exec() {

                                                    // The mobile is prefilled from the login argument,
                                                    // so registration starts with the number that was
                                                    // just rejected.
                                                    bd_sendMob.setText(strSenderMob);
                                                    bdRegistration = new BottomDialog.Builder(RDTActivity.this)
                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                            .setIcon(CommonSettingGeSe.getAppIcon())
                                                            .setCancelable(false)
                                                            .setCustomView(registrationCustomView)
                                                            .build();

                                                    bdRegistration.show();
                                                }
                                            })
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                                // stage returns to 0 on any parse failure, including one after
                                // stage 1 was set in the same response.
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        nBasePage.showErrorDialog(RDTActivity.this, getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }

    /**
     * Back returns to RDT_MTSendData with CLEAR_TOP, so an instance of it already lower in the
     * task is brought forward and the activities above it are closed. This screen then finishes
     * with a slide-out animation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(RDTActivity.this, RDT_MTSendData.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    /**
     * Static helper, so it can be used without an activity instance.
     */
    public static class BottomNavigationViewHelper {
        // Turns off the menu view's shifting mode through reflection on its private field
        public static void removeShiftMode(BottomNavigationView view) {
            @SuppressLint("RestrictedApi") BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

            try {
                // getDeclaredField looks only at the exact runtime class. When no field by that
                // name exists, NoSuchFieldException is logged and the navigation view keeps its
                // default behaviour.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                // Accessibility is turned off again once the value is written, so the field object
                // is left as it was found.
                shiftingMode.setAccessible(false);

                // Each item view is set again to its menu item's checked state once the mode has
                // changed, so the item views agree with the menu's current selection.
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    @SuppressLint("RestrictedApi") BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    //noinspection RestrictedApi
                    item.setChecked(item.getItemData().isChecked());
                }

            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }

}
