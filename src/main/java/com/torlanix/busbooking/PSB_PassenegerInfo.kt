/*
 * Collects passenger details for the bus seats picked on the previous screen, blocks those seats
 * on the server, then confirms the booking and lets the user fetch the ticket. onCreate copies
 * trip and seat data from the Intent and from shared trip state into fields, and shows one form
 * row for each of one to six seats. The booking button validates the form and POSTs a block
 * request. Its reply sets bookid and opens confiramationdialog, whose button POSTs the book
 * request carrying that bookid. A successful book reply opens success_dialog, where DownloadPDFmag
 * checks the ticket URL before downloadPdftest passes it to the system download manager.
 */
package com.torlanix.busbooking

import android.app.Dialog
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import com.norvalia.AppController
import com.norvalia.BeansLib.ResponseString
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.StringRequest
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.bumptech.glide.Glide
import com.torlanix.BaseActivity
import com.torlanix.R
import com.torlanix.adapter.SpinnerAdapter

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Scanner

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The screen reads state written by earlier screens: PSB_CurrentTrip (seat map, travel name,
 * id-proof flag), PSB_BoardingAdapter (pickup and drop times) and
 * PSB_AvailableTripAdapter.SeatData (fare parts). It also reads ResponseString's getMobno and
 * getSmspwd values, which go into every envelope it sends. The fields below carry values from
 * onCreate and the booking click into the two dialogs, so each dialog shows whatever the form held
 * at the last click.
 */
class PSB_PassenegerInfo : BaseActivity() {

    /**
     * These are the tap targets for the gender choice of passengers 1 to 6. The listeners in
     * onCreate handle each male and female pair together, so tapping one side gives it the
     * selected background and resets the other.
     */
    var layoutfemale: LinearLayout? = null
    var layoutmale: LinearLayout? = null
    var layoutfemale2: LinearLayout? = null
    var layoutfemale3: LinearLayout? = null
    var layoutfemale4: LinearLayout? = null
    var layoutfemale5: LinearLayout? = null
    var layoutfemale6: LinearLayout? = null
    var layoutmale2: LinearLayout? = null
    var layoutmale3: LinearLayout? = null
    var layoutmale4: LinearLayout? = null
    var layoutmale5: LinearLayout? = null
    var layoutmale6: LinearLayout? = null
    /**
     * Every gender listener in onCreate sets passgmale to true, whichever side is tapped. Nothing
     * in this class reads it back.
     */
    var passgmale: Boolean = false
    var passgfemale: Boolean = false
    /**
     * boarding and droping come from the BDetails and DDetails extras and go into the block
     * envelope as BPD and DPD. The booking click rejects either one when it is an empty string.
     */
    var boarding = ""
    var droping = ""
    /**
     * seatno holds the seat labels as one comma-separated string. It is split by position wherever
     * per-seat names are needed, so its entry count must match the number of selected seats.
     */
    var seatno = ""
    /**
     * basefare comes from the "totalfare" extra. It is shown as the base fare on the form and as
     * the total fare in the confirmation dialog.
     */
    var basefare = ""
    /**
     * seat1 to seat6 are filled by splitting seatno for the current seat count. Positions beyond
     * that count stay null, and passengers built from those positions carry a null seatName.
     */
    var seat1: String? = null
    var seat2: String? = null
    var seat3: String? = null
    var seat4: String? = null
    var seat5: String? = null
    var seat6: String? = null
    var busroute = ""
    /**
     * detailStatus maps each display entry of the id spinner to the code sent as TYPE. It is built
     * in onCreate from two parallel string arrays.
     */
    var detailStatus: HashMap<String, String>? = null
    private var mWebView: WebView? = null
    /**
     * seatMaping starts as an empty map and is replaced in onCreate by
     * PSB_CurrentTrip.Constvalue._seatMap before any lookup.
     */
    var seatMaping = HashMap<String, PSB_CurrentTripGeSe>()
    /**
     * selectedseat holds the seat keys from the "sseat" extra, in the order the previous screen
     * stored them.
     */
    var selectedseat: ArrayList<String> = ArrayList()
    var TAG = "PayUMoneySDK"
    var txtEmailid = ""
    var txtMobno = ""
    /**
     * selectedSeatList gets one entry per selected key. Its size (1 to 6) decides which rows are
     * shown, which fields are checked, which passengers are sent and which dialog rows are filled.
     */
    var selectedSeatList = ArrayList<PSB_CurrentTripGeSe>()
    /**
     * The gender and title pairs for passengers 1 to 6 are set only by the gender taps. An
     * untapped pair stays an empty string and is sent that way, because no check reads them.
     */
    var gender: String = ""
    var gender2: String = ""
    var gender3: String = ""
    var gender4: String = ""
    var gender5: String = ""
    var gender6: String = ""
    var title: String = ""
    var title2: String = ""
    var title3: String = ""
    var title4: String = ""
    var title5: String = ""
    var title6: String = ""
    /**
     * Everything from sid to DPID is copied from Intent extras in onCreate and passed unchanged
     * into the block envelope or the confirmation dialog.
     */
    var sid = ""
    var did = ""
    var bustype = ""
    var Fcity = ""
    var Tcity = ""
    var Ac = ""
    var nonAc = ""
    var ATime = ""
    var Dpaturcet = ""
    var Tripcode = ""
    var routeid = ""
    var Date = ""
    var BPID = ""
    var DPID = ""
    val manJson = JSONObject()
    /**
     * The txt fields are refreshed from the EditTexts on each booking click. confiramationdialog
     * reads them afterward, so the dialog shows the values of the click that led to it.
     */
    var txtname = ""
    var txtmobile = ""
    var txtage = ""
    var txtaddress = ""
    var txtidnumber = ""
    var pickup = ""
    var drop = ""
    var txtname2 = ""
    var txtage2 = ""
    var txtname3 = ""
    var txtage3 = ""
    var txtname4 = ""
    var txtage4 = ""
    var txtname5 = ""
    var txtage5 = ""
    var txtname6 = ""
    var txtage6 = ""
    var fare = ""

    /**
     * stusId is the code looked up for the spinner's selected text. The code "0" is turned into an
     * empty string before it is put into every passenger as TYPE.
     */
    var stusId: String? = null
    /**
     * seatnos is the comma-joined list of selected seat keys, built by the loop in onCreate.
     */
    var seatnos: String? = null
    var Sleeper: Boolean = false
    /**
     * bookid stays 0 until a block reply with STCODE "0" stores the server's BOOKID. Both
     * envelopes carry it, and the ticket URL is made from it.
     */
    var bookid = 0
    var seat = PSB_CurrentTripGeSe()
    /**
     * ticketmainurl is evaluated once, when the activity object is constructed, from whatever
     * CommonSettingGeSe.getURL() returns at that moment.
     */
    var ticketmainurl = com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "FrontAdv/"
    /**
     * ticketurl is read with !! by doaepsWebViewPrintbusticket, so it must be set before that
     * method runs.
     */
    var ticketurl: String? = null
    var ticketdata = ""
    /**
     * confirmation_dialog is created by confiramationdialog. The dialog's cancel button dismisses
     * it, and so does a successful book reply.
     */
    var confirmation_dialog: Dialog? = null
    var book_url: String = ""
    var msg: String = ""

    /**
     * The steps run in order: extras into fields, the seat map lookup, the static labels, the id
     * spinner, then one form row per seat, then the gender and booking listeners. The row setup
     * needs selectedSeatList, so the seat loop must run before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psb_passenegerinfo)
        val textView = findViewById<ImageView>(R.id.back)

        // The back arrow uses the normal back behaviour and leaves nothing pending.
        textView.setOnClickListener { onBackPressed() }


        val intent = intent
        // Each getStringExtra is followed by !!, so a missing extra throws NullPointerException
        // here and the screen never opens. An extra that is present but empty passes.
        boarding = intent.getStringExtra("BDetails")!!
        droping = intent.getStringExtra("DDetails")!!
        seatno = intent.getStringExtra("seatno")!!
        basefare = intent.getStringExtra("totalfare")!!
        busroute = intent.getStringExtra("busroute")!!
        sid = intent.getStringExtra("SourceId")!!
        did = intent.getStringExtra("DestiID")!!
        bustype = intent.getStringExtra("Bustype")!!
        Fcity = intent.getStringExtra("FromCity")!!
        Tcity = intent.getStringExtra("Tocity")!!
        // sleeper defaults to false when the extra is absent. It is written into the SLP tag as
        // the text "true" or "false".
        Sleeper = intent.getBooleanExtra("sleeper", false)
        Ac = intent.getStringExtra("ac")!!
        nonAc = intent.getStringExtra("Nonac")!!
        ATime = intent.getStringExtra("Arrivaltime")!!
        Dpaturcet = intent.getStringExtra("Depaturetime")!!
        Tripcode = intent.getStringExtra("TCode")!!
        Date = intent.getStringExtra("Date")!!
        routeid = intent.getStringExtra("Rid")!!
        BPID = intent.getStringExtra("Bid")!!
        DPID = intent.getStringExtra("Did")!!
        pickup = intent.getStringExtra("pickupoint")!!
        drop = intent.getStringExtra("droppoint")!!
        fare = intent.getStringExtra("fare")!!
        toolbardesign(busroute)

        var count: Int
        // Every key in selectedseat must exist in this map. The !! lookup in the loop below throws
        // for a missing key.
        seatMaping = PSB_CurrentTrip.Constvalue._seatMap
        selectedseat = intent.getStringArrayListExtra("sseat")!!
        var size = selectedseat.size
        var index = 0
        // count is 1 on both branches, so the loop visits each index once. Example:
        // ["U3","U4","U7"] gives seatnos "U3", then "U3,U4", then "U3,U4,U7", and selectedSeatList
        // ends with three entries.
        while (index < size) {
            val selectedSeat = seatMaping[selectedseat[index]]!!
            selectedSeatList.add(selectedSeat)
            if (index == 0) {
                seatnos = selectedseat[index]
                count = 1
            } else {
                count = 1
                seatnos =
                    seatnos.toString() + "," + selectedseat[index]
            }
            index += count
        }

        val txt_bus = findViewById<TextView>(R.id.txt_bus)
        // These labels are filled once from fields and shared state. The booking click does not
        // refresh them.
        txt_bus.text = PSB_CurrentTrip.travename
        val txtseat_name = findViewById<TextView>(R.id.txtseat_name)
        txtseat_name.text = seatno
        val txtpickup = findViewById<TextView>(R.id.txtpickup)
        txtpickup.text = pickup
        val txt_dropping = findViewById<TextView>(R.id.txt_dropping)
        txt_dropping.text = drop

        val txtbase_fare = findViewById<TextView>(R.id.txtbase_fare)
        txtbase_fare.text = basefare
        val txt_date = findViewById<TextView>(R.id.txt_date)
        txt_date.text = Date
        val txt_tocity = findViewById<TextView>(R.id.txt_tocity)
        txt_tocity.text = Tcity
        val txt_fromcity = findViewById<TextView>(R.id.txt_fromcity)
        txt_fromcity.text = Fcity
        val txt_pickuptime = findViewById<TextView>(R.id.txt_pickuptime)
        // The pickup and drop times come from the "time" entry of the boarding and dropping data
        // held by PSB_BoardingAdapter.
        txt_pickuptime.text = PSB_BoardingAdapter.BPDJson["time"].toString()
        val txt_dropingtime = findViewById<TextView>(R.id.txt_dropingtime)
        txt_dropingtime.text = PSB_BoardingAdapter.DpJson["time"].toString()


        detailStatus = HashMap()
        // passIdOption supplies the spinner texts and passnameID the codes, matched by index.
        // passnameID needs at least as many entries as passIdOption, or the fill loop throws.
        val statusCodesArray = resources.getStringArray(R.array.passIdOption)
        val statusnameArray = resources.getStringArray(R.array.passnameID)
        val statusNamesList: ArrayList<String> = ArrayList(Arrays.asList(*statusCodesArray))

        size = statusCodesArray.size
        index = 0
        while (index < size) {
            detailStatus!![statusCodesArray[index]] = statusnameArray[index]
            ++index
        }

        // The id-proof section is made visible only when PSB_CurrentTrip.id_proof is true. Its id
        // number field is still read on every click.
        if (PSB_CurrentTrip.id_proof) {
            val layout_idproof = findViewById<LinearLayout>(R.id.layout_idproof)
            layout_idproof.visibility = View.VISIBLE
        }

        // The spinner lists the passIdOption texts. The booking click turns the selected text back
        // into a code through detailStatus.
        val adapterTwo: com.torlanix.adapter.SpinnerAdapter = SpinnerAdapter(
            this@PSB_PassenegerInfo,
            R.layout.listview_raw,
            R.id.desc, statusNamesList
        )

        val trn_status = findViewById<Spinner>(R.id.trn_status)
        trn_status.adapter = adapterTwo

        layoutmale = findViewById(R.id.layout_male)
        layoutfemale = findViewById(R.id.layout_female)

        layoutmale2 = findViewById(R.id.layout_male2)
        layoutfemale2 = findViewById(R.id.layout_female2)

        layoutmale3 = findViewById(R.id.layout_male3)
        layoutfemale3 = findViewById(R.id.layout_female3)

        layoutmale4 = findViewById(R.id.layout_male4)
        layoutfemale4 = findViewById(R.id.layout_female4)

        layoutmale5 = findViewById(R.id.layout_male5)
        layoutfemale5 = findViewById(R.id.layout_female5)

        layoutmale6 = findViewById(R.id.layout_male6)
        layoutfemale6 = findViewById(R.id.layout_female6)
        val txtseat_fare1 = findViewById<TextView>(R.id.txtseat_fare1)
        txtseat_fare1.text = fare

        // For N selected seats, passenger rows 2 to N are made visible. Every row shows the same
        // fare, and row k shows the k-th entry of seatno. A single seat shows the whole seatno
        // string in row 1.
        if (selectedSeatList.size == 1) {
            val txtseat_name1 = findViewById<TextView>(R.id.txtseat_name1)
            txtseat_name1.text = seatno
        }

        if (selectedSeatList.size == 2) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            // This splits the "seatno" extra by position. It must hold at least as many
            // comma-separated entries ("L1,L2") as seats were selected, or the indexing throws.
            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            val txtseat_fare2 = findViewById<TextView>(R.id.txtseat_fare2)
            txtseat_fare2.text = fare

            val txtseat_name2 = findViewById<TextView>(R.id.txtseat_name2)
            txtseat_name2.text = seat2
            val txtseat_name1 = findViewById<TextView>(R.id.txtseat_name1)
            txtseat_name1.text = seat1
        }

        if (selectedSeatList.size == 3) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val private_bus_passenger3 = findViewById<LinearLayout>(R.id.private_bus_passenger3)
            private_bus_passenger3.visibility = View.VISIBLE
            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            val txtseat_fare2 = findViewById<TextView>(R.id.txtseat_fare2)
            txtseat_fare2.text = fare
            val txtseat_name2 = findViewById<TextView>(R.id.txtseat_name2)
            txtseat_name2.text = seat2
            val txtseat_fare3 = findViewById<TextView>(R.id.txtseat_fare3)
            txtseat_fare3.text = fare
            val txtseat_name3 = findViewById<TextView>(R.id.txtseat_name3)
            txtseat_name3.text = seat3
            val txtseat_name1 = findViewById<TextView>(R.id.txtseat_name1)
            txtseat_name1.text = seat1
        }

        if (selectedSeatList.size == 4) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val private_bus_passenger3 = findViewById<LinearLayout>(R.id.private_bus_passenger3)
            private_bus_passenger3.visibility = View.VISIBLE

            val private_bus_passenger4 = findViewById<LinearLayout>(R.id.private_bus_passenger4)
            private_bus_passenger4.visibility = View.VISIBLE
            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]
            val txtseat_fare2 = findViewById<TextView>(R.id.txtseat_fare2)
            txtseat_fare2.text = fare
            val txtseat_name2 = findViewById<TextView>(R.id.txtseat_name2)
            txtseat_name2.text = seat2
            val txtseat_fare3 = findViewById<TextView>(R.id.txtseat_fare3)
            txtseat_fare3.text = fare
            val txtseat_name3 = findViewById<TextView>(R.id.txtseat_name3)
            txtseat_name3.text = seat3
            val txtseat_fare4 = findViewById<TextView>(R.id.txtseat_fare4)
            txtseat_fare4.text = fare
            val txtseat_name4 = findViewById<TextView>(R.id.txtseat_name4)
            txtseat_name4.text = seat4
            val txtseat_name1 = findViewById<TextView>(R.id.txtseat_name1)
            txtseat_name1.text = seat1
        }

        if (selectedSeatList.size == 5) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val private_bus_passenger3 = findViewById<LinearLayout>(R.id.private_bus_passenger3)
            private_bus_passenger3.visibility = View.VISIBLE
            val private_bus_passenger4 = findViewById<LinearLayout>(R.id.private_bus_passenger4)
            private_bus_passenger4.visibility = View.VISIBLE
            val private_bus_passenger5 = findViewById<LinearLayout>(R.id.private_bus_passenger5)
            private_bus_passenger5.visibility = View.VISIBLE
            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]
            seat5 = seat[4]
            val txtseat_fare2 = findViewById<TextView>(R.id.txtseat_fare2)
            txtseat_fare2.text = fare
            val txtseat_name2 = findViewById<TextView>(R.id.txtseat_name2)
            txtseat_name2.text = seat2
            val txtseat_fare3 = findViewById<TextView>(R.id.txtseat_fare3)
            txtseat_fare3.text = fare
            val txtseat_name3 = findViewById<TextView>(R.id.txtseat_name3)
            txtseat_name3.text = seat3
            val txtseat_fare4 = findViewById<TextView>(R.id.txtseat_fare4)
            txtseat_fare4.text = fare
            val txtseat_name4 = findViewById<TextView>(R.id.txtseat_name4)
            txtseat_name4.text = seat4
            val txtseat_fare5 = findViewById<TextView>(R.id.txtseat_fare5)
            txtseat_fare5.text = fare
            val txtseat_name5 = findViewById<TextView>(R.id.txtseat_name5)
            txtseat_name5.text = seat5
            val txtseat_name1 = findViewById<TextView>(R.id.txtseat_name1)
            txtseat_name1.text = seat1
        }

        if (selectedSeatList.size == 6) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val private_bus_passenger3 = findViewById<LinearLayout>(R.id.private_bus_passenger3)
            private_bus_passenger3.visibility = View.VISIBLE
            val private_bus_passenger4 = findViewById<LinearLayout>(R.id.private_bus_passenger4)
            private_bus_passenger4.visibility = View.VISIBLE
            val private_bus_passenger5 = findViewById<LinearLayout>(R.id.private_bus_passenger5)
            private_bus_passenger5.visibility = View.VISIBLE
            val private_bus_passenger6 = findViewById<LinearLayout>(R.id.private_bus_passenger6)
            private_bus_passenger6.visibility = View.VISIBLE
            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]
            seat5 = seat[4]
            seat6 = seat[5]
            val txtseat_fare2 = findViewById<TextView>(R.id.txtseat_fare2)
            txtseat_fare2.text = fare
            val txtseat_name2 = findViewById<TextView>(R.id.txtseat_name2)
            txtseat_name2.text = seat2
            val txtseat_fare3 = findViewById<TextView>(R.id.txtseat_fare3)
            txtseat_fare3.text = fare
            val txtseat_name3 = findViewById<TextView>(R.id.txtseat_name3)
            txtseat_name3.text = seat3
            val txtseat_fare4 = findViewById<TextView>(R.id.txtseat_fare4)
            txtseat_fare4.text = fare
            val txtseat_name4 = findViewById<TextView>(R.id.txtseat_name4)
            txtseat_name4.text = seat4
            val txtseat_fare5 = findViewById<TextView>(R.id.txtseat_fare5)
            txtseat_fare5.text = fare
            val txtseat_name5 = findViewById<TextView>(R.id.txtseat_name5)
            txtseat_name5.text = seat5
            val txtseat_fare6 = findViewById<TextView>(R.id.txtseat_fare6)
            txtseat_fare6.text = fare
            val txtseat_name6 = findViewById<TextView>(R.id.txtseat_name6)
            txtseat_name6.text = seat6
            val txtseat_name1 = findViewById<TextView>(R.id.txtseat_name1)
            txtseat_name1.text = seat1
        }



        // Each listener gives its own box the selected background, resets the partner box, and
        // stores gender "MALE" with title "Mr" or "FEMALE" with title "Mrs" for its passenger
        // index.
        layoutmale!!.setOnClickListener {
            layoutmale!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutfemale!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender = "MALE"
            title = "Mr"
            passgmale = true
        }
        layoutfemale!!.setOnClickListener {
            layoutfemale!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutmale!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender = "FEMALE"
            title = "Mrs"
            passgmale = true
        }

        layoutmale2!!.setOnClickListener {
            layoutmale2!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutfemale2!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender2 = "MALE"
            title2 = "Mr"
            passgmale = true

        }
        layoutfemale2!!.setOnClickListener {
            layoutfemale2!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutmale2!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender2 = "FEMALE"
            title2 = "Mrs"
            passgmale = true
        }

        layoutmale3!!.setOnClickListener {
            layoutmale3!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutfemale3!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender3 = "MALE"
            title3 = "Mr"
            passgmale = true

        }
        layoutfemale3!!.setOnClickListener {
            layoutfemale3!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutmale3!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender3 = "FEMALE"
            title3 = "Mrs"
            passgmale = true
        }

        layoutmale4!!.setOnClickListener {
            layoutmale4!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutfemale4!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender4 = "MALE"
            title4 = "Mr"
            passgmale = true

        }
        layoutfemale4!!.setOnClickListener {
            layoutfemale4!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutmale4!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender4 = "FEMALE"
            title4 = "Mrs"
            passgmale = true

        }


        layoutmale5!!.setOnClickListener {
            layoutmale5!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutfemale5!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender5 = "MALE"
            title5 = "Mr"
            passgmale = true

        }
        layoutfemale5!!.setOnClickListener {
            // This looks up R.id.layout_female5 again, which is the same id layoutfemale5 was
            // bound to in onCreate.
            val layout_female5 = findViewById<LinearLayout>(R.id.layout_female5)
            layout_female5.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutmale5!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender5 = "FEMALE"
            title5 = "Mrs"
            passgmale = true
        }

        layoutmale6!!.setOnClickListener {
            layoutmale6!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutfemale6!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender6 = "MALE"
            title6 = "Mr"
            passgmale = true

        }
        layoutfemale6!!.setOnClickListener {
            layoutfemale6!!.background = resources.getDrawable(R.drawable.btn_selectgender)
            layoutmale6!!.background = resources.getDrawable(R.drawable.btn_gender)
            gender6 = "FEMALE"
            title6 = "Mrs"
            passgmale = true

        }
        val btn_booking = findViewById<Button>(R.id.btn_booking)
        // The order matters here. The fields are read first, then passenger names and ages are
        // checked, then all six passenger objects are built. Only after that are email, mobile,
        // boarding and dropping checked. Every check ends the click at its first failure with a
        // toast, so nothing is sent until all of them pass.
        btn_booking.setOnClickListener {
            // These are vals without initializers, so Kotlin requires each to be assigned exactly
            // once before it is read. The six blocks further down do that on every path that
            // reaches the send.
            val passenger1: JSONObject
            val passenger2: JSONObject
            val passenger3: JSONObject
            val passenger4: JSONObject
            val passenger5: JSONObject
            val passenger6: JSONObject
            val edt_email = findViewById<EditText>(R.id.edt_email)
            txtEmailid = edt_email.text.toString()

            val edt_mobileno = findViewById<EditText>(R.id.edt_mobileno)

            txtEmailid = edt_email.text.toString()
            txtMobno = edt_mobileno.text.toString()




            // txtmobile reads the same field as txtMobno. Only txtMobno goes into the passenger
            // objects and the mobile checks.
            val edt_mobile_no = findViewById<EditText>(R.id.edt_mobileno)

            txtmobile = edt_mobile_no.text.toString()
            val edt_address = findViewById<EditText>(R.id.edt_address)

            txtaddress = edt_address.text.toString()

            // The id number is read even when the id-proof section is hidden. In that case it is
            // whatever the hidden field holds, normally empty.
            val edt_idnumber = findViewById<EditText>(R.id.edt_idnumber)

            txtidnumber = edt_idnumber.text.toString()
            var edt_name = findViewById<EditText>(R.id.edt_name)

            txtname = edt_name.text.toString()

            val edt_age = findViewById<EditText>(R.id.edt_age)

            txtage = edt_age.text.toString()

            // The checks run in seat order starting from passenger 1. The first empty name or age
            // gets a toast and input focus, and the click handler returns there.
            if (txtname.isEmpty()) {
                toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    resources.getString(R.string.msg_enter_full_name), R.drawable.error
                )
                edt_name.requestFocus()
                return@setOnClickListener
            }

            if (txtage.isEmpty()) {
                toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    resources.getString(R.string.msg_enter_age), R.drawable.error
                )
                edt_age.requestFocus()
                return@setOnClickListener
            }

            // A single seat takes none of these branches, so only passenger 1's name and age are
            // checked. For N seats, names and ages 2 to N are read into fields before any of them
            // is checked.
            if (selectedSeatList.size == 2) {
                val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                txtname2 = edt_name2.text.toString()
                val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                // This re-reads the same age field already read above, so txtage does not change.
                txtage = edt_age.text.toString()
                txtage2 = edt_age2.text.toString()

                if (txtname2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                    edt_name2.requestFocus()
                    return@setOnClickListener
                }

                if (txtage2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age2 = findViewById<EditText>(R.id.edt_age2)
                    edt_age2.requestFocus()
                    return@setOnClickListener
                }


            } else if (selectedSeatList.size == 3) {
                val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                txtname2 = edt_name2.text.toString()

                val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                txtage2 = edt_age2.text.toString()

                val edt_name3 = findViewById<EditText>(R.id.edt_name3)
                txtname3 = edt_name3.text.toString()

                val edt_age3 = findViewById<EditText>(R.id.edt_age3)

                txtage3 = edt_age3.text.toString()

                if (txtname2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                    edt_name2.requestFocus()
                    return@setOnClickListener
                }

                if (txtage2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                    edt_age2.requestFocus()
                    return@setOnClickListener
                }


                if (txtname3.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name3 = findViewById<EditText>(R.id.edt_name3)
                    edt_name3.requestFocus()
                    return@setOnClickListener
                }

                if (txtage3.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age3 = findViewById<EditText>(R.id.edt_age3)
                    edt_age3.requestFocus()
                    return@setOnClickListener
                }


            } else if (selectedSeatList.size == 4) {
                val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                txtname2 = edt_name2.text.toString()
                val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                txtage2 = edt_age2.text.toString()

                val edt_name3 = findViewById<EditText>(R.id.edt_name3)

                txtname3 = edt_name3.text.toString()
                val edt_age3 = findViewById<EditText>(R.id.edt_age3)

                txtage3 = edt_age3.text.toString()

                val edt_name4 = findViewById<EditText>(R.id.edt_name4)

                txtname4 = edt_name4.text.toString()

                val edt_age4 = findViewById<EditText>(R.id.edt_age4)

                txtage4 = edt_age4.text.toString()
                if (txtname2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                    edt_name2.requestFocus()
                    return@setOnClickListener
                }

                if (txtage2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                    edt_age2.requestFocus()
                    return@setOnClickListener
                }


                if (txtname3.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name3 = findViewById<EditText>(R.id.edt_name3)
                    edt_name3.requestFocus()
                    return@setOnClickListener
                }

                if (txtage3.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age3 = findViewById<EditText>(R.id.edt_age3)
                    edt_age3.requestFocus()
                    return@setOnClickListener
                }
                if (txtname4.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name4 = findViewById<EditText>(R.id.edt_name4)
                    edt_name4.requestFocus()
                    return@setOnClickListener
                }

                if (txtage4.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age4 = findViewById<EditText>(R.id.edt_age4)
                    edt_age4.requestFocus()
                    return@setOnClickListener
                }


            } else if (selectedSeatList.size == 5) {
                val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                txtname2 = edt_name2.text.toString()
                val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                txtage2 = edt_age2.text.toString()

                val edt_name3 = findViewById<EditText>(R.id.edt_name3)

                txtname3 = edt_name3.text.toString()
                val edt_age3 = findViewById<EditText>(R.id.edt_age3)

                txtage3 = edt_age3.text.toString()

                val edt_name4 = findViewById<EditText>(R.id.edt_name4)

                txtname4 = edt_name4.text.toString()

                val edt_age4 = findViewById<EditText>(R.id.edt_age4)

                txtage4 = edt_age4.text.toString()

                val edt_name5 = findViewById<EditText>(R.id.edt_name5)

                txtname5 = edt_name5.text.toString()

                val edt_age5 = findViewById<EditText>(R.id.edt_age5)

                txtage5 = edt_age5.text.toString()
                if (txtname2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                    edt_name2.requestFocus()
                    return@setOnClickListener
                }

                if (txtage2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                    edt_age2.requestFocus()
                    return@setOnClickListener
                }


                if (txtname3.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name3 = findViewById<EditText>(R.id.edt_name3)
                    edt_name3.requestFocus()
                    return@setOnClickListener
                }

                if (txtage3.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age3 = findViewById<EditText>(R.id.edt_age3)
                    edt_age3.requestFocus()
                    return@setOnClickListener
                }
                if (txtname4.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name4 = findViewById<EditText>(R.id.edt_name4)
                    edt_name4.requestFocus()
                    return@setOnClickListener
                }

                if (txtage4.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age4 = findViewById<EditText>(R.id.edt_age4)
                    edt_age4.requestFocus()
                    return@setOnClickListener
                }

                if (txtname5.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name5 = findViewById<EditText>(R.id.edt_name5)
                    edt_name5.requestFocus()
                    return@setOnClickListener
                }

                if (txtage5.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age5 = findViewById<EditText>(R.id.edt_age5)
                    edt_age5.requestFocus()
                    return@setOnClickListener
                }
            } else if (selectedSeatList.size == 6) {
                val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                txtname2 = edt_name2.text.toString()
                val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                txtage2 = edt_age2.text.toString()
                val edt_name3 = findViewById<EditText>(R.id.edt_name3)

                txtname3 = edt_name3.text.toString()
                val edt_age3 = findViewById<EditText>(R.id.edt_age3)

                txtage3 = edt_age3.text.toString()

                val edt_name4 = findViewById<EditText>(R.id.edt_name4)

                txtname4 = edt_name4.text.toString()

                val edt_age4 = findViewById<EditText>(R.id.edt_age4)

                txtage4 = edt_age4.text.toString()

                val edt_name5 = findViewById<EditText>(R.id.edt_name5)

                txtname5 = edt_name5.text.toString()

                val edt_age5 = findViewById<EditText>(R.id.edt_age5)

                txtage5 = edt_age5.text.toString()

                val edt_name6 = findViewById<EditText>(R.id.edt_name6)

                txtname6 = edt_name6.text.toString()

                val edt_age6 = findViewById<EditText>(R.id.edt_age6)

                txtage6 = edt_age6.text.toString()
                if (txtname2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name2 = findViewById<EditText>(R.id.edt_name2)

                    edt_name2.requestFocus()
                    return@setOnClickListener
                }

                if (txtage2.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age2 = findViewById<EditText>(R.id.edt_age2)

                    edt_age2.requestFocus()
                    return@setOnClickListener
                }


                if (txtname3.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name3 = findViewById<EditText>(R.id.edt_name3)
                    edt_name3.requestFocus()
                    return@setOnClickListener
                }

                if (txtage3.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age3 = findViewById<EditText>(R.id.edt_age3)
                    edt_age3.requestFocus()
                    return@setOnClickListener
                }
                if (txtname4.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name4 = findViewById<EditText>(R.id.edt_name4)
                    edt_name4.requestFocus()
                    return@setOnClickListener
                }

                if (txtage4.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age4 = findViewById<EditText>(R.id.edt_age4)
                    edt_age4.requestFocus()
                    return@setOnClickListener
                }

                if (txtname5.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name5 = findViewById<EditText>(R.id.edt_name5)
                    edt_name5.requestFocus()
                    return@setOnClickListener
                }

                if (txtage5.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age5 = findViewById<EditText>(R.id.edt_age5)
                    edt_age5.requestFocus()
                    return@setOnClickListener
                }

                if (txtname6.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_full_name), R.drawable.error
                    )
                    val edt_name6 = findViewById<EditText>(R.id.edt_name6)
                    edt_name6.requestFocus()
                    return@setOnClickListener
                }

                if (txtage6.isEmpty()) {
                    toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        resources.getString(R.string.msg_enter_age), R.drawable.error
                    )
                    val edt_age6 = findViewById<EditText>(R.id.edt_age6)
                    edt_age6.requestFocus()
                    return@setOnClickListener
                }


            }

            // The text shown in the spinner is the key into detailStatus. If a text has no entry
            // there, stusId becomes null.
            val selectedID: String = trn_status.selectedItem.toString()

            stusId = detailStatus!![selectedID]
            // Kotlin's assert checks only when JVM assertions are enabled. Otherwise execution
            // continues with stusId as it is.
            assert(stusId != null)
            // A code of "0" is sent as an empty TYPE. Any other code is sent unchanged.
            if (stusId == "0")
                stusId = ""

            // Passenger 1 is the only one marked primary. Mobile, email, address, TYPE and
            // idNumber are copied into every passenger from the single contact section.
            passenger1 = JSONObject()
            try {
                passenger1.put("name", txtname)
                passenger1.put("mobile", txtMobno)
                passenger1.put("title", title)
                passenger1.put("email", txtEmailid)
                passenger1.put("age", txtage)
                passenger1.put("gender", gender)
                passenger1.put("address", txtaddress)
                passenger1.put("TYPE", stusId)
                passenger1.put("idNumber", txtidnumber)
                passenger1.put("primary", true)
                // basefare, serviceTax and operatorServiceCharge are read from
                // PSB_AvailableTripAdapter.SeatData, so every passenger carries the same fare
                // parts. fare comes from this screen's extra.
                passenger1.put("basefare", PSB_AvailableTripAdapter.SeatData.basefare)
                val txtseat_name1 = findViewById<TextView>(R.id.txtseat_name1)
                // Seat 1's name is read back from the row-1 label. onCreate set that label to the
                // whole seatno string for one seat, or to seat1 for several.
                passenger1.put("seatName", txtseat_name1.text.toString())

                passenger1.put("fare", fare)
                passenger1.put("serviceTax", PSB_AvailableTripAdapter.SeatData.sTaxAbsolute)
                passenger1.put("operatorServiceCharge", PSB_AvailableTripAdapter.SeatData.oPSCAbsolute)
                // Every passenger is sent with ladiesSeat false, whatever gender was chosen.
                passenger1.put("ladiesSeat", false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            // Passengers 2 to 6 are built on every click, even when fewer seats are selected. They
            // hold empty strings and null seats in that case, and the array below leaves them out.
            passenger2 = JSONObject()
            try {
                passenger2.put("name", txtname2)
                passenger2.put("mobile", txtMobno)
                passenger2.put("title", title2)
                passenger2.put("email", txtEmailid)
                passenger2.put("age", txtage2)
                passenger2.put("gender", gender2)
                passenger2.put("address", txtaddress)
                passenger2.put("TYPE", stusId)
                passenger2.put("idNumber", txtidnumber)
                passenger2.put("primary", false)
                passenger2.put("basefare", PSB_AvailableTripAdapter.SeatData.basefare)
                passenger2.put("seatName", seat2)
                passenger2.put("fare", fare)
                passenger2.put("serviceTax", PSB_AvailableTripAdapter.SeatData.sTaxAbsolute)
                passenger2.put("operatorServiceCharge", PSB_AvailableTripAdapter.SeatData.oPSCAbsolute)
                passenger2.put("ladiesSeat", false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            passenger3 = JSONObject()
            try {
                passenger3.put("name", txtname3)
                passenger3.put("mobile", txtMobno)
                passenger3.put("title", title3)
                passenger3.put("email", txtEmailid)
                passenger3.put("age", txtage3)
                passenger3.put("gender", gender3)
                passenger3.put("address", txtaddress)
                passenger3.put("TYPE", stusId)
                passenger3.put("idNumber", txtidnumber)
                passenger3.put("primary", false)
                passenger3.put("basefare", PSB_AvailableTripAdapter.SeatData.basefare)
                passenger3.put("seatName", seat3)
                passenger3.put("fare", fare)
                passenger3.put("serviceTax", PSB_AvailableTripAdapter.SeatData.sTaxAbsolute)
                passenger3.put("operatorServiceCharge", PSB_AvailableTripAdapter.SeatData.oPSCAbsolute)

                passenger3.put("ladiesSeat", false)


            } catch (e: JSONException) {
                e.printStackTrace()
            }


            passenger4 = JSONObject()
            try {
                passenger4.put("name", txtname4)
                passenger4.put("mobile", txtMobno)
                passenger4.put("title", title4)
                passenger4.put("email", txtEmailid)
                passenger4.put("age", txtage4)
                passenger4.put("gender", gender4)
                passenger4.put("address", txtaddress)
                passenger4.put("TYPE", stusId)
                passenger4.put("idNumber", txtidnumber)
                passenger4.put("primary", false)
                passenger4.put("basefare", PSB_AvailableTripAdapter.SeatData.basefare)
                passenger4.put("seatName", seat4)
                passenger4.put("fare", fare)
                passenger4.put("serviceTax", PSB_AvailableTripAdapter.SeatData.sTaxAbsolute)
                passenger4.put("operatorServiceCharge", PSB_AvailableTripAdapter.SeatData.oPSCAbsolute)
                passenger4.put("ladiesSeat", false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            passenger5 = JSONObject()
            try {
                passenger5.put("name", txtname5)
                passenger5.put("mobile", txtMobno)
                passenger5.put("title", title5)
                passenger5.put("email", txtEmailid)
                passenger5.put("age", txtage5)
                passenger5.put("gender", gender5)
                passenger5.put("address", txtaddress)
                passenger5.put("TYPE", stusId)
                passenger5.put("idNumber", txtidnumber)
                passenger5.put("primary", false)
                passenger5.put("basefare", PSB_AvailableTripAdapter.SeatData.basefare)
                passenger5.put("seatName", seat5)
                passenger5.put("fare", fare)
                passenger5.put("serviceTax", PSB_AvailableTripAdapter.SeatData.sTaxAbsolute)
                passenger5.put("operatorServiceCharge", PSB_AvailableTripAdapter.SeatData.oPSCAbsolute)
                passenger5.put("ladiesSeat", false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            passenger6 = JSONObject()
            try {
                passenger6.put("name", txtname6)
                passenger6.put("mobile", txtMobno)
                passenger6.put("title", title6)
                passenger6.put("email", txtEmailid)
                passenger6.put("age", txtage6)
                passenger6.put("gender", gender6)
                passenger6.put("address", txtaddress)
                passenger6.put("TYPE", stusId)
                passenger6.put("idNumber", txtidnumber)
                passenger6.put("primary", false)
                passenger6.put("basefare", PSB_AvailableTripAdapter.SeatData.basefare)
                passenger6.put("seatName", seat6)
                passenger6.put("fare", fare)
                passenger6.put("serviceTax", PSB_AvailableTripAdapter.SeatData.sTaxAbsolute)
                passenger6.put("operatorServiceCharge", PSB_AvailableTripAdapter.SeatData.oPSCAbsolute)
                passenger6.put("ladiesSeat", false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Only counts 2 to 6 fill this array, taking passengers 1 to N in seat order. A single
            // seat is sent as passenger1 on its own by the first envelope below.
            val  passengerList = JSONArray()
            if (selectedSeatList.size == 2) {
                passengerList.put(passenger1)
                passengerList.put(passenger2)
            } else if (selectedSeatList.size == 3) {
                passengerList.put(passenger1)
                passengerList.put(passenger2)
                passengerList.put(passenger3)
            } else if (selectedSeatList.size == 4) {
                passengerList.put(passenger1)
                passengerList.put(passenger2)
                passengerList.put(passenger3)
                passengerList.put(passenger4)
            } else if (selectedSeatList.size == 5) {
                passengerList.put(passenger1)
                passengerList.put(passenger2)
                passengerList.put(passenger3)
                passengerList.put(passenger4)
                passengerList.put(passenger5)
            } else if (selectedSeatList.size == 6) {
                passengerList.put(passenger1)
                passengerList.put(passenger2)
                passengerList.put(passenger3)
                passengerList.put(passenger4)
                passengerList.put(passenger5)
                passengerList.put(passenger6)
            }
            // The format check runs first but is applied only after the empty check. An empty
            // address gets the "enter email" toast, not the format toast.
            val isValid: Boolean = isValidEmail(txtEmailid)
            if (txtEmailid.length <= 0) {
                toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    resources.getString(R.string.plsenteremail), R.drawable.error
                )
                val edt_email = findViewById<EditText>(R.id.edt_email)

                edt_email.requestFocus()
                return@setOnClickListener
            }


            if (!isValid) {
                toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    resources.getString(R.string.plsenteremailformat), R.drawable.error
                )
                return@setOnClickListener
            }
            // These checks run after all passenger fields passed, and the first failure ends the
            // click. Order: mobile empty, boarding empty, dropping empty, then mobile length.
            if (txtMobno.length <= 0) {
                toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    resources.getString(R.string.plsentermobileno), R.drawable.error
                )
                val edt_mobileno = findViewById<EditText>(R.id.edt_mobileno)
                edt_mobileno.requestFocus()
                return@setOnClickListener

            } else if (boarding == "") {
                toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    resources.getString(R.string.plsselpickup), R.drawable.error
                )
                return@setOnClickListener

            } else if (droping == "") {
                toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    resources.getString(R.string.plsseldrop), R.drawable.error
                )
                return@setOnClickListener

            } else if (txtMobno.length != 10) {
                toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    resources.getString(R.string.plsenterdigitmobno), R.drawable.error
                )
                val edt_mobileno = findViewById<EditText>(R.id.edt_mobileno)
                edt_mobileno.requestFocus()
                return@setOnClickListener
            }

            // The progress dialog opens before the request is built. If building or queueing
            // throws, the catch below closes it. Otherwise listener or errorListener closes it.
            try {
                BaseActivity.showProgressDialog(this@PSB_PassenegerInfo)
                val envelope: String
                // For one seat, PSGL holds a bare JSON object such as {"name":...}. For several
                // seats it holds an array [{...},{...}]. Both are inserted with string
                // concatenation, so their JSON text sits between the tags as is.
                if (selectedSeatList.size == 1) {
                    envelope = BaseActivity.soapRequestdata(
                        ("<MRREQ><REQTYPE>PSBBT</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                                "<TRIPID>" + Tripcode + "</TRIPID>" +
                                "<BPID>" + BPID + "</BPID>" +
                                "<PSGL>" + passenger1 + "</PSGL>" +
                                "<DPD>" + droping + "</DPD>" +
                                "<DPID>" + DPID + "</DPID>" +
                                "<BPD>" + boarding + "</BPD>" +
                                "<SOUID>" + sid + "</SOUID>" +
                                "<DESID>" + did + "</DESID>" +
                                "<BTYP>" + bustype + "</BTYP>" +
                                "<BROUTE>" + busroute + "</BROUTE>" +
                                "<DATE>" + Date + "</DATE>" +
                                "<AC>" + Ac + "</AC>" +
                                "<SLP>" + Sleeper + "</SLP>" +
                                "<NAC>" + nonAc + "</NAC>" +
                                "<ROUTID>" + routeid + "</ROUTID>" +
                                "<AT>" + ATime + "</AT>" +
                                "<DT>" + Dpaturcet + "</DT>" +
                                "<BOOKID>" + bookid + "</BOOKID>" +
                                "</MRREQ>"),
                        "PSBUS_BlockTicket"
                    )
                } else {
                    // The XML and the name "PSBUS_BlockTicket" are passed to
                    // BaseActivity.soapRequestdata, and its result is the exact POST body. bookid
                    // is 0 on the first block, and holds the stored BOOKID on later taps after a
                    // successful block.
                    envelope = BaseActivity.soapRequestdata(
                        ("<MRREQ><REQTYPE>PSBBT</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                                "<TRIPID>" + Tripcode + "</TRIPID>" +
                                "<BPID>" + BPID + "</BPID>" +
                                "<PSGL>" + passengerList + "</PSGL>" +
                                "<DPD>" + droping + "</DPD>" +
                                "<DPID>" + DPID + "</DPID>" +
                                "<BPD>" + boarding + "</BPD>" +
                                "<SOUID>" + sid + "</SOUID>" +
                                "<DESID>" + did + "</DESID>" +
                                "<BTYP>" + bustype + "</BTYP>" +
                                "<BROUTE>" + busroute + "</BROUTE>" +
                                "<DATE>" + Date + "</DATE>" +
                                "<AC>" + Ac + "</AC>" +
                                "<SLP>" + Sleeper + "</SLP>" +
                                "<NAC>" + nonAc + "</NAC>" +
                                "<ROUTID>" + routeid + "</ROUTID>" +
                                "<AT>" + ATime + "</AT>" +
                                "<DT>" + Dpaturcet + "</DT>" +
                                "<BOOKID>" + bookid + "</BOOKID>" +
                                "</MRREQ>"),
                        "PSBUS_BlockTicket"
                    )
                }

                // The anonymous subclass overrides only the content type and body. listener and
                // errorListener are class properties initialized at construction, so they already
                // exist when this click runs.
                val request: StringRequest = object : StringRequest(
                    Request.Method.POST,
                    com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx",
                    listener,
                    errorListener
                ) {
                    // This replaces Volley's default form-encoded content type, so the server
                    // receives the body as a SOAP 1.2 message.
                    override fun getBodyContentType(): String {
                        return "application/soap+xml"
                    }

                    @Throws(AuthFailureError::class)
                    override fun getBody(): ByteArray {
                        // Kotlin's toByteArray defaults to UTF-8, so any non-ASCII name or address
                        // is sent as UTF-8 bytes.
                        return envelope.toByteArray()
                    }
                }
                // connectTimeout is the initial timeout. Volley's default retry count and backoff
                // multiplier apply after it.
                request.retryPolicy = DefaultRetryPolicy(
                    connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(request, "MyLedger_Req")
            } catch (e: java.lang.Exception) {
                BaseActivity.closeProgressDialog()
                e.printStackTrace()
            }
        }
    }

    /**
     * A network failure or timeout only logs and closes the progress dialog. No toast is shown,
     * and the form stays as it was.
     */
    private val errorListener = Response.ErrorListener { error ->
        VolleyLog.d("Bus Booking", "Error: " + error.message)
        BaseActivity.closeProgressDialog()
    }
    /**
     * The block reply is handled on the main thread. On success it stores the server's BOOKID in
     * bookid and opens the confirmation dialog. Otherwise it shows the server message or a generic
     * try-later toast.
     */
    private val listener: Response.Listener<String> = object : Response.Listener<String> {
        override fun onResponse(response: String) {
            BaseActivity.closeProgressDialog()
            Log.d("Bus Booking", response)
            // This drops any other queued request with the same tag, so a second tap that queued
            // another block before this reply arrived is cancelled.
            AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req")
            try {
                // The JSON is cut out from the first "{" to the last "}" inclusive. Example:
                // <string>{"MRRESP":{"STCODE":"0"}}</string> becomes {"MRRESP":{"STCODE":"0"}}.
                // With no "{" present, indexOf gives -1 and substring throws, which the Exception
                // branch turns into the try-later toast.
                val str1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                val obj = JSONObject(str1)
                Log.d("jsonObject", "" + obj)

                val jobjt = obj.getJSONObject("MRRESP")
                ResponseString.setStcode(jobjt.getString("STCODE"))
                ResponseString.setStmsg(jobjt.getString("STMSG"))
                // Only the exact code "0" counts as success. Any other value shows STMSG, and
                // bookid keeps its earlier value.
                if (ResponseString.getStcode() == "0") {
                    // getInt accepts a JSON number or a numeric string such as "42". A missing or
                    // non-numeric BOOKID throws JSONException and lands in the catch below.
                    val nf = jobjt.getInt("BOOKID")
                    bookid = nf
                    confiramationdialog(bookid)
                } else {
                    BaseActivity.closeProgressDialog()
                    BaseActivity.toastValidationMessage(
                        this@PSB_PassenegerInfo,
                        ResponseString.getStmsg(),
                        R.drawable.error
                    )
                }
            } catch (e: JSONException) {
                // This catches a missing MRRESP, STCODE, STMSG or BOOKID, or text that is not
                // valid JSON.
                BaseActivity.closeProgressDialog()
                e.printStackTrace()
                BaseActivity.toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    "Bus Booking" + "  Sorry for the inconvenience. \n Please Try Later",
                    R.drawable.error
                )
            } catch (e: Exception) {
                BaseActivity.closeProgressDialog()
                e.printStackTrace()
                BaseActivity.toastValidationMessage(
                    this@PSB_PassenegerInfo,
                    "Bus Booking" + "  Sorry for the inconvenience. \n Please Try Later",
                    R.drawable.error
                )
            }
        }
    }
    /**
     * This builds the review dialog from fields filled by onCreate and the last booking click. Its
     * book button sends the second request with the bookid received from the block reply.
     */
    fun confiramationdialog(bookid: Int) {
        confirmation_dialog = Dialog(this@PSB_PassenegerInfo, R.style.DialogSlideAnim)
        confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        confirmation_dialog!!.setContentView(R.layout.bus_confirmation)
        // Being cancelable, the dialog can be closed with back. bookid keeps its value, so another
        // booking tap sends it in the block envelope.
        confirmation_dialog!!.setCancelable(true)

        val tv_routeid = confirmation_dialog!!.findViewById<TextView>(R.id.tv_routeid)
        val txt_bustype = confirmation_dialog!!.findViewById<TextView>(R.id.txt_bustype)
        val tv_fromtostation = confirmation_dialog!!.findViewById<TextView>(R.id.tv_fromtostation)

        val progress_bar = confirmation_dialog!!.findViewById<ProgressBar>(R.id.progress_bar)

        val tv_depaturetnddate = confirmation_dialog!!.findViewById<TextView>(R.id.tv_depaturetnddate)
        val tv_pickuppint = confirmation_dialog!!.findViewById<TextView>(R.id.tv_pickuppint)
        val tv_dropofpint = confirmation_dialog!!.findViewById<TextView>(R.id.tv_dropofpint)
        val tv_address = confirmation_dialog!!.findViewById<TextView>(R.id.tv_address)

        val tv_mobileno = confirmation_dialog!!.findViewById<TextView>(R.id.tv_mobileno)
        val tv_emaild = confirmation_dialog!!.findViewById<TextView>(R.id.tv_emaild)

        // The cancel button's id comes from another module's R class, so bus_confirmation must
        // contain a view with that id or the lookup returns null.
        val btn_cancel = confirmation_dialog!!.findViewById<Button>(com.ecommerce.modulelib.R.id.btn_cancel)

        val btn_book_bus = confirmation_dialog!!.findViewById<TextView>(R.id.btn_book_bus)
        val tv_idtype = confirmation_dialog!!.findViewById<TextView>(R.id.tv_idtype)

        val pass_layput1 = confirmation_dialog!!.findViewById<LinearLayout>(R.id.pass_layput1)
        val pass_layput2 = confirmation_dialog!!.findViewById<LinearLayout>(R.id.pass_layput2)
        val pass_layput3 = confirmation_dialog!!.findViewById<LinearLayout>(R.id.pass_layput3)
        val pass_layput4 = confirmation_dialog!!.findViewById<LinearLayout>(R.id.pass_layput4)
        val pass_layput5 = confirmation_dialog!!.findViewById<LinearLayout>(R.id.pass_layput5)
        val pass_layput6 = confirmation_dialog!!.findViewById<LinearLayout>(R.id.pass_layput6)
        val img_bussucces = confirmation_dialog!!.findViewById<ImageView>(R.id.img_bussucces)
        val tv_totalfare = confirmation_dialog!!.findViewById<TextView>(R.id.tv_totalfare)



        val tv_name1 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_name1)
        val tv_age1 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_age1)
        val tv_seat1 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_seat1)


        val tv_name2 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_name2)
        val tv_age2 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_age2)
        val tv_seat2 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_seat2)


        val tv_name3 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_name3)
        val tv_age3 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_age3)
        val tv_seat3 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_seat3)


        val tv_name4 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_name4)
        val tv_age4 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_age4)
        val tv_seat4 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_seat4)

        val tv_name5 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_name5)
        val tv_age5 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_age5)
        val tv_seat5 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_seat5)

        val tv_name6 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_name6)
        val tv_age6 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_age6)
        val tv_seat6 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_seat6)

        val tv_fare1 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_fare1)
        val tv_fare2 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_fare2)
        val tv_fare3 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_fare3)
        val tv_fare4 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_fare4)
        val tv_fare5 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_fare5)
        val tv_fare6 = confirmation_dialog!!.findViewById<TextView>(R.id.tv_fare6)


        // Glide loads the drawable resource into the dialog's image and ties the load to this
        // activity's lifecycle.
        Glide
            .with (this)
            .load (R.drawable.bus_succes)
            .into (img_bussucces)

        // These header values are copied from fields as they stand when the dialog opens. The
        // dialog does not re-read the form afterward.
        tv_routeid.text = routeid
        tv_idtype.text = txtidnumber
        txt_bustype.text = bustype
        tv_fromtostation.text = "$Fcity to $Tcity"
        // Departure and date are joined with " , ", so a departure of 21:30 reads "21:30 , "
        // followed by Date.
        tv_depaturetnddate.text = "$Dpaturcet , $Date"
        tv_pickuppint.text = pickup
        tv_dropofpint.text = drop
        tv_mobileno.text = txtMobno

        tv_address.text = txtaddress
        tv_name1.text = txtname
        tv_age1.text = txtage
        tv_fare1.text = "Fare : $fare"
        tv_emaild.text = txtEmailid
        // The total shown is basefare, the value of the "totalfare" extra, not a sum worked out
        // here.
        tv_totalfare.text =  basefare


        // This first chain fills passenger names, ages, fares and seats in the dialog for 2 to 6
        // seats. Its findViewById calls act on the activity's rows, which onCreate already made
        // visible.
        if (selectedSeatList.size == 1) {
            tv_seat1.text = seatno
        }

        if (selectedSeatList.size == 2) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]

            tv_fare2.text = "Fare : $fare"
            tv_seat2.text = seat2
            tv_seat1.text = seat1
            tv_name2.text = txtname2
            tv_age2.text = txtage2
        }

        if (selectedSeatList.size == 3) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val private_bus_passenger3 = findViewById<LinearLayout>(R.id.private_bus_passenger3)
            private_bus_passenger3.visibility = View.VISIBLE


            tv_fare2.text ="Fare : $fare"
            tv_age2.text = txtage2
            tv_name2.text = txtname2

            tv_fare3.text ="Fare : $fare"
            tv_age3.text = txtage3
            tv_name3.text = txtname3

            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_seat3.text = seat3

        }

        if (selectedSeatList.size == 4) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val private_bus_passenger3 = findViewById<LinearLayout>(R.id.private_bus_passenger3)
            private_bus_passenger3.visibility = View.VISIBLE

            val private_bus_passenger4 = findViewById<LinearLayout>(R.id.private_bus_passenger4)
            private_bus_passenger4.visibility = View.VISIBLE


            tv_fare2.text ="Fare : $fare"
            tv_age2.text = txtage2
            tv_name2.text = txtname2

            tv_fare3.text ="Fare : $fare"
            tv_age3.text = txtage3
            tv_name3.text = txtname3

            tv_fare4.text ="Fare : $fare"
            tv_age4.text = txtage4
            tv_name4.text = txtname4

            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_seat3.text = seat3
            tv_seat4.text = seat4

        }

        if (selectedSeatList.size == 5) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val private_bus_passenger3 = findViewById<LinearLayout>(R.id.private_bus_passenger3)
            private_bus_passenger3.visibility = View.VISIBLE
            val private_bus_passenger4 = findViewById<LinearLayout>(R.id.private_bus_passenger4)
            private_bus_passenger4.visibility = View.VISIBLE
            val private_bus_passenger5 = findViewById<LinearLayout>(R.id.private_bus_passenger5)
            private_bus_passenger5.visibility = View.VISIBLE


            tv_fare2.text ="Fare : $fare"
            tv_age2.text = txtage2
            tv_name2.text = txtname2

            tv_fare3.text ="Fare : $fare"
            tv_age3.text = txtage3
            tv_name3.text = txtname3

            tv_fare4.text ="Fare : $fare"
            tv_age4.text = txtage4
            tv_name4.text = txtname4

            tv_fare5.text ="Fare : $fare"
            tv_age5.text = txtage5
            tv_name5.text = txtname5


            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]
            seat5 = seat[4]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_seat3.text = seat3
            tv_seat4.text = seat4
            tv_seat5.text = seat5

        }

        if (selectedSeatList.size == 6) {
            val private_bus_passenger2 = findViewById<LinearLayout>(R.id.private_bus_passenger2)
            private_bus_passenger2.visibility = View.VISIBLE
            val private_bus_passenger3 = findViewById<LinearLayout>(R.id.private_bus_passenger3)
            private_bus_passenger3.visibility = View.VISIBLE
            val private_bus_passenger4 = findViewById<LinearLayout>(R.id.private_bus_passenger4)
            private_bus_passenger4.visibility = View.VISIBLE
            val private_bus_passenger5 = findViewById<LinearLayout>(R.id.private_bus_passenger5)
            private_bus_passenger5.visibility = View.VISIBLE
            val private_bus_passenger6 = findViewById<LinearLayout>(R.id.private_bus_passenger6)
            private_bus_passenger6.visibility = View.VISIBLE


            tv_fare2.text ="Fare : $fare"
            tv_age2.text = txtage2
            tv_name2.text = txtname2

            tv_fare3.text ="Fare : $fare"
            tv_age3.text = txtage3
            tv_name3.text = txtname3

            tv_fare4.text ="Fare : $fare"
            tv_age4.text = txtage4
            tv_name4.text = txtname4

            tv_fare5.text ="Fare : $fare"
            tv_age5.text = txtage5
            tv_name5.text = txtname5

            tv_fare6.text ="Fare : $fare"
            tv_age6.text = txtage6
            tv_name6.text = txtname6


            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]
            seat5 = seat[4]
            seat6 = seat[5]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_seat3.text = seat3
            tv_seat4.text = seat4
            tv_seat5.text = seat5
            tv_seat6.text = seat6

        }

        // This second chain makes dialog rows 2 to N visible for N seats. Rows beyond N keep the
        // visibility set in the bus_confirmation layout.
        if (selectedSeatList.size == 2) {
            pass_layput2.visibility = View.VISIBLE
            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_name2.text = txtname2
            tv_age2.text = txtage2
            // Labels set here read "Fare :" with no space, and they replace the "Fare : " text
            // from the first chain for the same row. With fare "500" and 3 seats, row 2 shows
            // "Fare : 500" and row 3 shows "Fare :500".
            tv_fare2.text ="Fare :$fare"
        }

        else if (selectedSeatList.size == 3) {
            pass_layput2.visibility = View.VISIBLE
            pass_layput3.visibility = View.VISIBLE
            tv_name3.text = txtname3
            tv_age3.text = txtage3
            tv_fare3.text ="Fare :$fare"
            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_seat3.text = seat3

        }
        else if (selectedSeatList.size == 4) {
            pass_layput2.visibility = View.VISIBLE
            pass_layput3.visibility = View.VISIBLE
            pass_layput4.visibility = View.VISIBLE
            tv_name4.text = txtname4
            tv_age4.text = txtage4
            // seat4 already holds the value split in the first chain, and the split just below
            // assigns it the same value again.
            tv_seat4.text = seat4
            tv_fare4.text ="Fare :$fare"

            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_seat3.text = seat3
            tv_seat4.text = seat4
        }
        else if (selectedSeatList.size == 5) {
            pass_layput2.visibility = View.VISIBLE
            pass_layput3.visibility = View.VISIBLE
            pass_layput4.visibility = View.VISIBLE
            pass_layput5.visibility = View.VISIBLE
            tv_name5.text = txtname5
            tv_age5.text = txtage5
            tv_seat5.text = seat5
            tv_fare5.text ="Fare :$fare"


            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]
            seat5 = seat[4]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_seat3.text = seat3
            tv_seat4.text = seat4
            tv_seat5.text = seat5
        }
        else if (selectedSeatList.size == 6) {
            pass_layput2.visibility = View.VISIBLE
            pass_layput3.visibility = View.VISIBLE
            pass_layput4.visibility = View.VISIBLE
            pass_layput5.visibility = View.VISIBLE
            pass_layput6.visibility = View.VISIBLE
            tv_name6.text = txtname6
            tv_age6.text = txtage6
            tv_fare6.text ="Fare :$fare"

            val seat = seatno.split(",").toTypedArray()
            seat1 = seat[0]
            seat2 = seat[1]
            seat3 = seat[2]
            seat4 = seat[3]
            seat5 = seat[4]
            seat6 = seat[5]

            tv_seat1.text = seat1
            tv_seat2.text = seat2
            tv_seat3.text = seat3
            tv_seat4.text = seat4
            tv_seat5.text = seat5
            tv_seat6.text = seat6
        }
        // Cancel only dismisses the dialog, and no request is sent. The block made earlier and the
        // stored bookid are left as they are.
        btn_cancel.setOnClickListener { confirmation_dialog!!.dismiss() }
        // Booking sends the second request, which carries only the stored bookid and the
        // ResponseString values. A reply with code "0" closes this dialog and opens the success
        // dialog.
        btn_book_bus.setOnClickListener {
            try {
                // The button is disabled before sending, so repeated taps cannot queue several
                // book requests. Both onResponse and onError enable it again.
                btn_book_bus.setClickable(false)

                BaseActivity.showProgressDialog(this@PSB_PassenegerInfo)
                // Unlike the block envelope, this one carries no passenger or trip data, so the
                // server must link the booking to the block through BOOKID.
                val envelope = BaseActivity.soapRequestdata(
                    ("<MRREQ><REQTYPE>PSBBOT</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +

                            "<BOOKID>" + bookid + "</BOOKID>" +

                            "</MRREQ>"),
                    "PSBUS_BookTicket"
                )

                // This request goes through AndroidNetworking rather than the Volley queue, so the
                // cancelAll on "MyLedger_Req" in the block listener does not touch it.
                AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")

                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.toByteArray())
                    .setPriority(Priority.HIGH)
                    .setTag("PSBUS_BookTicket")
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            BaseActivity.closeProgressDialog()
                            // progress_bar belongs to the dialog layout and is hidden on both
                            // reply paths.
                            progress_bar.visibility = View.GONE
                            btn_book_bus.setClickable(true)
                            try {
                                // This uses the same brace extraction as the block reply. A parse
                                // error shows the try-later toast: the progress dialog is already
                                // closed and the review dialog stays open.
                                val str1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val jobjt = JSONObject(str1).getJSONObject("MRRESP")
                                ResponseString.setStcode(jobjt.getString("STCODE"))
                                ResponseString.setStmsg(jobjt.getString("STMSG"))
                                if (ResponseString.getStcode() == "0") {
                                    confirmation_dialog!!.dismiss()
                                    // The ticket URL is BusticketURLine with bookid appended:
                                    // bookid 42 gives a URL ending in "BID=42". STMSG becomes the
                                    // success text.
                                    success_dialog(bookid, ResponseString.getStmsg(), BusticketURLine + bookid)
                                } else {
                                    BaseActivity.toastValidationMessage(
                                        this@PSB_PassenegerInfo,
                                        ResponseString.getStmsg(),
                                        R.drawable.error
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                BaseActivity.toastValidationMessage(
                                    this@PSB_PassenegerInfo,
                                    "Bus Booking" + "  Sorry for the inconvenience. \n Please Try Later",
                                    R.drawable.error
                                )
                            }
                        }

                        // A transport failure re-enables the button without a toast, so the user
                        // can tap book again with the same bookid.
                        override fun onError(anError: ANError) {
                            BaseActivity.closeProgressDialog()
                            progress_bar.visibility = View.GONE
                            btn_book_bus.setClickable(true)
                            anError.printStackTrace()
                        }
                    })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        confirmation_dialog!!.show()

    }
    /**
     * The dialog shows the book reply's message. Its download button checks bookurl with
     * DownloadPDFmag before downloading, and its OK button opens PSBus_MainActivity.
     */
    fun success_dialog(bookid: Int, stmsg: String, bookurl: String) {
        val dialog = Dialog(this@PSB_PassenegerInfo, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bus_succes)
        // A cancelable dialog can be closed with back, and that leaves the user on this form.
        dialog.setCancelable(true)

        val btn_ok_bus = dialog.findViewById<Button>(R.id.btn_ok_bus)
        val txt_booksus = dialog.findViewById<TextView>(R.id.txt_booksus)
        val btn_download = dialog.findViewById<Button>(R.id.btn_download)
        val img_succes = dialog.findViewById<ImageView>(R.id.img_succes)

        Glide
            .with (this)
            .load (R.drawable.bus_succes)
            .into (img_succes)
        txt_booksus.text = stmsg
        BusticketURLine + bookid

        // Inside this lambda, this is still the activity, so DownloadPDFmag gets the activity as
        // its context. The callback runs on the main thread through onPostExecute.
        btn_download.setOnClickListener {
            // execute() returns at once; doInBackground runs its GET on a background thread, and the
            // download starts when its first line reads "Success".
            DownloadPDFmag(this) { if (it == "Success") downloadPdftest(bookurl) }.execute(bookurl)
        }


        // This starts the main bus screen without dismissing the dialog or finishing this
        // activity.
        btn_ok_bus.setOnClickListener {
            startActivity(Intent(this@PSB_PassenegerInfo, PSBus_MainActivity::class.java))

        }

        dialog.show()
    }

    /**
     * This AsyncTask GETs the ticket URL it is given and keeps the first line of the response body
     * as result, handed to done when the GET has ended. As a nested, non-inner class it holds no implicit reference to the activity, only
     * the context passed in.
     */
    class DownloadPDFmag(val context: Context, val done: (String) -> Unit) :
        AsyncTask<String, Void, String>() {

        var mProgressDialog: ProgressDialog? = null
        /**
         * result holds the first line of the last response body, or "" when the GET failed with an
         * IOException.
         */
        var result = ""

        /**
         * This only calls the base implementation; nothing is prepared before the background work.
         */
        override fun onPreExecute() {
            super.onPreExecute()


        }

        /**
         * The method runs off the main thread. It opens the first URL argument, sends a GET, and
         * reads only the first line of the body. Any IOException, including a malformed URL,
         * leaves the result as "".
         */
        override fun doInBackground(vararg params: String?): String {
            var string = ""
            val url: URL
            try {
                // MalformedURLException is a subclass of IOException, so a bad URL is caught below
                // and yields "".
                url = URL(params[0])
                val urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.connect()

                // Scanner.nextLine reads up to the first line break of the body. use closes the
                // scanner, and finally disconnects the connection whether the read succeeded or
                // not.
                val s = try { Scanner(urlConnection.inputStream).use { it.nextLine() } } finally { urlConnection.disconnect() }
                string = s
            } catch (e: IOException) {
                e.printStackTrace()
            }
            result = string
            return result
        }

        /**
         * onPostExecute runs on the main thread with the value doInBackground returned, and passes
         * it straight to done.
         */
        override fun onPostExecute(result: String) = done(result)



        /**
         * data() returns the same value that was passed to done. Before doInBackground finishes it
         * is "".
         */
        fun data(): String {
            return result
        }
    }


    /**
     * This loads ticketurl into an off-screen WebView and sends the finished page to the system
     * print dialog. The progress dialog stays up until the page has loaded.
     */
    fun doaepsWebViewPrintbusticket(aepsre: String) {
        BaseActivity.showProgressDialog(this@PSB_PassenegerInfo)
        val webView = WebView(this@PSB_PassenegerInfo)
        // Hardware layers are used from KitKat onward, and software rendering on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // JavaScript, DOM storage, database, file and content access are enabled so the ticket
        // page can run its scripts while loading.
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = true
        webView.settings.databaseEnabled = true
        webView.settings.domStorageEnabled = true

        // The page is laid out with a wide viewport, and not zoomed out to fit the screen.
        webView.settings.loadWithOverviewMode = false
        webView.settings.useWideViewPort = true

        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView itself load every navigation, including redirects,
            // instead of handing them to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                return false
            }

            // Printing starts when a page finishes loading. Clearing mWebView afterward drops the
            // activity's reference to the WebView.
            override fun onPageFinished(view: WebView, url: String) {
                aepscreateWebPrintJob(this@PSB_PassenegerInfo, view)
                BaseActivity.closeProgressDialog()
                mWebView = null
            }
        }
        // ticketurl must be non-null here, or the !! throws before loading starts.
        webView.loadUrl(ticketurl!!)
        // mWebView keeps the off-screen WebView referenced while its page loads.
        mWebView = webView

    }

    /**
     * This sends the loaded page to the system print service as a job named "Document" with
     * default attributes. The print manager is fetched from KitKat onward, and the document
     * adapter is created from Lollipop onward.
     */
    private fun aepscreateWebPrintJob(
        mainActivity: Context,
        webView: WebView
    ) {
        var printManager: PrintManager? = null
        var printDocumentAdapter: PrintDocumentAdapter? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = mainActivity
                .getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printDocumentAdapter = webView.createPrintDocumentAdapter("Document")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print(
                "Document",
                printDocumentAdapter!!,
                PrintAttributes.Builder().build()
            )
        }
    }

    /**
     * The ticket URL is handed to the system DownloadManager, which downloads it in the background
     * under the title BUSTICKET and shows a notification when it completes.
     */
    fun downloadPdftest(pdfurl: String) {
            // A malformed URL is logged and replaced by null, and url.toString() then gives the
            // text "null" for Uri.parse.
            val url: URL? = try {
                URL(pdfurl)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                null
            }

            // This creates a subfolder of the public Downloads directory if it is missing. mkdirs
            // returns false instead of throwing when it cannot create it.
            val direct = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).toString() + "/AldoFiles"
            )

            if (!direct.exists()) {
                direct.mkdirs()
            }
            // DownloadManager runs the transfer as a system service, so it continues after this
            // activity closes.
            val mgr =
                getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadUri = Uri.parse(url.toString())
            val request = DownloadManager.Request(downloadUri)
            // The MIME type marks the file as a PDF for the notification and for the app that
            // opens it.
            request.setTitle("BUSTICKET")
                .setMimeType("application/pdf")
            request.allowScanningByMediaScanner()
            // Metered connections are allowed. The notification stays visible after completion,
            // and the file is saved as BUSTICKET directly in the public Downloads directory, not
            // in the subfolder created above.
            request.setAllowedOverMetered(true)
                .setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    "BUSTICKET"
                )
            // enqueue only queues the download and returns its id at once, without waiting for the
            // transfer.
            mgr.enqueue(request)


        // The success toast shows as soon as the request is queued, before the file has finished
        // downloading.
        BaseActivity.toastValidationMessage(
            this@PSB_PassenegerInfo,
            "Ticket Downloaded successfully",
            R.drawable.success
        )

    }
    companion object {
        /**
         * This is evaluated once, when the companion object is initialized, from
         * CommonSettingGeSe.getURL() at that moment. A booking id appended to it completes the BID
         * query value.
         */
        var BusticketURLine = com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "Web/PSBusBook.aspx?Call=BSTI&BID="
        }


}
