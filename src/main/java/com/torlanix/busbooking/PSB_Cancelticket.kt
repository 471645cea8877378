/*
 * Drives a three-step bus ticket cancellation screen. The Cancel button first posts a SOAP request
 * for cancellation data on the booking id. Its success handler then loads the booking report,
 * which fills a passenger list shown in a RecyclerView. The final-cancel button turns the
 * passenger rows whose checked flag is 1 into JSON and posts it as the cancellation request, and a
 * success shows a dialog with the charge and refund. The booking id typed at lookup, the passenger
 * list and the Constvalue singleton are the state carried between these steps.
 */
package com.torlanix.busbooking

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.AppController
import com.norvalia.BeansLib.ResponseString
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.StringRequest
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.torlanix.BaseActivity
import com.torlanix.R

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PSB_Cancelticket : BaseActivity() {
    var BusTicketArray: ArrayList<PSB_BusReportGeSe>? = null
    /**
     * Holds one entry per passenger across every booking in the last successful report. It is null
     * until a report with STCODE 0 arrives and is set back to null on each new lookup, so the
     * final-cancel button does nothing in between.
     */
    var BusTicketArray1: ArrayList<PSB_BusReportGeSe>? = null
    /**
     * Captured when Cancel is pressed and reused by final cancel, so editing the text field after
     * a lookup does not change which booking gets cancelled.
     */
    var bookid = ""
    /**
     * Scratch holder, reassigned for each passenger while the report is parsed; only the list
     * keeps the entries.
     */
    var BusReportData1: PSB_BusReportGeSe? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psb_cancelticket)
        val back = findViewById<View>(R.id.back) as ImageView
        back.setOnClickListener { onBackPressed() }
        toolbardesign(getResources().getString(R.string.cancle_ticket))
        val btn_cancel = findViewById<View>(R.id.btn_cancel) as Button
        btn_cancel.setOnClickListener {
            // The id is read before the emptiness check, so an empty field still overwrites the
            // previously looked-up id.
            bookid = (findViewById<View>(R.id.edt_bookid) as EditText).getText().toString()
            // Clearing the list here stops final cancel from acting on passengers of an earlier
            // booking while the new lookup is in flight.
            BusTicketArray1 = null
            // Only a zero-length entry is rejected; a field holding just spaces passes and is sent
            // to the server.
            if ((findViewById<View>(R.id.edt_bookid) as EditText).getText().toString().length == 0) {
                ToastValidationDialog(this@PSB_Cancelticket, getResources().getString(R.string.plseenter_bookid))
                return@setOnClickListener
            } else {
                // Starts the chain: cancellation data first, and only when that returns STCODE "0"
                // is the booking report loaded.
                GetCanceltikcetdata(bookid)
            }
        }

        val btn_finalcancel = findViewById<View>(R.id.btn_finalcancel) as Button
        btn_finalcancel.setOnClickListener {

            // Keeps the last JSON text built in the loop. When no row is checked it stays empty,
            // and the request still goes out with an empty SEATL element.
            var seatNo = ""
            val jsonArray = JSONArray()
            // With no loaded list the click ends here, so no request is sent before a successful
            // report.
            for (i in (BusTicketArray1 ?: return@setOnClickListener).indices) {
                var jsonObject: JSONObject? = null
                var json = ""

                // Only rows whose checked value is exactly 1 are sent; rows left at the 0 set
                // during parsing, or null, are skipped.
                if (BusTicketArray1!![i].getCheckedseat() != null) {
                    if (BusTicketArray1!![i].getCheckedseat() == 1) {
                        jsonObject = JSONObject()
                        try {
                            jsonObject.put("seatno", BusTicketArray1!![i].getSeatName())
                            // several seats are sent as an array, a single seat as a plain object
                            if (BusTicketArray1!!.size > 1) {
                                // The array grows across iterations and json is rebuilt from it
                                // each time, so the last checked row leaves the full set. With
                                // seats A1 and A2 both checked, seatNo ends as
                                // [{"seatno":"A1"},{"seatno":"A2"}].
                                jsonArray.put(jsonObject)
                                json = jsonArray.toString()
                            } else {
                                // Taken only when the list has exactly one passenger, so a lone
                                // checked seat A1 becomes {"seatno":"A1"}. A larger list with one
                                // checked row still produces a one-element array.
                                json = jsonObject.toString()
                            }
                            seatNo = json
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }

            }
            GetfinalCanceltikcet(bookid, seatNo)
        }
    }
    /**
     * Posts the booking report request with the AndroidNetworking client and rebuilds the
     * passenger list and the summary views from the MRRESP/STMSG JSON inside the SOAP reply. It is
     * called only from the cancellation-data success handler.
     */
    private fun GetBookticketReport(bookId: String) {
        // The passenger section is made visible before the request, so it shows even if the report
        // later fails.
        findViewById<View>(R.id.layout_passenger).visibility = View.VISIBLE
        showProgressDialog(this@PSB_Cancelticket)

        // FDT and TDT are sent empty, and only BOOKID carries a value. htmlEncode escapes <, >, &
        // and quotes, so "a<b" becomes "a&lt;b" and stays inside its element.
        val xmlRequest = "<MRREQ><REQTYPE>PSBBR</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><FDT></FDT><TDT></TDT><BOOKID>" + TextUtils.htmlEncode(bookId) + "</BOOKID></MRREQ>"
        // The XML payload and the operation name go to soapRequestdata, and its result is posted
        // as raw bytes with the SOAP 1.2 content type.
        val SoapRequest_Mini = soapRequestdata(xmlRequest, "PSBUS_BookReport")
        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(SoapRequest_Mini.toByteArray())
                .setTag("PSBUS_BookReport")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {

                    override fun onResponse(response: String) {
                        try {
                        if (response.length > 0) {
                            // The JSON is cut out of the SOAP envelope from the first "{" to the
                            // last "}". For ...<Result>{"MRRESP":{...}}</Result>... only
                            // {"MRRESP":{...}} remains. With no brace, indexOf gives -1, substring
                            // throws, and the outer catch shows the error toast.
                            val substring = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val jsonObject = JSONObject(substring)

                            // A reply without MRRESP falls through silently; only the progress
                            // dialog is closed.
                            if (jsonObject.has("MRRESP")) {

                                val mro = jsonObject.getJSONObject("MRRESP")
                                try {


                                    // getInt also accepts a numeric string such as "0", and it
                                    // throws if the value is not a number, which lands in the
                                    // inner catch.
                                    val stcode = mro.getInt("STCODE")
                                    val obStmsg = mro.get("STMSG")

                                    if (stcode == 0) {
                                        // Both lists are replaced on every successful report, so
                                        // the passenger entries never accumulate across lookups.
                                        BusTicketArray = ArrayList()
                                        BusTicketArray1 = ArrayList()
                                        // STMSG arrives either as an array of bookings or as a
                                        // single booking object, and the two branches parse the
                                        // same keys.
                                        if (obStmsg is JSONArray) {

                                            val mroSTMSG = mro.getJSONArray("STMSG")
                                            for (stmsg in 0 until mroSTMSG.length()) {
                                                //getting the json object of the particular index inside the array
                                                val busReportData = mroSTMSG.getJSONObject(stmsg)
                                                val busReportData_Seat = PSB_BusReportGeSe()
                                                busReportData_Seat.setBookid(busReportData.getString("BID"))
                                                busReportData_Seat.setPnrno(busReportData.getString("PNR"))
                                                busReportData_Seat.setTrnDate(busReportData.getString("BD"))
                                                busReportData_Seat.setJourneyDate(busReportData.getString("JD"))
                                                busReportData_Seat.setFromStation(busReportData.getString("FC"))
                                                busReportData_Seat.setToStation(busReportData.getString("TC"))
                                                busReportData_Seat.setAmount(busReportData.getString("TF"))
                                                busReportData_Seat.setStatus(busReportData.getString("ST"))

                                                // PSGL likewise may be an array of passengers or one
                                                // passenger object. Any other type leaves the
                                                // booking with no passenger rows.
                                                busReportData_Seat.setPassDetails(busReportData.get("PSGL"))
                                                if (busReportData_Seat.getPassDetails() is JSONArray) {
                                                    val jsonArray = busReportData.getJSONArray("PSGL")
                                                    for (seat in 0 until jsonArray.length()) {
                                                        val seatReportData = jsonArray.getJSONObject(seat)
                                                        BusReportData1 = PSB_BusReportGeSe()
                                                        BusReportData1!!.setPsgName(seatReportData.getString("PNM"))
                                                        BusReportData1!!.setPsgEmail(seatReportData.getString("PEMAIL"))
                                                        BusReportData1!!.setPsgAge(seatReportData.getString("PAGE"))
                                                        BusReportData1!!.setPsgGender(seatReportData.getString("PGENDER"))
                                                        BusReportData1!!.setSeatName(seatReportData.getString("PSEATNO"))
                                                        // Every passenger starts unchecked, so nothing is
                                                        // cancelled unless its checked value is set to 1
                                                        // before final cancel is pressed.
                                                        BusReportData1!!.setCheckedseat(0)
                                                        if (BusReportData1 != null) {
                                                            BusTicketArray1!!.add(BusReportData1!!)

                                                        }
                                                    }

                                                } else if (busReportData_Seat.getPassDetails() is JSONObject) {
                                                    val seatReportData = busReportData.getJSONObject("PSGL")

                                                    BusReportData1 = PSB_BusReportGeSe()
                                                    BusReportData1!!.setPsgName(seatReportData.getString("PNM"))
                                                    BusReportData1!!.setPsgEmail(seatReportData.getString("PEMAIL"))
                                                    BusReportData1!!.setPsgAge(seatReportData.getString("PAGE"))
                                                    BusReportData1!!.setPsgGender(seatReportData.getString("PGENDER"))
                                                    BusReportData1!!.setSeatName(seatReportData.getString("PSEATNO"))
                                                    BusReportData1!!.setCheckedseat(0)
                                                    if (BusReportData1 != null) {
                                                        BusTicketArray1!!.add(BusReportData1!!)
                                                    }
                                                }
                                                (findViewById<View>(R.id.txt_bookid) as TextView).setText(busReportData_Seat.getBookid())
                                                (findViewById<View>(R.id.txt_fromtocity) as TextView).setText(busReportData_Seat.getFromStation() + " To " + busReportData_Seat.getToStation())
                                                (findViewById<View>(R.id.txt_status) as TextView).setText(busReportData_Seat.getStatus())
                                                (findViewById<View>(R.id.txt_Date) as TextView).setText(busReportData_Seat.getTrnDate())
                                                (findViewById<View>(R.id.txt_bookamt) as TextView).setText(busReportData_Seat.getAmount())
                                                (findViewById<View>(R.id.txt_pnrno) as TextView).setText(busReportData_Seat.getPnrno())
                                            }
                                        } else if (obStmsg is JSONObject) {
                                            // Single-booking reply: the same fields are read
                                            // directly from the STMSG object.
                                            val mroSTMSG = mro.getJSONObject("STMSG")

                                            val busReportData = mroSTMSG
                                            val busReportData_Seat = PSB_BusReportGeSe()
                                            busReportData_Seat.setBookid(busReportData.getString("BID"))
                                            busReportData_Seat.setPnrno(busReportData.getString("PNR"))
                                            busReportData_Seat.setTrnDate(busReportData.getString("BD"))
                                            busReportData_Seat.setJourneyDate(busReportData.getString("JD"))
                                            busReportData_Seat.setFromStation(busReportData.getString("FC"))
                                            busReportData_Seat.setToStation(busReportData.getString("TC"))
                                            busReportData_Seat.setAmount(busReportData.getString("TF"))
                                            busReportData_Seat.setStatus(busReportData.getString("ST"))

                                            busReportData_Seat.setPassDetails(busReportData.get("PSGL"))
                                            if (busReportData_Seat.getPassDetails() is JSONArray) {
                                                val jsonArray = busReportData.getJSONArray("PSGL")
                                                for (seat in 0 until jsonArray.length()) {
                                                    val seatReportData = jsonArray.getJSONObject(seat)
                                                    BusReportData1 = PSB_BusReportGeSe()

                                                    BusReportData1!!.setPsgName(seatReportData.getString("PNM"))
                                                    BusReportData1!!.setPsgEmail(seatReportData.getString("PEMAIL"))
                                                    BusReportData1!!.setPsgAge(seatReportData.getString("PAGE"))
                                                    BusReportData1!!.setPsgGender(seatReportData.getString("PGENDER"))
                                                    BusReportData1!!.setSeatName(seatReportData.getString("PSEATNO"))
                                                    BusReportData1!!.setCheckedseat(0)


                                                    if (BusReportData1 != null) {
                                                        BusTicketArray1!!.add(BusReportData1!!)

                                                    }
                                                }
                                            } else if (busReportData_Seat.getPassDetails() is JSONObject) {
                                                val seatReportData = busReportData.getJSONObject("PSGL")

                                                BusReportData1 = PSB_BusReportGeSe()
                                                BusReportData1!!.setPsgName(seatReportData.getString("PNM"))
                                                BusReportData1!!.setPsgEmail(seatReportData.getString("PEMAIL"))
                                                BusReportData1!!.setPsgAge(seatReportData.getString("PAGE"))
                                                BusReportData1!!.setPsgGender(seatReportData.getString("PGENDER"))
                                                BusReportData1!!.setSeatName(seatReportData.getString("PSEATNO"))
                                                BusReportData1!!.setCheckedseat(0)
                                                if (BusReportData1 != null) {
                                                    BusTicketArray1!!.add(BusReportData1!!)
                                                }


                                            }
                                            (findViewById<View>(R.id.txt_bookid) as TextView).setText("Book Id: " + busReportData_Seat.getBookid())
                                            (findViewById<View>(R.id.txt_fromtocity) as TextView).setText(busReportData_Seat.getFromStation() + " To " + busReportData_Seat.getToStation())
                                            (findViewById<View>(R.id.txt_status) as TextView).setText(busReportData_Seat.getStatus())
                                            (findViewById<View>(R.id.txt_Date) as TextView).setText(busReportData_Seat.getTrnDate())
                                            (findViewById<View>(R.id.txt_bookamt) as TextView).setText(busReportData_Seat.getAmount())
                                            (findViewById<View>(R.id.txt_pnrno) as TextView).setText(busReportData_Seat.getPnrno())

                                        }
                                        // The adapter and a vertical LinearLayoutManager are
                                        // installed on each successful report. The RecyclerView is
                                        // looked up again for every property it is given.
                                        val passrsingticket_adapter = PSB_cancleticketAdapter(this@PSB_Cancelticket, BusTicketArray1, R.layout.cancle_passrsingticket_row)
                                        val LayoutManager = LinearLayoutManager(this@PSB_Cancelticket)
                                        (findViewById<View>(R.id.list_cancelticket) as RecyclerView).layoutManager = LayoutManager
                                        (findViewById<View>(R.id.list_cancelticket) as RecyclerView).itemAnimator = DefaultItemAnimator()
                                        (findViewById<View>(R.id.list_cancelticket) as RecyclerView).adapter = passrsingticket_adapter

                                    } else {
                                        // For a non-zero code, STMSG is read as a string and
                                        // stored in the shared ResponseString before it is shown
                                        // in a toast.
                                        ResponseString.setStmsg(mro.getString("STMSG"))
                                        Toast.makeText(this@PSB_Cancelticket,
                                                "PayUMoneySDK Sample " + ResponseString.getStmsg(), Toast.LENGTH_LONG).show()

                                        closeProgressDialog()
                                    }
                                } catch (e: Exception) {
                                    // Errors inside MRRESP parsing, such as a missing key in a
                                    // passenger, are handled here. This keeps them from reaching
                                    // the outer catch and showing a second toast.
                                    e.printStackTrace()
                                    toastValidationMessage(this@PSB_Cancelticket, "Sorry for the inconvenience. \n Please Try Later", R.drawable.error)

                                }

                                // closeProgressDialog can run several times in one response; each
                                // path ends in this call or the one after the outer try.
                                closeProgressDialog()
                            }
                        }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastValidationMessage(this@PSB_Cancelticket, "Sorry for the inconvenience. \n Please Try Later", R.drawable.error)
                        }
                        // Runs for every reply, including an empty one, so the spinner opened by
                        // this method is always dismissed.
                        closeProgressDialog()

                    }

                    // A non-zero errorCode means the server answered, so its status, body and
                    // detail are logged. With zero, only errorDetail is available.
                    override fun onError(anError: ANError) {
                        if (anError.errorCode != 0) {
                            Log.d("PayUMoneySDK Sample", anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail)
                        } else {
                            Log.d("PayUMoneySDK Sample", anError.errorDetail)
                        }
                        closeProgressDialog()

                    }
                })

    }

    /**
     * Posts the cancellation-data request through Volley, stores the server status and any PC
     * value, and on STCODE "0" chains into GetBookticketReport.
     */
    private fun GetCanceltikcetdata(bookid:String) {
        try {
            // Shown here and closed first thing in the listener; GetBookticketReport then opens
            // its own dialog.
            showProgressDialog(this@PSB_Cancelticket)

            val TAG = "Bus Booking"
            val url = com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx"
            val xmlReq = "<MRREQ><REQTYPE>PSBGCD</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><BOOKID>" + TextUtils.htmlEncode(bookid) + "</BOOKID></MRREQ>"
            val SoapRequest_Mini = soapRequestdata(xmlReq, "PSBUS_GetCancelationData")

            val stringRequest = object : StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
                closeProgressDialog()
                Log.d(TAG, response)
                // Cancels any other queued Volley request that carries the same "MyLedger_Req"
                // tag, which both requests in this class use.
                AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req")

                try {
                    // Same envelope slicing as the report parser; a reply without braces throws
                    // and ends in the catch below.
                    val data = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)

                    val jsonObject = JSONObject(data)
                    Log.d("jsonObject", "" + jsonObject)
                    val mro = jsonObject.getJSONObject("MRRESP")
                    // getString turns a numeric STCODE of 0 into "0", so the string comparison
                    // below works for both numeric and string codes.
                    ResponseString.setStcode(mro.getString("STCODE"))
                    ResponseString.setStmsg(mro.getString("STMSG"))
                    // PC is optional. When present it is kept in the process-wide Constvalue so
                    // other code can read it after this call returns; when absent, the earlier
                    // value stays.
                    if(mro.has("PC")) {
                        val pcharge = mro.getString("PC")
                        Constvalue.passcancel =pcharge
                    }
                    // Only this branch shows the server message on screen and loads the report.
                    // Any other code ends with an error toast and an empty passenger list, because
                    // BusTicketArray1 was cleared on click.
                    if (ResponseString.getStcode() == "0") {
                        (findViewById<View>(R.id.txt_cancelstmsg) as TextView).setText(ResponseString.getStmsg())
                        GetBookticketReport(bookid)

                    } else {
                        closeProgressDialog()

                        ResponseString.setStmsg(mro.getString("STMSG"))
                        toastValidationMessage(this@PSB_Cancelticket, ResponseString.getStmsg(), R.drawable.error)
                    }


                } catch (e: Exception) {
                    closeProgressDialog()

                    e.printStackTrace()
                    toastValidationMessage(this@PSB_Cancelticket, TAG + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error)

                }
            }, Response.ErrorListener { error ->
                VolleyLog.d(TAG, "Error: " + error.message)
                closeProgressDialog()
            }) {
                // Volley sends this SOAP text as the POST body instead of form parameters.
                public override fun getBody(): ByteArray {
                    return SoapRequest_Mini.toByteArray()
                }

                public override fun getBodyContentType(): String {
                    return "application/soap+xml"
                }
            }

            // Each attempt waits connectTimeout milliseconds. One retry is allowed, and a backoff
            // multiplier of 1 keeps the second attempt's timeout the same.
            stringRequest.retryPolicy = (DefaultRetryPolicy(connectTimeout, 1, 1f))

            // The tag lets later responses cancel pending requests through cancelAll.
            AppController.getInstance().addToRequestQueue(stringRequest, "MyLedger_Req")
        } catch (e: Exception) {
            closeProgressDialog()
            e.printStackTrace()

        }
    }
    /**
     * A Kotlin object, so these values are single process-wide instances that outlive this
     * activity and are overwritten by the next lookup that returns PC.
     */
    object Constvalue {
        var passcancel=""
        var passrsingcansel=""
    }
    /**
     * Posts the cancellation request for the stored booking id and the seat JSON, and on success
     * shows the result dialog. seatno is the text built by the final-cancel button.
     */
    private fun GetfinalCanceltikcet(bookid:String,seatno:String) {
        try {
            showProgressDialog(this@PSB_Cancelticket)

            val TAG = "Bus Booking"
            val url = com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx"
            // SEATL carries that JSON text directly, e.g. <SEATL>{"seatno":"A1"}</SEATL> for a
            // single-passenger booking.
            val xmlReq = "<MRREQ><REQTYPE>PSBTC</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><BOOKID>" + TextUtils.htmlEncode(bookid) + "</BOOKID><SEATL>"+seatno+"</SEATL></MRREQ>"
            val SoapRequest_Mini = soapRequestdata(xmlReq, "PSBUS_TicketCancelation")

            val stringRequest = object : StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
                closeProgressDialog()
                Log.d(TAG, response)
                AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req")

                try {
                    val data = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)

                    val jsonObject = JSONObject(data)
                    Log.d("jsonObject", "" + jsonObject)
                    val mro = jsonObject.getJSONObject("MRRESP")
                    ResponseString.setStcode(mro.getString("STCODE"))
                    val obStmsg = mro.get("STMSG")
                    // A success needs STMSG to be an object. With code "0" and any other STMSG
                    // type, nothing is shown, because the spinner was already closed on entry.
                    if (ResponseString.getStcode() == "0") {
                        if(obStmsg is JSONObject) {
                            val stmsg=mro.getJSONObject("STMSG")
                            // CC, RA, TIN and MSG must all be present; a missing one makes
                            // getString throw and shows the generic error toast instead of the
                            // dialog.
                            val charge=stmsg.getString("CC")
                            val refundamt=stmsg.getString("RA")
                            stmsg.getString("TIN")
                            val transMsg=stmsg.getString("MSG")
                            (findViewById<View>(R.id.edt_bookid) as EditText).setText("")
                            cancletikcet_dialog(transMsg,charge,refundamt)
                        }

                    } else {
                        closeProgressDialog()

                        toastValidationMessage(this@PSB_Cancelticket, mro.getString("STMSG"), R.drawable.error)
                    }


                } catch (e: JSONException) {
                    closeProgressDialog()

                    e.printStackTrace()
                    toastValidationMessage(this@PSB_Cancelticket, TAG + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error)

                }catch (e: Exception) {
                    closeProgressDialog()

                    e.printStackTrace()
                    toastValidationMessage(this@PSB_Cancelticket, TAG + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error)

                }
            }, Response.ErrorListener { error ->
                VolleyLog.d(TAG, "Error: " + error.message)
                closeProgressDialog()
            }) {
                public override fun getBody(): ByteArray {
                    return SoapRequest_Mini.toByteArray()
                }

                public override fun getBodyContentType(): String {
                    return "application/soap+xml"
                }
            }

            stringRequest.retryPolicy = DefaultRetryPolicy(connectTimeout, 1, 1f)

            AppController.getInstance().addToRequestQueue(stringRequest, "MyLedger_Req")
        } catch (e: Exception) {
            closeProgressDialog()
            e.printStackTrace()

        }

    }
    /**
     * Builds and shows the cancellation result dialog, filling the charge, refund and message
     * views with the strings passed in.
     */
    fun cancletikcet_dialog(stmsg:String,charge:String,refundamt:String) {
        val dialog = Dialog(this@PSB_Cancelticket, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background lets the layout's own background and the slide style
        // show without the default dialog frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.cancleticket_sucesses)
        // Back press or an outside touch can also dismiss the dialog, besides the OK button.
        dialog.setCancelable(true)
        val txt_cccharge = dialog.findViewById<View>(R.id.txt_cccharge) as TextView
        val txt_refundamt = dialog.findViewById<View>(R.id.txt_refundamt) as TextView
        val txt_cancelsus = dialog.findViewById<View>(R.id.txt_cancelsus) as TextView
        val btn_ok = dialog.findViewById<View>(R.id.btn_ok) as Button

        txt_cccharge.setText(charge)
        txt_refundamt.setText(refundamt)
        txt_cancelsus.setText(stmsg)
        btn_ok.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
