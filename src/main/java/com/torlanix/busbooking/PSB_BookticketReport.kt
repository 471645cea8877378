/*
 * Shows the user's booked bus tickets for a date range they pick. onCreate fills both dates with
 * today and wires two date pickers to update the day, month and year fields and their TextViews.
 * It also wires a button that copies the shown text into frmdate and todate before calling
 * GetBookticketReport. That method posts a SOAP request, cuts the JSON object out of the reply,
 * turns STMSG into PSB_BusReportGeSe rows and gives them to a PSB_bookticketAdapter on the
 * RecyclerView. A progress dialog is shown before the request and closed first thing in both
 * network callbacks.
 */
package com.torlanix.busbooking

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BeansLib.ResponseString
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.torlanix.BaseActivity
import com.torlanix.R
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen for the booked-ticket report; all request state lives in the mutable fields below, and
 * the network reply fills busTicketArray.
 */
class PSB_BookticketReport : BaseActivity() {
    /**
     * A new dialog is built on every tap of the from date, so this field only ever holds the most
     * recent one.
     */
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Months here are 1-based for display and the request, while Calendar and DatePickerDialog use
     * 0-based months, so 1 is added on the way in and subtracted when a picker opens.
     */
    var fromday = 0
    var today = 0
    var frommonth = 0
    var tomonth = 0
    var fromyear = 0
    var toyear = 0
    /**
     * Sent as FDT in the request; the value set in onCreate is replaced by the from TextView's
     * text when the report button is pressed.
     */
    var frmdate: String? = null
    /**
     * Sent as TDT in the request; like frmdate, it is overwritten from the to TextView before each
     * request.
     */
    var todate: String? = null
    /**
     * Unlike frmdate and todate, this string has no trailing space, and it is what both TextViews
     * show at first.
     */
    var currentdate: String? = null
    var c: Calendar? = null
    /**
     * Replaced by a new list on each reply whose STCODE is 0; the adapter is built over this list.
     */
    var busTicketArray: ArrayList<PSB_BusReportGeSe>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psb_cancleticket)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        toolbardesign(resources.getString(R.string.book_ticket_Report))
        // Only read in onCreate to seed both dates with the current day.
        c = Calendar.getInstance()
        fromyear = c!!.get(Calendar.YEAR)
        frommonth = c!!.get(Calendar.MONTH)
        // Converts Calendar's 0-based month to a 1-based one, so a month index of 2 becomes 3.
        frommonth += 1
        fromday = c!!.get(Calendar.DAY_OF_MONTH)
        // The to date starts equal to the from date, so an untouched form asks for a single day.
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Ends with a space, but this value is never sent, because the button handler overwrites
        // frmdate first.
        frmdate = "$fromday/$frommonth/$fromyear "
        todate = "$today/$tomonth/$toyear "
        currentdate = "$fromday/$frommonth/$fromyear"
        // Both TextViews show today until a picker changes them, and their text is what the
        // request later carries.
        findViewById<TextView>(R.id.setticketFromdate).text = currentdate
        findViewById<TextView>(R.id.setticketTodate).text = currentdate
        // Opens a picker on the currently chosen from date; frommonth - 1 turns the stored month
        // back into the 0-based index the dialog expects.
        findViewById<TextView>(R.id.setticketFromdate).setOnClickListener { view: View? ->
            fromDatePickerDialog = DatePickerDialog(this@PSB_BookticketReport, { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                // The picker reports a 0-based month, so 1 is added to match the stored format.
                frommonth = monthOfYear + 1
                fromyear = year
                // Picked dates are shown with a trailing space, and that exact text, space
                // included, becomes frmdate when the button is pressed.
                findViewById<TextView>(R.id.setticketFromdate).text = "$fromday/$frommonth/$fromyear "
            }, fromyear, frommonth - 1, fromday)
            (fromDatePickerDialog as DatePickerDialog).show()
        }
        // Same flow as the from picker, but it reads and writes the to fields and the to TextView.
        findViewById<TextView>(R.id.setticketTodate).setOnClickListener { view: View? ->
            toDatePickerDialog = DatePickerDialog(this@PSB_BookticketReport, { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                // Converts the picker's 0-based month to the 1-based form used in the text.
                tomonth = monthOfYear + 1
                toyear = year
                // The displayed text, with its trailing space, is what todate will carry.
                findViewById<TextView>(R.id.setticketTodate).text = "$today/$tomonth/$toyear "
            }, toyear, tomonth - 1, today)
            (toDatePickerDialog as DatePickerDialog).show()
        }
        // The request uses the TextView text rather than the numeric fields, so what the user sees
        // is exactly what is sent.
        findViewById<Button>(R.id.btn_ticketreport).setOnClickListener { view: View? ->
            frmdate = findViewById<TextView>(R.id.setticketFromdate).text.toString()
            todate = findViewById<TextView>(R.id.setticketTodate).text.toString()
            GetBookticketReport()
        }
    }

    /**
     * Sends one report request for frmdate to todate and, on a reply with STCODE 0, replaces the
     * list shown in the RecyclerView.
     */
    private fun GetBookticketReport() {
        // Shown before the request; both callbacks close it as their first step.
        showProgressDialog(this@PSB_BookticketReport)
        // The request body is built by plain string joining with the PSBBR type, the two values
        // from ResponseString, both dates and a fixed BOOKID of 0, then passed to soapRequestdata
        // with the PSBUS_BookReport name.
        val soapreq = soapRequestdata("<MRREQ><REQTYPE>PSBBR</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><FDT>" + frmdate + "</FDT><TDT>" + todate + "</TDT><BOOKID>0</BOOKID></MRREQ>", "PSBUS_BookReport")
        // The endpoint is the base URL from CommonSettingGeSe with OtherService.asmx added; the
        // SOAP string goes as its bytes, using Kotlin's UTF-8 default.
        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapreq.toByteArray())
                .setTag("PSBUS_BookReport")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {

                    // The reply is a SOAP string with a JSON object inside it, so the JSON is cut
                    // out before parsing.
                    override fun onResponse(response: String) {  // get response
                        closeProgressDialog()
                        // An empty reply leaves the screen unchanged, with no message; the dialog
                        // was already closed above.
                        if (response.isNotEmpty()) {
                            val xmldata: String
                            val parentObj: JSONObject
                            try {
                                // Takes everything from the first '{' to the last '}' inclusive.
                                // If the reply has no braces, indexOf gives -1, substring throws,
                                // and the catch below returns quietly.
                                xmldata = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                parentObj = JSONObject(xmldata)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                return
                            }
                            // A reply without MRRESP is ignored without a message.
                            if (parentObj.has("MRRESP")) {
                                val MRRESP = parentObj.getJSONObject("MRRESP")
                                try {
                                    // getInt throws if STCODE is missing or not numeric; the catch
                                    // at the end then stops processing, and no list is built.
                                    val STCODE = MRRESP.getInt("STCODE")
                                    val `object` = MRRESP.get("STMSG")
                                    // Only STCODE 0 builds the list; any other code shows STMSG as
                                    // text instead.
                                    if (STCODE == 0) {
                                        // A fresh list on each successful reply, so earlier
                                        // results are dropped rather than added to.
                                        busTicketArray = ArrayList()
                                        // STMSG holds either a list of bookings or a single booking
                                        val isArray = `object` is JSONArray
                                        // These locals only carry a value from a JSON key into a
                                        // setter; their names do not match the keys stored in
                                        // them.
                                        var booking_id: String
                                        var pnr: String
                                        var travel_date: String
                                        var bus_name: String
                                        var bus_id: String
                                        var source: String
                                        var destination: String
                                        var psgName: String
                                        var psgEmail: String
                                        var psgAge: String
                                        var psgGender: String
                                        var seatName: String
                                        var ticketse: PSB_BusReportGeSe
                                        var jsonObj1: JSONObject
                                        // Array case: every element of STMSG becomes one row, in
                                        // the order it arrives.
                                        if (isArray) {
                                            val jsonArray = MRRESP.getJSONArray("STMSG")
                                            val length = jsonArray.length()
                                            var i: Int
                                            var j = 0
                                            while (j < length) {
                                                // Next index computed ahead; j takes this value at
                                                // the bottom of the loop.
                                                i = j + 1
                                                jsonObj1 = jsonArray.getJSONObject(j)
                                                ticketse = PSB_BusReportGeSe()
                                                // Each getString throws if its key is missing, which
                                                // abandons the whole reply in the outer catch, not
                                                // just this row.
                                                booking_id = jsonObj1.getString("BID")
                                                ticketse.bookid = booking_id
                                                pnr = jsonObj1.getString("PNR")
                                                ticketse.pnrno = pnr
                                                travel_date = jsonObj1.getString("BD")
                                                ticketse.trnDate = travel_date
                                                // travel_date is reused: it first carries BD into
                                                // trnDate and then JD into journeyDate.
                                                travel_date = jsonObj1.getString("JD")
                                                ticketse.journeyDate = travel_date
                                                bus_id = jsonObj1.getString("FC")
                                                ticketse.fromStation = bus_id
                                                bus_name = jsonObj1.getString("TC")
                                                ticketse.toStation = bus_name
                                                source = jsonObj1.getString("TF")
                                                ticketse.amount = source
                                                destination = jsonObj1.getString("ST")
                                                ticketse.status = destination
                                                // PSGL is optional. When present it may be an array
                                                // of passengers or a single passenger object, and
                                                // both forms are handled.
                                                if (jsonObj1.has("PSGL")) {
                                                    val `object` = jsonObj1["PSGL"]
                                                    val isArray1 = `object` is JSONArray
                                                    if (isArray1) {
                                                        val psgarr = jsonObj1.getJSONArray("PSGL")
                                                        val psgcount = psgarr.length()
                                                        var k = 0
                                                        var l: Int
                                                        // Every passenger writes to the same five fields of
                                                        // this one row, so the row keeps the values of the
                                                        // last passenger in the array; an empty array leaves
                                                        // them unset.
                                                        while (k < psgcount) {
                                                            l = k + 1
                                                            val psgobj = psgarr.getJSONObject(k)
                                                            psgName = psgobj.getString("PNM")
                                                            ticketse.psgName = psgName
                                                            psgEmail = psgobj.getString("PEMAIL")
                                                            ticketse.psgEmail = psgEmail
                                                            psgAge = psgobj.getString("PAGE")
                                                            ticketse.psgAge = psgAge
                                                            psgGender = psgobj.getString("PGENDER")
                                                            ticketse.psgGender = psgGender
                                                            seatName = psgobj.getString("PSEATNO")
                                                            ticketse.seatName = seatName
                                                            k = l
                                                        }
                                                    } else {
                                                        // A PSGL that is neither an array nor an object is
                                                        // skipped, and the row keeps no passenger data.
                                                        val isObject = `object` is JSONObject
                                                        if (isObject) {
                                                            val psgobj = jsonObj1.getJSONObject("PSGL")
                                                            psgName = psgobj.getString("PNM")
                                                            ticketse.psgName = psgName
                                                            psgEmail = psgobj.getString("PEMAIL")
                                                            ticketse.psgEmail = psgEmail
                                                            psgAge = psgobj.getString("PAGE")
                                                            ticketse.psgAge = psgAge
                                                            psgGender = psgobj.getString("PGENDER")
                                                            ticketse.psgGender = psgGender
                                                            seatName = psgobj.getString("PSEATNO")
                                                            ticketse.seatName = seatName
                                                        }
                                                    }
                                                }
                                                // Added only after all fields and passengers are
                                                // read, so a parse error part way through adds
                                                // nothing for this element.
                                                busTicketArray!!.add(ticketse)
                                                j = i
                                            }
                                        } else {
                                            // Single-booking case. If STMSG is neither an array
                                            // nor an object, nothing is added and the adapter
                                            // below gets an empty list.
                                            val jsonobj = `object` is JSONObject
                                            if (jsonobj) {
                                                // Same key-to-field mapping as the array branch,
                                                // applied once.
                                                jsonObj1 = MRRESP.getJSONObject("STMSG")
                                                ticketse = PSB_BusReportGeSe()
                                                booking_id = jsonObj1.getString("BID")
                                                ticketse.bookid = booking_id
                                                pnr = jsonObj1.getString("PNR")
                                                ticketse.pnrno = pnr
                                                travel_date = jsonObj1.getString("BD")
                                                ticketse.trnDate = travel_date
                                                travel_date = jsonObj1.getString("JD")
                                                ticketse.journeyDate = travel_date
                                                bus_id = jsonObj1.getString("FC")
                                                ticketse.fromStation = bus_id
                                                bus_name = jsonObj1.getString("TC")
                                                ticketse.toStation = bus_name
                                                source = jsonObj1.getString("TF")
                                                ticketse.amount = source
                                                destination = jsonObj1.getString("ST")
                                                ticketse.status = destination
                                                // Same PSGL handling as the array branch, with the
                                                // same last-passenger-wins result for arrays.
                                                if (jsonObj1.has("PSGL")) {
                                                    val `object` = jsonObj1["PSGL"]
                                                    val isArray1 = `object` is JSONArray
                                                    if (isArray1) {
                                                        val psgarr = jsonObj1.getJSONArray("PSGL")
                                                        val psgcount = psgarr.length()
                                                        var m = 0
                                                        var n: Int
                                                        // For example, a PSGL of three passengers leaves the
                                                        // third one's name, email, age, gender and seat on
                                                        // this row.
                                                        while (m < psgcount) {
                                                            n = m + 1
                                                            val psgobj = psgarr.getJSONObject(m)
                                                            psgName = psgobj.getString("PNM")
                                                            ticketse.psgName = psgName
                                                            psgEmail = psgobj.getString("PEMAIL")
                                                            ticketse.psgEmail = psgEmail
                                                            psgAge = psgobj.getString("PAGE")
                                                            ticketse.psgAge = psgAge
                                                            psgGender = psgobj.getString("PGENDER")
                                                            ticketse.psgGender = psgGender
                                                            seatName = psgobj.getString("PSEATNO")
                                                            ticketse.seatName = seatName
                                                            m = n
                                                        }
                                                    } else {
                                                        val isObject = `object` is JSONObject
                                                        if (isObject) {
                                                            val psgobj = jsonObj1.getJSONObject("PSGL")
                                                            psgName = psgobj.getString("PNM")
                                                            ticketse.psgName = psgName
                                                            psgEmail = psgobj.getString("PEMAIL")
                                                            ticketse.psgEmail = psgEmail
                                                            psgAge = psgobj.getString("PAGE")
                                                            ticketse.psgAge = psgAge
                                                            psgGender = psgobj.getString("PGENDER")
                                                            ticketse.psgGender = psgGender
                                                            seatName = psgobj.getString("PSEATNO")
                                                            ticketse.seatName = seatName
                                                        }
                                                    }
                                                }
                                                // The only row added for a reply with a single STMSG
                                                // object.
                                                busTicketArray!!.add(ticketse)
                                            }
                                        }
                                        // Always true at this point, since the list was assigned
                                        // when STCODE was 0.
                                        if (busTicketArray != null) {
                                            // A new adapter and layout manager are set on every
                                            // successful reply, which replaces whatever the list
                                            // showed before.
                                            val adapter = PSB_bookticketAdapter(this@PSB_BookticketReport, busTicketArray!!, R.layout.cancle_ticket_row)
                                            val layoutManager = LinearLayoutManager(this@PSB_BookticketReport)
                                            findViewById<RecyclerView>(R.id.list_ticket).layoutManager = layoutManager
                                            findViewById<RecyclerView>(R.id.list_ticket).itemAnimator = DefaultItemAnimator()
                                            findViewById<RecyclerView>(R.id.list_ticket).adapter = adapter
                                        }
                                    } else {
                                        // For a non-zero STCODE, STMSG is read as a string and
                                        // stored in ResponseString before being shown in a long
                                        // toast.
                                        ResponseString.setStmsg(MRRESP.getString("STMSG"))
                                        Toast.makeText(this@PSB_BookticketReport, "PayUMoneySDK Sample " + ResponseString.getStmsg(), Toast.LENGTH_LONG).show()
                                        closeProgressDialog()
                                    }
                                    // Runs on both STCODE paths; the dialog was already closed on
                                    // entry to onResponse.
                                    closeProgressDialog()
                                } catch (e: Exception) {
                                    // Catches missing keys or wrong types anywhere in MRRESP. The
                                    // trace is printed, and the user sees no message.
                                    e.printStackTrace()
                                    closeProgressDialog()
                                }
                            }
                        }
                    }

                    // Network or HTTP failure: the error detail is shown in a toast, and the list
                    // keeps its previous contents.
                    override fun onError(anError: ANError) {
                        closeProgressDialog()
                        Toast.makeText(this@PSB_BookticketReport, "PayUMoneySDK Sample " + anError.errorDetail, Toast.LENGTH_LONG).show()
                        // A non-zero errorCode also logs the code and the error body; otherwise
                        // only the detail is logged.
                        if (anError.errorCode != 0) {
                            Log.d("PayUMoneySDK Sample", anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail)
                        } else {
                            Log.d("PayUMoneySDK Sample", anError.errorDetail)
                        }
                    }
                })

    }
}
