/*
 * Runs a screen for adding a money-transfer beneficiary. It fills a bank picker from a local table
 * or from the server, checks the form, posts SOAP requests to DMRService.asmx, and turns each
 * reply into dialogs, form updates or a move to NPPMainBeneficiariesFragment. Every reply is
 * handled the same way: the JSON between the first '{' and the last '}' is parsed, and
 * MRRESP.STCODE 0 means success. An add may need an OTP, typed into a bottom sheet that reuses one
 * inflated view. Account verification first asks for an OTP, then sends it with the stored form
 * values. The request location is read from ResponseString.
 */
package com.solritra.nppmoneytransfer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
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
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the AddBeneficiaryInf callback for OldBeneficiaryAdapter, which receives this fragment
 * in viewbeneficiarylist and reports a tapped row through bankdetails. It is also the
 * PermissionListener that PermissionHelper calls back in requestPermission. The empty no-argument
 * constructor below is the one the Fragment framework uses to recreate the fragment.
 */
public class NPPAddMainBeneFragment extends Fragment implements AddBeneficiaryInf, PermissionListener{

    private View biometricCustomView;
    private static final int STORAGE_REQ = 100;
    private static final int CAMERA_REQ = 101;
    /**
     * Log tag taken from NPPActivity's simple class name, so this fragment's log lines appear
     * under the activity's tag.
     */
    private String TAG = NPPActivity.class.getSimpleName();
    /**
     * List dialog built by viewbeneficiarylist; bankdetails dismisses it, so it must have been
     * built before the adapter calls back.
     */
    Dialog oldbeneficiarydilog;

    private KMPAutoComplTextView autoCompleteBank;

    private Button btnVerify, btnoldbeneficiary, btnSubmit;
    private EditText editAcNo, editIFSC, editRecName, editRecMobno, editOTP;
    private TextView txt_verifycharge, txtupdateBank, resendOTPtxt;

    /**
     * Parallel lists: each bank appends its bean to bankArray and its name to bankNameList in the
     * same step, and both are cleared together, so index i in one matches index i in the other.
     * The names feed the auto-complete; the beans hold the ID, IFSC and verification flag looked
     * up after a pick.
     */
    private ArrayList<String> bankNameList;
    private ArrayList<NPPBankGeSe> bankArray;
    /**
     * Search results for earlier beneficiaries; getoldbeneficiary replaces it with a new list on
     * each successful search before handing it to viewbeneficiarylist.
     */
    private ArrayList<NPPOLDRecepientDetailGeSe> OLDRecpArrayList;

    /**
     * Bank ID of the current pick; 0 means no pick has been made, and both the Verify and Submit
     * checks refuse to go on while it is 0. It is set by the auto-complete popup and by
     * bankdetails, and is sent in the add and verify requests.
     */
    private int selectedbankID;
    /**
     * Form values captured when Verify passes its checks. The submit button in
     * showFingerprintDialog reads these copies later, so edits made after tapping Verify are not
     * part of the verify request. The Submit handler uses its own locals with the same names and
     * leaves these untouched.
     */
    String txtAcNo, txtRecName, txtRecMobNo, txtIFSC;
    /**
     * Recipient number from an add reply that asked for an OTP; the OTP submit and the resend link
     * both send it. Set to "0" when the add needs no OTP.
     */
    private String newRecpNo;
    /**
     * Two helpers: nppBasePage shows error dialogs, and basePage builds the SOAP envelopes for
     * several requests.
     */
    NPPBasePage nppBasePage;
    private BasePage basePage;

    /**
     * Preference store holding the sender mobile number and the verify charge; the sender number
     * goes into the add, OTP, search and verify requests.
     */
    NPPSessionManager session;

    /**
     * Created in getlocation only when no last known location exists; requestPermission
     * dereferences it in its granted branch, so that path relies on getlocation having run first.
     */
    private EasyLocationUtility locationUtility;
    private PermissionHelper permissionHelper;

    /**
     * Request codes that onActivityResult matches to pass results on to onRDServiceInfoResponse
     * and onRDServiceCaptureResponse.
     */
    int PSRD_SERVICE_INFO = 7006;
    int PSRD_SERVICE_CAPTURE = 7000;
    /**
     * Location permissions to check or request: coarse and fine at first, then narrowed by
     * getlocation to fine only before it calls requestPermission. onPermissionsGranted compares
     * its length with the size of the granted list.
     */
    String[] PERMISSIONS;
    /**
     * PSRDCI holds the capture from onRDServiceCaptureResponse in Base64. The verify submit sends
     * it as PID, and it is reset to empty after verify replies and failures. OTPREF is the
     * reference from the last successful generateOTP reply. OTP is the code typed into the verify
     * sheet.
     */
    String PSRDCI = "", OTPREF = "", OTP = "";
    /**
     * Request code passed to ActivityCompat.requestPermissions in onCreateView.
     */
    int PERMISSION_ALL = 1;
    /**
     * OTP sheet for the add flow. It is built fresh on each OTP-required reply around the single
     * otpCustomView, and the sheet's cancel and submit handlers dismiss it.
     */
    private BottomDialog btmOTPDialog;
    private View otpCustomView;

    public NPPAddMainBeneFragment() {
    }

    /**
     * Builds the form, decides whether to fetch location, and fills the bank picker from the
     * cached table or the server. It then wires the listeners: popup pick, the OTP sheet's cancel,
     * submit and resend, update bank, Verify, old beneficiary search and Submit. Network replies
     * arrive later on these listeners and update the same fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        View rootView = inflater.inflate(R.layout.npp_addrecepients, container, false);

        nppBasePage = new NPPBasePage();

        autoCompleteBank = (KMPAutoComplTextView) rootView.findViewById(R.id.autoCompleteBank);
        // Focus starts on the bank picker, the first field that Verify and Submit check.
        autoCompleteBank.requestFocus();
        editAcNo = (EditText) rootView.findViewById(R.id.acno);
        editIFSC = (EditText) rootView.findViewById(R.id.ifsc);
        editRecName = (EditText) rootView.findViewById(R.id.rec_name);
        editRecMobno = (EditText) rootView.findViewById(R.id.rec_mobno);
        btnVerify = (Button) rootView.findViewById(R.id.btnVerify);
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        txt_verifycharge = (TextView) rootView.findViewById(R.id.txt_verifycharge);
        txtupdateBank = (TextView) rootView.findViewById(R.id.updateBank);
        btnoldbeneficiary = (Button) rootView.findViewById(R.id.btnoldbeneficiary);
        // Fresh lists each time the view is created; the popup listener and bankdetails look banks
        // up in bankArray.
        bankArray = new ArrayList<NPPBankGeSe>();
        basePage = new BasePage();

        bankNameList = new ArrayList<String>();

        // Coarse and fine location are asked for together; hasPermissions needs both granted
        // before getlocation runs.
        PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // Location is looked up only when latitude, longitude and accuracy are all empty, so any
        // stored value is reused as is. Example: "", "" and "" leads to a permission request or to
        // getlocation, while "22.5", "" and "" skips both.
        if (ResponseString.getLatitude().isEmpty() && ResponseString.getLongitude().isEmpty() && ResponseString.getAccurcy().isEmpty()) {
            if (!hasPermissions(requireActivity(), PERMISSIONS)) {
                ActivityCompat.requestPermissions(requireActivity(), PERMISSIONS, PERMISSION_ALL);
            } else {
                getlocation();
            }
        }

        session = new NPPSessionManager(getActivity());
        // The charge comes straight from preferences; with nothing stored, the label ends after
        // "Rs. ".
        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getString(NPPSessionManager.PREFS_Verify_Charge_KEY, ""));

        // try-with-resources closes the database helper when this block ends, even when a read
        // throws. Failures are only printed and skip the rest of the block.
        try (NPPDatabaseHelper db = new NPPDatabaseHelper(getActivity())) {

            // The recipient mobile field starts out with the sender's mobile number.
            editRecMobno.setText(session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""));

            String field[] = new String[]{"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            // Reads the cached bank table ordered by BankID ascending, so bankNameList follows ID
            // order, not name order.
            Cursor cursor = db.GetDetail(DatabaseHelper.sqtable_NPPBank, field, null,
                    null, "BankID ASC");

            // A cached table with rows is used as is. A missing or empty table triggers
            // GetNTDBankListServer, whose reply fills both lists and the table.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        NPPBankGeSe items = new NPPBankGeSe();
                        items.setBankId(cursor.getInt(cursor.getColumnIndex("BankID")));
                        items.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
                        // The IFSCStatus column is stored as the bean's IFSC code, which is the
                        // text put into the IFSC field after a pick. ACC_VER becomes the
                        // verification flag, where 0 disables Verify.
                        items.setIFSCCode(cursor.getString(cursor.getColumnIndex("IFSCStatus")));
                        items.setAccountVerification(cursor.getInt(cursor.getColumnIndex("ACC_VER")));
                        bankArray.add(items);
                        bankNameList.add(cursor.getString(cursor.getColumnIndex("BankName")));
                    } while (cursor.moveToNext());
                }

                // Suggestions are set only after the whole cursor has been read.
                autoCompleteBank.setDatas(bankNameList);
            } else {
                GetNTDBankListServer();
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Finds the picked name by a full scan of bankArray with equals, so the name must match
        // exactly. Each match updates the selection, which leaves the last match in force when
        // names repeat. Example: picking a bank whose ACC_VER is 0 sets its ID and IFSC but
        // disables Verify; any other value enables it. With bankArray empty, nothing changes.
        autoCompleteBank.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence trimmedStr, int position) {
                if (bankArray.size() > 0) {

                    for (int i = 0; i < bankArray.size(); i++) {
                        if (bankArray.get(i).getBankName().equals(trimmedStr)) {
                            selectedbankID = bankArray.get(i).getBankId();
                            editIFSC.setText(bankArray.get(i).getIFSCCode());
                            if (bankArray.get(i).getAccountVerification() == 0) {
                                btnVerify.setEnabled(false);
                            } else {
                                btnVerify.setEnabled(true);
                            }
                        }
                    }
                }
            }
        });

        try {

            // The OTP sheet's layout is inflated once per view creation and its controls are wired
            // here. Each add that asks for an OTP wraps this same view in a new BottomDialog.
            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            otpCustomView = inflater1.inflate(R.layout.npp_otp_custom_layout, null);

            Button bottomDialog_cancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bottomDialog_submit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = (TextView) otpCustomView.findViewById(R.id.resendOTPTxt);

            bottomDialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the typed code, then closes the sheet without sending any request.
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            bottomDialog_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String txtOTP = editOTP.getText().toString();
                    // isEmpty and equals("") test the same thing. Only an empty field is refused;
                    // a code made of spaces is sent as typed.
                    if (txtOTP.isEmpty() || txtOTP.equals("")) {
                        nppBasePage.showErrorDialog(getActivity(), "Kindly Enter OTP");
                    } else {
                        // The progress dialog opened here is closed by closeProgressDialog in the
                        // reply or failure handler.
                        BasePage.showProgressDialog(getActivity());
                        // Request type NSABOTP carries the sender mobile, newRecpNo from the add
                        // reply, the typed OTP and sAPIbankname. soapRequestdata then wraps it
                        // under the method name NPP_SubmitABOTP.
                        String reqData = sRequestClass.getNTDDetail("NSABOTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, txtOTP, NPPMTMainSendData.sAPIbankname);
                        String soapData = basePage.soapRequestdata(reqData, "NPP_SubmitABOTP");

                        // Posts the envelope to the service URL plus DMRService.asmx with the SOAP
                        // 1.2 content type. getBytes() with no charset uses the platform default
                        // encoding. The listener runs when the reply or a failure arrives.
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapData.getBytes())
                                .setTag("NPP_SubmitABOTP")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String responseStr) {
                                        Log.d(TAG, responseStr);
                                        // An empty body is not parsed.
                                        if (!responseStr.isEmpty()) {
                                            try {
                                                BasePage.closeProgressDialog();
                                                // Keeps only the text from the first '{' to the last
                                                // '}', dropping the envelope around the JSON.
                                                // Example: "<r>{"MRRESP":{"STCODE":0}}</r>" gives
                                                // "{"MRRESP":{"STCODE":0}}". With no '{' the index
                                                // is -1, substring throws, and the catch below shows
                                                // the common error.
                                                JSONObject xmlJSONObj = new JSONObject(responseStr.substring(responseStr.indexOf("{"), responseStr.lastIndexOf("}") + 1));
                                                Log.d(TAG, xmlJSONObj + "");

                                                // MRRESP holds the outcome: STCODE 0 is success, and
                                                // any other code leaves STMSG as a message string
                                                // shown to the user.
                                                JSONObject responseObj = xmlJSONObj.getJSONObject("MRRESP");
                                                int sCode = responseObj.getInt("STCODE");
                                                if (sCode == 0) {
                                                    // The shared recipient list is emptied before
                                                    // refilling, so it ends up holding only what this
                                                    // reply sends. STMSG may be an array or a single
                                                    // object, and both fill the same bean fields; any
                                                    // other type leaves the list empty.
                                                    NPPMTMainSendData.RecpArrayList.clear();
                                                    Object items = responseObj.get("STMSG");
                                                    if (items instanceof JSONArray) {
                                                        JSONArray dataArray = responseObj.getJSONArray("STMSG");
                                                        for (int i = 0; i < dataArray.length(); i++) {
                                                            JSONObject dataObj = dataArray.getJSONObject(i);
                                                            NPPRecepientDetailGeSe details = new NPPRecepientDetailGeSe();

                                                            details.setRecepientNo(dataObj.getString("RNO"));
                                                            details.setRecepientId(dataObj.getString("RID"));
                                                            details.setRecepientName(dataObj.getString("RNM"));
                                                            details.setRecepientMob(dataObj.getString("RMNO"));
                                                            details.setRecepientBank(dataObj.getString("RBNM"));
                                                            details.setRecepientIFSC(dataObj.getString("RIFSC"));
                                                            details.setRecepientAcNo(dataObj.getString("RACNO"));
                                                            // ASTATUS is read as an int; a missing or
                                                            // non-numeric value throws and sends control to the
                                                            // catch.
                                                            details.setAPIStatus(dataObj.getInt("ASTATUS"));

                                                            NPPMTMainSendData.RecpArrayList.add(details);
                                                        }
                                                    } else if (items instanceof JSONObject) {
                                                        JSONObject dataObj = responseObj.getJSONObject("STMSG");
                                                        NPPRecepientDetailGeSe details = new NPPRecepientDetailGeSe();
                                                        details.setRecepientNo(dataObj.getString("RNO"));
                                                        details.setRecepientId(dataObj.getString("RID"));
                                                        details.setRecepientName(dataObj.getString("RNM"));
                                                        details.setRecepientMob(dataObj.getString("RMNO"));
                                                        details.setRecepientBank(dataObj.getString("RBNM"));
                                                        details.setRecepientIFSC(dataObj.getString("RIFSC"));
                                                        details.setRecepientAcNo(dataObj.getString("RACNO"));
                                                        details.setAPIStatus(dataObj.getInt("ASTATUS"));
                                                        NPPMTMainSendData.RecpArrayList.add(details);
                                                    }
                                                    // On success the form and the OTP field are cleared
                                                    // and the sheet is closed before the success dialog
                                                    // opens.
                                                    autoCompleteBank.setText("");
                                                    editAcNo.setText("");
                                                    editIFSC.setText("");
                                                    editRecMobno.setText("");
                                                    editRecName.setText("");
                                                    editOTP.setText("");
                                                    btmOTPDialog.dismiss();
                                                    // The dialog cannot be cancelled, so the user leaves
                                                    // it through OK.
                                                    new AwesomeSuccessDialog(getActivity())
                                                            .setTitle(CommonSettingGeSe.getAppName())
                                                            .setMessage("Beneficiary added successfully")
                                                            .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                            .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                            .setCancelable(false)
                                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                            .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                            .setPositiveButtonTextColor(R.color.white)
                                                            .setPositiveButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {
                                                                    // OK shows the beneficiary list, as after an add
                                                                    // that needed no OTP.
                                                                    getActivity().getSupportFragmentManager().beginTransaction()
                                                                            .replace(R.id.container, new NPPMainBeneficiariesFragment(), "findThisFragment")
                                                                            .addToBackStack(null).commit();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    nppBasePage.showErrorDialog(getActivity(), responseObj.getString("STMSG"));
                                                }
                                            } catch (Exception ex) {
                                                // Parse failures and missing keys end here with the
                                                // common error text.
                                                ex.printStackTrace();
                                                nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // handle error
                                        if (error.getErrorCode() != 0) {
                                            // In AndroidNetworking a nonzero error code is the
                                            // HTTP status of a reply that arrived, so its body is
                                            // worth logging; code 0 marks a failure with no reply,
                                            // so only the detail is logged.
                                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        // A failure closes the progress dialog and shows the
                                        // common error, whatever the cause.
                                        BasePage.closeProgressDialog();
                                        nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                }
            });

            // Resend uses request type NROTP with an empty OTP and the same newRecpNo. On STCODE 0
            // the link is disabled, and nothing re-enables it while this view lives, so later OTP
            // sheets on the same view show it disabled too. The server message is toasted for
            // success and failure alike.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(getActivity());
                    String reqData = sRequestClass.getNTDDetail("NROTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, "", NPPMTMainSendData.sAPIbankname);
                    String soapData = basePage.soapRequestdata(reqData, "NPP_ResendROTP");

                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapData.getBytes())
                            .setTag("NPP_ResendROTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String responseStr) {
                                    Log.d(TAG, responseStr);
                                    if (!responseStr.isEmpty()) {
                                        try {
                                            BasePage.closeProgressDialog();
                                            JSONObject xmlJSONObj = new JSONObject(responseStr.substring(responseStr.indexOf("{"), responseStr.lastIndexOf("}") + 1));
                                            Log.d(TAG, xmlJSONObj + "");

                                            JSONObject responseObj = xmlJSONObj.getJSONObject("MRRESP");
                                            int sCode = responseObj.getInt("STCODE");
                                            if (sCode == 0) {
                                                resendOTPtxt.setEnabled(false);
                                            }
                                            Toast.makeText(getActivity(), responseObj.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    // handle error
                                    if (error.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    BasePage.closeProgressDialog();
                                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                }
                            });
                }
            });
        } catch (Exception ex) {
            // A failure while building the OTP sheet is reported with the common error, and the
            // listeners below are still wired.
            ex.printStackTrace();
            nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
        }

        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the bank list from the server on demand, replacing both lists, the
                // cached table and the suggestions.
                GetNTDBankListServer();
            }
        });

        // Checks run in order and stop at the first failure, which also moves focus to that field.
        // The mobile rule accepts an empty field or one character and otherwise needs exactly 10:
        // "" and "9" pass, "98765" fails, "9876543210" passes. The recipient name is not checked
        // here. When all checks pass, generateOTP(false) asks for an OTP, and the OK of its
        // message opens showFingerprintDialog.
        btnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Stored in fields rather than locals because the verify sheet's submit reads them
                // after the OTP round trip.
                txtAcNo = editAcNo.getText().toString();
                txtIFSC = editIFSC.getText().toString();
                txtRecName = editRecName.getText().toString();
                txtRecMobNo = editRecMobno.getText().toString();

                if (autoCompleteBank.getText().toString().isEmpty()) {
                    nppBasePage.showErrorDialog(getActivity(),
                            getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                } else if (selectedbankID == 0) {
                    nppBasePage.showErrorDialog(getActivity(),
                            getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                } else if (txtAcNo.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(),
                            "Please Enter Account No");
                    editAcNo.requestFocus();
                } else if (txtRecMobNo.length() > 1 && txtRecMobNo.length() != 10) {
                    nppBasePage.showErrorDialog(getActivity(),
                            "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                } else if (txtIFSC.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(),
                            "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                } else {
                    generateOTP(false);
                }
            }
        });


        btnoldbeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the account number search dialog; the results list opens only after a
                // reply with at least one entry.
                Getoldbeneficiarydialog();

            }
        });


        // Stricter than Verify: the recipient name is required and the mobile must be exactly 10
        // characters, so an empty mobile that Verify accepts is refused here. Example: "98765"
        // fails and "9876543210" passes.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // These locals shadow the fields with the same names, so Submit leaves the values
                // captured by Verify as they were.
                final String txtAcNo = editAcNo.getText().toString();
                final String txtIFSC = editIFSC.getText().toString();
                final String txtRecName = editRecName.getText().toString();
                final String txtRecMobNo = editRecMobno.getText().toString();

                if (autoCompleteBank.getText().toString().isEmpty()) {
                    nppBasePage.showErrorDialog(getActivity(),
                            getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                } else if (selectedbankID == 0) {
                    nppBasePage.showErrorDialog(getActivity(),
                            getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                } else if (txtAcNo.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(),
                            "Please Enter Account No");
                    editAcNo.requestFocus();
                } else if (txtRecName.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(),
                            "Please Enter Recepient Name");
                    editRecName.requestFocus();
                } else if (txtRecMobNo.length() != 10) {
                    nppBasePage.showErrorDialog(getActivity(),
                            "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                } else if (txtIFSC.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(),
                            "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                } else {
                    try {
                        // With no connection, nothing is sent and no progress dialog opens.
                        if (BasePage.isInternetConnected(getActivity())) {

                            BasePage.showProgressDialog(getActivity());

                            // Request type NAB carries the sender mobile, name, recipient mobile,
                            // account number, IFSC, selectedbankID and sAPIbankname.
                            // getBeneficiaryDetail builds it and soapRequestdata wraps it as
                            // NPP_AddBeneficiary.
                            final String reqData = sRequestClass.getBeneficiaryDetail("NAB", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, ""), txtRecName, txtRecMobNo, txtAcNo, txtIFSC, selectedbankID, NPPMTMainSendData.sAPIbankname);
                            String soapData = basePage.soapRequestdata(reqData, "NPP_AddBeneficiary");	//RequestType	NAB

                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(soapData.getBytes())
                                    .setTag("NPP_AddBeneficiary")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String responseStr) {
                                            Log.d(TAG, responseStr);
                                            if (!responseStr.isEmpty()) {
                                                try {
                                                    BasePage.closeProgressDialog();
                                                    JSONObject xmlJSONObj = new JSONObject(responseStr.substring(responseStr.indexOf("{"), responseStr.lastIndexOf("}") + 1));
                                                    Log.d(TAG, xmlJSONObj + "");

                                                    JSONObject responseObj = xmlJSONObj.getJSONObject("MRRESP");
                                                    int sCode = responseObj.getInt("STCODE");
                                                    if (sCode == 0) {

                                                        // OTPREQ 1 sends the add through the OTP sheet: RNO
                                                        // is kept for the NSABOTP submit and for resend, and
                                                        // the sheet opens. Any other value takes the reply's
                                                        // STMSG as the new recipient list and reports
                                                        // success right away.
                                                        int otpReq = responseObj.getInt("OTPREQ");
                                                        if (otpReq == 1) {
                                                            newRecpNo = responseObj.getString("RNO");
                                                            // The OTP field is prefilled when the reply includes
                                                            // an OTP key and cleared when it does not.
                                                            editOTP.setText(responseObj.has("OTP") ? responseObj.getString("OTP") : "");
                                                            // A new sheet is built around the same otpCustomView
                                                            // on each OTP reply. It cannot be cancelled, so its
                                                            // own cancel and submit buttons close it.
                                                            btmOTPDialog = new BottomDialog.Builder(getActivity())
                                                                    .setTitle("Add Beneficiary OTP")
                                                                    .setIcon(CommonSettingGeSe.getAppIcon())
                                                                    .setCancelable(false)
                                                                    .setCustomView(otpCustomView)
                                                                    .build();
                                                            btmOTPDialog.show();
                                                        } else {
                                                            // "0" marks that no OTP step is pending.
                                                            newRecpNo = "0";
                                                            // Same refill as the OTP submit path: clear the
                                                            // list, then read STMSG as an array or a single
                                                            // object.
                                                            NPPMTMainSendData.RecpArrayList.clear();
                                                            Object items = responseObj.get("STMSG");
                                                            if (items instanceof JSONArray) {
                                                                JSONArray dataArray = responseObj.getJSONArray("STMSG");
                                                                for (int i = 0; i < dataArray.length(); i++) {
                                                                    JSONObject dataObj = dataArray.getJSONObject(i);
                                                                    NPPRecepientDetailGeSe details = new NPPRecepientDetailGeSe();

                                                                    details.setRecepientNo(dataObj.getString("RNO"));
                                                                    details.setRecepientId(dataObj.getString("RID"));
                                                                    details.setRecepientName(dataObj.getString("RNM"));
                                                                    details.setRecepientMob(dataObj.getString("RMNO"));
                                                                    details.setRecepientBank(dataObj.getString("RBNM"));
                                                                    details.setRecepientIFSC(dataObj.getString("RIFSC"));
                                                                    details.setRecepientAcNo(dataObj.getString("RACNO"));
                                                                    details.setAPIStatus(dataObj.getInt("ASTATUS"));

                                                                    NPPMTMainSendData.RecpArrayList.add(details);
                                                                }
                                                            } else if (items instanceof JSONObject) {
                                                                JSONObject dataObj = responseObj.getJSONObject("STMSG");
                                                                NPPRecepientDetailGeSe details = new NPPRecepientDetailGeSe();
                                                                details.setRecepientNo(dataObj.getString("RNO"));
                                                                details.setRecepientId(dataObj.getString("RID"));
                                                                details.setRecepientName(dataObj.getString("RNM"));
                                                                details.setRecepientMob(dataObj.getString("RMNO"));
                                                                details.setRecepientBank(dataObj.getString("RBNM"));
                                                                details.setRecepientIFSC(dataObj.getString("RIFSC"));
                                                                details.setRecepientAcNo(dataObj.getString("RACNO"));
                                                                details.setAPIStatus(dataObj.getInt("ASTATUS"));
                                                                NPPMTMainSendData.RecpArrayList.add(details);
                                                            }
                                                            autoCompleteBank.setText("");
                                                            editAcNo.setText("");
                                                            editIFSC.setText("");
                                                            editRecMobno.setText("");
                                                            editRecName.setText("");
                                                            editOTP.setText("");
                                                            // The success dialog's OK opens the beneficiary
                                                            // list, the same as in the OTP path.
                                                            toastValidationadd(getActivity(), "Beneficiary added successfully ", R.drawable.success);
                                                        }
                                                    } else {
                                                        nppBasePage.showErrorDialog(getActivity(), responseObj.getString("STMSG"));
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
                                            if (error.getErrorCode() != 0) {
                                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                            } else {
                                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                            }
                                            BasePage.closeProgressDialog();
                                            nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                        }
                                    });
                        }
                    } catch (Exception ex) {
                        // Exceptions thrown while building or sending the request are only
                        // printed.
                        ex.printStackTrace();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Fetches the bank list with request type NGBL. On success it refills both in-memory lists,
     * rewrites the cached bank table and refreshes the suggestions. The database helper is opened
     * before the request and closed in the finally once a non-empty reply has been handled.
     */
    private void GetNTDBankListServer() {
        final NPPDatabaseHelper db = new NPPDatabaseHelper(getActivity());

        if (BasePage.isInternetConnected(getActivity())) {
            BasePage.showProgressDialog(getActivity());

            // Request type NGBL needs no sender or form data; soapRequestdata wraps it as
            // NPP_GetBankList.
            String reqData = sRequestClass.getProof("NGBL");
            String soapData = basePage.soapRequestdata(reqData, "NPP_GetBankList");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapData.getBytes())
                    .setTag("NPP_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String responseStr) {
                            if (!responseStr.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
                                    JSONObject xmlJSONObj = new JSONObject(responseStr.substring(responseStr.indexOf("{"), responseStr.lastIndexOf("}") + 1));
                                    Log.d(TAG, xmlJSONObj + "");

                                    JSONObject responseObj = xmlJSONObj.getJSONObject("MRRESP");
                                    int sCode = responseObj.getInt("STCODE");
                                    // A nonzero STCODE leaves the current lists and cache
                                    // untouched, since clearing happens only on success.
                                    if (sCode == 0) {
                                        // Both lists are cleared together to keep them
                                        // index-aligned.
                                        bankNameList.clear();
                                        bankArray.clear();
                                        Object items = responseObj.get("STMSG");
                                        if (items instanceof JSONArray) {
                                            JSONArray dataArray = responseObj.getJSONArray("STMSG");
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject dataObj = dataArray.getJSONObject(i);
                                                NPPBankGeSe data = new NPPBankGeSe();
                                                // Server keys BANKID, BANKNAME, MASTERIFSC and
                                                // ACCVERIFY fill the same bean fields that
                                                // onCreateView fills from BankID, BankName,
                                                // IFSCStatus and ACC_VER.
                                                data.setBankId(dataObj.getInt("BANKID"));
                                                data.setBankName(dataObj.getString("BANKNAME"));
                                                data.setIFSCCode(dataObj.getString("MASTERIFSC"));
                                                data.setAccountVerification(dataObj.getInt("ACCVERIFY"));
                                                bankArray.add(data);
                                                bankNameList.add(dataObj.getString("BANKNAME"));
                                            }
                                        } else if (items instanceof JSONObject) {
                                            JSONObject dataObj = responseObj.getJSONObject("STMSG");
                                            NPPBankGeSe data = new NPPBankGeSe();
                                            data.setBankId(dataObj.getInt("BANKID"));
                                            data.setBankName(dataObj.getString("BANKNAME"));
                                            data.setIFSCCode(dataObj.getString("MASTERIFSC"));
                                            data.setAccountVerification(dataObj.getInt("ACCVERIFY"));
                                            bankArray.add(data);
                                            bankNameList.add(dataObj.getString("BANKNAME"));
                                        }

                                        // DeleteAllRows runs before insertNTDBank writes bankArray
                                        // to the same table. onCreateView reads this table on the
                                        // next view creation and calls the server only when the
                                        // table has no rows.
                                        db.DeleteAllRows(DatabaseHelper.sqtable_NPPBank);
                                        db.insertNTDBank(DatabaseHelper.sqtable_NPPBank, bankArray);
                                        autoCompleteBank.setDatas(bankNameList);
                                    } else {
                                        nppBasePage.showErrorDialog(getActivity(), responseObj.getString("STMSG"));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                } finally {
                                    // The finally closes the helper after a success, a server
                                    // error or a parse failure alike.
                                    db.close();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                        }
                    });
        }
    }

    /**
     * Shows search results in the oldbenlist layout, the same layout the search dialog uses, with
     * the search field and button hidden. The adapter gets this fragment as its AddBeneficiaryInf,
     * so a tapped row comes back through bankdetails, which dismisses the dialog kept in
     * oldbeneficiarydilog.
     */
    private void viewbeneficiarylist(ArrayList<NPPOLDRecepientDetailGeSe> oldrecp) {

        oldbeneficiarydilog = new Dialog(getActivity(),
                R.style.DialogSlideAnim);
        oldbeneficiarydilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldbeneficiarydilog.setContentView(R.layout.oldbenlist);
        // Back can close it without picking a row.
        oldbeneficiarydilog.setCancelable(true);

        // The results layout shares IDs with the search dialog: btnSubmit and acno are the search
        // controls hidden below.
        RecyclerView oldlistview = (RecyclerView) oldbeneficiarydilog.findViewById(R.id.benlist_lv);
        Button btnSearch = (Button) oldbeneficiarydilog.findViewById(R.id.btnSubmit);
        EditText etaccountno = (EditText) oldbeneficiarydilog.findViewById(R.id.acno);

        OldBeneficiaryAdapter adapter = new OldBeneficiaryAdapter(getActivity(), oldrecp, R.layout.oldbeneficiary_list, this);
        oldlistview.setLayoutManager(new LinearLayoutManager(getActivity()));
        oldlistview.setItemAnimator(new DefaultItemAnimator());
        oldlistview.setAdapter(adapter);

        btnSearch.setVisibility(View.GONE);
        etaccountno.setVisibility(View.GONE);

        oldbeneficiarydilog.show();
    }

    /**
     * Searches earlier beneficiaries by account number with request type DSB. The XML is built by
     * hand: the account number passes through xmlText, while the ResponseString mobile, the SMSPWD
     * value and the sender mobile are trimmed and inserted as they are. On success the reply's
     * list is shown if it has entries.
     */
    private void getoldbeneficiary(String acno) {

        try {
            if (BasePage.isInternetConnected(getActivity())) {

                BasePage.showProgressDialog(getActivity());

                final String reqData = "<MRREQ><REQTYPE>DSB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                        ResponseString.getSmspwd().trim() +
                        "</SMSPWD><CM>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() +
                        "</CM><AN>" + xmlText(acno) + "</AN><CTN>NPP_Beneficiary</CTN></MRREQ>";
                // The envelope is built through the static BasePage call under the method name
                // DMR_SearchBeneficiary.
                String soapData = BasePage.soapRequestdata(reqData, "DMR_SearchBeneficiary");
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapData.getBytes())
                        .setTag("DMR_SearchBeneficiary")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String responseStr) {
                                Log.d(TAG, responseStr);
                                if (!responseStr.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        JSONObject xmlJSONObj = new JSONObject(responseStr.substring(responseStr.indexOf("{"), responseStr.lastIndexOf("}") + 1));
                                        Log.d(TAG, xmlJSONObj + "");

                                        JSONObject responseObj = xmlJSONObj.getJSONObject("MRRESP");
                                        int sCode = responseObj.getInt("STCODE");
                                        if (sCode == 0) {
                                            // A new list for each search, so results never mix
                                            // with an earlier search.
                                            OLDRecpArrayList = new ArrayList<NPPOLDRecepientDetailGeSe>();
                                            Object items = responseObj.get("STMSG");
                                            if (items instanceof JSONArray) {
                                                JSONArray dataArray = responseObj.getJSONArray("STMSG");
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject dataObj = dataArray.getJSONObject(i);
                                                    NPPOLDRecepientDetailGeSe dataSet = new NPPOLDRecepientDetailGeSe();

                                                    // Keys BN, BKN, IFS, ACN, VER and LTD fill this
                                                    // bean; VER is read as a string here, unlike ASTATUS
                                                    // in the recipient bean.
                                                    dataSet.setRecepientName(dataObj.getString("BN"));
                                                    dataSet.setRecepientBank(dataObj.getString("BKN"));
                                                    dataSet.setRecepientIFSC(dataObj.getString("IFS"));
                                                    dataSet.setRecepientAcNo(dataObj.getString("ACN"));
                                                    dataSet.setAPIStatus(dataObj.getString("VER"));
                                                    dataSet.setLsttrndate(dataObj.getString("LTD"));

                                                    OLDRecpArrayList.add(dataSet);
                                                }
                                            } else if (items instanceof JSONObject) {
                                                JSONObject dataObj = responseObj.getJSONObject("STMSG");
                                                NPPOLDRecepientDetailGeSe dataSet = new NPPOLDRecepientDetailGeSe();

                                                dataSet.setRecepientName(dataObj.getString("BN"));
                                                dataSet.setRecepientBank(dataObj.getString("BKN"));
                                                dataSet.setRecepientIFSC(dataObj.getString("IFS"));
                                                dataSet.setRecepientAcNo(dataObj.getString("ACN"));
                                                dataSet.setAPIStatus(dataObj.getString("VER"));
                                                dataSet.setLsttrndate(dataObj.getString("LTD"));

                                                OLDRecpArrayList.add(dataSet);
                                            }

                                            // An empty result with STCODE 0 opens no dialog and
                                            // shows no message.
                                            if (OLDRecpArrayList.size() > 0) {
                                                viewbeneficiarylist(OLDRecpArrayList);
                                            }
                                        } else {
                                            nppBasePage.showErrorDialog(getActivity(), responseObj.getString("STMSG"));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // handle error
                                if (error.getErrorCode() != 0) {
                                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                }
                                BasePage.closeProgressDialog();
                                nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for an account number in the oldbenlist layout with its search field and button shown.
     * The button closes this dialog and starts getoldbeneficiary with the trimmed text. No check
     * is made, so an empty field is sent as an empty AN element.
     */
    private void Getoldbeneficiarydialog() {
        final Dialog ldbeneficiarydialog = new Dialog(getActivity(),
                R.style.DialogSlideAnim);
        ldbeneficiarydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ldbeneficiarydialog.setContentView(R.layout.oldbenlist);
        ldbeneficiarydialog.setCancelable(true);

        final EditText etaccountno = (EditText) ldbeneficiarydialog.findViewById(R.id.acno);
        Button btnSearch = (Button) ldbeneficiarydialog.findViewById(R.id.btnSubmit);

        btnSearch.setVisibility(View.VISIBLE);
        etaccountno.setVisibility(View.VISIBLE);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ldbeneficiarydialog.dismiss();
                // The dialog is dismissed before the request starts, so the progress dialog and
                // then the results list appear on their own.
                getoldbeneficiary(etaccountno.getText().toString().trim());
            }
        });

        ldbeneficiarydialog.show();
    }

    /**
     * Fills the form from a row tapped in the results list. The bank is matched loosely: the
     * picked name, lower-cased, must contain a cached name, lower-cased. Example: picked "Sample
     * Bank Ltd" matches cached "SAMPLE BANK". Each matching cached bank overwrites the selection,
     * so the last match in bankArray wins. With no match, or with an empty bankArray, only the
     * dismissal happens.
     */
    @Override
    public void bankdetails(String BankName, String BenMobile, String BenAccount, String BenName, String BankIFSC) {
        oldbeneficiarydilog.dismiss();

        if (bankArray.size() > 0) {
            for (int i = 0; i < bankArray.size(); i++) {

                if (BankName.toLowerCase().contains(bankArray.get(i).getBankName().toLowerCase())) {
                    selectedbankID = bankArray.get(i).getBankId();
                    editIFSC.setText(BankIFSC);
                    editAcNo.setText(BenAccount);
                    editRecName.setText(BenName);
                    // The picker shows the name from the row, not the cached name that matched.
                    autoCompleteBank.setText(BankName);
                }
            }
        }

    }

    /**
     * Shows the success message in the shared error-toast layout with the cancel button hidden and
     * the given icon. The dialog cannot be cancelled, so OK is the way out, and OK also replaces
     * the container with NPPMainBeneficiariesFragment on the back stack. A ClassCastException from
     * the view lookups falls back to BasePage's error message.
     */
    public void toastValidationadd(final Context context, String strTitle, int resIcon) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_error_dialog);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txt_errormsg = (TextView) dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button btn_ok = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button btn_cancel = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            // Only OK stays visible, so the cancel listener below belongs to a hidden button.
            btn_cancel.setVisibility(View.GONE);
            ImageView error_icon = (ImageView) dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            error_icon.setBackgroundResource(resIcon);
            txt_errormsg.setText(strTitle);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    Fragment fragment = new NPPMainBeneficiariesFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, "findThisFragment")
                            .addToBackStack(null)
                            .commit();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Asks the server for an OTP with request type NGO, sending the sender mobile, the stored
     * location and sAPIbankname. On success OTPREF is kept for verifyBeneficiary. isResend false
     * means the first request from Verify, whose OK opens the verify sheet; true comes from that
     * sheet's resend link and opens nothing new.
     */
    public void generateOTP(boolean isResend) {
        try {
            // requireActivity throws when the fragment is detached; the surrounding catch prints
            // that and nothing is sent.
            BasePage.showProgressDialog(requireActivity());

            // Location values go in unescaped, exactly as stored in ResponseString; empty strings
            // give empty LT, LG and GAC elements.
            final String reqData = "<MRREQ><REQTYPE>NGO</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                    ResponseString.getSmspwd().trim() +
                    "</SMSPWD><CUSTOMERNO>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() +
                    "</CUSTOMERNO><LT>" + ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccurcy() + "</GAC><BNKPP>" + NPPMTMainSendData.sAPIbankname +"</BNKPP></MRREQ>";
            // Wrapped as NPP_GenerateOTP.
            String soapData = BasePage.soapRequestdata(reqData, "NPP_GenerateOTP");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapData.getBytes())
                    .setTag("NPP_GenerateOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String responseStr) {
                            Log.d(TAG, responseStr);
                            // requireActivity below would throw on a detached fragment, so this
                            // guard returns after closing the progress dialog.
                            if (!isAdded()) {
                                // the screen was left while the request was pending
                                BasePage.closeProgressDialog();
                                return;
                            }
                            if (!responseStr.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
                                    // Same slice-and-parse as the other replies, but the parsed
                                    // object is not logged here.
                                    JSONObject xmlJSONObj = new JSONObject(responseStr.substring(responseStr.indexOf("{"), responseStr.lastIndexOf("}") + 1));

                                    JSONObject responseObj = xmlJSONObj.getJSONObject("MRRESP");
                                    int sCode = responseObj.getInt("STCODE");
                                    if (sCode == 0) {
                                        // Kept for the verify submit, which sends it as OTPREF; a
                                        // later resend overwrites it.
                                        OTPREF = responseObj.getString("OTPREF");
                                        BasePage.toastValidationMessage(requireActivity(),
                                                responseObj.optString("STMSG", "N/A"),
                                                R.drawable.success, new BasePage.OnOkClickListener() {
                                                    @Override
                                                    public void onOkClick() {
                                                        // Only the first request opens the verify sheet;
                                                        // after a resend, the sheet already open stays in
                                                        // use.
                                                        if (!isResend) showFingerprintDialog();
                                                    }
                                                });
                                        Toast.makeText(requireActivity(), "OTP Send Successfully", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Server errors come back in STMSG and are shown with the
                                        // error icon.
                                        BasePage.toastValidationMessage(requireActivity(), responseObj.getString("STMSG"), R.drawable.error);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    BasePage.toastValidationMessage(requireActivity(), getResources().getString(R.string.common_error), R.drawable.error);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            // The progress dialog is closed before this guard so it does not stay
                            // open after the screen is left.
                            if (!isAdded()) return;
                            BasePage.toastValidationMessage(requireActivity(), getResources().getString(R.string.common_error), R.drawable.error);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Views of the verify sheet, replaced each time showFingerprintDialog inflates a new one.
     */
    TextView tvKycSubmit;
    EditText etOTPKYC;
    /**
     * Verify sheet; verifyBeneficiary dismisses it after a reply.
     */
    private BottomDialog fingerVerificationDialog;
    /**
     * When true, onRDServiceInfoResponse clears it and skips reading the device info that one
     * time.
     */
    private boolean temp = false;
    /**
     * Base64 of the last camera photo, written by onActivityResult.
     */
    private String faceBase64 = "";
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private int CAMERA_REQUEST = 102;

    /**
     * Inflates a fresh verify view on each call and shows it in a cancelable sheet. Its resend
     * link calls generateOTP(true). Its submit sends the typed OTP to verifyBeneficiary together
     * with the values stored at Verify, OTPREF, PSRDCI as PID data and KYC type "2".
     */
    public void showFingerprintDialog() {
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(requireActivity().LAYOUT_INFLATER_SERVICE);
        biometricCustomView = inflater.inflate(R.layout.npp_biometric_dialog, null);

        requireActivity().getPreferences(Context.MODE_PRIVATE);
        TextView tvResendOTP = biometricCustomView.findViewById(R.id.tv_resend_otp);
        etOTPKYC = (EditText) biometricCustomView.findViewById(R.id.et_otp);
        tvKycSubmit = (TextView) biometricCustomView.findViewById(R.id.tv_kyc_submit);

        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateOTP(true);
            }
        });

        tvKycSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP is read at tap time, while the other verify fields come from the values
                // stored when Verify was tapped.
                OTP = etOTPKYC.getText().toString();
                verifyBeneficiary(txtRecName, txtAcNo, txtIFSC, OTPREF, PSRDCI, OTP, "2");
            }
        });

        fingerVerificationDialog = new BottomDialog.Builder(requireActivity())
                .setTitle("Verify")
                .setIcon(R.drawable.icon)
                .setCancelable(true)
                .setCustomView(biometricCustomView)
                .build();
        fingerVerificationDialog.show();
    }

    /**
     * Sends request type NVB to confirm the account and, on success, puts the returned name RNM
     * into the recipient name field. Text from the form and the OTP pass through xmlText; the bank
     * ID is a number and the location values go in as stored. PSRDCI is cleared after a reply with
     * a body, after a failure and after an exception here, so a capture is not sent again once a
     * reply has been handled.
     */
    public void verifyBeneficiary(String recName, String acNo, String ifsc, String otpRef, String pidData, String otp, String kycType) {
        try {
            // Uses requireActivity, so calling this on a detached fragment throws into the catch
            // below, which clears PSRDCI.
            BasePage.showProgressDialog(requireActivity());

            final String reqData = "<MRREQ><REQTYPE>NVB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                    ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() +
                    "</CM><BN>" + xmlText(recName) + "</BN><BKID>" + selectedbankID + "</BKID><ACNO>" + xmlText(acNo.trim()) + "</ACNO><IFSC>" + xmlText(ifsc.trim()) + "</IFSC><PID>" +
                    xmlText(pidData) + "</PID><OTPREF>" + xmlText(otpRef) + "</OTPREF><OTP>" + xmlText(otp) + "</OTP><KYCTYPE>" + xmlText(kycType) + "</KYCTYPE>" +
                    "<LT>" + ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccurcy() +
                    "</GAC><BNKPP>" + NPPMTMainSendData.sAPIbankname + "</BNKPP></MRREQ>";
            String soapData = BasePage.soapRequestdata(reqData, "NPP_VerifyBeneficiary");
            // A dedicated OkHttp client raises the connect, read and write timeouts to three
            // minutes for this request only; OkHttp's defaults are 10 seconds each.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapData.getBytes())
                    .setTag("NPP_VerifyBeneficiary")
                    .setOkHttpClient(client)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String responseStr) {
                            Log.d(TAG, responseStr);
                            if (!responseStr.isEmpty()) {
                                try {
                                    // The progress dialog is closed before parsing, and the catch
                                    // closes it again if parsing fails.
                                    BasePage.closeProgressDialog();
                                    JSONObject xmlJSONObj = new JSONObject(responseStr.substring(responseStr.indexOf("{"), responseStr.lastIndexOf("}") + 1));
                                    Log.d(TAG, xmlJSONObj + "");

                                    JSONObject responseObj = xmlJSONObj.getJSONObject("MRRESP");
                                    int sCode = responseObj.getInt("STCODE");
                                    if (sCode == 0) {
                                        BasePage.toastValidationMessage(requireActivity(), responseObj.getString("STMSG"), R.drawable.success);
                                        // RNM replaces whatever the user typed as the recipient
                                        // name.
                                        editRecName.setText(responseObj.getString("RNM"));
                                        fingerVerificationDialog.dismiss();
                                    } else {
                                        BasePage.toastValidationMessage(requireActivity(), responseObj.getString("STMSG"), R.drawable.error);
                                    }
                                    // Cleared whatever STCODE came back.
                                    PSRDCI = "";

                                    if (fingerVerificationDialog != null) {
                                        fingerVerificationDialog.dismiss();
                                    }
                                } catch (Exception ex) {
                                    PSRDCI = "";
                                    ex.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    BasePage.toastValidationMessage(requireActivity(), getResources().getString(R.string.common_error), R.drawable.error);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            PSRDCI = "";
                            // handle error
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(requireActivity(), getResources().getString(R.string.common_error), R.drawable.error);
                        }
                    });
        } catch (Exception ex) {
            PSRDCI = "";
            ex.printStackTrace();
        }
    }

    /**
     * Handles only CAMERA_REQ and starts the image capture intent once the needed grants are in.
     * The intent carries no output file, so the camera returns a small bitmap in the "data" extra,
     * which onActivityResult reads.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQ: {
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    // From API 33 (Android 13) only the first grant result is checked.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (storageAccepted) {
                            File cameraFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), String.valueOf(System.currentTimeMillis()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, CAMERA_REQUEST);
                        } else {
                            Toast.makeText(requireActivity(), "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Below API 33 the second grant result is read too, so the request must
                        // have listed at least two permissions.
                        boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                        if (storageAccepted && readAccepted && cameraAccepted) {
                            File cameraFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), String.valueOf(System.currentTimeMillis()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, CAMERA_REQUEST);
                        } else {
                            Toast.makeText(requireActivity(), "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * With RESULT_OK the request code picks the handler. The two capture-service codes pass their
     * intent on when it is not null, and CAMERA_REQUEST turns the photo into faceBase64. Any other
     * result code shows a message chosen by request code, so a cancelled camera gets the generic
     * message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PSRD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data);
                }
            } else if (requestCode == PSRD_SERVICE_CAPTURE)  {
                if (data != null) {
                    onRDServiceCaptureResponse(data);
                }
            } else if (requestCode == CAMERA_REQUEST) {
                try {
                    // The thumbnail bitmap comes from the "data" extra; a null intent or extra
                    // throws here, and the outer catch shows the capture failure message.
                    Bitmap carPhoto = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
                    carPhoto.compress(Bitmap.CompressFormat.JPEG, 100, photoStream);
                    File imageFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // A .temp folder under the public DCIM directory; mkdir just returns false
                    // when it already exists.
                    File file = new File(imageFolder.getAbsolutePath() + "/.temp/");
                    file.mkdir();
                    File wallpaperDirectory = null;
                    try {
                        // createTempFile names the file from "face", a generated number and
                        // ".jpg". If it fails, the file stays null, the FileOutputStream
                        // constructor throws a NullPointerException, and the outer catch reports
                        // the failure.
                        wallpaperDirectory = File.createTempFile("face", ".jpg", file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The bitmap is JPEG-encoded at quality 100 and written to the temp file, so
                    // it can be read back through a file URI.
                    carPhoto.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] icon = bytes.toByteArray();

                    FileOutputStream fo = null;

                    try {
                        fo = new FileOutputStream(wallpaperDirectory);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    try {
                        fo.write(icon);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        fo.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Uri file_imguri = Uri.fromFile(wallpaperDirectory);
                    // Because the temp file always ends in ".jpg", this check passes and the JPEG
                    // branch below runs.
                    if (file_imguri.toString().contains(".jpg") || file_imguri.toString().contains(".jpeg") || file_imguri.toString().contains(".png")) {
                        try {
                            // The file is decoded again through the content resolver before it is
                            // encoded.
                            final Bitmap yourSelectedImage = BitmapFactory.decodeStream(requireActivity().getContentResolver().openInputStream(file_imguri));
                            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                            yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
                            if (file_imguri.toString().contains(".png")) {
                                // BasePage.bitmapToBase64 builds the Base64 text at quality 40
                                // from the decoded file.
                                faceBase64 = BasePage.bitmapToBase64(yourSelectedImage, Bitmap.CompressFormat.PNG, 40);
                            } else {
                                faceBase64 = BasePage.bitmapToBase64(yourSelectedImage, Bitmap.CompressFormat.JPEG, 40);
                            }
                        } catch (FileNotFoundException e) {
                            BasePage.toastValidationMessage(requireActivity(), "Failed to Capture Image", R.drawable.error);
                            e.printStackTrace();
                        }
                    } else {
                        BasePage.toastValidationMessage(requireActivity(), "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                    }
                } catch (Exception ex) {
                    BasePage.toastValidationMessage(requireActivity(), "Failed to Capture Image", R.drawable.error);
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == PSRD_SERVICE_INFO) {
            BasePage.toastValidationMessage(requireActivity(), "Service Discovery Failed! , please try again", R.drawable.error);
        } else if (requestCode == PSRD_SERVICE_CAPTURE) {
            BasePage.toastValidationMessage(requireActivity(), "Fingerprint capture failed! , please try again", R.drawable.error);
        } else {
            BasePage.toastValidationMessage(requireActivity(), "Something went wrong! , please try again", R.drawable.error);
        }
    }

    /**
     * Handles the device-info reply. It logs DEVICE_INFO and RD_SERVICE_INFO and reports a status
     * error when RD_SERVICE_INFO contains NOTREADY or is empty. Otherwise, unless temp is set, it
     * looks for the text between the additional_info tags of DEVICE_INFO.
     */
    private void onRDServiceInfoResponse(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Log.i("", "onRDServiceInfoResponse: Device Info: " + "\nDevice = " +
                    bundle.getString("DEVICE_INFO", "") + "\nRDService = " +
                    bundle.getString("RD_SERVICE_INFO", ""));

            // getString with a "" default returns that default when the key is missing, so an
            // absent RD_SERVICE_INFO reaches the empty-case message below.
            if (bundle.getString("RD_SERVICE_INFO", "") != null && bundle.getString("RD_SERVICE_INFO", "").contains("NOTREADY")) {
                BasePage.toastValidationMessage(requireActivity(), getString(R.string.rdservicestatus), R.drawable.error);
            } else if (bundle.getString("RD_SERVICE_INFO", "") != null && !bundle.getString("RD_SERVICE_INFO", "").
                    isEmpty()) {
                if (temp) {
                    temp = false;
                } else {
                    try {
                        final String deviceInfo = bundle.getString("DEVICE_INFO", "");
                        if (deviceInfo.contains("<additional_info>")) {
                            // 17 is the length of "<additional_info>", so sub2 starts right after
                            // the opening tag and mcValue runs up to the closing tag. Example:
                            // "<additional_info>ABC</additional_info>" gives "ABC". Without a
                            // closing tag, indexOf returns -1, substring throws, and the catch
                            // prints it.
                            final String sub2 = deviceInfo.substring(deviceInfo.indexOf("<additional_info>") + 17);
                            final String mcValue = sub2.substring(0, sub2.indexOf("</additional_info>"));
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else {
                BasePage.toastValidationMessage(requireActivity(), getString(R.string.rdservicestatusother), R.drawable.error);
            }
        }
    }

    /**
     * Stores the capture from PID_DATA in PSRDCI, Base64-encoded from its UTF-8 bytes. An empty
     * capture is reported and leaves PSRDCI empty. A missing latitude or longitude triggers
     * getlocation first, so the next verify request may carry a position.
     */
    private void onRDServiceCaptureResponse(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            PSRDCI = bundle.getString("PID_DATA", "");
            if (PSRDCI.isEmpty()) {
                BasePage.toastValidationMessage(requireActivity(), "Empty data capture , please try again", R.drawable.error);
                return;
            }

            if (ResponseString.getLatitude().equals("") || ResponseString.getLongitude().equals("")) {
                getlocation();
            }
            // the captured PID data is sent Base64-encoded
            byte[] actualBytes = null;
            try {
                // Java supports UTF-8 on every platform, so this catch does not run in practice.
                actualBytes = PSRDCI.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Base64.DEFAULT wraps lines, so the encoded text contains newlines. Base64 output has
            // no XML special characters, so xmlText in verifyBeneficiary leaves it unchanged.
            PSRDCI = Base64.encodeToString(actualBytes, Base64.DEFAULT);
        }
    }

    /**
     * Does nothing unless both location permissions are granted. It takes the last known position
     * from the best provider for coarse, no-cost criteria, including disabled providers, and
     * stores latitude, longitude and accuracy as strings in ResponseString. With no position it
     * narrows PERMISSIONS to fine location and calls requestPermission for live updates.
     */
    private void getlocation() {
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            // getBestProvider with enabledOnly false may name a provider that is switched off, and
            // its last position can then be null, which leads to the live request below.
            Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
            if (location != null) {
                // Appending "" turns the doubles and the float into their decimal text; for
                // example, 12.5 becomes "12.5".
                ResponseString.setLatitude(location.getLatitude() + "");
                ResponseString.setLongitude(location.getLongitude() + "");
                ResponseString.setAccurcy(location.getAccuracy() + "");
            } else {
                locationUtility = new EasyLocationUtility(requireActivity());
                PERMISSIONS = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                // requestPermission needs locationUtility, which was created just above.
                requestPermission(PERMISSIONS);
            }
        }
    }

    /**
     * Called back by PermissionHelper. When every permission in PERMISSIONS was granted,
     * requestPermission runs again and now reaches its live location branch. Example: PERMISSIONS
     * holds one entry and one permission comes back granted, so 1 == 1 and the request repeats.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull ArrayList<String> allPermissionsGranted) {
        if (PERMISSIONS.length == allPermissionsGranted.size()) {
            requestPermission(PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull ArrayList<String> deniedPermissions) {

    }

    /**
     * When any permission is missing, asks for the location group through PermissionHelper with
     * code 5000. Once all are granted it relies on locationUtility from getlocation: it checks the
     * device location settings, starts updates and stores the first result in ResponseString like
     * the last known position. A failed request is ignored.
     */
    private void requestPermission(@Size(min = 1) @NonNull String[] permissions) {
        if (!hasPermissions(requireActivity(), permissions)) {
            permissionHelper = PermissionHelper.Builder().with(requireActivity())
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();

            permissionHelper.requestPermissions();
        } else {
            // The location utility checks the grant again before any update starts.
            if (locationUtility.permissionIsGranted()) {
                locationUtility.checkDeviceSettings(1);
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(@NonNull Location location) {
                        // Updates stop at the first fix, so only one position is stored per
                        // request.
                        locationUtility.stopLocationUpdates();
                        ResponseString.setLatitude(location.getLatitude() + "");
                        ResponseString.setLongitude(location.getLongitude() + "");
                        ResponseString.setAccurcy(location.getAccuracy() + "");
                    }

                    @Override
                    public void onFailedRequest(String message) {
                    }
                });
            }
        }
    }

    /**
     * Returns false at the first permission not granted. A null context or a null array skips the
     * check and returns true, and so does an empty array.
     */
    public static boolean hasPermissions(@Nullable Context context, @Size(min = 1) @NonNull String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void onmerchantonboardResponse(Intent data) {

    }

    /**
     * Escapes the five XML special characters so form text cannot break the hand-built requests;
     * null becomes an empty string.
     */
    private static String xmlText(String value) {
        if (value == null) {
            return "";
        }
        // The ampersand must be replaced first. If it ran later, the "&lt;" produced for "<" would
        // become "&amp;lt;". Example: "A&B <Ltd>" becomes "A&amp;B &lt;Ltd&gt;".
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
