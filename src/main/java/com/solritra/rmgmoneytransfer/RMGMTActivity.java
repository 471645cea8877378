/*
 * Runs the money-transfer screen for one sender. A bottom navigation bar swaps a beneficiary list
 * fragment and an add-beneficiary fragment, and the onSendListener callbacks drive sending money,
 * adding beneficiaries and deleting them. Each server call builds a request string with
 * sRequestClass, passes it through BasePage.soapRequestdata, posts it to the DMRService.asmx
 * endpoint and reads the JSON object embedded in the reply, where MRRESP.STCODE 0 marks success. A
 * send always runs in this order: selectRecepient, the amount and SMS pin checks,
 * GetTransactionCharge, a confirmation dialog, then FinalNTDMTSend, and every step shares
 * selectedRecp and the send dialog's fields. Beneficiary deletion and customer verification share
 * one OTP dialog whose actions branch on OTPType, and beneficiary changes are written into the
 * static RecpArrayList of RMGMTSend_dataActivity before the list fragment is reloaded.
 */
package com.solritra.rmgmoneytransfer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.location.LocationPermissionActivity;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solritra.rmgmoneytransfer.Beans.RMGRecepientDetailGeSe;
import com.solritra.rmgmoneytransfer.Interface.onSendListener;
import com.solritra.rmgmoneytransfer.adapter.RMGRecyclerViewAdapter;
import com.solritra.rmgmoneytransfer.adapter.ViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The onSendListener methods selectRecepient, verifyRecepient and deleteRecepient are the entry
 * points for send and beneficiary actions; they depend on the views that onCreate inflates, so
 * they only work after onCreate has finished.
 */
public class RMGMTActivity extends LocationPermissionActivity implements onSendListener {
    private RMGSessionManager session;
    private BasePage basePage;
    /**
     * bottomDialog wraps customView for sending and btmOTPDialog wraps otpCustomView for OTP
     * entry. Each is rebuilt on every opening around the same inflated view, so typed values stay
     * in the fields until a cancel or success path clears them.
     */
    private BottomDialog bottomDialog, btmOTPDialog, bdRegistration;
    private TextView txtSenderName, txtSenderMob,txtSenderLimit, summaryRecpName, summaryRecpAcNo;
    /**
     * These inputs are looked up inside the two custom views inflated in onCreate, so they stay
     * null if either inflation fails and its catch block runs instead.
     */
    private EditText bd_amount, bd_smspin, bd_db_sendOTP,bd_sendMob, bd_sendFName, bd_sendLName, bd_sendAddress1, bd_sendAddress2, bd_sendAddress3, bd_sendPincode, bd_sendCity;
    private RMGBasePage nBasePage;
    private String TAG = RMGMTActivity.class.getSimpleName();

    private RadioButton rb_neft, rb_imps;
    /**
     * Holds the charge text from the last successful GetTransactionCharge reply and goes into the
     * confirmation message; it is reset to an empty string when the charge request returns a
     * non-zero STCODE.
     */
    private String TrnCharge = "";
    private View customView;
    private int color = 0;
    private ArrayList<StateData> stateArray;
    /**
     * Set by selectRecepient from RecpArrayList and cleared by the send dialog's cancel.
     * GetTransactionCharge and FinalNTDMTSend read its recipient number, so a send needs a
     * selection first.
     */
    private RMGRecepientDetailGeSe selectedRecp;

    /**
     * The three location strings start empty and are only overwritten in FinalNTDMTSend when
     * location is enabled in the session. deleteRecpNo holds the recipient number that
     * deleteRecepient receives, and the OTP submit and resend requests reuse it.
     */
    private String longitude = "", latitude = "", accuracy = "", deleteRecpNo;
    /**
     * bd_db_txtResendOTP is disabled after a resend that returns STCODE 0 and is enabled again by
     * the OTP dialog's cancel button.
     */
    private TextView bd_db_txtResendOTP, txtSenderResendOTP;
    private RMGRecyclerViewAdapter adapter;
    private TextView txtNoRecp;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Chooses what the shared OTP dialog acts on: 1 sends customer-verification requests, and any
     * other value sends beneficiary-deletion requests. deleteRecepient sets it to 2 before opening
     * the dialog and to 0 when no OTP is needed.
     */
    private int OTPType = 0;
    private View otpCustomView, registrationCustomView;

    private ViewPagerAdapter viewPagerAdapter; // Similar to Listview Adapter
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The order matches the tab positions in setupTabIcons: index 0 is used for tab 0 and index 1
     * for tab 1.
     */
    public int[] tabIcons = {

            R.drawable.ic_benificiaries,
            R.drawable.ic_person_add
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmgmt_activity);
        getSupportActionBar().hide();

        // The sender mobile from the "mobileno" extra; CustomerLogin, the verification OTP submit
        // and the verification resend all send this value.
        smob = getIntent().getStringExtra("mobileno");

        txtSenderName = (TextView) findViewById(R.id.sender_name);
        txtSenderMob = (TextView) findViewById(R.id.sender_mobile);
        txtSenderLimit = (TextView) findViewById(R.id.sender_limit);

        basePage = new BasePage();
        session = new RMGSessionManager(this);
        nBasePage = new RMGBasePage();
        stateArray = new ArrayList<>();

        RMGRecepientDetailGeSe rmgRecepientDetailGeSe = new RMGRecepientDetailGeSe();
          // The header text comes from static sender fields on RMGRecepientDetailGeSe.
          // CustomerLogin fills them from the login reply before it restarts this activity, so the
          // new instance shows the logged-in sender.
          txtSenderName.setText(RMGRecepientDetailGeSe.getSenderName());
            txtSenderMob.setText(RMGRecepientDetailGeSe.getSenderMob());
            txtSenderLimit.setText(RMGRecepientDetailGeSe.getSenderLimit());

        // setupBottomNavigation has to install its listener before the switch below calls
        // setSelectedItemId, because that selection is what triggers the fragment load.
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        setupBottomNavigation();

        String intentPage = getIntent().getStringExtra("page");
        // "Beneficiaries" opens the list fragment and "Add" opens the add fragment, each through
        // the navigation listener; any other value selects no item and loads no fragment.
        switch (intentPage) {
            case "Beneficiaries":
                bottomNavigationView.setSelectedItemId(R.id.nav_benificarylist);
                break;
            case "Add":
                bottomNavigationView.setSelectedItemId(R.id.nav_addbeneficary);
                break;

        }

session = new RMGSessionManager(this);
        nBasePage = new RMGBasePage();
        stateArray = new ArrayList<>();
        // Replaces the empty list with the rows BasePage.GetStateList reads from the state table
        // named by DatabaseHelper.sqtable_StateInfo.
        stateArray = basePage.GetStateList(this, DatabaseHelper.sqtable_StateInfo);
        // --------- make bottom dialog------------------------
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated once with no parent; selectRecepient later hands this same view to each new
            // BottomDialog as its custom content.
            customView = inflater.inflate(R.layout.rmg_send_detail_custom_view, null);

            Button cancel = (Button) customView.findViewById(R.id.bottomDialog_cancel);
            Button submit = (Button) customView.findViewById(R.id.bottomDialog_send);
            bd_amount = (EditText) customView.findViewById(R.id.send_amount);
            bd_smspin = (EditText) customView.findViewById(R.id.smsPin);
            rb_neft = (RadioButton) customView.findViewById(R.id.radioNEFT);
            rb_imps = (RadioButton) customView.findViewById(R.id.radioIMPS);

            summaryRecpName = (TextView) customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = (TextView) customView.findViewById(R.id.summary_recepient_acno);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags default to 0 when absent, so a missing status key counts as a
                    // disabled mode. The send is refused only when IMPS and NEFT are both off.
                    if ((session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) && (session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY, 0) == 0)) {
                        nBasePage.showErrorDialog(RMGMTActivity.this, "Temporary Services Not Available");
                        return;
                    }
                    String strAmount = bd_amount.getText().toString();
                    String strSmspin = bd_smspin.getText().toString();

                    // Only an empty amount is rejected here; any other text, such as "0", is sent
                    // to the charge request unchanged.
                    if (strAmount.length() <= 0) {
                        nBasePage.showErrorDialog(RMGMTActivity.this, "Kindly Enter Amount");

                        return;
                    } else if (!strSmspin.equals(ResponseString.getSmspwd())) {
                        nBasePage.showErrorDialog(RMGMTActivity.this, "Kindly Check SMS Pin");
                        return;
                    } else {
                        // Mode 2 is the default, sent for NEFT; an IMPS selection switches it to
                        // 1. For example, with IMPS checked the charge request carries 1 and the
                        // confirmation text shows "IMPS".
                        int transMode = 2;

                        if (rb_imps.isChecked()) {
                            transMode = 1;
                        }

                        // This only fetches the charge; the actual transfer waits until the user
                        // accepts the confirmation dialog that GetTransactionCharge opens.
                        GetTransactionCharge(strAmount, transMode);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the selection, inputs and summary keeps the next selectRecepient
                    // from showing values left over from this recipient.
                    selectedRecp = null;
                    bd_amount.setText("");
                    bd_smspin.setText("");

                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");

                    // Puts the mode back to IMPS, the same default selectRecepient uses when both
                    // modes are available.
                    rb_imps.setChecked(true);

                    bottomDialog.dismiss();
                }
            });

        } catch (Exception e) {
            // If the send view fails to inflate, the error dialog is shown and the OTP view setup
            // below still runs.
            e.printStackTrace();
            nBasePage.showErrorDialog(this, getResources().getString(R.string.common_error));
        }

        // --------- make bottom dialog for OTP------------------------
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // One OTP view serves both verification and deletion; OTPType decides which request
            // its submit and resend buttons send.
            otpCustomView = inflater.inflate(R.layout.rmg_db_otp_custom_layout, null);

            Button cancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button submit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = (TextView) otpCustomView.findViewById(R.id.resendDBOTPTxt);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the OTP and enabling the resend link again lets the next opening of
                    // the dialog start fresh.
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strOTP = bd_db_sendOTP.getText().toString();

                    if (strOTP.isEmpty() || strOTP.equals("")) {
                        nBasePage.showErrorDialog(RMGMTActivity.this, "Kindly Enter OTP");
                    } else {
                        BasePage.showProgressDialog(RMGMTActivity.this);
                        String data = "";
                        String TAG_REQUEST = "";

                        // Verification sends the OTP with smob; deletion sends the sender mobile
                        // stored in the session together with deleteRecpNo.
                        if (OTPType == 1) { // For Customer Verification
                            data = sRequestClass.getCRegOTP("RMGVC", smob, strOTP);
                            TAG_REQUEST = "RMG_VerifyCustomer";
                        } else { // For Delete Beneficiary
                            data = sRequestClass.getNTDDetail("RMGSDBOTP",
                                    session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo, strOTP);
                            TAG_REQUEST = "RMG_SubmitDBOTP";
                        }

                        // Both branches share this envelope and post step; the tag names the
                        // request for the networking library.
                        String soapResult = BasePage.soapRequestdata(data, TAG_REQUEST);

                        // Uses the networking library's default client. Only FinalNTDMTSend
                        // supplies its own client with longer timeouts.
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapResult.getBytes())
                                .setTag(TAG_REQUEST)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.closeProgressDialog();
                                                // The reply wraps JSON inside the envelope, so the
                                                // text from the first "{" through the last "}" is
                                                // parsed. For "<r>{"MRRESP":{"STCODE":0}}</r>" this
                                                // gives {"MRRESP":{"STCODE":0}}. A reply with no
                                                // brace makes substring throw, and the catch shows
                                                // the common error.
                                                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                Log.d(TAG, "" + object);

                                                JSONObject jObj = object.getJSONObject("MRRESP");

                                                // STCODE 0 is success; for any other code STMSG
                                                // carries the message shown in the error dialog.
                                                int STCode = jObj.getInt("STCODE");

                                                if (STCode == 0) {
                                                    btmOTPDialog.dismiss();

                                                    if(OTPType == 1) { // For Customer Verification
                                                        String strSTMSG = jObj.getString("STMSG");

                                                        nBasePage.showSuccessDialog(RMGMTActivity.this, strSTMSG);
                                                        // After a successful verification the sender is
                                                        // logged in again so the session and beneficiary
                                                        // list are refreshed.
                                                        CustomerLogin(smob);
                                                    } else { // For Delete Beneficiary with OTP
                                                        Object objSTMSG = jObj.get("STMSG");

                                                        // The list is emptied before parsing, so a STMSG
                                                        // that is neither an array nor an object with RNO
                                                        // leaves no beneficiaries.
                                                        RMGMTSend_dataActivity.RecpArrayList.clear();

                                                        // The server sends STMSG as an array for several
                                                        // beneficiaries or as a single object for one, and
                                                        // both shapes are mapped to the same fields.
                                                        if (objSTMSG instanceof JSONArray) {
                                                            JSONArray jBNArray = jObj.getJSONArray("STMSG");
                                                            for (int i = 0; i < jBNArray.length(); i++) {
                                                                JSONObject standObj = jBNArray.getJSONObject(i);
                                                                RMGRecepientDetailGeSe recpDetail = new RMGRecepientDetailGeSe();
                                                                recpDetail.setRecepientNo(standObj.getString("RNO"));
                                                                recpDetail.setRecepientId(standObj.getString("RID"));
                                                                recpDetail.setRecepientName(standObj.getString("RNM"));
                                                                recpDetail.setRecepientMob(standObj.getString("RMNO"));
                                                                recpDetail.setRecepientBank(standObj.getString("RBNM"));
                                                                recpDetail.setRecepientIFSC(standObj.getString("RIFSC"));
                                                                recpDetail.setRecepientAcNo(standObj.getString("RACNO"));
                                                                recpDetail.setAPIStatus(standObj.getInt("ASTATUS"));
                                                                RMGMTSend_dataActivity.RecpArrayList.add(recpDetail);
                                                            }
                                                        } else if (objSTMSG instanceof JSONObject) {
                                                            JSONObject jBNObj = jObj.getJSONObject("STMSG");
                                                            // A single object without RNO is treated as no
                                                            // remaining beneficiaries.
                                                            if (jBNObj.has("RNO")) {
                                                                RMGRecepientDetailGeSe recpDetail = new RMGRecepientDetailGeSe();
                                                                recpDetail.setRecepientNo(jBNObj.getString("RNO"));
                                                                recpDetail.setRecepientId(jBNObj.getString("RID"));
                                                                recpDetail.setRecepientName(jBNObj.getString("RNM"));
                                                                recpDetail.setRecepientMob(jBNObj.getString("RMNO"));
                                                                recpDetail.setRecepientBank(jBNObj.getString("RBNM"));
                                                                recpDetail.setRecepientIFSC(jBNObj.getString("RIFSC"));
                                                                recpDetail.setRecepientAcNo(jBNObj.getString("RACNO"));
                                                                recpDetail.setAPIStatus(jBNObj.getInt("ASTATUS"));
                                                                RMGMTSend_dataActivity.RecpArrayList.add(recpDetail);
                                                            }
                                                        }

                                                        // The OTP field is cleared so the next deletion does
                                                        // not reuse this code.
                                                        bd_db_sendOTP.setText("");
                                                        nBasePage.showSuccessDialog(RMGMTActivity.this, "Beneficiary Deleted Successfully");

                                                        // update beneficiary list
                                                        loadbenificarylistFragment();
                                                    }
                                                } else {
                                                    String strSTMSG = jObj.getString("STMSG");

                                                    nBasePage.showErrorDialog(RMGMTActivity.this, strSTMSG);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                                                BasePage.closeProgressDialog();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // A non-zero code means the server answered with an error
                                        // status, so its body is logged as well; code 0 carries
                                        // only the detail text.
                                        if (error.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        }

                                        BasePage.closeProgressDialog();
                                        nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                }
            });

            // Resending uses the same OTPType split as submit: verification resends with smob and
            // the current location values, and deletion resends with the session mobile and
            // deleteRecpNo.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(RMGMTActivity.this);
                    String strOTPData, TAG_RESENT_OTP;
                    if (OTPType == 1) { // For Resend OTP Send for Customer Verification
                        strOTPData = sRequestClass.getNTDCustLogin("RMGRCOTP",
                                smob, ResponseString.getLatitude(), ResponseString.getLongitude(),
                                ResponseString.getAccurcy());

                        TAG_RESENT_OTP = "RMG_ResendCOTP";
                    } else { // For Resend OTP Send for Beneficiary deletion
                        strOTPData = sRequestClass.getNTDBenDelete("RMGRDBOTP",
                                session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo);

                        TAG_RESENT_OTP = "RMG_ResendDBOTP";
                    }

                    String soapResult = BasePage.soapRequestdata(strOTPData, TAG_RESENT_OTP);

                    ResendOTP(soapResult, TAG_RESENT_OTP);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
        }

    }

    /**
     * smob is filled from the launching intent in onCreate and reused by every verification
     * request.
     */
    String smob;
    /**
     * Set to 1 after a login reply with STCODE 0, and back to 0 when the reply fails to parse or
     * the request errors.
     */
    private int stage = 0;

    /**
     * Logs the sender in with the current location values. On STCODE 0 it saves the sender
     * details, rebuilds RecpArrayList from RECP and restarts this activity when at least one
     * beneficiary came back.
     */
    private void CustomerLogin(String mobile) {
        String data = sRequestClass.getNTDCustLogin("RMGCSL", mobile,
                ResponseString.getLatitude(), ResponseString.getLongitude(),
                ResponseString.getAccurcy());

        String tag_request = "RMG_CustomerLogin";

        String soapData = BasePage.soapRequestdata(data, tag_request);
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapData.getBytes())
                .setTag(tag_request)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(TAG, "" + object);

                                JSONObject jObj = object.getJSONObject("MRRESP");

                                int STCode = jObj.getInt("STCODE");

                                if (STCode == 0) {
                                    stage = 1;

                                    // Hides the soft keyboard only when a view has focus, because
                                    // hideSoftInputFromWindow needs that view's window token.
                                    View view = getCurrentFocus();
                                    // hide the soft keyboard if it is open
                                    if (view != null)
                                    {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    // In the login reply STMSG is an object that holds the sender
                                    // fields and an optional RECP entry.
                                    JSONObject jsonObject = jObj.getJSONObject("STMSG");

                                    // The sender number, mobile, name, limit and the IMPS, NEFT
                                    // and LOCATION values are saved together in the session;
                                    // selectRecepient and FinalNTDMTSend read their mode and
                                    // location status keys from this same session.
                                    session.setSenderDetail(jsonObject.getInt("CNO"), jsonObject.getString("CMNO"),
                                            jsonObject.getString("CNM"), jsonObject.getString("LIMIT"),
                                            jsonObject.getString("RVC"), jsonObject.getInt("IMPS"),
                                            jsonObject.getInt("NEFT"), jsonObject.getInt("LOCATION"));

                                    RMGRecepientDetailGeSe rmgRecepientDetailGeSe = new RMGRecepientDetailGeSe();
                                    // These static setters feed the header that the restarted
                                    // activity's onCreate reads.
                                    RMGRecepientDetailGeSe.setSenderName(jsonObject.getString("CNM"));
                                    RMGRecepientDetailGeSe.setSenderMob(jsonObject.getString("CMNO"));
                                    RMGRecepientDetailGeSe.setSenderLimit(jsonObject.getString("LIMIT"));

                                    // Without RECP the shared list is left as it was and the
                                    // activity is not restarted.
                                    if (jsonObject.has("RECP")) {
                                        Object objSTMSG = jsonObject.get("RECP");

                                        // Cleared before parsing, so the new list holds only what
                                        // this reply lists.
                                        RMGMTSend_dataActivity.RecpArrayList.clear();

                                        if (objSTMSG instanceof JSONArray) {
                                            JSONArray jBNArray = jsonObject.getJSONArray("RECP");
                                            for (int i = 0; i < jBNArray.length(); i++) {
                                                JSONObject standObj = jBNArray.getJSONObject(i);
                                                RMGRecepientDetailGeSe recpDetail = new RMGRecepientDetailGeSe();
                                                recpDetail.setRecepientNo(standObj.getString("RNO"));
                                                recpDetail.setRecepientId(standObj.getString("RID"));
                                                recpDetail.setRecepientName(standObj.getString("RNM"));
                                                recpDetail.setRecepientMob(standObj.getString("RMNO"));
                                                recpDetail.setRecepientBank(standObj.getString("RBNM"));
                                                recpDetail.setRecepientIFSC(standObj.getString("RIFSC"));
                                                recpDetail.setRecepientAcNo(standObj.getString("RACNO"));

                                                recpDetail.setAPIStatus(standObj.getInt("ASTATUS"));

                                                RMGMTSend_dataActivity.RecpArrayList.add(recpDetail);
                                            }
                                        } else if (objSTMSG instanceof JSONObject) {
                                            JSONObject jBNObj = jsonObject.getJSONObject("RECP");
                                            RMGRecepientDetailGeSe recpDetail = new RMGRecepientDetailGeSe();
                                            recpDetail.setRecepientNo(jBNObj.getString("RNO"));
                                            recpDetail.setRecepientId(jBNObj.getString("RID"));
                                            recpDetail.setRecepientName(jBNObj.getString("RNM"));
                                            recpDetail.setRecepientMob(jBNObj.getString("RMNO"));
                                            recpDetail.setRecepientBank(jBNObj.getString("RBNM"));
                                            recpDetail.setRecepientIFSC(jBNObj.getString("RIFSC"));
                                            recpDetail.setRecepientAcNo(jBNObj.getString("RACNO"));

                                            recpDetail.setAPIStatus(jBNObj.getInt("ASTATUS"));

                                            RMGMTSend_dataActivity.RecpArrayList.add(recpDetail);
                                        }

                                        // The new instance gets only "mobileno"; it reads the
                                        // sender header from the static fields set just above.
                                        if ((RMGMTSend_dataActivity.RecpArrayList != null) && (RMGMTSend_dataActivity.RecpArrayList.size() > 0)) {
                                            Intent intent = new Intent(RMGMTActivity.this, RMGMTActivity.class)  ;
                                            intent.putExtra("mobileno", smob);
                                            startActivity(intent) ;
                                        }

                                    }
                                } else if (STCode == 2) {
                                    // STCODE 2 goes to RMGMTSend_dataActivity.toastValidation with
                                    // the mobile, unlike other failures, which only show the
                                    // message.
                                    String strSTMSG = jObj.getString("STMSG");
                                    RMGMTSend_dataActivity.toastValidation(RMGMTActivity.this, strSTMSG, R.drawable.error, mobile);

                                } else {
                                    String strSTMSG = jObj.getString("STMSG");
                                    nBasePage.showErrorDialog(RMGMTActivity.this, strSTMSG);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                                nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));

                                // A parse failure resets stage so the login is treated as not
                                // done.
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        BasePage.closeProgressDialog();
                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }

                        nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }

    BottomNavigationView bottomNavigationView;


    /**
     * Turns off shifting mode, installs the item listener and clears the checked state of every
     * item view, so the first highlight comes from setSelectedItemId in onCreate.
     */
    private void setupBottomNavigation() {
        // Runs first so each item keeps a fixed width before any item is selected.
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // Returning true lets the bar mark the tapped item as selected; other item ids
                // return false and change nothing.
                if (itemId == R.id.nav_benificarylist) {
                    loadbenificarylistFragment();
                    return true;
                }
                if (itemId == R.id.nav_addbeneficary) {
                    loadaddbeneficaryFragment();
                    return true;
                }
                return false;
            }
        });

        // The bar's first child is its menu view; each of its children is one item view.
        BottomNavigationMenuView navigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        for (int i = 0; i < navigationMenuView.getChildCount(); i++) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) navigationMenuView.getChildAt(i);
            bottomNavigationItemView.setChecked(false);
        }
    }

    /**
     * Replaces whatever is in R.id.container with a new list fragment. The transaction is not
     * added to the back stack, so Back goes to onBackPressed rather than to the previous fragment.
     */
    private void loadbenificarylistFragment() {
        BeneficiariesFragment beneficiariesFragment = new BeneficiariesFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, beneficiariesFragment);
        transaction.commit();
    }

    /**
     * Same replacement as the list loader, but with a new add fragment.
     */
    private void loadaddbeneficaryFragment() {
        AddFragment addFragment = new AddFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, addFragment);
        transaction.commit();
    }


    /**
     * Requests the charge for the amount and mode with the RMGGTC code and empty location fields.
     * On STCODE 0 it stores the charge in TrnCharge and opens the confirmation dialog, passing the
     * amount and mode on unchanged.
     */
    private void GetTransactionCharge(String strAmount, int transMode) {
        try {
            BasePage.showProgressDialog(this);
            // selectedRecp must already be set; if it is null this call throws, and the outer
            // catch closes the progress dialog without showing a message.
            String data = sRequestClass.getNTDTrnCharge("RMGGTC", strAmount, transMode,
                    session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                    selectedRecp.getRecepientNo(), "", "", "");

            String TAG_TRN_CHARGE = "RMG_GetTransactionCharge";

            String soapResult = BasePage.soapRequestdata(data, TAG_TRN_CHARGE);
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapResult.getBytes())
                    .setTag(TAG_TRN_CHARGE)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, "" + object);

                                    JSONObject jObj = object.getJSONObject("MRRESP");

                                    int STCode = jObj.getInt("STCODE");

                                    // The progress dialog closes once a reply parses, before the
                                    // code is checked, so both branches leave it closed.
                                    BasePage.closeProgressDialog();
                                    if (STCode == 0) {
                                        // Mode 1 is labelled IMPS and every other value NEFT,
                                        // matching the values the submit button sends.
                                        String strTransMode = "IMPS";
                                        if (transMode != 1)
                                            strTransMode = "NEFT";

                                        String strSTMSG = jObj.getString("STMSG");
                                        // The charge is kept as text and put into the summary as
                                        // is.
                                        TrnCharge = strSTMSG;

                                        String strMessage = "Recpient Name : " + selectedRecp.getRecepientName() +
                                                "\nBank Name : " + selectedRecp.getRecepientBank() +
                                                "\nA/c no : " + selectedRecp.getRecepientAcNo() +
                                                "\nMobile No : " + selectedRecp.getRecepientMob() +
                                                "\nAmount : " + strAmount +
                                                "\nTrnMode : " + strTransMode +
                                                "\nCharge : " + TrnCharge;

                                        // The amount and mode go with the dialog so that its OK
                                        // button sends exactly what was charged.
                                        toastdialogsend(RMGMTActivity.this, strMessage, R.drawable.confirmation, strAmount, transMode);

                                    } else {
                                        String strSTMSG = jObj.getString("STMSG");

                                        nBasePage.showErrorDialog(RMGMTActivity.this, strSTMSG);

                                        // A failed charge clears TrnCharge so an old charge cannot
                                        // reach the next summary.
                                        TrnCharge = "";
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }

                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request only closes the progress dialog; no error
            // dialog is shown.
            BasePage.closeProgressDialog();
            e.printStackTrace();
        }
    }


    /**
     * Sets the icons of tabs 0 and 1 in the order of tabIcons.
     */
    private void setupTabIcons() {

        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);

    }
    /**
     * Performs the transfer for the confirmed amount and mode. When location is enabled in the
     * session, longitude, latitude and accuracy are refreshed from ResponseString first.
     */
    private void FinalNTDMTSend(String strAmount, int transMode) {
        try {
            // Location is required only when the session's location flag is 1; otherwise the empty
            // defaults, or values left by an earlier send, are sent.
            if (session.getInt(RMGSessionManager.PREFS_LOCATION_Enable_KEY, 0) == 1) {
                longitude = ResponseString.getLongitude();
                latitude = ResponseString.getLatitude();
                accuracy = ResponseString.getAccurcy();

                // The send stops only when all three values are empty. For example, an empty
                // longitude with latitude "12.9" still passes.
                if ((longitude.isEmpty()) && (latitude.isEmpty()) && (accuracy.isEmpty())) {
                    nBasePage.showErrorDialog(this, "Location detail not found");
                    return;
                }
            }

            // The progress dialog opens only after the location check, so an early return leaves
            // no dialog to close.
            BasePage.showProgressDialog(this);
            // Uses the same request builder as the charge call, with the RMGTR code and the
            // location values in place of the empty strings.
            String data = sRequestClass.getNTDTrnCharge("RMGTR", strAmount, transMode,
                    session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                    selectedRecp.getRecepientNo(), longitude, latitude, accuracy);

            String TAG_REQUEST = "RMG_TransactionRequest";

            String soapResult = BasePage.soapRequestdata(data, TAG_REQUEST);

            // Three-minute connect, read and write timeouts apply only to this transfer request;
            // the other calls keep the library defaults.
            OkHttpClient okClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapResult.getBytes())
                    .setTag(TAG_REQUEST)
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, "" + object);

                                    JSONObject jObj = object.getJSONObject("MRRESP");

                                    int STCode = jObj.getInt("STCODE");

                                    BasePage.closeProgressDialog();

                                    if (STCode == 0) {
                                        // The send dialog closes only on success, so after a
                                        // failure the user can correct the input and try again.
                                        bottomDialog.dismiss();
                                        String strSTMSG = jObj.getString("STMSG");

                                        nBasePage.showSuccessDialog(RMGMTActivity.this, strSTMSG);

                                        // Balance, discount and outstanding from the reply are
                                        // stored in ResponseString before BasePage.updateHomeUI
                                        // runs below.
                                        ResponseString.setBal(jObj.getString("BALANCE"));
                                        ResponseString.setCommision(jObj.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jObj.getString("OS"));

                                        // The header limit is replaced by the LIMIT value the
                                        // reply returns after the transfer.
                                        txtSenderLimit.setText(jObj.getString("LIMIT"));

                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");

                                        rb_imps.setChecked(true);

                                        bd_amount.setText("");
                                        bd_smspin.setText("");

                                        // Runs after the new balance values are stored.
                                        BasePage.updateHomeUI(RMGMTActivity.this);
                                    } else {
                                        String strSTMSG = jObj.getString("STMSG");
                                        nBasePage.showErrorDialog(RMGMTActivity.this, strSTMSG);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    BasePage.closeProgressDialog();

                                    nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }

                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(this, getResources().getString(R.string.common_error));
        }

    }

    /**
     * Applies the IMPS and NEFT status flags to the mode buttons, stores the recipient at index in
     * RecpArrayList as selectedRecp, fills the summary and shows a new send dialog around
     * customView. index must be a valid position in that list.
     */
    @Override
    public void selectRecepient(int index) {
        if ((session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) && (session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY, 0) == 0)) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            nBasePage.showErrorDialog(this, "Temporary Services Not Available");
            return;
        }

        // A disabled mode's button is hidden rather than disabled, so only usable modes can be
        // chosen.
        if (session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_imps.setVisibility(View.GONE);
        } else {
            rb_imps.setVisibility(View.VISIBLE);
        }

        if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
            rb_neft.setVisibility(View.GONE);
        } else {
            rb_neft.setVisibility(View.VISIBLE);
        }

        // Both available or NEFT off picks IMPS, and IMPS off picks NEFT. For example, IMPS 0 and
        // NEFT 1 hides IMPS and checks NEFT; IMPS 1 and NEFT 1 checks IMPS.
        if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
            rb_imps.setChecked(true);
        } else if (session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_neft.setChecked(true);
        } else {
            rb_imps.setChecked(true);
        }

        // Read from the shared static list, so the index has to refer to the list as it was when
        // it was shown.
        selectedRecp = RMGMTSend_dataActivity.RecpArrayList.get(index);

        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());

        // Not cancelable, so the dialog only closes through its cancel button or a successful
        // transfer.
        bottomDialog = new BottomDialog.Builder(this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(CommonSettingGeSe.getAppIcon())
                .setCancelable(false)
                .setCustomView(customView)
                .build();

        bottomDialog.show();
    }

    /**
     * Replaces the shared list with the returned beneficiaries and reloads the list. A null or
     * empty array shows the no-recipient view instead.
     */
    @Override
    public void verifyRecepient(ArrayList<RMGRecepientDetailGeSe> array) {
        // The success dialog appears before the list is checked, so it is shown even when the
        // array is null or empty.
        nBasePage.showSuccessDialog(this, "Beneficiary Added Successfully");

        if(array != null && array.size() > 0) {
            RMGMTSend_dataActivity.RecpArrayList.clear();
            RMGMTSend_dataActivity.RecpArrayList.addAll(array);

            loadbenificarylistFragment();
        } else {
            RMGMTSend_dataActivity.RecpArrayList.clear();
            loadbenificarylistFragment();
        }
    }

    /**
     * With OTPstatus 1 it switches the OTP dialog to deletion and opens it with otp filled in. Any
     * other status treats the deletion as finished and rebuilds RecpArrayList from array, or
     * clears it when array is null or empty, before reloading the list fragment.
     */
    @Override
    public void deleteRecepient(String recpNO, int OTPstatus, String otp, ArrayList<RMGRecepientDetailGeSe> array) {
        try {
            deleteRecpNo = recpNO;
            if (OTPstatus == 1) {
                OTPType = 2; // For Delete Beneficiary

                // The OTP passed in is placed in the field ahead of time, and the user still
                // presses submit to confirm.
                bd_db_sendOTP.setText(otp);
                btmOTPDialog = new BottomDialog.Builder(this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(CommonSettingGeSe.getAppIcon())
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();

                btmOTPDialog.show();
            } else {
                // OTPType 0 still counts as deletion in the OTP dialog's branches, because only 1
                // selects verification.
                OTPType = 0;
                nBasePage.showSuccessDialog(this, "Beneficiary Deleted Successfully");

                // update beneficiary list
                if(array != null && array.size() > 0) {
                    RMGMTSend_dataActivity.RecpArrayList.clear();
                    RMGMTSend_dataActivity.RecpArrayList.addAll(array);
                    loadbenificarylistFragment();
                } else {
                    RMGMTSend_dataActivity.RecpArrayList.clear();
                    loadbenificarylistFragment();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Posts an envelope that is already built and reports the reply. On STCODE 0 the resend link
     * is disabled; in every parsed case the OTP field is set from the reply and STMSG is shown as
     * a toast.
     */
    private void ResendOTP(String soapResult, String TAG_REQUEST) {
        try {
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapResult.getBytes())
                    .setTag(TAG_REQUEST)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
                                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));

                                    JSONObject jObj = object.getJSONObject("MRRESP");

                                    // Only a successful resend disables the link; after a failure
                                    // it stays enabled for another try.
                                    if(jObj.getInt("STCODE") == 0) {
                                        if(bd_db_txtResendOTP != null) {
                                            bd_db_txtResendOTP.setEnabled(false);
                                        }
                                    }

                                    // A reply without OTP clears the field instead of keeping the
                                    // old code.
                                    bd_db_sendOTP.setText(jObj.has("OTP") ? jObj.getString("OTP") : "");

                                    Toast.makeText(RMGMTActivity.this, jObj.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    BasePage.closeProgressDialog();

                                    nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }

                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(RMGMTActivity.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(this, getResources().getString(R.string.common_error));
        }

    }



    /**
     * Shows the confirmation text in a non-cancelable dialog. OK closes it and starts
     * FinalNTDMTSend with the given amount and mode, and cancel only closes it, leaving the send
     * dialog open.
     */
    public void toastdialogsend(Context context, String str, int icon, String strAmount, int transMode) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_logout_back);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txtmessage = (TextView) dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button ok = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button cancel = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            ImageView img = (ImageView) dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);

            img.setBackgroundResource(icon);
            txtmessage.setText(str);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    // The dialog is closed before the transfer starts, so FinalNTDMTSend's
                    // progress dialog is the only one left on screen.
                    RMGMTActivity.this.FinalNTDMTSend(strAmount, transMode);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                }
            });
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        } catch (ClassCastException e) {
            // Only a ClassCastException raised while setting up the dialog is caught here; other
            // exceptions reach the caller.
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }

    }

    /**
     * Converts the screen width from pixels to dp by dividing by density and dropping the
     * fraction. For example, 1080 pixels at density 2.75 gives 392.7, returned as 392.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int widthDp = (int) (widthPixels / density);
        return widthDp;
    }

    /**
     * Returns to the send screen the member came in by. FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing instance forward and removes the activities above it, and finish closes this one.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(this, RMGMTSend_dataActivity.entry);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        // Called right after startActivity so the slide animations apply to this change of screen.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Uses reflection on the menu view's private mShiftingMode field to keep item widths fixed.
     */
    static class BottomNavigationViewHelper {
        static void removeShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                // If the field is missing from this version of the menu view, the
                // NoSuchFieldException catch logs it and the bar keeps its default shifting.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                // Access is turned off again once the value is written, leaving the field as it
                // was apart from its value.
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    // set once again checked value, so view will be updated
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                // Each failure is only logged, so the bar still works with its default item
                // sizing.
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }
}
