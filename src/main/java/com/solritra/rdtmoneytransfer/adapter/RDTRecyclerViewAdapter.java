/*
 * Shows a sender's saved money-transfer recipients in a RecyclerView and drives the per-row
 * actions: send, delete and OTP verification. Rows are bound from the mItems list, and the
 * activity passed in as the context receives the results through its onSendListener callbacks.
 * Verification builds a bottom-sheet OTP dialog whose views are kept in fields, so ResendOTP and
 * the submit handler can write to them. Delete asks for confirmation in a static dialog first.
 * Every server call posts a SOAP body and cuts the JSON object out of the response text before
 * parsing it.
 */
package com.solritra.rdtmoneytransfer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.snackbar.Snackbar;
import com.solritra.rdtmoneytransfer.Beans.RDTRecepientDetailGeSe;
import com.solritra.rdtmoneytransfer.Interface.onMoveAndSwipedListener;
import com.solritra.rdtmoneytransfer.Interface.onSendListener;
import com.solritra.rdtmoneytransfer.R;
import com.solritra.rdtmoneytransfer.RDTBasePage;
import com.solritra.rdtmoneytransfer.RDTSessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the drag and swipe callback target, so item moves and swipe-dismissals change the
 * same backing list that feeds the rows.
 */
public class RDTRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onMoveAndSwipedListener {
    /**
     * Log tag used for every raw response and every network error logged in this adapter.
     */
    private static String TAG = RDTRecyclerViewAdapter.class.getSimpleName();


    /**
     * Shared by all instances because it is static. When a delete is confirmed it is hidden if it
     * is non-null.
     */
    private static AwesomeInfoDialog infoDialog = null;
    /**
     * The only backing list. Every position handed to a notify call, and every position read back
     * through getAdapterPosition, is an index into it. The footer sentinel is stored here
     * alongside real recipients.
     */
    private ArrayList<RDTRecepientDetailGeSe> mItems;
    private Context context;
    private int color = 0;
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * One sentinel instance per adapter. Its name is set to "Footer" in the constructor, and
     * getItemViewType matches on that name.
     */
    private final RDTRecepientDetailGeSe FOOTER = new RDTRecepientDetailGeSe();


    /**
     * The context must also implement onSendListener, because the click and response handlers cast
     * it to that interface.
     */
    public RDTRecyclerViewAdapter(Context context) {
        this.context = context;
        mItems = new ArrayList<>();
        FOOTER.setRecepientName("Footer");
    }

    /**
     * Empties the list, including any footer, and rebinds everything.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current contents and does not replace them. To swap in a fresh list, call
     * removeItems first.
     */
    public void setItems(ArrayList<RDTRecepientDetailGeSe> items) {
        this.mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inserts at an index from 0 to size. The swipe undo uses this to put a dismissed item back
     * where it was.
     */
    public void addItem(int position, RDTRecepientDetailGeSe item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The insert range starts at the old size. For example, with 5 items and 3 added, the list
     * grows to 8 and the notify call is (8 - 3, 3), which is (5, 3).
     */
    public void addItems(ArrayList<RDTRecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyItemRangeInserted(mItems.size() - items.size(), items.size());
    }

    /**
     * The footer is notified at the last index, which is size - 1 after the add.
     */
    public void addFooter() {
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Assumes the footer is the last element, so it should only follow addFooter. After the
     * removal the size equals the old last index. For example, with 6 elements, index 5 is
     * removed, the size becomes 5, and position 5 is notified. On an empty list, remove(-1)
     * throws.
     */
    public void removeFooter() {
        mItems.remove(mItems.size() - 1);
        notifyItemRemoved(mItems.size());
    }

    /**
     * Stores the value and rebinds every row.
     */
    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    /**
     * Every viewType gets the same item layout. The parent is remembered so onItemDismiss has a
     * view to anchor its Snackbar to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        parentView = parent;

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtd_item_recycler_view, parent, false);

        return new RecyclerViewHolder(v);

    }


    //Method to bind information of the recepient to the UI
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Every holder is created by onCreateViewHolder as a RecyclerViewHolder, so this check
        // passes for each bound row.
        if (viewHolder instanceof RecyclerViewHolder) {


            final RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;

            // The show animation is loaded and started on every bind, so it replays whenever a row
            // is rebound, not only when it is first added.
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.anim_recycler_item_show);

            holder.mView.startAnimation(animation);
            final RDTRecepientDetailGeSe rdtRecepientDetailGeSe = mItems.get(position);
            // The first line reads "<name> - <mobile>" and the second reads "<bank> - <account
            // number>".
            holder.txtName.setText(rdtRecepientDetailGeSe.getRecepientName()+" - "+rdtRecepientDetailGeSe.getRecepientMob());
            holder.txtAcNo.setText(rdtRecepientDetailGeSe.getRecepientBank() + " - "+ rdtRecepientDetailGeSe.getRecepientAcNo());
            // Listeners are reattached on every bind. They read getAdapterPosition at click time,
            // so moves or removals made after binding still point at the right element.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deleteItem(holder.getAdapterPosition());
                }
            });

            holder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Hands the current position to the activity. The cast throws if the
                        // context does not implement onSendListener.
                        onSendListener listener = (onSendListener) context;
                        listener.selectRecepient(holder.getAdapterPosition());
                }
            });

            holder.btnVerify1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order matters. VerifyBeneficiary inflates a new otpCustomView and sets
                    // editOTP and resendOTPtxt before ResendOTP's response writes to them. Only
                    // then is the dialog built around that view. This uses the recipient captured
                    // at bind time for the recipient number.
                    VerifyBeneficiary(holder.getAdapterPosition());
                    ResendOTP(rdtRecepientDetailGeSe.getRecepientNo());
                    btmOTPDialog = new BottomDialog.Builder(context)
                            .setTitle("Add Beneficiary OTP")
                            .setIcon(CommonSettingGeSe.getAppIcon())
                            .setCancelable(false)
                            .setCustomView(otpCustomView)
                            .build();
                    btmOTPDialog.show();
                }
            });

            // An APIStatus of 0 shows only the verify button. Any other value shows send and
            // delete and hides verify.
            if (rdtRecepientDetailGeSe.getAPIStatus() == 0) {
                holder.btnSend.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnVerify1.setVisibility(View.VISIBLE);
            } else {
                holder.btnSend.setVisibility(View.VISIBLE);
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.btnVerify1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decided only by the name. Any element whose name is exactly "Footer" reports TYPE_FOOTER,
     * and a null name throws here.
     */
    @Override
    public int getItemViewType(int position) {
        String data = mItems.get(position).getRecepientName();
        if (data.equals("Footer")) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Exchanges just the two positions and always reports the move as accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Set in onCreateViewHolder, so it holds a value once at least one row has been created, which
     * is before any swipe can happen.
     */
    private View parentView;


    /**
     * The removed object and its index are captured, so Undo reinserts that same object at that
     * same index through addItem.
     */
    @Override
    public void onItemDismiss(final int position) {
        final RDTRecepientDetailGeSe removedItem = mItems.remove(position);
        notifyItemRemoved(position);
        Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT)
                .setAction(context.getString(R.string.item_swipe_undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItem(position, removedItem);
                    }
                }).show();
    }

    /**
     * State for the one OTP dialog that can be open. Each verify click replaces all four fields,
     * and the submit, cancel and resend handlers and ResendOTP all read them.
     */
    private BottomDialog btmOTPDialog;
    private EditText editOTP;
    private TextView resendOTPtxt;
    private View otpCustomView;

    /**
     * Only prepares the dialog view and wires its buttons. No request is sent until Submit or the
     * resend link is tapped. Any failure while inflating or finding views shows the generic error
     * dialog.
     */
    private void VerifyBeneficiary(final int position) {
        RDTRecepientDetailGeSe rdtRecepientDetailGeSe;
        try {

            rdtRecepientDetailGeSe = mItems.get(position);
            final String recepient_no = rdtRecepientDetailGeSe.getRecepientNo();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the bottom dialog hosts it once it is passed to
            // setCustomView.
            otpCustomView = inflater.inflate(R.layout.rtd_otp_custom_layout, null);
            Button bottomDialogSubmit, bottomDialogCancel;
            bottomDialogSubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bottomDialogCancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Clears the typed OTP before closing, so a later dialog does not start with it.
            bottomDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            // Each tap sends one RDT_SubmitABOTP request for the recipient number captured when
            // the dialog was prepared.
            bottomDialogSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage basePage = new BasePage();
                    RDTSessionManager sessionManager = new RDTSessionManager(context);
                    String tokenData, soapRequest;
                    String OTP = editOTP.getText().toString();
                    // An empty field is rejected with a prompt and no request is sent.
                    // Whitespace-only input is not empty and goes through.
                    if (!OTP.isEmpty() && !OTP.equals("")) {
                        BasePage.showProgressDialog(context);
                        // The token is built from the operation code, the sender mobile stored in
                        // the session (or "" if none is stored), the recipient number and the OTP.
                        // It is then wrapped in a SOAP envelope named for the service method.
                        tokenData = sRequestClass.getNTDDetail("RDTSABOTP", sessionManager.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), recepient_no, OTP);
                        soapRequest = BasePage.soapRequestdata(tokenData, "RDT_SubmitABOTP");

                        // Posts the SOAP bytes to the service endpoint under the base URL with a
                        // SOAP 1.2 content type. The tag repeats the method name.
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
                                        // An empty body is skipped entirely, so neither the
                                        // dialogs nor the list are touched.
                                        if (!response.isEmpty()) {
                                            try {

                                                BasePage.closeProgressDialog();
                                                // Cuts from the first "{" through the last "}",
                                                // which drops the SOAP wrapper around the JSON. For
                                                // example, "<x>{"MRRESP":{..}}</x>" becomes
                                                // "{"MRRESP":{..}}". If there is no brace, indexOf
                                                // returns -1, substring throws, and the catch below
                                                // shows the generic error.
                                                int istart = response.indexOf("{");
                                                int iend = response.lastIndexOf("}");
                                                response = response.substring(istart, iend + 1);
                                                JSONObject objJsonRechargeResponse = new JSONObject(response);
                                                Log.d(TAG, "" + objJsonRechargeResponse);
                                                JSONObject objResp2 = objJsonRechargeResponse.getJSONObject("MRRESP");
                                                // An STCODE of 0 means success. Any other value is
                                                // treated as failure, and STMSG is shown as the
                                                // message.
                                                int status = objResp2.getInt("STCODE");
                                                if (status == 0) {
                                                    ArrayList<RDTRecepientDetailGeSe> recepientDetailGeSeArrayList = new ArrayList<>();
                                                    // STMSG can be an array of recipients or a single
                                                    // recipient object. Any other type leaves the list
                                                    // empty, and the empty list is still passed on.
                                                    final Object stmsg = objResp2.get("STMSG");
                                                    if (stmsg instanceof JSONArray) {
                                                        final JSONArray jsonArray = objResp2.getJSONArray("STMSG");
                                                        JSONObject objItem;
                                                        RDTRecepientDetailGeSe recepientDetailGeSe;
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            objItem = jsonArray.getJSONObject(i);
                                                            recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                            recepientDetailGeSe.setRecepientNo(objItem.getString("RNO"));
                                                            recepientDetailGeSe.setRecepientId(objItem.getString("RID"));
                                                            recepientDetailGeSe.setRecepientName(objItem.getString("RNM"));
                                                            recepientDetailGeSe.setRecepientMob(objItem.getString("RMNO"));
                                                            recepientDetailGeSe.setRecepientBank(objItem.getString("RBNM"));
                                                            recepientDetailGeSe.setRecepientIFSC(objItem.getString("RIFSC"));
                                                            recepientDetailGeSe.setRecepientAcNo(objItem.getString("RACNO"));
                                                            recepientDetailGeSe.setAPIStatus(objItem.getInt("ASTATUS"));
                                                            recepientDetailGeSeArrayList.add(recepientDetailGeSe);
                                                        }
                                                    } else if (stmsg instanceof JSONObject) {
                                                        final JSONObject jsonObject = objResp2.getJSONObject("STMSG");
                                                        RDTRecepientDetailGeSe recepientDetailGeSe;
                                                        recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                        recepientDetailGeSe.setRecepientNo(jsonObject.getString("RNO"));
                                                        recepientDetailGeSe.setRecepientId(jsonObject.getString("RID"));
                                                        recepientDetailGeSe.setRecepientName(jsonObject.getString("RNM"));
                                                        recepientDetailGeSe.setRecepientMob(jsonObject.getString("RMNO"));
                                                        recepientDetailGeSe.setRecepientBank(jsonObject.getString("RBNM"));
                                                        recepientDetailGeSe.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                                        recepientDetailGeSe.setRecepientAcNo(jsonObject.getString("RACNO"));
                                                        recepientDetailGeSe.setAPIStatus(jsonObject.getInt("ASTATUS"));
                                                        recepientDetailGeSeArrayList.add(recepientDetailGeSe);
                                                    }
                                                    // On success the field is cleared and the dialog
                                                    // closed before the refreshed recipient list goes to
                                                    // the activity's verifyRecepient.
                                                    editOTP.setText("");
                                                    btmOTPDialog.dismiss();
                                                    onSendListener listener = (onSendListener) context;
                                                    listener.verifyRecepient(recepientDetailGeSeArrayList);
                                                } else {
                                                    // On failure the OTP dialog stays open, so the user
                                                    // can correct the code and submit again.
                                                    new RDTBasePage().showErrorDialog(context, (objResp2.getString("STMSG")));
                                                }

                                            } catch (Exception e) {
                                                // Catches parse and cast failures, including a
                                                // missing key or a missing brace, and reports them
                                                // with the generic error text.
                                                e.printStackTrace();
                                                new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {

                                        // A non-zero code also logs the code and body. In both
                                        // cases the progress dialog is closed and the generic
                                        // error is shown.
                                        if (error.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        BasePage.closeProgressDialog();
                                        new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                    }
                                });
                    } else {
                        new RDTBasePage().showErrorDialog(context, "Kindly Enter OTP");
                    }
                }
            });

            // Shows the progress dialog first. ResendOTP's handlers close it.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(context);
                    ResendOTP(recepient_no);
                }
            });

        } catch (Exception e) {
            // Covers failures while inflating or wiring the dialog. The dialog itself is still
            // built and shown by the caller.
            e.printStackTrace();
            new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Requests a fresh OTP for the recipient. The response is written into editOTP and
     * resendOTPtxt, so VerifyBeneficiary must already have set those fields.
     */
    private void ResendOTP(String recepient_no) {

        try {
            BasePage basePage = new BasePage();
            String tokenData, soapRequest;
            RDTSessionManager sessionManager = new RDTSessionManager(context);
            // Uses the resend operation code and an empty OTP argument, with otherwise the same
            // parameters as the submit request.
            tokenData = sRequestClass.getNTDDetail("RDTROTP", sessionManager.getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), recepient_no, "");
            soapRequest = BasePage.soapRequestdata(tokenData, "RDT_ResendROTP");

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

                                    // Closes the progress dialog even on the first call from the
                                    // verify button, which never showed it.
                                    BasePage.closeProgressDialog();
                                    int istart = response.indexOf("{");
                                    int iend = response.lastIndexOf("}");
                                    response = response.substring(istart, iend + 1);
                                    JSONObject objJsonRechargeResponse = new JSONObject(response);
                                    Log.d(TAG, "" + objJsonRechargeResponse);
                                    JSONObject objResp2 = objJsonRechargeResponse.getJSONObject("MRRESP");
                                    int status = objResp2.getInt("STCODE");
                                    // A successful resend disables the resend link for the rest of
                                    // the time this dialog is open.
                                    if (status == 0) {
                                        resendOTPtxt.setEnabled(false);
                                    }
                                    // Pre-fills the field when the response carries an OTP value.
                                    // Otherwise the field is cleared.
                                    editOTP.setText(objResp2.has("OTP") ? objResp2.getString("OTP") : "");
                                    // Shown whatever the status code, so both success and failure
                                    // messages reach the user as a toast.
                                    Toast.makeText(context, objResp2.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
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
                            new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Only asks for confirmation. The delete request is sent later, from toastValidation's OK
     * handler.
     */
    private void deleteItem(int position) {

        RDTRecepientDetailGeSe rdtRecepientDetailGeSe;
        try {

            rdtRecepientDetailGeSe = mItems.get(position);
            String recepient_no = rdtRecepientDetailGeSe.getRecepientNo();
            toastValidation(context, "Are you sure you want to delete " + rdtRecepientDetailGeSe.getRecepientName() + "?", R.drawable.confirmation, recepient_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a confirmation dialog, and on OK posts RDT_DeleteBeneficiary for the recipient. It is
     * static, so it uses only its parameters and the static fields.
     */
    public static void toastValidation(final Context context, String strErrorMessage, int iconResId, final String recepient_no) {

        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The layout and view ids come from the library module's resources rather than this
            // module's R.
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_error_dialog);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txtErrorMessage = dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button btnOK = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button btnCancel = dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            // Made visible so the dialog offers both choices, not just OK.
            btnCancel.setVisibility(View.VISIBLE);
            ImageView img = dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            img.setBackgroundResource(iconResId);
            txtErrorMessage.setText(strErrorMessage);
            // Closes the dialog and hides any info dialog before checking connectivity. Without a
            // connection, only the internet error is shown.
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    if (infoDialog != null) {
                        infoDialog.hide();
                    }

                    try {
                        if (BasePage.isInternetConnected(context)) {


                            BasePage.showProgressDialog(context);
                            String param, soapRequest;

                            // The parameters are the operation code, the sender mobile from the
                            // session (or "" if none is stored) and the recipient number.
                            param = sRequestClass.getNTDBenDelete("RDTDB", new RDTSessionManager(context).getString(RDTSessionManager.PREFS_Sender_Mob_No_KEY, ""), recepient_no);
                            BasePage basePage = new BasePage();
                            soapRequest = BasePage.soapRequestdata(param, "RDT_DeleteBeneficiary");

                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(soapRequest.getBytes())
                                    .setTag("RDT_DeleteBeneficiary")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {

                                            Log.d(TAG, response);
                                            if (!response.isEmpty()) {
                                                try {

                                                    // Closed before parsing, so every outcome below
                                                    // starts with the progress dialog gone.
                                                    BasePage.closeProgressDialog();
                                                    int istart = response.indexOf("{");
                                                    int iend = response.lastIndexOf("}");
                                                    response = response.substring(istart, iend + 1);
                                                    JSONObject objJsonRechargeResponse = new JSONObject(response);
                                                    Log.d(TAG, "" + objJsonRechargeResponse);
                                                    JSONObject objResp2 = objJsonRechargeResponse.getJSONObject("MRRESP");
                                                    final int stCode = objResp2.getInt("STCODE");
                                                    ArrayList<RDTRecepientDetailGeSe> recepientDetailGeSeArrayList = new ArrayList<>();

                                                    // On success, the presence and value of OTPREQ
                                                    // decide what deleteRecepient receives. If there is
                                                    // no OTPREQ, 0 is passed in its place.
                                                    if (stCode == 0) {
                                                        if (objResp2.has("OTPREQ")) {
                                                            final int OTPREQ = objResp2.getInt("OTPREQ");
                                                            // An OTPREQ of 1 means the server wants an OTP
                                                            // first. The activity gets the OTP if one was
                                                            // returned, and an empty list.
                                                            if (OTPREQ == 1) {
                                                                onSendListener listener = (onSendListener) context;
                                                                listener.deleteRecepient(recepient_no, OTPREQ, (objResp2.has("OTP") ? objResp2.getString("OTP") : ""), recepientDetailGeSeArrayList);
                                                            } else {
                                                                // For any other OTPREQ value the refreshed
                                                                // recipients are parsed from STMSG and passed on
                                                                // together with that value.
                                                                final Object stmsg = objResp2.get("STMSG");
                                                                if (stmsg instanceof JSONArray) {
                                                                    final JSONArray jsonArray = objResp2.getJSONArray("STMSG");
                                                                    JSONObject objItem;
                                                                    RDTRecepientDetailGeSe recepientDetailGeSe;
                                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                                        objItem = jsonArray.getJSONObject(i);
                                                                        recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                                        recepientDetailGeSe.setRecepientNo(objItem.getString("RNO"));
                                                                        recepientDetailGeSe.setRecepientId(objItem.getString("RID"));
                                                                        recepientDetailGeSe.setRecepientName(objItem.getString("RNM"));
                                                                        recepientDetailGeSe.setRecepientMob(objItem.getString("RMNO"));
                                                                        recepientDetailGeSe.setRecepientBank(objItem.getString("RBNM"));
                                                                        recepientDetailGeSe.setRecepientIFSC(objItem.getString("RIFSC"));
                                                                        recepientDetailGeSe.setRecepientAcNo(objItem.getString("RACNO"));
                                                                        recepientDetailGeSe.setAPIStatus(objItem.getInt("ASTATUS"));
                                                                        recepientDetailGeSeArrayList.add(recepientDetailGeSe);
                                                                    }
                                                                } else if (stmsg instanceof JSONObject) {
                                                                    final JSONObject jsonObject = objResp2.getJSONObject("STMSG");
                                                                    RDTRecepientDetailGeSe recepientDetailGeSe;
                                                                    // A single STMSG object adds a recipient only if it
                                                                    // has RNO. Otherwise the list passed on stays empty.
                                                                    if (jsonObject.has("RNO")) {
                                                                        recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                                        recepientDetailGeSe.setRecepientNo(jsonObject.getString("RNO"));
                                                                        recepientDetailGeSe.setRecepientId(jsonObject.getString("RID"));
                                                                        recepientDetailGeSe.setRecepientName(jsonObject.getString("RNM"));
                                                                        recepientDetailGeSe.setRecepientMob(jsonObject.getString("RMNO"));
                                                                        recepientDetailGeSe.setRecepientBank(jsonObject.getString("RBNM"));
                                                                        recepientDetailGeSe.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                                                        recepientDetailGeSe.setRecepientAcNo(jsonObject.getString("RACNO"));
                                                                        recepientDetailGeSe.setAPIStatus(jsonObject.getInt("ASTATUS"));
                                                                        recepientDetailGeSeArrayList.add(recepientDetailGeSe);
                                                                    }
                                                                }
                                                                onSendListener listener = (onSendListener) context;
                                                                listener.deleteRecepient(recepient_no, OTPREQ, (objResp2.has("OTP") ? objResp2.getString("OTP") : ""), recepientDetailGeSeArrayList);
                                                            }
                                                        } else {
                                                            // Same parsing as the OTPREQ branch, but it reports
                                                            // 0 to the activity.
                                                            final Object stmsg = objResp2.get("STMSG");
                                                            if (stmsg instanceof JSONArray) {
                                                                final JSONArray jsonArray = objResp2.getJSONArray("STMSG");
                                                                JSONObject objItem;
                                                                RDTRecepientDetailGeSe recepientDetailGeSe;
                                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                                    objItem = jsonArray.getJSONObject(i);
                                                                    recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                                    recepientDetailGeSe.setRecepientNo(objItem.getString("RNO"));
                                                                    recepientDetailGeSe.setRecepientId(objItem.getString("RID"));
                                                                    recepientDetailGeSe.setRecepientName(objItem.getString("RNM"));
                                                                    recepientDetailGeSe.setRecepientMob(objItem.getString("RMNO"));
                                                                    recepientDetailGeSe.setRecepientBank(objItem.getString("RBNM"));
                                                                    recepientDetailGeSe.setRecepientIFSC(objItem.getString("RIFSC"));
                                                                    recepientDetailGeSe.setRecepientAcNo(objItem.getString("RACNO"));
                                                                    recepientDetailGeSe.setAPIStatus(objItem.getInt("ASTATUS"));
                                                                    recepientDetailGeSeArrayList.add(recepientDetailGeSe);
                                                                }
                                                            } else if (stmsg instanceof JSONObject) {
                                                                final JSONObject jsonObject = objResp2.getJSONObject("STMSG");
                                                                RDTRecepientDetailGeSe recepientDetailGeSe;
                                                                if (jsonObject.has("RNO")) {
                                                                    recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                                                    recepientDetailGeSe.setRecepientNo(jsonObject.getString("RNO"));
                                                                    recepientDetailGeSe.setRecepientId(jsonObject.getString("RID"));
                                                                    recepientDetailGeSe.setRecepientName(jsonObject.getString("RNM"));
                                                                    recepientDetailGeSe.setRecepientMob(jsonObject.getString("RMNO"));
                                                                    recepientDetailGeSe.setRecepientBank(jsonObject.getString("RBNM"));
                                                                    recepientDetailGeSe.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                                                    recepientDetailGeSe.setRecepientAcNo(jsonObject.getString("RACNO"));
                                                                    recepientDetailGeSe.setAPIStatus(jsonObject.getInt("ASTATUS"));
                                                                    recepientDetailGeSeArrayList.add(recepientDetailGeSe);
                                                                }
                                                            }
                                                            onSendListener listener = (onSendListener) context;
                                                            listener.deleteRecepient(recepient_no, 0, (objResp2.has("OTP") ? objResp2.getString("OTP") : ""), recepientDetailGeSeArrayList);
                                                        }
                                                    } else {
                                                        // Closes the progress dialog again and shows STMSG
                                                        // as the error.
                                                        BasePage.closeProgressDialog();
                                                        new RDTBasePage().showErrorDialog(context, (objResp2.getString("STMSG")));
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    BasePage.closeProgressDialog();
                                                    new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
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
                                            new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                        }
                                    });
                        } else {
                            new RDTBasePage().showErrorDialog(context, context.getResources().getString(R.string.checkinternet));
                        }
                    } catch (Exception e) {
                        // Reached if building or posting the request throws after the progress
                        // dialog was shown, so the dialog is closed here.
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                }
            });
            // Back and outside taps do nothing, so the user must choose OK or Cancel.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        } catch (ClassCastException e) {
            // Only a ClassCastException is caught here, and it is reported with the library's
            // generic error toast.
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }

    /**
     * Looks up each row's buttons and text views once, so onBindViewHolder only sets values and
     * listeners.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;

        Button btnSend;
        Button btnDelete;
        Button btnVerify1;
        TextView txtName;
        TextView txtAcNo;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            btnSend = (Button) itemView.findViewById(R.id.sendButton);
            btnDelete = (Button) itemView.findViewById(R.id.deleteButton);
            btnVerify1 = (Button) itemView.findViewById(R.id.verifyButton);
            txtName = (TextView) itemView.findViewById(R.id.recepient_name);
            txtAcNo = (TextView) itemView.findViewById(R.id.recepient_acno);
        }

    }
}
