/*
 * Runs the sender step of a money transfer: the sender mobile is posted to the DMRService SOAP
 * endpoint by CustomerLogin, and the STCODE inside the returned MRRESP object decides what happens
 * next. STCODE 0 opens RMGMTActivity, 2 offers the registration sheet, and 3 asks for a customer
 * OTP. Three bottom-sheet views (send money, registration, OTP) are inflated once in onCreate and
 * attached to a new BottomDialog each time one is shown. The fields stage and OTPType carry the
 * flow between clicks and network callbacks, and the static RecpArrayList holds the recipient list
 * that the listener callbacks replace. Location is stored in ResponseString and read by every
 * request that sends coordinates, and the send path calls getlocation instead of proceeding while
 * it is empty. A send runs GetTransactionCharge, then a confirmation dialog, then FinalNTDMTSend.
 */
package com.solritra.rmgmoneytransfer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvalia.AdapterLib.SPStateAdapter;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.location.LocationPermissionActivity;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.rmgmoneytransfer.Beans.RMGRecepientDetailGeSe;
import com.solritra.rmgmoneytransfer.Interface.onSendListener;
import com.solritra.rmgmoneytransfer.adapter.RMGRecyclerViewAdapter;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends LocationPermissionActivity and takes two sets of callbacks: PermissionListener results
 * from the PermissionHelper built in requestPermission, and onSendListener events
 * (selectRecepient, verifyRecepient, deleteRecepient) that open the send sheet or the delete-OTP
 * sheet and replace the recipient list.
 */
public class RMGMTSend_dataActivity extends LocationPermissionActivity implements PermissionListener, onSendListener {

    /**
     * Mobile typed in the registration sheet. It is kept here after the sheet's field is cleared,
     * so the enrollment success dialog can copy it back into editSenderMobile and log that sender
     * in.
     */
    String sendMobile;
    private EditText editSenderMobile;
    private EditText editSenderOTP;
    private Button btnSubmit;
    /**
     * basePage shows and closes the progress dialog and builds each SOAP body, while nBasePage
     * shows the success and error dialogs; the two are used side by side in every request handler.
     */
    private BasePage basePage;
    private RMGBasePage nBasePage;
    private RMGSessionManager session;
    /**
     * bottomDialog wraps customView for a send, and btmOTPDialog wraps otpCustomView for either
     * OTP flow. Both are rebuilt every time they are shown and are dismissed from success
     * callbacks.
     */
    private BottomDialog bottomDialog, btmOTPDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout senderDetailLayout, senderInputLayout;
    private TextView txtSenderName, txtSenderMob, txtSenderLimit, txtSenderResendOTP;
    private TextView summaryRecpName, summaryRecpAcNo;
    private View customView, otpCustomView;
    /**
     * Flow position for the main submit button. It is 0 at start and after any login failure, 1
     * after a successful login, and 2 after the server answers STCODE 3 and the OTP field is
     * shown.
     */
    private int stage = 0;
    private EditText bd_amount, bd_smspin;
    private TextView txtNoRecp;
    private String TAG = RMGMTSend_dataActivity.class.getSimpleName();
    /**
     * Static so that the static toastValidation can attach this view to a new registration dialog.
     * onDestroy clears it only while it still belongs to the instance being destroyed.
     */
    private static View registrationCustomView;
    /**
     * State rows from the local state table. The registration spinner is built from this list, so
     * a spinner position is also an index into it.
     */
    private ArrayList<StateData> stateArray;
    private static BottomDialog bdRegistration;
    private static EditText bd_sendMob;
    private EditText bd_sendFName, bd_sendLName;
    private EditText bd_sendAddress1, bd_sendAddress2, bd_sendAddress3;
    private EditText bd_sendCity, bd_sendPincode;
    private Spinner bd_sendState;
    private static int birthDay, birthMonth, birthYear;
    private Calendar cal;
    /**
     * Charge text from the last successful charge lookup, shown in the confirmation message. It is
     * reset to empty when the lookup returns a non-zero STCODE.
     */
    private String TrnCharge = "";
    private RMGRecyclerViewAdapter adapter;
    private RadioButton rb_neft, rb_imps;
    private int color_2;
    private boolean isHideMenu = true;
    private EditText bd_db_sendOTP;
    private TextView bd_db_txtResendOTP;

    /**
     * Recipient chosen in selectRecepient. GetTransactionCharge and FinalNTDMTSend read its number
     * and details, and the send sheet's cancel sets it back to null.
     */
    private RMGRecepientDetailGeSe selectedRecp;
    /**
     * Recipient number from the latest deleteRecepient call. It is sent with both the delete-OTP
     * submit request and the delete-OTP resend request.
     */
    private String deleteRecpNo;
    /**
     * Static recipient list. CustomerLogin appends to it, onActivityResult clears it before
     * logging in again, and the delete and verify callbacks replace its contents.
     */
    public static ArrayList<RMGRecepientDetailGeSe> RecpArrayList;
    /** The send screen that the member came in by (this one, or a module's that extends it), for Back. */
    public static Class<? extends RMGMTSend_dataActivity> entry = RMGMTSend_dataActivity.class;

    /**
     * A successful enrollment sets it to 1 and deleteRecepient sets it to 2. The OTP sheet's
     * submit and resend treat 1 as customer verification and any other value as the delete flow.
     */
    private int OTPType = 0;  // 0- No OTP, 1-Customer Verification, 2- Delete Beneficiary

    /**
     * Used by requestPermission for live location updates when getlocation finds no last known
     * fix. It is recreated in getlocation before that call.
     */
    private EasyLocationUtility locationUtility;
    private PermissionHelper permissionHelper;
    /**
     * Checked by onRequestPermissionsResult and onPermissionsGranted. It starts as fine plus
     * coarse location, and getlocation narrows it to fine location only before asking again.
     */
    String[] PERMISSIONS;


    /**
     * Binds the views, loads the states, starts the location request, wires the sender submit and
     * resend controls, and inflates the three bottom-sheet views with their buttons. Each sheet
     * block has its own try, so an exception in one block leaves the blocks after it still wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmg_mt_sendmoney);

        btnSubmit = findViewById(R.id.btnSubmit);
        editSenderMobile = findViewById(R.id.senderMob);

        senderInputLayout = findViewById(R.id.senderInputLayout);
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout_recycler_view);
        txtSenderName = findViewById(R.id.sender_name);
        txtSenderMob = findViewById(R.id.sender_mobile);
        txtSenderLimit = findViewById(R.id.sender_limit);
        txtNoRecp = findViewById(R.id.nofound);
        editSenderOTP = findViewById(R.id.senderOTP);
        txtSenderResendOTP = findViewById(R.id.resendOTPTxt);

        // basePage serves every request below for SOAP bodies and progress dialogs, and session
        // holds the sender details that CustomerLogin saves.
        basePage = new BasePage();
        session = new RMGSessionManager(RMGMTSend_dataActivity.this);
        // RecpArrayList is static, so creating it here drops any list left by an earlier instance
        // of this screen.
        RecpArrayList = new ArrayList<RMGRecepientDetailGeSe>();
        // getClass gives the runtime class, so a subclass that is started records itself here and
        // not this base class.
        entry = getClass();

        nBasePage = new RMGBasePage();
        stateArray = new ArrayList<>();
        // The first empty list is replaced at once by the rows read through basePage.GetStateList
        // from the state table.
        stateArray = basePage.GetStateList(RMGMTSend_dataActivity.this, DatabaseHelper.sqtable_StateInfo);

        // ******************* Start Location *******************
        locationUtility = new EasyLocationUtility(this);
        // Both location permissions are requested with request code 1 when either is missing.
        // onRequestPermissionsResult then calls getlocation once both are granted; when both are
        // already granted, getlocation runs at once.
        PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            getlocation();
        }
        // ******************* End Location *******************

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strSenderMob = editSenderMobile.getText().toString();
                if (strSenderMob.isEmpty() || strSenderMob.equals("")) {
                    nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender Mobile No.");
                } else {
                    // Stage 0 logs the sender in, and stage 2 verifies the OTP the server asked
                    // for. Stage 1 is reached only on a successful login, which starts
                    // RMGMTActivity and finishes this screen, so neither branch handles it.
                    if (stage == 0) {
                        CustomerLogin(strSenderMob);
                    } else if (stage == 2) {
                        // An empty OTP stops here with a message, and no request is sent.
                        if (editSenderOTP.getText().toString().length() == 0) {
                            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide OTP");
                        } else {
                            // Builds the verification request from the typed mobile and OTP.
                            // soapRequestdata wraps it with the SOAP method name, and the same
                            // name is used as the request tag.
                            String ReqSendOTP = sRequestClass.getCRegOTP("RMGVC", editSenderMobile.getText().toString(), editSenderOTP.getText().toString());
                            final String requestBody = basePage.soapRequestdata(ReqSendOTP, "RMG_VerifyCustomer");

                            // Every call in this screen posts to DMRService.asmx under
                            // CommonSettingGeSe.getURL() with the application/soap+xml content
                            // type; only the body and the SOAP method differ.
                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(requestBody.getBytes())
                                    .setTag("RMG_VerifyCustomer")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response)
                                        {
                                            Log.d(TAG,response);
                                            // An empty body is ignored, and no dialog is shown for
                                            // it.
                                            if (!response.isEmpty())
                                            {

                                                try
                                                {
                                                    // No progress dialog is opened before this request,
                                                    // so closing one here only closes whatever basePage
                                                    // may still have open.
                                                    basePage.closeProgressDialog();

                                                    // The JSON comes inside markup, so the text from the
                                                    // first '{' to the last '}' is cut out. For a body
                                                    // like <r>{"MRRESP":{"STCODE":0}}</r> this leaves
                                                    // only the object. With no brace at all, indexOf
                                                    // gives -1 and substring(-1, 0) throws, and the
                                                    // catch turns that into the common error dialog.
                                                    int start = response.indexOf("{");
                                                    int end = response.lastIndexOf("}");
                                                    String jsonObj = response.substring(start, end + 1);

                                                    // Every handler here reads STCODE from MRRESP and
                                                    // treats zero as success, and STMSG holds the text
                                                    // shown in either case. A missing key throws
                                                    // JSONException into the catch.
                                                    JSONObject objMRRESP = new JSONObject(jsonObj).getJSONObject("MRRESP");
                                                    int status_code = objMRRESP.getInt("STCODE");
                                                    String status_msg = objMRRESP.getString("STMSG");
                                                    if (status_code == 0)
                                                    {
                                                        nBasePage.showSuccessDialog(RMGMTSend_dataActivity.this, status_msg);
                                                        editSenderOTP.setVisibility(View.GONE);
                                                        txtSenderResendOTP.setVisibility(View.GONE);
                                                        // With the OTP field hidden again, logging in once
                                                        // more sends a verified sender down the STCODE 0
                                                        // path of CustomerLogin.
                                                        CustomerLogin(editSenderMobile.getText().toString());
                                                    } else
                                                    {
                                                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, status_msg);
                                                    }
                                                } catch (Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                    nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                                                    basePage.closeProgressDialog();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // When the code is non-zero, the body and detail are
                                            // logged with it; otherwise only the detail is logged.
                                            // Both cases end in the common error dialog.
                                            if (error.getErrorCode() != 0) {
                                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                            } else {
                                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                            }
                                            basePage.closeProgressDialog();
                                            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                                        }
                                    });
                        }
                    }

                }
            }
        });

        txtSenderResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new customer OTP for the typed mobile, sending the stored latitude,
                // longitude and accuracy. ResendOTP fills editSenderOTP from the reply.
                String ReqOTP = sRequestClass.getNTDCustLogin("RMGRCOTP", editSenderMobile.getText().toString(), ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());
                final String requestBody = basePage.soapRequestdata(ReqOTP, "RMG_ResendCOTP");
                ResendOTP(requestBody, "RMG_ResendCOTP");
            }
        });

        // ******************* Start Bottomsheet Send Money Dialog *******************
        try {
            // The send-money view is inflated once with no parent. selectRecepient then hands this
            // same view to a new BottomDialog on every open, so the fields bound below keep their
            // references.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            customView = inflater.inflate(R.layout.rmg_send_detail_custom_view, null);
            final Button btn_cancel = customView.findViewById(R.id.bottomDialog_cancel);
            final Button btn_send = customView.findViewById(R.id.bottomDialog_send);
            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);
            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);

            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);


            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only when both latitude and longitude are empty does this click start a
                    // location fetch; nothing else happens, and the user must press send again
                    // once a fix has been stored.
                    if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty()) {
                        getlocation();
                    } else {
                        // A status of 0 for both NEFT and IMPS in the session blocks the send. The
                        // same check in selectRecepient normally stops the sheet from opening at
                        // all.
                        if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 && session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
                            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Temporary Services Not Available");
                            return;
                        }

                        String strAmount = bd_amount.getText().toString();
                        String strPIN = bd_smspin.getText().toString();
                        // Only emptiness is checked here. Any other amount goes to the charge
                        // lookup, and a non-zero STCODE from that lookup is shown as an error.
                        if (strAmount.length() <= 0) {
                            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Enter Amount");
                        } else if (!strPIN.equals(ResponseString.getSmspwd())) {
                            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Check SMS Pin");
                        } else {
                            // IMPS maps to mode 1 and anything else to mode 2.
                            // GetTransactionCharge maps 1 back to the label "IMPS" and any other
                            // value to "NEFT".
                            int TrnMode = (rb_imps.isChecked() ? 1 : 2);
                            GetTransactionCharge(strAmount, TrnMode);
                        }
                    }
                }
            });
            // Cancel clears the recipient and the form so that the next opening of the shared view
            // starts empty.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRecp = null;
                    bd_amount.setText("");
                    bd_smspin.setText("");
                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");
                    // IMPS is checked as the default here; selectRecepient sets the radios again
                    // from the session status the next time the sheet opens.
                    rb_imps.setChecked(true);
                    bottomDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
        }
        // ******************* End Bottomsheet Send Money Dialog *******************

        // ******************* Start Bottomsheet Registration Dialog *******************
        try {
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater2 != null;
            // Inflated into a static field so that toastValidation, which is static, can show it;
            // the fields bound below read from this same view.
            registrationCustomView = inflater2.inflate(R.layout.rmg_registration_custom_layout, null);
            final Button bd_cancel = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            final Button bd_register = registrationCustomView.findViewById(R.id.bottomDialog_register);

            bd_sendMob = registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = registrationCustomView.findViewById(R.id.senderState);

            // The spinner lists stateArray in its own order, which the register click relies on
            // when it reads stateArray by the selected position.
            SPStateAdapter adapter = new SPStateAdapter(RMGMTSend_dataActivity.this, R.layout.listview_raw, stateArray);
            adapter.notifyDataSetChanged();
            bd_sendState.setAdapter(adapter);

            // Set Firm address
            boolean boolCur = false;
            // Finds the first state whose ID equals ResponseString.getStateID(), then selects it
            // and copies its name into the third address line. The flag stops the loop after that
            // match, and with no match the spinner keeps its default selection.
            for (int i = 0; i < stateArray.size(); i++) {
                if (stateArray.get(i).getStateID() == ResponseString.getStateID()) {
                    bd_sendAddress3.setText(stateArray.get(i).getStateName());
                    bd_sendState.setSelection(i);
                    boolCur = true;
                }
                if (boolCur)
                    break;
            }
            // The first two address lines and the city all start with the firm's city, and the
            // pincode starts with the firm's pincode, so the sheet opens pre-filled and the user
            // can edit it.
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            bd_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String sendFirstName, sendLastName;
                    final String strAddress1, strAddress2, strAddress3, strCity, strPincode, strState;

                    // Kept in the field and not in a local, because showotpdiaogsucees reads it
                    // after this click has returned.
                    sendMobile = bd_sendMob.getText().toString();
                    sendFirstName = bd_sendFName.getText().toString();
                    sendLastName = bd_sendLName.getText().toString();
                    strAddress1 = bd_sendAddress1.getText().toString();
                    strAddress2 = bd_sendAddress2.getText().toString();
                    strAddress3 = bd_sendAddress3.getText().toString();
                    strPincode = bd_sendPincode.getText().toString();
                    strCity = bd_sendCity.getText().toString();

                    // Checks run in order, and the first failing field gets both the message and
                    // the focus. The mobile must be exactly 10 characters, so "98765" fails at the
                    // second check; the digits themselves are not checked.
                    if (sendMobile.isEmpty()) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender Mobile No.");
                        bd_sendMob.requestFocus();
                    } else if (sendMobile.length() != 10) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide 10 Digit Sender Mobile No.");
                        bd_sendMob.requestFocus();
                    } else if (sendFirstName.isEmpty()) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender Name");
                        bd_sendFName.requestFocus();
                    } else if (sendLastName.isEmpty()) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender Name");
                        bd_sendLName.requestFocus();
                    } else if (strAddress1.isEmpty()) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender Address");
                        bd_sendAddress1.requestFocus();
                    } else if (strAddress2.isEmpty()) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender Address");
                        bd_sendAddress2.requestFocus();
                    } else if (strAddress3.isEmpty()) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender Address");
                        bd_sendAddress3.requestFocus();
                    } else if (strPincode.isEmpty()) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender Pincode");
                        bd_sendPincode.requestFocus();
                    } else if (strCity.isEmpty()) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Provide Sender City");
                        bd_sendCity.requestFocus();
                    } else if (bd_sendState.getSelectedItemPosition() < 0) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Select Sender State");
                        bd_sendState.requestFocus();
                    } else {
                        // The state name, not its ID, is sent; it is taken from stateArray by the
                        // spinner position.
                        strState = stateArray.get(bd_sendState.getSelectedItemPosition()).getStateName();
                        // The enrollment request carries the name, three address lines, pincode,
                        // city, state name, and the stored latitude, longitude and accuracy.
                        String callEncryData = sRequestClass.getNTDRegDetail("RMGCENR", sendMobile, sendFirstName, sendLastName, strAddress1,
                                strAddress2, strAddress3, strPincode, strCity, strState, ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());
                        final String requestBody = basePage.soapRequestdata(callEncryData, "RMG_CustomerEnroll");

                        // The progress dialog opened here is closed in each branch of both
                        // callbacks.
                        basePage.showProgressDialog(RMGMTSend_dataActivity.this);
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(requestBody.getBytes())
                                .setTag("RMG_CustomerEnroll")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response)
                                    {
                                        Log.d(TAG,response);
                                        if (!response.isEmpty())
                                        {
                                            try {
                                                int start = response.indexOf("{");
                                                int end = response.lastIndexOf("}");
                                                String jsonObj = response.substring(start, end + 1);
                                                JSONObject jsonObject = new JSONObject(jsonObj);
                                                Log.d(TAG, "" + jsonObject);

                                                JSONObject objMRRESP = jsonObject.getJSONObject("MRRESP");
                                                int STCODE = objMRRESP.getInt("STCODE");

                                                // The dialog is closed only after the JSON has
                                                // parsed; a parse failure closes it in the catch.
                                                basePage.closeProgressDialog();
                                                if (STCODE == 0) {
                                                    // After a successful enrollment the server says
                                                    // whether an OTP is required. OTPREQ 1 keeps OTPType
                                                    // at 1 so that the OTP sheet submits customer
                                                    // verification; any other value sets OTPType to 0
                                                    // and shows a success dialog that logs the sender
                                                    // in.
                                                    int OTPREQ = objMRRESP.getInt("OTPREQ");
                                                    OTPType = 1;
                                                    bd_sendMob.setText("");
                                                    // The registration sheet is dismissed before either
                                                    // follow-up dialog. The static bdRegistration must
                                                    // still be set at this point, as it is after
                                                    // toastValidation has shown it.
                                                    bdRegistration.dismiss();

                                                    // The OTP sheet is built fresh around the shared
                                                    // otpCustomView and cannot be cancelled, so it
                                                    // closes only through its own cancel or a successful
                                                    // submit.
                                                    if (OTPREQ == 1) {
                                                        OTPType = 1;
                                                        btmOTPDialog = new BottomDialog.Builder(RMGMTSend_dataActivity.this)
                                                                .setTitle("Add Customer OTP")
                                                                .setIcon(CommonSettingGeSe.getAppIcon())
                                                                .setCancelable(false)
                                                                .setCustomView(otpCustomView)
                                                                .build();
                                                        btmOTPDialog.show();
                                                    } else {
                                                        // With no OTP needed, the success dialog's OK copies
                                                        // sendMobile into the main field and calls
                                                        // CustomerLogin.
                                                        OTPType = 0;
                                                        String status_msg = objMRRESP.getString("STMSG");
                                                        showotpdiaogsucees(RMGMTSend_dataActivity.this, status_msg);

                                                    }
                                                } else {
                                                    // A failed enrollment leaves the registration sheet
                                                    // open with its fields as typed, so the user can
                                                    // correct them and register again.
                                                    String status_msg = objMRRESP.getString("STMSG");
                                                    nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, status_msg);
                                                }
                                            } catch (Exception e) {
                                                basePage.closeProgressDialog();
                                                nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        basePage.closeProgressDialog();
                                        if (error.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                                    }
                                });

                    }
                }
            });
            // Cancel clears every registration field and resets OTPType, so a later OTP submit
            // does not take the verification path.
            bd_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_sendMob.setText("");
                    bd_sendFName.setText("");
                    bd_sendLName.setText("");
                    bd_sendAddress1.setText("");
                    bd_sendAddress2.setText("");
                    bd_sendAddress3.setText("");
                    bd_sendPincode.setText("");
                    bd_sendCity.setText("");
                    // Resets the spinner to its first entry and not to the firm's state that
                    // onCreate selected.
                    bd_sendState.setSelection(0);
                    bdRegistration.dismiss();
                    OTPType = 0;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // ******************* End Bottomsheet Registration Dialog *******************

        // ******************* Start Bottomsheet OTP Dialog *******************
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            // One OTP view serves both customer verification and beneficiary deletion; OTPType
            // decides which request its buttons send.
            otpCustomView = inflater.inflate(R.layout.rmg_db_otp_custom_layout, null);
            final Button cancelBtn = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            final Button submitBtn = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            // Cancel clears the OTP, re-enables the resend link and dismisses the sheet. It leaves
            // OTPType unchanged.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_db_sendOTP.setText("");
                    // ResendOTP disables this link after a successful resend, so cancelling
                    // re-enables it for the next time the sheet is shown.
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strOTP = bd_db_sendOTP.getText().toString();
                    if (strOTP.isEmpty() || strOTP.equals("")) {
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Kindly Enter OTP");
                    } else {
                        // The progress dialog is opened before the branch, and both callbacks
                        // close it.
                        basePage.showProgressDialog(RMGMTSend_dataActivity.this);
                        String ReqSendOTP = "", strSoapAction = "";
                        // OTPType 1 verifies the customer with the mobile typed in the main field.
                        // Any other value submits the deletion OTP for deleteRecpNo, using the
                        // sender mobile saved in the session.
                        if (OTPType == 1) {
                            ReqSendOTP = sRequestClass.getCRegOTP("RMGVC", editSenderMobile.getText().toString(), strOTP);
                            strSoapAction = "RMG_VerifyCustomer";
                        } else {
                            // The delete flow takes the sender mobile from the session that
                            // CustomerLogin wrote, not from the text field.
                            ReqSendOTP = sRequestClass.getNTDDetail("RMGSDBOTP", session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo, strOTP);
                            strSoapAction = "RMG_SubmitDBOTP";
                        }

                        final String requestBody = basePage.soapRequestdata(ReqSendOTP, strSoapAction);

                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(requestBody.getBytes())
                                .setTag(strSoapAction)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener()
                                {
                                    @Override
                                    public void onResponse(String response)
                                    {
                                        Log.d(TAG,response);
                                        if (!response.isEmpty()) {
                                            try {
                                                // The dialog is closed before parsing, so a parse
                                                // failure here leaves nothing spinning before the
                                                // catch shows the error.
                                                basePage.closeProgressDialog();
                                                int start = response.indexOf("{");
                                                int end = response.lastIndexOf("}");
                                                String jsonObj = response.substring(start, end + 1);
                                                JSONObject jsonObject = new JSONObject(jsonObj);
                                                Log.d(TAG, "" + jsonObject);

                                                JSONObject objMRRESP = jsonObject.getJSONObject("MRRESP");
                                                int STCODE = objMRRESP.getInt("STCODE");

                                                if (STCODE == 0)
                                                {
                                                    // The OTP sheet closes only on success; on a
                                                    // non-zero STCODE it stays open with the OTP as
                                                    // typed.
                                                    btmOTPDialog.dismiss();

                                                    if (OTPType == 1)
                                                    {
                                                        String status_msg = objMRRESP.getString("STMSG");
                                                        nBasePage.showSuccessDialog(RMGMTSend_dataActivity.this, status_msg);
                                                        // A verified customer is logged in again, which
                                                        // reaches the STCODE 0 path and opens RMGMTActivity.
                                                        CustomerLogin(editSenderMobile.getText().toString());

                                                    }
                                                    else
                                                    {
                                                        // After a deletion, STMSG holds the remaining
                                                        // recipients: a JSONArray when there are several, or
                                                        // a single JSONObject. Its runtime type picks the
                                                        // parse.
                                                        Object check_stmsg = objMRRESP.get("STMSG");
                                                        // The list is cleared before parsing. An STMSG that
                                                        // is neither an array nor an object with RNO
                                                        // therefore leaves it empty.
                                                        RecpArrayList.clear();

                                                        JSONArray array;
                                                        JSONObject mrRecp;
                                                        RMGRecepientDetailGeSe dataRAW;

                                                        if (check_stmsg instanceof JSONArray) {
                                                            array = objMRRESP.getJSONArray("STMSG");
                                                            for (int j = 0; j < array.length(); j++) {
                                                                mrRecp = array.getJSONObject(j);
                                                                dataRAW = new RMGRecepientDetailGeSe();
                                                                dataRAW.setRecepientNo(mrRecp.getString("RNO"));
                                                                dataRAW.setRecepientId(mrRecp.getString("RID"));
                                                                dataRAW.setRecepientName(mrRecp.getString("RNM"));
                                                                dataRAW.setRecepientMob(mrRecp.getString("RMNO"));
                                                                dataRAW.setRecepientBank(mrRecp.getString("RBNM"));
                                                                dataRAW.setRecepientIFSC(mrRecp.getString("RIFSC"));
                                                                dataRAW.setRecepientAcNo(mrRecp.getString("RACNO"));
                                                                dataRAW.setAPIStatus(mrRecp.getInt("ASTATUS"));
                                                                RecpArrayList.add(dataRAW);
                                                            }
                                                        } else if (check_stmsg instanceof JSONObject) {
                                                            JSONObject object = objMRRESP.getJSONObject("STMSG");

                                                            // A single object counts as a recipient only when it
                                                            // has RNO, so an object without that key adds
                                                            // nothing.
                                                            if (object.has("RNO")) {
                                                                mrRecp = object;
                                                                dataRAW = new RMGRecepientDetailGeSe();
                                                                dataRAW.setRecepientNo(mrRecp.getString("RNO"));
                                                                dataRAW.setRecepientId(mrRecp.getString("RID"));
                                                                dataRAW.setRecepientName(mrRecp.getString("RNM"));
                                                                dataRAW.setRecepientMob(mrRecp.getString("RMNO"));
                                                                dataRAW.setRecepientBank(mrRecp.getString("RBNM"));
                                                                dataRAW.setRecepientIFSC(mrRecp.getString("RIFSC"));
                                                                dataRAW.setRecepientAcNo(mrRecp.getString("RACNO"));
                                                                dataRAW.setAPIStatus(mrRecp.getInt("ASTATUS"));
                                                                RecpArrayList.add(dataRAW);
                                                            }
                                                        }

                                                        // The OTP field is cleared only on the delete path,
                                                        // ready for the next deletion.
                                                        bd_db_sendOTP.setText("");
                                                        nBasePage.showSuccessDialog(RMGMTSend_dataActivity.this, "Beneficiary Deleted Successfully");

                                                        // The adapter is refreshed only when recipients
                                                        // remain; with an empty list it keeps showing its
                                                        // earlier items.
                                                        if (RecpArrayList != null && RecpArrayList.size() > 0)
                                                        {
                                                            adapter.removeItems();
                                                            adapter.setItems(RecpArrayList);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }

                                                } else {
                                                    String status_msg = objMRRESP.getString("STMSG");
                                                    nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, status_msg);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                                                basePage.closeProgressDialog();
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
                                        basePage.closeProgressDialog();
                                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                }
            });

            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    basePage.showProgressDialog(RMGMTSend_dataActivity.this);
                    String ReqOTP = "", strSOAPMethod = "";
                    if (OTPType == 1) {
                        ReqOTP = sRequestClass.getNTDCustLogin("RMGRCOTP", editSenderMobile.getText().toString(), ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());
                        strSOAPMethod = "RMG_ResendCOTP";
                    } else {
                        ReqOTP = sRequestClass.getNTDBenDelete("RMGRDBOTP", session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo);
                        strSOAPMethod = "RMG_ResendDBOTP";
                    }

                    final String requestBody = basePage.soapRequestdata(ReqOTP, strSOAPMethod);
                    ResendOTP(requestBody, strSOAPMethod);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
        }
        // ******************* End Bottomsheet OTP Dialog *******************

    }

    /**
     * Shows a success message that cannot be cancelled. Its OK button puts the newly registered
     * mobile into the main field and logs that sender in. It is used when an enrollment needs no
     * OTP.
     */
    public void showotpdiaogsucees(Context c, String message) {
        try {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout and view IDs come from com.norvalia.R, while the icon drawable comes from
            // this module's R.
            dialog.setContentView(com.norvalia.R.layout.toast_sucess_dialog);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView txt_dialog_title = dialog.findViewById(com.norvalia.R.id.txt_errormsg);
            assert txt_dialog_title != null;
            Button btn_cancel = dialog.findViewById(com.norvalia.R.id.btn_cancel);
            Button btn_yes = dialog.findViewById(com.norvalia.R.id.btn_ok);
            ImageView icon = dialog.findViewById(com.norvalia.R.id.error_icon);
            icon.setBackgroundResource(R.drawable.error);
            txt_dialog_title.setText(message);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The login success path reads editSenderMobile for the mobileno extra, so the
                    // registered mobile is copied there before CustomerLogin runs.
                    editSenderMobile.setText(sendMobile);
                    CustomerLogin(sendMobile);

                }
            });
            // Not cancellable, so the only way out is OK, which always triggers the login.
            dialog.setCancelable(false);
            dialog.show();
        } catch (ClassCastException exception) {
            // Only a ClassCastException is caught; it is replaced by a generic error toast from
            // BasePage.
            exception.printStackTrace();
            BasePage.toastValidationMessage(c, c.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }

    /**
     * Back starts the home page by explicit package and class name, adds the extra backpage=home,
     * and slides in from the left. super is not called, so the activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent homeintent = new Intent();
        homeintent.setClassName("com.torlanix", "com.torlanix.HomePage");
        homeintent.putExtra("backpage", "home");
        startActivity(homeintent);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);

    }

    /**
     * The static registration fields outlive this instance. A newer instance may already have
     * replaced them in its own onCreate, so they are cleared only when the view was inflated by
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registrationCustomView != null && registrationCustomView.getContext() == this) {
            registrationCustomView = null;
            bdRegistration = null;
            bd_sendMob = null;
        }
    }

    /**
     * Posts an OTP resend body built by the caller, tagged with strMethodURL. It serves the
     * customer OTP, from the resend links and from STCODE 3 in CustomerLogin, and the delete OTP,
     * from the sheet's resend link.
     */
    private void ResendOTP(String requestBody, String strMethodURL) {
        try {
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestBody.getBytes())
                    .setTag(strMethodURL)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response)
                        {
                            // The response carries the OTP, so it is not logged
                            if (!response.isEmpty())
                            {
                                try {
                                    // Each resend caller except the main-screen link opens a
                                    // progress dialog before calling, and it is closed here or in
                                    // the catch.
                                    basePage.closeProgressDialog();
                                    int start = response.indexOf("{");
                                    int end = response.lastIndexOf("}");
                                    String jsonObj = response.substring(start, end + 1);

                                    JSONObject jsonObject = new JSONObject(jsonObj);

                                    JSONObject objMRRESP = jsonObject.getJSONObject("MRRESP");
                                    int STCODE = objMRRESP.getInt("STCODE");
                                    // On success the sheet's resend link is disabled until that
                                    // sheet's cancel, and the main resend link is enabled. On
                                    // failure neither link changes.
                                    if (STCODE == 0)
                                    {
                                        // The null check guards the case where the OTP sheet block
                                        // in onCreate failed before binding this link.
                                        if (bd_db_txtResendOTP != null) {
                                            bd_db_txtResendOTP.setEnabled(false);
                                        }
                                        txtSenderResendOTP.setEnabled(true);

                                    }
                                    // Runs whatever the STCODE was: the OTP field gets the reply's
                                    // OTP when the key is present, and is cleared otherwise.
                                    editSenderOTP.setText(objMRRESP.has("OTP") ? objMRRESP.getString("OTP") : "");
                                    // STMSG is shown as a long toast for both success and failure,
                                    // not as a dialog.
                                    Toast.makeText(RMGMTSend_dataActivity.this, objMRRESP.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    basePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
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
                            basePage.closeProgressDialog();
                            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Logs a sender in by mobile and acts on STCODE. 0 saves the sender and recipients and opens
     * RMGMTActivity; 2 offers registration; 3 shows the OTP field and requests an OTP; any other
     * value shows STMSG. A parse failure or network error resets stage to 0.
     */
    private void CustomerLogin(final String strSenderMob) {
        // The login request carries the mobile and the stored latitude, longitude and accuracy.
        // Empty strings are sent when no fix has been stored yet.
        String callEncryData = sRequestClass.getNTDCustLogin("RMGCSL", strSenderMob, ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());
        final String requestBody = basePage.soapRequestdata(callEncryData, "RMG_CustomerLogin");

        basePage.showProgressDialog(RMGMTSend_dataActivity.this);
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestBody.getBytes())
                .setTag("RMG_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener()
                {
                    @Override
                    public void onResponse(String response)
                    {

                        // The progress dialog is closed before the empty check, so an empty body
                        // still clears it.
                        basePage.closeProgressDialog();
                        if (!response.isEmpty())
                        {
                            try {
                                int start = response.indexOf("{");
                                int end = response.lastIndexOf("}");
                                String jsonObj = response.substring(start, end + 1);

                                JSONObject jsonObject = new JSONObject(jsonObj);
                                Log.d(TAG, "" + jsonObject);

                                JSONObject objMRRESP = jsonObject.getJSONObject("MRRESP");
                                int STCODE = objMRRESP.getInt("STCODE");
                                if (STCODE == 0) {
                                    // Stage 1 marks a logged-in sender, and the main submit button
                                    // then matches neither of its branches.
                                    stage = 1;
                                    //*********  Hide Keyboard after Sender Mobile No **********//
                                    View view = RMGMTSend_dataActivity.this.getCurrentFocus();
                                    // The keyboard is hidden only when some view holds focus;
                                    // otherwise there is no window token to pass.
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) RMGMTSend_dataActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        assert imm != null;
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                    //*********  Save Sender **********//
                                    JSONObject objSTMSG = objMRRESP.getJSONObject("STMSG");

                                    // Saves the sender's number, mobile, name, limit, RVC value,
                                    // IMPS and NEFT status and LOCATION value to the session.
                                    // selectRecepient and the send path read the IMPS and NEFT
                                    // statuses back.
                                    session.setSenderDetail(objSTMSG.getInt("CNO"),
                                            objSTMSG.getString("CMNO"),
                                            objSTMSG.getString("CNM"),
                                            objSTMSG.getString("LIMIT"),
                                            objSTMSG.getString("RVC"),
                                            objSTMSG.getInt("IMPS"),
                                            objSTMSG.getInt("NEFT"),
                                            objSTMSG.getInt("LOCATION"));

                                    // The name, mobile and limit are also kept in static fields of
                                    // RMGRecepientDetailGeSe.
                                    RMGRecepientDetailGeSe.setSenderName(objSTMSG.getString("CNM"));
                                    RMGRecepientDetailGeSe.setSenderMob(objSTMSG.getString("CMNO"));
                                    RMGRecepientDetailGeSe.setSenderLimit(objSTMSG.getString("LIMIT"));

                                    JSONArray array;
                                    JSONObject mrRecp;
                                    RMGRecepientDetailGeSe dataRAW;

                                    // RECP is optional; without it the code falls through to the
                                    // launch below with the list unchanged.
                                    if (objSTMSG.has("RECP"))
                                    {

                                        // RECP is a JSONArray for several recipients and a
                                        // JSONObject for one, so its runtime type picks the parse.
                                        // Each entry is appended to RecpArrayList, which is not
                                        // cleared here.
                                        Object check_stmsg = objSTMSG.get("RECP");
                                        // Each array item maps RNO, RID, RNM, RMNO, RBNM, RIFSC
                                        // and RACNO as strings and ASTATUS as an int; a missing
                                        // key throws into the catch, leaving any entries already
                                        // added in the list.
                                        if (check_stmsg instanceof JSONArray) {
                                            array = objSTMSG.getJSONArray("RECP");
                                            for (int j = 0; j <array.length(); j++)
                                            {
                                                mrRecp = array.getJSONObject(j);
                                                dataRAW = new RMGRecepientDetailGeSe();
                                                dataRAW.setRecepientNo(mrRecp.getString("RNO"));
                                                dataRAW.setRecepientId(mrRecp.getString("RID"));
                                                dataRAW.setRecepientName(mrRecp.getString("RNM"));
                                                dataRAW.setRecepientMob(mrRecp.getString("RMNO"));
                                                dataRAW.setRecepientBank(mrRecp.getString("RBNM"));
                                                dataRAW.setRecepientIFSC(mrRecp.getString("RIFSC"));
                                                dataRAW.setRecepientAcNo(mrRecp.getString("RACNO"));
                                                dataRAW.setAPIStatus(mrRecp.getInt("ASTATUS"));
                                                RecpArrayList.add(dataRAW);
                                            }
                                        } else if (check_stmsg instanceof JSONObject) {
                                            // The single-object form is mapped field by field, the
                                            // same way as one array item.
                                            mrRecp = objSTMSG.getJSONObject("RECP");
                                            dataRAW = new RMGRecepientDetailGeSe();
                                            dataRAW.setRecepientNo(mrRecp.getString("RNO"));
                                            dataRAW.setRecepientId(mrRecp.getString("RID"));
                                            dataRAW.setRecepientName(mrRecp.getString("RNM"));
                                            dataRAW.setRecepientMob(mrRecp.getString("RMNO"));
                                            dataRAW.setRecepientBank(mrRecp.getString("RBNM"));
                                            dataRAW.setRecepientIFSC(mrRecp.getString("RIFSC"));
                                            dataRAW.setRecepientAcNo(mrRecp.getString("RACNO"));
                                            dataRAW.setAPIStatus(mrRecp.getInt("ASTATUS"));
                                            RecpArrayList.add(dataRAW);
                                        }
                                        // With at least one recipient, RMGMTActivity opens on the
                                        // Beneficiaries page with the typed mobile, and the return
                                        // skips the launch below. The launch below opens the same
                                        // page with the same extras when there are none.
                                        if(RecpArrayList!=null && RecpArrayList.size()>0) {
                                            Intent i = new Intent(RMGMTSend_dataActivity.this, RMGMTActivity.class);
                                            i.putExtra("mobileno", editSenderMobile.getText().toString());
                                            i.putExtra("page", "Beneficiaries");
                                            startActivity(i);
                                            finish();
                                            return;
                                        }
                                    }
                                    // Finishing after the launch removes this screen, so the next
                                    // screen is not placed on top of it.
                                    Intent i=new Intent(RMGMTSend_dataActivity.this, RMGMTActivity.class);
                                    i.putExtra("mobileno",editSenderMobile.getText().toString());
                                    i.putExtra("page","Beneficiaries");
                                    startActivity(i);
                                    finish();
                                }
                                else if (STCODE == 2)
                                {
                                    // STCODE 2 shows STMSG in a dialog whose OK opens the
                                    // registration sheet pre-filled with this mobile.
                                    String objSTMSG = objMRRESP.getString("STMSG");
                                    toastValidation(RMGMTSend_dataActivity.this, objSTMSG, R.drawable.error, strSenderMob);
                                }
                                else if (STCODE == 3)
                                {
                                    // STCODE 3 reveals the OTP field and resend link and moves to
                                    // stage 2, so the next submit sends the OTP for verification.
                                    editSenderOTP.setVisibility(View.VISIBLE);
                                    txtSenderResendOTP.setVisibility(View.VISIBLE);
                                    stage = 2;

                                    String status_msg = objMRRESP.getString("STMSG");
                                    nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, status_msg);
                                    // An OTP is requested at once through ResendOTP, which also
                                    // puts any OTP from the reply into the field.
                                    String ReqOTP = sRequestClass.getNTDCustLogin("RMGRCOTP", editSenderMobile.getText().toString(), ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());
                                    final String requestBody = basePage.soapRequestdata(ReqOTP, "RMG_ResendCOTP");
                                    ResendOTP(requestBody, "RMG_ResendCOTP");
                                }
                                else
                                {
                                    // Any other STCODE shows STMSG and switches back to the input
                                    // layout.
                                    String status_msg = objMRRESP.getString("STMSG");
                                    nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, status_msg);
                                    senderInputLayout.setVisibility(View.VISIBLE);
                                    senderDetailLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                // A malformed reply resets stage to 0, so the next submit logs in
                                // again from the start.
                                ex.printStackTrace();
                                nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                                stage = 0;
                            }
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // A network error also resets stage to 0, in the same way as a parse
                        // failure.
                        basePage.closeProgressDialog();
                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }
                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }


    /**
     * Static error dialog used when the mobile is not registered. Its OK dismisses it, puts
     * SenderMob into the registration sheet's mobile field, and builds and shows bdRegistration
     * around the static registration view.
     */
    public static void toastValidation(Context c, String message, int icon, final String SenderMob) {
        try {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(com.norvalia.R.layout.toast_error_dialog);
            // The window is made transparent unconditionally here, while showotpdiaogsucees guards
            // the same call with a KITKAT check.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txt_dialog_title = dialog.findViewById(com.norvalia.R.id.txt_errormsg);
            assert txt_dialog_title != null;
            Button btn_ok = dialog.findViewById(com.norvalia.R.id.btn_ok);
            ImageView icon_img = dialog.findViewById(com.norvalia.R.id.error_icon);
            icon_img.setBackgroundResource(icon);
            txt_dialog_title.setText(message);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Pre-fills the registration mobile with the one that failed login, so the
                    // user does not retype it.
                    bd_sendMob.setText(SenderMob);
                    // The registration dialog is built with the context that was passed in and
                    // stored in the static field, so the register click and onDestroy can reach
                    // it.
                    bdRegistration = new BottomDialog.Builder(c)
                            .setTitle(c.getString(R.string.ntd_registration))
                            .setIcon(CommonSettingGeSe.getAppIcon())
                            .setCancelable(false)
                            .setCustomView(registrationCustomView)
                            .build();
                    bdRegistration.show();

                }
            });
            // Not cancellable, so OK is the only way out and it always opens registration.
            dialog.setCancelable(false);
            dialog.show();
        } catch (ClassCastException exception) {
            exception.printStackTrace();
            BasePage.toastValidationMessage(c, c.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }

    /**
     * Asks the server for the charge on an amount and mode for selectedRecp, then shows a
     * confirmation whose Yes calls FinalNTDMTSend. It needs selectRecepient to have set
     * selectedRecp first.
     */
    private void GetTransactionCharge(final String strAmount, final int trnMode)
    {
        // Only when latitude, longitude and accuracy are all empty does it fetch a location and
        // stop; the user must send again.
        if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty() && ResponseString.getAccurcy().isEmpty())
        {
            getlocation();
        }
        else
        {
            try {
                basePage.showProgressDialog(RMGMTSend_dataActivity.this);
                // The charge request passes empty strings in the last three slots, where
                // FinalNTDMTSend passes the location values.
                String ReqtrnCharge = sRequestClass.getNTDTrnCharge("RMGGTC", strAmount, trnMode, session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), selectedRecp.getRecepientNo(), "", "", "");
                final String requestBody = basePage.soapRequestdata(ReqtrnCharge, "RMG_GetTransactionCharge");

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestBody.getBytes())
                        .setTag("RMG_GetTransactionCharge")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                if (!response.isEmpty()) {
                                    try {
                                        int start = response.indexOf("{");
                                        int end = response.lastIndexOf("}");
                                        String jsonObj = response.substring(start, end + 1);

                                        JSONObject jsonObject = new JSONObject(jsonObj);
                                        Log.d(TAG, "" + jsonObject);

                                        JSONObject objMRRESP = jsonObject.getJSONObject("MRRESP");
                                        int STCODE = objMRRESP.getInt("STCODE");

                                        // The dialog is closed after parsing succeeds; the catch
                                        // closes it on a parse failure.
                                        basePage.closeProgressDialog();
                                        if (STCODE == 0) {
                                            // The charge is kept in TrnCharge and shown with the
                                            // recipient details. For example, amount "500", mode 1
                                            // and STMSG "5.00" end the message with "Amount :
                                            // 500", "TrnMode : IMPS" and "Charge : 5.00" on
                                            // separate lines.
                                            String mode = (trnMode == 1) ? "IMPS" : "NEFT";
                                            TrnCharge = objMRRESP.getString("STMSG");
                                            String finalAmount = "Recpient Name : " + selectedRecp.getRecepientName() + "\nBank Name : " + selectedRecp.getRecepientBank() +
                                                    "\nA/c no : " + selectedRecp.getRecepientAcNo() + "\nMobile No : " + selectedRecp.getRecepientMob() + "\nAmount : " + strAmount +
                                                    "\nTrnMode : " + mode + "\nCharge : " + TrnCharge;
                                            // The confirmation can be cancelled; Yes runs the
                                            // transfer and No does nothing, leaving the send sheet
                                            // open.
                                            new AwesomeInfoDialog(RMGMTSend_dataActivity.this)
                                                    .setTitle(CommonSettingGeSe.getAppName())
                                                    .setMessage(finalAmount)
                                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                    .setCancelable(true)
                                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                    .setPositiveButtonTextColor(R.color.white)
                                                    .setNegativeButtonText(getString(R.string.dialog_no_button))
                                                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                    .setNegativeButtonTextColor(R.color.white)
                                                    .setPositiveButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            FinalNTDMTSend(strAmount, trnMode);
                                                        }
                                                    })
                                                    .setNegativeButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                        }
                                                    })
                                                    .show();

                                        } else {
                                            String status_msg = objMRRESP.getString("STMSG");
                                            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, status_msg);
                                            // A failed lookup clears the stored charge.
                                            TrnCharge = "";
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        basePage.closeProgressDialog();
                                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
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
                                basePage.closeProgressDialog();
                                nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                            }
                        });
            }catch (Exception e)
            {
                basePage.closeProgressDialog();
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the transfer for selectedRecp with the amount, mode, session sender mobile and stored
     * location. On success it closes the send sheet, stores the returned balance, commission and
     * outstanding, shows the new limit, and resets the form.
     */
    private void FinalNTDMTSend(final String strAmount, final int trnMode) {
        try {
            // The location check applies only when the session's location flag is 1; otherwise the
            // transfer is sent with whatever location strings are stored, empty ones included.
            if (session.getInt(RMGSessionManager.PREFS_LOCATION_Enable_KEY, 0) == 1) {
                if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty() && ResponseString.getAccurcy().isEmpty()) {
                    getlocation();
                    return;
                }
            }
            basePage.showProgressDialog(RMGMTSend_dataActivity.this);
            // The same request builder as the charge lookup is used, now with the longitude,
            // latitude and accuracy filled in.
            String ReqtrnCharge = sRequestClass.getNTDTrnCharge("RMGTR", strAmount, trnMode, session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), selectedRecp.getRecepientNo(), ResponseString.getLongitude(), ResponseString.getLatitude(), ResponseString.getAccurcy());
            final String requestBody = basePage.soapRequestdata(ReqtrnCharge, "RMG_TransactionRequest");

            // The transfer gets its own OkHttp client with three-minute connect, read and write
            // timeouts. The other calls here do not set a client.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            // The progress dialog opened above is closed on every path through the callbacks.
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestBody.getBytes())
                    .setTag("RMG_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(client)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {
                                try {
                                    int start = response.indexOf("{");
                                    int end = response.lastIndexOf("}");
                                    String jsonObj = response.substring(start, end + 1);

                                    JSONObject jsonObject = new JSONObject(jsonObj);
                                    Log.d(TAG, "" + jsonObject);

                                    JSONObject objMRRESP = jsonObject.getJSONObject("MRRESP");
                                    int STCODE = objMRRESP.getInt("STCODE");

                                    basePage.closeProgressDialog();
                                    if (STCODE == 0) {
                                        // The send sheet closes only on success; on a non-zero
                                        // STCODE it stays open with its values for another try.
                                        bottomDialog.dismiss();

                                        String status_msg = objMRRESP.getString("STMSG");
                                        nBasePage.showSuccessDialog(RMGMTSend_dataActivity.this, status_msg);
                                        // Balance, commission and outstanding from the reply are
                                        // written into ResponseString before basePage.updateHomeUI
                                        // is called.
                                        ResponseString.setBal(objMRRESP.getString("BALANCE"));
                                        ResponseString.setCommision(objMRRESP.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(objMRRESP.getString("OS"));
                                        txtSenderLimit.setText(objMRRESP.getString("LIMIT"));
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        // The form is reset in the same way as the sheet's cancel,
                                        // except that selectedRecp is kept.
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        basePage.updateHomeUI(RMGMTSend_dataActivity.this);

                                    } else {
                                        String status_msg = objMRRESP.getString("STMSG");
                                        nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, status_msg);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    basePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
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
                            basePage.closeProgressDialog();
                            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * A successful return from the add-recipient screen reloads the sender, so the new recipient
     * appears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.add_recepient_code && resultCode == RESULT_OK) {
            // Cleared first because CustomerLogin appends recipients and does not replace them.
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }
    }

    /*When Select Beneficiary*/
    @Override
    public void selectRecepient(int position) {
        // Opens the send sheet for the recipient at position. When the session shows both NEFT and
        // IMPS off, it unchecks both radios, shows an error and returns without opening the sheet.
        if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 && session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            nBasePage.showErrorDialog(RMGMTSend_dataActivity.this, "Temporary Services Not Available");
            return;
        }

        // Each mode's radio is hidden when its session status is 0 and shown otherwise.
        if (session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_imps.setVisibility(View.GONE);
        } else
            rb_imps.setVisibility(View.VISIBLE);

        if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
            rb_neft.setVisibility(View.GONE);
        } else {
            rb_neft.setVisibility(View.VISIBLE);

        }
        // The default mode is chosen from the statuses: NEFT off checks IMPS, IMPS off checks
        // NEFT, and both on checks IMPS. For example, IMPS 0 with NEFT 1 hides IMPS and checks
        // NEFT.
        if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
            rb_imps.setChecked(true);
        } else if (session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_neft.setChecked(true);
        } else {
            rb_imps.setChecked(true);
        }

        // position indexes RecpArrayList, so the list behind the caller must be in the same order.
        selectedRecp = RecpArrayList.get(position);
        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());

        // A new dialog is built around the shared customView on every selection; the summary lines
        // set above show in it.
        bottomDialog = new BottomDialog.Builder(RMGMTSend_dataActivity.this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(CommonSettingGeSe.getAppIcon())
                .setCancelable(false)
                .setCustomView(customView)
                .build();

        bottomDialog.show();
    }

    /**
     * Called after a recipient is added through the listener. It shows success first, then
     * replaces RecpArrayList and the adapter's items, or shows the empty state when the list is
     * null or empty.
     */
    @Override
    public void verifyRecepient(ArrayList<RMGRecepientDetailGeSe> listRecepient) {
        nBasePage.showSuccessDialog(RMGMTSend_dataActivity.this, "Beneficiary Added Successfully");
        if (listRecepient != null && listRecepient.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(listRecepient);
            // The adapter is only refreshed when it exists; the list itself is replaced either
            // way.
            if (adapter != null) {
                adapter.removeItems();
                adapter.setItems(RecpArrayList);
            }

        } else {
            // An empty or null list hides the recycler area and shows the no-recipient text.
            txtNoRecp.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Remembers the recipient number. When bially_delBeniOTP is 1 it opens the OTP sheet in delete
     * mode, pre-filled with SenderOTP; otherwise the deletion is treated as done and the list is
     * replaced from listRecepient.
     */
    @Override
    public void deleteRecepient(String deleteRecpNo, int bially_delBeniOTP, String SenderOTP, ArrayList<RMGRecepientDetailGeSe> listRecepient) {
        try {
            this.deleteRecpNo = deleteRecpNo;

            // OTPType 2 routes the OTP sheet's submit and resend to the delete requests, which
            // send deleteRecpNo.
            if (bially_delBeniOTP == 1) {
                OTPType = 2;
                bd_db_sendOTP.setText(SenderOTP);
                btmOTPDialog = new BottomDialog.Builder(RMGMTSend_dataActivity.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(CommonSettingGeSe.getAppIcon())
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();

                btmOTPDialog.show();
            } else {
                // With no OTP step, OTPType returns to 0 and success is shown at once.
                OTPType = 0;
                nBasePage.showSuccessDialog(RMGMTSend_dataActivity.this, "Beneficiary Deleted Successfully");

                // Remaining recipients replace the list and the adapter items; none left shows the
                // empty state.
                if (listRecepient != null && listRecepient.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(listRecepient);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);

                } else {
                    txtNoRecp.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Screen width in density-independent pixels, truncated toward zero. For example, 1080 pixels
     * at density 3.0 gives 360, and 1080 at 2.75 gives 392.7, which becomes 392.
     */
    int getScreenWidthDp() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthPixels = metrics.widthPixels;
        float density = metrics.density;
        return (int) (widthPixels / density);
    }

    /**
     * Stores a location in ResponseString. It first uses the best provider's last known fix, and
     * when there is none it falls back to live updates through requestPermission. Nothing happens
     * unless both fine and coarse location are granted.
     */
    private void getlocation() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Coarse accuracy with no cost allowed, and false for enabledOnly, so getBestProvider
            // may also name a disabled provider.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String bestProvider = locationManager.getBestProvider(criteria, false);

            Location location = locationManager.getLastKnownLocation(bestProvider);

            // Latitude, longitude and accuracy are stored as strings built from the numbers, for
            // example "12.5" for an accuracy of 12.5.
            if (location != null) {
                ResponseString.setLatitude(location.getLatitude() + "");
                ResponseString.setLongitude(location.getLongitude() + "");
                ResponseString.setAccurcy(location.getAccuracy() + "");
            } else {
                // With no last known fix, PERMISSIONS is narrowed to fine location only. Later
                // permission callbacks compare against this one-entry array.
                locationUtility = new EasyLocationUtility(this);
                PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermission(PERMISSIONS);
            }
        }
    }

    /**
     * Only when the number granted equals the length of PERMISSIONS is requestPermission called
     * again, and with everything granted it then takes its location-updates branch.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        if (PERMISSIONS.length == grantedPermissions.size()) {
            requestPermission(PERMISSIONS);
        }
    }

    /**
     * Denial does nothing, so the stored location stays as it was and the send path keeps calling
     * getlocation.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {

    }

    /**
     * Without the permissions, it asks for the location group through PermissionHelper with
     * request code 5000, and results come back to onPermissionsGranted and onPermissionsDenied.
     * With them, it starts live updates and stores the first location received.
     */
    private void requestPermission(String[] permission) {
        if (!BasePage.hasPermissions(this, permission)) {
            // The rationale text is shown by PermissionHelper when the user has to be told why
            // location is needed.
            permissionHelper = PermissionHelper.Builder().with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
        } else {

            // Updates start only when EasyLocationUtility also reports the permission as granted.
            if (locationUtility.permissionIsGranted()) {
                locationUtility.checkDeviceSettings(1);
                // The first result is stored in ResponseString in the same string form as
                // getlocation uses.
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(Location location) {
                        ResponseString.setLatitude(location.getLatitude() + "");
                        ResponseString.setLongitude(location.getLongitude() + "");
                        ResponseString.setAccurcy(location.getAccuracy() + "");
                        // Updates stop after the first result, so one fix is taken per request.
                        locationUtility.stopLocationUpdates();
                    }

                    // A failed request leaves the stored location unchanged.
                    @Override
                    public void onFailedRequest(String result) {

                    }
                });
            }
        }
    }
    /**
     * Returns false as soon as any listed permission is not granted. Below LOLLIPOP, or with a
     * null context or array, it returns true without checking, and an empty array also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Handles every request code the same way: when all entries of PERMISSIONS are granted,
     * getlocation runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (hasPermissions(this, PERMISSIONS)) {
            getlocation();
        }

    }
}
