/*
 * Runs the screen for adding a money-transfer beneficiary. It loads the bank list from the local
 * RDTBank table, or from the server when that table is empty, and picking a bank fills the IFSC
 * field and turns the verify button on or off. The user can then verify an account and submit the
 * beneficiary. Every request is a SOAP POST to DMRService.asmx built with
 * basePage.soapRequestdata, and every reply is read by cutting out the JSON between the first "{"
 * and the last "}" and checking MRRESP.STCODE, where 0 means success. If the add reply asks for an
 * OTP, a bottom dialog whose submit and resend buttons reuse newRecpNo from that reply is shown,
 * so the add request has to succeed before either of them is usable. A second path looks up
 * earlier beneficiaries by account number, and the row the user picks comes back through
 * bankdetails to fill the form.
 */
package com.solritra.rdtmoneytransfer;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.rdtmoneytransfer.Beans.RDTBankGeSe;
import com.solritra.rdtmoneytransfer.Beans.RDTOLDRecepientDetailGeSe;
import com.solritra.rdtmoneytransfer.Beans.RDTRecepientDetailGeSe;
import com.solritra.rdtmoneytransfer.DBHelper.RDTDatabaseHelper;
import com.solritra.rdtmoneytransfer.Interface.AddBeneficiaryInf;
import com.solritra.rdtmoneytransfer.adapter.OldBeneficiaryAdapter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AddBeneficiaryInf so that OldBeneficiaryAdapter, which receives this fragment as its
 * listener, can pass a tapped earlier beneficiary back through bankdetails.
 */
public class RDTAddFragment extends Fragment implements AddBeneficiaryInf {
    
    /**
     * Input fields of the add form; editOTP is the exception, as it is found in the separately
     * inflated OTP view rather than in the fragment layout.
     */
    private EditText editRecName, editRecMobno, editIFSC, editAcNo, editOTP;
    private Button btnVerify, btnSubmit;
    /**
     * resendOTPtxt also lives in the OTP view, so it exists only after the OTP view has been
     * inflated in onCreateView.
     */
    private TextView txt_verifycharge, resendOTPtxt, txtupdateBank;
    RDTSessionManager session;
    /**
     * Helper used only for the error and success dialogs shown after validation failures and
     * server replies.
     */
    RDTBasePage nppBasePage;
    private KMPAutoComplTextView autoCompleteBank;

    private BasePage basePage;
    /**
     * newRecpNo comes from RNO in the add reply when an OTP is required, and is set to "0" when it
     * is not; the OTP submit and resend requests send whatever value it holds.
     */
    private String newRecpNo, TAG = RDTActivity.class.getSimpleName();
    
    /**
     * Built again each time an add reply asks for an OTP, and dismissed by the cancel button or by
     * a successful OTP submit; it stays null until the first such reply arrives.
     */
    private BottomDialog btmOTPDialog;
    /**
     * Inflated once per onCreateView and reused by every OTP dialog, which is why it is detached
     * from its old parent before each new dialog is built.
     */
    private View otpCustomView;
    /**
     * Id of the chosen bank, where 0 means none is chosen; both the verify and submit checks
     * reject 0. The popup selection and bankdetails set it, and typing in the bank field alone
     * never changes it.
     */
    private int selectedbankID;
    /**
     * Holds the dialog that lists search results, so bankdetails can dismiss it once a row is
     * picked.
     */
    Dialog oldbeneficiarydilog;

    public RDTAddFragment() {
        // Required empty public constructor
    }
    
    /**
     * bankArray and bankNameList are filled together in the same order, so the name at index i in
     * bankNameList is bankArray.get(i).getBankName(); the suggestion list shows bankNameList while
     * lookups scan bankArray.
     */
    private ArrayList<RDTBankGeSe> bankArray;
    /**
     * Replaced with a new list after each successful search for earlier beneficiaries, then handed
     * to the list dialog.
     */
    private ArrayList<RDTOLDRecepientDetailGeSe> OLDRecpArrayList;
    private ArrayList<String> bankNameList;
    
    /**
     * Builds the form, loads banks, prepares the OTP view and its buttons, and attaches every
     * click handler; all later network work starts from the listeners registered here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.rtd_addrecepients, container, false);


        nppBasePage = new RDTBasePage();
        autoCompleteBank = rootView.findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = rootView.findViewById(R.id.acno);
        editIFSC = rootView.findViewById(R.id.ifsc);
        editRecName = rootView.findViewById(R.id.rec_name);
        editRecMobno = rootView.findViewById(R.id.rec_mobno);
        btnVerify = rootView.findViewById(R.id.btnVerify);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        txt_verifycharge = rootView.findViewById(R.id.txt_verifycharge);
        txtupdateBank = rootView.findViewById(R.id.updateBank);
        btnoldbeneficiary = rootView.findViewById(R.id.btnoldbeneficiary);


        // The lists have to exist before the cursor loop or the server callback appends to them.
        bankArray = new ArrayList<>();
        basePage = new BasePage();
        bankNameList = new ArrayList<>();

        session = new RDTSessionManager(getActivity());
        // Shows the account verification charge stored in the session; when nothing is stored,
        // only the label with an empty amount appears.
        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getString(RDTSessionManager.PREFS_Verify_Charge_KEY, ""));
        final RDTDatabaseHelper db = new RDTDatabaseHelper(getActivity());

        // The recipient mobile starts as the sender's stored mobile number, and the user can
        // overwrite it.
        editRecMobno.setText(session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""));

        try {
            String columns[] = new String[]{"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            // Reads every row of the local bank table ordered by BankID, so the suggestion order
            // follows bank ids.
            Cursor cursor = db.GetDetail(DatabaseHelper.sqtable_RDTBank, columns, null, null, "BankID ASC");
    
            // An empty table makes the fragment fetch the list from the server, and that fetch
            // also stores the result in this table for later visits.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
            
                    do {
                        RDTBankGeSe bankGeSe = new RDTBankGeSe();
                        // Each row feeds both parallel lists; the IFSCStatus column is stored as
                        // the bank's IFSC code, which is later copied into the IFSC field.
                        bankGeSe.setBankId(cursor.getInt(cursor.getColumnIndex("BankID")));
                        bankGeSe.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
                        bankGeSe.setIFSCCode(cursor.getString(cursor.getColumnIndex("IFSCStatus")));
                        bankGeSe.setAccountVerification(cursor.getInt(cursor.getColumnIndex("ACC_VER")));
                
                        bankArray.add(bankGeSe);
                        bankNameList.add(cursor.getString(cursor.getColumnIndex("BankName")));
                
                    } while (cursor.moveToNext());
                }
        
                autoCompleteBank.setDatas(bankNameList);
        
            } else {
                // This call is asynchronous, so the suggestion list stays empty until the server
                // callback calls setDatas.
                GetNTDBankListServer();
            }
            cursor.close();
    
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes this helper whether or not the read threw; the server fetch creates and
            // closes its own helper.
            db.close();
        }
        
        // When a suggestion is picked, its text is matched exactly against each bank name to set
        // the bank id and IFSC. The loop has no break, so with duplicate names the last match
        // wins. For example, picking the second of two banks named alike sets the id from the
        // later entry in bankArray.
        autoCompleteBank.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(final CharSequence select, int position) {

                if (bankArray.size() > 0) {
                    for (int i = 0; i < bankArray.size(); i++) {
                        if (bankArray.get(i).getBankName().equals(select)) {
                            selectedbankID = bankArray.get(i).getBankId();
                            editIFSC.setText(bankArray.get(i).getIFSCCode());

                            // A bank whose verification flag is 0 disables account verification,
                            // and any other value enables it; the flag comes from ACC_VER locally
                            // or ACCVERIFY from the server.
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
            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent so that it can be attached later as the custom view of the
            // bottom dialog.
            otpCustomView = inflater1.inflate(R.layout.rtd_otp_custom_layout, null);

            Button bottomDialog_cancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bottomDialog_submit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Cancel clears the typed OTP and closes the dialog but leaves newRecpNo as it is, so
            // the same beneficiary number is still held for any later OTP request.
            bottomDialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });


            // Sends the OTP for the beneficiary number returned by the add request; success
            // refreshes the shared recipient list and moves on to the beneficiaries screen.
            bottomDialog_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String otp = editOTP.getText().toString();
                    // An empty OTP is refused locally, before any progress dialog or request
                    // starts.
                    if(otp.isEmpty() || otp.equals("")){
                        nppBasePage.showErrorDialog(getActivity(), "Kindly Enter OTP");
                        return;
                    }

                    // The progress dialog opened here is closed at the start of the reply handling
                    // or in onError.
                    BasePage.showProgressDialog(getActivity());
                    // Sends the sender mobile from the session, the pending newRecpNo and the
                    // typed OTP; the helper that builds the request string belongs to the library.
                    String strReq = sRequestClass.getNTDDetail("RDTSABOTP", session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, otp);
                    String soapRequest = basePage.soapRequestdata(strReq, "RDT_SubmitABOTP");

                    // Posts the SOAP envelope as raw bytes using the platform default charset;
                    // every request in this fragment posts to this same endpoint.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setTag("RDT_SubmitABOTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.closeProgressDialog();

                                            // Keeps only the JSON inside the SOAP wrapper, from
                                            // the first "{" to the last "}" inclusive. For
                                            // example, "<r>{"MRRESP":{"STCODE":0}}</r>" becomes
                                            // "{"MRRESP":{"STCODE":0}}". A reply with no "{" makes
                                            // substring throw, and the catch below turns that into
                                            // the common error dialog.
                                            String resp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(resp);
                                            Log.d(TAG, jsonObject + "");
                                            jsonObject = jsonObject.getJSONObject("MRRESP");
                                            // STCODE 0 is success, and any other code shows STMSG
                                            // as the error text.
                                            if (jsonObject.getInt("STCODE") == 0) {
                                                // The shared recipient list is cleared first, so it
                                                // ends up holding exactly the recipients in this
                                                // reply; if STMSG is neither an array nor an object,
                                                // the list is left empty.
                                                RDT_MTSendData.RecpArrayList.clear();
                                                Object object = jsonObject.get("STMSG");
                                                RDTRecepientDetailGeSe recepientDetailGeSe;
                                                // STMSG can be an array for several recipients or a
                                                // single object for one, so both shapes are read
                                                // field by field into RDTRecepientDetailGeSe.
                                                if (object instanceof JSONArray) {
                                                    JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        // jsonObject is reused for each element, so after
                                                        // the loop it no longer points at MRRESP; nothing
                                                        // after the loop reads MRRESP again.
                                                        jsonObject = jsonArray.getJSONObject(i);
                                                        recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                        recepientDetailGeSe.setRecepientNo(jsonObject.getString("RNO"));
                                                        recepientDetailGeSe.setRecepientId(jsonObject.getString("RID"));
                                                        recepientDetailGeSe.setRecepientName(jsonObject.getString("RNM"));
                                                        recepientDetailGeSe.setRecepientMob(jsonObject.getString("RMNO"));
                                                        recepientDetailGeSe.setRecepientBank(jsonObject.getString("RBNM"));
                                                        recepientDetailGeSe.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                                        recepientDetailGeSe.setRecepientAcNo(jsonObject.getString("RACNO"));
                                                        recepientDetailGeSe.setAPIStatus(jsonObject.getInt("ASTATUS"));
                                                        
                                                        RDT_MTSendData.RecpArrayList.add(recepientDetailGeSe);
                                                    }
                                                } else if (object instanceof JSONObject) {
                                                    jsonObject = jsonObject.getJSONObject("STMSG");
                                                    recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                    recepientDetailGeSe.setRecepientNo(jsonObject.getString("RNO"));
                                                    recepientDetailGeSe.setRecepientId(jsonObject.getString("RID"));
                                                    recepientDetailGeSe.setRecepientName(jsonObject.getString("RNM"));
                                                    recepientDetailGeSe.setRecepientMob(jsonObject.getString("RMNO"));
                                                    recepientDetailGeSe.setRecepientBank(jsonObject.getString("RBNM"));
                                                    recepientDetailGeSe.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                                    recepientDetailGeSe.setRecepientAcNo(jsonObject.getString("RACNO"));
                                                    recepientDetailGeSe.setAPIStatus(jsonObject.getInt("ASTATUS"));
    
                                                    RDT_MTSendData.RecpArrayList.add(recepientDetailGeSe);
                                                }

                                                // Clears the form and the OTP, then closes the OTP
                                                // dialog, so the next beneficiary starts from empty
                                                // fields with no bank name.
                                                autoCompleteBank.setText("");
                                                editAcNo.setText("");
                                                editIFSC.setText("");
                                                editRecMobno.setText("");
                                                editRecName.setText("");
                                                editOTP.setText("");
                                                btmOTPDialog.dismiss();
                                                
                                                ((AwesomeSuccessDialog) ((AwesomeSuccessDialog) ((AwesomeSuccessDialog) new AwesomeSuccessDialog(getActivity())
                                                        .setTitle(CommonSettingGeSe.getAppName())
                                                        .setMessage("Beneficiary added successfully")
                                                        .setColoredCircle(R.color.dialogSuccessBackgroundColor))
                                                        .setDialogIconAndColor(R.drawable.ic_success, R.color.white))
                                                        .setCancelable(false))
                                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                        .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                        .setPositiveButtonTextColor(R.color.white)
                                                        .setPositiveButtonClick(new Closure() {
                                                            @Override
                                                            public void exec() {
                                                                // OK swaps the container for the beneficiaries list
                                                                // and puts this transaction on the back stack, so
                                                                // Back returns to this screen.
                                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                                        .replace(R.id.container, new RDTBeneficiariesFragment(), "findThisFragment")
                                                                        .addToBackStack(null).commit();
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                nppBasePage.showErrorDialog(getActivity(), jsonObject.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Any parse error or missing key in the reply ends
                                            // here with the generic error message.
                                            nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                        }

                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // Logs the HTTP body only when the error carries a non-zero
                                    // code; otherwise only the detail text is logged. Both cases
                                    // close the progress dialog and show the generic error.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }

                                    BasePage.closeProgressDialog();
                                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                }
                            });
                }
            });

            // Asks the server to send the OTP again for newRecpNo, passing an empty OTP argument.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BasePage.showProgressDialog(getActivity());

                    String strReq = sRequestClass.getNTDDetail("RDTROTP", session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, "");
                    String soapRequest = basePage.soapRequestdata(strReq, "RDT_ResendROTP");

                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setTag("RDT_ResendROTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.closeProgressDialog();

                                            String resp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(resp);
                                            Log.d(TAG, jsonObject + "");
                                            jsonObject = jsonObject.getJSONObject("MRRESP");
                                            if (jsonObject.getInt("STCODE") == 0) {
                                                // After one successful resend the link is disabled,
                                                // and nothing in this fragment enables it again, so
                                                // each inflated OTP view allows one successful
                                                // resend.
                                                resendOTPtxt.setEnabled(false);

                                            }
                                            // The server message is shown as a toast whether the
                                            // resend succeeded or not.
                                            Toast.makeText(getActivity(), jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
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
                                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                }
                            });
                }
            });


        } catch (Exception ex) {
            // Covers failures while inflating the OTP view or wiring its buttons, and shows the
            // generic error instead of stopping the screen.
            ex.printStackTrace();
            nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
        }


        // Forces a server refresh of the bank list, which replaces both lists and the local table
        // once the reply succeeds.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetNTDBankListServer();
            }
        });


        // Checks the account with the server and, on success, fills the recipient name the server
        // returns.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String acNo = editAcNo.getText().toString();
                String IFSCNo = editIFSC.getText().toString();
                String recName = editRecName.getText().toString();
                String recMobno = editRecMobno.getText().toString();

                // The checks run in order and stop at the first failure, focusing that field: bank
                // text, chosen bank id, account number, mobile length, then IFSC.
                if (autoCompleteBank.getText().toString().isEmpty()) {
                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                } else if (selectedbankID == 0) {
                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                } else if (acNo.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(), "Please Enter Account No");
                    editAcNo.requestFocus();
                    return;
                } else if (recMobno.length() > 1 && recMobno.length() != 10) {
                    nppBasePage.showErrorDialog(getActivity(), "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                    return;
                } else if (IFSCNo.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(), "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                    return;
                }

                try {

                    // The request is built and sent only when BasePage reports a connection.
                    if (BasePage.isInternetConnected(getActivity())) {
                        BasePage.showProgressDialog(getActivity());
                        String strReq = sRequestClass.getNPPVerifyDetail("RDTVB", session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), recName, selectedbankID, acNo, IFSCNo, recMobno);
                        String soapRequest = basePage.soapRequestdata(strReq, "RDT_VerifyBeneficiary");

                        // Gives this verification request three-minute connect, read and write
                        // timeouts through its own client, while the other requests here use the
                        // library's default client.
                        OkHttpClient okClient = new OkHttpClient().newBuilder()
                                .connectTimeout(3, TimeUnit.MINUTES)
                                .readTimeout(3, TimeUnit.MINUTES)
                                .writeTimeout(3, TimeUnit.MINUTES)
                                .build();

                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapRequest.getBytes())
                                .setTag("RDT_VerifyBeneficiary")
                                .setOkHttpClient(okClient)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {

                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.closeProgressDialog();

                                                String resp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject = new JSONObject(resp);
                                                Log.d(TAG, jsonObject + "");
                                                jsonObject = jsonObject.getJSONObject("MRRESP");
                                                if (jsonObject.getInt("STCODE") == 0) {
                                                    nppBasePage.showSuccessDialog(getActivity(), jsonObject.getString("STMSG"));
                                                    // On success the name field is overwritten with RNM
                                                    // from the reply, so any name the user typed is
                                                    // replaced.
                                                    editRecName.setText(jsonObject.getString("RNM"));
                                                } else {
                                                    nppBasePage.showErrorDialog(getActivity(), jsonObject.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Closes the progress dialog again in case the
                                                // exception happened before the first close.
                                                BasePage.closeProgressDialog();
                                                nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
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
                                        nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });


       // Opens the dialog that asks for an account number to search earlier beneficiaries.
       btnoldbeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                Getoldbeneficiarydialog();
            }
        });
        
        // Submits the new beneficiary; the server reply decides whether it is added at once or
        // needs an OTP first.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                String acNo = editAcNo.getText().toString();
                String IFSCNo = editIFSC.getText().toString();
                String recName = editRecName.getText().toString();
                String recMobno = editRecMobno.getText().toString();
                
                if (autoCompleteBank.getText().toString().isEmpty()) {
                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                } else if (selectedbankID == 0) {
                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                } else if (acNo.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(), "Please Enter Account No");
                    editAcNo.requestFocus();
                    return;
                } else if (recName.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(), "Please Enter Recepient Name");
                    editRecName.requestFocus();
                    return;
                } else if (recMobno.length() != 10) {
                    nppBasePage.showErrorDialog(getActivity(), "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                    return;
                } else if (IFSCNo.length() <= 0) {
                    nppBasePage.showErrorDialog(getActivity(), "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                    return;
                }

                try {
                    
                    if (BasePage.isInternetConnected(getActivity())) {
                        BasePage.showProgressDialog(getActivity());
                        // Sends the sender mobile from the session plus the typed name, mobile,
                        // account, IFSC and the chosen bank id.
                        String strReq = sRequestClass.getBeneficiaryDetail("RDTAB",
                                session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""),
                                recName, recMobno, acNo, IFSCNo, selectedbankID);
                        String soapRequest = basePage.soapRequestdata(strReq, "RDT_AddBeneficiary");

                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapRequest.getBytes())
                                .setTag("RDT_AddBeneficiary")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {

                                        // The response may carry the beneficiary OTP, so it is not logged
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.closeProgressDialog();

                                                String resp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject = new JSONObject(resp);
    
                                                jsonObject = jsonObject.getJSONObject("MRRESP");
                                                if (jsonObject.getInt("STCODE") == 0) {
                                                    // OTPREQ equal to 1 opens the OTP dialog for the
                                                    // returned beneficiary number; any other value means
                                                    // the beneficiary was added straight away and the
                                                    // reply already holds the recipient list.
                                                    if (jsonObject.getInt("OTPREQ") == 1) {
                                                        newRecpNo = jsonObject.getString("RNO");
                                                        // Fills the OTP field when the reply includes an
                                                        // OTP, and clears it when it does not.
                                                        editOTP.setText(jsonObject.has("OTP") ? jsonObject.getString("OTP") : "");
                                                        // A view can have only one parent, so the reused OTP
                                                        // view has to leave any earlier dialog before it is
                                                        // given to a new one; otherwise attaching it again
                                                        // would throw.
                                                        if (otpCustomView.getParent() != null) {
                                                            ((ViewGroup) otpCustomView.getParent()).removeView(otpCustomView);
                                                        }

                                                        // A new non-cancelable dialog is built for each OTP
                                                        // request, so only the cancel and submit buttons
                                                        // close it.
                                                        btmOTPDialog = new BottomDialog.Builder(getActivity())
                                                                .setTitle("Add Beneficiary OTP")
                                                                .setIcon(CommonSettingGeSe.getAppIcon())
                                                                .setCancelable(false)
                                                                .setCustomView(otpCustomView)
                                                                .build();

                                                        btmOTPDialog.show();
                                                    } else {
                                                        // No OTP step follows, so the pending beneficiary
                                                        // number is reset to "0" before the shared recipient
                                                        // list is rebuilt from STMSG in the same way as
                                                        // after an OTP submit.
                                                        newRecpNo = "0";
                                                        RDT_MTSendData.RecpArrayList.clear();
                                                        Object object = jsonObject.get("STMSG");
                                                        RDTRecepientDetailGeSe recepientDetailGeSe;
                                                        if (object instanceof JSONArray) {
                                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                jsonObject = jsonArray.getJSONObject(i);
                                                                recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                                recepientDetailGeSe.setRecepientNo(jsonObject.getString("RNO"));
                                                                recepientDetailGeSe.setRecepientId(jsonObject.getString("RID"));
                                                                recepientDetailGeSe.setRecepientName(jsonObject.getString("RNM"));
                                                                recepientDetailGeSe.setRecepientMob(jsonObject.getString("RMNO"));
                                                                recepientDetailGeSe.setRecepientBank(jsonObject.getString("RBNM"));
                                                                recepientDetailGeSe.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                                                recepientDetailGeSe.setRecepientAcNo(jsonObject.getString("RACNO"));
                                                                recepientDetailGeSe.setAPIStatus(jsonObject.getInt("ASTATUS"));

                                                                RDT_MTSendData.RecpArrayList.add(recepientDetailGeSe);
                                                            }
                                                        } else if (object instanceof JSONObject) {
                                                            jsonObject = jsonObject.getJSONObject("STMSG");
                                                            recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                            recepientDetailGeSe.setRecepientNo(jsonObject.getString("RNO"));
                                                            recepientDetailGeSe.setRecepientId(jsonObject.getString("RID"));
                                                            recepientDetailGeSe.setRecepientName(jsonObject.getString("RNM"));
                                                            recepientDetailGeSe.setRecepientMob(jsonObject.getString("RMNO"));
                                                            recepientDetailGeSe.setRecepientBank(jsonObject.getString("RBNM"));
                                                            recepientDetailGeSe.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                                            recepientDetailGeSe.setRecepientAcNo(jsonObject.getString("RACNO"));
                                                            recepientDetailGeSe.setAPIStatus(jsonObject.getInt("ASTATUS"));

                                                            RDT_MTSendData.RecpArrayList.add(recepientDetailGeSe);
                                                        }

                                                        // The form is cleared here as well, but no OTP
                                                        // dialog is open to close on this path.
                                                        autoCompleteBank.setText("");
                                                        editAcNo.setText("");
                                                        editIFSC.setText("");
                                                        editRecMobno.setText("");
                                                        editRecName.setText("");
                                                        editOTP.setText("");
                                                        
                                                        // The confirmation dialog's OK button goes on to the
                                                        // beneficiaries screen.
                                                        toastValidationadd(getActivity(), "Beneficiary added successfully ", R.drawable.success);
                                                    }

                                                } else {
                                                    nppBasePage.showErrorDialog(getActivity(), jsonObject.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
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
                                        nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                    }
                                });


                    }
                } catch (Exception ex) {
                    // Catches only exceptions thrown while building or queuing the request; reply
                    // errors are handled inside the listener.
                    ex.printStackTrace();
                }
            }


        });
        
          return rootView;
    }
    
    /**
     * Fetches the bank list from the server. On success it replaces both in-memory lists, rewrites
     * the local bank table and refreshes the suggestions. Nothing happens when there is no
     * connection.
     */
    private void GetNTDBankListServer() {
        // Created before the request is sent and closed in the finally block of the reply
        // handling.
        final RDTDatabaseHelper db = new RDTDatabaseHelper(getActivity());
        
        if (BasePage.isInternetConnected(getActivity())) {
            BasePage.showProgressDialog(getActivity());
            
            // Builds the request with the library helper and the code shown; the endpoint method
            // is named in the SOAP wrapper.
            String strReq = sRequestClass.getProof("RDTGBL");
            String soapRequest = basePage.soapRequestdata(strReq, "RDT_GetBankList");
            
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setTag("RDT_GetBankList")
        
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
    
                                    String resp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(resp);
                                    Log.d(TAG, jsonObject + "");
    
                                    jsonObject = jsonObject.getJSONObject("MRRESP");
    
                                    if (jsonObject.getInt("STCODE") == 0) {
                                        // The lists are cleared only after a successful code, so a
                                        // failed refresh keeps the banks already loaded.
                                        bankNameList.clear();
                                        bankArray.clear();
    
                                        Object object = jsonObject.get("STMSG");
                                        RDTBankGeSe rdtBankGeSe;
                                        if (object instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                jsonObject = jsonArray.getJSONObject(i);
                                                rdtBankGeSe = new RDTBankGeSe();
                                                // Server keys map onto the same bean fields as the
                                                // local columns: BANKID, BANKNAME, MASTERIFSC and
                                                // ACCVERIFY.
                                                rdtBankGeSe.setBankId(jsonObject.getInt("BANKID"));
                                                rdtBankGeSe.setBankName(jsonObject.getString("BANKNAME"));
                                                rdtBankGeSe.setIFSCCode(jsonObject.getString("MASTERIFSC"));
                                                rdtBankGeSe.setAccountVerification(jsonObject.getInt("ACCVERIFY"));
    
                                                
                                                bankArray.add(rdtBankGeSe);
                                                bankNameList.add(jsonObject.getString("BANKNAME"));
                                            }
                                        } else if (object instanceof JSONObject) {
                                            jsonObject = jsonObject.getJSONObject("STMSG");
                                            rdtBankGeSe = new RDTBankGeSe();
                                            rdtBankGeSe.setBankId(jsonObject.getInt("BANKID"));
                                            rdtBankGeSe.setBankName(jsonObject.getString("BANKNAME"));
                                            rdtBankGeSe.setIFSCCode(jsonObject.getString("MASTERIFSC"));
                                            rdtBankGeSe.setAccountVerification(jsonObject.getInt("ACCVERIFY"));
                                            bankArray.add(rdtBankGeSe);
                                            bankNameList.add(jsonObject.getString("BANKNAME"));
                                        }
    
                                        // Deletes every stored bank and then inserts the new list,
                                        // so the table always mirrors the last successful server
                                        // list.
                                        db.DeleteAllRows(DatabaseHelper.sqtable_RDTBank);
                                        db.insertNTDBank(DatabaseHelper.sqtable_RDTBank, bankArray);
                                        // Updating the suggestions after storing means that a
                                        // failure inside the database calls leaves the old
                                        // suggestions in place and shows the generic error.
                                        autoCompleteBank.setDatas(bankNameList);
    
                                    } else {
                                        nppBasePage.showErrorDialog(getActivity(), jsonObject.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                                } finally {
                                    db.close();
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
                            nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                        }
                    });
        }
    }
    
    /**
     * Shows the search results in a dialog that reuses the search layout with the account field
     * and button hidden. Tapping a row reaches bankdetails through the adapter, which is given
     * this fragment as its listener.
     */
    private void viewbeneficiarylist(ArrayList<RDTOLDRecepientDetailGeSe> oldRecpArrayList){
    
        oldbeneficiarydilog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        oldbeneficiarydilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldbeneficiarydilog.setContentView(R.layout.oldbenlist);
        oldbeneficiarydilog.setCancelable(true);
    
        RecyclerView RV = oldbeneficiarydilog.findViewById(R.id.benlist_lv);
        Button btnSubmit = oldbeneficiarydilog.findViewById(R.id.btnSubmit);
        EditText acno = oldbeneficiarydilog.findViewById(R.id.acno);
    
        // The row layout and this fragment are passed to the adapter, which calls back into
        // bankdetails when a row is chosen.
        OldBeneficiaryAdapter objectAdapter = new OldBeneficiaryAdapter(getActivity(), oldRecpArrayList, R.layout.oldbeneficiary_list, this);
    
        RV.setLayoutManager(new LinearLayoutManager(getActivity()));
        RV.setItemAnimator(new DefaultItemAnimator());
        RV.setAdapter(objectAdapter);
    
        btnSubmit.setVisibility(View.GONE);
        acno.setVisibility(View.GONE);
    
        oldbeneficiarydilog.show();
    
    }
    
    /**
     * Searches the server for earlier beneficiaries of the sender that match the given account
     * number, and opens the list dialog when any are found.
     */
    private void getoldbeneficiary(final String accountno) {
        
        try {
            if (BasePage.isInternetConnected(getActivity())) {
                BasePage.showProgressDialog(getActivity());
                
                // This request is assembled inline as an XML string and not through sRequestClass.
                // It takes the login mobile and SMSPWD from ResponseString, the sender mobile from
                // the session and the account number as passed in.
                String reqStr = "<MRREQ><REQTYPE>DSB</REQTYPE><MOBILENO>"
                        + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim()
                        + "</SMSPWD><CM>" + session.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, "").trim()
                        + "</CM><AN>" + accountno + "</AN><CTN>NPP_Beneficiary</CTN></MRREQ>";
                String request = basePage.soapRequestdata(reqStr, "DMR_SearchBeneficiary");
                
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(request.getBytes())
                        .setTag("DMR_SearchBeneficiary")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        
                                        String resp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(resp);
                                        Log.d(TAG, jsonObject + "");
                                        
                                        jsonObject = jsonObject.getJSONObject("MRRESP");
                                        if (jsonObject.getInt("STCODE") == 0) {
                                            // A fresh list is created for each successful reply,
                                            // so earlier results are never mixed into the new
                                            // dialog.
                                            OLDRecpArrayList = new ArrayList<>();
                                            Object object = jsonObject.get("STMSG");
                                            RDTOLDRecepientDetailGeSe oldrecepientDetailGeSe;
                                            if (object instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    jsonObject = jsonArray.getJSONObject(i);
                                                    oldrecepientDetailGeSe = new RDTOLDRecepientDetailGeSe();
                                                    oldrecepientDetailGeSe.setRecepientName(jsonObject.getString("BN"));
                                                    oldrecepientDetailGeSe.setRecepientBank(jsonObject.getString("BKN"));
                                                    oldrecepientDetailGeSe.setRecepientIFSC(jsonObject.getString("IFS"));
                                                    oldrecepientDetailGeSe.setRecepientAcNo(jsonObject.getString("ACN"));
                                                    // The verification status and last transaction date
                                                    // are kept as strings for the list rows.
                                                    oldrecepientDetailGeSe.setAPIStatus(jsonObject.getString("VER"));
                                                    oldrecepientDetailGeSe.setLsttrndate(jsonObject.getString("LTD"));
                                                    
                                                    OLDRecpArrayList.add(oldrecepientDetailGeSe);
                                                }
                                            } else if (object instanceof JSONObject) {
                                                jsonObject = jsonObject.getJSONObject("STMSG");
                                                oldrecepientDetailGeSe = new RDTOLDRecepientDetailGeSe();
                                                oldrecepientDetailGeSe.setRecepientName(jsonObject.getString("BN"));
                                                oldrecepientDetailGeSe.setRecepientBank(jsonObject.getString("BKN"));
                                                oldrecepientDetailGeSe.setRecepientIFSC(jsonObject.getString("IFS"));
                                                oldrecepientDetailGeSe.setRecepientAcNo(jsonObject.getString("ACN"));
                                                oldrecepientDetailGeSe.setAPIStatus(jsonObject.getString("VER"));
                                                oldrecepientDetailGeSe.setLsttrndate(jsonObject.getString("LTD"));
                                                
                                                OLDRecpArrayList.add(oldrecepientDetailGeSe);
                                                
                                            }
                                            
                                            // An empty result opens no dialog and shows no
                                            // message; a non-zero STCODE shows STMSG instead.
                                            if (OLDRecpArrayList.size() > 0) {
                                                viewbeneficiarylist(OLDRecpArrayList);
                                            }
                
                                        }else{
                                            nppBasePage.showErrorDialog(getActivity(), jsonObject.getString("STMSG"));
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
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
                                nppBasePage.showErrorDialog(getActivity(), getResources().getString(R.string.common_error));
                            }
                        });
            }
            
        } catch (Exception ex) {
            // Catches exceptions thrown while building or queuing the search request.
            ex.printStackTrace();
        }
    }
    
    /**
     * Opens the search dialog with the account field and submit button visible; submit closes it
     * and starts the search with the trimmed account number.
     */
    private void Getoldbeneficiarydialog(){
        
        // Uses the same layout as the results dialog, and only the visibility of these two views
        // differs.
        final Dialog ldbeneficiarydialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        ldbeneficiarydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ldbeneficiarydialog.setContentView(R.layout.oldbenlist);
        ldbeneficiarydialog.setCancelable(true);
        
        final EditText etaccountno = ldbeneficiarydialog.findViewById(R.id.acno);
        Button btnSubmit = ldbeneficiarydialog.findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        etaccountno.setVisibility(View.VISIBLE);
        
        
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the results dialog opened by the reply is never stacked over
                // this one. An empty entry is still sent to the server.
                ldbeneficiarydialog.dismiss();
                getoldbeneficiary(etaccountno.getText().toString().trim());
            
            }
        });
        ldbeneficiarydialog.show();
        
    }

    /**
     * Fills the form from a chosen earlier beneficiary. The bank is found when the selected text
     * contains a stored bank name, ignoring case. For example, a selected text of "STATE BANK OF
     * INDIA BRANCH" matches a stored "State Bank of India".
     */
    @Override
    public void bankdetails(String selected, String tcrf, String accno, String name, String ifsc) {

        // Closes the results dialog before matching, so it goes away even when no bank matches.
        oldbeneficiarydilog.dismiss();
        if (bankArray.size() > 0) {
            for (int i = 0; i < bankArray.size(); i++) {
                // The loop has no break, so when several stored names are contained in the text,
                // the last one in bankArray sets the id. When none match, the form and
                // selectedbankID stay unchanged.
                if (selected.toLowerCase().contains(bankArray.get(i).getBankName().toLowerCase())) {
                    selectedbankID = bankArray.get(i).getBankId();
                    editIFSC.setText(ifsc);
                    editAcNo.setText(accno);
                    editRecName.setText(name);
                    // The selected text becomes the bank field's text, while the IFSC, account and
                    // name come from the callback arguments rather than from the bank entry.
                    autoCompleteBank.setText(selected);
                    
                }
            }
        }
        
    }
    
    /**
     * Assigned in onCreateView and used only to open the search dialog.
     */
    private Button btnoldbeneficiary;
    /**
     * Shows a non-cancelable message dialog from the shared library layout with the cancel button
     * hidden; its OK button closes the dialog and replaces the container with the beneficiaries
     * list.
     */
    public void toastValidationadd(Context c, String strMessage, int ico) {
        try {
            final Dialog dialog_main_submenu = new Dialog(c);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_error_dialog);
            // The window background is made transparent so that only the layout's own background
            // shows around the message.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            TextView txtMsg = dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button btnOk = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button btnCancel = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            btnCancel.setVisibility(View.GONE);
            
            ImageView error_icon = dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            // The icon resource is set as the image view's background rather than its image.
            error_icon.setBackgroundResource(ico);
            txtMsg.setText(strMessage);
            
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_main_submenu.dismiss();
                    RDTBeneficiariesFragment benFragment = new RDTBeneficiariesFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, benFragment, "findThisFragment")
                            .addToBackStack(null).commit();

                }
            });
            
            // This handler is attached even though the cancel button is hidden above, so it runs
            // only if that button is made visible again.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_main_submenu.dismiss();
                }
            });
            
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
            
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(c, c.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }
    
}
