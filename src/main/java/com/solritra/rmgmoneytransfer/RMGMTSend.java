/*
 * Runs a money-transfer screen. The operator types a sender mobile number and the screen logs that
 * sender in against a SOAP service. Based on the returned status code, it then shows the sender
 * and recipients, asks for a customer OTP, or offers a registration form. Each server call builds
 * an XML body with sRequestClass, wraps it with soapRequestdata, posts it to DMRService.asmx, and
 * reads the JSON object MRRESP found between the first '{' and the last '}', where STCODE 0 means
 * success. Three bottom-sheet views are inflated once in onCreate and reused: the send form, the
 * registration form and an OTP form whose purpose is chosen by OTPType. Sending money runs
 * selectRecepient, then GetTransactionCharge, then FinalNTDMTSend, and the fields stage, OTPType,
 * selectedRecp, deleteRecpNo and RecpArrayList carry state between these asynchronous callbacks.
 */
package com.solritra.rmgmoneytransfer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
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
 * Screen activity that also receives permission results from PermissionHelper and recipient events
 * through onSendListener. The recycler adapter is built with this activity, so it can call
 * selectRecepient, verifyRecepient and deleteRecepient back on it.
 */
public class RMGMTSend extends LocationPermissionActivity implements PermissionListener,onSendListener {

    /**
     * Login stage. It is 0 before any successful login, 1 after CustomerLogin gets STCODE 0, and 2
     * after the server answers STCODE 3 and an OTP is required. The main submit button reads it to
     * choose between another login and OTP verification, and login failures set it back to 0.
     */
    private int stage = 0;
    private Button btnSubmit;
    private EditText editSenderMobile;
    /**
     * Static so that the static toastValidation can prefill the registration mobile field;
     * onCreate reassigns it, so it refers to the views of the most recently created screen.
     */
    private static EditText bd_sendMob;
    private EditText bd_sendFName,bd_sendLName,bd_sendAddress1,bd_sendAddress2,bd_sendAddress3,bd_sendPincode,bd_sendCity;
    private Spinner bd_sendState;
    private LinearLayout senderInputLayout;
    private View customView,otpCustomView;
    /**
     * Registration form inflated once in onCreate; static because toastValidation attaches it to a
     * new bottom sheet.
     */
    private static View registrationCustomView;
    /**
     * Both sheets are rebuilt each time they are shown, so dismiss calls act on the most recently
     * built sheet; bottomDialog is only assigned in selectRecepient.
     */
    private BottomDialog bottomDialog,btmOTPDialog;
    /**
     * Registration sheet, created in toastValidation and dismissed by the register and cancel
     * buttons; it is null until the registration prompt has been confirmed once.
     */
    private static BottomDialog bdRegistration;
    /**
     * Inputs inside the inflated sheets: amount and SMS pin in the send form, the OTP field in the
     * shared OTP form.
     */
    private EditText bd_amount,bd_smspin,bd_db_sendOTP;
    private RadioButton rb_neft,rb_imps;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RMGSessionManager session;
    private TextView summaryRecpName,summaryRecpAcNo;
    private LinearLayout senderDetailLayout;
    private TextView txtSenderName,txtSenderMob,txtSenderLimit,txtNoRecp,txtSenderResendOTP,bd_db_txtResendOTP;
    private EditText editSenderOTP;
    private RMGBasePage nBasePage;
    private ArrayList<StateData> stateArray;
    private String TAG = RMGMTSend.class.getSimpleName();
    private static int birthYear;
    private static int birthMonth;
    private static int birthDay;
    private Calendar cal;
    /**
     * Charge text returned by the charge request; it is shown in the confirmation message and
     * reset to empty when the charge request fails.
     */
    private String TrnCharge = "";
    /**
     * Colour index handed to the adapter on each pull-to-refresh; it cycles through 1 to 5 (see
     * initView).
     */
    private int color_2 = 0;
    private BasePage basePage;
    /**
     * While true, onCreateOptionsMenu hides every menu item; a successful login clears it so the
     * add-recipient item appears.
     */
    private boolean isHideMenu = true;
    /**
     * Recipient list shared by the adapter and the callbacks; onCreate replaces it with a new
     * empty list, and login, delete and verify responses clear and refill it in place.
     */
    public static ArrayList<RMGRecepientDetailGeSe> RecpArrayList;
    private RMGRecyclerViewAdapter adapter;
    /**
     * Recipient number remembered by deleteRecepient so that the OTP submit and resend requests
     * for a deletion can name it later.
     */
    private String deleteRecpNo;
    private int OTPType = 0;     //0 for default ,1 for add customer while sending , 2 for delete beneficiary
    /**
     * Recipient chosen in selectRecepient; the charge and transfer requests read its number and
     * details, and the send form's cancel button clears it.
     */
    private RMGRecepientDetailGeSe selectedRecp;
    /**
     * Location permissions checked at start-up; getlocation may replace this with a
     * fine-location-only array, and the permission callbacks compare against whatever it holds at
     * that time.
     */
    String[] PERMISSIONS;
    private EasyLocationUtility locationUtility;
    private PermissionHelper permissionHelper;

    /**
     * Binds the main views, builds the recycler list, loads the state list and asks for location
     * permission or reads the location. It also inflates the three reusable form views and wires
     * every button, so the sheets shown later only attach these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmg_mt_sendmoney);

        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        editSenderMobile = (EditText)findViewById(R.id.senderMob);
        senderInputLayout = (LinearLayout)findViewById(R.id.senderInputLayout);
        senderDetailLayout = (LinearLayout)findViewById(R.id.senderDetailLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        txtSenderName = (TextView)findViewById(R.id.sender_name);
        txtSenderMob = (TextView)findViewById(R.id.sender_mobile);
        txtSenderLimit = (TextView)findViewById(R.id.sender_limit);
        txtNoRecp = (TextView)findViewById(R.id.nofound);
        editSenderOTP = (EditText)findViewById(R.id.senderOTP);
        txtSenderResendOTP = (TextView)findViewById(R.id.resendOTPTxt);

        basePage = new BasePage();

        // The session store holds the logged-in sender's mobile number and the IMPS and NEFT
        // availability flags read throughout this screen.
        session = new RMGSessionManager(RMGMTSend.this);

        RecpArrayList = new ArrayList<>();
        // initView hands RecpArrayList to the adapter, so the list must be created just above.
        initView();
        nBasePage = new RMGBasePage();
        stateArray= new ArrayList<>();
        // Loaded from the local state table; it fills the registration spinner, and the selected
        // entry's name is sent at enrolment.
        stateArray = basePage.GetStateList(this,DatabaseHelper.sqtable_StateInfo);

        //*****  Get Current Location *******//

        locationUtility = new EasyLocationUtility(RMGMTSend.this);

        // Both fine and coarse location are requested together with request code 1. If they are
        // already granted, the last known location is read at once; otherwise
        // onRequestPermissionsResult reads it after the user answers.
        PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        if (!RMGMTSend_dataActivity.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }else{
            getlocation();
        }


        // Main submit button. Its behaviour depends on stage: at stage 0 or 1 it runs a fresh
        // login for the typed mobile, and at stage 2 it verifies the customer OTP.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty mobile field stops here with an error dialog, before any request is
                // made.
                if(editSenderMobile.getText().toString().isEmpty() || editSenderMobile.getText().toString().equals("")){

                    nBasePage.showErrorDialog(RMGMTSend.this,"Kindly Provide Sender Mobile No.");
                }
                else {

                    // Stage 1 also goes through CustomerLogin, so pressing submit again after a
                    // login reloads the sender and recipients.
                    if(stage == 0 || stage == 1) {

                        CustomerLogin(editSenderMobile.getText().toString());

                    }else if (stage == 2){

                        // OTP verification needs a non-empty OTP; its length and format are not
                        // checked here.
                        if (editSenderOTP.getText().toString().length() == 0) {
                            nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide OTP");
                        } else {
                            // The verify request pairs the mobile currently in the main field with
                            // the typed OTP, under the SOAP action RMG_VerifyCustomer.
                            String strURL = "RMGVC";
                            String strXML = sRequestClass.getCRegOTP(strURL, editSenderMobile.getText().toString(), editSenderOTP.getText().toString());

                            strXML = basePage.soapRequestdata(strXML, "RMG_VerifyCustomer");

                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(strXML.getBytes())
                                    .setTag("RMG_VerifyCustomer")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {

                                        @Override
                                        public void onResponse(String response) {

                                            Log.d(TAG,response);
                                            if (!response.isEmpty()) {
                                                try {

                                                    // The progress dialog is closed before parsing, so a
                                                    // parse failure still leaves no spinner behind.
                                                    BasePage.closeProgressDialog();
                                                    // The response is a SOAP envelope with JSON inside.
                                                    // For "<x>{"MRRESP":{...}}</x>", i points at the
                                                    // first brace and j at the last, and substring(i, j
                                                    // + 1) keeps exactly the JSON. If no brace is
                                                    // present, substring(-1, 0) throws and the catch
                                                    // below shows the common error.
                                                    int i = response.indexOf("{");
                                                    int j = response.lastIndexOf("}");
                                                    String resWithCurly = response.substring(i, j + 1);
                                                    JSONObject jroot = new JSONObject(resWithCurly);
                                                    JSONObject jObjMain = jroot.getJSONObject("MRRESP");

                                                    int TransStatus = jObjMain.getInt("STCODE");
                                                    // On success the OTP field and resend link are
                                                    // hidden, and a fresh login loads the now-verified
                                                    // sender. That login starts from the stage value
                                                    // still set to 2 and moves it to 1 on success.
                                                    if (TransStatus == 0) {
                                                        nBasePage.showSuccessDialog(RMGMTSend.this,jObjMain.getString("STMSG"));
                                                        editSenderOTP.setVisibility(View.GONE);
                                                        txtSenderResendOTP.setVisibility(View.GONE);
                                                        CustomerLogin(editSenderMobile.getText().toString());

                                                    } else {

                                                        nBasePage.showErrorDialog(RMGMTSend.this,jObjMain.getString("STMSG"));

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
                                                    BasePage.closeProgressDialog();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {

                                            // The error code, body and detail are logged when the
                                            // code is non-zero, otherwise only the detail. In both
                                            // cases the user sees the generic error text.
                                            if (anError.getErrorCode() != 0) {
                                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                            } else {
                                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                            }

                                            BasePage.closeProgressDialog();
                                            nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
                                        }
                                    });
                        }
                    }

                }
            }
        });

        // Resend link on the main form. It requests a new customer OTP for the typed mobile and
        // attaches the current latitude, longitude and accuracy held in ResponseString.
        txtSenderResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strURL = "RMGRCOTP";
                String strXML = sRequestClass.getNTDCustLogin(strURL,editSenderMobile.getText().toString(), ResponseString.getLatitude(),ResponseString.getLongitude(),ResponseString.getAccurcy());

                strXML = basePage.soapRequestdata(strXML, "RMG_ResendCOTP");

                ResendOTP(strXML, "RMG_ResendCOTP");

            }
        });

        try {

            // Send form, inflated once with no parent. selectRecepient attaches it to a new
            // BottomDialog each time a recipient is tapped.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            customView = layoutInflater.inflate(R.layout.rmg_send_detail_custom_view, null);

            Button btnCancel = customView.findViewById(R.id.bottomDialog_cancel);
            Button btnSend = customView.findViewById(R.id.bottomDialog_send);
            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);
            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);
            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);

            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When both IMPS and NEFT are off in the session (a missing flag counts as 0),
                    // the send button refuses to continue.
                    if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY,0)==0 && session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY,0)==0){

                        nBasePage.showErrorDialog(RMGMTSend.this,"Temporary Services Not Available");

                    } else {
                        String strAmount = bd_amount.getText().toString();
                        String strSMsPIN = bd_smspin.getText().toString();

                        // Only emptiness is checked here; the amount string goes to the charge
                        // request exactly as typed.
                        if (strAmount.length() <= 0) {
                            nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Enter Amount");
                        }
                        else if (!strSMsPIN.equals(ResponseString.getSmspwd())) {
                            nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Check SMS Pin");
                        }
                        else {
                            // Channel code for the server: 1 when IMPS is checked and 2 otherwise.
                            // GetTransactionCharge shows 1 as "IMPS" and anything else as "NEFT".
                            int nTrnMode = (rb_imps.isChecked())?1:2;
                            GetTransactionCharge(strAmount,nTrnMode);

                        }
                    }
                }
            });

            // Cancel clears the chosen recipient and every input in the send form and restores
            // IMPS as the default before closing the sheet. The next selectRecepient then starts
            // from a clean form.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectedRecp = null;
                    bd_amount.setText("");
                    bd_smspin.setText("");
                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");
                    rb_imps.setChecked(true);
                    bottomDialog.dismiss();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
        }

        //**** Sender Registration Custom View ******//

        try {

            // Registration form, inflated once. toastValidation shows it after the server reports
            // that the sender is not registered.
            LayoutInflater layoutInflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            registrationCustomView = layoutInflater1.inflate(R.layout.rmg_registration_custom_layout, null);

            Button btnCancel1 = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnRegister = registrationCustomView.findViewById(R.id.bottomDialog_register);
            bd_sendMob = registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = registrationCustomView.findViewById(R.id.senderState);

             // Setting state in Spinner Dropdown  //
            SPStateAdapter spStateAdapter = new SPStateAdapter(this, R.layout.listview_raw, stateArray);
            spStateAdapter.notifyDataSetChanged();
            // The spinner's item positions match stateArray indexes, which the register button
            // relies on when it reads the selected state name.
            bd_sendState.setAdapter(spStateAdapter);

            // Selects the state whose ID matches ResponseString.getStateID() and copies its name
            // into the third address line, then stops at the first match. If no state matches, the
            // spinner keeps its default selection and the address line stays empty.
            for (int i = 0; i< stateArray.size();i++){

                boolean isFound = false;
                if(stateArray.get(i).getStateID() == ResponseString.getStateID()){
                    bd_sendAddress3.setText(stateArray.get(i).getStateName());

                    bd_sendState.setSelection(i);
                    isFound = true;
                }

                if (isFound) {
                    break;
                }
            }

            // The form is prefilled from stored values: both address lines and the city get the
            // firm city, and the pincode field gets the stored pincode. The operator can overwrite
            // any of them.
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Final so the success dialog's closure below can still log in with this
                    // number after the field itself is cleared.
                    final String sendMobile = bd_sendMob.getText().toString();
                    String sendFname = bd_sendFName.getText().toString();
                    String sendLname = bd_sendLName.getText().toString();
                    String sendAddr1 = bd_sendAddress1.getText().toString();
                    String sendAddr2 = bd_sendAddress2.getText().toString();
                    String sendAddr3 = bd_sendAddress3.getText().toString();
                    String sendPincode = bd_sendPincode.getText().toString();
                    String sendCity = bd_sendCity.getText().toString();

                    // Fields are checked in form order and only the first failure is reported,
                    // with focus moved to that field. For example, a five-digit mobile fails the
                    // 10-digit rule even if every other field is empty.
                    if (sendMobile.isEmpty()) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide Sender Mobile No.");
                        bd_sendMob.requestFocus();
                    }
                    else if (sendMobile.length() != 10) {
                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.");
                        bd_sendMob.requestFocus();
                    }
                    else if (sendFname.isEmpty()) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide Sender Name");
                        bd_sendFName.requestFocus();
                    }
                    else if (sendLname.isEmpty()) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide Sender Name");
                        bd_sendLName.requestFocus();
                    }
                    else if (sendAddr1.isEmpty()) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide Sender Address");
                        bd_sendAddress1.requestFocus();
                    }
                    else if (sendAddr2.isEmpty()) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide Sender Address");
                        bd_sendAddress2.requestFocus();
                    }
                    else if (sendAddr3.isEmpty()) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide Sender Address");
                        bd_sendAddress3.requestFocus();
                    }
                    else if (sendPincode.isEmpty()) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide Sender Pincode");
                        bd_sendPincode.requestFocus();
                    }
                    else if (sendCity.isEmpty()) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Provide Sender City");
                        bd_sendCity.requestFocus();
                    }
                    else if (bd_sendState.getSelectedItemPosition() < 0) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Select Sender State");
                        bd_sendState.requestFocus();
                    }
                    else {

                        String strURL = "RMGCENR";
                        // The state is sent by name, looked up through the selected position in
                        // stateArray, together with the current location values.
                        String strXML = sRequestClass.getNTDRegDetail(strURL,sendMobile,sendFname,sendLname,sendAddr1,sendAddr2,sendAddr3,sendPincode,sendCity,stateArray.get(bd_sendState.getSelectedItemPosition()).getStateName(),ResponseString.getLatitude(),ResponseString.getLongitude(),ResponseString.getAccurcy());

                        strXML = basePage.soapRequestdata(strXML, "RMG_CustomerEnroll");

                        // The progress dialog is closed in every outcome below: after STCODE is
                        // read, in the parse catch, and in onError.
                        BasePage.showProgressDialog(RMGMTSend.this);

                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(strXML.getBytes())
                                .setTag("RMG_CustomerEnroll")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {

                                    @Override
                                    public void onResponse(String response) {

                                        Log.d(TAG,response);
                                        if (!response.isEmpty()) {
                                            try {

                                                int i = response.indexOf("{");
                                                int j = response.lastIndexOf("}");
                                                String resWithCurly = response.substring(i, j + 1);
                                                JSONObject jroot = new JSONObject(resWithCurly);
                                                Log.d(TAG, jroot+"");
                                                JSONObject jObjMain = jroot.getJSONObject("MRRESP");

                                                int TransStatus = jObjMain.getInt("STCODE");
                                                BasePage.closeProgressDialog();

                                                // Success closes the registration sheet and clears
                                                // its mobile field. OTPType is set to 1 first so the
                                                // shared OTP form treats any submit as customer
                                                // verification.
                                                if (TransStatus == 0) {

                                                    int otpReq = jObjMain.getInt("OTPREQ");
                                                    OTPType = 1;
                                                    bd_sendMob.setText("");
                                                    bdRegistration.dismiss();

                                                    // When OTPREQ is 1, the shared OTP form opens in a
                                                    // sheet that cannot be cancelled by tapping outside,
                                                    // and its submit verifies the new customer.
                                                    if (otpReq == 1) {

                                                        OTPType = 1;
                                                        btmOTPDialog = new BottomDialog.Builder(RMGMTSend.this)
                                                                .setTitle("Add Customer OTP")
                                                                .setIcon(CommonSettingGeSe.getAppIcon())
                                                                .setCancelable(false)
                                                                .setCustomView(otpCustomView)
                                                                .build();

                                                        btmOTPDialog.show();
                                                    }else{
                                                        // No OTP is needed here, so OTPType goes back to 0.
                                                        // Pressing OK copies the new mobile into the main
                                                        // field and logs the sender in.
                                                        OTPType = 0;

                                                        AwesomeSuccessDialog dialog = new AwesomeSuccessDialog(RMGMTSend.this)
                                                                .setTitle(CommonSettingGeSe.getAppName())
                                                                .setMessage(jObjMain.getString("STMSG"))
                                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                                .setCancelable(false)
                                                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                                .setPositiveButtonTextColor(R.color.white)
                                                                .setPositiveButtonClick(new Closure() {
                                                                    @Override
                                                                    public void exec() {

                                                                        editSenderMobile.setText(sendMobile);
                                                                        CustomerLogin(sendMobile);

                                                                    }
                                                                });
                                                                dialog.show();

                                                    }
                                                } else {

                                                    nBasePage.showErrorDialog(RMGMTSend.this,jObjMain.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                BasePage.closeProgressDialog();
                                                nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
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
                                        nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
                                    }
                                });
                    }

                }
            });

            // Cancel empties every registration field, resets the state spinner to its first
            // entry, closes the sheet and clears OTPType. The prefilled address, city and pincode
            // are therefore not restored for the next registration.
            btnCancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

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
        }catch (Exception e){
            e.printStackTrace();

        }

        //**** OTP Custom View ******//

        try {

            LayoutInflater layoutInflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Shared OTP form, used both for new-customer verification (OTPType 1) and for
            // beneficiary deletion (any other value).
            otpCustomView = layoutInflater2.inflate(R.layout.rmg_db_otp_custom_layout, null);

            Button btnCancel2 = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnSubmit2 = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

           // Cancel empties the OTP field and re-enables the sheet's resend link, which a
           // successful resend turned off.
           btnCancel2.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   bd_db_sendOTP.setText("");
                   bd_db_txtResendOTP.setEnabled(true);
                   btmOTPDialog.dismiss();
               }
           });

            // Submits the OTP. OTPType chooses the request: 1 verifies the customer typed in the
            // main mobile field, and any other value confirms deletion of deleteRecpNo for the
            // sender mobile stored in the session.
            btnSubmit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String strOTP = bd_db_sendOTP.getText().toString();

                    if (strOTP.isEmpty() || strOTP.equals("")) {

                        nBasePage.showErrorDialog(RMGMTSend.this, "Kindly Enter OTP");
                    }else {

                        BasePage.showProgressDialog(RMGMTSend.this);

                        String strURL = "";
                        String strXML = "";

                        if (OTPType == 1) {
                            strURL = "RMGVC";
                            strXML = sRequestClass.getCRegOTP(strURL, editSenderMobile.getText().toString(), strOTP);

                            strXML = basePage.soapRequestdata(strXML, "RMG_VerifyCustomer");
                        }
                        else {

                            strURL = "RMGSDBOTP";
                            strXML = sRequestClass.getNTDDetail(strURL, session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), deleteRecpNo, strOTP);

                            strXML = basePage.soapRequestdata(strXML, "RMG_SubmitDBOTP");
                        }

                        // The request tag follows the same OTPType choice as the body, so it names
                        // the action actually sent.
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(strXML.getBytes())
                                .setTag((OTPType==1)?"RMG_VerifyCustomer":"RMG_SubmitDBOTP")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {

                                    @Override
                                    public void onResponse(String response) {

                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {

                                                BasePage.closeProgressDialog();
                                                int i = response.indexOf("{");
                                                int j = response.lastIndexOf("}");
                                                String resWithCurly = response.substring(i, j + 1);
                                                JSONObject jroot = new JSONObject(resWithCurly);
                                                Log.d(TAG, jroot+"");
                                                JSONObject jObjMain = jroot.getJSONObject("MRRESP");

                                                int TransStatus = jObjMain.getInt("STCODE");
                                                if (TransStatus == 0) {

                                                    // On success the OTP sheet closes. Then either the
                                                    // verified customer is logged in, or the recipient
                                                    // list is rebuilt from the deletion response.
                                                    btmOTPDialog.dismiss();

                                                    if (OTPType == 1){
                                                        nBasePage.showSuccessDialog(RMGMTSend.this,jObjMain.getString("STMSG"));
                                                        CustomerLogin(editSenderMobile.getText().toString());
                                                    }
                                                    else {
                                                        // STMSG holds the remaining recipients and may be a
                                                        // JSON array or a single object. Both shapes are
                                                        // turned into recipient entries, and a single object
                                                        // without RNO adds nothing.
                                                        RecpArrayList.clear();
                                                            if (jObjMain.get("STMSG") instanceof JSONArray) {
                                                            JSONArray STMSG = jObjMain.getJSONArray("STMSG");
                                                            for (int k = 0; k < STMSG.length(); k++) {
                                                                JSONObject jobj = STMSG.getJSONObject(k);

                                                                RMGRecepientDetailGeSe ntdRec = new RMGRecepientDetailGeSe();
                                                                ntdRec.setRecepientNo(jobj.getString("RNO"));
                                                                ntdRec.setRecepientId(jobj.getString("RID"));
                                                                ntdRec.setRecepientName(jobj.getString("RNM"));
                                                                ntdRec.setRecepientMob(jobj.getString("RMNO"));
                                                                ntdRec.setRecepientBank(jobj.getString("RBNM"));
                                                                ntdRec.setRecepientIFSC(jobj.getString("RIFSC"));
                                                                ntdRec.setRecepientAcNo(jobj.getString("RACNO"));
                                                                ntdRec.setAPIStatus(jobj.getInt("ASTATUS"));
                                                                RecpArrayList.add(ntdRec);
                                                            }

                                                        }else if (jObjMain.get("STMSG") instanceof JSONObject) {

                                                            JSONObject jobj = jObjMain.getJSONObject("STMSG");

                                                            if (jobj.has("RNO")) {

                                                                RMGRecepientDetailGeSe ntdRec = new RMGRecepientDetailGeSe();
                                                                ntdRec.setRecepientNo(jobj.getString("RNO"));
                                                                ntdRec.setRecepientId(jobj.getString("RID"));
                                                                ntdRec.setRecepientName(jobj.getString("RNM"));
                                                                ntdRec.setRecepientMob(jobj.getString("RMNO"));
                                                                ntdRec.setRecepientBank(jobj.getString("RBNM"));
                                                                ntdRec.setRecepientIFSC(jobj.getString("RIFSC"));
                                                                ntdRec.setRecepientAcNo(jobj.getString("RACNO"));
                                                                ntdRec.setAPIStatus(jobj.getInt("ASTATUS"));
                                                                RecpArrayList.add(ntdRec);
                                                            }
                                                        }

                                                        bd_db_sendOTP.setText("");
                                                            nBasePage.showSuccessDialog(RMGMTSend.this,"Beneficiary Deleted Successfully");

                                                        // The adapter is refreshed only when recipients
                                                        // remain; if the last one was deleted, the list is
                                                        // cleared but the adapter keeps its old items.
                                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                            adapter.removeItems();
                                                            adapter.setItems(RecpArrayList);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                } else {

                                                    nBasePage.showErrorDialog(RMGMTSend.this,jObjMain.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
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
                                        nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                }
            });

            // Resend link inside the OTP sheet. It shows the progress dialog, and ResendOTP closes
            // it once the request finishes.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BasePage.showProgressDialog(RMGMTSend.this);

                    String strURL = "";
                    String strXML = "";
                    String soapAction = "";

                    // With OTPType 1 it resends the customer OTP for the main mobile field;
                    // otherwise it resends the deletion OTP for deleteRecpNo and the session
                    // sender.
                    if (OTPType == 1){

                        strURL = "RMGRCOTP";
                        strXML = sRequestClass.getNTDCustLogin(strURL,editSenderMobile.getText().toString(), ResponseString.getLatitude(),ResponseString.getLongitude(),ResponseString.getAccurcy());


                        strXML = basePage.soapRequestdata(strXML, "RMG_ResendCOTP");

                        soapAction = "RMG_ResendCOTP";

                    }
                    else{
                        strURL = "RMGRDBOTP";
                        strXML = sRequestClass.getNTDBenDelete(strURL,session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY,""), deleteRecpNo);
                        strXML = basePage.soapRequestdata(strXML, "RMG_ResendDBOTP");
                        soapAction = "RMG_ResendDBOTP";
                    }
                    ResendOTP(strXML, soapAction);

                }
            });
        }catch (Exception e){
            e.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
        }

    }

    /**
     * Posts an already wrapped resend body under the given tag. On success it disables the OTP
     * sheet's resend link and enables the main one. In every parsed reply it copies any returned
     * OTP into the main OTP field, or clears that field, and shows STMSG in a toast.
     */
    private void ResendOTP(String strXML, String tag) {

        try {

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strXML.getBytes())
                    .setTag(tag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {
                                try {

                                    BasePage.closeProgressDialog();

                                    int i = response.indexOf("{");
                                    int j = response.lastIndexOf("}");
                                    String resWithCurly = response.substring(i, j + 1);
                                    JSONObject jroot = new JSONObject(resWithCurly);
                                    JSONObject jObjMain = jroot.getJSONObject("MRRESP");

                                    int TransStatus = jObjMain.getInt("STCODE");
                                    if (TransStatus == 0) {

                                        // The null check covers the case where inflating the OTP
                                        // form failed and its resend link was never found.
                                        if (bd_db_txtResendOTP != null)
                                            bd_db_txtResendOTP.setEnabled(false);

                                        txtSenderResendOTP.setEnabled(true);
                                    }
                                    // This runs whatever STCODE was returned, so a failed resend
                                    // still clears the main OTP field unless the reply carries an
                                    // OTP.
                                    editSenderOTP.setText(jObjMain.has("OTP")?jObjMain.getString("OTP"):"");
                                    Toast.makeText(RMGMTSend.this,jObjMain.getString("STMSG"),Toast.LENGTH_LONG).show();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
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
                            nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
        }
    }

    /**
     * Logs the sender in with the current location values and branches on STCODE. 0 stores and
     * shows the sender, loads recipients and opens RMGMTActivity; 2 offers registration; 3 moves
     * to OTP entry and requests an OTP; any other code shows the message and the mobile input.
     * This is the only method that sets stage to 1.
     */
    private void CustomerLogin(String strSenderMob) {

        String strURL = "RMGCSL";

        String strXML = sRequestClass.getNTDCustLogin(strURL,strSenderMob,ResponseString.getLatitude(),ResponseString.getLongitude(),ResponseString.getAccurcy());

        strXML = basePage.soapRequestdata(strXML, "RMG_CustomerLogin");

        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strXML.getBytes())
                .setTag("RMG_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {

                    @Override
                    public void onResponse(String response) {

                        if (!response.isEmpty()) {
                            try {
                                int i = response.indexOf("{");
                                int j = response.lastIndexOf("}");
                                String resWithCurly = response.substring(i, j + 1);
                                JSONObject jroot = new JSONObject(resWithCurly);
                                Log.d(TAG, jroot+"");
                                JSONObject jObjMain = jroot.getJSONObject("MRRESP");

                                int TransStatus = jObjMain.getInt("STCODE");

                                if (TransStatus == 0) {
                                    stage = 1;
                                    // The soft keyboard is hidden only when some view has focus;
                                    // getCurrentFocus returns null otherwise.
                                    View focus = getCurrentFocus();
                                    if (focus != null) {
                                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                                    }

                                    // Sender number, mobile, name, limit, the RVC value, the IMPS
                                    // and NEFT flags and the location flag go into the session.
                                    // selectRecepient and the send button read the IMPS and NEFT
                                    // flags from there.
                                    JSONObject STMSG = jObjMain.getJSONObject("STMSG");
                                    session.setSenderDetail(STMSG.getInt("CNO"),
                                            STMSG.getString("CMNO"),
                                            STMSG.getString("CNM"),
                                            STMSG.getString("LIMIT"),
                                            STMSG.getString("RVC"),
                                            STMSG.getInt("IMPS"),
                                            STMSG.getInt("NEFT"),
                                            STMSG.getInt("LOCATION"));

                                    RMGRecepientDetailGeSe ntdRec = new RMGRecepientDetailGeSe();

                                    ntdRec.setSenderName(STMSG.getString("CNM"));
                                    ntdRec.setSenderMob(STMSG.getString("CMNO"));
                                    ntdRec.setSenderLimit(STMSG.getString("LIMIT"));
                                    txtSenderName.setText(STMSG.getString("CNM"));
                                    txtSenderMob.setText(STMSG.getString("CMNO"));
                                    txtSenderLimit.setText(STMSG.getString("LIMIT"));
                                    // invalidateOptionsMenu makes the framework call
                                    // onCreateOptionsMenu again, which now leaves the
                                    // add-recipient item visible.
                                    isHideMenu = false;
                                    invalidateOptionsMenu();


                                    // RECP may be absent, a single object or an array. The list is
                                    // cleared only when RECP is present, so a sender with no RECP
                                    // keeps whatever list was there before.
                                    if (STMSG.has("RECP")) {
                                        RecpArrayList.clear();
                                        if (STMSG.get("RECP") instanceof JSONArray) {
                                            JSONArray STMSG1 = STMSG.getJSONArray("RECP");
                                            for (int k = 0; k < STMSG1.length(); k++) {
                                                JSONObject jobj1 = STMSG1.getJSONObject(k);

                                                RMGRecepientDetailGeSe ntdRec1 = new RMGRecepientDetailGeSe();
                                                ntdRec1.setRecepientNo(jobj1.getString("RNO"));
                                                ntdRec1.setRecepientId(jobj1.getString("RID"));
                                                ntdRec1.setRecepientName(jobj1.getString("RNM"));
                                                ntdRec1.setRecepientMob(jobj1.getString("RMNO"));
                                                ntdRec1.setRecepientBank(jobj1.getString("RBNM"));
                                                ntdRec1.setRecepientIFSC(jobj1.getString("RIFSC"));
                                                ntdRec1.setRecepientAcNo(jobj1.getString("RACNO"));
                                                ntdRec1.setAPIStatus(jobj1.getInt("ASTATUS"));
                                                RecpArrayList.add(ntdRec1);
                                            }
                                        } else if (STMSG.get("RECP") instanceof JSONObject) {

                                            JSONObject jobj1 = STMSG.getJSONObject("RECP");

                                            RMGRecepientDetailGeSe ntdRec1 = new RMGRecepientDetailGeSe();
                                            ntdRec1.setRecepientNo(jobj1.getString("RNO"));
                                            ntdRec1.setRecepientId(jobj1.getString("RID"));
                                            ntdRec1.setRecepientName(jobj1.getString("RNM"));
                                            ntdRec1.setRecepientMob(jobj1.getString("RMNO"));
                                            ntdRec1.setRecepientBank(jobj1.getString("RBNM"));
                                            ntdRec1.setRecepientIFSC(jobj1.getString("RIFSC"));
                                            ntdRec1.setRecepientAcNo(jobj1.getString("RACNO"));
                                            ntdRec1.setAPIStatus(jobj1.getInt("ASTATUS"));
                                            RecpArrayList.add(ntdRec1);
                                        }

                                        // When at least one recipient was loaded, the separate
                                        // RMGMTActivity is opened with the typed mobile as the
                                        // mobileno extra.
                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                            Intent intent = new Intent(RMGMTSend.this,RMGMTActivity.class);
                                            intent.putExtra("mobileno",editSenderMobile.getText().toString());
                                            startActivity(intent);
                                        }
                                    }

                                } else if (TransStatus == 2) {

                                    // STCODE 2 shows the message in a dialog whose OK button opens
                                    // the registration sheet with this mobile prefilled.
                                    toastValidation(RMGMTSend.this,jObjMain.getString("STMSG"),R.drawable.error,strSenderMob);
                                }
                                else if (TransStatus == 3) {
                                    // STCODE 3 shows the OTP field and resend link and sets stage
                                    // 2, so the next submit verifies the OTP. A customer OTP is
                                    // then requested automatically through ResendOTP.
                                    editSenderOTP.setVisibility(View.VISIBLE);
                                    txtSenderResendOTP.setVisibility(View.VISIBLE);
                                    stage = 2;

                                    nBasePage.showErrorDialog(RMGMTSend.this,jObjMain.getString("STMSG"));

                                    String strURL1 = "RMGRCOTP";
                                    String strXML1 = sRequestClass.getNTDCustLogin(strURL1, editSenderMobile.getText().toString(), ResponseString.getLatitude(), ResponseString.getLongitude(), ResponseString.getAccurcy());

                                    strXML1 = basePage.soapRequestdata(strXML1, "RMG_ResendCOTP");

                                    ResendOTP(strXML1, "RMG_ResendCOTP");
                                }
                                else {
                                    // Any other code keeps the mobile input visible and hides the
                                    // sender details.
                                    nBasePage.showErrorDialog(RMGMTSend.this,jObjMain.getString("STMSG"));

                                    senderInputLayout.setVisibility(View.VISIBLE);
                                    senderDetailLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // A parse failure, such as a missing key in STMSG, resets stage to
                                // 0 so the next submit starts a fresh login.
                                e.printStackTrace();
                                nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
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
                        nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
                        stage = 0;

                    }
                });


    }

    /**
     * Static error dialog built on the library's toast_error_dialog layout. Its OK button sets the
     * static registration mobile field to SenderMob and shows the static registration view in a
     * new sheet. It is static, so it can only reach the static fields bd_sendMob,
     * registrationCustomView and bdRegistration.
     */
    public static void toastValidation(final Context context, String message, int icon, final String SenderMob) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_error_dialog);
            // Makes the window background transparent so that only the dialog layout's own
            // background shows.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView text = dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button dialogButton = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            ImageView img = dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            img.setBackgroundResource(icon);
            text.setText(message);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();

                    bd_sendMob.setText(SenderMob);

                    bdRegistration = new BottomDialog.Builder(context)
                        .setTitle(context.getString(R.string.ntd_registration))
                        .setIcon(CommonSettingGeSe.getAppIcon())
                        .setCancelable(false)
                        .setCustomView(registrationCustomView)
                        .build();

                    bdRegistration.show();

                }
            });

            // Not cancellable, so the dialog closes only through OK, and OK always goes on to the
            // registration sheet.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();


        } catch (ClassCastException e) {
            // Only ClassCastException is caught, and it falls back to the generic library error
            // toast.
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }

    }


    /**
     * Asks the server for the charge on amount over channel for selectedRecp. It then shows a
     * yes/no summary, and answering yes sends the transfer through FinalNTDMTSend. selectedRecp
     * must be set, which selectRecepient does before this form can be shown.
     */
    private void GetTransactionCharge(final String amount, final int channel) {

        try {

            // The location check triggers only when all three values are empty. The charge request
            // still goes ahead; getlocation only refreshes the values for later calls.
            if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty() && ResponseString.getAccurcy().isEmpty()){

                Toast.makeText(RMGMTSend.this,"Location detail not found",Toast.LENGTH_SHORT).show();
                getlocation();
            }


            BasePage.showProgressDialog(RMGMTSend.this);

            String action = "RMG_GetTransactionCharge";
            String strURL = "RMGGTC";

            // The charge request passes empty strings for the three location arguments, unlike the
            // final transfer request.
            String strXML = sRequestClass.getNTDTrnCharge(strURL, amount, channel, session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY,""),selectedRecp.getRecepientNo(), "", "", "");

            strXML = BasePage.soapRequestdata(strXML, action);

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strXML.getBytes())
                    .setTag(action)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {

                                try {
                                    int i = response.indexOf("{");
                                    int j = response.lastIndexOf("}");
                                    String resWithCurly = response.substring(i, j + 1);
                                    JSONObject jroot = new JSONObject(resWithCurly);
                                    Log.d(TAG, jroot+"");
                                    JSONObject jObjMain = jroot.getJSONObject("MRRESP");

                                    int TransStatus = jObjMain.getInt("STCODE");
                                    BasePage.closeProgressDialog();

                                    if (TransStatus == 0) {

                                        // Channel 1 is labelled IMPS and any other value NEFT,
                                        // matching nTrnMode from the send button.
                                        String strTrnMode = (channel == 1)?"IMPS":"NEFT";

                                        // STMSG holds the charge text on success, and it is
                                        // appended to the summary as the last line.
                                        TrnCharge = jObjMain.getString("STMSG");

                                        String message = "Recpient Name : " + selectedRecp.getRecepientName() + "\nBank Name : " + selectedRecp.getRecepientBank() + "\nA/c no : " + selectedRecp.getRecepientAcNo() + "\nMobile No : " + selectedRecp.getRecepientMob() + "\nAmount : " + amount + "\nTrnMode : " + strTrnMode + "\nCharge : " + TrnCharge;

                                        // The confirmation can be dismissed by tapping outside.
                                        // "No" does nothing, so the send form stays open with its
                                        // inputs for another try.
                                        AwesomeInfoDialog dialog = new AwesomeInfoDialog(RMGMTSend.this)
                                                .setTitle(CommonSettingGeSe.getAppName())
                                                .setMessage(message)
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

                                                        FinalNTDMTSend(amount,channel);
                                                    }
                                                })
                                                .setNegativeButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                    }
                                                });
                                                dialog.show();
                                    } else {

                                        nBasePage.showErrorDialog(RMGMTSend.this,jObjMain.getString("STMSG"));
                                        TrnCharge = "";
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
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
                            nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
                        }
                    });

        } catch (Exception ex) {
            BasePage.closeProgressDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the recipient list layout and adapter, and pull-to-refresh, which only changes the
     * adapter colour after a delay.
     */
    private void initView(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_recycler_view);

        RecyclerView.LayoutManager layoutManager;

        // Columns follow the width in dp. For example, 1280 dp gives a 3-column grid, 800 to 1199
        // dp gives 2 columns, and a 411 dp phone gets a single list.
        if (getScreenWidthDp() >= 1200) {
            layoutManager = new GridLayoutManager(RMGMTSend.this, 3);
        } else if (getScreenWidthDp() >= 800) {
            layoutManager = new GridLayoutManager(RMGMTSend.this, 2);
        } else
            layoutManager = new LinearLayoutManager(RMGMTSend.this);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new RMGRecyclerViewAdapter(this);

        recyclerView.setAdapter(adapter);

        // The adapter is handed RecpArrayList itself, which later callbacks clear and refill.
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow
        );

        // Refresh does not reload recipients. After 2000 ms it moves the adapter to the next
        // colour and stops the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reset happens before the increment, so values run 1,
                                        // 2, 3, 4, 5, then wrap: at 5 it resets to 0 and the
                                        // increment gives 1.
                                        if (color_2 > 4) {
                                            color_2 = 0;
                                        }
                                        adapter.setColor(++color_2);

                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                },
                                2000
                        );
                    }
                }
        );
    }

    /**
     * Sends the confirmed transfer with the same request builder as the charge, but under the
     * action RMG_TransactionRequest and with the location values. On success it closes the send
     * sheet, updates the balance, commission and outstanding values and the sender limit, and
     * resets the form.
     */
    private void FinalNTDMTSend(String amount,int channel) {

        try {

            // getlocation can set the values synchronously when a last known location exists, and
            // the body below is built afterwards, so it can pick them up.
            if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty() && ResponseString.getAccurcy().isEmpty()){

                Toast.makeText(RMGMTSend.this,"Location detail not found",Toast.LENGTH_SHORT).show();
                getlocation();
            }

            String strURL = "RMGTR";

            BasePage.showProgressDialog(RMGMTSend.this);

            String action = "RMG_TransactionRequest";

            String strXML = sRequestClass.getNTDTrnCharge(strURL, amount, channel, session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY,""),selectedRecp.getRecepientNo(),ResponseString.getLongitude(),ResponseString.getLatitude(),ResponseString.getAccurcy());

            strXML = BasePage.soapRequestdata(strXML, action);

            // A dedicated client with three-minute connect, read and write timeouts is used only
            // for this request, so a slow reply does not fail early.
            OkHttpClient okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();


            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strXML.getBytes())
                    .setTag(action)
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {

                                try {
                                    int i = response.indexOf("{");
                                    int j = response.lastIndexOf("}");
                                    String resWithCurly = response.substring(i, j + 1);
                                    JSONObject jroot = new JSONObject(resWithCurly);
                                    Log.d(TAG, jroot+"");
                                    JSONObject jObjMain = jroot.getJSONObject("MRRESP");

                                    int TransStatus = jObjMain.getInt("STCODE");
                                    BasePage.closeProgressDialog();

                                    if (TransStatus == 0) {
                                        // bottomDialog is the send sheet built in selectRecepient,
                                        // which is open while this runs.
                                        bottomDialog.dismiss();
                                        nBasePage.showSuccessDialog(RMGMTSend.this,jObjMain.getString("STMSG"));

                                        // Balance, commission and outstanding are stored in the
                                        // shared ResponseString values, and updateHomeUI is then
                                        // asked to refresh the home display from this context.
                                        ResponseString.setBal(jObjMain.getString("BALANCE"));
                                        ResponseString.setCommision(jObjMain.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jObjMain.getString("OS"));
                                        txtSenderLimit.setText(jObjMain.getString("LIMIT"));
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        BasePage.updateHomeUI(RMGMTSend.this);

                                    }
                                    else {
                                        nBasePage.showErrorDialog(RMGMTSend.this,jObjMain.getString("STMSG"));
                                    }
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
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
                            nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.closeProgressDialog();
            nBasePage.showErrorDialog(RMGMTSend.this,getResources().getString(R.string.common_error));
        }
    }

    /**
     * Inflates the add-recipient menu and hides every item while isHideMenu is true. The menu is
     * rebuilt after login through invalidateOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.rmg_add_menu, menu);
        if (isHideMenu) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens the add-recipient screen for a result; onActivityResult reloads recipients when it
        // returns RESULT_OK.
        if (item.getItemId() == R.id.action_add_beneficiary){

            Intent intent = new Intent(RMGMTSend.this,RMGAddRecipient.class);
            startActivityForResult(intent, Constants.add_recepient_code);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful add clears the list and logs in again with the main mobile field, which
        // reloads the recipients from the server.
        if (requestCode == Constants.add_recepient_code && resultCode == RESULT_OK) {
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }
    }

    /**
     * Called with an adapter position. It shows only the enabled channels, picks a default
     * channel, stores the recipient and shows the send sheet. When both channels are off, it
     * clears both radio buttons and reports the service as unavailable instead.
     */
    @Override
    public void selectRecepient(int position) {

        if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY,0)==0 && session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY,0)==0){

            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            nBasePage.showErrorDialog(RMGMTSend.this,"Temporary Services Not Available");

        } else {
            // Each channel's radio button is shown only when its session flag is non-zero.
            if (session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY,0)==0){
                rb_imps.setVisibility(View.GONE);
            }else {
                rb_imps.setVisibility(View.VISIBLE);
            }

            if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY,0)==0){
                rb_neft.setVisibility(View.GONE);
            }else {
                rb_neft.setVisibility(View.VISIBLE);
            }

            // Default choice: IMPS when NEFT is off, NEFT when IMPS is off, and IMPS when both are
            // on.
            if (session.getInt(RMGSessionManager.PREFS_NEFT_Status_KEY,0)==0){
                rb_imps.setChecked(true);
            } else if (session.getInt(RMGSessionManager.PREFS_IMPS_Status_KEY,0)==0){
                rb_neft.setChecked(true);
            } else {
                rb_imps.setChecked(true);
            }

            // The position indexes RecpArrayList directly, so the adapter's positions must match
            // this list.
            selectedRecp = RecpArrayList.get(position);

            summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());

            summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());

            // A new sheet is built around the same customView each time, and the stored form
            // inputs keep whatever the last cancel or success left in them.
            bottomDialog = new BottomDialog.Builder(RMGMTSend.this)
                    .setTitle(getResources().getString(R.string.ntd_send_money))
                    .setIcon(CommonSettingGeSe.getAppIcon())
                    .setCancelable(false)
                    .setCustomView(customView)
                    .build();

            bottomDialog.show();
        }
    }

    /**
     * Called after a recipient is verified or added. A non-empty list replaces RecpArrayList and
     * the adapter items; otherwise the "not found" text is shown and the list area hidden.
     */
    @Override
    public void verifyRecepient(ArrayList<RMGRecepientDetailGeSe> RecpList) {

        nBasePage.showSuccessDialog(RMGMTSend.this,"Beneficiary Added Successfully");

        if (RecpList != null && RecpList.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(RecpList);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        } else {
            txtNoRecp.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Status 1 means a deletion OTP is required: the recipient number is remembered, OTPType set
     * to 2, ReqID put into the OTP field and the OTP sheet shown. Any other status treats the
     * deletion as done and refreshes the list from RecpList, or shows the empty state.
     */
    @Override
    public void deleteRecepient(String RecpNo,int Status,String ReqID,ArrayList<RMGRecepientDetailGeSe> RecpList) {

        try {
            deleteRecpNo = RecpNo;
            if (Status == 1) {
                OTPType = 2;
                bd_db_sendOTP.setText(ReqID);
                btmOTPDialog = new BottomDialog.Builder(RMGMTSend.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(CommonSettingGeSe.getAppIcon())
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            } else {

                OTPType = 0;
                nBasePage.showSuccessDialog(RMGMTSend.this,"Beneficiary Deleted Successfully");
                if (RecpList != null && RecpList.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(RecpList);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                } else {
                    txtNoRecp.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Width in density-independent pixels, truncated; for example 1080 px at density 2.625 gives
     * 411.
     */
    int getScreenWidthDp() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    // **** last location fetch ******//
    private void getlocation(){

        // Both fine and coarse permission must be granted; otherwise the method does nothing. The
        // best provider is chosen from coarse, no-cost criteria, and with false it may be a
        // disabled provider. When that provider has no last known location, it falls back to live
        // updates through requestPermission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String provider = locationManager.getBestProvider(criteria, false);
            Location location = locationManager.getLastKnownLocation(provider);

            if (location != null) {

                ResponseString.setLatitude("" + location.getLatitude());
                ResponseString.setLongitude("" + location.getLongitude());
                ResponseString.setAccurcy("" + location.getAccuracy());
            }else {
                locationUtility = new EasyLocationUtility(RMGMTSend.this);

                // PERMISSIONS is narrowed to fine location here, and later permission callbacks
                // compare against this narrowed array.
                PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermission(PERMISSIONS);
            }
        }
    }

    /**
     * If the permissions are missing, it asks for location through PermissionHelper with request
     * code 5000, and onPermissionsGranted calls back here once all are granted. If they are
     * already granted, it checks device settings and starts live updates that stop after the first
     * result.
     */
    private void requestPermission(String[] pERMISSIONS2) {

        if(!BasePage.hasPermissions(RMGMTSend.this, pERMISSIONS2)) //Check for granted permission and request
        {

            permissionHelper = PermissionHelper.Builder()
                    .with(RMGMTSend.this)
                    .requestCode(5000)
                    .setPermissionResultCallback(RMGMTSend.this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();


        } else if (locationUtility.permissionIsGranted()) {
            locationUtility.checkDeviceSettings(1);
            locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                @Override
                public void onLocationResult(Location location) {
                    // The first live fix is stored as text in ResponseString, the same place
                    // getlocation writes to, and updates stop right away.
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

        /**
         * Runs requestPermission again only when every requested permission was accepted, so the
         * second pass reaches the live-location branch.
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
     * Handles the request made in onCreate with code 1, and any other request code the same way:
     * when PERMISSIONS are now granted, the last known location is read.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);


        if (RMGMTSend_dataActivity.hasPermissions(RMGMTSend.this, PERMISSIONS)){
            getlocation();
        }
    }
}
