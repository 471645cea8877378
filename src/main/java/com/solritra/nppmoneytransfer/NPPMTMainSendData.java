/*
 * Runs the sender side of a money transfer. It loads the bank gateways, logs a sender in by mobile
 * number, verifies OTPs and enrolls new senders. It also collects biometric eKYC data through
 * external capture apps, quotes a charge and submits the transfer. Every server call builds an
 * MRREQ XML string, wraps it with basePage.soapRequestdata and posts it to DMRService.asmx; the
 * reply's JSON is cut out between the first '{' and the last '}', and the code branches on
 * MRRESP.STCODE. Click handlers wired in onCreate start each step, and onActivityResult passes
 * capture results to parsers that leave base64 text in NPRDCI for the KYC and transfer submits.
 * Steps share state through fields: stage and OTPType pick which request a button sends,
 * selectedRecp and OtpRefID carry the chosen beneficiary and OTP reference into the transfer, and
 * the static sAPIbankname and wadh strings follow the selected gateway.
 */
package com.solritra.nppmoneytransfer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.core.util.Pair;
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
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.nppmoneytransfer.Beans.NPPRecepientDetailGeSe;
import com.solritra.nppmoneytransfer.Interface.onSendListener;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.NPPBankGatewayGeSe;
import com.solritra.nppmoneytransfer.adapter.NPPAdapterBANK;
import com.solritra.nppmoneytransfer.adapter.NPPRecyclerViewAdapter;
import com.solritra.nppmoneytransfer.adapter.SpinnerAdapter;
import com.solritra.nppmoneytransfer.utils.XmlUtils;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives permission results through PermissionListener and beneficiary select, verify and delete
 * events through onSendListener. Several fields are static so that the static toastValidation
 * helper can reach them. Static fields outlive this instance, so a new launch starts with whatever
 * an earlier one left in them until onCreate or a gateway selection overwrites them.
 */
public class NPPMTMainSendData extends LocationPermissionActivity implements PermissionListener,onSendListener {
    private Button btnSubmit;
    Button btnsubmit;
    TextView edtcusno;
    private LinearLayout senderInputLayout;
    private LinearLayout senderDetailLayout;
    private EditText editSenderMobile, editSenderOTP;
    private TextView txtSenderResendOTP;
    private TextView txtSenderMob;
    private TextView txtSenderName;
    private BasePage basePage;
    private NPPSessionManager session;
    /**
     * Sender mobile now being handled. The main submit click and the registration Register click
     * write it; the KYC dialog, OTP generation and the login after eKYC read it.
     */
    static String strSenderMob;
    /**
     * Beneficiaries of the current sender. onCreate recreates it empty, and the login and
     * delete-OTP responses fill it. selectRecepient indexes into it by position, so its order must
     * match the list the user taps.
     */
    public static ArrayList<NPPRecepientDetailGeSe> RecpArrayList;
    private NPPBasePage nBasePage;
    /**
     * Bottom sheet that holds registrationCustomView. It is static because toastValidation, a
     * static method, builds and shows it. The sheet is rebuilt on each show and dismissed by
     * Register success or Cancel.
     */
    private static BottomDialog bdRegistration;
    private ArrayList<StateData> stateArray;
    private String stmsg;
    /**
     * Registration form inflated once by GetCustEnroll. Every registration sheet reuses this view,
     * so typed values persist between shows until Cancel or a successful enrollment clears them.
     */
    private static View registrationCustomView;
    /**
     * Mobile field of the registration form, static so that toastValidation can prefill it.
     */
    private static EditText bd_sendMob;
    private EditText bd_sendFName, bd_sendLName, bd_sendAddress1, bd_sendAddress2, bd_sendAddress3, bd_sendPincode, bd_sendCity;
    private EditText bd_amount, bd_smspin;
    private static int birthDay, birthMonth, birthYear;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Step of the main submit button. 0 sends a customer login and 2 sends the OTP verification. A
     * login reply with STCODE 3 moves it to 2, and failures in several replies put it back to 0.
     * Any other value makes the submit click do nothing after the empty-mobile check.
     */
    private int stage = 0;
    private Calendar cal;
    private String TAG = NPPMTMainSendData.class.getSimpleName();
    private BottomDialog bottomDialog;
    private View customView;
    private RadioButton rb_neft, rb_imps;
    private int color = 0;
    private TextView txtSenderLimit;
    /**
     * Cleared after a successful login without beneficiaries, followed by invalidateOptionsMenu so
     * that the options menu is rebuilt.
     */
    private boolean isHideMenu = true;
    private EditText bd_db_sendOTP;
    private TextView bd_db_txtResendOTP;
    private BottomDialog btmOTPDialog;
    /**
     * Selects what the shared OTP sheet does. 1 verifies a newly enrolled customer (NVC, resend
     * NRCOTP); any other value submits or resends the beneficiary-delete OTP. deleteRecepient sets
     * 2, enrollment sets 1, and 0 is set when no OTP is needed.
     */
    private int OTPType = 0;
    private View otpCustomView;
    /**
     * Beneficiary number waiting for delete confirmation, set by deleteRecepient and sent with the
     * delete-OTP submit and resend requests.
     */
    private String deleteRecpNo;
    /**
     * Id of the gateway chosen in spbanklink. Id 1 selects the first pair of wadh strings and any
     * other id selects the second pair.
     */
    public static int selectAPIGId;
    EditText edtadharno;
    Dialog dialog_kyc;
    Dialog dialog_main_trn_kyc;
    private ArrayList<NPPBankGatewayGeSe> bankGatewayArray;
    /**
     * API name of the selected gateway, passed into every request this class builds as BNKPP. It
     * stays empty until the gateway spinner reports a selection.
     */
    public static String sAPIbankname = "";
    /**
     * Lookup tables built in Getcustkycdialog from paired string arrays. detailStatus maps a KYC
     * type label to its id, and detailservice maps a capture-service label to an app package.
     */
    HashMap<String, String> detailStatus;
    HashMap<String, String> detailservice;
    private EasyLocationUtility locationUtility;
    String NPRD_SERVICE_PACKAGE = "";
    /**
     * Request codes for startActivityForResult: CAPTURE_REQ_CODE for face capture and
     * NPSRD_SERVICE_INFO for the fingerprint device-info query. onActivityResult tells the results
     * apart by these values.
     */
    int CAPTURE_REQ_CODE = 100, NPSRD_SERVICE_INFO = 7006;
    /**
     * wadh attribute values placed into PID option XML: the fingerprint value in
     * onRDServiceInfoResponse and the face value in createPidOptions. A gateway selection
     * reassigns both, so they follow selectAPIGId.
     */
    public static String Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=";
    public static String Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw=";
    LinearLayout llCaptureFingerprint,llCaptureFace;
    ImageView ivDoneFinger,ivDoneFace;
    /**
     * Request code for the fingerprint capture started after a successful device-info query.
     */
    int NPRD_SERVICE_CAPTURE = 7000;
    /**
     * Charge text from the charge request, shown in the confirmation summary and cleared when that
     * request fails.
     */
    String TrnCharge = "";
    /**
     * OTP reference returned with the charge quote and replaced by each resend through
     * GetGenerate_Restotp. FinalNTDMTSend sends the newest value.
     */
    String OtpRefID = "";
    int PERMISSION_ALL = 1;
    /**
     * Permissions requested at start. getlocation replaces this with a one-element array, which
     * changes the count that onPermissionsGranted compares against.
     */
    String PERMISSIONS[];
    /**
     * Captured biometric payload. It is cleared when a capture starts or a KYC option changes, set
     * to the capture XML by a capture result, and replaced by its base64 form once that XML
     * reports error code 0. The eKYC submit refuses to go on while it is empty; the transfer sends
     * it as the PID element.
     */
    String NPRDCI = "";
    /**
     * KYC type id taken from detailStatus at eKYC submit and passed on to CustomerKycRegistraion.
     */
    int kycId;
    /**
     * One-shot flag read by onRDServiceInfoResponse. When true, the next device-info result is
     * consumed without starting a capture and the flag resets to false.
     */
    boolean temp = false;
    private NPPRecyclerViewAdapter adapter;
    private Spinner bd_sendState, spbanklink;
    Spinner spinnerkycStatus,spinnerfingerStatus;
    NPPAdapterBANK spinnerAdapter;
    private static final int STORAGE_REQ = 100;
    private static final int CAMERA_REQ = 101;
    private int CAMERA_REQUEST = 102;
    /**
     * Decides what follows a successful eKYC: true runs the login again and false opens the
     * registration sheet. The OTP sheet sets it true when the server asks for eKYC after the
     * enrollment OTP; login and the Register click set it false.
     */
    private boolean isRegistered = false;
    private TextView summaryRecpName;
    private TextView summaryRecpAcNo;
    private TextView txtNoRecp;
    /**
     * Beneficiary picked in selectRecepient. The charge and transfer steps read its fields, so the
     * send flow has to start from selectRecepient. Cancel on the send sheet sets it back to null.
     */
    private NPPRecepientDetailGeSe selectedRecp;
    TextView tvTxtService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npp_mt_sendmoney);

        btnSubmit = findViewById(R.id.btnSubmit);
        editSenderMobile = findViewById(R.id.senderMob);
        senderInputLayout = findViewById(R.id.senderInputLayout);
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout_recycler_view);
        editSenderOTP = findViewById(R.id.senderOTP);
        txtSenderResendOTP = findViewById(R.id.resendOTPTxt);

        // The helpers are created before anything that can show a dialog or send a request,
        // because GetBankGatewayList below and every click handler use them.
        basePage = new BasePage();
        session = new NPPSessionManager(this);
        // Resets the static beneficiary list so that a new instance does not start with a previous
        // sender's entries.
        RecpArrayList = new ArrayList<>();
        nBasePage = new NPPBasePage();
        stateArray = new ArrayList<>();
        spbanklink = findViewById(R.id.Sp_Banklist);
        spbanklink.setVisibility(View.VISIBLE);
        bankGatewayArray = new ArrayList<>();
        // Starts the gateway download. The spinner adapter is set only when the reply arrives, and
        // setting it selects the first entry, which fills sAPIbankname and the wadh values through
        // the listener below.
        GetBankGatewayList();
        spbanklink.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selection events come only after GetBankGatewayList has installed
                // spinnerAdapter, so the adapter exists when this runs.
                NPPBankGatewayGeSe sLPBankGateWayGeSe = spinnerAdapter.getItem(position);
                sAPIbankname = sLPBankGateWayGeSe.getAPIGatewayName();
                selectAPIGId = sLPBankGateWayGeSe.getGatewayId();
                // Gateway id 1 restores the default wadh pair from the field declarations. Every
                // other id switches both face and fingerprint values to the second pair, so later
                // PID options follow the selected gateway.
                if (selectAPIGId == 1) {
                    Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw=";
                    Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=";
                } else {
                    Facewadhvalue = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A=";
                    Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Reads state rows from the local database table. GetCustEnroll binds them to the
        // registration state spinner, so this must run before GetCustEnroll.
        stateArray = basePage.GetStateList(NPPMTMainSendData.this, DatabaseHelper.sqtable_StateInfo);

        PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Without both location permissions the system prompt appears, and
        // onRequestPermissionsResult calls getlocation through its default branch (request code
        // 1). With both already granted, the last known location is read now.
        if (!hasPermissions(NPPMTMainSendData.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(NPPMTMainSendData.this, PERMISSIONS, PERMISSION_ALL);
        } else {
            getlocation();
        }
        // The same button first logs the sender in and, once the server asks for an OTP, verifies
        // it; stage decides which.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strSenderMob = editSenderMobile.getText().toString();
                // An empty mobile is rejected at every stage. Reading the field also refreshes the
                // static strSenderMob that later steps use.
                if (strSenderMob.isEmpty()) {
                    nBasePage.showErrorDialog(NPPMTMainSendData.this, "Kindly Provide Sender Mobile No.");
                } else if (stage == 0) {
                    CustomerLogin(strSenderMob);
                } else if (stage == 2) {
                    if (editSenderOTP.getText().toString().isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide OTP");
                        return;
                    }
                    // If any location value is still empty, it asks for permission or a fix.
                    // getlocation may fill ResponseString only later, so the request below is
                    // built with whatever values are present now.
                    if (ResponseString.getLatitude().isEmpty() || ResponseString.getLongitude().isEmpty() || ResponseString.getAccurcy().isEmpty()) {
                        if (!hasPermissions(NPPMTMainSendData.this, PERMISSIONS)) {
                            ActivityCompat.requestPermissions(NPPMTMainSendData.this, PERMISSIONS, PERMISSION_ALL);
                        } else {
                            getlocation();
                        }
                    }
                    // The NVC request carries the mobile, the typed OTP, the location and the
                    // gateway; soapRequestdata wraps it in the NPP_VerifyCustomer envelope posted
                    // below.
                    String strRequest = sRequestClass.getCRegOTP("NVC", editSenderMobile.getText().toString(), editSenderOTP.getText().toString(), ResponseString.getLatitude(),
                            ResponseString.getLongitude(),
                            ResponseString.getAccurcy(), sAPIbankname);

                    String strResponse = basePage.soapRequestdata(strRequest, "NPP_VerifyCustomer");


                    // The post is asynchronous: the listener runs after this click handler has
                    // returned, so nothing after the call can rely on the reply.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strResponse.getBytes())
                            .setTag("NPP_VerifyCustomer")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            basePage.closeProgressDialog();
                                            // The SOAP reply carries JSON inside XML, and cutting
                                            // from the first '{' to the last '}' keeps the outer
                                            // object. For <r>{"MRRESP":{"STCODE":0}}</r>, the cut
                                            // starts at index 3 and ends after the final brace. A
                                            // reply with no '{' makes indexOf return -1, substring
                                            // throws, and the catch shows the common error.
                                            String xmlResponse = response.substring(
                                                    response.indexOf("{"),
                                                    response.lastIndexOf("}") + 1
                                            );
                                            JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                            JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");
                                            int stcode = json.getInt("STCODE");

                                            // STCODE 0 means the OTP was accepted. The OTP row is
                                            // hidden, and a new login loads the sender and moves
                                            // on to the beneficiary screen.
                                            if (stcode == 0) {
                                                nBasePage.showSuccessDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                                editSenderOTP.setVisibility(View.GONE);
                                                txtSenderResendOTP.setVisibility(View.GONE);
                                                CustomerLogin(editSenderMobile.getText().toString());
                                            } else {
                                                nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                            basePage.closeProgressDialog();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {

                                    // A non-zero code means the server answered with an HTTP
                                    // error, so its body is logged as well; with code 0 only the
                                    // detail text is logged.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    basePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                }
                            });
                }
            }
        });
        // Asks again for a customer OTP (NRCOTP) from the main screen. No progress dialog is
        // opened here, unlike the resend link in the OTP sheet.
        txtSenderResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strRequest = sRequestClass.getNTDCustLogin("NRCOTP", editSenderMobile.getText().toString(), ResponseString.getLatitude(),
                        ResponseString.getLongitude(),
                        ResponseString.getAccurcy(), sAPIbankname);
                String strResponse = basePage.soapRequestdata(strRequest, "NPP_ResendCOTP");
                ResendOTP(strResponse, "NTD_ResendCOTP");
            }
        });
        // Both bottom-sheet views are inflated once here and reused by every later BottomDialog,
        // so their fields act as shared form state.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            customView = inflater.inflate(R.layout.npp_send_detail_custom_view, null);
            Button mCancelButton = customView.findViewById(R.id.bottomDialog_cancel);
            Button mSendButton = customView.findViewById(R.id.bottomDialog_send);
            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);
            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);
            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo =  customView.findViewById(R.id.summary_recepient_acno);

            // Checks location, mode availability, amount and SMS pin, in that order, before asking
            // for the charge.
            mSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Missing location starts a fresh fix and ends the click. The user has to
                    // press Send again once ResponseString is filled.
                    if (ResponseString.getLongitude().isEmpty() || ResponseString.getLatitude().isEmpty() || ResponseString.getAccurcy().isEmpty()) {
                        getlocation();
                        return;
                    }
                    // When the stored IMPS and NEFT flags are both 0, no transfer mode is offered.
                    if (session.getInt(NPPSessionManager.PREFS_NEFT_Status_KEY, 0)==0 && session.getInt(NPPSessionManager.PREFS_IMPS_Status_KEY,0)==0) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Temporary Services Not Available");
                        return;
                    }
                    String strAmount = bd_amount.getText().toString();
                    String strSMSPin = bd_smspin.getText().toString();

                    // Only emptiness is checked here; the typed text goes to the charge request
                    // unchanged.
                    if (strAmount.length() <= 0) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Enter Amount");
                        return;
                    } else if (!strSMSPin.equals(ResponseString.getSmspwd())) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Check SMS Pin");
                        return;
                    }
                    // Mode code: 1 when IMPS is checked, otherwise 2 for NEFT.
                    // GetTransactionCharge and the confirmation text use the same numbering.
                    int trnMode = 0;
                    if (rb_imps.isChecked()) {
                        trnMode = 1;
                    } else {
                        trnMode = 2;
                    }

                    // Fetches the fee; on success it opens the confirmation dialog that carries
                    // out the transfer.
                    GetTransactionCharge(strAmount, trnMode);

                }
            });

            // Cancel clears the selection and the form and checks IMPS again, so the next open
            // starts from a clean sheet.
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
        }

        // Inflates the registration form now, so registrationCustomView exists before any login,
        // KYC or toastValidation path tries to show it.
        GetCustEnroll();

        // OTP Dialog Code
        try {
            // The shared OTP sheet serves both new-customer verification and beneficiary-delete
            // confirmation; OTPType decides which request its buttons send.
            otpCustomView = inflater.inflate(R.layout.npp_db_otp_custom_layout, null);

            Button botCancelButton = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button otpSubmitButton = otpCustomView.findViewById(R.id.bottomDialog_submit);

            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            // Cancel also re-enables the resend link, which a successful resend disables.
            botCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            otpSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strOTPVal = bd_db_sendOTP.getText().toString();
                    // An empty OTP is rejected before any progress dialog opens.
                    if (strOTPVal.isEmpty() || strOTPVal.equals("")) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Enter OTP");
                    } else {

                        BasePage.showProgressDialog(NPPMTMainSendData.this);

                        String strRequest = "";
                        String strRequestType = "";
                        // OTPType 1 sends the NVC customer verification. Any other value sends the
                        // delete confirmation (NSDBOTP) for deleteRecpNo, with the sender mobile
                        // read from the session.
                        if (OTPType == 1) {
                            strRequest = sRequestClass.getCRegOTP("NVC", editSenderMobile.getText().toString(), strOTPVal,
                                    ResponseString.getLatitude(),
                                    ResponseString.getLongitude(), ResponseString.getAccurcy(), sAPIbankname);
                            strRequestType = "NPP_VerifyCustomer";
                        } else {
                            strRequest = sRequestClass.getNTDDetail("NSDBOTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                                    deleteRecpNo, strOTPVal, NPPMTMainSendData.sAPIbankname);
                            strRequestType = "NPP_SubmitDBOTP";
                        }
                        String strResponse = basePage.soapRequestdata(strRequest, strRequestType);


                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(strResponse.getBytes())
                                .setTag(strRequestType)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                basePage.closeProgressDialog();
                                                String xmlResponse = response.substring(
                                                        response.indexOf("{"),
                                                        response.lastIndexOf("}") + 1
                                                );
                                                JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                                Log.d(TAG, jsonObjectres + "");
                                                JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");

                                                int stcode = json.getInt("STCODE");

                                                // On success the sheet closes. For a new customer a
                                                // login follows; otherwise the reply holds the
                                                // beneficiaries that remain.
                                                if (stcode == 0) {
                                                    btmOTPDialog.dismiss();
                                                    if (OTPType == 1) {
                                                        nBasePage.showSuccessDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                                        CustomerLogin(editSenderMobile.getText().toString());
                                                    } else {
                                                        // The list is cleared and refilled from STMSG, which
                                                        // arrives either as an array for several entries or
                                                        // as one object. An object without an RNO key adds
                                                        // nothing, so the list stays empty and the empty
                                                        // text is shown.
                                                        RecpArrayList.clear();
                                                        Object ojData = json.get("STMSG");
                                                        if (ojData instanceof JSONArray) {
                                                            JSONArray jsonArray = json.getJSONArray("STMSG");
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                JSONObject objMsg = jsonArray.getJSONObject(i);
                                                                NPPRecepientDetailGeSe recepientDetail = new NPPRecepientDetailGeSe();
                                                                recepientDetail.setRecepientNo(objMsg.getString("RNO"));
                                                                recepientDetail.setRecepientId(objMsg.getString("RID"));
                                                                recepientDetail.setRecepientName(objMsg.getString("RNM"));
                                                                recepientDetail.setRecepientMob(objMsg.getString("RMNO"));
                                                                recepientDetail.setRecepientBank(objMsg.getString("RBNM"));
                                                                recepientDetail.setRecepientIFSC(objMsg.getString("RIFSC"));
                                                                recepientDetail.setRecepientAcNo(objMsg.getString("RACNO"));
                                                                // ASTATUS is read as an int, so a non-numeric value
                                                                // throws and the whole reply ends in the
                                                                // common-error catch.
                                                                recepientDetail.setAPIStatus(objMsg.getInt("ASTATUS"));

                                                                RecpArrayList.add(recepientDetail);
                                                            }
                                                        } else if (ojData instanceof JSONObject) {
                                                            JSONObject objMsg = json.getJSONObject("STMSG");
                                                            if (objMsg.has("RNO")) {
                                                                NPPRecepientDetailGeSe recepientDetail = new NPPRecepientDetailGeSe();
                                                                recepientDetail.setRecepientNo(objMsg.getString("RNO"));
                                                                recepientDetail.setRecepientId(objMsg.getString("RID"));
                                                                recepientDetail.setRecepientName(objMsg.getString("RNM"));
                                                                recepientDetail.setRecepientMob(objMsg.getString("RMNO"));
                                                                recepientDetail.setRecepientBank(objMsg.getString("RBNM"));
                                                                recepientDetail.setRecepientIFSC(objMsg.getString("RIFSC"));
                                                                recepientDetail.setRecepientAcNo(objMsg.getString("RACNO"));
                                                                recepientDetail.setAPIStatus(objMsg.getInt("ASTATUS"));

                                                                RecpArrayList.add(recepientDetail);
                                                            }
                                                        }

                                                        bd_db_sendOTP.setText("");
                                                        nBasePage.showSuccessDialog(NPPMTMainSendData.this,"Beneficiary Deleted Successfully");
                                                        // A non-empty list refreshes the adapter. An empty
                                                        // one hides the swipe list and shows the
                                                        // no-beneficiary text.
                                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                            adapter.removeItems();
                                                            adapter.setItems(RecpArrayList);
                                                            adapter.notifyDataSetChanged();
                                                        } else {
                                                            txtNoRecp.setVisibility(View.VISIBLE);
                                                            swipeRefreshLayout.setVisibility(View.GONE);
                                                        }
                                                    }
                                                } else if(stcode==4){
                                                    isRegistered = true;
                                                    btmOTPDialog.dismiss();
                                                    Getcustkycdialog(strSenderMob);

                                                }else {
                                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                                basePage.closeProgressDialog();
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
                                        basePage.closeProgressDialog();
                                        nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                }
            });

            // Resends NRCOTP for a new customer or NRDBOTP for a pending delete; ResendOTP closes
            // the progress dialog when the reply comes.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(NPPMTMainSendData.this);
                    String strRequest = "";
                    String strRequestType = "";
                    if (OTPType == 1) {
                        strRequest = sRequestClass.getNTDCustLogin("NRCOTP", editSenderMobile.getText().toString(), ResponseString.getLatitude(),
                                ResponseString.getLongitude(),
                                ResponseString.getAccurcy(),sAPIbankname);
                        strRequestType = "NPP_ResendCOTP";
                    } else {
                        strRequest = sRequestClass.getNTDBenDelete("NRDBOTP",
                                session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo,NPPMTMainSendData.sAPIbankname);
                        strRequestType = "NPP_ResendDBOTP";
                    }
                    String strResponse = basePage.soapRequestdata(strRequest, strRequestType);
                    ResendOTP(strResponse, strRequestType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
        }
    }
    /**
     * Success dialog shown when enrollment needs no OTP. OK copies the static strSenderMob into
     * the mobile field and logs that sender in. Back and outside taps cannot dismiss it.
     */
    public void showotpdiaogsucees(Context context, String toastMsg) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_sucess_dialog);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView text = dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button btnOk = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button btn_cancel = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            ImageView errorimg = dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            errorimg.setBackgroundResource(R.drawable.error);
            text.setText(toastMsg);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    editSenderMobile.setText(strSenderMob);
                    CustomerLogin(strSenderMob);

                }
            });
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }
    /**
     * Posts an already wrapped resend envelope. On STCODE 0 the sheet's resend link is disabled
     * and the main one enabled. For any code, the OTP field is filled from an OTP key when the
     * reply has one, otherwise cleared, and STMSG is shown as a toast.
     */
    private void ResendOTP(String strResponse, String strRequestName) {
        try {


            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strResponse.getBytes())
                    .setTag(strRequestName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {

                                try {
                                    basePage.closeProgressDialog();
                                    String xmlResponse = response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1
                                    );
                                    JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                    JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");
                                    int stcode = json.getInt("STCODE");

                                    if (stcode == 0) {
                                        // bd_db_txtResendOTP is set only when the OTP sheet
                                        // inflated in onCreate, so this check covers a failed
                                        // inflation.
                                        if (bd_db_txtResendOTP != null) {
                                            bd_db_txtResendOTP.setEnabled(false);
                                        }
                                        txtSenderResendOTP.setEnabled(true);
                                    }
                                    // When the server returns the OTP, the field is filled
                                    // automatically; otherwise any earlier text is cleared.
                                    editSenderOTP.setText(json.has("OTP") ? json.getString("OTP") : "");
                                    Toast.makeText(NPPMTMainSendData.this, json.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    basePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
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
                            basePage.closeProgressDialog();
                            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
        }
    }
    /**
     * Logs the sender in with NCSL and branches on STCODE. 0 stores the sender and opens the
     * beneficiary screen; 2 offers registration; 3 switches the main button to OTP entry and
     * requests an OTP; 4 opens eKYC; anything else shows STMSG. Parsed beneficiaries are appended
     * to RecpArrayList, so callers that want a fresh list clear it first, as onActivityResult
     * does.
     */
    private void CustomerLogin(String strSenderMob) {
        String strRequest = sRequestClass.getNTDCustLogin("NCSL", strSenderMob, ResponseString.getLatitude(),
                ResponseString.getLongitude(),
                ResponseString.getAccurcy(),sAPIbankname);
        String strResponse = basePage.soapRequestdata(strRequest, "NPP_CustomerLogin");
        // The envelope is built before the progress dialog opens, and both listener methods close
        // the dialog first.
        BasePage.showProgressDialog(NPPMTMainSendData.this);
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strResponse.getBytes())
                .setTag("NPP_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        basePage.closeProgressDialog();
                        if (!response.isEmpty()) {

                            try {
                                String xmlResponse = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                );
                                JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                Log.d(TAG, jsonObjectres + "");
                                JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");

                                int stcode = json.getInt("STCODE");

                                if (stcode == 0) {
                                    // Hides the keyboard for the focused view before leaving the
                                    // screen.
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                    JSONObject objMsg = json.getJSONObject("STMSG");
                                    // Stores the sender fields from STMSG through the session
                                    // manager. A missing key, or a non-numeric CNO, IMPS, NEFT or
                                    // LOCATION, throws and ends in the common-error catch.
                                    session.setSenderDetail(objMsg.getInt("CNO"),
                                            objMsg.getString("CMNO"),
                                            objMsg.getString("CNM"),
                                            objMsg.getString("LIMIT"),
                                            objMsg.getString("RVC"),
                                            objMsg.getInt("IMPS"),
                                            objMsg.getInt("NEFT"),
                                            objMsg.getInt("LOCATION")
                                    );
                                    // Also copies the name, mobile and limit into static fields of
                                    // the beneficiary bean class.
                                    NPPRecepientDetailGeSe.setSenderName(objMsg.getString("CNM"));
                                    NPPRecepientDetailGeSe.setSenderMob(objMsg.getString("CMNO"));
                                    NPPRecepientDetailGeSe.setSenderLimit(objMsg.getString("LIMIT"));

                                    // RECP is optional. When present it is an array or a single
                                    // object, and each entry is appended as a bean.
                                    if (objMsg.has("RECP")) {
                                        Object ojData = objMsg.get("RECP");

                                        if (ojData instanceof JSONArray) {
                                            JSONArray jsonArray = objMsg.getJSONArray("RECP");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject objRecp = jsonArray.getJSONObject(i);
                                                NPPRecepientDetailGeSe recepientDetail = new NPPRecepientDetailGeSe();
                                                recepientDetail.setRecepientNo(objRecp.getString("RNO"));
                                                recepientDetail.setRecepientId(objRecp.getString("RID"));
                                                recepientDetail.setRecepientName(objRecp.getString("RNM"));
                                                recepientDetail.setRecepientMob(objRecp.getString("RMNO"));
                                                recepientDetail.setRecepientBank(objRecp.getString("RBNM"));
                                                recepientDetail.setRecepientIFSC(objRecp.getString("RIFSC"));
                                                recepientDetail.setRecepientAcNo(objRecp.getString("RACNO"));
                                                recepientDetail.setAPIStatus(objRecp.getInt("ASTATUS"));


                                                RecpArrayList.add(recepientDetail);
                                            }
                                        } else if (ojData instanceof JSONObject) {
                                            JSONObject objRecp = objMsg.getJSONObject("RECP");
                                            NPPRecepientDetailGeSe recepientDetail = new NPPRecepientDetailGeSe();
                                            recepientDetail.setRecepientNo(objRecp.getString("RNO"));
                                            recepientDetail.setRecepientId(objRecp.getString("RID"));
                                            recepientDetail.setRecepientName(objRecp.getString("RNM"));
                                            recepientDetail.setRecepientMob(objRecp.getString("RMNO"));
                                            recepientDetail.setRecepientBank(objRecp.getString("RBNM"));
                                            recepientDetail.setRecepientIFSC(objRecp.getString("RIFSC"));
                                            recepientDetail.setRecepientAcNo(objRecp.getString("RACNO"));
                                            recepientDetail.setAPIStatus(objRecp.getInt("ASTATUS"));


                                            RecpArrayList.add(recepientDetail);
                                        }
                                        // With at least one beneficiary the activity opens the
                                        // beneficiary page and finishes. Without any, the code
                                        // below does the same and then clears the menu flag.
                                        if (RecpArrayList != null && RecpArrayList.size() != 0) {

                                            Intent intent = new Intent(NPPMTMainSendData.this, NPPActivity.class);
                                            intent.putExtra("mobileno", editSenderMobile.getText().toString());
                                            intent.putExtra("page", "Beneficiaries");
                                            startActivity(intent);
                                            finish();
                                            return;
                                        }
                                    }
                                    Intent intent = new Intent(NPPMTMainSendData.this, NPPActivity.class);
                                    intent.putExtra("mobileno", editSenderMobile.getText().toString());
                                    intent.putExtra("page", "Beneficiaries");
                                    startActivity(intent);
                                    finish();
                                    isHideMenu = false;
                                    invalidateOptionsMenu();
                                } else if (stcode == 2) {
                                    toastValidation(NPPMTMainSendData.this, json.getString("STMSG"), R.drawable.error, strSenderMob);
                                } else if (stcode == 3) {
                                    // STCODE 3 shows the OTP row and sets stage to 2, so the next
                                    // submit verifies. An OTP is requested at once through
                                    // ResendOTP.
                                    editSenderOTP.setVisibility(View.VISIBLE);
                                    txtSenderResendOTP.setVisibility(View.VISIBLE);
                                    stage = 2;
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                    String strRequest = sRequestClass.getNTDCustLogin("NRCOTP", editSenderMobile.getText().toString(),
                                            ResponseString.getLatitude(),ResponseString.getLongitude(),
                                            ResponseString.getAccurcy(),sAPIbankname);
                                    String strResponse = basePage.soapRequestdata(strRequest, "NPP_ResendCOTP");
                                    ResendOTP(strResponse, "NTD_ResendCOTP");

                                }else if (stcode == 4) {
                                    // STCODE 4 requires eKYC. With isRegistered false, a
                                    // successful eKYC leads to the registration sheet instead of a
                                    // new login.
                                    isRegistered = false;
                                    Getcustkycdialog(strSenderMob);

                                }else {
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                // A parse failure resets stage, so the next submit starts with
                                // login again.
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        basePage.closeProgressDialog();
                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }
    /**
     * Builds and shows the eKYC dialog. The user enters the Aadhaar number, picks a KYC type and,
     * for fingerprint, a capture app, then captures through external apps and submits. Capture
     * results come back through onActivityResult, which leaves the encoded payload in NPRDCI and
     * shows a tick on the ivDoneFinger or ivDoneFace views bound here.
     */
    private void Getcustkycdialog(String strsenderMob) {
        // Clears any earlier capture so that an old payload cannot pass the submit check.
        this.NPRDCI = "";
        dialog_kyc = new Dialog(this, R.style.DialogSlideAnim);
        dialog_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_kyc.setContentView(R.layout.npp_kyc_dialog_layout);
        dialog_kyc.setCancelable(true);
        edtcusno = (TextView) dialog_kyc.findViewById(R.id.edt_cus_no);
        edtadharno = dialog_kyc.findViewById(R.id.edt_aadhaarcard_no);
        llCaptureFingerprint = dialog_kyc.findViewById(R.id.ll_capture_finger);
        llCaptureFace = dialog_kyc.findViewById(R.id.ll_capture_face);
        ivDoneFinger =  dialog_kyc.findViewById(R.id.iv_done_finger);
        ivDoneFace =  dialog_kyc.findViewById(R.id.iv_done_face);
        tvTxtService = dialog_kyc.findViewById(R.id.tv_txt_service);
        btnsubmit  = dialog_kyc.findViewById(R.id.submitBtn);
        spinnerkycStatus = (Spinner) dialog_kyc.findViewById(R.id.kyc_status);
        spinnerfingerStatus = (Spinner) dialog_kyc.findViewById(R.id.npp_serviceOption);

        final SpinnerAdapter dataAdapter;
        detailStatus = new HashMap();
        edtcusno.setText(strsenderMob);
        // kyctypeid and kyctypeoption are paired by index: option i maps to id i. The id array
        // must be at least as long as the option array, or the loop throws.
        String ID[] = getResources().getStringArray(R.array.kyctypeid);
        String option[] = getResources().getStringArray(R.array.kyctypeoption);

        ArrayList<String> list = new ArrayList<String>(Arrays.asList(option));
        for (int i = 0; i < option.length; i++) {
            detailStatus.put(option[i], ID[i]);
        }

        dataAdapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, list);

        spinnerkycStatus.setAdapter(dataAdapter);

        // Preselects entry 2, the fingerprint branch of the listener below, which runs for that
        // position once the spinner lays out.
        spinnerkycStatus.setSelection(2);
        spinnerkycStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                NPRDCI = "";
                ivDoneFinger.setVisibility(View.GONE);
                ivDoneFace.setVisibility(View.GONE);
                tvTxtService.setVisibility(View.GONE);
                spinnerfingerStatus.setVisibility(View.GONE);
                // Position 2 shows fingerprint capture with its device spinner, and position 3
                // shows face capture. Other positions show neither, so NPRDCI stays empty and
                // submit is blocked.
                if (position == 2) {
                    llCaptureFingerprint.setVisibility(View.VISIBLE);
                    tvTxtService.setVisibility(View.VISIBLE);
                    spinnerfingerStatus.setVisibility(View.VISIBLE);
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
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        detailservice = new HashMap();
        String service[] = getResources().getStringArray(R.array.KYC_RDserviceType);
        String servicePackage[] = getResources().getStringArray(R.array.KYC_RDservicePackage);

        ArrayList<String> listservice = new ArrayList<String>(Arrays.asList(service));
        // Service labels map by index to capture-app package names, with the same length rule as
        // the KYC arrays.
        for (int i = 0; i < service.length; i++) {
            detailservice.put(service[i], servicePackage[i]);
        }

        @SuppressLint("ResourceType") final SpinnerAdapter dataAdapterFinger = new SpinnerAdapter(NPPMTMainSendData.this, R.layout.listview_raw, R.id.desc, listservice);
        spinnerfingerStatus.setAdapter(dataAdapterFinger);
        spinnerfingerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                ivDoneFinger.setVisibility(View.GONE);
                ivDoneFace.setVisibility(View.GONE);
                NPRDCI = "";
                // Position 0 means no device is chosen, here and in the capture and submit checks,
                // so it never sets a package.
                if (position > 0) {
                    String value = spinnerfingerStatus.getSelectedItem().toString();
                    NPRD_SERVICE_PACKAGE = detailservice.get(value);
                    // The chosen package is also saved in this activity's private preferences
                    // under the selectedservies key; the intents themselves use
                    // NPRD_SERVICE_PACKAGE.
                    SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(getString(R.string.selectedservies), NPRD_SERVICE_PACKAGE);
                        editor.apply();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Starts the face capture intent through a chooser, with PID options from
        // createPidOptionForAuth in the request extra. The result comes back under
        // CAPTURE_REQ_CODE.
        llCaptureFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ivDoneFinger.setVisibility(View.GONE);
                ivDoneFace.setVisibility(View.GONE);
                NPRDCI = "";

                Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
                intent.setPackage("in.gov.uidai.facerd");
                String pidOption = createPidOptionForAuth(getRandomNumber(), "P");
                intent.putExtra("request", pidOption);

                Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                startActivityForResult(chooser, CAPTURE_REQ_CODE);

            }
        });

        // Fingerprint capture takes two steps. This click sends the device INFO intent to the
        // chosen package, and onRDServiceInfoResponse starts the CAPTURE intent if the device
        // reports ready.
        llCaptureFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivDoneFinger.setVisibility(View.GONE);
                ivDoneFace.setVisibility(View.GONE);
                NPRDCI = "";

                // With position 0 selected, NPRD_SERVICE_PACKAGE may be empty or still hold an
                // earlier choice, so capture is refused.
                if (spinnerfingerStatus.getSelectedItemPosition() == 0) {
                    BasePage.toastValidationMessage(NPPMTMainSendData.this, "Please Select Device Type", R.drawable.error);
                    spinnerfingerStatus.requestFocus();
                    return;
                }
                try {

                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                    intent.setPackage(NPRD_SERVICE_PACKAGE);
                    Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                    startActivityForResult(chooser, NPSRD_SERVICE_INFO);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Submit checks the Aadhaar number, then the device choice for fingerprint, then a
        // captured payload; only after all three pass is the KYC id looked up.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edtadharno.getText().toString().trim().isEmpty()) {
                    BasePage.toastValidationMessage(NPPMTMainSendData.this, "Please enter aadhar no.", R.drawable.error);
                } else if (spinnerkycStatus.getSelectedItemPosition() == 2 && spinnerfingerStatus.getSelectedItemPosition() == 0) {

                    BasePage.toastValidationMessage(NPPMTMainSendData.this, "Please Select Device Type", R.drawable.error);
                    spinnerfingerStatus.requestFocus();
                    return;
                } else if (NPRDCI.isEmpty()) {
                    BasePage.toastValidationMessage(NPPMTMainSendData.this, "Invalid Captured Data", R.drawable.error);
                } else {
                    String strkycservice = spinnerkycStatus.getSelectedItem().toString();
                    String strkycserviceID = detailStatus.get(strkycservice);
                    // The label always comes from the option array, so detailStatus has it.
                    // Integer.valueOf needs the paired id to be numeric.
                    kycId = Integer.valueOf(strkycserviceID);

                    // confirmation reads the Aadhaar and customer fields and sends the eKYC
                    // request.
                    confirmation(NPPMTMainSendData.this, "", R.drawable.confirmation);

                }

            }
        });

        dialog_kyc.show();
    }

    /**
     * Handles results from the beneficiary-add screen and the three capture calls. Any OK result
     * first clears NPRDCI, so a new capture replaces the earlier payload and a later parse failure
     * leaves it empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            NPRDCI = "";
            // Returning from adding a beneficiary reloads the sender with a cleared list, because
            // CustomerLogin appends to RecpArrayList.
            if (requestCode == Constants.add_recepient_code) {
                RecpArrayList.clear();
                CustomerLogin(editSenderMobile.getText().toString());
            }
            else if (requestCode == NPSRD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data);
                }
            } else if (requestCode == NPRD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data);
                }
            }else if (requestCode == CAPTURE_REQ_CODE) {
                if (data != null) {
                    onRDServicefaceInfoResponse(data);
                }
            }
        } else {
            // On a failed or cancelled result, only the fingerprint info and capture calls show a
            // toast; face capture and beneficiary add end silently.
            if (requestCode == NPSRD_SERVICE_INFO) {
                BasePage.toastValidationMessage(NPPMTMainSendData.this, "Service Discovery Failed! , please try again", R.drawable.error);
            } else if (requestCode == NPRD_SERVICE_CAPTURE) {
                BasePage.toastValidationMessage(NPPMTMainSendData.this, "Fingerprint capture failed! , please try again", R.drawable.error);
            }
        }
    }

    /**
     * Handles the fingerprint device-info reply. NOTREADY or an empty RD_SERVICE_INFO stops with a
     * toast. Otherwise it builds PID options and starts the CAPTURE intent on the same package,
     * whose reply comes back as NPRD_SERVICE_CAPTURE.
     */
    private void onRDServiceInfoResponse(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            String strpidOption = "";
            Log.i("", "onRDServiceInfoResponse: Device Info: " + "\nDevice = " + bundle.getString("DEVICE_INFO", "") + "\nRDService = " + bundle.getString("RD_SERVICE_INFO", ""));
            String rdServiceInfo = bundle.getString("RD_SERVICE_INFO", "");
            // Any RD_SERVICE_INFO text containing NOTREADY means the device is not ready to
            // capture.
            if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")) {

                BasePage.toastValidationMessage(NPPMTMainSendData.this, getString(R.string.rdservicestatus), R.drawable.error);
            } else {
                if (bundle.getString("RD_SERVICE_INFO", "") != null && !bundle.getString("RD_SERVICE_INFO", "").isEmpty()) {
                    // When temp is set, one info reply is consumed without capturing and the flag
                    // resets.
                    if (temp) {
                        temp = false;
                    } else {
                        try {

                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.setPackage(NPRD_SERVICE_PACKAGE);

                            getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            try {

                                String deviceInfo = bundle.getString("DEVICE_INFO", "");
                                // Copies whatever lies between <additional_info> and
                                // </additional_info> in DEVICE_INFO. For
                                // <d><additional_info><Param name="x"/></additional_info></d> the
                                // result is <Param name="x"/>. Without the opening tag nothing is
                                // copied. With the opening tag but no closing tag, the second
                                // substring throws, the catch logs it, and the text after the
                                // opening tag is kept.
                                if (deviceInfo.contains("<additional_info>")) {
                                    strpidOption = deviceInfo.substring(deviceInfo.indexOf("<additional_info>") + "<additional_info>".length());
                                    strpidOption = strpidOption.substring(0, strpidOption.indexOf("</additional_info>"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Requests fCount 1 with fType 2, iCount and pCount 0, format 0,
                            // pidVer 2.0, a 20000 ms timeout, the gateway's fingerprint wadh and
                            // env P. The extracted device text goes inside CustOpts.
                            strpidOption = "<PidOptions ver=\"1.0\">"
                                    + "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh=\"" + Fingerwadhvalue + "\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>" + strpidOption + "</CustOpts>"
                                    + "</PidOptions>";
                            try {
                                intent.putExtra("PID_OPTIONS", strpidOption);
                                intent.setPackage(NPRD_SERVICE_PACKAGE);
                                startActivityForResult(intent, NPRD_SERVICE_CAPTURE);

                            } catch (ActivityNotFoundException e) {
                                // A missing capture app raises ActivityNotFoundException and a
                                // Device not found toast; other failures in this block are only
                                // logged.
                                e.printStackTrace();
                                BasePage.toastValidationMessage(NPPMTMainSendData.this, "Device not found", R.drawable.error);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    BasePage.toastValidationMessage(NPPMTMainSendData.this, getString(R.string.rdservicestatusother), R.drawable.error);
                }
            }

        }

    }
    /**
     * Takes PID_DATA from the fingerprint capture reply into NPRDCI. XmlUtils.getErrorDetails
     * reads the error code and message from that XML. Code 0 keeps the data, base64-encodes it and
     * shows the finger tick; any other code, or XML that cannot be parsed, empties NPRDCI and
     * shows a toast.
     */
    private void onRDServiceCaptureResponse(Intent data) {
        Bundle bundle = data.getExtras();

        if (bundle != null) {
            NPRDCI = "";
            NPRDCI = bundle.getString("PID_DATA", "");
            if (NPRDCI.isEmpty()) {
                BasePage.toastValidationMessage(NPPMTMainSendData.this, "Empty data capture , please try again", R.drawable.error);
            } else {
                Pair<String, String> errorDetails = XmlUtils.getErrorDetails(NPRDCI);
                if (errorDetails != null) {
                    String errorCode = errorDetails.first;
                    String errorMessage = errorDetails.second;
                    if (!"0".equals(errorCode)) {
                        NPRDCI = "";
                        BasePage.toastValidationMessage(NPPMTMainSendData.this, errorMessage, R.drawable.error);
                    } else {
                        // Location is refreshed if missing, because the KYC or transfer request
                        // that carries this payload also carries the coordinates.
                        if (ResponseString.getLatitude().equals("")
                                || ResponseString.getLongitude().equals("")) {
                            getlocation();
                        }
                        String ttt = null;
                        try {
                            // Encodes the UTF-8 bytes as base64 without line breaks so the payload
                            // fits in one XML element. For example, the 9 characters <PidData>
                            // become 12 base64 characters.
                            byte[] bytes = NPRDCI.getBytes("UTF-8");
                            ttt = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        NPRDCI = ttt;

                        if (!NPRDCI.isEmpty()) {
                            // ivDoneFinger points to whichever dialog last bound it: the eKYC
                            // dialog or the transaction dialog.
                            if (ivDoneFinger != null) {
                                ivDoneFinger.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } else {
                    NPRDCI = "";
                    BasePage.toastValidationMessage(NPPMTMainSendData.this, "Failed to parse XML Data", R.drawable.error);
                }
            }
        }
    }
    /**
     * Reads the Aadhaar and customer numbers from the eKYC dialog and passes them with kycId to
     * CustomerKycRegistraion; the catch covers only ClassCastException.
     */
    public void confirmation(Context context, String toastMsg, int i) {
        try {
            String adharno = edtadharno.getText().toString();
            String custno = edtcusno.getText().toString();
            CustomerKycRegistraion(adharno, custno, kycId);


        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }
    /**
     * Sends NCEKYC with the logged-in mobile and SMS pin from ResponseString, the customer number,
     * the Aadhaar number, the base64 payload, the KYC type, the location and the gateway. The XML
     * is concatenated here rather than built by sRequestClass, so the values go in exactly as
     * typed.
     */
    private void CustomerKycRegistraion(String adharNo, String custNo, int kycId) {

        String strRequest = "<MRREQ><REQTYPE>NCEKYC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD><CUSTOMERNO>" + custNo + "</CUSTOMERNO><ADRNO>" +
                adharNo + "</ADRNO><PID>" + NPRDCI + "</PID><KYCTYP>" + kycId + "</KYCTYP><LT>" +
                ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude() +
                "</LG><GAC>" + ResponseString.getAccurcy() + "</GAC><BNKPP>" + sAPIbankname + "</BNKPP></MRREQ>";

        String strResponse = basePage.soapRequestdata(strRequest, "NPP_CustomerEKYC");
        BasePage.showProgressDialog(NPPMTMainSendData.this);

        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strResponse.getBytes())
                .setTag("NPP_CustomerEKYC")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        BasePage.closeProgressDialog();
                        if (!response.isEmpty()) {

                            try {
                                String xmlResponse = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                );
                                JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                Log.d(TAG, jsonObjectres + "");
                                JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");
                                int stcode = json.getInt("STCODE");

                                if (stcode == 0) {
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    // isRegistered picks the follow-up: true logs the sender in,
                                    // false shows the registration sheet built on the shared form.
                                    if(isRegistered)
                                    {

                                        nBasePage.showSuccessDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                        CustomerLogin(strSenderMob );

                                    }else
                                    {
                                        bdRegistration = new BottomDialog.Builder(NPPMTMainSendData.this)
                                                .setTitle(getString(R.string.ntd_registration))
                                                .setIcon(CommonSettingGeSe.getAppIcon())
                                                .setCancelable(true)
                                                .setCustomView(registrationCustomView)
                                                .build();

                                        bdRegistration.show();

                                    }

                                }
                                else {
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                // Errors reset stage, so the main button falls back to login.
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        basePage.closeProgressDialog();
                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }
    /**
     * Inflates the registration form once, fills defaults from the logged-in account and wires the
     * buttons. Register checks every field and sends the NCENR enrollment. Depending on OTPREQ, it
     * then opens the shared OTP sheet in customer mode or shows the success dialog that logs the
     * new sender in.
     */
    private void GetCustEnroll() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            registrationCustomView = inflater.inflate(R.layout.npp_registration_custom_layout,null);

            Button btnCancel = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnRegister =registrationCustomView.findViewById(R.id.bottomDialog_register);

            bd_sendMob =registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName =registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 =registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 =registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = (Spinner) registrationCustomView.findViewById(R.id.senderState);

            // The spinner shows stateArray, so spinner positions equal stateArray indexes; the
            // Register handler relies on this.
            SPStateAdapter mSpinnerAdapter = new SPStateAdapter(NPPMTMainSendData.this, R.layout.listview_raw, stateArray);
            mSpinnerAdapter.notifyDataSetChanged();
            bd_sendState.setAdapter(mSpinnerAdapter);

            // Selects the first state whose id matches the account's state id and copies its name
            // into the third address line. With no match, the spinner stays at position 0 and that
            // line keeps its inflated text.
            boolean bStateFound = false;
            for (int i = 0; i < stateArray.size(); i++) {
                if (stateArray.get(i).getStateID() == ResponseString.getStateID()) {
                    bd_sendAddress3.setText(stateArray.get(i).getStateName());
                    bd_sendState.setSelection(i);

                    bStateFound = true;
                }

                if (bStateFound) {
                    break;
                }
            }
            // The first two address lines and the city all default to the account's firm city; the
            // pincode also comes from the account.
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());

            bd_sendPincode.setText(ResponseString.getPincode());


            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the flow as a new enrollment. The OTP sheet sets the flag true again
                    // if the server then asks for eKYC.
                    isRegistered = false;
                    // The registration mobile replaces the static strSenderMob, so later OTP, KYC
                    // and login steps use this number.
                    strSenderMob =  bd_sendMob.getText().toString();
                    String strFName = bd_sendFName.getText().toString();
                    String strLName = bd_sendLName.getText().toString();
                    String strAddr1 = bd_sendAddress1.getText().toString();
                    String strAddr2 = bd_sendAddress2.getText().toString();
                    String strAddr3 = bd_sendAddress3.getText().toString();
                    String strPincode = bd_sendPincode.getText().toString();
                    String strCity = bd_sendCity.getText().toString();

                    if (strSenderMob.isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide Sender Mobile No.");
                        bd_sendMob.requestFocus();
                        return;
                    }else if(strSenderMob.length()!=10)
                    {
                        // The mobile must be exactly ten characters long; this check does not
                        // verify that they are digits.
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide 10 Digit Sender Mobile No.");
                        bd_sendMob.requestFocus();
                        return;
                    }
                    if (strFName.isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide Sender Name");
                        bd_sendFName.requestFocus();
                        return;
                    }

                    if (strLName.isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide Sender Name");
                        bd_sendLName.requestFocus();
                        return;
                    }


                    if (strAddr1.isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide Sender Address");
                        bd_sendAddress1.requestFocus();
                        return;
                    }

                    if (strAddr2.isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide Sender Address");
                        bd_sendAddress2.requestFocus();
                        return;
                    }

                    if (strAddr3.isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide Sender Address");
                        bd_sendAddress3.requestFocus();
                        return;
                    }

                    if (strPincode.isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide Sender Pincode");
                        bd_sendPincode.requestFocus();
                        return;
                    }
                    if (strCity.isEmpty()) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Provide Sender City");
                        bd_sendCity.requestFocus();
                        return;
                    }

                    // getSelectedItemPosition returns -1 when nothing is selected, for example
                    // when the state list is empty.
                    if (bd_sendState.getSelectedItemPosition()<0) {
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,"Kindly Select Sender State");
                        bd_sendState.requestFocus();
                        return;
                    }
                    // Relies on spinner positions matching stateArray indexes. The request sends
                    // the state name, not its id.
                    String strState = stateArray.get(bd_sendState.getSelectedItemPosition()).getStateName();

                    String strRequest = sRequestClass.getNTDRegDetail("NCENR", strSenderMob, strFName,
                            strLName, strAddr1, strAddr2, strAddr3, strPincode, strCity, strState, ResponseString.getLatitude(),
                            ResponseString.getLongitude(),
                            ResponseString.getAccurcy(),sAPIbankname);
                    String strResponse = basePage.soapRequestdata(strRequest, "NPP_CustomerEnroll");

                    BasePage.showProgressDialog(NPPMTMainSendData.this);

                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strResponse.getBytes())
                            .setTag("NPP_CustomerEnroll")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            String xmlResponse = response.substring(
                                                    response.indexOf("{"),
                                                    response.lastIndexOf("}") + 1
                                            );
                                            JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                            Log.d(TAG, jsonObjectres + "");
                                            JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");
                                            int stcode = json.getInt("STCODE");

                                            BasePage.closeProgressDialog();
                                            if (stcode == 0) {

                                                // OTPREQ 1 opens the shared OTP sheet with OTPType
                                                // 1, so its submit sends NVC. Any other value sets
                                                // OTPType to 0 and shows the success dialog, whose
                                                // OK button logs the sender in. A missing OTPREQ
                                                // throws into the catch.
                                                int nOTPRequired = json.getInt("OTPREQ");
                                                OTPType = 1;
                                                // Only the mobile field is cleared here; the other
                                                // fields keep their text for the next show of the
                                                // reused view.
                                                bd_sendMob.setText("");
                                                bdRegistration.dismiss();

                                                if (nOTPRequired == 1) {
                                                    OTPType = 1;
                                                    btmOTPDialog = new BottomDialog.Builder(NPPMTMainSendData.this)
                                                            .setTitle("Add Customer OTP")
                                                            .setIcon(CommonSettingGeSe.getAppIcon())
                                                            .setCancelable(false)
                                                            .setCustomView(otpCustomView)
                                                            .build();

                                                    btmOTPDialog.show();
                                                } else {
                                                    OTPType = 0;
                                                    showotpdiaogsucees(NPPMTMainSendData.this,json.getString("STMSG"));

                                                }
                                            } else {
                                                nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            basePage.closeProgressDialog();
                                            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    basePage.closeProgressDialog();
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                }
                            });
                }
            });

            // Cancel empties every field, selects the first state and resets OTPType.
            btnCancel.setOnClickListener(new View.OnClickListener() {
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
                    bd_sendState.setSelection(0);
                    bdRegistration.dismiss();
                    OTPType = 0;
                }

            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Static error dialog for the STCODE 2 login reply. OK copies the static strSenderMob into the
     * registration mobile field and shows a registration sheet, built on the shared
     * registrationCustomView, that cannot be cancelled.
     */
    public static void toastValidation(Context context, String toastMsg, int i, final String strsenderMob) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(com.norvalia.R.layout.toast_error_dialog);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView text =  dialog.findViewById(com.norvalia.R.id.txt_errormsg);
            Button btnOk =  dialog.findViewById(com.norvalia.R.id.btn_ok);

            ImageView errorimg = dialog.findViewById(com.norvalia.R.id.error_icon);


            // i is a drawable resource id used as the dialog icon.
            errorimg.setBackgroundResource(i);

            text.setText(toastMsg);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    bd_sendMob.setText(strSenderMob);
                    bdRegistration = new BottomDialog.Builder(context)
                            .setTitle(context.getString(R.string.ntd_registration))
                            .setIcon(CommonSettingGeSe.getAppIcon())
                            .setCancelable(false)
                            .setCustomView(registrationCustomView)
                            .build();

                    bdRegistration.show();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }
    /**
     * Asks for the fee (NGTC) of a transfer to selectedRecp in the given mode. On STCODE 0 it
     * saves the fee and the OTP reference, writes the summary text and opens the transaction
     * dialog. Otherwise it shows STMSG and clears TrnCharge.
     */
    private void GetTransactionCharge(final String strAmount, final  int trnMode) {
        // Closes any eKYC dialog still on screen before the transaction dialog opens.
        if(dialog_kyc!=null && dialog_kyc.isShowing()) {
            dialog_kyc.dismiss();
        }
        try {
            // Without complete location, the call starts a fix and stops; the user has to press
            // Send again.
            if (ResponseString.getLongitude().isEmpty() || ResponseString.getLatitude().isEmpty() || ResponseString.getAccurcy().isEmpty()) {
                getlocation();
                return;
            }

            BasePage.showProgressDialog(NPPMTMainSendData.this);
            // Arguments: request type, amount, mode code, sender mobile from the session,
            // recipient number, then longitude, latitude, accuracy and gateway.
            String strRequest = sRequestClass.getNTDTrnCharge("NGTC", strAmount,
                    trnMode, session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                    selectedRecp.getRecepientNo(),
                    ResponseString.getLongitude(), ResponseString.getLatitude(),ResponseString.getAccurcy(),
                    sAPIbankname);
            String strResponse = basePage.soapRequestdata(strRequest, "NPP_GetTransactionCharge");


            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strResponse.getBytes())
                    .setTag("NPP_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String xmlResponse = response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1
                                    );
                                    JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                    Log.d(TAG, jsonObjectres + "");
                                    JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");
                                    int stcode = json.getInt("STCODE");
                                    BasePage.closeProgressDialog();
                                    if (stcode == 0) {

                                        String strTrnMode = "";
                                        if (trnMode == 1) {
                                            strTrnMode = "IMPS";
                                        } else {
                                            strTrnMode = "NEFT";
                                        }
                                        // On success STMSG holds the charge and OTPREF the
                                        // reference later sent with the OTP. Both go into fields
                                        // because FinalNTDMTSend runs from a later click.
                                        TrnCharge = json.getString("STMSG");
                                         OtpRefID = json.getString("OTPREF");
                                        // For example, amount 500 with IMPS checked gives a
                                        // summary ending in Amount : 500, TrnMode : IMPS and
                                        // Charge : followed by the server's STMSG.
                                        String strActMsg = "Recpient Name : " + selectedRecp.getRecepientName() +
                                                "\nBank Name : " + selectedRecp.getRecepientBank() +
                                                "\nA/c no : " + selectedRecp.getRecepientAcNo() +
                                                "\nMobile No : " + selectedRecp.getRecepientMob() +
                                                "\nAmount : " + strAmount +
                                                "\nTrnMode : " + strTrnMode +
                                                "\nCharge : " + TrnCharge;

                                        GetTranactionKycdialog(strActMsg,strAmount,trnMode);

                                    } else {
                                        nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                        TrnCharge = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    basePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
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
                            basePage.closeProgressDialog();
                            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            basePage.closeProgressDialog();
            e.printStackTrace();
        }
    }
    /**
     * Shows the summary in a transaction dialog, takes the OTP, a KYC type and an optional
     * biometric capture, and sends the transfer on OK. It rebinds ivDoneFinger, ivDoneFace,
     * tvTxtService and both capture layouts to its own views, so capture results from then on mark
     * this dialog.
     */
    private void GetTranactionKycdialog(String strAcMsg, String strAmount, int trnMode) {
        try {
            this.dialog_main_trn_kyc = new Dialog(this);
            this.dialog_main_trn_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog_main_trn_kyc.setContentView(R.layout.npp_trnconf_dialog);
            Button btnok = this.dialog_main_trn_kyc.findViewById(R.id.btn_ok);
            Button btncancel = this.dialog_main_trn_kyc.findViewById(R.id.btn_cancel);
            EditText edt_otp = dialog_main_trn_kyc.findViewById(R.id.edit_otp);
            TextView tvAcMsg = dialog_main_trn_kyc.findViewById(R.id.txt_msg);
            TextView txtresendotp = this.dialog_main_trn_kyc.findViewById(R.id.txt_resendotp);
            ivDoneFinger =  dialog_main_trn_kyc.findViewById(R.id.iv_done_finger);
            ivDoneFace =  dialog_main_trn_kyc.findViewById(R.id.iv_done_face);
            tvTxtService = dialog_main_trn_kyc.findViewById(R.id.tv_txt_service);
            llCaptureFace = dialog_main_trn_kyc.findViewById(R.id.ll_capture_face);
            llCaptureFingerprint = dialog_main_trn_kyc.findViewById(R.id.ll_capture_finger);
            Spinner sp_kyctype = dialog_main_trn_kyc.findViewById(R.id.kyc_status);
            Spinner sp_serviceOption = dialog_main_trn_kyc.findViewById(R.id.npp_serviceOption);
            tvAcMsg.setText(strAcMsg);

            // Local copies of the label-to-id and label-to-package tables, filled by index in the
            // same way as in the eKYC dialog.
            final HashMap detail_Status = new HashMap();
            final SpinnerAdapter dataAdapter;
            final String ID[] = getResources().getStringArray(R.array.kyctypeid);
            final String option[] = getResources().getStringArray(R.array.kyctypeoption);

            final ArrayList<String> list = new ArrayList<String>(Arrays.asList(option));
            for (int i = 0; i < option.length; i++) {
                detail_Status.put(option[i], ID[i]);
            }

            dataAdapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, list);
            // No default selection is set, so the spinner starts at position 0 and neither capture
            // layout shows until the user picks a type.
            sp_kyctype.setAdapter(dataAdapter);


            final HashMap detail_service = new HashMap();
            String service[] = getResources().getStringArray(R.array.KYC_RDserviceType);
            String servicePackage[] = getResources().getStringArray(R.array.KYC_RDservicePackage);

            ArrayList<String> listservice = new ArrayList<String>(Arrays.asList(service));
            for (int i = 0; i < service.length; i++) {
                detail_service.put(service[i], servicePackage[i]);
            }

            @SuppressLint("ResourceType") final SpinnerAdapter dataAdapterFinger = new SpinnerAdapter(NPPMTMainSendData.this, R.layout.listview_raw, R.id.desc, listservice);
            sp_serviceOption.setAdapter(dataAdapterFinger);
            sp_kyctype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    NPRDCI = "";
                    ivDoneFinger.setVisibility(View.GONE);
                    ivDoneFace.setVisibility(View.GONE);
                    tvTxtService.setVisibility(View.GONE);
                    sp_serviceOption.setVisibility(View.GONE);
                    if (position == 2) {
                        llCaptureFingerprint.setVisibility(View.VISIBLE);
                        tvTxtService.setVisibility(View.VISIBLE);
                        sp_serviceOption.setVisibility(View.VISIBLE);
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
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
            // An OTP is required before the device-info step starts. The package used is the last
            // one chosen in either dialog's device spinner.
            llCaptureFingerprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edt_otp.getText().toString().trim().isEmpty()) {
                        BasePage.toastValidationMessage(NPPMTMainSendData.this, "Please enter OTP", R.drawable.error);
                        return;
                    }
                    try {

                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                        intent.setPackage(NPRD_SERVICE_PACKAGE);

                        Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                        startActivityForResult(chooser, NPSRD_SERVICE_INFO);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Face capture works as in the eKYC dialog and reports back through CAPTURE_REQ_CODE.
            llCaptureFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ivDoneFinger.setVisibility(View.GONE);
                    ivDoneFace.setVisibility(View.GONE);
                    NPRDCI = "";

                    Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
                    intent.setPackage("in.gov.uidai.facerd");
                    String pidOption = createPidOptionForAuth(getRandomNumber(), "P");
                    intent.putExtra("request", pidOption);

                    Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                    startActivityForResult(chooser, CAPTURE_REQ_CODE);

                }
            });
            sp_serviceOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

                    // Position 0 means no device; other positions update the package and save it,
                    // as in the eKYC dialog.
                    if (position > 0) {
                        String value = sp_serviceOption.getSelectedItem().toString();
                        NPRD_SERVICE_PACKAGE = (String) detail_service.get(value);
                        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
                        if (sharedPreferences != null) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(getString(R.string.selectedservies), NPRD_SERVICE_PACKAGE);
                            editor.apply();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            // OK sends the transfer with the trimmed OTP, the id of the chosen KYC type and the
            // current NPRDCI, which is empty when nothing was captured.
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String strkycservice = sp_kyctype.getSelectedItem().toString();
                    String strkycserviceID = (String) detail_Status.get(strkycservice);
                    FinalNTDMTSend(strAmount,trnMode,edt_otp.getText().toString().trim(),strkycserviceID,NPRDCI);
                }
            });
            // Resend asks for a new OTP, whose reply replaces OtpRefID.
            txtresendotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GetGenerate_Restotp();
                }
            });
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_trn_kyc.dismiss();
                }
            });
            btncancel.setVisibility(View.VISIBLE);
            // The dialog cannot be closed by back or outside taps; only Cancel or a successful
            // transfer closes it.
            this.dialog_main_trn_kyc.setCancelable(false);
            this.dialog_main_trn_kyc.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(NPPMTMainSendData.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }
    /**
     * Builds face PID options through createPidOptions, passing purpose auth and a newly computed
     * WADH.
     */
    public String createPidOptionForAuth(String type_fingerorFace, String env) {
        return createPidOptions(type_fingerorFace, "auth", getWADH(), env);
    }

    /**
     * Returns a fixed PidOptions XML with env P, pidVer 2.0, the current Facewadhvalue as wadh,
     * and custom params for a txnId, purpose auth and language en.
     */
    private String createPidOptions(String type_fingerorFace, String purpose, String wadh, String env) {
        String pidoption = "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\"\n" +
                "format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\"\n" +
                "wadh=\"" + Facewadhvalue + "\" posh=\"\" /><CustOpts><Param\n" +
                "name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\"\n" +
                "value=\"en\"/></CustOpts></PidOptions>";
        return pidoption;
    }

    /**
     * Wraps the checked NoSuchAlgorithmException in a RuntimeException, so callers see an
     * unchecked failure if the digest is unavailable.
     */
    public String getWADH() {
        try {
            return getWADHValue("1000PYNNN");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hashes the string's bytes with the digest named SHA256 and base64-encodes the result without
     * wrapping. A 32-byte digest gives 44 characters ending in one '='.
     */
    private String getWADHValue(String previousPIDWADH) throws NoSuchAlgorithmException {
        String outputWADH = "";
        MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
        outputWADH = Base64.encodeToString(messageDigest.digest(previousPIDWADH.getBytes()), Base64.NO_WRAP);
        return outputWADH;
    }

    /**
     * Each call seeds a new Random with System.nanoTime. For example, nextInt returning 0 gives
     * 10000000 and 89999999 gives 99999999, so the result always has eight digits.
     */
    public static String getRandomNumber() {
        Random rand = new Random(System.nanoTime());
        // eight-digit number in the range 10000000..99999999
        int rand_int1 = rand.nextInt(90000000) + 10000000;
        return Integer.toString((rand_int1));
    }

    /**
     * Handles the face capture reply. The XML arrives in the response extra and goes through the
     * same XmlUtils.getErrorDetails check as fingerprint data. Code 0 base64-encodes it into
     * NPRDCI and shows the face tick; anything else empties NPRDCI.
     */
    private void onRDServicefaceInfoResponse(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            NPRDCI = "";
            NPRDCI = bundle.getString("response", "");
            if (NPRDCI.isEmpty()) {
                BasePage.toastValidationMessage(NPPMTMainSendData.this, "Empty data capture, please try again", R.drawable.error);
            } else {
                Pair<String, String> errorDetails = XmlUtils.getErrorDetails(NPRDCI);
                if (errorDetails != null) {
                    String errorCode = errorDetails.first;
                    String errorMessage = errorDetails.second;
                    if (!"0".equals(errorCode)) {
                        NPRDCI = "";
                        BasePage.toastValidationMessage(NPPMTMainSendData.this, errorMessage, R.drawable.error);
                    } else {
                        if (ResponseString.getLatitude().isEmpty()
                                || ResponseString.getLongitude().isEmpty()) {
                            getlocation();
                        }
                        String ttt = null;
                        try {
                            byte[] bytes = NPRDCI.getBytes("UTF-8");
                            ttt = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        NPRDCI = ttt;

                            ivDoneFace.setVisibility(View.VISIBLE);
                    }
                } else {
                    NPRDCI = "";
                    BasePage.toastValidationMessage(NPPMTMainSendData.this, "Failed to parse XML Data", R.drawable.error);
                }
            }
        }
    }
    /**
     * Requests a new OTP (NGO) for strSenderMob. On STCODE 0 it keeps STMSG in stmsg and the new
     * OTPREF in OtpRefID, so the next transfer uses the latest reference.
     */
    private void GetGenerate_Restotp() {
        String strRequest = "<MRREQ>"
                + "<REQTYPE>NGO</REQTYPE>"
                + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                + "<CUSTOMERNO>" + strSenderMob + "</CUSTOMERNO>"
                + "<LT>" + ResponseString.getLatitude() + "</LT>"
                + "<LG>" + ResponseString.getLongitude() + "</LG>"
                + "<GAC>" + ResponseString.getAccurcy() + "</GAC>"
                + "<BNKPP>" + sAPIbankname + "</BNKPP>"
                + "</MRREQ>";
        String strResponse = basePage.soapRequestdata(strRequest, "NPP_GenerateOTP");
        BasePage.showProgressDialog(NPPMTMainSendData.this);
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strResponse.getBytes())
                .setTag("NPP_GenerateOTP")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        basePage.closeProgressDialog();
                        if (!response.isEmpty()) {
                            try {
                                String xmlResponse = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                );
                                JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                Log.d(TAG, jsonObjectres + "");
                                JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");
                                int stcode = json.getInt("STCODE");

                                if (stcode == 0) {
                                    stmsg = json.getString("STMSG");
                                    OtpRefID = json.getString("OTPREF");
                                    nBasePage.showSuccessDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                } else {
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        basePage.closeProgressDialog();
                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }
    /**
     * Sends the transfer (NTR) with the logged-in credentials, the session's sender mobile, the
     * chosen recipient, amount, mode code, location, PID payload, OTP reference, OTP, KYC type and
     * gateway. It stops to fetch location only when latitude, longitude and accuracy are all
     * empty.
     */
    private void FinalNTDMTSend(String strAmount, final int trnMode, String strKycOtp,String nKycType,String strpid) {

        try {
            if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty() && ResponseString.getAccurcy().isEmpty()) {
                getlocation();
                return;
            }

            BasePage.showProgressDialog(NPPMTMainSendData.this);
            String strRequest = "<MRREQ><REQTYPE>NTR</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                    ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM><RNO>"
                    + selectedRecp.getRecepientNo() + "</RNO>" + "<AMT>" + strAmount + "</AMT><MODE>" + trnMode +
                    "</MODE><LG>" + ResponseString.getLongitude() + "</LG><LT>" + ResponseString.getLatitude()
                    + "</LT><GAC>" + ResponseString.getAccurcy()
                    + "</GAC><PID>" +strpid+ "</PID>"
                    + "<OTPREF>" + OtpRefID + "</OTPREF>"
                    + "<OTP>" + strKycOtp + "</OTP>"
                    + "<KYCTYPE>"+nKycType+"</KYCTYPE>"
                    + "<BNKPP>" + sAPIbankname + "</BNKPP>"
                    + "</MRREQ>";
            String strResponse = basePage.soapRequestdata(strRequest, "NPP_TransactionRequest");


            // This call alone uses a client with three-minute connect, read and write timeouts.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strResponse.getBytes())
                    .setTag("NSDL_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(client)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String xmlResponse = response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1
                                    );
                                    JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                    Log.d(TAG, jsonObjectres + "");
                                    JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");
                                    int stcode = json.getInt("STCODE");
                                    basePage.closeProgressDialog();
                                    if (stcode == 0) {

                                        // On success the amount sheet closes and balance, discount
                                        // and outstanding are saved from the reply. The sheet's
                                        // form returns to its defaults, the home UI is refreshed,
                                        // and the transaction dialog closes last.
                                        bottomDialog.dismiss();
                                        nBasePage.showSuccessDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                        ResponseString.setBal(json.getString("BALANCE"));
                                        ResponseString.setCommision(json.getString("DISCOUNT"));
                                         ResponseString.setOutstanding(json.getString("OS"));
                                        // The limit text is updated only when that view has been
                                        // bound.
                                        if (txtSenderLimit != null) {
                                            txtSenderLimit.setText(json.getString("LIMIT"));
                                        }
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");

                                        basePage.updateHomeUI(NPPMTMainSendData.this);
                                        if(dialog_main_trn_kyc!=null && dialog_main_trn_kyc.isShowing()) {
                                            dialog_main_trn_kyc.dismiss();
                                        }
                                    } else {
                                        nBasePage.showErrorDialog(NPPMTMainSendData.this,json.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    basePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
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
                            basePage.closeProgressDialog();
                            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            nBasePage.showErrorDialog(NPPMTMainSendData.this,getResources().getString(R.string.common_error));
        }
    }

    /**
     * Called with a list position when a beneficiary is tapped. It sets which modes are visible
     * and checked from the session's IMPS and NEFT flags, stores the beneficiary, fills the
     * summary and opens the amount sheet.
     */
    @Override
    public void selectRecepient(int position) {
        // When both flags are 0, both modes are unchecked and the sheet is not opened.
        if (session.getInt(NPPSessionManager.PREFS_NEFT_Status_KEY, 0)==0 && session.getInt(NPPSessionManager.PREFS_IMPS_Status_KEY,0)==0) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            nBasePage.showErrorDialog(NPPMTMainSendData.this,"Temporary Services Not Available");
            return;
        } else if (session.getInt(NPPSessionManager.PREFS_IMPS_Status_KEY,0)==0) {
            rb_imps.setVisibility(View.GONE);
        } else {
            rb_imps.setVisibility(View.VISIBLE);
        }

        if (session.getInt(NPPSessionManager.PREFS_NEFT_Status_KEY, 0)==0) {
            rb_neft.setVisibility(View.GONE);
        } else {
            rb_neft.setVisibility(View.VISIBLE);
        }

        // Default mode: NEFT off checks IMPS, IMPS off checks NEFT, and both on checks IMPS. For
        // example, IMPS 0 with NEFT 1 hides IMPS and checks NEFT, so the Send click computes mode
        // 2.
        if (session.getInt(NPPSessionManager.PREFS_NEFT_Status_KEY, 0)==0) {
            rb_imps.setChecked(true);
        } else if (session.getInt(NPPSessionManager.PREFS_IMPS_Status_KEY,0)==0) {
            rb_neft.setChecked(true);
        } else {
            rb_imps.setChecked(true);
        }

        // position is an index into the static RecpArrayList.
        selectedRecp = RecpArrayList.get(position);
        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());

        // Each tap builds a new sheet around the single customView, which keeps its typed values
        // until Cancel or a successful transfer clears them.
        bottomDialog = new BottomDialog.Builder(this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(CommonSettingGeSe.getAppIcon())
                .setCancelable(false)
                .setCustomView(customView)
                .build();

        bottomDialog.show();
    }

    /**
     * Called after a beneficiary is added. It replaces RecpArrayList with the given list and
     * refreshes the adapter, or shows the empty text when the list is null or empty.
     */
    @Override
    public void verifyRecepient(ArrayList<NPPRecepientDetailGeSe> recepientDetailArrayList) {
        nBasePage.showSuccessDialog(NPPMTMainSendData.this,"Beneficiary Added Successfully");
        if (recepientDetailArrayList != null && recepientDetailArrayList.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(recepientDetailArrayList);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        } else {
            txtNoRecp.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With nOTPRequired 1, opens the OTP sheet in delete mode (OTPType 2) prefilled with strOTP,
     * and its submit then sends NSDBOTP. Otherwise the given list becomes the beneficiary list at
     * once.
     */
    @Override
    public void deleteRecepient(String recepientNo, int nOTPRequired, String strOTP, ArrayList<NPPRecepientDetailGeSe> recepientDetailArrayList) {
        try {
            deleteRecpNo = recepientNo;
            if (nOTPRequired == 1) {
                OTPType = 2;
                bd_db_sendOTP.setText(strOTP);
                btmOTPDialog = new BottomDialog.Builder(NPPMTMainSendData.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(CommonSettingGeSe.getAppIcon())
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();

                btmOTPDialog.show();
            } else {
                OTPType = 0;
                nBasePage.showSuccessDialog(NPPMTMainSendData.this,"Beneficiary Deleted Successfully");
                if (recepientDetailArrayList != null && recepientDetailArrayList.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(recepientDetailArrayList);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                } else {
                    txtNoRecp.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){}
    }

    /**
     * Converts the screen width from pixels to density-independent pixels, truncating the result.
     * For example, 1080 px at density 2.625 gives 411.43, returned as 411.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Does nothing unless both location permissions are granted; otherwise fills ResponseString
     * with latitude, longitude and accuracy as strings. It first takes the last known fix from the
     * best provider for coarse, no-cost criteria, allowing disabled providers. With no fix, it
     * creates the location utility and asks for live updates through requestPermission.
     */
    private void getlocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
            if (location != null) {
                ResponseString.setLatitude(location.getLatitude() + "");
                ResponseString.setLongitude(location.getLongitude() + "");
                ResponseString.setAccurcy(location.getAccuracy() + "");
            } else {
                locationUtility = new EasyLocationUtility(this);

                // PERMISSIONS is narrowed to fine location only, so onPermissionsGranted then
                // compares the granted count with 1.
                PERMISSIONS = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                };
                requestPermission(PERMISSIONS);
            }
        }
    }

    /**
     * When as many permissions were granted as PERMISSIONS lists, location is requested again, and
     * this time it reaches the live-update branch.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        if (PERMISSIONS.length == grantedPermissions.size()) {
            requestPermission(PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {
    }

    /**
     * Returns true when every listed permission is granted. It also returns true for a null
     * context, a null array or an empty array, because the loop then finds nothing to fail.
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
    private PermissionHelper permissionHelper;

    /**
     * If permissions are missing, it asks for the LOCATION group with request code 5000 and
     * reports back through onPermissionsGranted. Otherwise it needs locationUtility already
     * created by getlocation: it checks device location settings, writes the first update into
     * ResponseString and stops further updates.
     */
    private void requestPermission(String[] PERMISSIONS) {
        if (!BasePage.hasPermissions(this, PERMISSIONS)) {
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();

        } else {
            if (locationUtility.permissionIsGranted()) {
                // permission is granted, now check if device location settings (i.e. GPS, network location) are enabled.
                locationUtility.checkDeviceSettings(1);
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(Location location) {
                        ResponseString.setLatitude(location.getLatitude() + "");
                        ResponseString.setLongitude(location.getLongitude() + "");
                        ResponseString.setAccurcy(location.getAccuracy() + "");
                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onFailedRequest(String result) {
                    }
                });
            }
        }
    }

    /**
     * Back opens a home activity in another package by explicit class name, with backpage=home,
     * and plays the slide transition. super is not called, so this activity is not finished by the
     * back press.
     */
    @Override
    public void onBackPressed() {
            Intent it = new Intent();
            it.setClassName("com.torlanix", "com.torlanix.HomePage");
            it.putExtra("backpage", "home");
            startActivity(it);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * CAMERA_REQ results start the camera when the needed grants are present. Every other request
     * code, including PERMISSION_ALL from onCreate, runs getlocation again, whatever the user
     * chose.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_REQ: {
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED;
                    boolean storageAccepted = false;

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        storageAccepted = true;
                    } else {
                        storageAccepted = false;
                    }

                    // From API 33 only the first result is checked. Below that, the second result
                    // is also read, so the request must have asked for at least two permissions.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (storageAccepted) {
                            File photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), String.valueOf(System.currentTimeMillis()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, CAMERA_REQUEST);
                        }else {
                            Toast.makeText(NPPMTMainSendData.this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                        if (storageAccepted && writeAccepted && cameraAccepted) {
                            File photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), String.valueOf(System.currentTimeMillis()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, CAMERA_REQUEST);
                        } else {
                            Toast.makeText(NPPMTMainSendData.this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            }
            default: {
                getlocation();
            }
        }

    }
    /**
     * Runs only with a network connection. It sends DMRBGL with the current sAPIbankname; on
     * STCODE 0 it rebuilds bankGatewayArray from an array or single-object STMSG and sets a new
     * adapter on spbanklink, whose first selection sets the gateway fields.
     */
    private void GetBankGatewayList() {
        if (BasePage.isInternetConnected(this)) {

            BasePage.showProgressDialog(NPPMTMainSendData.this);
            String strRequest = "<MRREQ><REQTYPE>DMRBGL</REQTYPE><MOBILENO>"
                    + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><BNKPP>" + sAPIbankname + "</BNKPP></MRREQ>";
            String strResponse = basePage.soapRequestdata(strRequest, "NPP_BankGatewayList");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strResponse.getBytes())
                    .setTag("NPP_BankGatewayList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {

                                    // The progress dialog closes before parsing, so a reply
                                    // without any '{' reaches the catch with the dialog already
                                    // gone.
                                    basePage.closeProgressDialog();
                                    String xmlResponse = response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1
                                    );
                                    JSONObject jsonObjectres = new JSONObject(xmlResponse);
                                    Log.d(TAG, jsonObjectres + "");
                                    JSONObject json = (JSONObject) jsonObjectres.get("MRRESP");
                                    int stcode = json.getInt("STCODE");
                                    if (stcode == 0) {
                                        bankGatewayArray.clear();

                                        Object ojData = json.get("STMSG");
                                        if (ojData instanceof JSONArray) {
                                            JSONArray jsonArray = json.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject objB = jsonArray.getJSONObject(i);
                                                NPPBankGatewayGeSe sLPBankGateWayGeSe = new NPPBankGatewayGeSe();
                                                sLPBankGateWayGeSe.setGatewayId(objB.getInt("GTID"));
                                                sLPBankGateWayGeSe.setGatewayName(objB.getString("GTNAME"));
                                                sLPBankGateWayGeSe.setAPIGatewayName(objB.getString("APIGN"));
                                                bankGatewayArray.add(sLPBankGateWayGeSe);
                                            }

                                        } else if (ojData instanceof JSONObject) {
                                            JSONObject objB = json.getJSONObject("STMSG");
                                            NPPBankGatewayGeSe sLPBankGateWayGeSe = new NPPBankGatewayGeSe();
                                            sLPBankGateWayGeSe.setGatewayId(objB.getInt("GTID"));
                                            sLPBankGateWayGeSe.setGatewayName(objB.getString("GTNAME"));
                                            sLPBankGateWayGeSe.setAPIGatewayName(objB.getString("APIGN"));
                                            bankGatewayArray.add(sLPBankGateWayGeSe);
                                        }
                                        // A new adapter is built rather than the old one notified,
                                        // so the spinner returns to position 0 whenever the list
                                        // reloads.
                                        spinnerAdapter = new NPPAdapterBANK(NPPMTMainSendData.this, R.layout.bank_spinner_item_row, bankGatewayArray);
                                        spbanklink.setAdapter((spinnerAdapter));

                                    } else {
                                        BasePage.toastValidationMessage(NPPMTMainSendData.this,json.getString("STMSG"),R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.toastValidationMessage(NPPMTMainSendData.this,getResources().getString(R.string.common_error),R.drawable.error);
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
                            basePage.closeProgressDialog();
                            BasePage.toastValidationMessage(NPPMTMainSendData.this,getResources().getString(R.string.common_error),R.drawable.error);
                        }
                    });

        }
    }
    private void onmerchantonboardResponse(Intent data) {


    }
}
