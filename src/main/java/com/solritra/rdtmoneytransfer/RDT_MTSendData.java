/*
 * Runs the sender lookup screen of a money transfer flow. The user enters a sender mobile number,
 * the screen posts SOAP requests to DMRService.asmx, and it acts on the STCODE inside the JSON
 * that each reply carries. On a login, status 0 saves the sender in the session and opens
 * RDTActivity, status 2 offers a registration bottom sheet, and status 3 switches the screen to
 * OTP entry and asks for an OTP. Three views are inflated once in onCreate and reused by every
 * bottom dialog built later, while the integer fields stage and OTPType pick which request the
 * shared buttons send. A transfer runs in three steps: a charge query, a confirmation dialog, then
 * the final request, each carrying the location that getlocation stored in ResponseString.
 */
package com.solritra.rdtmoneytransfer;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.solritra.rdtmoneytransfer.Beans.RDTRecepientDetailGeSe;
import com.solritra.rdtmoneytransfer.Interface.onSendListener;
import com.solritra.rdtmoneytransfer.adapter.RDTRecyclerViewAdapter;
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
 * The activity is driven from two sides. The onSendListener callbacks (selectRecepient,
 * verifyRecepient, deleteRecepient) let a recipient list open the send sheet and the delete OTP
 * sheet here. PermissionListener receives the result of the PermissionHelper request made in
 * requestPermission.
 */
public class RDT_MTSendData extends LocationPermissionActivity implements PermissionListener,onSendListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout senderInputLayout,senderDetailLayout;
    private TextView txtSenderName,txtSenderMob,txtSenderLimit,txtNoRecp, txtSenderResendOTP,bd_db_txtResendOTP;
    private EditText editSenderMobile,editSenderOTP;
    private RadioButton rb_imps,rb_neft;
    /**
     * Decides what the main submit button does. At 0 it starts a customer login. CustomerLogin
     * sets it to 2 when the server answers STCODE 3, and from then on submit verifies the typed
     * OTP. Both a failed login parse and a network error set it back to 0, so the next tap retries
     * the login.
     */
    private int stage = 0;
    private Button btnSubmit;
    /**
     * Both dialogs are rebuilt each time they are opened, and each new instance replaces the
     * previous reference. bottomDialog wraps customView and is built in selectRecepient.
     * btmOTPDialog wraps otpCustomView and is built either after an enrolment that needs an OTP or
     * when deleting a beneficiary requires an OTP.
     */
    private BottomDialog bottomDialog,btmOTPDialog;
    private EditText bd_amount,bd_smspin,bd_db_sendOTP;
    private TextView summaryRecpName,summaryRecpAcNo;
    /**
     * Each view is inflated once in onCreate and then handed to every dialog built on it. The
     * listeners and field references set up in onCreate therefore stay valid for every later
     * dialog that shows these views.
     */
    private View customView,otpCustomView;
    private PermissionHelper permissionHelper;
    private String TAG = RDT_MTSendData.class.getSimpleName();
    private BasePage basePage;
    private RDTSessionManager session;
    private EasyLocationUtility locationUtility;
    private RDTRecyclerViewAdapter adapter;
    private RDTBasePage nBasePage;
    /**
     * Starts as fine plus coarse location. getlocation narrows it to fine only when no last known
     * location exists. onRequestPermissionsResult and onPermissionsGranted both read whichever
     * array is current at that moment.
     */
    String[] PERMISSIONS;
    private RDTRecepientDetailGeSe selectedRecp;
    /**
     * deleteRecpNo is stored by deleteRecepient and sent by the OTP submit and resend handlers
     * while they are in delete mode. TrnCharge holds the STMSG text of the last successful charge
     * query and is cleared to an empty string when the server refuses a charge.
     */
    private String deleteRecpNo,TrnCharge = "";
    private int color_2 = 0;
    private boolean isHideMenu = true;
    /**
     * These registration sheet members are static because toastValidation is static and still has
     * to prefill and show that sheet. onDestroy releases them, but only when they belong to the
     * instance being destroyed.
     */
    private static BottomDialog bdRegistration;
    private static View registrationCustomView;
    private static EditText bd_sendMob;
    private EditText bd_sendFName,bd_sendLName, bd_sendAddress1, bd_sendAddress2, bd_sendAddress3,bd_sendCity,
            bd_sendPincode;
    private Spinner bd_sendState;
    private static int birthDay,birthMonth,birthYear;
    private Calendar cal;
    private ArrayList<StateData> stateArray;
    /**
     * Shared, public list of recipients. CustomerLogin and the delete OTP reply fill it.
     * selectRecepient indexes it with an adapter position, so its order must match the order of
     * the items handed to the adapter.
     */
    public static ArrayList<RDTRecepientDetailGeSe> RecpArrayList;
    /**
     * Registration sets this to 1 and deleteRecepient sets it to 2. Cancelling registration, an
     * enrolment without OTP, and a delete without OTP set it to 0. The OTP submit and resend
     * handlers only test for 1, so 0 and 2 both take the beneficiary branch.
     */
    private int OTPType = 0;//1-Verify Sender, otherwise Delete Beneficiary
    /**
     * Holds the mobile number typed into the registration sheet. It is captured on every register
     * tap, even one that later fails validation, and read again by showotpdiaogsucees to refill
     * the main field and log in.
     */
    String sendMobile;
    /**
     * Set on each submit tap. The static toastValidation reads it to prefill the mobile field of
     * the registration sheet when the server reports an unknown sender.
     */
    static String strSenderMob;

    /**
     * Every view and listener is wired before any network call can start. The send, registration
     * and OTP views are inflated here, so the callbacks and dialogs created later find them
     * non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtd_mt_sendmoney);

        btnSubmit = findViewById(R.id.btnSubmit);
        editSenderMobile = findViewById(R.id.senderMob);
        senderInputLayout = findViewById(R.id.senderInputLayout);
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout_recycler_view);
        editSenderOTP = findViewById(R.id.senderOTP);
        txtSenderResendOTP = findViewById(R.id.resendOTPTxt);
        txtNoRecp = findViewById(R.id.nofound);

        // The state list comes from a local database table and is used twice: as the spinner data,
        // and to turn the selected spinner position back into a state name when registering.
        basePage = new BasePage();
        session = new RDTSessionManager(RDT_MTSendData.this);
        RecpArrayList = new ArrayList<>();
        nBasePage = new RDTBasePage();
        stateArray = new ArrayList<>();
        stateArray = basePage.GetStateList(this, DatabaseHelper.sqtable_StateInfo);
        locationUtility = new EasyLocationUtility(RDT_MTSendData.this);

        // Location permissions are requested with code 1, and the answer comes back in
        // onRequestPermissionsResult. If both permissions are already granted, the location is
        // read right away so ResponseString holds coordinates before the first request.
        PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(RDT_MTSendData.this, PERMISSIONS, 1);
        } else {
            getlocation();
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the static field so that the dialog opened for STCODE 2 can copy the
                // same number into the registration sheet.
                strSenderMob = editSenderMobile.getText().toString();
                if (strSenderMob.isEmpty() || strSenderMob.equals("")) {
                    nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender Mobile No.");
                } else {
                   // Only stage 0 and stage 2 act here. Stage 2 is entered only through
                   // CustomerLogin's STCODE 3 branch, which also reveals the OTP field that is
                   // read below.
                   if (stage == 0) {
                       CustomerLogin(strSenderMob);
                   } else if (stage == 2) {
                       if(editSenderOTP.getText().toString().isEmpty()){
                           nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide OTP");
                       } else {
                           // The verify request is built from the mobile and OTP fields as they
                           // stand at tap time. Unlike the login request, it carries no location
                           // values.
                           String msg_request = sRequestClass.getCRegOTP("RDTVC",editSenderMobile.getText().toString(),editSenderOTP.getText().toString());
                           String strsoapData = basePage.soapRequestdata(msg_request,"RDT_VerifyCustomer");

                           AndroidNetworking.post((CommonSettingGeSe.getURL() + "DMRService.asmx"))
                                   .setContentType("application/soap+xml")
                                   .addByteBody(strsoapData.getBytes())
                                   .setTag("RDT_VerifyCustomer")
                                   .setPriority(Priority.HIGH)
                                   .build()
                                   .getAsString(new StringRequestListener() {
                                       @Override
                                       public void onResponse(String response) {
                                           Log.d(TAG, response);
                                           // An empty reply body is ignored, and no dialog is
                                           // shown for it.
                                           if (!response.isEmpty()) {
                                               try {
                                                   // The JSON is cut out of the SOAP envelope between
                                                   // the first opening brace and the last closing
                                                   // brace. For example, in x{"MRRESP":{"STCODE":0}}y
                                                   // the first brace is at index 1, and lastIndexOf
                                                   // plus one gives an exclusive end just past the
                                                   // final brace, so both outer braces are kept. A
                                                   // reply with no brace gives -1 as the start,
                                                   // substring throws, and the catch below shows the
                                                   // common error.
                                                   int strIndex = response.indexOf("{");
                                                   int lastIndex = response.lastIndexOf("}") + 1;
                                                   String myCompltedResponse = response.substring(strIndex, lastIndex);

                                                   BasePage.closeProgressDialog();

                                                   JSONObject mainObject = new JSONObject(myCompltedResponse);
                                                   JSONObject mrresp = mainObject.getJSONObject("MRRESP");

                                                   int stcode = mrresp.getInt("STCODE");

                                                   // After a successful verification the OTP row is
                                                   // hidden, and the login is run again so the verified
                                                   // sender continues through the normal CustomerLogin
                                                   // branches.
                                                   if (stcode==0) {

                                                       nBasePage.showSuccessDialog(RDT_MTSendData.this,mrresp.getString("STMSG"));
                                                       editSenderOTP.setVisibility(View.GONE);
                                                       txtSenderResendOTP.setVisibility(View.GONE);
                                                       CustomerLogin(editSenderMobile.getText().toString());
                                                   }else{
                                                       nBasePage.showErrorDialog(RDT_MTSendData.this,mrresp.getString("STMSG"));
                                                   }
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                                   nBasePage.showErrorDialog(RDT_MTSendData.this, getResources().getString(R.string.common_error));
                                                   BasePage.closeProgressDialog();
                                               }
                                           }
                                       }

                                       @Override
                                       public void onError(ANError anError) {
                                           // AndroidNetworking reports code 0 when no HTTP
                                           // response arrived. Only a nonzero code comes with a
                                           // status and body worth logging, so in the 0 case the
                                           // error detail alone is written.
                                           if (anError.getErrorCode() != 0) {
                                               Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                               Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                               Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                           } else {
                                               Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                           }
                                           BasePage.closeProgressDialog();
                                           nBasePage.showErrorDialog(RDT_MTSendData.this, getResources().getString(R.string.common_error));

                                       }
                                   });
                       }
                   }
                }
            }
        });

        txtSenderResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server to resend the customer OTP. The request carries the sender
                // mobile and the latitude, longitude and accuracy stored in ResponseString, and
                // ResendOTP handles both the network call and the reply.
                String strCustLogin = sRequestClass.getNTDCustLogin("RDTRCOTP",editSenderMobile.getText().toString(), ResponseString.getLatitude(), ResponseString.getLongitude(),
                        ResponseString.getAccurcy());

                String strsoapData1 = basePage.soapRequestdata(strCustLogin,"RDT_ResendCOTP");
                ResendOTP(strsoapData1,"RDT_ResendCOTP");
            }
        });

        // Bottom Dialog Code
        try {
            // Builds the send money sheet that selectRecepient shows. The amount, SMS PIN, mode
            // radios and summary fields kept here are reset both by its cancel button and after a
            // successful transfer.
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customView = inflater.inflate(R.layout.rtd_send_detail_custom_view, null);
            Button btn_cancel = customView.findViewById(R.id.bottomDialog_cancel);
            Button btn_send = customView.findViewById(R.id.bottomDialog_send);
            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);
            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);
            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);

            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no coordinates stored, a tap only starts a location lookup and sends
                    // nothing, so the user has to tap again once ResponseString has been filled.
                    if(ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty()){
                        getlocation();
                    }else {
                        // Both channel flags default to 0 when the session has no value, so a
                        // session without stored flags also blocks sending.
                        if (session.getInt(RDTSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 &&
                                session.getInt(RDTSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
                            nBasePage.showErrorDialog(RDT_MTSendData.this, "Temporary Services Not Available");
                        } else {
                            String strAmount = bd_amount.getText().toString();
                            String strSmsPin = bd_smspin.getText().toString();


                            // The amount is only checked for being non-empty, and its value is
                            // left for the server to judge. The PIN must match
                            // ResponseString.getSmspwd() exactly, as a case-sensitive string
                            // comparison.
                            if (strAmount.length() <= 0) {
                                nBasePage.showErrorDialog(RDT_MTSendData.this, "Kindly Enter Amount");
                            } else if (!strSmsPin.equals(ResponseString.getSmspwd())) {
                                nBasePage.showErrorDialog(RDT_MTSendData.this, "Kindly Check SMS Pin");
                            } else {
                                // Mode 1 is sent when IMPS is checked and 2 otherwise.
                                // GetTransactionCharge turns 1 back into the IMPS label and any
                                // other value into NEFT for its confirmation text.
                                int TrnMode = rb_imps.isChecked() ? 1 : 2;
                                GetTransactionCharge(strAmount, TrnMode);
                            }

                        }
                    }
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling drops the selected recipient, so the next send has to come
                    // through selectRecepient again. The mode radio is also reset to IMPS.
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
            nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
        }

        // Bottom Registration Dialog Code
        try {
            // Builds the registration sheet that toastValidation shows when the login answers
            // STCODE 2. Its view and mobile field are static members, and that shared view is
            // reused by every registration dialog.
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            registrationCustomView = inflater.inflate(R.layout.rtd_registration_custom_layout, null);
            Button btn_cancel = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btn_register = registrationCustomView.findViewById(R.id.bottomDialog_register);
            bd_sendMob = registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = registrationCustomView.findViewById(R.id.senderState);

            SPStateAdapter stateAdapter=new SPStateAdapter(RDT_MTSendData.this,R.layout.listview_raw,stateArray);
            stateAdapter.notifyDataSetChanged();
            bd_sendState.setAdapter(stateAdapter);
            boolean hasState = false;
            for (int i = 0; i < stateArray.size(); i++) {
                if (stateArray.get(i).getStateID() == ResponseString.getStateID()) {
                    bd_sendAddress3.setText(stateArray.get(i).getStateName());
                    bd_sendState.setSelection(i);
                    hasState = true;
                }
                if (hasState) {
                    break;
                }
            }
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strMobile = bd_sendMob.getText().toString();
                    String strFName = bd_sendFName.getText().toString();
                    String strLName = bd_sendLName.getText().toString();
                    String strAddr1 = bd_sendAddress1.getText().toString();
                    String strAddr2 = bd_sendAddress2.getText().toString();
                    String strAddr3 = bd_sendAddress3.getText().toString();
                    String strPincode = bd_sendPincode.getText().toString();
                    String strCity = bd_sendCity.getText().toString();
                    // Captured before validation, so even a rejected tap overwrites the value that
                    // showotpdiaogsucees later uses.
                    sendMobile = strMobile;

                    if (strMobile.isEmpty()) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender Mobile No.");
                        bd_sendMob.requestFocus();
                    } else if (strMobile.length()!=10) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide 10 Digit Sender Mobile No.");
                        bd_sendMob.requestFocus();
                    } else if (strFName.isEmpty()) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender Name");
                        bd_sendFName.requestFocus();
                    } else if (strLName.isEmpty()) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender Name");
                        bd_sendLName.requestFocus();
                    } else if (strAddr1.isEmpty()) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender Address");
                        bd_sendAddress1.requestFocus();
                    } else if (strAddr2.isEmpty()) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender Address");
                        bd_sendAddress2.requestFocus();
                    } else if (strAddr3.isEmpty()) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender Address");
                        bd_sendAddress3.requestFocus();
                    } else if (strPincode.isEmpty()) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender Pincode");
                        bd_sendPincode.requestFocus();
                    } else if (strCity.isEmpty()) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Provide Sender City");
                        bd_sendCity.requestFocus();
                    } else if (bd_sendState.getSelectedItemPosition() < 0) {
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Select Sender State");
                        bd_sendState.requestFocus();
                    }  else {
                        // The name is read from the same stateArray that backs the spinner, so a
                        // spinner position maps directly to the list index.
                        String strState = stateArray.get(bd_sendState.getSelectedItemPosition()).getStateName();

                        String msg_requestData = sRequestClass.getNTDRegDetail("RDTCENR", sendMobile, strFName, strLName, strAddr1, strAddr2, strAddr3, strPincode,
                                strCity, strState, ResponseString.getLatitude(), ResponseString.getLongitude(),ResponseString.getAccurcy());

                        String soapData = basePage.soapRequestdata(msg_requestData,"RDT_CustomerEnroll");
                        // The progress dialog is closed in each reply path: right after STCODE is
                        // read, in the parse catch, and in onError.
                        BasePage.showProgressDialog(RDT_MTSendData.this);

                        AndroidNetworking.post((CommonSettingGeSe.getURL() + "DMRService.asmx"))
                                .setContentType("application/soap+xml")
                                .addByteBody(soapData.getBytes())
                                .setTag("RDT_CustomerEnroll")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                int strIndex = response.indexOf("{");
                                                int lastIndex = response.lastIndexOf("}") + 1;
                                                String myCompltedResponse = response.substring(strIndex, lastIndex);

                                                JSONObject mainObject = new JSONObject(myCompltedResponse);
                                                Log.d(TAG, mainObject + "");
                                                JSONObject mrresp = mainObject.getJSONObject("MRRESP");

                                                int stcode = mrresp.getInt("STCODE");
                                                BasePage.closeProgressDialog();

                                                // On a successful enrolment, OTPType becomes 1, the
                                                // typed mobile is moved into the main field, and the
                                                // registration sheet is closed. Whether an OTP sheet
                                                // follows then depends on OTPREQ.
                                                if (stcode==0) {
                                                    int otpreq = mrresp.getInt("OTPREQ");
                                                    OTPType = 1;
                                                    bd_sendMob.setText("");
                                                    editSenderMobile.setText(sendMobile);
                                                    bdRegistration.dismiss();
                                                    // With OTPREQ 1, the shared OTP sheet opens in
                                                    // customer verify mode. Any other value sets OTPType
                                                    // to 0 and shows a success dialog whose OK logs the
                                                    // new sender in.
                                                    if (otpreq==1) {

                                                        OTPType = 1;
                                                        btmOTPDialog = new BottomDialog.Builder(RDT_MTSendData.this)
                                                                .setTitle("Add Customer OTP")
                                                                .setIcon(CommonSettingGeSe.getAppIcon())
                                                                .setCancelable(false)
                                                                .setCustomView(otpCustomView)
                                                                .build();
                                                        btmOTPDialog.show();
                                                    }else{
                                                        OTPType = 0;
                                                        showotpdiaogsucees(RDT_MTSendData.this, mrresp.getString("STMSG"));
                                                    }
                                                }else {
                                                    nBasePage.showErrorDialog(RDT_MTSendData.this,mrresp.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                BasePage.closeProgressDialog();
                                                nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
                                               e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        BasePage.closeProgressDialog();
                                        if (anError.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                }
            });

            // Cancel clears every registration field and resets the spinner to its first state.
            // This can leave the state differing from the one prefilled from ResponseString.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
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

        } catch (Exception e){
            e.printStackTrace();
        }

        // OTP Dialog Initialization
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The same OTP sheet serves both customer verification and beneficiary deletion.
            // OTPType, set before the sheet is shown, decides which request its submit and resend
            // links send.
            otpCustomView = inflater.inflate(R.layout.rtd_db_otp_custom_layout, null);
            Button btn_cancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btn_submit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_db_sendOTP.setText("");
                    // ResendOTP disables this link after a successful resend, and only cancelling
                    // the sheet enables it again.
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String OTP = bd_db_sendOTP.getText().toString();
                    if(OTP.isEmpty() || OTP.equals("")){
                        nBasePage.showErrorDialog(RDT_MTSendData.this,"Kindly Enter OTP");
                    }else {

                        BasePage.showProgressDialog(RDT_MTSendData.this);

                        String msg_request;
                        String strSoapAction;
                        // In mode 1 the sender OTP is verified against the main mobile field.
                        // Otherwise the beneficiary delete OTP is submitted with the sender mobile
                        // stored in the session and the deleteRecpNo saved by deleteRecepient.
                        if(OTPType==1) {
                            msg_request = sRequestClass.getCRegOTP("RDTVC", editSenderMobile.getText().toString(), OTP);
                            strSoapAction = "RDT_VerifyCustomer";
                        }else{
                            msg_request = sRequestClass.getNTDDetail("RDTSDBOTP",session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""),deleteRecpNo,OTP);
                            strSoapAction = "RDT_SubmitDBOTP";
                        }

                        String strOtpsoapData = basePage.soapRequestdata(msg_request,strSoapAction);

                        AndroidNetworking.post((CommonSettingGeSe.getURL() + "DMRService.asmx"))
                                .setContentType("application/soap+xml")
                                .addByteBody(strOtpsoapData.getBytes())
                                .setTag(strSoapAction)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                int strIndex = response.indexOf("{");
                                                int lastIndex = response.lastIndexOf("}") + 1;
                                                String myCompltedResponse = response.substring(strIndex, lastIndex);

                                                BasePage.closeProgressDialog();

                                                JSONObject mainObject = new JSONObject(myCompltedResponse);
                                                Log.d(TAG, mainObject + "");
                                                JSONObject mrresp = mainObject.getJSONObject("MRRESP");

                                                int stcode = mrresp.getInt("STCODE");

                                                if (stcode==0) {
                                                    btmOTPDialog.dismiss();

                                                    // After a customer verification, the login is run
                                                    // again, so the normal login branches decide where
                                                    // the user goes next.
                                                    if(OTPType==1) {
                                                        nBasePage.showSuccessDialog(RDT_MTSendData.this,mrresp.getString("STMSG"));
                                                        CustomerLogin(editSenderMobile.getText().toString());
                                                    }else{
                                                        // In a delete reply, STMSG carries the beneficiaries
                                                        // that remain. It is an array when several remain,
                                                        // and a single object when one remains, which is
                                                        // only used if it has an RNO key. Any other type
                                                        // leaves the list empty. The list is cleared first
                                                        // so it matches the server's remaining set exactly.
                                                        RecpArrayList.clear();
                                                        Object stMsgObj = mrresp.get("STMSG");
                                                        if (stMsgObj instanceof JSONArray) {
                                                            JSONArray stmsgArray = mrresp.getJSONArray("STMSG");
                                                            for (int i = 0; i < stmsgArray.length(); i++) {
                                                                JSONObject benfDetails = stmsgArray.getJSONObject(i);

                                                                RDTRecepientDetailGeSe rDetails = new RDTRecepientDetailGeSe();
                                                                rDetails.setRecepientNo(benfDetails.getString("RNO"));
                                                                rDetails.setRecepientId(benfDetails.getString("RID"));
                                                                rDetails.setRecepientName(benfDetails.getString("RNM"));
                                                                rDetails.setRecepientMob(benfDetails.getString("RMNO"));
                                                                rDetails.setRecepientBank(benfDetails.getString("RBNM"));
                                                                rDetails.setRecepientIFSC(benfDetails.getString("RIFSC"));
                                                                rDetails.setRecepientAcNo(benfDetails.getString("RACNO"));
                                                                rDetails.setAPIStatus(benfDetails.getInt("ASTATUS"));
                                                                RecpArrayList.add(rDetails);

                                                            }
                                                        }else if (stMsgObj instanceof JSONObject) {
                                                            JSONObject stFRAOBJ = mrresp.getJSONObject("STMSG");
                                                            if (stFRAOBJ.has("RNO")) {
                                                                RDTRecepientDetailGeSe rDetails = new RDTRecepientDetailGeSe();
                                                                rDetails.setRecepientNo(stFRAOBJ.getString("RNO"));
                                                                rDetails.setRecepientId(stFRAOBJ.getString("RID"));
                                                                rDetails.setRecepientName(stFRAOBJ.getString("RNM"));
                                                                rDetails.setRecepientMob(stFRAOBJ.getString("RMNO"));
                                                                rDetails.setRecepientBank(stFRAOBJ.getString("RBNM"));
                                                                rDetails.setRecepientIFSC(stFRAOBJ.getString("RIFSC"));
                                                                rDetails.setRecepientAcNo(stFRAOBJ.getString("RACNO"));
                                                                rDetails.setAPIStatus(stFRAOBJ.getInt("ASTATUS"));
                                                                RecpArrayList.add(rDetails);
                                                            }
                                                        }
                                                        bd_db_sendOTP.setText("");
                                                        nBasePage.showSuccessDialog(RDT_MTSendData.this,"Beneficiary Deleted Successfully");

                                                        // A non-empty list replaces the adapter's items. An
                                                        // empty list shows the no-recipient text and hides
                                                        // the refresh layout.
                                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                            adapter.removeItems();
                                                            adapter.setItems(RecpArrayList);
                                                            adapter.notifyDataSetChanged();
                                                        }else{
                                                            txtNoRecp.setVisibility(View.VISIBLE);
                                                            swipeRefreshLayout.setVisibility(View.GONE);
                                                        }
                                                    }
                                                } else {
                                                    nBasePage.showErrorDialog(RDT_MTSendData.this,mrresp.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
                                                BasePage.closeProgressDialog();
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
                                        nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                }
            });

            // Sends a new OTP request of the kind OTPType selects. Mode 1 repeats the customer OTP
            // request with location, and any other value asks again for the delete OTP for
            // deleteRecpNo. ResendOTP closes the progress dialog shown here.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(RDT_MTSendData.this);

                    String msg_requestData;
                    String strSoapAction;

                    if(OTPType==1) {
                        msg_requestData = sRequestClass.getNTDCustLogin("RDTRCOTP", editSenderMobile.getText().toString(),
                                ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());
                        strSoapAction = "RDT_ResendCOTP";
                    }else{
                        msg_requestData = sRequestClass.getNTDBenDelete("RDTRDBOTP",session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                                deleteRecpNo);
                        strSoapAction = "RDT_ResendDBOTP";
                    }
                    String strsoapData = basePage.soapRequestdata(msg_requestData,strSoapAction);
                    ResendOTP(strsoapData,strSoapAction);
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
        }

    }

    /**
     * Shows the library's success layout in a dialog that cannot be cancelled, so only OK closes
     * it. OK refills the main mobile field with sendMobile and logs that sender in. Only a
     * ClassCastException is caught, and it falls back to a library toast.
     */
    public void showotpdiaogsucees(Context context, String message) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_sucess_dialog);
            // The transparent window background is applied only on KitKat and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            TextView msg_text1 = dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button okay = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button cancel = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            ImageView errorIcon = dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            errorIcon.setBackgroundResource(R.drawable.error);
            msg_text1.setText(message);
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();

                    editSenderMobile.setText(sendMobile);
                    CustomerLogin(sendMobile);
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
     * Posts a SOAP body the caller has already built, with the SOAP action string as the request
     * tag. On STCODE 0 it disables the OTP sheet's resend link and enables the main one. Whatever
     * the STCODE, it then writes any OTP from the reply into the main OTP field and toasts STMSG.
     */
    private void ResendOTP(String strsoapData, String strSoapAction) {

        try {

        AndroidNetworking.post((CommonSettingGeSe.getURL() + "DMRService.asmx"))
                .setContentType("application/soap+xml")
                .addByteBody(strsoapData.getBytes())
                .setTag(strSoapAction)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                int strIndex = response.indexOf("{");
                                int lastIndex = response.lastIndexOf("}") + 1;
                                String myCompltedResponse = response.substring(strIndex, lastIndex);

                                BasePage.closeProgressDialog();

                                JSONObject mainObject = new JSONObject(myCompltedResponse);
                                JSONObject jsonObject = mainObject.getJSONObject("MRRESP");

                                int stcode = jsonObject.getInt("STCODE");
                                if (stcode ==0) {

                                    // The check only matters if inflating the OTP sheet failed
                                    // before this field was assigned.
                                    if(bd_db_txtResendOTP!=null){
                                        bd_db_txtResendOTP.setEnabled(false);
                                    }
                                    txtSenderResendOTP.setEnabled(true);

                                }
                                String strOTP = "";
                                // An OTP returned by the server is written into the main OTP
                                // field, ready to submit. A reply without an OTP key empties the
                                // field.
                                editSenderOTP.setText(jsonObject.has("OTP") ? jsonObject.getString("OTP") : strOTP);
                                Toast.makeText(RDT_MTSendData.this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.closeProgressDialog();
                                nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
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
                        nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));

                    }
                });
    }catch(Exception e){
        e.printStackTrace();
        BasePage.closeProgressDialog();
        nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));

    }
    }

    /**
     * Logs the sender in with the mobile number and the stored location. The progress dialog is
     * closed as soon as any response arrives. Each reply branch below either navigates away, opens
     * registration, switches to OTP entry, or shows the server message.
     */
    private void CustomerLogin(String strSenderMob) {
        String msg_requestData = sRequestClass.getNTDCustLogin("RDTCSL",strSenderMob, ResponseString.getLatitude(), ResponseString.getLongitude(),
                ResponseString.getAccurcy());

        String soapData = basePage.soapRequestdata(msg_requestData,"RDT_CustomerLogin");
        BasePage.showProgressDialog(this);

        AndroidNetworking.post((CommonSettingGeSe.getURL() + "DMRService.asmx"))
                .setContentType("application/soap+xml")
                .addByteBody(soapData.getBytes())
                .setTag("RDT_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        BasePage.closeProgressDialog();
                        if (!response.isEmpty()) {
                            try {
                                int strIndex = response.indexOf("{");
                                int lastIndex = response.lastIndexOf("}") + 1;

                                String myCompltedResponse = response.substring(strIndex, lastIndex);

                                JSONObject mainObject = new JSONObject(myCompltedResponse);
                                Log.d(TAG, mainObject + "");
                                JSONObject mrresp = mainObject.getJSONObject("MRRESP");
                                int stcode = mrresp.getInt("STCODE");

                                if (stcode == 0) {
                                    // The soft keyboard is hidden only if some view holds focus.
                                    View mview = getCurrentFocus();
                                    if (mview != null) {
                                        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.hideSoftInputFromWindow(mview.getWindowToken(),0);
                                    }
                                    JSONObject stmsgobj = mrresp.getJSONObject("STMSG");

                                    // The sender number, mobile, name, limit, RVC, IMPS, NEFT and
                                    // LOCATION values are stored through setSenderDetail. A
                                    // missing key makes getInt or getString throw, and the catch
                                    // then resets stage to 0.
                                    session.setSenderDetail(stmsgobj.getInt("CNO"),stmsgobj.getString("CMNO"),stmsgobj.getString("CNM"),stmsgobj.getString("LIMIT"),
                                            stmsgobj.getString("RVC"),stmsgobj.getInt("IMPS"),stmsgobj.getInt("NEFT"),stmsgobj.getInt("LOCATION"));

                                    RDTRecepientDetailGeSe senderTxnDetail = new RDTRecepientDetailGeSe();
                                    senderTxnDetail.setSenderName(stmsgobj.getString("CNM"));
                                    senderTxnDetail.setSenderMob(stmsgobj.getString("CMNO"));
                                    senderTxnDetail.setSenderLimit(stmsgobj.getString("LIMIT"));

                                    // RECP may be absent, an array, or a single object. Recipients
                                    // are appended without clearing first, so a caller that wants
                                    // a fresh list clears RecpArrayList beforehand, as
                                    // onActivityResult does.
                                    if (stmsgobj.has("RECP")) {
                                        Object stMsgObj = stmsgobj.get("RECP");
                                        if (stMsgObj instanceof JSONArray) {
                                            JSONArray stmsgArray = stmsgobj.getJSONArray("RECP");

                                            for (int i = 0; i < stmsgArray.length(); i++) {
                                                JSONObject benfDetails = stmsgArray.getJSONObject(i);

                                                RDTRecepientDetailGeSe rDetails = new RDTRecepientDetailGeSe();
                                                rDetails.setRecepientNo(benfDetails.getString("RNO"));
                                                rDetails.setRecepientId(benfDetails.getString("RID"));
                                                rDetails.setRecepientName(benfDetails.getString("RNM"));
                                                rDetails.setRecepientMob(benfDetails.getString("RMNO"));
                                                rDetails.setRecepientBank(benfDetails.getString("RBNM"));
                                                rDetails.setRecepientIFSC(benfDetails.getString("RIFSC"));
                                                rDetails.setRecepientAcNo(benfDetails.getString("RACNO"));
                                                rDetails.setAPIStatus(benfDetails.getInt("ASTATUS"));
                                                RecpArrayList.add(rDetails);

                                            }
                                        }else if (stMsgObj instanceof JSONObject) {
                                            JSONObject stFRAOBJ = stmsgobj.getJSONObject("RECP");

                                            RDTRecepientDetailGeSe rDetails = new RDTRecepientDetailGeSe();
                                            rDetails.setRecepientNo(stFRAOBJ.getString("RNO"));
                                            rDetails.setRecepientId(stFRAOBJ.getString("RID"));
                                            rDetails.setRecepientName(stFRAOBJ.getString("RNM"));
                                            rDetails.setRecepientMob(stFRAOBJ.getString("RMNO"));
                                            rDetails.setRecepientBank(stFRAOBJ.getString("RBNM"));
                                            rDetails.setRecepientIFSC(stFRAOBJ.getString("RIFSC"));
                                            rDetails.setRecepientAcNo(stFRAOBJ.getString("RACNO"));
                                            rDetails.setAPIStatus(stFRAOBJ.getInt("ASTATUS"));
                                            RecpArrayList.add(rDetails);
                                        }

                                        // With recipients, this opens RDTActivity on its
                                        // Beneficiaries page, finishes this screen, and returns.
                                        // With an empty list, it shows the empty state and then
                                        // continues to the same navigation below.
                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                            Intent mtLIdttent = new Intent(RDT_MTSendData.this, RDTActivity.class);
                                            mtLIdttent.putExtra("mobileno", editSenderMobile.getText().toString());
                                            mtLIdttent.putExtra("page", "Beneficiaries");
                                            startActivity(mtLIdttent);
                                            finish();
                                            return;
                                        }else{
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                            swipeRefreshLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // Reached when RECP is missing or produced no entries. It
                                    // opens the same Beneficiaries page, so a logged-in sender
                                    // always leaves this screen.
                                    Intent mtIntent = new Intent(RDT_MTSendData.this,RDTActivity.class);
                                    mtIntent.putExtra("mobileno",editSenderMobile.getText().toString());
                                    mtIntent.putExtra("page","Beneficiaries");
                                    startActivity(mtIntent);
                                    finish();
                                    isHideMenu = false;
                                    invalidateOptionsMenu();
                                }else if(stcode==2) {
                                    String alertTitle = mrresp.getString("STMSG");
                                    toastValidation(RDT_MTSendData.this, alertTitle, R.drawable.error, strSenderMob);
                                } else if(stcode==3) {
                                    editSenderOTP.setVisibility(View.VISIBLE);
                                    txtSenderResendOTP.setVisibility(View.VISIBLE);
                                    stage = 2;
                                    nBasePage.showErrorDialog(RDT_MTSendData.this,mrresp.getString("STMSG"));
                                    String strCustLogin = sRequestClass.getNTDCustLogin("RDTRCOTP",editSenderMobile.getText().toString(), ResponseString.getLatitude(), ResponseString.getLongitude(),
                                            ResponseString.getAccurcy());

                                    String strsoapData1 = basePage.soapRequestdata(strCustLogin,"RDT_ResendCOTP");
                                    ResendOTP(strsoapData1,"RDT_ResendCOTP");
                                }else{
                                    nBasePage.showErrorDialog(RDT_MTSendData.this,mrresp.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
                                // A reply that cannot be parsed returns the screen to login mode.
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        BasePage.closeProgressDialog();

                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                        }
                        nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }

    /**
     * Static so it can be called with any Context. It reaches the registration sheet only through
     * the static fields filled in onCreate, and prefills the sheet's mobile field from
     * strSenderMob. Each OK tap builds a new registration dialog around the same shared view. Only
     * a ClassCastException is caught, falling back to a library toast.
     */
    public static void toastValidation(Context context, String message, int errorImageId,String smob) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_error_dialog);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView msg_text1 = dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button okay = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            ImageView errorIcon = dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            errorIcon.setBackgroundResource(errorImageId);
            msg_text1.setText(message);
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();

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
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }

    /**
     * The first step of a transfer. selectedRecp must already be set by selectRecepient, because
     * its number goes into the request. On STCODE 0 the returned charge is saved and shown in a
     * yes or no summary, and yes calls FinalNTDMTSend with the same amount and mode.
     */
    private void GetTransactionCharge(String strAmount,int TrnMode) {

        try {
            // The request is skipped only when all three location values are empty. In that case
            // getlocation runs and nothing is sent. If any one value is present, the request goes
            // ahead.
            if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty()
                        && ResponseString.getAccurcy().isEmpty() ) {
                getlocation();
            }else{
                BasePage.showProgressDialog(this);

                // Uses the same request builder as FinalNTDMTSend, with a different leading code.
                // It also sends the sender mobile stored in the session, not the text in the
                // screen field.
                String msg_requestData = sRequestClass.getNTDTrnCharge("RDTGTC", strAmount, TrnMode, session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                        selectedRecp.getRecepientNo(), ResponseString.getLongitude(),
                        ResponseString.getLatitude() , ResponseString.getAccurcy());

                String soapData = basePage.soapRequestdata(msg_requestData,"RDT_GetTransactionCharge");

                AndroidNetworking.post((CommonSettingGeSe.getURL() + "DMRService.asmx"))
                        .setContentType("application/soap+xml")
                        .addByteBody(soapData.getBytes())
                        .setTag("RDT_GetTransactionCharge")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if(!response.isEmpty()){
                                    try {
                                        int strIndex = response.indexOf("{");
                                        int lastIndex = response.lastIndexOf("}") + 1;

                                        String myCompltedResponse = response.substring(strIndex, lastIndex);

                                        JSONObject mainObject = new JSONObject(myCompltedResponse);
                                        Log.d(TAG, mainObject + "");
                                        JSONObject mrresp = mainObject.getJSONObject("MRRESP");
                                        int stcode = mrresp.getInt("STCODE");

                                        BasePage.closeProgressDialog();

                                        if(stcode==0){
                                            String strMode = TrnMode==1 ? "IMPS" : "NEFT";

                                            // The charge text is shown exactly as received from
                                            // STMSG and is not parsed as a number.
                                            TrnCharge = mrresp.getString("STMSG");
                                            String strMessage = "Recpient Name : " + selectedRecp.getRecepientName()+
                                                    "\nBank Name : " + selectedRecp.getRecepientBank() +
                                                    "\nA/c no : " + selectedRecp.getRecepientAcNo() +
                                                    "\nMobile No : " + selectedRecp.getRecepientMob() +
                                                    "\nAmount : " + strAmount +
                                                    "\nTrnMode : " + strMode +
                                                    "\nCharge : " + TrnCharge;
                                            AwesomeInfoDialog awesomeInfoDialog = new AwesomeInfoDialog(RDT_MTSendData.this)
                                                    .setTitle(CommonSettingGeSe.getAppName())
                                                    .setMessage(strMessage)
                                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                                            awesomeInfoDialog.setCancelable(true)
                                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                    .setPositiveButtonTextColor(R.color.white)
                                                    .setNegativeButtonText(getString(R.string.dialog_no_button))
                                                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                    .setNegativeButtonTextColor(R.color.white)
                                                    .setPositiveButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            FinalNTDMTSend(strAmount,TrnMode);
                                                        }
                                                    })
                                                    .setNegativeButtonClick(new Closure() {
                                                        // Choosing no only closes the dialog. The send sheet
                                                        // stays open, so the user can edit the amount and
                                                        // ask for the charge again.
                                                        @Override
                                                        public void exec() {
                                                        }
                                                    })
                                                    .show();
                                        }else {
                                            nBasePage.showErrorDialog(RDT_MTSendData.this,mrresp.getString("STMSG"));
                                            TrnCharge = "";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.closeProgressDialog();
                                        nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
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
                                nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
                            }
                        });
            }
        }catch (Exception e){
            BasePage.closeProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * The final transfer request. It repeats the location guard of GetTransactionCharge and sends
     * the amount, mode and recipient that the user just confirmed. On success it updates the
     * global balance values in ResponseString, resets the send sheet, and refreshes the home UI
     * through BasePage.
     */
    private void FinalNTDMTSend(String amount, int trnMode) {
        try {
            if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty()
                        && ResponseString.getAccurcy().isEmpty() ) {
                getlocation();
            }else {
                BasePage.showProgressDialog(this);

                String strReq = sRequestClass.getNTDTrnCharge("RDTTR", amount, trnMode, session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                        selectedRecp.getRecepientNo(), ResponseString.getLongitude(),
                        ResponseString.getLatitude(), ResponseString.getAccurcy());
                String soapData = basePage.soapRequestdata(strReq,"RDT_TransactionRequest");

                // A client built just for this request waits up to three minutes to connect, read
                // and write. The other requests in this screen use the library's default client.
                OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build();
                AndroidNetworking.post((CommonSettingGeSe.getURL() + "DMRService.asmx"))
                        .setContentType("application/soap+xml")
                        .addByteBody(soapData.getBytes())
                        .setTag("RDT_TransactionRequest")
                        .setPriority(Priority.HIGH)
                        .setOkHttpClient(okHttpClient)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        int strIndex = response.indexOf("{");
                                        int lastIndex = response.lastIndexOf("}") + 1;

                                        String myCompltedResponse = response.substring(strIndex, lastIndex);

                                        JSONObject mainObject = new JSONObject(myCompltedResponse);
                                        Log.d(TAG, mainObject + "");
                                        JSONObject mrresp = mainObject.getJSONObject("MRRESP");
                                        int stcode = mrresp.getInt("STCODE");

                                        BasePage.closeProgressDialog();

                                        if (stcode == 0) {
                                            bottomDialog.dismiss();
                                            nBasePage.showSuccessDialog(RDT_MTSendData.this, mrresp.getString("STMSG"));

                                            // BALANCE, DISCOUNT and OS from the reply are copied
                                            // into the ResponseString values, so
                                            // BasePage.updateHomeUI can show them.
                                            ResponseString.setBal(mrresp.getString("BALANCE"));
                                            ResponseString.setCommision(mrresp.getString("DISCOUNT"));
                                            ResponseString.setOutstanding(mrresp.getString("OS"));

                                            // The null check is needed because txtSenderLimit may
                                            // be null.
                                            if (txtSenderLimit != null) txtSenderLimit.setText(mrresp.getString("LIMIT"));
                                            summaryRecpName.setText("");
                                            summaryRecpAcNo.setText("");
                                            // The sheet is reset here just as its cancel button
                                            // resets it, except that selectedRecp is left
                                            // unchanged.
                                            rb_imps.setChecked(true);
                                            bd_amount.setText("");
                                            bd_smspin.setText("");

                                            BasePage.updateHomeUI(RDT_MTSendData.this);


                                        } else {
                                            nBasePage.showErrorDialog(RDT_MTSendData.this, mrresp.getString("STMSG"));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.closeProgressDialog();
                                        nBasePage.showErrorDialog(RDT_MTSendData.this, getResources().getString(R.string.common_error));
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
                                nBasePage.showErrorDialog(RDT_MTSendData.this, getResources().getString(R.string.common_error));
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RDT_MTSendData.this,getResources().getString(R.string.common_error));
        }
    }

    /**
     * When the add recipient screen (Constants.add_recepient_code) returns RESULT_OK, the
     * recipient list is cleared and the login is repeated, so the list is rebuilt from the server
     * instead of being appended to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.add_recepient_code) {
            if (resultCode == RESULT_OK) {
                RecpArrayList.clear();
                CustomerLogin(editSenderMobile.getText().toString());
            }
        }
    }

    /**
     * Called with an adapter position that indexes RecpArrayList. It sets up the mode radios from
     * the session flags, stores the chosen recipient, fills the summary lines, and shows the send
     * sheet.
     */
    @Override
    public void selectRecepient(int adapterPosition) {

        if (session.getInt(RDTSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 &&
                session.getInt(RDTSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            nBasePage.showErrorDialog(RDT_MTSendData.this, "Temporary Services Not Available");
        } else {

            // A radio is hidden for each channel whose session flag is 0, so only the open
            // channels can be picked.
            if(session.getInt(RDTSessionManager.PREFS_IMPS_Status_KEY,0)==0){
                rb_imps.setVisibility(View.GONE);
            }else{
                rb_imps.setVisibility(View.VISIBLE);
            }

            if(session.getInt(RDTSessionManager.PREFS_NEFT_Status_KEY,0)==0){
                rb_neft.setVisibility(View.GONE);
            }else{
                rb_neft.setVisibility(View.VISIBLE);
            }

            // The default mode follows the flags. With IMPS 1 and NEFT 0, the first test picks
            // IMPS. With IMPS 0 and NEFT 1, the second test picks NEFT. With both at 1, IMPS is
            // chosen.
            if (session.getInt(RDTSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
                rb_imps.setChecked(true);
            } else if (session.getInt(RDTSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
                rb_neft.setChecked(true);
            } else {
                rb_imps.setChecked(true);
            }
            selectedRecp = RecpArrayList.get(adapterPosition);
            summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
            summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());

            BottomDialog.Builder builder = new BottomDialog.Builder(RDT_MTSendData.this)
                    .setTitle(getResources().getString(R.string.ntd_send_money))
                    .setIcon(CommonSettingGeSe.getAppIcon())
                    .setCancelable(false)
                    .setCustomView(customView);
            bottomDialog = builder.build();
            bottomDialog.show();
        }
    }

    /**
     * Called after a beneficiary is added. A non-empty list replaces RecpArrayList and, if an
     * adapter exists, the adapter items. A null or empty list only shows the empty state.
     */
    @Override
    public void verifyRecepient(ArrayList<RDTRecepientDetailGeSe> recepientDetailGeSeArrayList) {
        nBasePage.showSuccessDialog(RDT_MTSendData.this,"Beneficiary Added Successfully");

        if (recepientDetailGeSeArrayList != null && recepientDetailGeSeArrayList.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(recepientDetailGeSeArrayList);
            if (adapter != null) {
                adapter.removeItems();
                adapter.setItems(RecpArrayList);
            }
        }else{
            txtNoRecp.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the recipient number for the OTP requests. When OTPRequired is 1, it opens the OTP
     * sheet in delete mode, prefilled with any OTP supplied. Otherwise it applies the remaining
     * list at once. Every exception here is swallowed.
     */
    @Override
    public void deleteRecepient(String deleteRecpNo,int OTPRequired,String otp,ArrayList<RDTRecepientDetailGeSe> recepientDetailGeSeArrayList) {

        try {
            this.deleteRecpNo = deleteRecpNo;
            if (OTPRequired == 1) {
                // A value of 2 sends the OTP sheet's submit and resend handlers into the
                // beneficiary branch.
                OTPType = 2;
                bd_db_sendOTP.setText(otp);
                BottomDialog.Builder builder = new BottomDialog.Builder(RDT_MTSendData.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(CommonSettingGeSe.getAppIcon())
                        .setCancelable(false)
                        .setCustomView(otpCustomView);
                btmOTPDialog = builder.build();
                btmOTPDialog.show();
            } else {
                OTPType = 0;
                nBasePage.showSuccessDialog(RDT_MTSendData.this, "Beneficiary Deleted Successfully");

                if (recepientDetailGeSeArrayList != null && recepientDetailGeSeArrayList.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(recepientDetailGeSeArrayList);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                } else {
                    txtNoRecp.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }
        }catch (Exception ignored){}

    }

    /**
     * Divides the pixel width by the display density. For example, 1080 pixels at density 3.0
     * gives 360.
     */
    int getScreenWidthDp() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density);
    }

   /**
    * Does nothing unless both fine and coarse permission are granted. It first tries the last
    * known location of the best coarse, no-cost provider, and copies latitude, longitude and
    * accuracy into ResponseString as strings.
    */
   private void getlocation(){
       if (ActivityCompat.checkSelfPermission(
               RDT_MTSendData.this,
               android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
               && ActivityCompat.checkSelfPermission(
               RDT_MTSendData.this,
               android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

           LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
           Criteria crta = new Criteria();
           crta.setAccuracy(Criteria.ACCURACY_COARSE);
           crta.setCostAllowed(false);

           // Passing false to getBestProvider lets it return a provider even if that provider is
           // disabled. getLastKnownLocation can then return null, which sends the code to the live
           // update path below.
           Location location = lm.getLastKnownLocation(lm.getBestProvider(crta, false));
           if(location != null){
               ResponseString.setLatitude(location.getLatitude()+"");
               ResponseString.setLongitude(location.getLongitude()+"");
               ResponseString.setAccurcy(location.getAccuracy()+"");
           }else{
               // With no cached fix, the permission array is narrowed to fine location and
               // requestPermission runs. Since the permission is already granted at this point,
               // that call starts live location updates.
               locationUtility = new EasyLocationUtility(RDT_MTSendData.this);
               PERMISSIONS = new String[]{
                       Manifest.permission.ACCESS_FINE_LOCATION
               };
               requestPermission(PERMISSIONS);
           }
         }
   }

    /**
     * The request is repeated only when every permission in PERMISSIONS was granted. For example,
     * one requested and one granted passes the test. The repeat call then finds the permission
     * held and starts location updates.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> permissionGranted) {
        if (PERMISSIONS.length == permissionGranted.size())
        requestPermission(PERMISSIONS);
    }

    /**
     * A denial is not handled. The location fields stay empty, so the send button keeps diverting
     * to getlocation.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> permissionDenied) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current PERMISSIONS array is checked again whatever the request code, so both the
        // startup request and later requests lead back into getlocation once granted.
        if (hasPermissions(this, PERMISSIONS)) {
            getlocation();
        }
    }

    /**
     * If the permission is missing, it asks through PermissionHelper with code 5000, and the
     * result comes back in onPermissionsGranted or onPermissionsDenied. If the location utility
     * reports permission granted, it checks the device settings and starts updates.
     */
    private void requestPermission(String[] permission) {
        if(!BasePage.hasPermissions(this, permission)) {
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
        } else if (locationUtility.permissionIsGranted()) {
            locationUtility.checkDeviceSettings(1);
            locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                @Override
                public void onLocationResult(Location location) {
                    ResponseString.setLatitude(location.getLatitude() + "");
                    ResponseString.setLongitude(location.getLongitude() + "");
                    ResponseString.setAccurcy(location.getAccuracy() + "");
                    // Updates stop after the first result, so a single fix writes the three
                    // ResponseString values.
                    locationUtility.stopLocationUpdates();
                }

                @Override
                public void onFailedRequest(String result) {

                }
            });
        }
    }

    /**
     * Returns false at the first permission not granted. For example, with fine granted and coarse
     * denied it returns false on the second item. A null context, a null array or an empty array
     * skips the loop and returns true.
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
    protected void onDestroy() {
        // A newer instance of this screen replaces the static registration view with one inflated
        // from its own context. Comparing contexts keeps an older instance, when it is destroyed,
        // from clearing what the newer instance still uses.
        if (registrationCustomView != null && registrationCustomView.getContext() == this) {
            bdRegistration = null;
            registrationCustomView = null;
            bd_sendMob = null;
        }
        super.onDestroy();
    }

    /**
     * Back opens the home page through an explicit package and class name, with a
     * slide-in-from-left transition, instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent mtIntent = new Intent();
        mtIntent.setClassName("com.torlanix", "com.torlanix.HomePage");
        startActivity(mtIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
}
