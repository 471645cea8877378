/*
 * Shows the boarding and dropping points for one bus trip and lets the user pick one of each
 * before moving on to passenger entry. onCreate copies the trip details from the launching intent
 * into fields, wires two tab-like labels that swap between the boarding list and the dropping
 * list, and starts GetBoardingDetails. GetBoardingDetails posts a SOAP request and fills
 * BusAbordingArray and BusDropingArray from the JSON inside the reply. Each list is shown through
 * a new PSB_BoardingAdapter that receives the same trip fields. The proceed button reads the
 * chosen points from PSB_BoardingAdapter's shared DpJson and BPDJson values and forwards them,
 * with the trip fields, to PSB_PassenegerInfo.
 */
package com.torlanix.busbooking

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BeansLib.ResponseString
import com.norvalia.Constants
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.torlanix.BaseActivity
import com.torlanix.R

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

/**
 * The trip fields below start as empty strings and are overwritten in onCreate from intent extras;
 * they are then passed unchanged to every adapter and to the next screen.
 */
class PSB_BoardingDetails : BaseActivity() {
    /**
     * Holds whichever adapter was created last; it is replaced on each tab switch and again when
     * the network reply arrives, so it does not stay tied to a single list.
     */
    var mAdapter: PSB_BoardingAdapter? = null

    var Bustrip: String = ""
    var enquiry: TabHost.TabSpec? = null
    var seatno: String = ""
    var bfare: String = ""
    var sourceid: String = ""
    var destid: String = ""
    var ac: String = ""
    var nac: String = ""
    var routid: String = ""
    var btype: String = ""
    var sleeper:kotlin.Boolean= false
    var Fromcity: String = ""
    var Tocity: String = ""
    var Tcode: String = ""
    var Arrivaltime: String = ""
    var Depaturetime: String = ""
    var Date: String = ""
    /**
     * The two lists filled by GetBoardingDetails; boarding entries use the B-prefixed setters of
     * PSB_AvailableGeSe and dropping entries use the D-prefixed ones.
     */
    var BusAbordingArray: ArrayList<PSB_AvailableGeSe>? = null
    var BusDropingArray: ArrayList<PSB_AvailableGeSe>? = null
    var BusAvaArray: ArrayList<PSB_AvailableGeSe>? = null
    var PERMISSIONS: Array<String>? = null
    /**
     * Replaced in onCreate by the list passed under Constants.intenttag_seatselctList, and
     * forwarded to the next screen as a Serializable.
     */
    var selectedseat:ArrayList<String> = ArrayList<String>()
    var fare: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_boarding_details)

        findViewById<ImageView>(R.id.back).setOnClickListener {

            onBackPressed()
        }

        val intent = getIntent()

        // Every string extra is force-unwrapped, so launching this screen without any one of these
        // keys throws a NullPointerException before the layout is filled.
        Bustrip = intent.getStringExtra("Busroute")!!
        seatno = intent.getStringExtra("seatno")!!
        bfare = intent.getStringExtra("Basefare")!!
        sourceid = intent.getStringExtra("sid")!!
        destid = intent.getStringExtra("did")!!
        ac = intent.getStringExtra("ac")!!
        nac = intent.getStringExtra("nac")!!
        routid = intent.getStringExtra("rid")!!
        btype = intent.getStringExtra("btype")!!
        Tcode = intent.getStringExtra("tripid")!!
        Date = intent.getStringExtra("date")!!
        Arrivaltime = intent.getStringExtra("Atime")!!
        Depaturetime = intent.getStringExtra("Dtime")!!
        // sleeper is the only extra with a default, so a missing key gives false instead of
        // failing.
        sleeper = intent.getBooleanExtra("sleeper",false)
        Fromcity = intent.getStringExtra("fcity")!!
        Tocity = intent.getStringExtra("tocity")!!
        fare = intent.getStringExtra("Fare")!!
        selectedseat = intent.getStringArrayListExtra(Constants.intenttag_seatselctList)!!

        toolbardesign(Bustrip)

        val selectedSeats = findViewById<TextView>(R.id.selectedSeats_TextView)
        // The seat label and the total fare label show the received strings as they are, without
        // formatting.
        selectedSeats.text = seatno
        val totalFare = findViewById<TextView>(R.id.totalFare_TextView)
        totalFare.text = bfare
        // The lists must exist before GetBoardingDetails runs, because its reply handler appends
        // to them with !!.
        BusAvaArray = ArrayList()
        BusAbordingArray = ArrayList()
        BusDropingArray = ArrayList()
        // The request is asynchronous, so when the code below runs the boarding list is still
        // empty; the reply handler later builds new adapters over the filled lists.
        GetBoardingDetails()

        // BusAbordingArray was assigned just above, so this branch runs and attaches an adapter
        // that shows an empty boarding list until the reply arrives.
        if (BusAbordingArray != null) {
            mAdapter =
                PSB_BoardingAdapter(
                    this@PSB_BoardingDetails, R.layout.psb_boarding_row,
                    BusAbordingArray, bfare, Bustrip, seatno, sourceid,
                    destid, btype, Fromcity, Tocity, sleeper, ac, nac,Arrivaltime,
                    Depaturetime,Tcode, Date,routid,selectedseat,fare
                )
            val mLayoutManager =
                LinearLayoutManager(this@PSB_BoardingDetails)
            findViewById<RecyclerView>(R.id.rv_broadlist).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.rv_broadlist).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_broadlist).adapter = mAdapter
        }



        // Switches the list to the dropping points
        var  droping = findViewById<TextView>(R.id.txt_droppingd)
        // Hides the boarding list, shows the dropping list and swaps the highlight: the boarding
        // label gets a plain white background and the dropping label gets the btn_boarding
        // drawable.
        droping.setOnClickListener {
            findViewById<RecyclerView>(R.id.rv_broadlist).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_droplist).visibility = View.VISIBLE
            var  bording = findViewById<TextView>(R.id.txt_boardingd)
            bording.setBackgroundColor(resources.getColor(R.color.white))
            droping.background = resources.getDrawable(R.drawable.btn_boarding)

            // A new adapter is built over BusDropingArray on every tap; the points are not fetched
            // again, so the list shows whatever the reply handler has added so far.
            mAdapter = PSB_BoardingAdapter(
                this@PSB_BoardingDetails, R.layout.psb_boarding_row, BusDropingArray,
                bfare, Bustrip, seatno, sourceid, destid, btype, Fromcity, Tocity,
                sleeper, ac, nac,Arrivaltime,Depaturetime,Tcode, Date,routid,selectedseat,fare
            )
            val mLayoutManager = LinearLayoutManager(this@PSB_BoardingDetails)
            findViewById<RecyclerView>(R.id.rv_droplist).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.rv_droplist).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_droplist).adapter = mAdapter
        }



        // Switches the list to the boarding points
        var  bording = findViewById<TextView>(R.id.txt_boardingd)
        // Does the reverse of the dropping handler: it shows rv_broadlist, hides rv_droplist,
        // moves the highlight back to the boarding label and attaches a new adapter over
        // BusAbordingArray.
        bording.setOnClickListener{
            findViewById<RecyclerView>(R.id.rv_broadlist).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_droplist).visibility = View.GONE
            var  droping = findViewById<TextView>(R.id.txt_droppingd)
            droping.setBackgroundColor(resources.getColor(R.color.white))
            bording.background = resources.getDrawable(R.drawable.btn_boarding)

            mAdapter = PSB_BoardingAdapter(
                this@PSB_BoardingDetails, R.layout.psb_boarding_row, BusAbordingArray,
                bfare, Bustrip, seatno, sourceid, destid, btype, Fromcity, Tocity,
                sleeper, ac, nac,Arrivaltime,Depaturetime, Tcode, Date,routid,selectedseat,fare
            )
            val mLayoutManager = LinearLayoutManager(this@PSB_BoardingDetails)
            findViewById<RecyclerView>(R.id.rv_broadlist).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.rv_broadlist).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_broadlist).adapter = mAdapter
        }

        var  proceed = findViewById<Button>(R.id.proceed_Button)


        // The checks run in a fixed order, dropping before boarding, so when neither point is
        // chosen the user first sees the dropping message. A null value means nothing was stored
        // yet, and an empty bpId means a stored value without an id. Example: with DpJson set to a
        // bpId of "" and BPDJson null, the user sees the boarding message, because the null check
        // on BPDJson comes before either bpId check.
        proceed!!.setOnClickListener {
            if( PSB_BoardingAdapter.DpJson== null){
                ToastValidationDialog(this@PSB_BoardingDetails,resources.getString(R.string.plse_slect_dropingdetails))
            }
            else if(PSB_BoardingAdapter.BPDJson== null){
                ToastValidationDialog(this@PSB_BoardingDetails,resources.getString(R.string.plse_slect_boardingdetails))
            }
            else  if(PSB_BoardingAdapter.DpJson!!.get("bpId").toString() == ""){
                ToastValidationDialog(this@PSB_BoardingDetails,resources.getString(R.string.plse_slect_dropingdetails))
            }
            else if(PSB_BoardingAdapter.BPDJson!!.get("bpId").toString() == ""){
                ToastValidationDialog(this@PSB_BoardingDetails,resources.getString(R.string.plse_slect_boardingdetails))
            }
            else{

                // The extra keys differ from the ones read in onCreate (for example, Basefare
                // arrives and leaves as totalfare, and rid leaves as Rid), so the next screen must
                // read these names.
                val intent = Intent(this@PSB_BoardingDetails, PSB_PassenegerInfo::class.java)
                intent.putExtra("totalfare", bfare)
                intent.putExtra("busroute", Bustrip)
                intent.putExtra("seatno", seatno)
                intent.putExtra("SourceId", sourceid)
                intent.putExtra("DestiID", destid)
                intent.putExtra("Bustype", btype)
                intent.putExtra("FromCity", Fromcity)
                intent.putExtra("Tocity", Tocity)
                intent.putExtra("sleeper", sleeper)
                intent.putExtra("ac", ac)
                intent.putExtra("Nonac", nac)
                intent.putExtra("Arrivaltime",Arrivaltime)
                intent.putExtra("Depaturetime",Depaturetime)
                intent.putExtra("TCode",Tcode )
                intent.putExtra("Date",Date )
                intent.putExtra("Rid", routid)
                // Bid and Did carry only the chosen point ids, while BDetails and DDetails below
                // carry each whole selection as JSON text.
                intent.putExtra("Bid",PSB_BoardingAdapter.BPDJson!!.get("bpId").toString())
                intent.putExtra("Did", PSB_BoardingAdapter.DpJson!!.get("bpId").toString())
                // The cast selects the Serializable overload of putExtra for the ArrayList.
                intent.putExtra("sseat", selectedseat as Serializable)
                intent.putExtra("pickupoint",  PSB_BoardingAdapter.BPDJson!!.get("bpName").toString())
                intent.putExtra("droppoint", PSB_BoardingAdapter.DpJson!!.get("bpName").toString())
                intent.putExtra("BDetails", PSB_BoardingAdapter.BPDJson.toString())
                intent.putExtra("DDetails", PSB_BoardingAdapter.DpJson.toString())
                intent.putExtra("fare",fare )
                startActivity(intent)
            }

        }

    }




    /**
     * Shows a progress dialog, posts the PSBD request for the trip code that onCreate has already
     * set, and in the callback parses the reply into the two lists and attaches adapters to both
     * RecyclerViews.
     */
    private fun GetBoardingDetails() {
        showProgressDialog(this@PSB_BoardingDetails)
        // The inner request names the type PSBD and carries the mobile number and SMS password
        // held by ResponseString, plus Tcode. soapRequestdata receives it with the operation name
        // PSBUS_BoardingDetails, and its result is sent as the raw body.
        val xmlStr: String = BaseActivity.soapRequestdata(
            "<MRREQ><REQTYPE>PSBD</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd()
                    + "</SMSPWD><TRIPID>" + Tcode +  "</TRIPID></MRREQ>",
            "PSBUS_BoardingDetails"
        )
        // Posted to OtherService.asmx under the base URL from CommonSettingGeSe, as
        // application/soap+xml at high priority; the request tag matches the operation name.
        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(xmlStr.toByteArray())
            .setTag("PSBUS_BoardingDetails")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                // An empty reply only closes the progress dialog and leaves both lists empty.
                override fun onResponse(response: String) {
                    if (response.length == 0) closeProgressDialog()
                    if (response.length > 0) {
                        // The JSON payload is embedded in the SOAP envelope
                        val parentObj_BS = try {
                            // Takes the text from the first opening brace to the last closing
                            // brace, inclusive. For example, a reply of <r>{"MRRESP":{...}}</r>
                            // gives {"MRRESP":{...}}. If the reply has no opening brace, indexOf
                            // gives -1 and substring throws, so the empty JSONObject fallback is
                            // used.
                            val sbd = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            JSONObject(sbd)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            JSONObject()
                        }
                        // A reply without MRRESP, including the empty fallback, only closes the
                        // dialog.
                        if (!parentObj_BS.has("MRRESP")) closeProgressDialog()
                        if (parentObj_BS.has("MRRESP")) {
                            val jsonObject =parentObj_BS.getJSONObject("MRRESP")
                            try {

                                // STCODE 0 is the only path that reads points; any other code
                                // shows STMSG in a toast. getInt throws if STCODE is missing or
                                // not numeric, and that exception lands in the catch below.
                                val Stcode_copy =jsonObject.getInt("STCODE")
                                val Stmsg_copy = jsonObject.get("STMSG")
                                if (Stcode_copy == 0) {
                                    // Points are read only when STMSG is an object, so a success
                                    // code with a non-object STMSG adds nothing. obj.get throws
                                    // when BTD or DTD is absent, so a reply without BTD also skips
                                    // the dropping points.
                                    if (Stmsg_copy is JSONObject) {
                                        val obj = jsonObject.getJSONObject("STMSG")
                                        // Boarding points come as an array, or as a single object when there is only one
                                        val BTD = obj.get("BTD")
                                        if (BTD is JSONArray) {
                                            val betd = obj.getJSONArray("BTD")
                                            // Each element becomes one PSB_AvailableGeSe.
                                            // getString throws on any missing B-field, which
                                            // abandons the rest of the parse, while entries added
                                            // before it stay in the list.
                                            for (i in 0 until betd.length()) {
                                                val busInfo = PSB_AvailableGeSe()
                                                val M_obj = betd.getJSONObject(i)

                                                var add_ = M_obj.getString("BADD")
                                                busInfo.setAddress(add_)

                                                var bbpd_ = M_obj.getString("BBPID")
                                                busInfo.setBpId(bbpd_)

                                                var bbpn_ = M_obj.getString("BBPNM")
                                                busInfo.setBpName(bbpn_)

                                                var bcn_ = M_obj.getString("BCN")
                                                busInfo.setContactNo(bcn_)

                                                var bl_ = M_obj.getString("BLAN")
                                                busInfo.setLandMark(bl_)

                                                var bloc_ = M_obj.getString("BLOC")
                                                busInfo.setLocation(bloc_)

                                                var bp_ = M_obj.getString("BPRIME")
                                                busInfo.setPrime(bp_)

                                                var btime_ = M_obj.getString("BTIME")
                                                busInfo.setTime(btime_)

                                                BusAbordingArray!!.add(busInfo)

                                            }
                                        }
                                        else if(BTD is JSONObject){
                                            // Applies the same field mapping as the array branch
                                            // to the single object, so one point becomes a list of
                                            // one.
                                            val busInfo = PSB_AvailableGeSe()
                                            val M_obj = obj.getJSONObject("BTD")

                                            var add_ = M_obj.getString("BADD")
                                            busInfo.setAddress(add_)

                                            var bbpd_ = M_obj.getString("BBPID")
                                            busInfo.setBpId(bbpd_)

                                            var bbpn_ = M_obj.getString("BBPNM")
                                            busInfo.setBpName(bbpn_)

                                            var bcn_ = M_obj.getString("BCN")
                                            busInfo.setContactNo(bcn_)

                                            var bl_ = M_obj.getString("BLAN")
                                            busInfo.setLandMark(bl_)

                                            var bloc_ = M_obj.getString("BLOC")
                                            busInfo.setLocation(bloc_)

                                            var bp_ = M_obj.getString("BPRIME")
                                            busInfo.setPrime(bp_)

                                            var btime_ = M_obj.getString("BTIME")
                                            busInfo.setTime(btime_)

                                            BusAbordingArray!!.add(busInfo)
                                        }
                                        // Dropping points, likewise an array or a single object
                                        val DPD = obj.get("DTD")
                                        // Takes the same shape as BTD, but the fields are
                                        // D-prefixed and go to the dropping setters.
                                        if (DPD is JSONArray) {
                                            val dpd = obj.getJSONArray("DTD")
                                            for (j in 0 until dpd.length()) {
                                                val busInfo = PSB_AvailableGeSe()
                                                val sli_obj=dpd.getJSONObject(j)

                                                var add=sli_obj.getString("DADD")
                                                busInfo.setDaddress(add)

                                                var dbid=sli_obj.getString("DBPID")
                                                busInfo.setDbpid(dbid)

                                                var dbname=sli_obj.getString("DBPNM")
                                                busInfo.setDname(dbname)

                                                var dbn=sli_obj.getString("DCN")
                                                busInfo.setDconactNo(dbn)

                                                var dl=sli_obj.getString("DLAN")
                                                busInfo.setDlandmark(dl)

                                                var dlo=sli_obj.getString("DLOC")
                                                busInfo.setDloaction(dlo)

                                                var dp=sli_obj.getString("DPRIME")
                                                busInfo.setDprime(dp)

                                                var dt=sli_obj.getString("DTIME")
                                                busInfo.setDTime(dt)

                                                BusDropingArray!!.add(busInfo)

                                            }
                                        }
                                        else if (DPD is JSONObject){
                                            val busInfo = PSB_AvailableGeSe()
                                            val sli_obj= obj.getJSONObject("DTD")

                                            var add=sli_obj.getString("DADD")
                                            busInfo.setDaddress(add)

                                            var dbid=sli_obj.getString("DBPID")
                                            busInfo.setDbpid(dbid)

                                            var dbname=sli_obj.getString("DBPNM")
                                            busInfo.setDname(dbname)

                                            var dbn=sli_obj.getString("DCN")
                                            busInfo.setDconactNo(dbn)

                                            var dl=sli_obj.getString("DLAN")
                                            busInfo.setDlandmark(dl)

                                            var dlo=sli_obj.getString("DLOC")
                                            busInfo.setDloaction(dlo)

                                            var dp=sli_obj.getString("DPRIME")
                                            busInfo.setDprime(dp)

                                            var dt=sli_obj.getString("DTIME")
                                            busInfo.setDTime(dt)

                                            BusDropingArray!!.add(busInfo)
                                        }
                                        // Both lists are non-null here, so both RecyclerViews get
                                        // new adapters; the boarding adapter is built last, so
                                        // mAdapter ends up referring to it.
                                        if (BusDropingArray != null) {

                                            mAdapter =
                                                PSB_BoardingAdapter(
                                                    this@PSB_BoardingDetails, R.layout.psb_boarding_row, BusDropingArray, bfare, Bustrip,
                                                    seatno, sourceid, destid, btype, Fromcity, Tocity, sleeper, ac, nac,Arrivaltime,
                                                    Depaturetime, Tcode, Date,routid,selectedseat,fare
                                                )
                                            val mLayoutManager =
                                                LinearLayoutManager(this@PSB_BoardingDetails)
                                            findViewById<RecyclerView>(R.id.rv_droplist).layoutManager = mLayoutManager
                                            findViewById<RecyclerView>(R.id.rv_droplist).itemAnimator =
                                                DefaultItemAnimator()
                                            findViewById<RecyclerView>(R.id.rv_droplist).adapter = mAdapter

                                        }
                                        if (BusAbordingArray != null) {
                                            mAdapter =
                                                PSB_BoardingAdapter(
                                                    this@PSB_BoardingDetails, R.layout.psb_boarding_row,
                                                    BusAbordingArray, bfare, Bustrip, seatno, sourceid, destid,
                                                    btype, Fromcity, Tocity, sleeper, ac, nac,Arrivaltime,
                                                    Depaturetime,Tcode, Date,routid,selectedseat,fare
                                                )
                                            val mLayoutManager =
                                                LinearLayoutManager(this@PSB_BoardingDetails)
                                           findViewById<RecyclerView>(R.id.rv_broadlist).layoutManager = mLayoutManager
                                            findViewById<RecyclerView>(R.id.rv_broadlist).itemAnimator =
                                                DefaultItemAnimator()
                                            findViewById<RecyclerView>(R.id.rv_broadlist).adapter = mAdapter
                                        }


                                    }

                                }
                                    else {
                                    // On a non-zero code, STMSG is stored in ResponseString and
                                    // shown in a long toast with a fixed prefix.
                                    ResponseString.setStmsg(jsonObject.getString("STMSG"))
                                    Toast.makeText(
                                        this@PSB_BoardingDetails, "PayUMoneySDK Sample " +
                                                ResponseString.getStmsg() ,Toast.LENGTH_LONG).show()
                                    closeProgressDialog()
                                }
                                // Closes the dialog after the success path; the non-zero branch
                                // above has already made the same call.
                                closeProgressDialog()
                            }
                            catch (e: Exception) {
                                // Any exception from the reads above ends here: the stack trace is
                                // printed, the dialog is closed, and entries already added stay in
                                // the lists.
                                e.printStackTrace()
                                closeProgressDialog()
                            }
                        }
                    }
                }


                override fun onError(error: ANError) {
                    // A non-zero errorCode is logged together with the error body and detail;
                    // otherwise only the detail is logged. In either case the dialog is closed and
                    // nothing is added to the lists.
                    if (error.errorCode != 0) {
                        Log.d(
                            "PayUMoneySDK Sample", error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                        )

                    } else {
                        Log.d("PayUMoneySDK Sample", error.errorDetail)
                    }
                    closeProgressDialog()
                }
            })
    }
}
