/*
 * Fragment with a form that adds a bank-account beneficiary for the sender whose mobile number is
 * kept in the session. Banks for the autocomplete are read from a local SQLite table; when that
 * table is empty, or on request, they are fetched from the server and the table is rewritten.
 * Verify asks the server to check the account and fills in the returned name. Submit adds the
 * beneficiary, and the server either asks for an OTP, which the reused bottom-sheet view collects,
 * or returns the updated list, which replaces the static RecpArrayList on RMGMTSend_dataActivity.
 * A search by account number lists old beneficiaries whose adapter calls bankdetails to fill the
 * form. Every request is a SOAP post to DMRService.asmx whose reply JSON counts as a success only
 * when MRRESP.STCODE is 0.
 */
package com.solritra.rmgmoneytransfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.rmgmoneytransfer.Beans.RMGBankGeSe;
import com.solritra.rmgmoneytransfer.Beans.RMGOLDRecepientDetailGeSe;
import com.solritra.rmgmoneytransfer.Beans.RMGRecepientDetailGeSe;
import com.solritra.rmgmoneytransfer.DBHelper.RMGDatabaseHelper;
import com.solritra.rmgmoneytransfer.Interface.AddBeneficiaryInf;
import com.solritra.rmgmoneytransfer.adapter.AutoCompleteBankAdapter;
import com.solritra.rmgmoneytransfer.adapter.OldBeneficiaryAdapter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AddBeneficiaryInf so OldBeneficiaryAdapter can hand a picked old beneficiary back
 * through bankdetails; all UI wiring happens in onCreateView, and the other methods are called
 * from its listeners or from network callbacks.
 */
public class AddFragment extends Fragment implements AddBeneficiaryInf {
    private EditText editAcNo, editRecName, editRecMobno, editIFSC, editOTP;
    private  TextView resendOTPtxt, txt_verifycharge,txtupdateBank;
    private Button btnVerify, btnSubmit;
    private ArrayList<RMGBankGeSe> bankArray;
    private AutoCompleteTextView autoCompleteBank;
    /**
     * The tag is taken from RMGMTActivity, not from this fragment, so these log lines appear under
     * that activity's name.
     */
    private String TAG = RMGMTActivity.class.getSimpleName();
    private ArrayList<String> bankNameList;
    /**
     * Stays 0 until a bank is picked from the autocomplete or matched in bankdetails; verify and
     * submit both refuse to send while it is 0.
     */
    private int selectedbankID;
    /**
     * Holds the last successful old-beneficiary search; a new list object is assigned on each
     * success.
     */
    private ArrayList<RMGOLDRecepientDetailGeSe> OLDRecpArrayList;
    private BasePage basePage;
    RMGSessionManager session;
    AutoCompleteBankAdapter adapter;
    /**
     * A new bottom dialog is built for each add response that needs an OTP; cancel and a
     * successful OTP submit both dismiss it.
     */
    private BottomDialog btmOTPDialog;
    /**
     * Inflated once in onCreateView and put into every OTP dialog, so the OTP field and resend
     * link keep their state between dialogs.
     */
    private View otpCustomView;
    private Button btnoldbeneficiary;
    /**
     * Set by viewbeneficiarylist; bankdetails dismisses it, so that callback expects the result
     * list dialog to have been shown first.
     */
    Dialog oldbeneficiarydilog;
    String smobile;
    /**
     * The RNO the server returned for a beneficiary awaiting OTP; OTP submit and resend both send
     * it, and a direct add sets it to "0".
     */
    private String newRecpNo;
    RMGBasePage rmgBasePage;

    /**
     * Inflates rmg_addrecepients, binds the views, fills the bank list from the cache or the
     * server, and wires every listener; all requests start from these listeners and finish in
     * asynchronous callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rmg_addrecepients, container, false);
        // Reads the "mobileno" extra from the hosting activity's intent; getActivity() must be
        // non-null here, which holds while the view is being created.
        smobile = getActivity().getIntent().getStringExtra("mobileno");
        rmgBasePage=new RMGBasePage();

        autoCompleteBank = v.findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = v.findViewById(R.id.acno);
        editIFSC = v.findViewById(R.id.ifsc);
        editRecName = v.findViewById(R.id.rec_name);
        editRecMobno = v.findViewById(R.id.rec_mobno);

        btnVerify = (Button) v.findViewById(R.id.btnVerify);
        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        txt_verifycharge = v.findViewById(R.id.txt_verifycharge);
        txtupdateBank=v.findViewById(R.id.updateBank);
        btnoldbeneficiary = v.findViewById(R.id.btnoldbeneficiary);

        bankArray = new ArrayList<>();
        basePage = new BasePage();

        bankNameList = new ArrayList<>();

        session = new RMGSessionManager(getActivity());
        // Shows the verification charge stored in the session; an unset value leaves only the
        // prefix text.
        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getString(RMGSessionManager.PREFS_Verify_Charge_KEY, ""));

        RMGDatabaseHelper db = new RMGDatabaseHelper(getActivity());


        // The recipient mobile field starts with the sender's own mobile number from the session,
        // so submit passes its 10-digit check unless the user changes it.
        String mobileNo = session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, "");
        editRecMobno.setText(mobileNo);
        try {
            String[] cols = {"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            // Reads the cached bank rows ordered by BankID ascending, so the autocomplete lists
            // banks in ID order.
            Cursor cursor = db.GetDetail(DatabaseHelper.sqtable_RMGBank, cols, null, null, "BankID ASC");

            // A non-empty cache builds bankArray and bankNameList side by side; an empty one falls
            // through to the server fetch, which fills the adapter only when its response arrives.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        RMGBankGeSe bankModel = new RMGBankGeSe();
                        bankModel.setBankId(cursor.getInt(cursor.getColumnIndex("BankID")));
                        bankModel.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
                        bankModel.setIFSCCode(cursor.getString(cursor.getColumnIndex("IFSCStatus")));
                        bankModel.setAccountVerification(cursor.getInt(cursor.getColumnIndex("ACC_VER")));
                        bankArray.add(bankModel);
                        bankNameList.add(cursor.getString(cursor.getColumnIndex("BankName")));
                    }while (cursor.moveToNext());
                }
                // The threshold of 3 means suggestions appear only after three characters are
                // typed.
                if(bankArray != null){
                    adapter = new AutoCompleteBankAdapter(getActivity(),R.layout.autocompletebanktextview_layout,bankArray);
                    //set the adapter to autocomplete text view
                    autoCompleteBank.setThreshold(3);
                    autoCompleteBank.setAdapter(adapter);
                }
            } else {
                GetNTDBankListServer();
            }
            // Any exception while reading the cursor is only printed, leaving the autocomplete
            // without an adapter until the update link is used.
            cursor.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            // The helper is closed here whether or not the query worked; GetNTDBankListServer
            // opens a helper of its own.
            db.close();
        }

        autoCompleteBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position refers to the adapter's current, possibly filtered, items, so the model
            // is read from the adapter rather than from bankArray.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a bank sets selectedbankID and puts the bank's master IFSC into the IFSC
                // field. Verify is enabled only when the bank's verification flag is nonzero, e.g.
                // ACC_VER 0 disables it and 1 enables it.
                if(adapter.getCount() > 0){
                    closeKeyboard(getActivity());
                    RMGBankGeSe bankModels = adapter.getItem(position);
                    selectedbankID = bankModels.getBankId();
                    editIFSC.setText(bankModels.getIFSCCode());
                    if(bankModels.getAccountVerification() == 0)
                    {
                        btnVerify.setEnabled(false);
                    }else{
                        btnVerify.setEnabled(true);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try {

            LayoutInflater layoutInflater
                    = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent so the view can later be attached to whichever OTP bottom
            // dialog is built.
            otpCustomView = layoutInflater.inflate(R.layout.rmg_otp_custom_layout, null);
            Button bottomDialog_cancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bottomDialog_submit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            bottomDialog_cancel.setOnClickListener
                    (new View.OnClickListener() {
                         // Cancel clears the typed OTP and closes the sheet but keeps newRecpNo,
                         // so a later resend still names the same pending beneficiary.
                         @Override
                         public void onClick(View view) {
                             editOTP.setText("");
                             btmOTPDialog.dismiss();
                         }
                     }
                    );

            bottomDialog_submit.setOnClickListener
                    (new View.OnClickListener() {
                         // Sends the OTP for the pending beneficiary; an empty field only shows a
                         // "Kindly Enter OTP" error.
                         @Override
                         public void onClick(View v) {
                             String OTP = editOTP.getText().toString();
                             if (!OTP.isEmpty() && !OTP.equals("")) {
                                 BasePage.showProgressDialog(getActivity());
                                 // The request carries type "RMGSABOTP", the sender mobile from
                                 // the session, newRecpNo and the typed OTP, and is wrapped as a
                                 // SOAP call to RMG_SubmitABOTP.
                                 String rechargedata = sRequestClass.getNTDDetail("RMGSABOTP", session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, OTP);

                                 String req = basePage.soapRequestdata(rechargedata, "RMG_SubmitABOTP");

                                 AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                         .setContentType("application/soap+xml")
                                         .addByteBody(req.getBytes())
                                         .setTag("RMG_SubmitABOTP")
                                         .setPriority(Priority.HIGH)
                                         .build().getAsString(new StringRequestListener() {
                                     // The reply is a SOAP envelope with JSON inside; only the
                                     // JSON part is parsed.
                                     @Override
                                     public void onResponse(String response) {
                                         Log.d(TAG, response);
                                         if (!response.isEmpty()) {
                                             try {
                                                 BasePage.closeProgressDialog();
                                                 // Cuts from the first "{" to the last "}", e.g.
                                                 // "<r>{"MRRESP":{"STCODE":0}}</r>" becomes
                                                 // {"MRRESP":{"STCODE":0}}. A reply with no "{" makes
                                                 // substring throw, which ends in the common error
                                                 // dialog.
                                                 response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                 JSONObject json = new JSONObject(response);
                                                 Log.d(TAG, "" + json);
                                                 JSONObject jsonObj = json.getJSONObject("MRRESP");
                                                 int STCODE = jsonObj.getInt("STCODE");
                                                 if (STCODE == 0) {
                                                     // On success the shared static list is emptied
                                                     // first, so afterwards it holds only the list the
                                                     // server just sent.
                                                     RMGMTSend_dataActivity.RecpArrayList.clear();
                                                     // STMSG is an array when several beneficiaries come
                                                     // back and a single object when one does; both
                                                     // shapes are mapped with the same keys.
                                                     Object abc = jsonObj.get("STMSG");
                                                     if (abc instanceof JSONArray) {
                                                         JSONArray jsonArray = jsonObj.getJSONArray("STMSG");
                                                         for (int i = 0; i < jsonArray.length(); i++) {
                                                             JSONObject jObject = jsonArray.getJSONObject(i);

                                                             RMGRecepientDetailGeSe rdata = new RMGRecepientDetailGeSe();
                                                             rdata.setRecepientNo(jObject.getString("RNO"));
                                                             rdata.setRecepientId(jObject.getString("RID"));
                                                             rdata.setRecepientName(jObject.getString("RNM"));
                                                             rdata.setRecepientMob(jObject.getString("RMNO"));
                                                             rdata.setRecepientBank(jObject.getString("RBNM"));
                                                             rdata.setRecepientIFSC(jObject.getString("RIFSC"));
                                                             rdata.setRecepientAcNo(jObject.getString("RACNO"));

                                                             rdata.setAPIStatus(jObject.getInt("ASTATUS"));
                                                             RMGMTSend_dataActivity.RecpArrayList.add(rdata);
                                                         }
                                                     } else if (abc instanceof JSONObject) {
                                                         JSONObject jObject = jsonObj.getJSONObject("STMSG");
                                                         RMGRecepientDetailGeSe rdata = new RMGRecepientDetailGeSe();
                                                         rdata.setRecepientNo(jObject.getString("RNO"));
                                                         rdata.setRecepientId(jObject.getString("RID"));
                                                         rdata.setRecepientName(jObject.getString("RNM"));
                                                         rdata.setRecepientMob(jObject.getString("RMNO"));
                                                         rdata.setRecepientBank(jObject.getString("RBNM"));
                                                         rdata.setRecepientIFSC(jObject.getString("RIFSC"));
                                                         rdata.setRecepientAcNo(jObject.getString("RACNO"));

                                                         rdata.setAPIStatus(jObject.getInt("ASTATUS"));
                                                         RMGMTSend_dataActivity.RecpArrayList.add(rdata);
                                                     }
                                                     // Clears the whole form and the OTP field, then
                                                     // closes the OTP sheet before the success dialog
                                                     // appears.
                                                     autoCompleteBank.setText("");
                                                     editAcNo.setText("");
                                                     editIFSC.setText("");
                                                     editRecMobno.setText("");
                                                     editRecName.setText("");
                                                     editOTP.setText("");
                                                     btmOTPDialog.dismiss();

                                                     // The success dialog cannot be cancelled, so its OK
                                                     // button, which opens the beneficiary list, is the
                                                     // only way to leave it.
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
                                                                     {
                                                                         // OK shows the beneficiary list, as after an add
                                                                         // that needed no OTP.
                                                                         getActivity().getSupportFragmentManager().beginTransaction()
                                                                                 .replace(R.id.container, new BeneficiariesFragment(), "findThisFragment")
                                                                                 .addToBackStack(null).commit();
                                                                     }
                                                                 }
                                                             })
                                                             .show();
                                                 }
                                                 else {
                                                     // A nonzero STCODE shows the server's STMSG text as
                                                     // the error.
                                                     rmgBasePage.showErrorDialog(getActivity(),jsonObj.getString("STMSG"));
                                                 }
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                                 rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                             }
                                         }
                                     }

                                     // Network or HTTP failures only log details, then close the
                                     // progress dialog and show the common error; the OTP sheet
                                     // stays open for another try.
                                     @Override
                                     public void onError(ANError anError) {
                                         if (anError.getErrorCode() != 0) {
                                             // received error from server
                                             // error.getErrorCode() - the error code from server
                                             // error.getErrorBody() - the error body from server
                                             // error.getErrorDetail() - just an error detail
                                             Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                             Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                             Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                         } else {
                                             // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                             Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                         }
                                         BasePage.closeProgressDialog();
                                         rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                     }
                                 });

                             } else {
                                 rmgBasePage.showErrorDialog(getActivity(),"Kindly Enter OTP");
                             }
                         }
                     }
                    );

            resendOTPtxt.setOnClickListener
                    (new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Asks the server to send the OTP again for newRecpNo.
                             BasePage.showProgressDialog(getActivity());

                             // Same request shape as the OTP submit but with type "RMGROTP" and an
                             // empty OTP slot, sent as RMG_ResendROTP.
                             String rechargedata = sRequestClass.getNTDDetail("RMGROTP", session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, "");

                             String req = basePage.soapRequestdata(rechargedata, "RMG_ResendROTP");

                             AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                     .setContentType("application/soap+xml")
                                     .addByteBody(req.getBytes())
                                     .setTag("RMG_ResendROTP")
                                     .setPriority(Priority.HIGH)
                                     .build().getAsString(new StringRequestListener() {
                                 @Override
                                 public void onResponse(String response) {
                                     Log.d(TAG, response);
                                     if (!response.isEmpty()) {
                                         try {
                                             BasePage.closeProgressDialog();
                                             response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                             JSONObject json = new JSONObject(response);
                                             Log.d(TAG, "" + json);
                                             JSONObject jsonObj = json.getJSONObject("MRRESP");
                                             int STCODE = jsonObj.getInt("STCODE");
                                             if (STCODE == 0) {
                                                 // A successful resend disables the link; because the
                                                 // same view is reused for later OTP dialogs, it
                                                 // stays disabled there too.
                                                 resendOTPtxt.setEnabled(false);
                                             }
                                             // STMSG is toasted for both success and failure
                                             // codes, so the user always sees the server's
                                             // message.
                                             Toast.makeText(getActivity(), jsonObj.getString("STMSG"), Toast.LENGTH_LONG).show();

                                         } catch (Exception e) {
                                             e.printStackTrace();
                                             rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                         }
                                     }
                                 }

                                 @Override
                                 public void onError(ANError anError) {
                                     if (anError.getErrorCode() != 0) {
                                         // received error from server
                                         // error.getErrorCode() - the error code from server
                                         // error.getErrorBody() - the error body from server
                                         // error.getErrorDetail() - just an error detail
                                         Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                         Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                         Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                     } else {
                                         // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                         Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                     }
                                     BasePage.closeProgressDialog();
                                     rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                 }
                             });
                         }
                     }
                    );

        } catch (Exception e) {
            // Failures while inflating or wiring the OTP view are printed and reported with the
            // common error dialog; the rest of onCreateView still runs.
            e.printStackTrace();
            rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
        }

        // Fetches the bank list again from the server, which also rewrites the local bank table.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetNTDBankListServer();
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            // Checks the bank text, selectedbankID, account number, mobile and IFSC in that order
            // and stops at the first failure, focusing that field. The name is not required
            // because the server returns it.
            @Override
            public void onClick(View v) {
                String acno = editAcNo.getText().toString();
                String rifsc = editIFSC.getText().toString();
                String rname = editRecName.getText().toString();
                String rmob = editRecMobno.getText().toString();

                if (autoCompleteBank.getText().toString().isEmpty()) {
                    rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                else if(selectedbankID == 0){
                    rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                else if (acno.length() <= 0) {
                    rmgBasePage.showErrorDialog(getActivity(), "Please Enter Account No");
                    editAcNo.requestFocus();
                    return;
                }
                else if (rmob.length() > 1 && rmob.length() != 10) {
                    rmgBasePage.showErrorDialog(getActivity(), "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                    return;
                } else if (rifsc.length() <= 0) {
                    rmgBasePage.showErrorDialog(getActivity(), "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                    return;
                }
                try {
                    // Without a connection nothing is sent and no message is shown.
                    if (BasePage.isInternetConnected(getActivity())) //returns true if internet available
                    {
                        BasePage.showProgressDialog(getActivity());
                        // Request type "RMGVB" with sender mobile, name, bank ID, account number,
                        // IFSC and mobile, wrapped for RMG_VerifyBeneficiary.
                        String addBeneficiary = sRequestClass.getRMGVerifyDetail("RMGVB", session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), rname, selectedbankID, acno, rifsc, rmob);

                        String req = basePage.soapRequestdata(addBeneficiary, "RMG_VerifyBeneficiary");

                        // Only this request uses a client with three-minute connect, read and
                        // write timeouts; the other requests rely on the library's own client.
                        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                                .connectTimeout(3, TimeUnit.MINUTES)
                                .readTimeout(3, TimeUnit.MINUTES)
                                .writeTimeout(3, TimeUnit.MINUTES)
                                .build();

                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(req.getBytes())
                                .setTag("RMG_VerifyBeneficiary")
                                .setOkHttpClient(okHttpClient)
                                .setPriority(Priority.HIGH)
                                .build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject json = new JSONObject(response);
                                        Log.d(TAG, "" + json);
                                        JSONObject jsonObj = json.getJSONObject("MRRESP");
                                        int STCODE = jsonObj.getInt("STCODE");
                                        if (STCODE == 0) {
                                            // On success the server's message is shown and its RNM
                                            // value replaces the name field, so a following submit
                                            // sends that name.
                                            rmgBasePage.showSuccessDialog(getActivity(),jsonObj.getString("STMSG"));
                                            editRecName.setText(jsonObj.getString("RNM"));
                                        }else {
                                            rmgBasePage.showErrorDialog(getActivity(),jsonObj.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // The progress dialog is also closed here because an
                                        // exception can come before the close at the start of the
                                        // try.
                                        BasePage.closeProgressDialog();
                                        rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                }
                                BasePage.closeProgressDialog();
                                rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions while building or posting the request are only printed, with no
                    // dialog shown.
                    e.printStackTrace();
                }
            }
        });



        // Opens the dialog that asks for an account number to search old beneficiaries.
        btnoldbeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Getoldbeneficiarydialog();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            // Submit applies stricter checks than verify: the name must be non-empty and the
            // mobile must be exactly 10 characters, so an empty mobile passes verify but fails
            // here.
            @Override
            public void onClick(View v) {
                String acno = editAcNo.getText().toString();
                String rifsc = editIFSC.getText().toString();
                String rname = editRecName.getText().toString();
                String rmob = editRecMobno.getText().toString();

                if (autoCompleteBank.getText().toString().isEmpty()) {
                    rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                } else if(selectedbankID == 0){
                    rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                else if (acno.length() <= 0) {
                    rmgBasePage.showErrorDialog(getActivity(), "Please Enter Account No");
                    editAcNo.requestFocus();
                    return;
                } else if (rname.length() <= 0) {
                    rmgBasePage.showErrorDialog(getActivity(), "Please Enter Recepient Name");
                    editRecName.requestFocus();
                    return;
                } else if (rmob.length() != 10) {
                    rmgBasePage.showErrorDialog(getActivity(), "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                    return;
                } else if (rifsc.length() <= 0) {
                    rmgBasePage.showErrorDialog(getActivity(), "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                    return;
                }
                try {
                    if (BasePage.isInternetConnected(getActivity())) //returns true if internet available
                    {
                        BasePage.showProgressDialog(getActivity());
                        // Request type "RMGAB" with sender mobile, name, mobile, account number,
                        // IFSC and bank ID, in a different argument order from the verify call,
                        // sent as RMG_AddBeneficiary.
                        String addBeneficiary = sRequestClass.getBeneficiaryDetail("RMGAB", session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, ""), rname, rmob, acno, rifsc, selectedbankID);
                        String req = basePage.soapRequestdata(addBeneficiary, "RMG_AddBeneficiary");
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(req.getBytes())
                                .setTag("RMG_AddBeneficiary")
                                .setPriority(Priority.HIGH)
                                .build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // the response may carry the OTP, so it is not logged
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject json = new JSONObject(response);
                                        JSONObject jsonObj = json.getJSONObject("MRRESP");
                                        int STCODE = jsonObj.getInt("STCODE");
                                        if (STCODE == 0) {

                                            // OTPREQ 1 means the beneficiary is pending: its RNO
                                            // is kept for the OTP calls and the OTP sheet is
                                            // shown. Any other value means it was added directly
                                            // and STMSG carries the updated list.
                                            int otpreq = jsonObj.getInt("OTPREQ");

                                            if (otpreq == 1) {
                                                newRecpNo = jsonObj.getString("RNO");
                                                editOTP.setText("");
                                                // A view can have only one parent, so the shared OTP
                                                // view is removed from any earlier dialog before the
                                                // new one takes it.
                                                if (otpCustomView.getParent() != null) {
                                                    ((ViewGroup) otpCustomView.getParent()).removeView(otpCustomView);
                                                }
                                                // The sheet cannot be cancelled, so its own cancel
                                                // and submit buttons are the only ways to close it.
                                                btmOTPDialog = new BottomDialog.Builder(getActivity())
                                                        .setTitle("Add Beneficiary OTP")
                                                        .setIcon(CommonSettingGeSe.getAppIcon())
                                                        .setCancelable(false)
                                                        .setCustomView(otpCustomView)
                                                        .build();
                                                btmOTPDialog.show();
                                            } else {
                                                // In the direct add path newRecpNo becomes "0", the
                                                // shared list is rebuilt from STMSG as in the OTP
                                                // path, and the form is cleared.
                                                newRecpNo = "0";
                                                RMGMTSend_dataActivity.RecpArrayList.clear();
                                                Object abc = jsonObj.get("STMSG");
                                                if (abc instanceof JSONArray) {
                                                    JSONArray jsonArray = jsonObj.getJSONArray("STMSG");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jObject = jsonArray.getJSONObject(i);

                                                        RMGRecepientDetailGeSe rdata = new RMGRecepientDetailGeSe();
                                                        rdata.setRecepientNo(jObject.getString("RNO"));
                                                        rdata.setRecepientId(jObject.getString("RID"));
                                                        rdata.setRecepientName(jObject.getString("RNM"));
                                                        rdata.setRecepientMob(jObject.getString("RMNO"));
                                                        rdata.setRecepientBank(jObject.getString("RBNM"));
                                                        rdata.setRecepientIFSC(jObject.getString("RIFSC"));
                                                        rdata.setRecepientAcNo(jObject.getString("RACNO"));

                                                        rdata.setAPIStatus(jObject.getInt("ASTATUS"));
                                                        RMGMTSend_dataActivity.RecpArrayList.add(rdata);
                                                    }
                                                } else if (abc instanceof JSONObject) {
                                                    JSONObject jObject = jsonObj.getJSONObject("STMSG");
                                                    RMGRecepientDetailGeSe rdata = new RMGRecepientDetailGeSe();
                                                    rdata.setRecepientNo(jObject.getString("RNO"));
                                                    rdata.setRecepientId(jObject.getString("RID"));
                                                    rdata.setRecepientName(jObject.getString("RNM"));
                                                    rdata.setRecepientMob(jObject.getString("RMNO"));
                                                    rdata.setRecepientBank(jObject.getString("RBNM"));
                                                    rdata.setRecepientIFSC(jObject.getString("RIFSC"));
                                                    rdata.setRecepientAcNo(jObject.getString("RACNO"));

                                                    rdata.setAPIStatus(jObject.getInt("ASTATUS"));
                                                    RMGMTSend_dataActivity.RecpArrayList.add(rdata);
                                                }
                                                autoCompleteBank.setText("");
                                                editAcNo.setText("");
                                                editIFSC.setText("");
                                                editRecMobno.setText("");
                                                editRecName.setText("");
                                                editOTP.setText("");

                                                // The confirmation dialog's OK button then opens
                                                // BeneficiariesFragment, the same screen reached
                                                // after an OTP add.
                                                toastValidationadd(getActivity(),"Beneficiary added successfully ",R.drawable.success);
                                            }

                                        } else {
                                            // A nonzero STCODE shows STMSG; the form keeps its
                                            // values so the user can correct them and submit
                                            // again.
                                            rmgBasePage.showErrorDialog(getActivity(),jsonObj.getString("STMSG"));

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Missing keys such as OTPREQ or RNO land here and show
                                        // the common error.
                                        rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                }
                                BasePage.closeProgressDialog();
                                rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    /**
     * Hides the soft keyboard from whatever view has focus; when nothing has focus it does
     * nothing.
     */
    private void closeKeyboard(Activity activity) {
        View vie = activity.getCurrentFocus();
        if (vie != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vie.getWindowToken(), 0);
        }
    }

    /**
     * Fetches the bank list, rebuilds bankArray and bankNameList, rewrites the local bank table
     * and sets a new adapter. Without a connection it does nothing; the helper opened at the start
     * is closed in the response handler's finally.
     */
    private void GetNTDBankListServer() {
        RMGDatabaseHelper db = new RMGDatabaseHelper(getActivity());
        if (BasePage.isInternetConnected(getActivity())) //returns true if internet available
        {
            BasePage.showProgressDialog(getActivity());
            // Request type "RMGGBL", sent as RMG_GetBankList.
            String rechargedata = sRequestClass.getProof("RMGGBL");
            String req = BasePage.soapRequestdata(rechargedata, "RMG_GetBankList");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(req.getBytes())
                    .setTag("RMG_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            BasePage.closeProgressDialog();
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject json = new JSONObject(response);
                            Log.d(TAG, "" + json);
                            JSONObject jsonObj = json.getJSONObject("MRRESP");
                            int STCODE = jsonObj.getInt("STCODE");
                            if (STCODE == 0) {
                                // Both lists are cleared before refilling, so the result replaces
                                // the old banks instead of adding to them.
                                bankNameList.clear();
                                bankArray.clear();
                                Object abc = jsonObj.get("STMSG");
                                if (abc instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObj.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObject = jsonArray.getJSONObject(i);
                                        RMGBankGeSe bankModel = new RMGBankGeSe();
                                        // The server keys differ from the table's column names:
                                        // BANKID, BANKNAME, MASTERIFSC and ACCVERIFY fill the same
                                        // fields that BankID, BankName, IFSCStatus and ACC_VER
                                        // fill from the cache.
                                        bankModel.setBankId(jObject.getInt("BANKID"));
                                        bankModel.setBankName(jObject.getString("BANKNAME"));
                                        bankModel.setIFSCCode(jObject.getString("MASTERIFSC"));
                                        bankModel.setAccountVerification(jObject.getInt("ACCVERIFY"));
                                        bankArray.add(bankModel);
                                        bankNameList.add(jObject.getString("BANKNAME"));
                                    }
                                } else if (abc instanceof JSONObject) {
                                    JSONObject jObject = jsonObj.getJSONObject("STMSG");
                                    RMGBankGeSe bankModel = new RMGBankGeSe();
                                    bankModel.setBankId(jObject.getInt("BANKID"));
                                    bankModel.setBankName(jObject.getString("BANKNAME"));
                                    bankModel.setIFSCCode(jObject.getString("MASTERIFSC"));
                                    bankModel.setAccountVerification(jObject.getInt("ACCVERIFY"));
                                    bankArray.add(bankModel);
                                    bankNameList.add(jObject.getString("BANKNAME"));
                                }
                                // All cached rows are deleted and the whole new list inserted, so
                                // the next onCreateView reads these banks without a network call.
                                db.DeleteAllRows(DatabaseHelper.sqtable_RMGBank);
                                db.insertNTDBank(DatabaseHelper.sqtable_RMGBank, bankArray);

                                // A new adapter replaces the old one; the item-click listener
                                // reads the adapter field, so it picks from the new list.
                                if(bankArray != null){
                                    adapter = new AutoCompleteBankAdapter(getActivity(),R.layout.autocompletebanktextview_layout,bankArray);
                                    //set the adapter to autocomplete text view
                                    autoCompleteBank.setThreshold(3);
                                    autoCompleteBank.setAdapter(adapter);
                                }

                            } else {
                                rmgBasePage.showErrorDialog(getActivity(),jsonObj.getString("STMSG"));

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                        } finally {
                            db.close();
                        }
                    }
                }

                // Failures leave bankArray and the cache as they were and show the common error.
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail
                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                    } else {
                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                    }
                    BasePage.closeProgressDialog();
                    rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                }
            });

        }
    }


    /**
     * Shows the search results in the shared oldbenlist layout, hiding the account field and
     * submit button that Getoldbeneficiarydialog shows there. The adapter gets this fragment as
     * its callback, and the dialog is kept in oldbeneficiarydilog so bankdetails can close it.
     */
    private void viewbeneficiarylist(final ArrayList<RMGOLDRecepientDetailGeSe> data11) {
        oldbeneficiarydilog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        oldbeneficiarydilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldbeneficiarydilog.setContentView(R.layout.oldbenlist);
        oldbeneficiarydilog.setCancelable(true);
        RecyclerView lv = oldbeneficiarydilog.findViewById(R.id.benlist_lv);
        Button btnSubmit = oldbeneficiarydilog.findViewById(R.id.btnSubmit);
        EditText editacno = oldbeneficiarydilog.findViewById(R.id.acno);
        OldBeneficiaryAdapter oldBeneficiaryAdapter = new OldBeneficiaryAdapter(getActivity(), data11, R.layout.oldbeneficiary_list, AddFragment.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        lv.setLayoutManager(mLayoutManager);
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(oldBeneficiaryAdapter);
        btnSubmit.setVisibility(View.GONE);
        editacno.setVisibility(View.GONE);
        oldbeneficiarydilog.show();
    }

    /**
     * Searches old beneficiaries by account number and, when any come back, shows them with
     * viewbeneficiarylist. Without a connection nothing happens.
     */
    private void getoldbeneficiary(String accountno) {
        try {
            if (BasePage.isInternetConnected(getActivity()))//returns true if internet available
            {

                BasePage.showProgressDialog(getActivity());

                // Builds the request XML by hand: type DSB, the login values from ResponseString,
                // the sender mobile and the account number HTML-encoded so characters like < or &
                // cannot break the XML, for the RMG_Beneficiary context.
                String searchdata = "<MRREQ><REQTYPE>DSB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() + "</CM><AN>" + TextUtils.htmlEncode(accountno) + "</AN><CTN>RMG_Beneficiary</CTN></MRREQ>";
                String req = basePage.soapRequestdata(searchdata, "DMR_SearchBeneficiary");

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(req.getBytes())
                        .setTag("DMR_SearchBeneficiary")
                        .setPriority(Priority.HIGH)
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        if (!response.isEmpty()) {
                            try {
                                BasePage.closeProgressDialog();
                                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject json = new JSONObject(response);
                                Log.d(TAG, "" + json);
                                JSONObject jsonObj = json.getJSONObject("MRRESP");
                                int STCODE = jsonObj.getInt("STCODE");
                                if (STCODE == 0) {
                                    // A new list is assigned on each success, so the dialog never
                                    // shows entries from an earlier search.
                                    OLDRecpArrayList = new ArrayList<RMGOLDRecepientDetailGeSe>();
                                    Object abc = jsonObj.get("STMSG");
                                    if (abc instanceof JSONArray) {
                                        JSONArray jsonArray = jsonObj.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jObject = jsonArray.getJSONObject(i);

                                            RMGOLDRecepientDetailGeSe rdata = new RMGOLDRecepientDetailGeSe();
                                            rdata.setRecepientName(jObject.getString("BN"));
                                            rdata.setRecepientBank(jObject.getString("BKN"));
                                            rdata.setRecepientIFSC(jObject.getString("IFS"));
                                            rdata.setRecepientAcNo(jObject.getString("ACN"));
                                            // Here the status comes as the string VER, unlike the
                                            // integer ASTATUS read from add responses.
                                            rdata.setAPIStatus(jObject.getString("VER"));
                                            rdata.setLsttrndate(jObject.getString("LTD"));
                                            OLDRecpArrayList.add(rdata);
                                        }
                                    } else if (abc instanceof JSONObject) {
                                        JSONObject jObject = jsonObj.getJSONObject("STMSG");

                                        RMGOLDRecepientDetailGeSe rdata = new RMGOLDRecepientDetailGeSe();
                                        rdata.setRecepientName(jObject.getString("BN"));
                                        rdata.setRecepientBank(jObject.getString("BKN"));
                                        rdata.setRecepientIFSC(jObject.getString("IFS"));
                                        rdata.setRecepientAcNo(jObject.getString("ACN"));
                                        rdata.setAPIStatus(jObject.getString("VER"));
                                        rdata.setLsttrndate(jObject.getString("LTD"));
                                        OLDRecpArrayList.add(rdata);
                                    }

                                    // An empty result shows neither a dialog nor a message.
                                    if (OLDRecpArrayList.size() > 0) {
                                        viewbeneficiarylist(OLDRecpArrayList);
                                    }

                                } else {
                                    rmgBasePage.showErrorDialog(getActivity(),jsonObj.getString("STMSG"));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() != 0) {
                            // received error from server
                            // error.getErrorCode() - the error code from server
                            // error.getErrorBody() - the error body from server
                            // error.getErrorDetail() - just an error detail
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                        }
                        BasePage.closeProgressDialog();
                        rmgBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks for the account number in a cancellable dialog. Its submit closes the dialog first,
     * then searches with the trimmed text, which is sent even when empty.
     */
    private void Getoldbeneficiarydialog() {

        final Dialog oldbeneficiarydialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        oldbeneficiarydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldbeneficiarydialog.setContentView(R.layout.oldbenlist);
        oldbeneficiarydialog.setCancelable(true);
        final EditText etaccountno = oldbeneficiarydialog.findViewById(R.id.acno);
        Button btnSubmit = oldbeneficiarydialog.findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        etaccountno.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                oldbeneficiarydialog.dismiss();

                String accountno = etaccountno.getText().toString().trim();
                getoldbeneficiary(accountno);
            }
        });
        oldbeneficiarydialog.show();
    }

    /**
     * Called by OldBeneficiaryAdapter when an old beneficiary is picked. It closes the results
     * dialog and matches the bank name against bankArray without regard to case, e.g. "abc bank"
     * matches "ABC Bank". On a match it sets selectedbankID and fills the bank, account, name and
     * IFSC fields; the loop does not stop, so the last match wins. With no match, or an empty
     * bankArray, the form and selectedbankID stay as they were.
     */
    @Override
    public void bankdetails(String bankname, String status, String acno, String accname, String ifsc) {
        oldbeneficiarydilog.dismiss();
        if (bankArray.size() > 0) {
            for (int i = 0; i < bankArray.size(); i++) {
                if (bankname.toLowerCase().equals(bankArray.get(i).getBankName().toLowerCase())) {
                    selectedbankID = bankArray.get(i).getBankId();
                    editIFSC.setText(ifsc);
                    editAcNo.setText(acno);
                    editRecName.setText(accname);
                    autoCompleteBank.setText(bankname);

                }
            }
        }
    }


    /**
     * Shows a non-cancellable message dialog with the given icon and text; its cancel button is
     * hidden, so OK is the only way out, and OK also opens BeneficiariesFragment in the container.
     */
    public void toastValidationadd(Context context, String validationMessage, int dialogIcon) {
        try {
            final Dialog dialog_main_submenu;
            dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_error_dialog);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txt_err = dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button button_ok = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button btn_cancel = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            btn_cancel.setVisibility(View.GONE);
            ImageView toastiv = dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            toastiv.setBackgroundResource(dialogIcon);
            txt_err.setText(validationMessage);


            button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_main_submenu.dismiss();

                    // Replaces the container with the beneficiary list and adds the change to the
                    // back stack, so Back returns to this form.
                    final Fragment newFragment = new BeneficiariesFragment();
                    (getActivity()).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, newFragment, "findThisFragment")
                            .addToBackStack(null).commit();



                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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


}
