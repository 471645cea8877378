/*
 * Shows the bus trips available between two cities on one date. onCreate reads the search inputs
 * from the intent extras, resets the shared BusAvaArray and starts GetAvailableTrip. That method
 * posts a SOAP request, parses each trip in the reply into a PSB_AvailableGeSe, adds it to
 * BusAvaArray and binds a PSB_AvailableTripAdapter to the recycler. The bus-type box filters
 * through a PSB_TravelAdapter built on the same list, and picking an entry rebinds the recycler to
 * that adapter's filtered list. onResume rebinds the full list when it already holds trips,
 * onBackPressed reopens the search screen with the same inputs, and onDestroy cancels the pending
 * request by its tag.
 */
package com.torlanix.busbooking

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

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

import kotlinx.android.synthetic.main.activity_psb_availabletrip.*

import org.json.JSONArray
import org.json.JSONObject

class PSB_AvailableTrip : BaseActivity() {
    var txtfcity: TextView? = null
    var txttcity: TextView? = null


    var Availabletriplist: RecyclerView? = null
    var sourceId: String = ""
    var destID: String = ""
    var Date: String = ""
    var Fcity: String = ""
    var Tcity: String = ""
    var toolbartext:String = ""
    /**
     * BusAvaArray lives in the companion, so every instance of this activity shares one list;
     * onCreate replaces it with a new empty list before each search.
     */
    companion object {
        var BusAvaArray: ArrayList<PSB_AvailableGeSe>? = null
    }

    /**
     * This is the same view the synthetic property edt_busttype refers to; it is typed here so an
     * adapter and click listener can be attached.
     */
    private var txt_bustype: AutoCompleteTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psb_availabletrip)
        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            onBackPressed()
        }
        Availabletriplist = findViewById(R.id.rv_availabletrip)
        val intent = intent
        // All five extras are required: a missing one makes !! throw, and the activity fails to
        // start. onBackPressed sends them back under these same keys.
        sourceId = intent.getStringExtra("SourceId")!!
        destID = intent.getStringExtra("DestiId")!!
        Date = intent.getStringExtra("Date")!!
        Fcity = intent.getStringExtra("Fromcity")!!
        Tcity = intent.getStringExtra("Tocity")!!
        BusAvaArray = ArrayList<PSB_AvailableGeSe>()
        // The toolbar title is built from the two city names, for example "A To B".
        toolbardesign(Fcity + " To " + Tcity)

        txt_bustype = findViewById<View>(R.id.edt_busttype) as AutoCompleteTextView
        // The request is asynchronous, so the list is still empty when the adapters below are
        // built; trips are added to it only when the reply arrives.
        GetAvailableTrip()

        // The suggestion adapter is given BusAvaArray as it stands now, which is before
        // GetAvailableTrip has added any trips.
        val adapterD = PSB_TravelAdapter(this@PSB_AvailableTrip, R.layout.busttextview_layout, BusAvaArray!!)
        txt_bustype!!.setAdapter(adapterD)
        txt_bustype!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (adapterD.count > 0) {
                val se = adapterD.getItem(position)!!
                txt_bustype!!.setText(se.travelname)
                // The recycler is rebound to the filter adapter's filteredBank list rather than
                // the full BusAvaArray, so only the trips matching the typed text are shown. The
                // route, date and place ids are passed along with the list.
                val adapter = PSB_AvailableTripAdapter(this@PSB_AvailableTrip, adapterD.filteredBank, R.layout.availablebus_custom_row,Fcity, Tcity, Date, sourceId, destID)
                val mLayoutManager = LinearLayoutManager(this@PSB_AvailableTrip)
                rv_availabletrip!!.layoutManager = mLayoutManager
                rv_availabletrip!!.itemAnimator = DefaultItemAnimator()
                rv_availabletrip!!.adapter = adapter

            }
        }

    }

    private fun GetAvailableTrip() {

        showProgressDialog(this)

        // The request body is an MRREQ block with request type PSBAT, the stored mobile number and
        // SMS password, the two place ids and the date. soapRequestdata receives it together with
        // the operation name PSBUS_AvailableTrips.
        var soapReqst = ""
        soapReqst = soapRequestdata("<MRREQ>" + "<REQTYPE>PSBAT</REQTYPE>" + "<MOBILENO>" +
                ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() +
                "</SMSPWD>" + "<SOUID>" + sourceId + "</SOUID>" + "<DESID>" + destID +
                "</DESID><DATE>" + Date + "</DATE>" + "</MRREQ>",
                "PSBUS_AvailableTrips")
        // The tag set here is the one onDestroy cancels, so a reply that is still pending does not
        // reach the views after the activity is gone.
        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapReqst.toByteArray())
                .setTag("PSBUS_AvailableTrips")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(result: String) {
                        // The reply wraps JSON in other text, so the slice runs from the first '{'
                        // to the last '}'. For example, in x{"a":1}y the '{' is at index 1 and the
                        // last '}' at 7; 1 lies in 0 until 7, so substring(1, 8) yields {"a":1}.
                        // If there is no '{', indexOf returns -1 and only the progress dialog is
                        // closed.
                        if (result.isNotEmpty() && result.indexOf("{") in 0 until result.lastIndexOf("}")) {
                            val s = result
                            val main = s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1)
                            val json = JSONObject(main)


                            // A reply without MRRESP only closes the dialog and leaves the views
                            // as they were.
                            if (json!!.has("MRRESP")) {
                                val MRRESP = json.getJSONObject("MRRESP")
                                try {
                                    val STCODE = MRRESP.getInt("STCODE")
                                    // STMSG is read untyped so its type can be checked below. On
                                    // success it holds one trip object or an array of trips; any
                                    // other type adds nothing, and the empty-list branch then
                                    // shows the no-data layout.
                                    val obj = MRRESP.get("STMSG")

                                    // A non-zero STCODE is a failure. Its STMSG text is stored
                                    // through ResponseString, and the no-data layout replaces both
                                    // the list and the filter box.
                                    if (STCODE != 0) {
                                        ResponseString.setStmsg(MRRESP.getString("STMSG"))
                                        ly_nodata.visibility = View.VISIBLE
                                        rv_availabletrip.visibility = View.GONE
                                        edt_busttype.visibility = View.GONE
                                        closeProgressDialog()

                                    } else {
                                        // STMSG holds either a list of trips or a single trip
                                        if (obj is JSONArray) {

                                            val array = MRRESP.getJSONArray("STMSG")
                                            for (i in 0 until array.length()) {
                                                // Every key read below must be present. A missing
                                                // key or a wrong type throws a JSONException, which
                                                // skips the rest of the parsing and goes to the
                                                // catch, leaving visibility unchanged. Trips already
                                                // added stay in BusAvaArray.
                                                val obj1 = array.getJSONObject(i)
                                                val se = PSB_AvailableGeSe()
                                                val availabletrip = obj1!!.getString("AC")
                                                se.availableTrip = (availabletrip)
                                                val arrivaltime = obj1!!.getString("AT")
                                                se.arrivalTime = (arrivaltime)
                                                val availableseats = obj1!!.getString("AS")
                                                se.availableSeats = (availableseats)
                                                val travelname = obj1!!.getString("TRAVEL")
                                                se.travelname = (travelname)
                                                // getBoolean accepts either a JSON boolean or the
                                                // strings "true" and "false"; any other value
                                                // throws. The same holds for SLP and SET below.
                                                val idproof = obj1!!.getBoolean("IDREQ")
                                                se.idproof = (idproof)
                                                val busroute = obj1.getString("BR")
                                                se.busroute = (busroute)
                                                val bustype = obj1.getString("BT")
                                                se.bustype=(bustype)
                                                val depatureTime = obj1!!.getString("DT")
                                                se.departureTime = (depatureTime)
                                                val duration = obj1!!.getString("DUR")
                                                se.duration = (duration)
                                                val fares = obj1!!.getString("FARES")
                                                se.fares = (fares)
                                                val tripID = obj1!!.getString("TRIPID")
                                                se.tripId = (tripID)
                                                val nonac = obj1!!.getString("NAC")
                                                se.nonAc = (nonac)
                                                val routID = obj1!!.getString("ROUTID")
                                                se.routId = (routID)
                                                val sleeper = obj1!!.getBoolean("SLP")
                                                se.sleeper = (sleeper)
                                                val seater = obj1!!.getBoolean("SET")
                                                se.seater = (seater)
                                                val unAvalaible = obj1!!.getString("UABL")
                                                se.unAvailable = (unAvalaible)
                                                BusAvaArray!!.add(se)
                                            }
                                        } else if (obj is JSONObject) {
                                            // This path reads the same keys as the array loop, so
                                            // one trip and a list of trips produce identical
                                            // entries.
                                            val obj1 = MRRESP.getJSONObject("STMSG")
                                            val se = PSB_AvailableGeSe()
                                            val availabletrip = obj1!!.getString("AC")
                                            se.availableTrip = (availabletrip)
                                            val arrivaltime = obj1!!.getString("AT")
                                            se.arrivalTime = (arrivaltime)
                                            val availableseats = obj1!!.getString("AS")
                                            se.availableSeats = (availableseats)
                                            val travelname = obj1!!.getString("TRAVEL")
                                            se.travelname = (travelname)
                                            se.idproof = (obj1!!.getBoolean("IDREQ"))
                                            se.busroute = (obj1.getString("BR"))
                                            se.bustype = (obj1.getString("BT"))
                                            se.departureTime = (obj1!!.getString("DT"))
                                            val duration = obj1!!.getString("DUR")
                                            se.duration = (duration)
                                            val fares = obj1!!.getString("FARES")
                                            se.fares = (fares)
                                            val tripID = obj1!!.getString("TRIPID")
                                            se.tripId = (tripID)
                                            val nonac = obj1!!.getString("NAC")
                                            se.nonAc = (nonac)
                                            val routID = obj1!!.getString("ROUTID")
                                            se.routId = (routID)
                                            val sleeper = obj1!!.getBoolean("SLP")
                                            se.sleeper = (sleeper)
                                            val seater = obj1!!.getBoolean("SET")
                                            se.seater = (seater)
                                            val unAvalaible = obj1!!.getString("UABL")
                                            se.unAvailable = (unAvalaible)
                                            BusAvaArray!!.add(se)
                                        }
                                        // The list is shown only when at least one trip was added.
                                        if (BusAvaArray!!.isNotEmpty()) {

                                            edt_busttype.visibility = View.VISIBLE
                                            ly_nodata.visibility = View.GONE
                                            rv_availabletrip.visibility = View.VISIBLE
                                            // The full list is bound here together with the search
                                            // context (cities, date and place ids), which the trip
                                            // adapter receives for each row.
                                            val adapter = PSB_AvailableTripAdapter(this@PSB_AvailableTrip, BusAvaArray!!, R.layout.availablebus_custom_row, Fcity, Tcity, Date, sourceId, destID)
                                            val mLayoutManager = LinearLayoutManager(this@PSB_AvailableTrip)
                                            rv_availabletrip!!.layoutManager = mLayoutManager
                                            rv_availabletrip!!.itemAnimator = DefaultItemAnimator()
                                            rv_availabletrip!!.adapter = adapter
                                        } else {
                                            ly_nodata.visibility = View.VISIBLE
                                            rv_availabletrip.visibility = View.GONE
                                            edt_busttype.visibility = View.GONE
                                        }
                                    }
                                    closeProgressDialog()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    closeProgressDialog()
                                }

                            } else {
                                closeProgressDialog()
                            }

                        } else {
                            closeProgressDialog()
                        }
                    }

                    // Network errors are logged and the no-data layout is shown.
                    override fun onError(anError: ANError) {
                        closeProgressDialog()
                        ly_nodata.visibility = View.VISIBLE
                        rv_availabletrip.visibility = View.GONE
                        edt_busttype.visibility = View.GONE
                        // A non-zero errorCode comes with a server response, so the code, body and
                        // detail are logged. Otherwise only the detail is logged.
                        if (anError.errorCode != 0) {
                            Log.d("PayUMoneySDK Sample", anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail)
                        } else {
                            Log.d("PayUMoneySDK Sample", anError.errorDetail)
                        }
                    }
                })
    }

    override fun onBackPressed() {
        // The search screen is started again with the five extras onCreate read, under the same
        // keys, so it receives the previous search inputs.
        super.onBackPressed()
        val intent = Intent(this, PSBus_MainActivity::class.java)
        intent.putExtra("SourceId", sourceId)
        intent.putExtra("DestiId", destID)
        intent.putExtra("Date", Date)
        intent.putExtra("Fromcity", Fcity)
        intent.putExtra("Tocity", Tcity)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, while the request is still pending and the list
        // is empty, so nothing is bound then. On a later return to this screen, the full list is
        // rebound and any bus-type filter that was applied is dropped.
        if (BusAvaArray!!.size > 0) {
            edt_busttype.visibility = View.VISIBLE
            ly_nodata.visibility = View.GONE
            rv_availabletrip.visibility = View.VISIBLE
            val adapter = PSB_AvailableTripAdapter(this@PSB_AvailableTrip, BusAvaArray!!, R.layout.availablebus_custom_row, Fcity, Tcity, Date, sourceId, destID)
            val mLayoutManager = LinearLayoutManager(this@PSB_AvailableTrip)
            rv_availabletrip!!.layoutManager = mLayoutManager
            rv_availabletrip!!.itemAnimator = DefaultItemAnimator()
            rv_availabletrip!!.adapter = adapter
        }
    }

    override fun onDestroy() {
        // Cancelling by the request's tag before super.onDestroy stops its listener from touching
        // views of a destroyed activity.
        AndroidNetworking.cancel("PSBUS_AvailableTrips")
        super.onDestroy()
    }

}
