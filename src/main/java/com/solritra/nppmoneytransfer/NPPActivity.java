/*
 * Runs a money-transfer screen with three parts: a sender header, a bottom navigation bar that
 * swaps a beneficiary-list fragment and an add-beneficiary fragment into one container, and the
 * dialogs that take a transfer from recipient choice to server confirmation. A transfer passes
 * through selectRecepient, the send sheet's OK button, GetTransactionCharge, the OTP and KYC
 * dialog and then FinalNTDMTSend. Beneficiary deletion and customer verification share a second
 * OTP sheet, and OTPType tells them apart. Every server call posts a SOAP body to DMRService.asmx
 * and reads the JSON object cut out of the reply, where MRRESP.STCODE 0 means success. State is
 * shared through the static recipient list in NPPMTMainSendData, the static location and balance
 * values in ResponseString, and the session preferences.
 */
package com.solritra.nppmoneytransfer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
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
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solritra.nppmoneytransfer.Beans.NPPRecepientDetailGeSe;
import com.solritra.nppmoneytransfer.Interface.onSendListener;
import com.solritra.nppmoneytransfer.adapter.SpinnerAdapter;
import com.solritra.nppmoneytransfer.adapter.ViewPagerAdapter;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the fragments' callbacks through onSendListener (selectRecepient, verifyRecepient,
 * deleteRecepient) and the PermissionHelper results through PermissionListener.
 */
public class NPPActivity extends LocationPermissionActivity implements PermissionListener, onSendListener {

    /**
     * Registration sheet inputs. Of these, this class writes only bd_sendMob, when CustomerLogin
     * gets STCODE 2 for the sender.
     */
    private EditText bd_sendMob, bd_sendPincode, bd_sendFName, bd_sendLName, bd_sendAddress1, bd_sendAddress2, bd_sendAddress3, bd_sendCity;
    private NPPSessionManager session;
    private EasyLocationUtility locationUtility;
    /**
     * Header labels for the sender, the empty-list notice, and the two summary labels inside the
     * send sheet that show the chosen recipient.
     */
    private TextView txtSenderName, txtSenderMob, txtSenderLimit, txtSenderResendOTP, txtNoRecp, summaryRecpName, summaryRecpAcNo;
    private RadioButton rb_neft, rb_imps;
    /**
     * bd_smspin and bd_amount live in the send sheet; bd_db_sendOTP lives in the shared OTP sheet.
     */
    private EditText bd_smspin, bd_amount, bd_db_sendOTP;
    private TextView bd_db_txtResendOTP;
    private View registrationCustomView, customView, otpCustomView;
    /**
     * bottomDialog is the send sheet and is rebuilt on each recipient choice; btmOTPDialog is
     * rebuilt on each OTP-based deletion; bdRegistration is built when login reports an
     * unregistered sender.
     */
    private BottomDialog bottomDialog, bdRegistration, btmOTPDialog;
    /**
     * Recipient number kept from deleteRecepient until the OTP sheet's submit (NSDBOTP) or resend
     * (NRDBOTP) handler sends it.
     */
    private String deleteRecpNo;
    /**
     * Set by selectRecepient and set back to null by the send sheet's Cancel. The charge and
     * transaction requests dereference it, so a recipient must be chosen before they run.
     */
    private NPPRecepientDetailGeSe selectedRecp;
    NPPBasePage nBasePage;
    private BasePage basePage;
    /**
     * Request codes. onRequestPermissionsResult compares the result code with CAMERA_REQ (101).
     */
    private static final int STORAGE_REQ = 100;
    private static final int CAMERA_REQ = 101;

    private ViewPagerAdapter viewPagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    BottomNavigationView bottomNavigationView;

    /**
     * Icons for tab positions 0 and 1, applied by setupTabIcons.
     */
    public int[] tabIcons = {R.drawable.ic_benificiaries, R.drawable.ic_person_add};

    private String TAG = NPPActivity.class.getSimpleName();
    /**
     * OTPType chooses what the OTP sheet sends: 1 sends the customer-verification requests (NVC,
     * NRCOTP), and any other value sends the deletion requests. deleteRecepient sets it to 2 or 0.
     * stage becomes 1 after a successful CustomerLogin and 0 after a failed one.
     */
    private int OTPType = 0, stage = 0;
    private PermissionHelper permissionHelper;
    /**
     * Location permissions requested in onCreate. getlocation can replace this with a one-element
     * array, which changes the size that onPermissionsGranted compares against.
     */
    String[] PERMISSIONS;
    String initialview;
    /**
     * Package of the fingerprint capture service chosen in the KYC dialog's service spinner. It is
     * empty until a choice at position 1 or higher is made.
     */
    String PSRD_SERVICE_PACKAGE = "";
    int CAPTURE_REQ_CODE = 100;
    /**
     * NPRD_SERVICE_INFO is the request code for the fingerprint service info intent, and
     * CAPTURE_REQ_CODE is the request code for the face capture intent.
     */
    int NPRD_SERVICE_INFO = 7006;
    int PSRD_SERVICE_CAPTURE = 7000;
    String tfas = "";
    /**
     * TrnCharge holds the STMSG of a successful charge lookup. OtpRefID holds its OTPREF;
     * generateOTP replaces it, and the five-argument FinalNTDMTSend sends it as <OTPREF>.
     */
    String TrnCharge = "";
    String OtpRefID = "";
    int PERMISSION_ALL = 1;
    /**
     * Sent as the <PID> element of the KYC transaction. It is reset to "" whenever the KYC status
     * changes or a capture is started, so earlier capture data is never sent with a new choice.
     */
    String PSRDCI = "";
    Dialog dialog_kyc, dialog_main_trn_kyc;
    ImageView ivDoneFinger, ivDoneFace;
    TextView tvTxtService;
    Spinner spinnerfingerStatus, spinnerkycStatus;
    HashMap<String, String> detailStatus, detailservice;
    LinearLayout llCaptureFingerprint, llCaptureFace;

    String kycId;
    private int CAMERA_REQUEST = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each call returns null.
        setContentView(R.layout.nppmt_activity);


        // The sender mobile from the launching intent. The OTP sheet's verify and resend handlers
        // and CustomerLogin use it later.
        String smob = getIntent().getStringExtra("mobileno");
        txtSenderName = (TextView) findViewById(R.id.sender_name);
        txtSenderMob = (TextView) findViewById(R.id.sender_mobile);
        txtSenderLimit = (TextView) findViewById(R.id.sender_limit);
        txtNoRecp = (TextView) findViewById(R.id.nofound);
        PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // A location fix is sought only when latitude, longitude and accuracy are all empty; if
        // any one is set, the stored values are kept. After a permission request, the answer
        // arrives in onRequestPermissionsResult, whose non-camera branch calls getlocation.
        if (ResponseString.getLatitude().isEmpty() && ResponseString.getLongitude().isEmpty() && ResponseString.getAccurcy().isEmpty()) {
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            } else {
                getlocation();
            }
        }

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        // Must run before setSelectedItemId below. The listener set here is what loads the
        // fragment when the item is selected.
        setupBottomNavigation();

        // The "page" extra must be present, because a switch on a null String throws
        // NullPointerException. Any value other than the two cases leaves the container empty and
        // no item checked.
        initialview = getIntent().getStringExtra("page");

        switch (initialview) {
            case "Beneficiaries":
                bottomNavigationView.setSelectedItemId(R.id.nav_benificarylist);
                break;
            case "Add":
                bottomNavigationView.setSelectedItemId(R.id.nav_addbeneficary);
                break;
        }


        session = new NPPSessionManager(NPPActivity.this);
        nBasePage = new NPPBasePage();
        basePage = new BasePage();
        // The header starts from a newly built NPPRecepientDetailGeSe. CustomerLogin and a
        // successful transaction later overwrite it with server values.
        NPPRecepientDetailGeSe recDetail = new NPPRecepientDetailGeSe();
        txtSenderName.setText(recDetail.getSenderName());
        txtSenderMob.setText(recDetail.getSenderMob());
        txtSenderLimit.setText(recDetail.getSenderLimit());

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The send sheet is inflated once with no parent. Each selectRecepient call reuses
            // this view as the custom view of a new BottomDialog, so its fields keep values until
            // they are cleared.
            customView = inflater.inflate(R.layout.npp_send_detail_custom_view, null);

            Button btnCancel = (Button) customView.findViewById(R.id.bottomDialog_cancel);
            Button btnOK = (Button) customView.findViewById(R.id.bottomDialog_send);
            bd_amount = (EditText) customView.findViewById(R.id.send_amount);
            bd_smspin = (EditText) customView.findViewById(R.id.smsPin);

            rb_neft = (RadioButton) customView.findViewById(R.id.radioNEFT);
            rb_imps = (RadioButton) customView.findViewById(R.id.radioIMPS);

            summaryRecpName = (TextView) customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = (TextView) customView.findViewById(R.id.summary_recepient_acno);

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A flag value of 0 means the service is off. With both IMPS and NEFT off, no
                    // charge lookup is made.
                    if (session.getInt(NPPSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 && session.getInt(NPPSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
                        nBasePage.showErrorDialog(NPPActivity.this, "Temporary Services Not Available");
                        return;
                    }
                    String strAmount = bd_amount.getText().toString();
                    String strSmsPin = bd_smspin.getText().toString();

                    // Only emptiness is checked here; the amount text is passed to the server as
                    // typed.
                    if (strAmount.length() <= 0) {
                        nBasePage.showErrorDialog(NPPActivity.this, "Kindly Enter Amount");
                        return;
                    }
                    // The PIN is compared locally with the stored SMS password, and no request is
                    // sent on a mismatch.
                    if (!(strSmsPin.equals(ResponseString.getSmspwd()))) {
                        nBasePage.showErrorDialog(NPPActivity.this, "Kindly Check SMS Pin");
                        return;
                    }

                    // Mode codes used in every request: IMPS is 1 and NEFT is 2. For example, with
                    // the NEFT radio checked, trnMode is 2 and the charge summary later shows
                    // "NEFT".
                    int trnMode = rb_imps.isChecked() ? 1 : 2;
                    GetTransactionCharge(strAmount, trnMode);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets the sheet so the next recipient choice starts with a blank form and
                    // IMPS checked.
                    selectedRecp = null;
                    bd_amount.setText("");
                    bd_smspin.setText("");
                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");
                    rb_imps.setChecked(true);
                    bottomDialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
        }

        try {
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // One OTP sheet serves both beneficiary deletion and customer verification. The
            // handlers read OTPType at click time, not at build time.
            otpCustomView = inflater2.inflate(R.layout.npp_db_otp_custom_layout, null);
            Button btnOTPDialogCancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnOTPDialogSubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            btnOTPDialogCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Re-enables the resend link, because a successful resend in ResendOTP
                    // disables it.
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            btnOTPDialogSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String strOTP = bd_db_sendOTP.getText().toString();
                    if (strOTP.isEmpty() || strOTP.equals("")) {
                        nBasePage.showErrorDialog(NPPActivity.this, "Kindly Enter OTP");
                        return;
                    }
                    // The progress dialog is closed in both callbacks, just before parsing or
                    // after an error.
                    BasePage.showProgressDialog(NPPActivity.this);
                    String requestString = "";
                    String requestTag = "";
                    if (OTPType == 1) {
                        // Verification sends the sender mobile from the intent together with the
                        // typed OTP and the current location.
                        requestString = sRequestClass.getCRegOTP("NVC", smob, strOTP, ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy(), NPPMTMainSendData.sAPIbankname);
                        requestTag = "NPP_VerifyCustomer";
                    } else {
                        // Deletion sends the session's sender mobile, the recipient saved by
                        // deleteRecepient, and the typed OTP.
                        requestString = sRequestClass.getNTDDetail("NSDBOTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo, strOTP, NPPMTMainSendData.sAPIbankname);
                        requestTag = "NPP_SubmitDBOTP";
                    }
                    // The SOAP body posted below is built from the request string and the tag.
                    String soapRequest = basePage.soapRequestdata(requestString, requestTag);
                    // Posts to the DMRService.asmx endpoint under the configured base URL. setTag
                    // lets the request be cancelled by tag, and HIGH priority queues it ahead of
                    // lower-priority requests.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setTag(requestTag)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    // Only a non-empty body is parsed.
                                    if (!(response.isEmpty())) {
                                        try {
                                            BasePage.closeProgressDialog();
                                            // Cuts the JSON object out of the SOAP reply, from the
                                            // first "{" to the last "}". For example,
                                            // "<x>{"MRRESP":{"STCODE":0}}</x>" becomes
                                            // {"MRRESP":{"STCODE":0}}. A reply with no brace makes
                                            // indexOf return -1, and substring then throws into
                                            // the catch below.
                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(response);
                                            Log.d(TAG, "" + jsonObject);
                                            JSONObject jobjMRRESP = jsonObject.getJSONObject("MRRESP");
                                            int stcode = jobjMRRESP.getInt("STCODE");
                                            if (stcode == 0) {
                                                btmOTPDialog.dismiss();
                                                if (OTPType == 1) {
                                                    nBasePage.showSuccessDialog(NPPActivity.this, jobjMRRESP.getString("STMSG"));
                                                    // After verification, the sender and recipient data
                                                    // are reloaded through a fresh login.
                                                    CustomerLogin(smob);
                                                } else {
                                                    // The shared list is emptied before rebuilding from
                                                    // STMSG, which may hold a JSON array, a single
                                                    // object, or another value. Any other value leaves
                                                    // the list empty.
                                                    NPPMTMainSendData.RecpArrayList.clear();
                                                    Object check_array_object = jobjMRRESP.get("STMSG");
                                                    if (check_array_object instanceof JSONArray) {
                                                        JSONArray jsonArrayRecep = jobjMRRESP.getJSONArray("STMSG");
                                                        for (int j = 0; j < jsonArrayRecep.length(); j++) {
                                                            JSONObject jsonObjRecep = jsonArrayRecep.getJSONObject(j);
                                                            NPPRecepientDetailGeSe recDetails = new NPPRecepientDetailGeSe();
                                                            recDetails.setRecepientNo(jsonObjRecep.getString("RNO"));
                                                            recDetails.setRecepientId(jsonObjRecep.getString("RID"));
                                                            recDetails.setRecepientName(jsonObjRecep.getString("RNM"));
                                                            recDetails.setRecepientMob(jsonObjRecep.getString("RMNO"));
                                                            recDetails.setRecepientBank(jsonObjRecep.getString("RBNM"));
                                                            recDetails.setRecepientIFSC(jsonObjRecep.getString("RIFSC"));
                                                            recDetails.setRecepientAcNo(jsonObjRecep.getString("RACNO"));
                                                            recDetails.setAPIStatus(jsonObjRecep.getInt("ASTATUS"));
                                                            NPPMTMainSendData.RecpArrayList.add(recDetails);
                                                        }
                                                    } else if (check_array_object instanceof JSONObject) {
                                                        JSONObject jsonObjRecep = jobjMRRESP.getJSONObject("STMSG");
                                                        // A single object without RNO adds nothing, so the
                                                        // list stays empty, as for a sender with no
                                                        // recipients left.
                                                        if (jsonObjRecep.has("RNO")) {
                                                            NPPRecepientDetailGeSe recDetails = new NPPRecepientDetailGeSe();
                                                            recDetails.setRecepientNo(jsonObjRecep.getString("RNO"));
                                                            recDetails.setRecepientId(jsonObjRecep.getString("RID"));
                                                            recDetails.setRecepientName(jsonObjRecep.getString("RNM"));
                                                            recDetails.setRecepientMob(jsonObjRecep.getString("RMNO"));
                                                            recDetails.setRecepientBank(jsonObjRecep.getString("RBNM"));
                                                            recDetails.setRecepientIFSC(jsonObjRecep.getString("RIFSC"));
                                                            recDetails.setRecepientAcNo(jsonObjRecep.getString("RACNO"));
                                                            recDetails.setAPIStatus(jsonObjRecep.getInt("ASTATUS"));
                                                            NPPMTMainSendData.RecpArrayList.add(recDetails);
                                                        }
                                                    }
                                                    bd_db_sendOTP.setText("");
                                                    nBasePage.showSuccessDialog(NPPActivity.this, "Beneficiary Deleted Successfully");

                                                    // A new list fragment is created so that it reads
                                                    // the rebuilt static list.
                                                    loadbenificarylistFragment();
                                                }
                                            } else {
                                                // On a non-zero STCODE the sheet stays open, so the
                                                // user can correct the OTP and submit again.
                                                nBasePage.showErrorDialog(NPPActivity.this, jobjMRRESP.getString("STMSG"));
                                            }

                                        } catch (final Exception ex) {
                                            ex.printStackTrace();
                                            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                                            BasePage.closeProgressDialog();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    if (error.getErrorCode() != 0) {
                                        // received error from server
                                        // error.getErrorCode() - the error code from server
                                        // error.getErrorBody() - the error body from server
                                        // error.getErrorDetail() - just an error detail
                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                                }
                            });
                }
            });

            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resend mirrors submit. OTPType picks the resend-customer-OTP request for
                    // verification or the resend-deletion-OTP request, with the recipient saved in
                    // deleteRecpNo.
                    String requestString = "";
                    String requestTag = "";
                    BasePage.showProgressDialog(NPPActivity.this);
                    if (OTPType == 1) {
                        requestString = sRequestClass.getNTDCustLogin("NRCOTP", smob.toString(), ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy(), NPPMTMainSendData.sAPIbankname);
                        requestTag = "NPP_ResendCOTP";
                    } else {
                        requestString = sRequestClass.getNTDBenDelete("NRDBOTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo, NPPMTMainSendData.sAPIbankname);
                        requestTag = "NPP_ResendDBOTP";
                    }
                    String soapRequest = basePage.soapRequestdata(requestString, requestTag);
                    ResendOTP(soapRequest, requestTag);
                }
            });

        } catch (final Exception ex) {
            ex.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Posts a prepared resend request under the given tag and reports the server message as a
     * toast. The request and tag come from the OTP sheet's resend link.
     */
    private void ResendOTP(String authRequest, String authTag) {
        try {
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(authRequest.getBytes())
                    .setTag(authTag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            if (!(response.isEmpty())) {
                                try {
                                    BasePage.closeProgressDialog();
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d(TAG, "" + jsonObject);
                                    JSONObject jobjMRRESP = jsonObject.getJSONObject("MRRESP");
                                    int stcode = jobjMRRESP.getInt("STCODE");
                                    // On success the resend link is disabled so the OTP cannot be
                                    // requested again until the sheet is cancelled.
                                    if (stcode == 0) {
                                        if (bd_db_txtResendOTP != null)
                                            bd_db_txtResendOTP.setEnabled(false);
                                    }
                                    // The OTP field is filled with the reply's OTP value when one
                                    // is present and cleared otherwise, whatever the STCODE.
                                    bd_db_sendOTP.setText((jobjMRRESP.has("OTP") ? jobjMRRESP.getString("OTP") : ""));
                                    Toast.makeText(NPPActivity.this, jobjMRRESP.getString("STMSG"),
                                            Toast.LENGTH_LONG).show();
                                } catch (final Exception ex) {
                                    ex.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (final Exception ex) {
            ex.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
        }
    }


    /**
     * Wires the bottom bar to the two fragment loaders and then clears the checked state of every
     * item view.
     */
    private void setupBottomNavigation() {
        // Shift mode is turned off before the listener is set, and the loop below then clears the
        // checks.
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                // Returning true marks the tapped item as selected. False, for any other id,
                // leaves the selection unchanged.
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

        // Start with no item checked
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        // Only the item views' checked look is cleared. A later setSelectedItemId, as in onCreate,
        // still fires the listener.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setChecked(false);
        }
    }

    /**
     * Helper that changes a BottomNavigationView's menu view through reflection.
     */
    static class BottomNavigationViewHelper {

        //To remove shift mode to all bottom navigation bar items
        static void removeShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                // Reads the private mShiftingMode field of the menu view's class. If the class has
                // no such field, the catch below logs it and the bar keeps its default behaviour.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                // The field is made accessible only for the write and then set back to not
                // accessible.
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    // Re-applies each item's checked state from its menu data so that the item
                    // views update after the mode change.
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }

    }



    /**
     * Replaces whatever fragment is in the container with a new beneficiary list. commit is
     * asynchronous, and it throws IllegalStateException if the activity's state has already been
     * saved.
     */
    private void loadbenificarylistFragment() {
        NPPMainBeneficiariesFragment benificarylistfragment = new NPPMainBeneficiariesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, benificarylistfragment);
        transaction.commit();

    }

    /**
     * Same replace pattern as the beneficiary list, for the add-beneficiary fragment.
     */
    private void loadaddbeneficaryFragment() {
        NPPAddMainBeneFragment addbeneficaryfragment = new NPPAddMainBeneFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, addbeneficaryfragment);
        transaction.commit();

    }

    /**
     * Asks the server (NGTC) for the charge on an amount and mode for the selected recipient. On
     * success it opens the OTP and KYC confirmation dialog with a summary.
     */
    private void GetTransactionCharge(String strAmount, int trnMode) {

        if ((dialog_kyc != null) && (dialog_kyc.isShowing())) {

            dialog_kyc.dismiss();
        }
        try {
            // Here a missing value in any one of the three location fields stops the request.
            // getlocation is started and the user must press OK again once a fix is stored.
            if (ResponseString.getLongitude().isEmpty() || ResponseString.getLatitude().isEmpty() || ResponseString.getAccurcy().isEmpty()) {
                getlocation();
                return;
            }

            BasePage.showProgressDialog(NPPActivity.this);
            // The sender mobile comes from the session, and the recipient number comes from
            // selectedRecp. A null selectedRecp throws NullPointerException, which the outer catch
            // handles by closing the progress dialog.
            String strRequest = sRequestClass.getNTDTrnCharge("NGTC", strAmount, trnMode, session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                    selectedRecp.getRecepientNo(), ResponseString.getLongitude(), ResponseString.getLatitude(), ResponseString.getAccurcy(), NPPMTMainSendData.sAPIbankname);
            String soapRequest = basePage.soapRequestdata(strRequest, "NPP_GetTransactionCharge");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setTag("NPP_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!(response.isEmpty())) {
                                try {
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d(TAG, "" + jsonObject);
                                    JSONObject jobjMRRESP = jsonObject.getJSONObject("MRRESP");

                                    int stcode = jobjMRRESP.getInt("STCODE");
                                    // The progress dialog is closed only after STCODE has been
                                    // read. If parsing fails earlier, the catch closes it instead.
                                    BasePage.closeProgressDialog();

                                    if (stcode == 0) {
                                        // The label shows IMPS only when trnMode is 1; every other
                                        // value shows NEFT.
                                        String strTrnMode = "IMPS";
                                        if (!(trnMode == 1)) {
                                            strTrnMode = "NEFT";
                                        }
                                        TrnCharge = jobjMRRESP.getString("STMSG");
                                        // The OTP reference from this reply is kept for the final
                                        // transaction request.
                                        OtpRefID = jobjMRRESP.getString("OTPREF");

                                        // Example: recipient A, amount 500, trnMode 1 and charge 5
                                        // give lines ending "Amount : 500", "TrnMode : IMPS" and
                                        // "Charge : 5".
                                        String msg = "Recipient Name : " + selectedRecp.getRecepientName() + "\nBank Name : " + selectedRecp.getRecepientBank() + "\nA/c no : " + selectedRecp.getRecepientAcNo() + "\nMobile No : " + selectedRecp.getRecepientMob() + "\nAmount : " + strAmount + "\nTrnMode : " + strTrnMode + "\nCharge : " + TrnCharge;

                                        GetTranactionKycdialog(msg, strAmount, trnMode);

                                    } else {
                                        nBasePage.showErrorDialog(NPPActivity.this, jobjMRRESP.getString("STMSG"));
                                        // On a failed lookup the stored charge is cleared so that
                                        // an old value cannot be shown.
                                        TrnCharge = "";
                                    }

                                } catch (final Exception ex) {
                                    ex.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                                }
                            } else {
                                BasePage.closeProgressDialog();
                                nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                        }
                    });

        } catch (Exception ex) {
            BasePage.closeProgressDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Builds and shows the transaction confirmation dialog. It holds the summary text, an OTP
     * field, a KYC status spinner, a capture-service spinner, face and fingerprint capture rows,
     * and buttons to resend the OTP, confirm or cancel.
     */
    private void GetTranactionKycdialog(String txtMessage, String strAmount, int trnMode) {
        if ((dialog_kyc != null) && (dialog_kyc.isShowing())) {
            dialog_kyc.dismiss();
        }
        try {
            // A new dialog is created on each call, and the field keeps the latest one for
            // FinalNTDMTSend to dismiss on success.
            dialog_main_trn_kyc = new Dialog(NPPActivity.this);
            dialog_main_trn_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_trn_kyc.setContentView(R.layout.npp_trnconf_dialog);

            final Button btnOK = (Button) dialog_main_trn_kyc.findViewById(R.id.btn_ok);
            final Button btnCancel = (Button) dialog_main_trn_kyc.findViewById(R.id.btn_cancel);
            final EditText otp = (EditText) dialog_main_trn_kyc.findViewById(R.id.edit_otp);
            TextView textView = (TextView) dialog_main_trn_kyc.findViewById(R.id.txt_msg);
            TextView txtResendOtp = (TextView) dialog_main_trn_kyc.findViewById(R.id.txt_resendotp);
            ivDoneFinger = (ImageView) dialog_main_trn_kyc.findViewById(R.id.iv_done_finger);
            ivDoneFace = (ImageView) dialog_main_trn_kyc.findViewById(R.id.iv_done_face);
            tvTxtService = (TextView) dialog_main_trn_kyc.findViewById(R.id.tv_txt_service);
            llCaptureFace = (LinearLayout) dialog_main_trn_kyc.findViewById(R.id.ll_capture_face);
            llCaptureFingerprint = (LinearLayout) dialog_main_trn_kyc.findViewById(R.id.ll_capture_finger);


            final Spinner sp_kycStatus = (Spinner) dialog_main_trn_kyc.findViewById(R.id.kyc_status);
            final Spinner sp_servicType = (Spinner) dialog_main_trn_kyc.findViewById(R.id.npp_serviceOption);

            textView.setText(txtMessage);


            // Maps each KYC status label to the id at the same index of a second array. The id
            // array must be at least as long as the label array or the loop throws, and a repeated
            // label keeps the id of its last occurrence.
            final HashMap<String, String> detail_Status = new HashMap<>();
            String[] statusOption = this.getResources().getStringArray(R.array.kyctypeoption);
            String[] statusOptionId = this.getResources().getStringArray(R.array.kyctypeid);
            ArrayList<String> status_ls = new ArrayList<>(Arrays.asList(statusOption));

            for (int i = 0; i < statusOption.length; i++) {
                detail_Status.put(statusOption[i], statusOptionId[i]);
            }

            sp_kycStatus.setAdapter(new SpinnerAdapter(NPPActivity.this, R.layout.listview_raw, R.id.desc, status_ls));

            // Same label-to-value mapping for capture services. The value is the package that the
            // fingerprint intent is restricted to.
            final HashMap<String, String> detail_service = new HashMap<>();
            String[] packageOption = this.getResources().getStringArray(R.array.KYC_RDserviceType);
            String[] packageOptionId = this.getResources().getStringArray(R.array.KYC_RDservicePackage);
            ArrayList<String> package_ls = new ArrayList<>(Arrays.asList(packageOption));

            for (int i = 0; i < packageOption.length; i++) {
                detail_service.put(packageOption[i], packageOptionId[i]);
            }

            sp_servicType.setAdapter(new SpinnerAdapter(NPPActivity.this, R.layout.listview_raw, R.id.desc, package_ls));


            sp_kycStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Each status change clears captured data and the done markers, so a capture
                    // made under one status is never sent with another.
                    PSRDCI = "";
                    ivDoneFinger.setVisibility(View.GONE);
                    ivDoneFace.setVisibility(View.GONE);
                    tvTxtService.setVisibility(View.GONE);
                    sp_servicType.setVisibility(View.GONE);

                    // Position 2 shows fingerprint capture with the service chooser, and position
                    // 3 shows face capture. Every other position hides both rows.
                    if (position == 2) {
                        llCaptureFingerprint.setVisibility(View.VISIBLE);
                        tvTxtService.setVisibility(View.VISIBLE);
                        sp_servicType.setVisibility(View.VISIBLE);
                        llCaptureFace.setVisibility(View.GONE);
                    } else if (position == 3) {
                        llCaptureFingerprint.setVisibility(View.GONE);
                        llCaptureFace.setVisibility(View.VISIBLE);
                    } else {
                        llCaptureFingerprint.setVisibility(View.GONE);
                        llCaptureFace.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            llCaptureFingerprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PSRDCI = "";
                    // The OTP must be entered before a capture starts.
                    if (otp.getText().toString().trim().isEmpty()) {
                        BasePage.toastValidationMessage(NPPActivity.this, "Please enter OTP", R.drawable.error);
                        return;
                    }
                    try {
                        // Sends the fingerprint service's INFO action to the selected package and
                        // waits for the result under request code 7006. Launch failures are only
                        // printed.
                        Intent actionCap = new Intent("in.gov.uidai.rdservice.fp.INFO");
                        actionCap.setPackage(PSRD_SERVICE_PACKAGE);
                        Intent chooser = Intent.createChooser(actionCap, "Select app for fingerprint capture");
                        startActivityForResult(chooser, NPRD_SERVICE_INFO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            llCaptureFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivDoneFinger.setVisibility(View.GONE);
                    ivDoneFace.setVisibility(View.GONE);
                    PSRDCI = "";

                    Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
                    // The face capture intent goes to a fixed package and carries the PidOptions
                    // XML in the "request" extra. A new eight-digit transaction id is made for
                    // each tap.
                    intent.setPackage("in.gov.uidai.facerd");
                    intent.putExtra("request", createPidOptionForAuth(getRandomNumber(), "P"));
                    Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                    startActivityForResult(chooser, CAPTURE_REQ_CODE);
                }
            });


            sp_servicType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


                    // Position 0 is skipped. A later choice stores the mapped package both in the
                    // field and in the activity's private preferences under the selectedservies
                    // key.
                    if (arg2 > 0) {
                        String packageName = sp_servicType.getSelectedItem().toString();
                        PSRD_SERVICE_PACKAGE = detail_service.get(packageName);
                        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
                        if (sharedPref != null) {
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString(getString(R.string.selectedservies),
                                    PSRD_SERVICE_PACKAGE);
                            editor.apply();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });


            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otp.getText().toString().trim().isEmpty()) {
                        BasePage.toastValidationMessage(NPPActivity.this, "Please enter OTP", R.drawable.error);
                        return;
                    }

                    // The selected status label is turned back into its id through the map built
                    // above.
                    String KycStatus = sp_kycStatus.getSelectedItem().toString();
                    String kycType = detail_Status.get(KycStatus);

                    // The trimmed OTP, the KYC id and whatever PSRDCI holds go to the
                    // five-argument transaction request.
                    FinalNTDMTSend(strAmount, trnMode, otp.getText().toString().trim(), kycType, PSRDCI);
                }
            });

            txtResendOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests a new OTP, which replaces OtpRefID for the coming transaction.
                    generateOTP();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog_main_trn_kyc.dismiss();
                }
            });
            btnCancel.setVisibility(View.VISIBLE);
            // The dialog cannot be dismissed by touching outside or pressing back; only Cancel or
            // a successful transaction closes it.
            dialog_main_trn_kyc.setCancelable(false);
            dialog_main_trn_kyc.show();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            BasePage.toastValidationMessage(NPPActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
            return;
        }
    }

    /**
     * Builds the face capture request XML for an authentication with the given transaction id,
     * using the WADH value from getWADH.
     */
    public String createPidOptionForAuth(String txnId, String env) {
        return createPidOptions(txnId, "auth", getWADH(), env);
    }

    /**
     * nextInt(90_000_000) yields 0 to 89,999,999, and adding 10,000,000 gives 10,000,000 to
     * 99,999,999, so the result always has eight digits. A draw of 0, for example, gives
     * "10000000".
     */
    public static String getRandomNumber() {
        Random random = new Random(System.nanoTime());
        return Integer.toString(random.nextInt(90_000_000) + 10_000_000);
    }

    /**
     * Hashes a fixed input string and wraps the checked NoSuchAlgorithmException in a
     * RuntimeException, so a missing digest reaches the caller unchecked.
     */
    public String getWADH() {
        String wadh = "1000PYNNN";
        String WADH = null;
        try {
            WADH = getWADHValue(wadh);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return WADH;
    }

    /**
     * Builds the PidOptions XML that the face capture intent carries.
     */
    private String createPidOptions(String txnId, String purpose, String wadh, String env) {
        return "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\"\n" + "format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\"\n" + "wadh=\"sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A=\" posh=\"\" /><CustOpts><Param\n" + "name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\"\n" + "value=\"en\"/></CustOpts></PidOptions>";
    }

    /**
     * Digests the string's bytes in the platform default charset and Base64-encodes the result
     * with flag 2 (Base64.NO_WRAP), so no line breaks are added. A 32-byte SHA-256 digest becomes
     * 44 characters.
     */
    private String getWADHValue(String dta) throws NoSuchAlgorithmException {
        byte[] bytesOfMessage = dta.getBytes();
        MessageDigest md = MessageDigest.getInstance("SHA256");
        byte[] thedigest = md.digest(bytesOfMessage);
        String base64ds = Base64.encodeToString(thedigest, 2);
        return base64ds;
    }

    /**
     * Sends the final KYC transaction (NTR) with OTP, OTP reference, KYC type and PID data. On
     * success it updates balances and the limit, resets the send sheet and closes both dialogs.
     */
    private void FinalNTDMTSend(String strAmount, int trnMode, String strOTP, String kycType, String pidData) {
        try {
            // Unlike the charge lookup, this call returns early only when all three location
            // fields are empty.
            if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty() && ResponseString.getAccurcy().isEmpty()) {
                getlocation();
                return;
            }
            BasePage.showProgressDialog(NPPActivity.this);
            // The request XML is built here by string concatenation, and the values are inserted
            // as they are. MOBILENO and SMSPWD come from ResponseString, CM from the session
            // sender, and RNO from selectedRecp.
            String strRequest = "<MRREQ>" + "<REQTYPE>NTR</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "<CM>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM>" + "<RNO>" + selectedRecp.getRecepientNo() + "</RNO>" + "<AMT>" + strAmount + "</AMT>" + "<MODE>" + trnMode + "</MODE>"
                    + "<LG>" + ResponseString.getLongitude() + "</LG>" + "<LT>" + ResponseString.getLatitude() + "</LT>" + "<GAC>" + ResponseString.getAccurcy() + "</GAC>"
                    + "<PID>" + pidData + "</PID>" + "<OTPREF>" + OtpRefID + "</OTPREF>" + "<OTP>" + strOTP + "</OTP>" + "<KYCTYPE>" + kycType + "</KYCTYPE>"
                    + "<BNKPP>" + NPPMTMainSendData.sAPIbankname + "</BNKPP>" + "</MRREQ>";
            String soapRequest = basePage.soapRequestdata(strRequest, "NPP_TransactionRequest");
            // Replaces OkHttp's default timeouts of ten seconds each with three minutes for
            // connect, read and write, so a slow transaction reply is still awaited.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setTag("NSDL_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!(response.isEmpty())) {
                                try {
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d(TAG, "" + jsonObject);
                                    JSONObject jobjMRRESP = jsonObject.getJSONObject("MRRESP");

                                    int stcode = jobjMRRESP.getInt("STCODE");
                                    BasePage.closeProgressDialog();

                                    if (stcode == 0) {
                                        // On success the send sheet is closed first and the
                                        // returned balance, discount and outstanding values go
                                        // into ResponseString. updateHomeUI then refreshes the
                                        // shared display from them.
                                        bottomDialog.dismiss();
                                        nBasePage.showSuccessDialog(NPPActivity.this, jobjMRRESP.getString("STMSG"));
                                        ResponseString.setBal(jobjMRRESP.getString("BALANCE"));
                                        ResponseString.setCommision(jobjMRRESP.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jobjMRRESP.getString("OS"));
                                        txtSenderLimit.setText(jobjMRRESP.getString("LIMIT"));
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        BasePage.updateHomeUI(NPPActivity.this);
                                        // The KYC dialog may be gone already, so it is dismissed
                                        // only while it is still showing.
                                        if ((dialog_main_trn_kyc != null) && (dialog_main_trn_kyc.isShowing())) {
                                            dialog_main_trn_kyc.dismiss();
                                        }

                                    } else {
                                        // On failure both dialogs stay open so the user can retry
                                        // with the same inputs.
                                        nBasePage.showErrorDialog(NPPActivity.this, jobjMRRESP.getString("STMSG"));
                                    }

                                } catch (final Exception ex) {
                                    ex.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * When every permission in the current PERMISSIONS array was granted, requestPermission runs
     * again. Its permission check now passes, so it goes on to the location update branch.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        if (PERMISSIONS.length == acceptedPermissionList.size()) {
            requestPermission(PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {

    }

    /**
     * Asks for location through PermissionHelper (request code 5000) when any permission is
     * missing. Otherwise it checks device settings and takes one location update.
     */
    private void requestPermission(String[] permissions) {
        if (!BasePage.hasPermissions(this, permissions)) {
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
            return;
        }
        // locationUtility is created in getlocation just before that method's call here, so this
        // branch expects getlocation to have run first.
        if (locationUtility.permissionIsGranted()) {
            locationUtility.checkDeviceSettings(1);
            locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                @Override
                public void onLocationResult(Location location) {
                    // The first fix is stored as strings in ResponseString, and updates are
                    // stopped at once, so only one reading is taken. A failed request leaves the
                    // fields as they were.
                    ResponseString.setLatitude("" + location.getLatitude());
                    ResponseString.setLongitude("" + location.getLongitude());
                    ResponseString.setAccurcy("" + location.getAccuracy());
                    locationUtility.stopLocationUpdates();
                }

                @Override
                public void onFailedRequest(String result) {
                }
            });
        }
    }

    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * array all give true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only CAMERA_REQ starts the camera; every other request code, such as the location
        // request from onCreate, falls through to getlocation. getlocation reads a location only
        // if both location permissions are now granted.
        if (requestCode == CAMERA_REQ) {
            if (grantResults.length > 0) {
                // Both flags read grantResults[0].
                boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean StoragePermissionStart = (grantResults[0] == PackageManager.PERMISSION_GRANTED);


                // From API 33 (TIRAMISU) only the first result is checked. Below it, index 1 is
                // read as well, so the request must have asked for at least two permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (StoragePermissionStart) {
                        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File photoFile = new File(storageDir, System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture intent is sent without extras, and the result comes back
                        // under CAMERA_REQUEST (102).
                        startActivityForResult(intent, CAMERA_REQUEST);
                    } else {
                        Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                    }

                } else {
                    boolean StoragePermissionEnd = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    if (StoragePermissionStart && StoragePermissionEnd && CameraPermission) {
                        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File photoFile = new File(storageDir, System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_REQUEST);
                    } else {
                        Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                    }
                }




            }
        } else {
            getlocation();
        }
    }

    /**
     * Shows a confirm dialog for a plain transfer without KYC. Confirming dismisses the dialog and
     * sends the two-argument FinalNTDMTSend with the given amount and mode.
     */
    public void toastdialogsend(Context context, String txtMessage, int txticon, String strAmount, int trnMode) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_logout_back);
            // Colour 0 is fully transparent, so only the layout's own background is visible.
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
            TextView textView = (TextView) dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            // The button with id btn_ok is held in btnCancel and starts the send. The button with
            // id btn_cancel is held in btnOK and only dismisses.
            Button btnCancel = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button btnOK = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            ImageView img = (ImageView) dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            img.setBackgroundResource(txticon);

            textView.setText(txtMessage);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog_main_submenu.dismiss();
                    FinalNTDMTSend(strAmount, trnMode);

                }
            });

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                }
            });

            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();

        } catch (ClassCastException ex) {
            ex.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }

    /**
     * Sends a transfer (NTR) without OTP or KYC data, using the same request builder as the charge
     * lookup. Its success handling matches the KYC version except that it closes no KYC dialog.
     */
    private void FinalNTDMTSend(String strAmount, int trnMode) {
        try {
            // The location check applies only when the session's location flag is 1, and then only
            // when all three fields are empty. With the flag at 0, empty location values are sent.
            if (session.getInt(NPPSessionManager.PREFS_LOCATION_Enable_KEY, 0) == 1 && (ResponseString.getLatitude().isEmpty() && ResponseString.getLongitude().isEmpty() && ResponseString.getAccurcy().isEmpty())) {
                nBasePage.showErrorDialog(NPPActivity.this, "Location detail not found");
                return;
            }
            BasePage.showProgressDialog(NPPActivity.this);
            String strRequest = sRequestClass.getNTDTrnCharge("NTR", strAmount, trnMode, session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                    selectedRecp.getRecepientNo(), ResponseString.getLongitude(), ResponseString.getLatitude(), ResponseString.getAccurcy(), NPPMTMainSendData.sAPIbankname);
            String soapRequest = basePage.soapRequestdata(strRequest, "NPP_TransactionRequest");
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setTag("NPP_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!(response.isEmpty())) {
                                try {
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d(TAG, "" + jsonObject);
                                    JSONObject jobjMRRESP = jsonObject.getJSONObject("MRRESP");

                                    int stcode = jobjMRRESP.getInt("STCODE");
                                    BasePage.closeProgressDialog();

                                    if (stcode == 0) {
                                        // Only the send sheet is closed here. The form fields are
                                        // reset so that the next recipient choice starts blank.
                                        bottomDialog.dismiss();
                                        nBasePage.showSuccessDialog(NPPActivity.this, jobjMRRESP.getString("STMSG"));
                                        ResponseString.setBal(jobjMRRESP.getString("BALANCE"));
                                        ResponseString.setCommision(jobjMRRESP.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jobjMRRESP.getString("OS"));
                                        txtSenderLimit.setText(jobjMRRESP.getString("LIMIT"));
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        BasePage.updateHomeUI(NPPActivity.this);

                                    } else {
                                        nBasePage.showErrorDialog(NPPActivity.this, jobjMRRESP.getString("STMSG"));
                                    }

                                } catch (final Exception ex) {
                                    ex.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Sets icons on tab positions 0 and 1. tabLayout must have at least two tabs, or getTabAt
     * returns null.
     */
    private void setupTabIcons() {

        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);

    }

    @Override
    public void selectRecepient(int position) {
        // With both services off, both radios are unchecked and no sheet is opened.
        if (session.getInt(NPPSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 && session.getInt(NPPSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            nBasePage.showErrorDialog(NPPActivity.this, "Temporary Services Not Available");
            return;
        }

        // A radio is hidden when its service flag is 0. For example, IMPS=0 and NEFT=1 hides IMPS
        // and shows NEFT.
        if (session.getInt(NPPSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_imps.setVisibility(View.GONE);
        } else {
            rb_imps.setVisibility(View.VISIBLE);
        }

        if (session.getInt(NPPSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
            rb_neft.setVisibility(View.GONE);
        } else {
            rb_neft.setVisibility(View.VISIBLE);
        }

        // The default mode is IMPS unless only NEFT is available. NEFT=0 checks IMPS, IMPS=0
        // checks NEFT, and with both on IMPS is checked.
        if (session.getInt(NPPSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
            rb_imps.setChecked(true);
        } else if (session.getInt(NPPSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_neft.setChecked(true);
        } else {
            rb_imps.setChecked(true);
        }

        // position must be a valid index in the shared list the fragment is showing; otherwise get
        // throws IndexOutOfBoundsException.
        selectedRecp = NPPMTMainSendData.RecpArrayList.get(position);
        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());
        // A new non-cancelable sheet is built around the single send view on every selection.
        bottomDialog = new BottomDialog.Builder(NPPActivity.this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(CommonSettingGeSe.getAppIcon())
                .setCancelable(false)
                .setCustomView(customView)
                .build();
        bottomDialog.show();

    }

    @Override
    public void verifyRecepient(ArrayList<NPPRecepientDetailGeSe> rcpList) {

        nBasePage.showSuccessDialog(NPPActivity.this, "Beneficiary Added Successfully");
        if (rcpList != null && rcpList.size() > 0) {
            NPPMTMainSendData.RecpArrayList.clear();
            NPPMTMainSendData.RecpArrayList.addAll(rcpList);
        }
        loadbenificarylistFragment();
    }

    @Override
    public void deleteRecepient(String delRec, int DelusingOTP, String recpOTP, ArrayList<NPPRecepientDetailGeSe> rcpList) {
        try {
            deleteRecpNo = delRec;
            if (DelusingOTP == 1) {
                OTPType = 2;
                // The OTP field is pre-filled with any OTP the fragment passed in, and the user
                // can still edit it.
                bd_db_sendOTP.setText(recpOTP);
                btmOTPDialog = new BottomDialog.Builder(NPPActivity.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(CommonSettingGeSe.getAppIcon())
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            } else {
                OTPType = 0;
                nBasePage.showSuccessDialog(NPPActivity.this, "Beneficiary Deleted Successfully");
                // A null or empty rcpList clears the shared list, for when the last recipient was
                // removed. The fragment is reloaded in both cases.
                if (rcpList != null && rcpList.size() > 0) {
                    NPPMTMainSendData.RecpArrayList.clear();
                    NPPMTMainSendData.RecpArrayList.addAll(rcpList);
                    loadbenificarylistFragment();
                } else {
                    NPPMTMainSendData.RecpArrayList.clear();
                    loadbenificarylistFragment();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Logs the sender in (NCSL). On success it stores the sender profile in the session, fills the
     * header and rebuilds the recipient list. STCODE 2 leads to the registration sheet.
     */
    private void CustomerLogin(String strSenderMob) {
        String strRequest = sRequestClass.getNTDCustLogin("NCSL", strSenderMob, ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy(), NPPMTMainSendData.sAPIbankname);
        String soapRequest = basePage.soapRequestdata(strRequest, "NPP_CustomerLogin");
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapRequest.getBytes())
                .setTag("NPP_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!(response.isEmpty())) {
                            try {
                                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(response);
                                Log.d(TAG, "" + jsonObject);
                                JSONObject jobjMRRESP = jsonObject.getJSONObject("MRRESP");

                                int stcode = jobjMRRESP.getInt("STCODE");

                                if (stcode == 0) {
                                    // stage becomes 1 only on STCODE 0; the catch and onError set
                                    // it back to 0.
                                    stage = 1;
                                    // The keyboard is hidden from whichever view has focus;
                                    // nothing is done when no view has focus.
                                    View view = NPPActivity.this.getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    JSONObject jobjMSG = jobjMRRESP.getJSONObject("STMSG");
                                    // Stores the customer number, mobile, name, limit, the RVC
                                    // value and the IMPS, NEFT and location flags. selectRecepient
                                    // and FinalNTDMTSend read these flags later.
                                    session.setSenderDetail(jobjMSG.getInt("CNO"), jobjMSG.getString("CMNO"), jobjMSG.getString("CNM"), jobjMSG.getString("LIMIT"),
                                            jobjMSG.getString("RVC"), jobjMSG.getInt("IMPS"), jobjMSG.getInt("NEFT"),
                                            jobjMSG.getInt("LOCATION"));

                                    txtSenderName.setText(jobjMSG.getString("CNM"));
                                    txtSenderMob.setText(jobjMSG.getString("CMNO"));
                                    txtSenderLimit.setText(jobjMSG.getString("LIMIT"));

                                    // The shared list is cleared only when RECP is present;
                                    // without RECP the previous recipients are kept.
                                    if (jobjMSG.has("RECP")) {
                                        Object check_array_object = jobjMSG.get("RECP");
                                        NPPMTMainSendData.RecpArrayList.clear();
                                        if (check_array_object instanceof JSONArray) {
                                            JSONArray jsonArrayRecep = jobjMSG.getJSONArray("RECP");
                                            for (int j = 0; j < jsonArrayRecep.length(); j++) {
                                                JSONObject jsonObjRecep = jsonArrayRecep.getJSONObject(j);
                                                NPPRecepientDetailGeSe recDetails = new NPPRecepientDetailGeSe();
                                                recDetails.setRecepientNo(jsonObjRecep.getString("RNO"));
                                                recDetails.setRecepientId(jsonObjRecep.getString("RID"));
                                                recDetails.setRecepientName(jsonObjRecep.getString("RNM"));
                                                recDetails.setRecepientMob(jsonObjRecep.getString("RMNO"));
                                                recDetails.setRecepientBank(jsonObjRecep.getString("RBNM"));
                                                recDetails.setRecepientIFSC(jsonObjRecep.getString("RIFSC"));
                                                recDetails.setRecepientAcNo(jsonObjRecep.getString("RACNO"));
                                                recDetails.setAPIStatus(jsonObjRecep.getInt("ASTATUS"));
                                                NPPMTMainSendData.RecpArrayList.add(recDetails);
                                            }
                                        } else if (check_array_object instanceof JSONObject) {
                                            // A single RECP object must carry every recipient key;
                                            // a missing key throws JSONException into the catch,
                                            // which resets stage.
                                            JSONObject jsonObjRecep = jobjMSG.getJSONObject("RECP");
                                            NPPRecepientDetailGeSe recDetails = new NPPRecepientDetailGeSe();
                                            recDetails.setRecepientNo(jsonObjRecep.getString("RNO"));
                                            recDetails.setRecepientId(jsonObjRecep.getString("RID"));
                                            recDetails.setRecepientName(jsonObjRecep.getString("RNM"));
                                            recDetails.setRecepientMob(jsonObjRecep.getString("RMNO"));
                                            recDetails.setRecepientBank(jsonObjRecep.getString("RBNM"));
                                            recDetails.setRecepientIFSC(jsonObjRecep.getString("RIFSC"));
                                            recDetails.setRecepientAcNo(jsonObjRecep.getString("RACNO"));
                                            recDetails.setAPIStatus(jsonObjRecep.getInt("ASTATUS"));
                                            NPPMTMainSendData.RecpArrayList.add(recDetails);
                                        }
                                        // The no-recipient notice is shown only when parsing left
                                        // the list empty; this code never hides it again.
                                        if (!(NPPMTMainSendData.RecpArrayList != null && NPPMTMainSendData.RecpArrayList.size() > 0)) {
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else if (stcode == 2) {
                                    // STCODE 2 shows the server message, and its button opens the
                                    // registration sheet pre-filled with the sender mobile. Other
                                    // non-zero codes show nothing.
                                    new AwesomeErrorDialog(NPPActivity.this)
                                            .setTitle(CommonSettingGeSe.getAppName())
                                            .setMessage(jobjMRRESP.getString("STMSG"))
                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                            .setCancelable(true)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setErrorButtonClick(new Closure() {
                                                @Override
                                                public void exec() {
                                                    bd_sendMob.setText(strSenderMob);
                                                    bdRegistration = new BottomDialog.Builder(NPPActivity.this)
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

                            } catch (final Exception ex) {
                                ex.printStackTrace();
                                nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            // error.getErrorCode() - the error code from server
                            // error.getErrorBody() - the error body from server
                            // error.getErrorDetail() - just an error detail
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }
                        nBasePage.showErrorDialog(NPPActivity.this, getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }

    /**
     * Reads the last known location when both fine and coarse permission are granted. It does
     * nothing when either is missing.
     */
    private void getlocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // Coarse accuracy with no cost allowed. getBestProvider is called with enabledOnly
            // false, so the chosen provider may be switched off, and then the last location can be
            // null.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
            // A stored last location is used directly, and its values are saved as strings in
            // ResponseString.
            if (location != null) {
                ResponseString.setLatitude("" + location.getLatitude());
                ResponseString.setLongitude("" + location.getLongitude());
                ResponseString.setAccurcy("" + location.getAccuracy());
            } else {
                // With no stored location, a live update is requested. PERMISSIONS is replaced by
                // the fine permission alone, so onPermissionsGranted now compares against a size
                // of 1.
                locationUtility = new EasyLocationUtility(this);
                PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermission(PERMISSIONS);
            }
        }
    }

    /**
     * Back returns to NPPMTMainSendData rather than popping this activity. CLEAR_TOP removes
     * activities above an existing instance of it, and the custom slide animation plays before
     * this activity finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NPPActivity.this, NPPMTMainSendData.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Asks for a fresh transaction OTP (NGO) for the session's sender. On success the returned
     * OTPREF replaces OtpRefID, so the next KYC transaction sends the new reference.
     */
    public void generateOTP() {
        try {
            BasePage.showProgressDialog(NPPActivity.this);
            // The request is built inline with the account mobile and SMS password from
            // ResponseString, the sender from the session and the current location.
            String strRequest = "<MRREQ>" + "<REQTYPE>NGO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "<CUSTOMERNO>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() + "</CUSTOMERNO>" + "<LT>" + ResponseString.getLatitude() + "</LT>" + "<LG>" + ResponseString.getLongitude() + "</LG>" + "<GAC>" + ResponseString.getAccurcy() + "</GAC>"
                    + "<BNKPP>" + NPPMTMainSendData.sAPIbankname + "</BNKPP>" + "</MRREQ>";
            String soapRequest = basePage.soapRequestdata(strRequest, "NPP_GenerateOTP");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx").setContentType("application/soap+xml").addByteBody(soapRequest.getBytes()).setTag("NPP_GenerateOTP").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    if (!(response.isEmpty())) {
                        try {
                            BasePage.closeProgressDialog();
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("TAG", "" + jsonObject);
                            JSONObject jobjMRRESP = jsonObject.getJSONObject("MRRESP");

                            int stcode = jobjMRRESP.getInt("STCODE");
                            if (stcode == 0) {
                                // Only a successful reply changes OtpRefID. On failure the
                                // reference from the charge lookup stays in use.
                                OtpRefID = jobjMRRESP.getString("OTPREF");
                                Toast.makeText(NPPActivity.this, "Resend OTP Successfully",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NPPActivity.this, "Resend OTP Failed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(NPPActivity.this, "Resend OTP Failed",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail
                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                    } else {
                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                    }
                    BasePage.closeProgressDialog();
                    // Unlike the reply handler, a network error closes the progress dialog and
                    // shows the common error message.
                    BasePage.toastValidationMessage(NPPActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
