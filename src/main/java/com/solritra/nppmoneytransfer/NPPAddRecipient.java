/*
 * Runs the screen for adding a recipient: it fills a bank picker from a local table, or from the
 * server when that table is empty, validates the form and posts an add-beneficiary SOAP request,
 * collecting an OTP in a bottom sheet when the server asks for one. A separate verify path first
 * obtains an OTP reference, then sends it with the user's OTP and the saved form values to a
 * verify request whose returned name fills the form. Location cached in ResponseString goes with
 * the generate and verify requests. Each reply is parsed as JSON cut out of the SOAP body, where
 * MRRESP.STCODE 0 means success.
 */
package com.solritra.nppmoneytransfer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.nppmoneytransfer.Beans.NPPBankGeSe;
import com.solritra.nppmoneytransfer.Beans.NPPOLDRecepientDetailGeSe;
import com.solritra.nppmoneytransfer.Beans.NPPRecepientDetailGeSe;
import com.solritra.nppmoneytransfer.DBHelper.NPPDatabaseHelper;
import com.solritra.nppmoneytransfer.Interface.AddBeneficiaryInf;
import com.solritra.nppmoneytransfer.adapter.OldBeneficiaryAdapter;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AddBeneficiaryInf so that rows of the previous-beneficiary list can hand a chosen
 * record back through bankdetails, and PermissionListener so that PermissionHelper can report the
 * location permission result back to this activity.
 */
public class NPPAddRecipient extends NPPBasePage implements AddBeneficiaryInf,PermissionListener {

    NPPSessionManager session;
    private KMPAutoComplTextView autoCompleteBank;
    private EditText editAcNo, editIFSC, editRecName, editRecMobno;
    private Button  btnSubmit,btnVerify,btnoldbeneficiary;
    private TextView txt_verifycharge,txtupdateBank;
    /**
     * bankArray and bankNameList are filled together, in the same order, by both the database load
     * and the server load, so index k in one list matches index k in the other; the names feed the
     * autocomplete, and a picked name is matched back to its bank record.
     */
    private ArrayList<NPPBankGeSe> bankArray;
    private ArrayList<String> bankNameList;
    private BasePage basePage;
    /**
     * Holds the recipients returned by the most recent successful add, whether or not it needed an
     * OTP; onBackPressed returns this list to the caller when it is not empty.
     */
    private ArrayList<NPPRecepientDetailGeSe> RecpArrayList;
    private ArrayList<NPPOLDRecepientDetailGeSe> OLDRecpArrayList;
    /**
     * Set from RNO when the add response asks for an OTP, and sent with both the OTP submit and
     * the OTP resend requests; it is set to "0" when the add completes without an OTP.
     */
    private String TAG = NPPAddRecipient.class.getSimpleName(),newRecpNo;
    static ProgressDialog progressDialog;

    /**
     * Zero means no bank has been chosen, and both Verify and Submit refuse to go on while it is
     * zero. Only a popup pick or bankdetails changes it.
     */
    private int selectedbankID;

    private EditText editOTP;
    private TextView resendOTPtxt;
    private BottomDialog btmOTPDialog;
    /**
     * OTPREF is filled from the generate-OTP response and later sent as the OTP reference in
     * verifyBeneficiary, so that reference must come back before the verify dialog is submitted.
     */
    String OTPREF = "", OTP = "";

    String PSRD_SERVICE_PACKAGE= "";
    /**
     * Request codes for the RD service info and capture activities; onActivityResult uses them to
     * tell the two results apart and to choose the failure message.
     */
    int NPRD_SERVICE_INFO = 7006;
    int NPRD_SERVICE_CAPTURE = 7000;
    /**
     * Holds the Base64 of the PID data from a fingerprint capture, or empty; it is sent as PID in
     * verifyBeneficiary and reset to empty after every verify response or failure.
     */
    String PSRDCI = "";
    String tfas = "";
    /**
     * When true, the next RD service info response clears the flag and is otherwise skipped
     * instead of being parsed.
     */
    private boolean temp = false;
    /**
     * Request code for the location permission request made in onCreate;
     * onRequestPermissionsResult matches it to call getlocation.
     */
    int PERMISSION_ALL = 1;
    private View otpCustomView;
    private BottomDialog fingerVerificationDialog;
    private View biometricCustomView;
    TextView tvCaptureFingerprint;
    TextView tvKycSubmit;
    private EditText etOTPKYC;
    /**
     * Copied from the form each time Verify is tapped, so the later verify request sends the
     * values of that moment even if the user edits the fields while the OTP dialog is open.
     */
    String txtRecMobNo, txtRecName, txtIFSC, txtAcNo;
    /**
     * Holds the dialog built by viewbeneficiarylist so that bankdetails can dismiss it after a row
     * is chosen; the search dialog in Getoldbeneficiarydialog uses a local variable of the same
     * name and does not set this field.
     */
    Dialog oldbeneficiarydilog;
    /**
     * Starts as coarse plus fine location; getlocation replaces it with fine location alone before
     * calling requestPermission, and onPermissionsGranted compares its length with the number of
     * accepted permissions.
     */
    String[] PERMISSIONS;
    private EasyLocationUtility locationUtility;
    private PermissionHelper permissionHelper;
    /**
     * CAMERA_REQ is matched in onRequestPermissionsResult, while CAMERA_REQUEST is the code under
     * which the camera result comes back to onActivityResult.
     */
    private static final int STORAGE_REQ = 100;
    private static final int CAMERA_REQ = 101;
    private int CAMERA_REQUEST = 102;
    /**
     * Filled with the Base64 of the camera photo, re-encoded at quality 40, once a capture result
     * has been handled.
     */
    private String faceBase64 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.npp_addrecepients);

        autoCompleteBank = findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = findViewById(R.id.acno);
        editIFSC = findViewById(R.id.ifsc);
        editRecName = findViewById(R.id.rec_name);
        editRecMobno = findViewById(R.id.rec_mobno);
        btnVerify = findViewById(R.id.btnVerify);
        btnSubmit = findViewById(R.id.btnSubmit);
        txt_verifycharge = findViewById(R.id.txt_verifycharge);
        txtupdateBank = findViewById(R.id.updateBank);
        btnoldbeneficiary = findViewById(R.id.btnoldbeneficiary);

        // The lists are created before the bank load and before any listener can read them,
        // because both the popup listener and bankdetails walk bankArray.
        bankArray = new ArrayList<>();
        basePage = new BasePage();
        RecpArrayList = new ArrayList<>();
        bankNameList = new ArrayList<>();


        session = new NPPSessionManager(this);
        PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION

        };

        // Location is looked up only when latitude, longitude and accuracy are all still empty in
        // ResponseString; if any one of them is already set, the cached values are reused as they
        // are.
        if(ResponseString.getLatitude().isEmpty() && ResponseString.getLongitude().isEmpty() && ResponseString.getAccurcy().isEmpty()) {
            if (!hasPermissions(NPPAddRecipient.this, PERMISSIONS)) {
                // The request's result comes back to onRequestPermissionsResult under
                // PERMISSION_ALL, and getlocation is called from there.
                ActivityCompat.requestPermissions(NPPAddRecipient.this, PERMISSIONS, PERMISSION_ALL);
            } else {
                getlocation();

            }
        }

        // Shows the account-verification charge stored in the session, or just the label text when
        // no charge has been saved.
        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getString(NPPSessionManager.PREFS_Verify_Charge_KEY, ""));

        // try-with-resources closes the helper once the table has been read, including when the
        // server fallback is started.
        try (NPPDatabaseHelper dbHelper = new NPPDatabaseHelper(this)) {

            // The recipient mobile is prefilled with the sender's mobile number from the session;
            // the user can overwrite it.
            editRecMobno.setText(session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY,""));

            final String[] fromFieldNames = new String[]{"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            // Rows come back ordered by BankID ascending, so both lists and the autocomplete
            // follow that order.
            Cursor AllBank = dbHelper.GetDetail(DatabaseHelper.sqtable_NPPBank, fromFieldNames, null, null, "BankID ASC");
            if (AllBank != null && AllBank.getCount() > 0) {

                // Each row adds one record to bankArray and one name to bankNameList, which keeps
                // the two lists aligned by index.
                if (AllBank.moveToFirst()) {
                    do {
                        NPPBankGeSe bnkGS = new NPPBankGeSe();
                        bnkGS.setBankId(AllBank.getInt(AllBank.getColumnIndex("BankID")));
                        bnkGS.setBankName(AllBank.getString(AllBank.getColumnIndex("BankName")));
                        bnkGS.setIFSCCode(AllBank.getString(AllBank.getColumnIndex("IFSCStatus")));
                        bnkGS.setAccountVerification(AllBank.getInt(AllBank.getColumnIndex("ACC_VER")));
                        bankArray.add(bnkGS);
                        bankNameList.add(AllBank.getString(AllBank.getColumnIndex("BankName")));

                    } while (AllBank.moveToNext());
                }
                autoCompleteBank.setDatas(bankNameList);
            } else {
                // With no rows, the bank list is fetched from the server instead; that call
                // refills both lists, rewrites the table and sets the autocomplete data when the
                // reply arrives.
                GetNTDBankListServer();

            }
            AllBank.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A popup pick finds the chosen name in bankArray and takes its ID, its IFSC value and its
        // verification flag from the matching record.
        autoCompleteBank.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence charSequence, int i) {
                if (!bankArray.isEmpty()) {
                    // The loop does not stop at the first match, so with duplicate names the last
                    // one wins; for example, two "X Bank" entries with IDs 5 and 9 leave
                    // selectedbankID at 9.
                    for (int k = 0; k < bankArray.size(); k++) {
                        if (bankArray.get(k).getBankName().equals(charSequence)) {
                            selectedbankID = bankArray.get(k).getBankId();
                            editIFSC.setText(bankArray.get(k).getIFSCCode());
                            // The Verify button is enabled only for banks whose
                            // account-verification value is not zero.
                            if(bankArray.get(k).getAccountVerification() != 0) {
                                btnVerify.setEnabled(true);
                            } else {
                                btnVerify.setEnabled(false);
                            }
                        }
                    }
                }
            }
        });
        // The OTP sheet view is inflated once here and reused for every add that needs an OTP; its
        // buttons and fields keep the listeners set below.
        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            otpCustomView = inflater.inflate(R.layout.npp_otp_custom_layout, null);
            Button btnCancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            // This local btnSubmit is the sheet's own submit button and shadows the form's Submit
            // button field inside this block.
            Button btnSubmit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);

            editOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = (TextView) otpCustomView.findViewById(R.id.resendOTPTxt);

            // Cancel clears any typed OTP and closes the sheet; newRecpNo is kept, so a later
            // submit from a new sheet still refers to the same pending recipient.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String EnterOTP = editOTP.getText().toString();
                    // The OTP is checked only for being empty; it is sent untrimmed.
                    if (EnterOTP.isEmpty()) {
                        showErrorDialog(NPPAddRecipient.this, "Kindly Enter OTP");
                    } else {
                        BasePage.showProgressDialog(NPPAddRecipient.this);
                        // Builds the NSABOTP request from the sender mobile, the pending recipient
                        // number from the add response, the entered OTP and the API bank name.
                        String res1 = sRequestClass.getNTDDetail("NSABOTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, EnterOTP, NPPMTMainSendData.sAPIbankname);

                        String res = BasePage.soapRequestdata(res1,"NPP_SubmitABOTP");
                        // Posts the SOAP envelope as the raw body with the SOAP 1.2 content type,
                        // tagged so that the request can be identified inside the networking
                        // library.
                        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx");
                        builder.setContentType("application/soap+xml");
                        builder.addByteBody(res.getBytes());
                        builder.setTag("NPP_SubmitABOTP");
                        builder.setPriority(Priority.HIGH);
                        ANRequest r = builder.build();
                        r.getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                // Only a non-empty body is parsed, and the progress dialog is
                                // closed inside that branch.
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        // The JSON is cut from the first "{" to the last "}"
                                        // inclusive, dropping the SOAP wrapper; for example
                                        // "<r>{"MRRESP":{...}}</r>" yields {"MRRESP":{...}}. With
                                        // no brace, indexOf gives -1, substring throws and the
                                        // catch shows the common error.
                                        JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(TAG, "" + jsonObj);
                                        JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                                        int stcode = jsonObject.getInt("STCODE");
                                        // STCODE 0 means success; any other code shows STMSG as
                                        // the error text and leaves the sheet open for another
                                        // try.
                                        if (stcode == 0) {
                                            RecpArrayList.clear();
                                            // STMSG is a JSON array when several recipients come
                                            // back and a single object when there is one; both
                                            // shapes are mapped with the same keys.
                                            Object object = jsonObject.get("STMSG");

                                            if (object instanceof JSONArray) {
                                                JSONArray array = jsonObject.getJSONArray("STMSG");
                                                for (int m = 0; m < array.length(); m++) {
                                                    JSONObject obj = array.getJSONObject(m);
                                                    NPPRecepientDetailGeSe rdGS = new NPPRecepientDetailGeSe();
                                                    rdGS.setRecepientNo(obj.getString("RNO"));
                                                    rdGS.setRecepientId(obj.getString("RID"));
                                                    rdGS.setRecepientName(obj.getString("RNM"));
                                                    rdGS.setRecepientMob(obj.getString("RMNO"));
                                                    rdGS.setRecepientBank(obj.getString("RBNM"));
                                                    rdGS.setRecepientIFSC(obj.getString("RIFSC"));
                                                    rdGS.setRecepientAcNo(obj.getString("RACNO"));
                                                    rdGS.setAPIStatus(obj.getInt("ASTATUS"));
                                                    RecpArrayList.add(rdGS);
                                                }
                                            }else if(object instanceof JSONObject) {
                                                JSONObject obj = jsonObject.getJSONObject("STMSG");
                                                NPPRecepientDetailGeSe rdGS = new NPPRecepientDetailGeSe();
                                                rdGS.setRecepientNo(obj.getString("RNO"));
                                                rdGS.setRecepientId(obj.getString("RID"));
                                                rdGS.setRecepientName(obj.getString("RNM"));
                                                rdGS.setRecepientMob(obj.getString("RMNO"));
                                                rdGS.setRecepientBank(obj.getString("RBNM"));
                                                rdGS.setRecepientIFSC(obj.getString("RIFSC"));
                                                rdGS.setRecepientAcNo(obj.getString("RACNO"));
                                                rdGS.setAPIStatus(obj.getInt("ASTATUS"));
                                                RecpArrayList.add(rdGS);
                                            }
                                            // After a success the form and the OTP are cleared and
                                            // the sheet is dismissed before the success dialog
                                            // appears.
                                            autoCompleteBank.setText("");
                                            editAcNo.setText("");
                                            editIFSC.setText("");
                                            editRecMobno.setText("");
                                            editRecName.setText("");
                                            editOTP.setText("");
                                            btmOTPDialog.dismiss();
                                            // The success dialog cannot be cancelled, so the user
                                            // has to tap OK to leave the screen.
                                            new AwesomeSuccessDialog(NPPAddRecipient.this).setTitle(CommonSettingGeSe.getAppName()).setMessage("Beneficiary added successfully").setColoredCircle(R.color.dialogSuccessBackgroundColor).setDialogIconAndColor(R.drawable.ic_success, R.color.white).setCancelable(false).setPositiveButtonText(getString(R.string.dialog_ok_button)).setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor).setPositiveButtonTextColor(R.color.white).setPositiveButtonClick(new Closure() {
                                                @Override
                                                public void exec() {
                                                    // -1 is the value of RESULT_OK, but no intent is
                                                    // attached here, so the caller gets no Beneficiary
                                                    // extra from this path, unlike onBackPressed.
                                                    setResult(-1);
                                                    finish();
                                                }
                                            }).show();
                                        }else{
                                            showErrorDialog(NPPAddRecipient.this,jsonObject.getString("STMSG"));
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));

                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                // Whatever the error kind, the progress dialog is closed and the
                                // common error message is shown.
                                BasePage.closeProgressDialog();
                                showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));
                            }
                        });
                    }
                }
            });

            // Resend asks the server for a new OTP for the pending recipient with REQTYPE NROTP
            // and an empty OTP.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasePage.showProgressDialog(NPPAddRecipient.this);
                    String res1 = sRequestClass.getNTDDetail("NROTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, "", NPPMTMainSendData.sAPIbankname);

                    String res = BasePage.soapRequestdata(res1,"NPP_ResendROTP");
                    ANRequest.PostRequestBuilder builder = AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx");
                    builder.setContentType("application/soap+xml");
                    builder.addByteBody(res.getBytes());
                    builder.setTag("NPP_ResendROTP");
                    builder.setPriority(Priority.HIGH);
                    ANRequest r = builder.build();
                    r.getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
                                    JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, "" + jsonObj);
                                    JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                                    int stcode = jsonObject.getInt("STCODE");
                                    if (stcode == 0) {
                                        // After one successful resend the link is disabled, and
                                        // nothing in this class enables it again, so at most one
                                        // resend succeeds per screen.
                                        resendOTPtxt.setEnabled(false);
                                    }
                                    // The server's STMSG is shown as a toast whether the resend
                                    // worked or not.
                                    Toast.makeText(NPPAddRecipient.this,jsonObject.getString("STMSG"),Toast.LENGTH_LONG).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));

                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received error from server
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));
        }

        // Lets the user reload the bank list from the server, which also rewrites the local table.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetNTDBankListServer();
            }
        });
        // Checks run in order and the first failing one shows its message and focuses its field;
        // only when all pass is an OTP reference requested.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form values are copied into fields here, because verifyBeneficiary reads
                // them later from the fingerprint dialog.
                txtAcNo = editAcNo.getText().toString();
                txtIFSC = editIFSC.getText().toString();
                txtRecName = editRecName.getText().toString();
                txtRecMobNo = editRecMobno.getText().toString();

                // An empty bank text and a zero bank ID give the same message; text typed without
                // a popup pick keeps whatever ID was set last, which is 0 at start.
                if(autoCompleteBank.getText().toString().isEmpty()) {
                    showErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                }else if (selectedbankID == 0) {
                    showErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                } else if (txtAcNo.length() <= 0) {
                    showErrorDialog(NPPAddRecipient.this, "Please Enter Account No");
                    editAcNo.requestFocus();
                } else if (txtRecMobNo.length() > 1 && txtRecMobNo.length() != 10) {
                    showErrorDialog(NPPAddRecipient.this, "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                } else if (txtIFSC.length() <= 0) {
                    showErrorDialog(NPPAddRecipient.this, "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                } else {
                    // false makes the success dialog's OK open the fingerprint and OTP dialog.
                    generateOTP(false);
                }
            }

            });

        btnoldbeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Getoldbeneficiarydialog();
            }
        });

        // Submit checks more than Verify does: the recipient name is required and the mobile must
        // be exactly 10 characters long.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String AcNo = editAcNo.getText().toString();
                String Ifsc = editIFSC.getText().toString();
                String RecName = editRecName.getText().toString();
                String RecMobno = editRecMobno.getText().toString();
                if(autoCompleteBank.getText().toString().isEmpty()) {
                    showErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                }else if (selectedbankID == 0) {
                    showErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                } else if (AcNo.length() <= 0) {
                    showErrorDialog(NPPAddRecipient.this, "Please Enter Account No");
                    editAcNo.requestFocus();
                } else if (RecName.length() <= 0) {
                    showErrorDialog(NPPAddRecipient.this, "Please Enter Recepient Name");
                    editRecName.requestFocus();
                } else if (RecMobno.length() != 10) {
                    showErrorDialog(NPPAddRecipient.this, "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                } else if (Ifsc.length() <= 0) {
                    showErrorDialog(NPPAddRecipient.this, "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                } else {
                    try {
                        // When isInternetConnected reports no connection, the tap goes no further
                        // and this code shows nothing.
                        if (BasePage.isInternetConnected(NPPAddRecipient.this)) {
                            BasePage.showProgressDialog(NPPAddRecipient.this);

                            // NAB request built from the sender mobile, recipient name and mobile,
                            // account number, IFSC, selected bank ID and API bank name.
                            String res1 = sRequestClass.getBeneficiaryDetail("NAB",
                                    session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                                    RecName, RecMobno, AcNo, Ifsc, selectedbankID, NPPMTMainSendData.sAPIbankname);
                            String res = BasePage.soapRequestdata(res1,"NPP_AddBeneficiary");
                            ANRequest.PostRequestBuilder builder = AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx");
                            builder.setContentType("application/soap+xml");
                            builder.addByteBody(res.getBytes());
                            builder.setTag("NPP_AddBeneficiary");
                            builder.setPriority(Priority.HIGH);

                            ANRequest r = builder.build();
                            r.getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // the response may carry the beneficiary OTP, so it is not logged
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.closeProgressDialog();
                                            JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                                            int stcode = jsonObject.getInt("STCODE");
                                            if (stcode == 0) {
                                                // OTPREQ 1 means the server wants an OTP before the
                                                // recipient is added; any other value means the add
                                                // is already complete and STMSG holds the recipient
                                                // list.
                                                int ASDOTP = jsonObject.getInt("OTPREQ");
                                                if (ASDOTP == 1) {
                                                    // The pending recipient number is kept for the OTP
                                                    // submit and resend requests from the sheet.
                                                    newRecpNo = jsonObject.getString("RNO");
                                                    // The OTP field is prefilled when the reply includes
                                                    // an OTP, and cleared otherwise.
                                                    editOTP.setText(jsonObject.has("OTP")? jsonObject.getString("OTP") : "");
                                                    // The reused sheet view can only have one parent, so
                                                    // it is removed from the container of an earlier
                                                    // sheet before being set on the new dialog; Android
                                                    // throws when a view that already has a parent is
                                                    // added again.
                                                    if (otpCustomView.getParent() != null) {
                                                        ((ViewGroup) otpCustomView.getParent()).removeView(otpCustomView);
                                                    }
                                                    btmOTPDialog = new BottomDialog.Builder(NPPAddRecipient.this)
                                                            .setTitle("Add Beneficiary OTP")
                                                            .setIcon(CommonSettingGeSe.getAppIcon())
                                                            .setCancelable(false)
                                                            .setCustomView(otpCustomView)
                                                            .build();
                                                    btmOTPDialog.show();

                                                } else {
                                                    // With no OTP step the recipient is already added,
                                                    // so the reply is parsed in the same way as a
                                                    // successful OTP submit.
                                                    newRecpNo = "0";
                                                    RecpArrayList.clear();
                                                    Object object = jsonObject.get("STMSG");

                                                    if (object instanceof JSONArray) {
                                                        JSONArray array = jsonObject.getJSONArray("STMSG");
                                                        for (int m = 0; m < array.length(); m++) {
                                                            JSONObject obj = array.getJSONObject(m);
                                                            NPPRecepientDetailGeSe rdGS = new NPPRecepientDetailGeSe();
                                                            rdGS.setRecepientNo(obj.getString("RNO"));
                                                            rdGS.setRecepientId(obj.getString("RID"));
                                                            rdGS.setRecepientName(obj.getString("RNM"));
                                                            rdGS.setRecepientMob(obj.getString("RMNO"));
                                                            rdGS.setRecepientBank(obj.getString("RBNM"));
                                                            rdGS.setRecepientIFSC(obj.getString("RIFSC"));
                                                            rdGS.setRecepientAcNo(obj.getString("RACNO"));
                                                            rdGS.setAPIStatus(obj.getInt("ASTATUS"));
                                                            RecpArrayList.add(rdGS);
                                                        }
                                                    } else if (object instanceof JSONObject) {
                                                        JSONObject obj = jsonObject.getJSONObject("STMSG");
                                                        NPPRecepientDetailGeSe rdGS = new NPPRecepientDetailGeSe();
                                                        rdGS.setRecepientNo(obj.getString("RNO"));
                                                        rdGS.setRecepientId(obj.getString("RID"));
                                                        rdGS.setRecepientName(obj.getString("RNM"));
                                                        rdGS.setRecepientMob(obj.getString("RMNO"));
                                                        rdGS.setRecepientBank(obj.getString("RBNM"));
                                                        rdGS.setRecepientIFSC(obj.getString("RIFSC"));
                                                        rdGS.setRecepientAcNo(obj.getString("RACNO"));
                                                        rdGS.setAPIStatus(obj.getInt("ASTATUS"));
                                                        RecpArrayList.add(rdGS);
                                                    }
                                                    autoCompleteBank.setText("");
                                                    editAcNo.setText("");
                                                    editIFSC.setText("");
                                                    editRecMobno.setText("");
                                                    editRecName.setText("");
                                                    editOTP.setText("");
                                                    // Same ending as the OTP path: OK sets result -1
                                                    // without an intent and finishes the screen.
                                                    new AwesomeSuccessDialog(NPPAddRecipient.this).setTitle(CommonSettingGeSe.getAppName()).setMessage("Beneficiary added successfully").setColoredCircle(R.color.dialogSuccessBackgroundColor).setDialogIconAndColor(R.drawable.ic_success, R.color.white).setCancelable(false).setPositiveButtonText(getString(R.string.dialog_ok_button)).setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor).setPositiveButtonTextColor(R.color.white).setPositiveButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            setResult(-1);
                                                            finish();
                                                        }
                                                    }).show();
                                                }
                                            }else{
                                                showErrorDialog(NPPAddRecipient.this,jsonObject.getString("STMSG"));
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));

                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    BasePage.closeProgressDialog();
                                    showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Sends an NGO request carrying the agent credentials, the customer number and the cached
     * location; on success it stores OTPREF and shows the server message. isRE true keeps the
     * success OK from opening the fingerprint dialog.
     */
    public void generateOTP(boolean isRE){

        try{
            BasePage.showProgressDialog(this);
            String rquestData =
                    "<MRREQ>" +
                            "<REQTYPE>NGO</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<CUSTOMERNO>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() + "</CUSTOMERNO>" +
                            "<LT>" + ResponseString.getLatitude() + "</LT>" +
                            "<LG>" + ResponseString.getLongitude() + "</LG>" +
                            "<GAC>" + ResponseString.getAccurcy() + "</GAC>" +
                            "</MRREQ>";

            String res = BasePage.soapRequestdata(rquestData,"NPP_GenerateOTP");
            ANRequest.PostRequestBuilder builder = AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx");
            builder.setContentType("application/soap+xml");
            builder.addByteBody(res.getBytes());
            builder.setTag("NPP_GenerateOTP");
            builder.setPriority(Priority.HIGH);
            ANRequest r = builder.build();
            r.getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    if (!response.isEmpty()) {
                        try{
                            BasePage.closeProgressDialog();

                            JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("TAG", "" + jsonObj);
                            JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                            int stcode = jsonObject.getInt("STCODE");
                            if(stcode == 0){
                                // getString throws if OTPREF is missing, which lands in the catch
                                // and shows the common error instead of a success.
                                OTPREF = jsonObject.getString("OTPREF");
                                // optString shows "N/A" when STMSG is absent; the fingerprint
                                // dialog opens only after OK is tapped, so OTPREF is set before it
                                // can be submitted.
                                showSuccessDialog(NPPAddRecipient.this, jsonObject.optString("STMSG","N/A"), new OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        if (!isRE) showFingerprintDialog();
                                    }
                                });
                            }else{
                                showErrorDialog(NPPAddRecipient.this,jsonObject.getString("STMSG"));

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));

                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        // received error from server
                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                    }
                    BasePage.closeProgressDialog();
                    showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh verify dialog each time it is called; its submit sends the form values saved
     * at the Verify tap, the OTP reference, any captured PID data and the typed OTP with KYC type
     * "2".
     */
    public void showFingerprintDialog(){

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        biometricCustomView = inflater.inflate(R.layout.npp_biometric_dialog, null);
        getPreferences(Context.MODE_PRIVATE);

        TextView tvResendOtp = biometricCustomView.findViewById(R.id.tv_resend_otp);
        etOTPKYC = biometricCustomView.findViewById(R.id.et_otp);
        tvKycSubmit = biometricCustomView.findViewById(R.id.tv_kyc_submit);

        tvKycSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only OTP is rejected with an inline error on the field
                // instead of a dialog.
                if (etOTPKYC.getText().toString().trim().isEmpty()) {

                    etOTPKYC.setError("Please enter OTP");
                    etOTPKYC.requestFocus();

                } else {

                    // The OTP is trimmed before sending, and PSRDCI is empty unless a fingerprint
                    // capture finished first.
                    verifyBeneficiary(txtRecName,txtAcNo,txtIFSC,OTPREF,PSRDCI,etOTPKYC.getText().toString().trim(),"2");

                }
            }
        });

        // The dialog cannot be cancelled by touching outside it; it is closed by verifyBeneficiary
        // after a reply has been parsed.
        fingerVerificationDialog = new BottomDialog.Builder(this)
                .setTitle("Verify")
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(biometricCustomView)
                .build();
        fingerVerificationDialog.show();
    }

    /**
     * Sends an NVB request with the saved form values, selected bank ID, PID data, OTP reference,
     * OTP, KYC type and location; on success the server's recipient name replaces the name field.
     */
    public void verifyBeneficiary(String bnm, String acno,String ifsc,String otpRef,String PID,String OTP, String KYCTYPE){
        try {

            BasePage.showProgressDialog(this);
            String rquestData =
                    "<MRREQ>" +
                            "<REQTYPE>NVB</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<CM>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() + "</CM>" +
                            "<BN>" + TextUtils.htmlEncode(bnm) + "</BN>" +
                            "<BKID>" + selectedbankID + "</BKID>" +
                            "<ACNO>" + acno.trim() + "</ACNO>" +
                            "<IFSC>" + ifsc.trim() + "</IFSC>" +
                            "<PID>" + PID + "</PID>" +
                            "<OTPREF>" + otpRef + "</OTPREF>" +
                            "<OTP>" + OTP + "</OTP>"+
                            "<KYCTYPE>" + KYCTYPE + "</KYCTYPE>"+
                            "<LT>" + ResponseString.getLatitude() + "</LT>" +
                            "<LG>" + ResponseString.getLongitude() + "</LG>" +
                            "<GAC>" + ResponseString.getAccurcy() + "</GAC>" +
                            "<BNKPP>" + NPPMTMainSendData.sAPIbankname + "</BNKPP>"+
                            "</MRREQ>";

            String res = BasePage.soapRequestdata(rquestData,"NPP_VerifyBeneficiary");
            // A dedicated OkHttp client gives this request three-minute connect, read and write
            // timeouts, used in place of the library's shared client.
            OkHttpClient newClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();
            ANRequest.PostRequestBuilder builder = AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx");
            builder.setContentType("application/soap+xml");
            builder.addByteBody(res.getBytes());
            builder.setTag("NPP_VerifyBeneficiary");
            builder.setOkHttpClient(newClient);
            builder.setPriority(Priority.HIGH);
            ANRequest r = builder.build();
            r.getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    if (!response.isEmpty()) {
                        try {
                            BasePage.closeProgressDialog();
                            JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(TAG, "" + jsonObj);
                            JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                            int stcode = jsonObject.getInt("STCODE");
                            if (stcode == 0) {
                                // On success the server message is shown and the name field takes
                                // the RNM value returned by the server.
                                showSuccessDialog(NPPAddRecipient.this,jsonObject.getString("STMSG"));
                                editRecName.setText(jsonObject.getString("RNM"));

                                fingerVerificationDialog.dismiss();
                            } else {
                                showErrorDialog(NPPAddRecipient.this, jsonObject.getString("STMSG"));
                            }
                            // PSRDCI is cleared after every parsed reply, success or not, so the
                            // next verify needs a new capture or goes without PID data.
                            PSRDCI = "";

                            // The dialog is closed after any parsed reply; on a network error it
                            // stays open so the user can submit again.
                            if (fingerVerificationDialog != null) {
                                fingerVerificationDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // A parse failure also clears PSRDCI and closes the progress dialog
                            // before showing the common error.
                            PSRDCI = "";

                            e.printStackTrace();
                            BasePage.closeProgressDialog();
                            showErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error));
                        }

                    }
                }

                @Override
                public void onError(ANError anError) {
                    PSRDCI = "";

                    if (anError.getErrorCode() != 0) {
                        // received error from server
                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                    }
                    BasePage.closeProgressDialog();
                    showErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error));
                }
            });

        } catch (Exception e) {
            PSRDCI = "";
            e.printStackTrace();
        }
    }

    /**
     * Fetches the bank list with NGBL and, on success, replaces both in-memory lists, rewrites the
     * local bank table and refreshes the autocomplete. The helper is closed in the response's
     * finally block.
     */
    private void GetNTDBankListServer() {

        final NPPDatabaseHelper db = new NPPDatabaseHelper(NPPAddRecipient.this);
        if (BasePage.isInternetConnected(NPPAddRecipient.this)) {
            BasePage.showProgressDialog(NPPAddRecipient.this);

            String res1 = sRequestClass.getProof("NGBL");
            String res = BasePage.soapRequestdata(res1, "NPP_GetBankList");

            ANRequest.PostRequestBuilder builder = AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx");
            builder.setContentType("application/soap+xml");
            builder.addByteBody(res.getBytes());
            builder.setTag("NPP_GetBankList");
            builder.setPriority(Priority.HIGH);
            ANRequest r = builder.build();
            r.getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {

                        try {
                            BasePage.closeProgressDialog();
                            JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(TAG, "" + jsonObj);
                            JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                            int stcode = jsonObject.getInt("STCODE");
                            if (stcode == 0) {
                                // Both lists are cleared only after STCODE 0, so a failed fetch
                                // leaves the earlier list in place.
                                bankNameList.clear();
                                bankArray.clear();
                                Object object = jsonObject.get("STMSG");
                                // As elsewhere, STMSG is an array for many banks and a single
                                // object for one bank.
                                if (object instanceof JSONArray) {
                                    JSONArray array = jsonObject.getJSONArray("STMSG");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        NPPBankGeSe bnkGS = new NPPBankGeSe();
                                        bnkGS.setBankId(obj.getInt("BANKID"));
                                        bnkGS.setBankName(obj.getString("BANKNAME"));
                                        bnkGS.setIFSCCode(obj.getString("MASTERIFSC"));
                                        bnkGS.setAccountVerification(obj.getInt("ACCVERIFY"));

                                        bankArray.add(bnkGS);
                                        bankNameList.add(obj.getString("BANKNAME"));
                                    }
                                }else if(object instanceof JSONObject) {
                                    JSONObject obj = jsonObject.getJSONObject("STMSG");
                                    NPPBankGeSe bnkGS = new NPPBankGeSe();
                                    bnkGS.setBankId(obj.getInt("BANKID"));
                                    bnkGS.setBankName(obj.getString("BANKNAME"));
                                    bnkGS.setIFSCCode(obj.getString("MASTERIFSC"));
                                    bnkGS.setAccountVerification(obj.getInt("ACCVERIFY"));

                                    bankArray.add(bnkGS);
                                    bankNameList.add(obj.getString("BANKNAME"));
                                }

                                // Rows are deleted before inserting, so the table afterwards holds
                                // exactly the banks of this reply in reply order.
                                db.DeleteAllRows(DatabaseHelper.sqtable_NPPBank);
                                db.insertNTDBank(DatabaseHelper.sqtable_NPPBank, bankArray);
                                autoCompleteBank.setDatas(bankNameList);
                            } else {
                                showErrorDialog(NPPAddRecipient.this,jsonObject.getString("STMSG"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));

                        } finally {
                            // The helper is closed whether parsing succeeded or threw.
                            db.close();
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        // received error from server
                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                    }
                    BasePage.closeProgressDialog();
                    showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));
                }
            });
        }
    }

    /**
     * Returns the added recipients to the caller under "Beneficiary" with RESULT_OK when any were
     * added in this screen, and RESULT_CANCELED otherwise.
     */
    @Override
    public void onBackPressed() {
        if (!RecpArrayList.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("Beneficiary", RecpArrayList);
            setResult(RESULT_OK, intent);
        }else{
            setResult(RESULT_CANCELED);
        }
        finish();
        super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // getlocation is called whatever the user chose, because it checks both location
        // permissions itself and does nothing without them.
        if (requestCode == PERMISSION_ALL) {
            getlocation();
        }
        // For the camera request, Android 13 (TIRAMISU) and later check only the first grant,
        // while older versions also read the second grant and need every check to pass before the
        // camera opens.
        switch (requestCode) {
            case CAMERA_REQ:
                if (grantResults.length > 0) {
                    boolean readFile = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraFile = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (cameraFile) {
                            new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");

                            // Without an output URI, ACTION_IMAGE_CAPTURE returns a small bitmap
                            // in the "data" extra, which onActivityResult reads under
                            // CAMERA_REQUEST.
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        } else {
                            Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        boolean writeFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                        if (cameraFile && writeFile && readFile) {
                            new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");

                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        } else {
                            Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }


    /**
     * Shows the search results in a list dialog; the adapter receives this activity as its
     * AddBeneficiaryInf, so a tapped row calls bankdetails, which closes the dialog through the
     * field set here.
     */
    private void viewbeneficiarylist(ArrayList<NPPOLDRecepientDetailGeSe> oldRecpArrayList) {
        oldbeneficiarydilog = new Dialog(this, R.style.DialogSlideAnim);
        oldbeneficiarydilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldbeneficiarydilog.setContentView(R.layout.oldbenlist);
        oldbeneficiarydilog.setCancelable(true);

        RecyclerView lvbeneficiary = (RecyclerView) oldbeneficiarydilog.findViewById(R.id.benlist_lv);
        Button btnSubmita = (Button) oldbeneficiarydilog.findViewById(R.id.btnSubmit);
        EditText editaccountno = (EditText) oldbeneficiarydilog.findViewById(R.id.acno);
        OldBeneficiaryAdapter recAddapter = new OldBeneficiaryAdapter(this, oldRecpArrayList, R.layout.oldbeneficiary_list,this);
        lvbeneficiary.setLayoutManager(new LinearLayoutManager(this));
        lvbeneficiary.setItemAnimator(new DefaultItemAnimator());
        lvbeneficiary.setAdapter(recAddapter);

        // The layout is shared with the search dialog, so the search box and button are hidden and
        // only the list is shown.
        btnSubmita.setVisibility(View.GONE);
        editaccountno.setVisibility(View.GONE);

        oldbeneficiarydilog.show();
    }

    /**
     * Searches the server for earlier beneficiaries by account number with a DSB request and shows
     * the list dialog when at least one is found.
     */
    private void getoldbeneficiary(String s) {
        try {

            if (BasePage.isInternetConnected(NPPAddRecipient.this)) {
                BasePage.showProgressDialog(this);

                String res1 = "<MRREQ>" +
                        "<REQTYPE>DSB</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                        "<CM>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() + "</CM>" +
                        "<AN>" + s + "</AN>" +
                        "<CTN>NPP_Beneficiary</CTN>" +
                        "<BNKPP>" + NPPMTMainSendData.sAPIbankname + "</BNKPP>" +
                        "</MRREQ>";

                String res = BasePage.soapRequestdata(res1, "DMR_SearchBeneficiary");
                ANRequest.PostRequestBuilder builder = AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx");
                builder.setContentType("application/soap+xml");
                builder.addByteBody(res.getBytes());
                builder.setTag("DMR_SearchBeneficiary");
                builder.setPriority(Priority.HIGH);
                ANRequest r = builder.build();
                r.getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        if (!response.isEmpty()) {
                            try {
                                BasePage.closeProgressDialog();
                                JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(TAG, "" + jsonObj);
                                JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                                int stcode = jsonObject.getInt("STCODE");
                                if (stcode == 0) {

                                    // A new list is made for each search, so earlier results never
                                    // mix with the current ones.
                                    OLDRecpArrayList = new ArrayList<>();

                                    Object object = jsonObject.get("STMSG");
                                    if (object instanceof JSONArray) {
                                        JSONArray array = jsonObject.getJSONArray("STMSG");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = array.getJSONObject(i);

                                            NPPOLDRecepientDetailGeSe rdGS = new NPPOLDRecepientDetailGeSe();
                                            rdGS.setRecepientName(obj.getString("BN"));
                                            rdGS.setRecepientBank(obj.getString("BKN"));
                                            rdGS.setRecepientIFSC(obj.getString("IFS"));
                                            rdGS.setRecepientAcNo(obj.getString("ACN"));
                                            rdGS.setAPIStatus(obj.getString("VER"));
                                            rdGS.setLsttrndate(obj.getString("LTD"));
                                            OLDRecpArrayList.add(rdGS);
                                        }
                                    }else if(object instanceof JSONObject) {
                                        JSONObject obj = jsonObject.getJSONObject("STMSG");

                                        NPPOLDRecepientDetailGeSe rdGS = new NPPOLDRecepientDetailGeSe();
                                        rdGS.setRecepientName(obj.getString("BN"));
                                        rdGS.setRecepientBank(obj.getString("BKN"));
                                        rdGS.setRecepientIFSC(obj.getString("IFS"));
                                        rdGS.setRecepientAcNo(obj.getString("ACN"));
                                        rdGS.setAPIStatus(obj.getString("VER"));
                                        rdGS.setLsttrndate(obj.getString("LTD"));
                                        OLDRecpArrayList.add(rdGS);
                                    }
                                    // An empty result shows nothing at all; the progress dialog
                                    // has already been closed.
                                    if( OLDRecpArrayList.size() > 0 ) {
                                        viewbeneficiarylist(OLDRecpArrayList);
                                    }
                                } else {
                                    showErrorDialog(NPPAddRecipient.this,jsonObject.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() != 0) {
                            // received error from server
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        BasePage.closeProgressDialog();
                        showErrorDialog(NPPAddRecipient.this,getResources().getString(R.string.common_error));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the same layout as a search form, showing the account box and button; tapping the
     * button closes this dialog and searches with the trimmed account number.
     */
    private void Getoldbeneficiarydialog() {
        Dialog oldbeneficiarydilog = new Dialog(this, R.style.DialogSlideAnim);
        oldbeneficiarydilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldbeneficiarydilog.setContentView(R.layout.oldbenlist);
        oldbeneficiarydilog.setCancelable(true);

        EditText editaccountno = (EditText) oldbeneficiarydilog.findViewById(R.id.acno);
        Button btnSubmita = (Button) oldbeneficiarydilog.findViewById(R.id.btnSubmit);
        btnSubmita.setVisibility(View.VISIBLE);
        editaccountno.setVisibility(View.VISIBLE);

        btnSubmita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldbeneficiarydilog.dismiss();
                getoldbeneficiary(editaccountno.getText().toString().trim());
            }
        });

        oldbeneficiarydilog.show();
    }

    /**
     * Called when a previous-beneficiary row is chosen: it closes the list dialog and fills the
     * form from the row. A local bank counts as a match when its name, lowercased, is contained in
     * the row's bank name.
     */
    @Override
    public void bankdetails(String bnkname,String bnkid,String actno ,String rcvnm ,String ifsc) {
        oldbeneficiarydilog.dismiss();
        if (!bankArray.isEmpty()) {

            for (int k = 0; k < bankArray.size(); k++) {
                // Each match overwrites the ID and fields, and an exact match stops the loop; for
                // "State Bank of India" with local "State Bank" (3) listed before "State Bank of
                // India" (7), the ID ends at 7. With no match, nothing is filled.
                if(bnkname.toLowerCase().contains(bankArray.get(k).getBankName().toLowerCase())) {

                    selectedbankID = bankArray.get(k).getBankId();
                    editIFSC.setText(ifsc);
                    editAcNo.setText(actno);
                    editRecName.setText(rcvnm);
                    autoCompleteBank.setText(bnkname);
                    if (bnkname.equalsIgnoreCase(bankArray.get(k).getBankName())) {
                        break;
                    }
                }


            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK falls to the else branch, which picks a failure toast by
        // request code.
        if (resultCode == RESULT_OK) {

            if (requestCode == NPRD_SERVICE_INFO) {
                if (data != null)
                    onRDServiceInfoResponse(data);
            } else if (requestCode == NPRD_SERVICE_CAPTURE) {

                if (data != null)
                    onRDServiceCaptureResponse(data);
            }else if(requestCode == CAMERA_REQUEST) {

                try {
                    // The camera's thumbnail bitmap comes from the "data" extra; if it is missing,
                    // the exception reaches the outer catch and the capture failure toast is
                    // shown.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File currentCameraFile = null;
                    // The photo is written as a quality-100 JPEG into a temp file under
                    // DCIM/.temp, then read back through the content resolver and turned into
                    // Base64.
                    File destinationPath = new File(dcim.getAbsolutePath() + "/.temp/");
                    destinationPath.mkdir();
                    File tempFile = null;
                    try {
                        tempFile = File.createTempFile("face", ".jpg", destinationPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] bitmapData = bos.toByteArray();
                    currentCameraFile = tempFile;
                    // write the bytes in file
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(currentCameraFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.write(bitmapData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Uri uri = Uri.fromFile(tempFile);
                    // createTempFile names the file with ".jpg", so this check passes and the JPEG
                    // branch below runs; for example face123.jpg becomes a quality-40 JPEG in
                    // Base64.
                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                        try {

                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                                    .openInputStream(uri));

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                            // The PNG format is used only when the URI contains ".png"; every
                            // other accepted name is encoded as JPEG.
                            if (uri.toString().contains(".png")) {
                                faceBase64 = BasePage.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                            } else {
                                faceBase64 = BasePage.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);

                            }

                        } catch (FileNotFoundException e) {
                            BasePage.toastValidationMessage(NPPAddRecipient.this, "Failed to Capture Image", R.drawable.error);
                            e.printStackTrace();
                        }
                    } else {
                        BasePage.toastValidationMessage(NPPAddRecipient.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                    }
                } catch (Exception e) {
                    BasePage.toastValidationMessage(NPPAddRecipient.this, "Failed to Capture Image", R.drawable.error);
                    e.printStackTrace();
                }
            }
        } else {
            if (requestCode == NPRD_SERVICE_INFO) {
                BasePage.toastValidationMessage(NPPAddRecipient.this, "Service Discovery Failed! , please try again", R.drawable.error);
            } else if (requestCode == NPRD_SERVICE_CAPTURE) {
                BasePage.toastValidationMessage(NPPAddRecipient.this, "Fingerprint capture failed! , please try again", R.drawable.error);
            } else {
                BasePage.toastValidationMessage(NPPAddRecipient.this, "Something went wrong! , please try again", R.drawable.error);
            }
        }
    }

    /**
     * Reads the RD service info result: text containing "NOTREADY" shows the not-ready message,
     * empty text shows the other status message, and otherwise the device info is read unless temp
     * is set.
     */
    private void onRDServiceInfoResponse(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Log.i("", "onRDServiceInfoResponse: Device Info: \nDevice = " + bundle.getString("DEVICE_INFO", "")
                    + "\nRDService = " + bundle.getString("RD_SERVICE_INFO", ""));

            String info = bundle.getString("RD_SERVICE_INFO", "");

            if (info != null && info.contains("NOTREADY")) {

                BasePage.toastValidationMessage(NPPAddRecipient.this, getString(R.string.rdservicestatus), R.drawable.error);

            } else {

                String networkAvailable_forRdService = bundle.getString("RD_SERVICE_INFO", "");
                if (networkAvailable_forRdService != null && !networkAvailable_forRdService.isEmpty()) {
                    if (temp) {
                        temp = false;
                    } else {
                        try {

                            String devinfo = bundle.getString("DEVICE_INFO", "");

                            // "<additional_info>" is 17 characters long, so the offset starts just
                            // past the opening tag; for
                            // "<a><additional_info>X</additional_info></a>" the value taken is
                            // "X".
                            if (devinfo.contains("<additional_info>")) {
                                String add_info = devinfo.substring(devinfo.indexOf("<additional_info>") + 17);
                                String deviceinfoadditionalinfo= add_info.substring(0, add_info.indexOf("</additional_info>"));

                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                } else {

                    BasePage.toastValidationMessage(NPPAddRecipient.this, getString(R.string.rdservicestatusother), R.drawable.error);

                }

            }
        }
    }

    /**
     * Stores the fingerprint PID data for verifyBeneficiary. Empty data shows a toast and returns
     * with PSRDCI empty; otherwise the location is refreshed if it is missing, and the data is
     * kept as Base64.
     */
    private void onRDServiceCaptureResponse(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            String pdata_finger = bundle.getString("PID_DATA", "");
            PSRDCI = pdata_finger;
            if (pdata_finger.isEmpty()) {
                BasePage.toastValidationMessage(NPPAddRecipient.this, "Empty data capture , please try again", R.drawable.error);
                return;
            }
            if (ResponseString.getLatitude().equals("") || ResponseString.getLongitude().equals("")) {
                getlocation();
            }
            byte[] data3 = null;
            try {
                data3 = pdata_finger.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks every 76
            // characters.
            PSRDCI = Base64.encodeToString(data3, 0);
        }
    }


    /**
     * Uses the last known location from the best coarse, cost-free provider, with disabled
     * providers included, and stores it in ResponseString. Without a fix it creates the location
     * utility and asks for fine location through requestPermission.
     */
    private void getlocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            // Get the location manager
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String provider = locationManager.getBestProvider(criteria, false);
            Location location = locationManager.getLastKnownLocation(provider);

            if (location != null) {
                ResponseString.setLatitude("" + location.getLatitude());
                ResponseString.setLongitude("" + location.getLongitude());
                ResponseString.setAccurcy("" + location.getAccuracy());
            } else {

                locationUtility = new EasyLocationUtility(this);
                // PERMISSIONS is narrowed to fine location alone, which is what
                // onPermissionsGranted then compares against.
                PERMISSIONS = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                };
                requestPermission(PERMISSIONS);

            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        // When every permission in PERMISSIONS has been accepted, requestPermission runs again,
        // now finds them granted and starts location updates; for one entry and one accepted
        // permission, 1 equals 1 and the retry happens.
        if (PERMISSIONS.length == acceptedPermissionList.size())
            requestPermission(PERMISSIONS);

    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {
    }


    /**
     * If any permission is missing, it asks for the location group through PermissionHelper with
     * request code 5000; otherwise it checks the device location settings and starts updates that
     * stop after the first result.
     */
    private void requestPermission(String[] PERMISSIONS) {

        if (!hasPermissions(this, PERMISSIONS)) {

            permissionHelper = PermissionHelper.Builder().with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();

            permissionHelper.requestPermissions();

        } else {
            if (locationUtility.permissionIsGranted()) {
                locationUtility.checkDeviceSettings(1); // to check device settings like GPS
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onFailedRequest(String result) {

                    }

                    @Override
                    public void onLocationResult(Location location) {
                        // STOP AUTOMATIC LOCATION UPDATES
                        locationUtility.stopLocationUpdates();
                        ResponseString.setLatitude("" + location.getLatitude());
                        ResponseString.setLongitude("" + location.getLongitude());
                        ResponseString.setAccurcy("" + location.getAccuracy());
                    }
                });
            }
        }
    }

    /**
     * Returns false as soon as one permission is not granted; a null context, a null array or an
     * empty array all return true.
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

    private void onmerchantonboardResponse(Intent data){

    }

}
