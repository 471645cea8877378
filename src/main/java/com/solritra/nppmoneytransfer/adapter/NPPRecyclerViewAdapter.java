/*
 * Displays a list of money-transfer recipients in a RecyclerView and turns each row's buttons into
 * server calls whose results go back to the hosting Context. Rows whose API status is 0 show only
 * a verify button, which opens a bottom-sheet OTP dialog and requests an OTP. Other rows offer
 * send and delete. Verify-submit, resend and delete each follow the same path: build a request
 * string through sRequestClass, wrap it with BasePage.soapRequestdata, post it to DMRService.asmx,
 * cut the JSON object out of the reply and read MRRESP.STCODE, where 0 means success. Successful
 * results are handed to the Context through onSendListener, so the Context must implement that
 * interface. Drag and swipe callbacks from onMoveAndSwipedListener reorder or remove items in
 * memory only, and a swipe removal can be undone from a Snackbar.
 */
package com.solritra.nppmoneytransfer.adapter;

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
import com.solritra.nppmoneytransfer.Beans.NPPRecepientDetailGeSe;
import com.solritra.nppmoneytransfer.Interface.onMoveAndSwipedListener;
import com.solritra.nppmoneytransfer.Interface.onSendListener;
import com.solritra.nppmoneytransfer.NPPBasePage;
import com.solritra.nppmoneytransfer.NPPMTMainSendData;
import com.solritra.nppmoneytransfer.NPPSessionManager;
import com.solritra.nppmoneytransfer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter backed by mItems. Every button click casts context to onSendListener, so the adapter
 * must be built with a Context that implements that interface, or a click throws
 * ClassCastException.
 */
public class NPPRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> implements onMoveAndSwipedListener {

    private static AwesomeInfoDialog infoDialog = null;

    /**
     * Backing list for every row; all notify calls use indexes into this list. While the footer is
     * added, the FOOTER placeholder sits in this same list as its last element.
     */
    private ArrayList<NPPRecepientDetailGeSe> mItems;

    /**
     * otpCustomView, editOTP and resendOTPtxt are replaced on each VerifyBeneficiary call and
     * shared with the bottom dialog and the ResendOTP callback, so they always point at the most
     * recently opened verify dialog.
     */
    private View otpCustomView;
    private EditText editOTP;
    private TextView resendOTPtxt;
    private int color = 0;

    private Context context;
    private static String TAG = NPPRecyclerViewAdapter.class.getSimpleName();

    /**
     * Captured in onCreateViewHolder and used only as the Snackbar anchor in onItemDismiss, so it
     * holds a value only after at least one view holder has been created.
     */
    private View parentView;

    /**
     * Values returned by getItemViewType; the footer is recognised by its name, not by its
     * position.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;

    //placeholder item used as footer
    private final NPPRecepientDetailGeSe FOOTER = new NPPRecepientDetailGeSe();

    /**
     * Built anew on every verify click; cancel and a successful OTP submit dismiss it, and it
     * cannot be cancelled by tapping outside.
     */
    private BottomDialog btmOTPDialog;

    /**
     * The context is kept for inflating views, showing dialogs and casting to onSendListener. The
     * footer gets the name "Footer" because getItemViewType detects it by that name, so a real
     * recipient with that exact name would also be typed as a footer.
     */
    public NPPRecyclerViewAdapter(Context mContext) {
        this.context = mContext;
        this.mItems = new ArrayList<>();
        FOOTER.setRecepientName("Footer");
    }

    /**
     * Empties the list and redraws everything; setItems needs this first if the new data should
     * replace the old.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows rather than replacing them, then refreshes the whole list.
     */
    public void setItems(ArrayList<NPPRecepientDetailGeSe> Items) {
        this.mItems.addAll(Items);
        notifyDataSetChanged();
    }

    /**
     * The position must lie between 0 and the current size, otherwise ArrayList.add throws
     * IndexOutOfBoundsException. The Snackbar undo in onItemDismiss uses this method to put a
     * swiped item back.
     */
    public void addItem(int position, NPPRecepientDetailGeSe feedItem) {
        mItems.add(position, feedItem);
        notifyItemInserted(position);
    }

    public void addItems(ArrayList<NPPRecepientDetailGeSe> Items) {
        this.mItems.addAll(Items);
        // The range start is computed after the append. With 5 existing rows and 3 new ones the
        // size becomes 8, so the range starts at 8 - 3 = 5 and covers 3 rows.
        notifyItemRangeInserted(mItems.size() - Items.size(), Items.size());
    }

    /**
     * Appends the single shared FOOTER instance; calling this twice puts the same object in the
     * list twice.
     */
    public void addFooter() {
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size()-1);
    }

    //method to remove the footer view
    public void removeFooter() {
        // Removes whatever element is last, footer or not. On an empty list remove(-1) throws
        // IndexOutOfBoundsException. After removal the size equals the old last index, so with 6
        // rows index 5 is removed and notifyItemRemoved(5) reports it.
        mItems.remove(mItems.size() - 1);
        notifyItemRemoved(mItems.size());
    }

    /**
     * Stores the colour and rebinds every row.
     */
    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    /**
     * Caches the three buttons and two text views of npp_item_recycler_view so binding does not
     * search the view tree again.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        Button btnSend,btnDelete,btnVerify1;
        TextView txtName,txtAcNo;

        private RecyclerViewHolder(View v) {
            super(v);
            mView = v;

            btnSend = (Button)v.findViewById(R.id.sendButton);
            btnDelete = (Button) v.findViewById(R.id.deleteButton);
            btnVerify1 = (Button) v.findViewById(R.id.verifyButton);

            txtName = (TextView) v.findViewById(R.id.recepient_name);
            txtAcNo = (TextView) v.findViewById(R.id.recepient_acno);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the Snackbar shown when a row is swiped away.
        parentView = parent;
        // The same item layout is inflated for every viewType, so a footer row gets the recipient
        // layout and goes through the same binding.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.npp_item_recycler_view, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;

            // The show animation starts on every bind, including rebinds caused by
            // notifyDataSetChanged or setColor.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            ((RecyclerViewHolder) holder).mView.startAnimation(animation);


            // Captured for the verify listener. The delete and send listeners instead read
            // getAdapterPosition at click time, so they follow rows that have moved since binding.
            final NPPRecepientDetailGeSe rdgs = mItems.get(position);

            // Each row shows name and mobile on one line and bank and account number on the next,
            // joined with " - ".
            viewHolder.txtName.setText(rdgs.getRecepientName()+" - "+rdgs.getRecepientMob());
            viewHolder.txtAcNo.setText(rdgs.getRecepientBank()+" - "+rdgs.getRecepientAcNo());

            // Listeners are set again on each bind, replacing those left from the recycled row.
            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be NO_POSITION (-1) while a layout change is pending;
                    // deleteItem then fails inside its own try and only prints the exception.
                    deleteItem(viewHolder.getAdapterPosition());
                }
            });

            viewHolder.btnSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((onSendListener) context).selectRecepient(viewHolder.getAdapterPosition());
                }
            });

            viewHolder.btnVerify1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Order matters. VerifyBeneficiary inflates otpCustomView and sets editOTP and
                    // resendOTPtxt, which the builder below and the ResendOTP callback both use.
                    // ResendOTP then asks the server to send the first OTP for this recipient.
                    VerifyBeneficiary(viewHolder.getAdapterPosition());
                    ResendOTP(rdgs.getRecepientNo());
                    //create a bottom dialog
                    btmOTPDialog = new BottomDialog.Builder(context)
                            .setTitle("Add Beneficiary OTP")
                            .setIcon(CommonSettingGeSe.getAppIcon())
                            .setCancelable(false)
                            .setCustomView(otpCustomView)
                            .build();

                    // The dialog wraps the view built by VerifyBeneficiary, so its submit, cancel
                    // and resend handlers are the ones wired there for this recipient.
                    btmOTPDialog.show();//show it
                }
            });

            // An API status of 0 means the row offers only verify; any other value offers send and
            // delete. Both branches set all three buttons because recycled holders keep the
            // visibility from their previous row.
            if(rdgs.getAPIStatus() == 0){
                viewHolder.btnSend.setVisibility(View.GONE);
                viewHolder.btnDelete.setVisibility(View.GONE);
                viewHolder.btnVerify1.setVisibility(View.VISIBLE);
            }else{
                viewHolder.btnSend.setVisibility(View.VISIBLE);
                viewHolder.btnDelete.setVisibility(View.VISIBLE);
                viewHolder.btnVerify1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen by comparing the name with "Footer", so an item whose name is null
        // makes this throw NullPointerException.
        return (mItems.get(position).getRecepientName().equals("Footer")) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps only the two positions. This matches notifyItemMoved when the drag helper reports
        // one-step moves, such as 2 to 3 followed by 3 to 4.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(final int position) {
        // The removed item and its position are kept so the Snackbar undo can reinsert it. The
        // removal is local and sends no delete request to the server.
        final NPPRecepientDetailGeSe removedItem = mItems.remove(position);
        notifyItemRemoved(position);
        // Snackbar.make needs parentView, which is set only after a view holder has been created.
        Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT)
                .setAction(context.getString(R.string.item_swipe_undo), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reinserts at the original index. If the list has shrunk below that index
                        // in the meantime, addItem throws IndexOutOfBoundsException.
                        addItem(position, removedItem);
                    }
                }).show();
    }

    /**
     * Prepares the OTP view for one recipient and wires its buttons, but does not show it; the
     * verify click builds and shows the BottomDialog afterwards. Any failure while preparing shows
     * the common error dialog.
     */
    private void VerifyBeneficiary(final int position) {
        try {

            // recepient_no is captured for both the submit request and the resend link.
            final NPPRecepientDetailGeSe rdgs = mItems.get(position);
            final String recepient_no = rdgs.getRecepientNo();

            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // Inflated with a null root because the view is handed to BottomDialog as its custom
            // view rather than attached here.
            otpCustomView = inflater.inflate(R.layout.npp_otp_custom_layout, null);

            Button btnCancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnSubmit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);

            editOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = (TextView) otpCustomView.findViewById(R.id.resendOTPTxt);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel clears the field and closes the dialog without any server call.
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasePage bp = new BasePage();
                    NPPSessionManager session = new NPPSessionManager(context);

                    String otp = editOTP.getText().toString();


                    // An empty OTP stops here with an error before the progress dialog or the
                    // request. The text is not trimmed, so an OTP of spaces passes this check and
                    // is sent.
                    if (otp.isEmpty() || otp.equals("")) {
                        new NPPBasePage().showErrorDialog(context, "Kindly Enter OTP");
                        return;
                    }

                    // The progress dialog is closed in onResponse before parsing, or in onError.
                    BasePage.showProgressDialog(context);

                    String sMethodName = "NPP_SubmitABOTP";
                    // The request is built from the code "NSABOTP", the sender mobile from the
                    // session (empty string if none is stored), the captured recipient number, the
                    // typed OTP and the bank name held in NPPMTMainSendData.sAPIbankname.
                    String sStatic = sRequestClass.getNTDDetail("NSABOTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY,""), recepient_no, otp, NPPMTMainSendData.sAPIbankname);
                    // Wraps the request string into a SOAP envelope for the NPP_SubmitABOTP
                    // method.
                    String Request = bp.soapRequestdata(sStatic, sMethodName);

                    // The envelope is posted as raw bytes with a SOAP content type. The tag names
                    // the request after its method, which lets AndroidNetworking cancel it by that
                    // tag.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(Request.getBytes())
                            .setTag(sMethodName)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String responseString) {
                                    Log.d(TAG, responseString);
                                    // An empty reply skips all handling, so the progress dialog is
                                    // not closed on that path.
                                    if (!responseString.isEmpty()) {

                                        try {

                                            // Closed before parsing so that a reply which fails to
                                            // parse still clears the progress dialog.
                                            BasePage.closeProgressDialog();

                                            // The JSON sits inside the SOAP reply, so everything
                                            // from the first "{" to the last "}" is kept. For a
                                            // reply of "<r>{"MRRESP":{...}}</r>", only the braced
                                            // object is parsed. With no "{" present, substring(-1,
                                            // …) throws, and the catch below shows the common
                                            // error.
                                            int index = responseString.indexOf("{");
                                            int lastIndex = responseString.lastIndexOf("}");

                                            String jsonData = responseString.substring(index, lastIndex + 1);

                                            JSONObject jsonObject = new JSONObject(jsonData);
                                            Log.d(TAG, "" + jsonObject);

                                            JSONObject object = jsonObject.getJSONObject("MRRESP");

                                            int STCODE = object.getInt("STCODE");

                                            // An STCODE of 0 means success. Any other code shows
                                            // STMSG as the error text and leaves the dialog open
                                            // for another try.
                                            if (STCODE == 0) {

                                                ArrayList<NPPRecepientDetailGeSe> rdgsArray = new ArrayList<>();

                                                // STMSG may be a list of recipients or a single
                                                // recipient object, and both are mapped into the
                                                // same fields. Each key is read with getString or
                                                // getInt, so a missing key throws JSONException and
                                                // the common error is shown.
                                                if(object.get("STMSG") instanceof JSONArray){

                                                    JSONArray jsonarray = object.getJSONArray("STMSG");

                                                    for (int i = 0; i < jsonarray.length(); i++) {

                                                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                                                        NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();
                                                        rdgs.setRecepientNo(jsonobject.getString("RNO"));
                                                        rdgs.setRecepientId(jsonobject.getString("RID"));
                                                        rdgs.setRecepientName(jsonobject.getString("RNM"));
                                                        rdgs.setRecepientMob(jsonobject.getString("RMNO"));
                                                        rdgs.setRecepientBank(jsonobject.getString("RBNM"));
                                                        rdgs.setRecepientIFSC(jsonobject.getString("RIFSC"));
                                                        rdgs.setRecepientAcNo(jsonobject.getString("RACNO"));
                                                        rdgs.setAPIStatus(jsonobject.getInt("ASTATUS"));
                                                        rdgsArray.add(rdgs);
                                                    }

                                                }else if(object.get("STMSG") instanceof JSONObject){

                                                    JSONObject jsonobject = object.getJSONObject("STMSG");
                                                    NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();
                                                    rdgs.setRecepientNo(jsonobject.getString("RNO"));
                                                    rdgs.setRecepientId(jsonobject.getString("RID"));
                                                    rdgs.setRecepientName(jsonobject.getString("RNM"));
                                                    rdgs.setRecepientMob(jsonobject.getString("RMNO"));
                                                    rdgs.setRecepientBank(jsonobject.getString("RBNM"));
                                                    rdgs.setRecepientIFSC(jsonobject.getString("RIFSC"));
                                                    rdgs.setRecepientAcNo(jsonobject.getString("RACNO"));
                                                    rdgs.setAPIStatus(jsonobject.getInt("ASTATUS"));
                                                    rdgsArray.add(rdgs);
                                                }

                                                // On success the field is cleared and the dialog
                                                // closed before the refreshed recipient list goes to
                                                // the hosting Context through verifyRecepient.
                                                editOTP.setText("");
                                                btmOTPDialog.dismiss();
                                                ((onSendListener) context).verifyRecepient(rdgsArray);

                                            } else {

                                                // getString turns a non-string STMSG into its text
                                                // form, so the server message is shown whatever its
                                                // type.
                                                new NPPBasePage().showErrorDialog(context, object.getString("STMSG"));
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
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
                                    new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                }
                            });
                }
            });

            // The resend link opens the progress dialog itself; ResendOTP's callbacks close it.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasePage.showProgressDialog(context);
                    //resend otp method
                    ResendOTP(recepient_no);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Asks the server to send a fresh OTP for a recipient. The request uses the code "NROTP" and
     * leaves the OTP slot as an empty string. It writes into the current editOTP and resendOTPtxt,
     * so it needs VerifyBeneficiary to have run first.
     */
    private void ResendOTP(String recepient_no) {
        try {

            BasePage bp = new BasePage();
            NPPSessionManager session = new NPPSessionManager(context);

            String sMethodName = "NPP_ResendROTP";
            String sStatic = sRequestClass.getNTDDetail("NROTP", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY,""), recepient_no,"", NPPMTMainSendData.sAPIbankname);
            String Request = bp.soapRequestdata(sStatic, sMethodName);

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(Request.getBytes())
                    .setTag(sMethodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String responseString) {
                            // An empty reply is ignored and leaves any progress dialog open.
                            if (!responseString.isEmpty()) {

                                try {

                                    BasePage.closeProgressDialog();

                                    int index = responseString.indexOf("{");
                                    int lastIndex = responseString.lastIndexOf("}");

                                    // The same brace cut as in the submit handler isolates the
                                    // JSON object from the SOAP reply.
                                    String jsonData = responseString.substring(index, lastIndex + 1);

                                    JSONObject jsonObject = new JSONObject(jsonData);

                                    JSONObject object = jsonObject.getJSONObject("MRRESP");

                                    int STCODE = object.getInt("STCODE");

                                    // After a successful send the resend link is disabled, so each
                                    // dialog allows one successful resend. After a failure it
                                    // stays enabled for another try.
                                    if (STCODE == 0) {

                                        resendOTPtxt.setEnabled(false);
                                    }
                                    // Runs whatever STCODE is: the field receives the OTP if the
                                    // reply carries one, and is cleared otherwise.
                                    editOTP.setText(object.has("OTP") ? object.getString("OTP") : "");
                                    // STMSG is shown as a long toast for both success and failure.
                                    Toast.makeText(context,object.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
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
                            new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Looks up the recipient and asks for confirmation. Errors such as a -1 position, or failures
     * thrown out of toastValidation, are only printed and show nothing to the user.
     */
    private void deleteItem(final int position) {
        try {
            final NPPRecepientDetailGeSe rdgs = mItems.get(position);
            String recepient_no = rdgs.getRecepientNo();

            String msg1 = "Are you sure you want to delete " + rdgs.getRecepientName() + "?";

            toastValidation(context, msg1, R.drawable.confirmation, recepient_no);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable confirm dialog and, on OK, sends the delete request for recepientNo.
     * The outcome reaches the Context through deleteRecepient, or appears as an error dialog. It
     * is static, so it relies only on its arguments and the static infoDialog.
     */
    public static void toastValidation(final Context context, String Message,final int iconID, final String recepientNo) {

        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout and its view ids come from the library module's R class, not from this
            // module's R.
            dialog_main_submenu.setContentView(com.norvalia.R.layout.toast_error_dialog);
            // requireNonNull throws NullPointerException if the dialog has no window. The catch
            // below handles only ClassCastException, so that error reaches the caller.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView msg = (TextView) dialog_main_submenu.findViewById(com.norvalia.R.id.txt_errormsg);
            Button okBtn = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_ok);
            Button cancelBtn = (Button) dialog_main_submenu.findViewById(com.norvalia.R.id.btn_cancel);
            // Made visible so the dialog offers both confirm and cancel.
            cancelBtn.setVisibility(View.VISIBLE);
            ImageView icon=(ImageView)dialog_main_submenu.findViewById(com.norvalia.R.id.error_icon);
            icon.setBackgroundResource(iconID);
            msg.setText(Message);

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The confirmation closes before the network call, and from then on the
                    // progress dialog is the only feedback.
                    dialog_main_submenu.dismiss();

                    if (infoDialog != null) {
                        infoDialog.hide();
                    }

                    try {
                        // Without a connection no request is sent and the checkinternet message is
                        // shown instead.
                        if (BasePage.isInternetConnected(context)) {

                            BasePage.showProgressDialog(context);
                            String sMethodName = "NPP_DeleteBeneficiary";
                            NPPSessionManager session = new NPPSessionManager(context);

                            // The delete request is built from the code "NDB", the sender mobile
                            // from the session, the recipient number and the bank name.
                            String sStatic = sRequestClass.getNTDBenDelete("NDB", session.getString(NPPSessionManager.PREFS_Sender_Mob_No_KEY,""), recepientNo, NPPMTMainSendData.sAPIbankname);

                            BasePage bp = new BasePage();
                            String Request = bp.soapRequestdata(sStatic, sMethodName);

                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(Request.getBytes())
                                    .setTag(sMethodName)
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String responseString) {
                                            if (!responseString.isEmpty()) {

                                                try {

                                                    BasePage.closeProgressDialog();

                                                    int index = responseString.indexOf("{");
                                                    int lastIndex = responseString.lastIndexOf("}");

                                                    String jsonData = responseString.substring(index, lastIndex + 1);

                                                    JSONObject jsonObject = new JSONObject(jsonData);

                                                    JSONObject object = jsonObject.getJSONObject("MRRESP");

                                                    int STCODE = object.getInt("STCODE");

                                                    // Stays empty on the path where the server asks for
                                                    // an OTP, so deleteRecepient then receives no
                                                    // recipients.
                                                    ArrayList<NPPRecepientDetailGeSe> rdgsArray = new ArrayList<>();

                                                    if (STCODE == 0) {

                                                        // A successful reply splits three ways. OTPREQ equal
                                                        // to 1 passes flag 1, the OTP if present and an
                                                        // empty list. OTPREQ present with another value
                                                        // parses STMSG recipients and passes that value. No
                                                        // OTPREQ at all parses STMSG and passes 0.
                                                        if (object.has("OTPREQ")) {
                                                            int OTPREQ = object.getInt("OTPREQ");

                                                            if (OTPREQ == 1) {

                                                                ((onSendListener) context).deleteRecepient(recepientNo, OTPREQ, object.has("OTP") ? object.getString("OTP") : "", rdgsArray);

                                                            } else {

                                                                // An STMSG array is mapped element by element and
                                                                // every element must carry all recipient keys. A
                                                                // single STMSG object is mapped only when it has
                                                                // RNO; otherwise the list stays empty.
                                                                if (object.get("STMSG") instanceof JSONArray) {

                                                                    JSONArray jsonarray = object.getJSONArray("STMSG");

                                                                    for (int i = 0; i < jsonarray.length(); i++) {
                                                                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                                                                        NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();
                                                                        rdgs.setRecepientNo(jsonobject.getString("RNO"));
                                                                        rdgs.setRecepientId(jsonobject.getString("RID"));
                                                                        rdgs.setRecepientName(jsonobject.getString("RNM"));
                                                                        rdgs.setRecepientMob(jsonobject.getString("RMNO"));
                                                                        rdgs.setRecepientBank(jsonobject.getString("RBNM"));
                                                                        rdgs.setRecepientIFSC(jsonobject.getString("RIFSC"));
                                                                        rdgs.setRecepientAcNo(jsonobject.getString("RACNO"));
                                                                        rdgs.setAPIStatus(jsonobject.getInt("ASTATUS"));
                                                                        rdgsArray.add(rdgs);
                                                                    }
                                                                } else if (object.get("STMSG") instanceof JSONObject) {

                                                                    JSONObject jsonobject = object.getJSONObject("STMSG");

                                                                    // When the single STMSG object has no RNO, no
                                                                    // recipient is added and deleteRecepient gets an
                                                                    // empty list.
                                                                    if(jsonobject.has("RNO")) {
                                                                        NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();
                                                                        rdgs.setRecepientNo(jsonobject.getString("RNO"));
                                                                        rdgs.setRecepientId(jsonobject.getString("RID"));
                                                                        rdgs.setRecepientName(jsonobject.getString("RNM"));
                                                                        rdgs.setRecepientMob(jsonobject.getString("RMNO"));
                                                                        rdgs.setRecepientBank(jsonobject.getString("RBNM"));
                                                                        rdgs.setRecepientIFSC(jsonobject.getString("RIFSC"));
                                                                        rdgs.setRecepientAcNo(jsonobject.getString("RACNO"));
                                                                        rdgs.setAPIStatus(jsonobject.getInt("ASTATUS"));
                                                                        rdgsArray.add(rdgs);
                                                                    }
                                                                }

                                                                ((onSendListener) context).deleteRecepient(recepientNo, OTPREQ, object.has("OTP") ? object.getString("OTP") : "", rdgsArray);

                                                            }
                                                        } else {

                                                            // Same parsing as the OTPREQ branch, used when the
                                                            // reply has no OTPREQ key, which the Context
                                                            // receives as flag 0.
                                                            if (object.get("STMSG") instanceof JSONArray) {

                                                                JSONArray jsonarray = object.getJSONArray("STMSG");

                                                                for (int i = 0; i < jsonarray.length(); i++) {
                                                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                                                    NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();
                                                                    rdgs.setRecepientNo(jsonobject.getString("RNO"));
                                                                    rdgs.setRecepientId(jsonobject.getString("RID"));
                                                                    rdgs.setRecepientName(jsonobject.getString("RNM"));
                                                                    rdgs.setRecepientMob(jsonobject.getString("RMNO"));
                                                                    rdgs.setRecepientBank(jsonobject.getString("RBNM"));
                                                                    rdgs.setRecepientIFSC(jsonobject.getString("RIFSC"));
                                                                    rdgs.setRecepientAcNo(jsonobject.getString("RACNO"));
                                                                    rdgs.setAPIStatus(jsonobject.getInt("ASTATUS"));
                                                                    rdgsArray.add(rdgs);
                                                                }

                                                            } else if (object.get("STMSG") instanceof JSONObject) {

                                                                JSONObject jsonobject = object.getJSONObject("STMSG");

                                                                // Here too only an object with RNO becomes a
                                                                // recipient.
                                                                if (jsonobject.has("RNO")) {

                                                                    NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();

                                                                    rdgs.setRecepientNo(jsonobject.getString("RNO"));
                                                                    rdgs.setRecepientId(jsonobject.getString("RID"));
                                                                    rdgs.setRecepientName(jsonobject.getString("RNM"));
                                                                    rdgs.setRecepientMob(jsonobject.getString("RMNO"));
                                                                    rdgs.setRecepientBank(jsonobject.getString("RBNM"));
                                                                    rdgs.setRecepientIFSC(jsonobject.getString("RIFSC"));
                                                                    rdgs.setRecepientAcNo(jsonobject.getString("RACNO"));
                                                                    rdgs.setAPIStatus(jsonobject.getInt("ASTATUS"));
                                                                    rdgsArray.add(rdgs);
                                                                }
                                                            }

                                                            ((onSendListener) context).deleteRecepient(recepientNo, 0, object.has("OTP") ? object.getString("OTP") : "", rdgsArray);

                                                        }

                                                    } else {

                                                        // A non-zero STCODE shows the server's STMSG as the
                                                        // error text; no callback reaches the Context.
                                                        BasePage.closeProgressDialog();
                                                        new NPPBasePage().showErrorDialog(context, object.getString("STMSG"));
                                                    }
                                                } catch (Exception ex) {
                                                    // Any parsing failure, such as a missing key or a
                                                    // reply without braces, ends here with the common
                                                    // error.
                                                    ex.printStackTrace();
                                                    BasePage.closeProgressDialog();
                                                    new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                                }

                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
                                            if (error.getErrorCode() != 0) {
                                                // As in the other requests, only a non-zero error
                                                // code comes with a body worth logging.
                                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                                            } else {
                                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                            }

                                            BasePage.closeProgressDialog();
                                            new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                        }
                                    });
                        } else {
                            // Shown when the connectivity check fails; the progress dialog has not
                            // been opened yet on this path.
                            new NPPBasePage().showErrorDialog(context, context.getResources().getString(R.string.checkinternet));
                        }
                    } catch (Exception e) {
                        // Closes the progress dialog in case it was opened before the exception;
                        // the user sees no message.
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog; nothing is sent and the list is unchanged.
                    dialog_main_submenu.dismiss();

                }
            });
            // Non-cancelable, so only OK or Cancel can close the dialog.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();



        } catch (ClassCastException e) {
            // Only a ClassCastException is caught here and shown as a toast; other exceptions
            // propagate to the caller, where deleteItem prints them.
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);

        }


    }
}
