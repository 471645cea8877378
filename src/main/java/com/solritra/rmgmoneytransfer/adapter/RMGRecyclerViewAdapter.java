/*
 * Shows beneficiary records in a RecyclerView and runs the server calls behind each row's buttons.
 * Rows whose APIStatus is 0 offer only a verify button, which opens an OTP bottom sheet; other
 * rows offer send and delete. Verify, resend and delete each post a SOAP body to DMRService.asmx,
 * cut the JSON out of the reply and read MRRESP, where STCODE 0 means success. Results go back to
 * the hosting context through onSendListener, so that context must implement it or the casts throw
 * ClassCastException. The OTP view fields are shared: VerifyBeneficiary fills them, then
 * ResendOTP's callback and the dialog buttons read them.
 */
package com.solritra.rmgmoneytransfer.adapter;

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
import com.solritra.rmgmoneytransfer.Beans.RMGRecepientDetailGeSe;
import com.solritra.rmgmoneytransfer.Interface.onMoveAndSwipedListener;
import com.solritra.rmgmoneytransfer.Interface.onSendListener;
import com.solritra.rmgmoneytransfer.R;
import com.solritra.rmgmoneytransfer.RMGBasePage;
import com.solritra.rmgmoneytransfer.RMGSessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class RMGRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onMoveAndSwipedListener {
    private int color = 0;
    /**
     * Log tag used by every Log.d call in the request callbacks below.
     */
    private static String TAG = RMGRecyclerViewAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<RMGRecepientDetailGeSe> mItems;
    /**
     * The RecyclerView passed to the latest onCreateViewHolder call; onItemDismiss anchors its
     * Snackbar here, so a swipe must come after at least one row has been created.
     */
    private View parentView;


    /**
     * Inflated anew by each VerifyBeneficiary call and then handed to the BottomDialog built right
     * after it in the verify click handler.
     */
    private View otpCustomView;
    /**
     * Assigned in the verify click handler; the cancel button and a successful verify dismiss it.
     */
    private BottomDialog btmOTPDialog;
    /**
     * Both fields point into the most recently inflated OTP view, so a resend reply that arrives
     * after another row's verify writes into the newer view.
     */
    private EditText editOTP;
    private TextView resendOTPtxt;
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;
    private static AwesomeInfoDialog infoDialog = null;

    /**
     * Sentinel record appended by addFooter. getItemViewType finds it by comparing names, not by
     * identity, so any record named "Footer" gets TYPE_FOOTER.
     */
    private final RMGRecepientDetailGeSe FOOTER = new RMGRecepientDetailGeSe();

    public RMGRecyclerViewAdapter(Context context) {
        this.context = context;
        mItems = new ArrayList<>();
        FOOTER.setRecepientName("Footer");
    }


    /**
     * Empties the list and rebinds everything; call it before setItems to replace the contents,
     * because setItems only appends.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<RMGRecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Position must be between 0 and the current size. The Snackbar undo in onItemDismiss uses
     * this method to put a swiped record back at its old index.
     */
    public void addItem(int position, RMGRecepientDetailGeSe item) {
        mItems.add(position, item);
        notifyItemInserted(position);
        notifyItemChanged(position);
    }

    /**
     * The inserted range starts at the old size: with 5 items and 3 added, size becomes 8 and rows
     * 5 to 7 are reported as new.
     */
    public void addItems(ArrayList<RMGRecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyItemRangeInserted(mItems.size() - items.size(), items.size());
    }

    public void addFooter() {
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Removes whatever is last, so call it only right after addFooter with nothing appended since;
     * on an empty list it throws IndexOutOfBoundsException. With 6 entries, index 5 is removed and
     * size drops to 5, which is the index passed to notifyItemRemoved.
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
     * Every view type gets the same row layout. The parent is kept for the Snackbar in
     * onItemDismiss.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        parentView = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rmg_item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only holders of this adapter's own type are filled in.
        if (holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            // The show animation plays on every bind, including when a recycled row scrolls back
            // in.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            recyclerViewHolder.mView.startAnimation(animation);
            // The record is captured at bind time; the delete, send and verify handlers look up
            // the live position with getAdapterPosition, but the resend call at 142 uses this
            // captured record.
            final RMGRecepientDetailGeSe rdgs = mItems.get(position);

            recyclerViewHolder.txtName.setText(rdgs.getRecepientName() + " - "+ rdgs.getRecepientMob());
            recyclerViewHolder.txtAcNo.setText(rdgs.getRecepientBank() + " - "+ rdgs.getRecepientAcNo());

            // Listeners are set again on every bind, replacing those from the holder's previous
            // item so a recycled row never acts on a stale record.
            recyclerViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time because rows may have moved or been
                    // removed since binding; a value of -1 makes mItems.get throw, and deleteItem
                    // catches that.
                    deleteItem(recyclerViewHolder.getAdapterPosition());
                }
            });
            // Only the index is passed, so the host must resolve it against the same order this
            // adapter holds.
            recyclerViewHolder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((onSendListener) context).selectRecepient(recyclerViewHolder.getAdapterPosition());
                }
            });
            recyclerViewHolder.btnVerify1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order matters: VerifyBeneficiary must inflate otpCustomView and set editOTP
                    // and resendOTPtxt before ResendOTP's reply writes into them and before the
                    // builder below uses the view.
                    VerifyBeneficiary(recyclerViewHolder.getAdapterPosition());
                    ResendOTP(rdgs.getRecepientNo());
                    // Not cancelable, so the sheet closes only through its cancel button or a
                    // successful verify.
                    btmOTPDialog = new BottomDialog.Builder(context)
                            .setTitle("Add Beneficiary OTP")
                            .setIcon(CommonSettingGeSe.getAppIcon())
                            .setCancelable(false)
                            .setCustomView(otpCustomView)
                            .build();
                    btmOTPDialog.show();
                }
            });
            // Status 0 leaves only the verify button; any other value, for example 1, shows send
            // and delete and hides verify.
            if (rdgs.getAPIStatus() == 0) {
                recyclerViewHolder.btnSend.setVisibility(View.GONE);
                recyclerViewHolder.btnDelete.setVisibility(View.GONE);
                recyclerViewHolder.btnVerify1.setVisibility(View.VISIBLE);
            } else {
                recyclerViewHolder.btnSend.setVisibility(View.VISIBLE);
                recyclerViewHolder.btnDelete.setVisibility(View.VISIBLE);
                recyclerViewHolder.btnVerify1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Throws NullPointerException if a record has no name.
        String name = mItems.get(position).getRecepientName();
        if (name.equals("Footer")) {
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
     * Swaps the two entries instead of shifting the ones between them; returning true tells the
     * caller the move was accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Removes the record from this list only, with no server call. Undo reinserts the same object
     * at the index it had through addItem.
     */
    @Override
    public void onItemDismiss(final int position) {
        final RMGRecepientDetailGeSe removedItem = mItems.remove(position);
        notifyItemRemoved(position);

        Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT)
                .setAction(context.getString(R.string.item_swipe_undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addItem(position, removedItem);
                    }
                }).show();
    }

    /**
     * Builds the OTP sheet for the row at pos and wires its buttons; recepient_no is captured for
     * both the submit and the resend handlers. Any exception while building shows the common_error
     * dialog.
     */
    private void VerifyBeneficiary(int pos) {
        try {
            final RMGRecepientDetailGeSe rdgs = mItems.get(pos);
            final String recepient_no = rdgs.getRecepientNo();

            // Inflated with a null parent because the BottomDialog hosts it later; layout params
            // declared on the root are therefore not applied.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            otpCustomView = inflater.inflate(R.layout.rmg_otp_custom_layout, null);

            Button btnCancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnVerifyOTP = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = (TextView) otpCustomView.findViewById(R.id.resendOTPTxt);

            // Runs only after the click handler has assigned btmOTPDialog, so the dismiss here
            // reaches the sheet that is showing.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage basepage = new BasePage();
                    RMGSessionManager rmgSessionManager;
                    rmgSessionManager = new RMGSessionManager(context);
                    // Sender mobile number from the session, or an empty string if none is stored.
                    final String SenderNo = rmgSessionManager.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, "");

                    String OTP = editOTP.getText().toString();
                    // An empty OTP shows an error dialog and sends nothing.
                    if (OTP.isEmpty() || OTP.equals("")) {
                        RMGBasePage basePage = new RMGBasePage();
                        basePage.showErrorDialog(context, "Kindly Enter OTP");
                    } else {
                        BasePage.showProgressDialog(context);
                        // Builds the request body from the operation code, sender number,
                        // recipient number and typed OTP, then wraps it in a SOAP envelope named
                        // after the RMG_SubmitABOTP method.
                        String NTDDetail = sRequestClass.getNTDDetail("RMGSABOTP", SenderNo, recepient_no, OTP);
                        String soapRequest = BasePage.soapRequestdata(NTDDetail, "RMG_SubmitABOTP");
                        // Sent as application/soap+xml to the base URL plus DMRService.asmx,
                        // tagged with the method name.
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapRequest.getBytes())
                                .setTag("RMG_SubmitABOTP")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                // The progress dialog is closed before parsing, so
                                                // it is already gone if parsing fails and the catch
                                                // shows an error.
                                                BasePage.closeProgressDialog();
                                                // The JSON is cut from the first '{' to the last '}'
                                                // of the reply; for example,
                                                // <r>{"MRRESP":{"STCODE":0}}</r> yields
                                                // {"MRRESP":{"STCODE":0}}. If the reply has no '{',
                                                // indexOf returns -1, substring throws and the catch
                                                // shows common_error.
                                                int pos1 = response.indexOf("{");
                                                int pos2 = response.lastIndexOf("}");
                                                String xml = response.substring(pos1, pos2 + 1).trim();
                                                JSONObject jsonObject = new JSONObject(xml);
                                                Log.d(TAG, jsonObject + "");

                                                JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                                // On STCODE 0, STMSG holds recipient records; on any
                                                // other code it holds the message text shown at 297.
                                                if (jsonObject1.getInt("STCODE") == 0) {

                                                    ArrayList<RMGRecepientDetailGeSe> list = new ArrayList<>();
                                                    Object ntdsmsg = jsonObject1.get("STMSG");
                                                    // STMSG can be an array of records or a single
                                                    // record object; both are mapped the same way. If it
                                                    // is neither, the list stays empty and
                                                    // verifyRecepient receives an empty list.
                                                    if (ntdsmsg instanceof JSONArray) {
                                                        JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jo = jsonArray.getJSONObject(i);
                                                            RMGRecepientDetailGeSe rdgs = new RMGRecepientDetailGeSe();
                                                            rdgs.setRecepientNo(jo.getString("RNO"));
                                                            rdgs.setRecepientId(jo.getString("RID"));
                                                            rdgs.setRecepientName(jo.getString("RNM"));
                                                            rdgs.setRecepientMob(jo.getString("RMNO"));
                                                            rdgs.setRecepientBank(jo.getString("RBNM"));
                                                            rdgs.setRecepientIFSC(jo.getString("RIFSC"));
                                                            rdgs.setRecepientAcNo(jo.getString("RACNO"));
                                                            // A missing key makes getString or getInt throw
                                                            // JSONException, which ends in the common_error
                                                            // dialog while the OTP sheet stays open.
                                                            rdgs.setAPIStatus(jo.getInt("ASTATUS"));

                                                            list.add(rdgs);
                                                        }

                                                    } else if (ntdsmsg instanceof JSONObject) {
                                                        JSONObject jo = jsonObject1.getJSONObject("STMSG");
                                                        RMGRecepientDetailGeSe rdgs = new RMGRecepientDetailGeSe();
                                                        rdgs.setRecepientNo(jo.getString("RNO"));
                                                        rdgs.setRecepientId(jo.getString("RID"));
                                                        rdgs.setRecepientName(jo.getString("RNM"));
                                                        rdgs.setRecepientMob(jo.getString("RMNO"));
                                                        rdgs.setRecepientBank(jo.getString("RBNM"));
                                                        rdgs.setRecepientIFSC(jo.getString("RIFSC"));
                                                        rdgs.setRecepientAcNo(jo.getString("RACNO"));
                                                        rdgs.setAPIStatus(jo.getInt("ASTATUS"));

                                                        list.add(rdgs);
                                                    }
                                                    // The field is cleared and the sheet dismissed
                                                    // before the host gets the refreshed list.
                                                    editOTP.setText("");
                                                    btmOTPDialog.dismiss();
                                                    ((onSendListener) context).verifyRecepient(list);
                                                } else {
                                                    RMGBasePage basePage = new RMGBasePage();
                                                    // The sheet stays open so the user can correct the
                                                    // OTP and submit again.
                                                    basePage.showErrorDialog(context, jsonObject1.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                RMGBasePage basePage = new RMGBasePage();
                                                basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.common_error));
                                            }
                                        }
                                    }

                                    // Both branches only log; either way the progress dialog is
                                    // closed and the generic error is shown.
                                    @Override
                                    public void onError(ANError error) {
                                        // handle error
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
                                        RMGBasePage basePage = new RMGBasePage();
                                        basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.common_error));
                                    }
                                });
                    }

                }
            });
            // ResendOTP's callbacks close the progress dialog opened here.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(context);
                    ResendOTP(recepient_no);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            RMGBasePage basePage = new RMGBasePage();
            basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.common_error));
        }
    }

    /**
     * Posts a resend request with an empty OTP argument. On STCODE 0 it disables the resend link;
     * for any code it copies an OTP from the reply into the field, or clears the field, and toasts
     * STMSG. The verify click also calls it once when the sheet opens.
     */
    private void ResendOTP(String Recepient_no) {
        try {
            BasePage basePage = new BasePage();
            String NTDResendOTP = null;
            RMGSessionManager rmgSessionManager = new RMGSessionManager(context);
            String SenderNo = rmgSessionManager.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, "");

            NTDResendOTP = sRequestClass.getNTDDetail("RMGROTP", SenderNo, Recepient_no, "");

            String soapRequest = BasePage.soapRequestdata(NTDResendOTP, "RMG_ResendROTP");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setTag("RMG_ResendROTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
                                    int pos1 = response.indexOf("{");
                                    int pos2 = response.lastIndexOf("}");
                                    String xml = response.substring(pos1, pos2 + 1).trim();
                                    JSONObject jsonObject = new JSONObject(xml);
                                    Log.d(TAG, jsonObject + "");

                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    if (jsonObject1.getInt("STCODE") == 0) {

                                        // Once disabled, the link stays off until the next verify
                                        // click inflates a new OTP view.
                                        resendOTPtxt.setEnabled(false);
                                    }
                                    // Runs whatever STCODE is returned, so a failed resend also
                                    // clears the field unless the reply carries an OTP.
                                    editOTP.setText(jsonObject1.has("OTP") ? jsonObject1.getString("OTP") : "");
                                    // A missing STMSG key throws JSONException, and the catch
                                    // below shows common_error in place of the toast.
                                    Toast.makeText(context, jsonObject1.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    RMGBasePage basePage = new RMGBasePage();
                                    basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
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
                            // Closing is done for both error kinds, since the progress dialog may
                            // have been opened by the resend link.
                            BasePage.closeProgressDialog();
                            RMGBasePage basePage = new RMGBasePage();
                            basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            RMGBasePage basePage = new RMGBasePage();
            basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.common_error));
        }
    }


    /**
     * Finds the row's views once per created holder, so each bind only sets text, listeners and
     * visibility.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        Button btnSend, btnDelete, btnVerify1;
        TextView txtName, txtAcNo;

        private RecyclerViewHolder(View view) {
            super(view);
            mView = view;
            btnSend = (Button) view.findViewById(R.id.sendButton);
            btnDelete = (Button) view.findViewById(R.id.deleteButton);
            btnVerify1 = (Button) view.findViewById(R.id.verifyButton);
            txtName = (TextView) view.findViewById(R.id.recepient_name);
            txtAcNo = (TextView) view.findViewById(R.id.recepient_acno);
        }
    }

    /**
     * Asks for confirmation before any server call; an exception here, such as a -1 position, is
     * only printed.
     */
    private void deleteItem(final int pos) {
        try {
            RMGRecepientDetailGeSe rdgs = mItems.get(pos);
            String recepientNo = rdgs.getRecepientNo();

            // The prompt names the recipient, for example "Are you sure you want to delete X?",
            // and passes the recipient number on for the delete request.
            toastValidation(context, "Are you sure you want to delete " + rdgs.getRecepientName() + "?", R.drawable.confirmation, recepientNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it works from the passed context alone; that context must implement
     * onSendListener for the success path. Shows a two-button confirm dialog, and the ok button
     * sends the delete request.
     */
    public static void toastValidation(final Context context, String msg, int icon, final String recepient_no) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_error_dialog);
            // The window background is made transparent so only the layout's own background shows.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtErrorMsg = (TextView) dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button ok = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button cancel = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            // The shared layout hides cancel unless it is shown here, which turns the message
            // dialog into a yes/no prompt.
            cancel.setVisibility(View.VISIBLE);

            ImageView imgIcon = (ImageView) dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            imgIcon.setBackgroundResource(icon);

            txtErrorMsg.setText(msg);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The confirm dialog, and any shared info dialog, closes before the request
                    // starts.
                    dialog_main_submenu.dismiss();
                    if (infoDialog != null) infoDialog.hide();

                    try {
                        // Without a connection the checkinternet message is shown and nothing is
                        // sent.
                        boolean isConnected = BasePage.isInternetConnected(context);
                        if (isConnected) {
                            BasePage.showProgressDialog(context);
                            RMGSessionManager rmgSessionManager = new RMGSessionManager(context);
                            String SenderNo = rmgSessionManager.getString(RMGSessionManager.PREFS_Sender_Mob_No_KEY, "");
                            // The delete body carries only the operation code, sender number and
                            // recipient number, with no OTP.
                            String NTDBenDelete = sRequestClass.getNTDBenDelete("RMGDB", SenderNo, recepient_no);

                            BasePage basepage = new BasePage();
                            String soapRequest = BasePage.soapRequestdata(NTDBenDelete, "RMG_DeleteBeneficiary");
                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(soapRequest.getBytes())
                                    .setTag("RMG_DeleteBeneficiary")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d(TAG, response);
                                            if (!response.isEmpty()) {
                                                try {
                                                    BasePage.closeProgressDialog();
                                                    int pos1 = response.indexOf("{");
                                                    int pos2 = response.lastIndexOf("}");
                                                    String xml = response.substring(pos1, pos2 + 1).trim();
                                                    JSONObject jsonObject = new JSONObject(xml);
                                                    Log.d(TAG, jsonObject + "");

                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                                    // The list stays empty unless STCODE is 0 and STMSG
                                                    // carries records.
                                                    int iStatusCode = jsonObject1.getInt("STCODE");
                                                    ArrayList<RMGRecepientDetailGeSe> list = new ArrayList<>();
                                                    if (iStatusCode == 0) {
                                                        int REQOtp = 0;
                                                        // When OTPREQ is 1, the host gets the recipient
                                                        // number, REQOtp, any OTP in the reply and an empty
                                                        // list, and STMSG is not read; the progress dialog
                                                        // was already closed at 492.
                                                        if (jsonObject1.has("OTPREQ")) {
                                                            REQOtp = jsonObject1.getInt("OTPREQ");
                                                            if (REQOtp == 1) {
                                                                ((onSendListener) context).deleteRecepient(recepient_no, REQOtp, jsonObject1.has("OTP") ? jsonObject1.getString("OTP") : "", list);
                                                                return;
                                                            }
                                                        }
                                                        // Otherwise REQOtp keeps the value read above, or 0
                                                        // when OTPREQ is absent, and the remaining records
                                                        // are parsed from STMSG.
                                                        Object ntdsmsg = jsonObject1.get("STMSG");
                                                        if (ntdsmsg instanceof JSONArray) {
                                                            JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                JSONObject jo = jsonArray.getJSONObject(i);
                                                                RMGRecepientDetailGeSe rdgs = new RMGRecepientDetailGeSe();
                                                                rdgs.setRecepientNo(jo.getString("RNO"));
                                                                rdgs.setRecepientId(jo.getString("RID"));
                                                                rdgs.setRecepientName(jo.getString("RNM"));
                                                                rdgs.setRecepientMob(jo.getString("RMNO"));
                                                                rdgs.setRecepientBank(jo.getString("RBNM"));
                                                                rdgs.setRecepientIFSC(jo.getString("RIFSC"));
                                                                rdgs.setRecepientAcNo(jo.getString("RACNO"));
                                                                rdgs.setAPIStatus(jo.getInt("ASTATUS"));

                                                                list.add(rdgs);
                                                            }

                                                        } else if (ntdsmsg instanceof JSONObject) {
                                                            JSONObject jo = jsonObject1.getJSONObject("STMSG");
                                                            // An object without RNO adds nothing, so the host
                                                            // receives an empty list.
                                                            if (jo.has("RNO")) {
                                                                RMGRecepientDetailGeSe rdgs = new RMGRecepientDetailGeSe();
                                                                rdgs.setRecepientNo(jo.getString("RNO"));
                                                                rdgs.setRecepientId(jo.getString("RID"));
                                                                rdgs.setRecepientName(jo.getString("RNM"));
                                                                rdgs.setRecepientMob(jo.getString("RMNO"));
                                                                rdgs.setRecepientBank(jo.getString("RBNM"));
                                                                rdgs.setRecepientIFSC(jo.getString("RIFSC"));
                                                                rdgs.setRecepientAcNo(jo.getString("RACNO"));
                                                                rdgs.setAPIStatus(jo.getInt("ASTATUS"));
                                                                list.add(rdgs);
                                                            }
                                                        }
                                                        ((onSendListener) context).deleteRecepient(recepient_no, REQOtp, jsonObject1.has("OTP") ? jsonObject1.getString("OTP") : "", list);
                                                    } else {
                                                        BasePage.closeProgressDialog();
                                                        RMGBasePage basePage = new RMGBasePage();
                                                        // On a non-zero STCODE the server's STMSG text is
                                                        // shown and deleteRecepient is not called.
                                                        basePage.showErrorDialog(context, jsonObject1.getString("STMSG"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    BasePage.closeProgressDialog();
                                                    RMGBasePage basePage = new RMGBasePage();
                                                    basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.common_error));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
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
                                            RMGBasePage basePage = new RMGBasePage();
                                            basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.common_error));
                                        }
                                    });
                        } else {
                            RMGBasePage basePage = new RMGBasePage();
                            basePage.showErrorDialog(context, context.getResources().getString(com.solritra.rmgmoneytransfer.R.string.checkinternet));
                        }
                    } catch (Exception ex) {
                        // Closes the progress dialog in case the failure came after it was opened
                        // at 473.
                        BasePage.closeProgressDialog();
                        ex.printStackTrace();
                    }
                }
            });

            // Cancel only closes the prompt; no request is made.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog_main_submenu.dismiss();
                }
            });

            // Not cancelable, so back or an outside touch does not close it; only ok or cancel
            // does.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
        }
    }
}
