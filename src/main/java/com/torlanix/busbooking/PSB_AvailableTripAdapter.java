/*
 * Lists bus trips in a RecyclerView and, when a row is tapped, fetches that trip's seat layout and
 * opens the seat screen. Binding fills each row from a PSB_AvailableGeSe and installs a click
 * handler that highlights the row, stores the trip id and calls GetCurrentTrip. GetCurrentTrip
 * posts a SOAP envelope through the shared Volley queue, pulls the JSON out of the reply, rebuilds
 * the static seatArray and, on success, starts PSB_CurrentTrip with the trip and search details as
 * extras. The static fields hold the latest tap and reply, so each new request overwrites what an
 * earlier one left there.
 */
package com.torlanix.busbooking;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PSB_AvailableTripAdapter extends RecyclerView.Adapter<PSB_AvailableTripAdapter.MyViewHolder> {

    /**
     * Backing list; its size is the item count and each bind reads from it by adapter position.
     */
    private List<PSB_AvailableGeSe> serviceArray;
    private Context context;
    private int resourceLay;
    /**
     * Adapter position of the last tapped row, set before the seat request is sent; being static,
     * it is shared by every instance and holds only the latest tap.
     */
    public static int tripposition;
    private BasePage baseP;
    /**
     * Search values from the constructor are passed on unchanged to the seat screen; tripcode is
     * instead set on each tap and read when the request body is built.
     */
    private String Fromcity, Tocity, Date, Sid, Did, tripcode;
    /**
     * Seats parsed from the most recent reply; cleared at the start of each reply's parsing, so it
     * holds one trip's seats at a time, and it is filled before PSB_CurrentTrip is started.
     */
    public static ArrayList<PSB_CurrentTripGeSe> seatArray = new ArrayList<>();
    private int maxcol, maxrow;
    /**
     * Raw text of the last reply, kept with its SOAP wrapper.
     */
    public static String resStrresponse;
    /**
     * Last seat object built during parsing; after a full parse it refers to the final seat added
     * to seatArray.
     */
    public static PSB_CurrentTripGeSe SeatData;


    /**
     * Stores the caller's list by reference along with the search values that every row's seat
     * request forwards.
     */
    public PSB_AvailableTripAdapter(Context context, List<PSB_AvailableGeSe> serviceArray,
                                    int resourceLay, String fCity, String Tcity, String Date,
                                    String Sid, String Did) {

        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
        baseP = new BasePage();
        this.Fromcity = fCity;
        this.Tocity = Tcity;
        this.Date = Date;
        this.Sid = Sid;
        this.Did = Did;
    }


    @Override
    public PSB_AvailableTripAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The final local lets the click listener later use the same item that was bound here.
        final PSB_AvailableGeSe data = serviceArray.get(holder.getAdapterPosition());

        holder.txtbustype.setText(data.getBustype());
        holder.txtfromcity.setText(data.getBusroute());
        holder.txtarraivaltime.setText(data.getArrivalTime());
        holder.txttduration.setText("Duration : " + data.getDuration());
        holder.txtdtime.setText(data.getDepartureTime());
        holder.txttripcode.setText(data.getTripId());
        holder.txtAmount.setText(" INR " + data.getFares());
        holder.txtseat.setText(data.getAvailableSeats() + " Seats Available ");
        holder.txttravel.setText(data.getTravelname());
        holder.txtdate.setText(Date);
        // Resets the background on every bind, so a recycled row that an earlier tap highlighted
        // shows as unselected again.
        holder.layouttrip.setBackground(context.getResources().getDrawable(R.drawable.white_bg));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the tapped row; the mark lasts until the row is bound again.
                holder.layouttrip.setBackground(context.getResources().getDrawable(R.drawable.btn_selectgender));
                // Must be set before GetCurrentTrip runs, because the request body reads this
                // field rather than the data argument.
                tripcode = data.getTripId();
                tripposition = holder.getAdapterPosition();

                GetCurrentTrip(data);
            }
        });

    }


    /**
     * Sends the seat-layout request for the trip in tripcode and handles the reply asynchronously;
     * data supplies the trip details forwarded to the seat screen. Exceptions thrown while
     * building or queueing the request only close the progress dialog and are printed.
     */
    private void GetCurrentTrip(PSB_AvailableGeSe data) {
        try {
            // The dialog is closed on each outcome: on receiving a reply, in the error listener,
            // and in the outer catch.
            BasePage.showProgressDialog(context);
            String requestData;
            // Body carries REQTYPE PSBGCT, the stored mobile number and SMS password, and the trip
            // id; calling toString() on a null from those getters throws and lands in the outer
            // catch.
            requestData = "<MRREQ><REQTYPE>PSBGCT</REQTYPE><MOBILENO>" + ResponseString.getMobno().toString() + "</MOBILENO><SMSPWD>"
                    + ResponseString.getSmspwd().toString() + "</SMSPWD><TRIPID>" + tripcode + "</TRIPID></MRREQ>";

            String SOAPACTION = "PSBUS_GetCurrentTrip";
            // Wraps the body in a SOAP envelope for the PSBUS_GetCurrentTrip action; this final
            // variable is what getBody returns.
            final String envelope = BasePage.soapRequestdata(requestData, SOAPACTION);

            StringRequest CurrentTrip = new StringRequest(Request.Method.POST,
                    com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Volley delivers responses on the main thread, so the toasts and
                    // startActivity below can touch the UI.
                    resStrresponse = response;
                    BasePage.closeProgressDialog();
                    Log.d("Bus Booking", resStrresponse.toString());
                    // Cancels any other queued requests tagged MyLedger_Req, the same tag this
                    // request was added with.
                    AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req");
                    try {
                        JSONObject jsonObject;

                        // Clears the previous trip's seats before parsing, even if this reply
                        // turns out to be an error, which leaves seatArray empty.
                        if (seatArray.size() > 0) {
                            seatArray.clear();
                        }

                        // Keeps only the text from the first '{' to the last '}' inclusive,
                        // dropping the SOAP markup around the JSON; with no '{', indexOf gives -1,
                        // substring throws, and the outer catch shows the generic toast.
                        JSONObject object = new JSONObject(resStrresponse.substring(resStrresponse.indexOf("{"), resStrresponse.lastIndexOf("}") + 1));
                        Log.d("jsonObject", "" + object);

                        jsonObject = object.getJSONObject("MRRESP");

                        // STCODE "0" selects the success path; any other value shows STMSG as an
                        // error toast.
                        ResponseString.setStcode(jsonObject.getString("STCODE"));

                        if (ResponseString.getStcode().equals("0")) {

                            // The type of STMSG decides how it is read: an array gives many seats,
                            // an object gives one, and anything else, such as a plain string, is
                            // treated as an error message.
                            Object checkSeat = jsonObject.get("STMSG");
                            // Read before STMSG is examined; a missing MAXCOL or MAXROW makes
                            // getInt throw into the outer catch.
                            maxcol = jsonObject.getInt("MAXCOL");
                            maxrow = jsonObject.getInt("MAXROW");

                            try {
                                if (checkSeat instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object1 = jsonArray.getJSONObject(i);
                                        // A new object per seat, so each list entry is a distinct
                                        // seat rather than repeated references to one object.
                                        SeatData = new PSB_CurrentTripGeSe();

                                        SeatData.setAvailable(object1.getBoolean("AV"));
                                        SeatData.setBasefare(object1.getInt("BF"));
                                        SeatData.setColumn(object1.getInt("COL"));
                                        SeatData.setDoubleBirth(object1.getBoolean("DB"));
                                        SeatData.setFare(object1.getInt("FARE"));
                                        SeatData.setLadiesSeat(object1.getBoolean("LS"));
                                        SeatData.setLength(object1.getInt("LENGTH"));
                                        SeatData.setMalesSeat(object1.getBoolean("MS"));
                                        SeatData.setMarkupFareAbsolute(object1.getInt("MFA"));
                                        SeatData.setName(object1.getString("NM"));
                                        SeatData.setOPSCAbsolute(object1.getInt("OSCA"));
                                        SeatData.setOPSCPercent(object1.getInt("OSCP"));
                                        SeatData.setRForSocialDistancing(object1.getBoolean("RSD"));
                                        SeatData.setRow(object1.getInt("ROW"));
                                        SeatData.setSTaxAbsolute(object1.getInt("STA"));
                                        SeatData.setSTaxPercentage(object1.getInt("STP"));
                                        SeatData.setWidth(object1.getInt("WIDTH"));
                                        SeatData.setZIndex(object1.getInt("ZINDEX"));
                                        // Seat id is ZINDEX*1000 + ROW*10 + COL + 1; for example
                                        // ZINDEX 1, ROW 2, COL 3 gives 1000 + 20 + 3 + 1 = 1024.
                                        SeatData.setID((SeatData.getZIndex() * 1000) + (SeatData.getRow() * 10) + SeatData.getColumn() + 1);
                                        seatArray.add(SeatData);
                                    }
                                } else if (checkSeat instanceof JSONObject) {
                                    // Single-seat reply: same field mapping and id formula as the
                                    // array branch, leaving seatArray with one element.
                                    JSONObject object2 = jsonObject.getJSONObject("STMSG");

                                    SeatData = new PSB_CurrentTripGeSe();
                                    SeatData.setAvailable(object2.getBoolean("AV"));
                                    SeatData.setBasefare(object2.getInt("BF"));
                                    SeatData.setColumn(object2.getInt("COL"));
                                    SeatData.setDoubleBirth(object2.getBoolean("DB"));
                                    SeatData.setFare(object2.getInt("FARE"));
                                    SeatData.setLadiesSeat(object2.getBoolean("LS"));
                                    SeatData.setLength(object2.getInt("LENGTH"));
                                    SeatData.setMalesSeat(object2.getBoolean("MS"));
                                    SeatData.setMarkupFareAbsolute(object2.getInt("MFA"));
                                    SeatData.setName(object2.getString("NM"));
                                    SeatData.setOPSCAbsolute(object2.getInt("OSCA"));
                                    SeatData.setOPSCPercent(object2.getInt("OSCP"));
                                    SeatData.setRForSocialDistancing(object2.getBoolean("RSD"));
                                    SeatData.setRow(object2.getInt("ROW"));
                                    SeatData.setSTaxAbsolute(object2.getInt("STA"));
                                    SeatData.setSTaxPercentage(object2.getInt("STP"));
                                    SeatData.setWidth(object2.getInt("WIDTH"));
                                    SeatData.setZIndex(object2.getInt("ZINDEX"));
                                    SeatData.setID((SeatData.getZIndex() * 1000) + (SeatData.getRow() * 10) + SeatData.getColumn() + 1);
                                    seatArray.add(SeatData);
                                } else {
                                    BasePage.closeProgressDialog();
                                    ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                    BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                                    // Returning here skips the seat screen and leaves seatArray
                                    // empty.
                                    return;
                                }
                            } catch (Exception e) {
                                // A missing key or wrong type in any seat entry aborts the parse;
                                // seats already added stay in seatArray, but the seat screen is
                                // not opened.
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                BasePage.toastValidationMessage(context, "Bus Booking  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                return;
                            }

                            try {
                                // Reached only after seatArray has been filled; the seat screen
                                // gets the layout through the static list and everything else
                                // through these extras.
                                Intent i = new Intent(context, PSB_CurrentTrip.class);

                                i.putExtra("Tripcode", tripcode);
                                i.putExtra("sleeper", data.getSleeper());
                                i.putExtra("seater", data.getSeater());
                                i.putExtra("availableseat", data.getAvailableSeats());
                                i.putExtra("busrout", data.getBusroute());
                                i.putExtra("Maxcol", maxcol);
                                i.putExtra("maxrow", maxrow);
                                i.putExtra("fcity", Fromcity);
                                i.putExtra("tcity", Tocity);
                                i.putExtra("date", Date);
                                i.putExtra("Atime", data.getArrivalTime());
                                i.putExtra("Dtime", data.getDepartureTime());
                                i.putExtra("Bustype", data.getBustype());
                                i.putExtra("NonAC", data.getNonAc());
                                i.putExtra("AC", data.getAvailableTrip());
                                i.putExtra("routeid", data.getRoutId());
                                i.putExtra("sourceId", Sid);
                                i.putExtra("destiD", Did);
                                i.putExtra("Fares", data.getFares());
                                i.putExtra("travelname", data.getTravelname());
                                i.putExtra("idproof", data.getIdproof());
                                context.startActivity(i);
                            } catch (Exception e) {
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                BasePage.toastValidationMessage(context, "Bus Booking  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                            }
                        }
                        else {
                            BasePage.closeProgressDialog();
                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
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
                    // Network and server failures are only logged; no message is shown to the
                    // user.
                    VolleyLog.d("Bus Booking", "Error: " + error.getMessage());
                    BasePage.closeProgressDialog();
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Encodes the envelope with the platform default charset.
                    return envelope.getBytes();
                }

            };

            // One retry with backoff multiplier 1.0; Volley adds timeout times multiplier before
            // retrying, so a connectTimeout of 10000 ms gives a 10000 ms first attempt and a 20000
            // ms retry.
            CurrentTrip.setRetryPolicy(new DefaultRetryPolicy(BaseActivity.connectTimeout,
                    1, 1.0f));

            // The tag is what cancelAll in the reply handler matches.
            AppController.getInstance().addToRequestQueue(CurrentTrip, "MyLedger_Req");

        } catch (Exception e) {
            BasePage.closeProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }


    /**
     * Looks up the row's views once per inflated layout so binding does not repeat findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtcity, txtbustype, txtfromcity, txtAmount, txtarraivaltime, txttduration,
                txtdtime, txttripcode, txtseat, txtdate, txttravel;
        LinearLayout layouttrip;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtbustype = (TextView) itemView.findViewById(R.id.txt_bustype);
            txtfromcity = (TextView) itemView.findViewById(R.id.txt_from);
            txtAmount = (TextView) itemView.findViewById(R.id.txt_amt);
            txtarraivaltime = (TextView) itemView.findViewById(R.id.txt_Arratime);
            txttduration = (TextView) itemView.findViewById(R.id.txt_durationtime);
            txtdtime = (TextView) itemView.findViewById(R.id.txt_dtime);
            txttripcode = (TextView) itemView.findViewById(R.id.txt_tripcode);
            txtseat = (TextView) itemView.findViewById(R.id.txt_availableseat);
            layouttrip = (LinearLayout) itemView.findViewById(R.id.lyout_availale);
            txtdate = (TextView) itemView.findViewById(R.id.txt_available_Date);
            txttravel = (TextView) itemView.findViewById(R.id.txt_travel);
        }


    }
}
