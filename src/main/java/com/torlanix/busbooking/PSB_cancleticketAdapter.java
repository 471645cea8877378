/*
 * Lists the passengers of one booking as RecyclerView rows with name, email, age and a seat
 * checkbox. Each tick is recorded on the row's bean as 1 or 0, so the selection survives view
 * recycling and can be read back from the list. The class also holds a two-step SOAP cancellation
 * chain: a lookup request whose STCODE "0" reply triggers the final cancellation for the given
 * booking id and seat, ending in a dialog with the charge, refund and message. Each reply is
 * parsed from the JSON object inside the SOAP body, and its status is written to the static
 * ResponseString.
 */
package com.torlanix.busbooking;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlanix.BaseActivity;
import com.torlanix.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PSB_cancleticketAdapter extends RecyclerView.Adapter<PSB_cancleticketAdapter.MyViewHolder>  {


    /**
     * Passenger rows. The checkbox state lives on these beans, so they are the only record of
     * which seats are ticked.
     */
    private List<PSB_BusReportGeSe> BusticketArray;
    private Context context;
    /**
     * Row layout. It must contain text_name1, txt_email1, txt_age1 and checkBox_seat1, or the
     * holder fields stay null and binding throws.
     */
    private int resourceLay;

    /**
     * Looks up the passenger views once per inflated row. The checkbox doubles as the seat label.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtname, txtemail,txtage;
        CheckBox ch_seat;
        Button btncancel;

        MyViewHolder(View view) {
            super(view);
            txtname = view.findViewById(R.id.text_name1);
            txtemail = view.findViewById(R.id.txt_email1);
            txtage = view.findViewById(R.id.txt_age1);
            ch_seat = view.findViewById(R.id.checkBox_seat1);


        }
    }

    public PSB_cancleticketAdapter(Context context, List<PSB_BusReportGeSe> BusticketArray, int resourceLay) {
        this.BusticketArray = BusticketArray;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    @NonNull
    @Override
    public PSB_cancleticketAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new PSB_cancleticketAdapter.MyViewHolder(view);
    }

    /**
     * Reads the bean through the holder's adapter position, fills the text views, then restores
     * and rewires the checkbox, in that order.
     */
    @Override
    public void onBindViewHolder(@NonNull PSB_cancleticketAdapter.MyViewHolder holder, int position) {
        final PSB_BusReportGeSe data = BusticketArray.get(holder.getAdapterPosition());
        holder.txtname.setText(data.getPsgName());
        holder.txtemail.setText(data.getPsgEmail());
        holder.txtage.setText(data.getPsgAge());
        // The seat name is shown as the checkbox's own text rather than in a separate view.
        holder.ch_seat.setText(data.getSeatName());
        // The old listener must be detached first. A recycled holder still carries the listener
        // bound to its previous row, and setChecked below would fire it and overwrite that row's
        // checkedseat with this row's state.
        holder.ch_seat.setOnCheckedChangeListener(null);
        // Only 1 shows as ticked; 0 or any other stored value shows the box clear.
        holder.ch_seat.setChecked(data.getCheckedseat() == 1);


        // The listener captures this bind's bean, so later taps update the right row: ticking
        // stores 1 and clearing stores 0.
        holder.ch_seat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    data.setCheckedseat(1);
                }else{
                    data.setCheckedseat(0);
                }
            }
        });
    }

    /**
     * Lookup step: posts the PSBGCD request for the booking to PSBUS_GetCancelationData. seatna
     * travels only inside the callback, to be sent in the second step.
     */
    private void GetCanceltikcetdata(String bookid,String seatna) {
        try {

            // Closed again on response, on network error, or in the outer catch.
            BasePage.showProgressDialog(context);
            final String xmldataString = "<MRREQ><REQTYPE>PSBGCD</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><BOOKID>" + bookid + "</BOOKID></MRREQ>";

            final String envelope = BasePage.soapRequestdata(xmldataString,"PSBUS_GetCancelationData");

            // The URL is the configured base URL plus OtherService.asmx, so the base must end with
            // a slash.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    JSONObject jsonObject = null;
                    BasePage.closeProgressDialog();

                    Log.d("Bus Booking", response.toString());
                    // Cancels other requests still queued under this tag before the follow-up is
                    // queued, so the next step's request is unaffected.
                    AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req");

                    // Extracts from the first { to the last }; e.g. <x>{"MRRESP":{...}}</x> yields
                    // {"MRRESP":{...}}. With no brace, substring gets -1 and throws, which ends in
                    // the generic toast.
                    try {
                        // The JSON payload is embedded in the SOAP response
                        jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                response.lastIndexOf("}") + 1));

                        Log.d("jsonObject", "" + jsonObject);
                        jsonObject = jsonObject.getJSONObject("MRRESP");

                        // Status code and message are saved in the static holder before the
                        // branch, so they remain available whichever way it goes.
                        ResponseString.setStcode(jsonObject.getString("STCODE"));
                        ResponseString.setStmsg(jsonObject.getString("STMSG"));

                        // Only the exact string "0" continues to the cancellation; anything else
                        // toasts the server's STMSG.
                        if (ResponseString.getStcode().equals("0")) {

                            GetfinalCanceltikcet(bookid,seatna);



                        } else {
                            BasePage.closeProgressDialog();
                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(),R.drawable.error);
                        }

                    } catch (Exception e) {
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                        BasePage.toastValidationMessage(context, "Bus Booking  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed lookup request only logs and hides the progress dialog, without a
                    // toast.
                    VolleyLog.d("Bus Booking", "Error: " + error.getMessage());
                    BasePage.closeProgressDialog();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {

                    // Sent as the POST body, encoded with the platform default charset.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Marks the body as SOAP 1.2.
                    return "application/soap+xml";
                }

            };
            // Adding request to request queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(BaseActivity.connectTimeout,
                    1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued with one retry set just above. The default backoff multiplier of 1 makes the
            // retry wait twice the connect timeout. The shared tag is what the handlers' cancelAll
            // calls target.
            AppController.getInstance().addToRequestQueue(stringRequest, "MyLedger_Req");
        } catch (Exception e) {
            // A failure while building the request closes the dialog and sends nothing.
            BasePage.closeProgressDialog();
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The number of rows equals the list size; a null list throws.
        return BusticketArray.size();
    }


    /**
     * Final step: adds SEATNO to the lookup's fields and posts to PSBUS_TicketCancelation. A "0"
     * status reads CC, RA, TIN and MSG from MRRESP and opens the result dialog.
     */
    private void GetfinalCanceltikcet(String bookidno,String seatNo) {
        try {

            BasePage.showProgressDialog(context);
            final String xmldataString = "<MRREQ><REQTYPE>PSBTC</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                    "<BOOKID>" + bookidno + "</BOOKID>" +
                    "<SEATNO>" + seatNo + "</SEATNO></MRREQ>";

            final String envelope = BasePage.soapRequestdata(xmldataString,"PSBUS_TicketCancelation");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    JSONObject jsonObject = null;
                    BasePage.closeProgressDialog();

                    Log.d("Bus Booking", response.toString());
                    AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req");
                    // Assigned only in the success branch. A missing key among the four makes
                    // getString throw, and the dialog never opens.
                    String CC,RA,TIN,MSG;
                    try {
                        // The JSON payload is embedded in the SOAP response
                        jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                response.lastIndexOf("}") + 1));

                        Log.d("jsonObject", "" + jsonObject);
                        jsonObject = jsonObject.getJSONObject("MRRESP");

                        ResponseString.setStcode(jsonObject.getString("STCODE"));
                        ResponseString.setStmsg(jsonObject.getString("STMSG"));

                        if (ResponseString.getStcode().equals("0")) {

                            CC = jsonObject.getString("CC");
                            RA = jsonObject.getString("RA");
                            TIN = jsonObject.getString("TIN");
                            MSG = jsonObject.getString("MSG");

                            // Passes message, CC and RA in that order, matching the dialog's msg,
                            // cc, ra parameters.
                            cancletikcet_dialog(MSG,CC,RA);

                        } else {
                            BasePage.closeProgressDialog();
                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(),R.drawable.error);
                        }

                    } catch (JSONException e) {
                        // Both catch blocks close the dialog and show the same generic toast,
                        // whether parsing or something else failed.
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                        BasePage.toastValidationMessage(context, "Bus Booking  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    } catch (Exception e) {
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                        BasePage.toastValidationMessage(context, "Bus Booking  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Bus Booking", "Error: " + error.getMessage());
                    // A network failure here also only logs and closes the progress dialog.
                    BasePage.closeProgressDialog();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // Adding request to request queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(BaseActivity.connectTimeout,
                    1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest, "MyLedger_Req");
        } catch (Exception e) {
            BasePage.closeProgressDialog();
            e.printStackTrace();
        }
    }


    /**
     * Builds a titleless dialog from cancleticket_sucesses, sets the charge, refund and message
     * texts, and shows it. It runs on the main thread because Volley delivers response callbacks
     * there.
     */
    void cancletikcet_dialog(String msg,String cc, String ra){

        final Dialog dialog_cancletikcet = new Dialog(context, R.style.DialogSlideAnim);
        dialog_cancletikcet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_cancletikcet.setContentView(R.layout.cancleticket_sucesses);
        // Back press dismisses it too, besides the OK button below.
        dialog_cancletikcet.setCancelable(true);

        TextView txt_cccharge, txt_refundamt, txt_cancelsus;
        Button  btn_ok;


        txt_cccharge = dialog_cancletikcet.findViewById(R.id.txt_cccharge);
        txt_refundamt = dialog_cancletikcet.findViewById(R.id.txt_refundamt);
        txt_cancelsus = dialog_cancletikcet.findViewById(R.id.txt_cancelsus);
        btn_ok = dialog_cancletikcet.findViewById(R.id.btn_ok);
        txt_cccharge.setText(cc);
        txt_refundamt.setText(ra);
        txt_cancelsus.setText(msg);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancletikcet.dismiss();

            }
        });
        dialog_cancletikcet.show();
    }


}
