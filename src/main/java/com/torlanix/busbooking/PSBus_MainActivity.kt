/*
 * Runs the bus booking start screen, where the user picks a source city, a destination city and a
 * travel date, then opens the trip search screen with those values. Cities come from a local table
 * when it has rows; otherwise GetcityList pulls them from a SOAP service page by page. Each page
 * is added to stateArray, saved to the table and shown through one adapter shared by both city
 * fields. On submit, the typed names are matched against stateArray to get the ids that are passed
 * on. Other buttons open the ticket status, booked ticket report and cancel screens, and back
 * always returns to the home page.
 */
package com.torlanix.busbooking

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.norvalia.BeansLib.BusCityGeSe
import com.norvalia.BeansLib.ResponseString
import com.norvalia.HelperLib.DatabaseHelper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.bumptech.glide.Glide
import com.torlanix.BaseActivity
import com.torlanix.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class PSBus_MainActivity : BaseActivity() {
    /**
     * Single adapter set on both city fields, so both dropdowns show the same list; it is rebuilt
     * after each downloaded page.
     */
    var adapter: PSB_CitykAdapter? = null
    /**
     * Every city loaded so far, from the table or from all pages fetched; submit looks up ids here
     * by exact name.
     */
    var stateArray: ArrayList<BusCityGeSe>? = null
    /**
     * Holds only the latest downloaded page, so each saveBusCity call gets just the new rows.
     */
    var sqlstateArray: ArrayList<BusCityGeSe>? = null
    private var baseActivity: BaseActivity? = null

    var selectedCityname: String? = null
    /**
     * Moved forward one day in onCreate to build tomorrow's text, so after that it no longer holds
     * today.
     */
    var c: Calendar? = null
    /**
     * Day, month and year last picked, with the month 1-based; they also seed the picker so it
     * reopens on that date.
     */
    var fromyear: Int = 0
    var frommonth: Int = 0
    var fromday: Int = 0
    var toyear:Int = 0
    var tomonth:Int = 0
    var today:Int = 0
    var btnsubmit: Button? = null
    var db: DatabaseHelper? = null
    private var txt_selectcity: AutoCompleteTextView? = null
    private var txt_Toselectcity: AutoCompleteTextView? = null
    private var edtdate: TextView? = null
    private val TAG = "BusBooking"
    /**
     * Shared by both dropdown handlers, so it holds whichever city name was picked last.
     */
    var CityId = ""
    var CityName = ""
    var CityIdTO = ""
    private var toDatePickerDialog: DatePickerDialog? = null
    var txtedttoday:TextView?=null
    var currentdate:String?=null
    var txtedttomo: TextView?=null
    /**
     * Paging cursor sent as ANO, starting at "0"; after each page it becomes the ANO of the last
     * city received.
     */
    var ano = "0"
    private var busbook_layout: LinearLayout?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_main)
        val activity = this
        val gif_back = findViewById<View>(R.id.back) as ImageView
        gif_back.setOnClickListener{
            this@PSBus_MainActivity.onBackPressed()
        }
        toolbardesign(resources.getString(R.string.busbooking))
        busbook_layout = findViewById<View>(R.id.layout_busbook) as LinearLayout

        txt_selectcity = findViewById<View>(R.id.edt_from) as AutoCompleteTextView

        txt_Toselectcity = findViewById<View>(R.id.edt_to) as AutoCompleteTextView

        edtdate = findViewById<View>(R.id.edt_todate) as TextView

        btnsubmit = findViewById<View>(R.id.btn_busSubmit) as Button

        txtedttomo = findViewById<View>(R.id.edt_tomodate) as TextView

        txtedttoday = findViewById<View>(R.id.edt_todaydate) as TextView

        Glide.with(this@PSBus_MainActivity).load(R.drawable.bus_g).into(findViewById<View>(R.id.bus_gif) as ImageView)
        val gif = findViewById<View>(R.id.bus_gif) as ImageView
        stateArray = ArrayList()
        baseActivity = BaseActivity()
        db = DatabaseHelper(this@PSBus_MainActivity)
        c = Calendar.getInstance()
        fromyear = c!!.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added for display; the picker later gets it back
        // with 1 taken away.
        frommonth = c!!.get(Calendar.MONTH) + 1
        fromday = c!!.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Built without padding, so day 5 of month 3 gives "5/3/" plus the year, while tomorrow's
        // text below uses dd/MM/yyyy and gives "06/03/" plus the year.
        currentdate = "$fromday/$frommonth/$fromyear"
        // Adding to DAY_OF_YEAR rolls over into the next month or year when today is the last day.
        c!!.add(Calendar.DAY_OF_YEAR, 1)
        val dt = c!!.time
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val tommorowdate = dateFormat.format(dt)

        stateArray = ArrayList()
        // An empty result means the table has no cities yet, and only then is the network list
        // fetched.
        stateArray = baseActivity!!.GetBusStateList(this@PSBus_MainActivity, DatabaseHelper.sqtable_BUSStateInfo)
        if (stateArray!!.size == 0) {
            GetcityList()
        } else {
            adapter = PSB_CitykAdapter(this@PSBus_MainActivity, R.layout.busttextview_layout, stateArray!!)
            txt_selectcity!!.setAdapter(adapter)
            txt_Toselectcity!!.setAdapter(adapter)

        }

        txtedttoday!!.setOnClickListener{
            edtdate!!.setText(currentdate)
        }
        txtedttomo!!.setOnClickListener{
            edtdate!!.setText(tommorowdate)
        }

        edtdate!!.setOnClickListener {
            // The listener stores the chosen date as the new default and writes it as d/M/yyyy
            // with a trailing space, which the date check on submit still counts as filled.
            toDatePickerDialog = DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear+1
                fromyear = year
                edtdate!!.text = fromday.toString() +"/"+ frommonth +"/" + fromyear + " "

            }, fromyear, frommonth -1 , fromday)
            // One second before now keeps today selectable while disabling every earlier day.
            toDatePickerDialog!!.datePicker.minDate = System.currentTimeMillis() - 1000;
            toDatePickerDialog!!.show()
        }
        val lay_status = findViewById<View>(R.id.layout_ticketst) as LinearLayout
        lay_status.setOnClickListener {
            val an = Intent(activity, PSB_TicketStatus::class.java)
            startActivity(an)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }

        val cancel_status = findViewById<View>(R.id.layout_cancleti) as LinearLayout
        cancel_status.setOnClickListener {
            val an = Intent(activity, PSB_BookticketReport::class.java)
            startActivity(an)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }

        val statuschek = findViewById<View>(R.id.layout_statuschek) as LinearLayout
        statuschek.setOnClickListener {
            val an = Intent(activity,PSB_Cancelticket::class.java)
            startActivity(an)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }

        btnsubmit!!.setOnClickListener {
            // Checks run in order from city, to city, date; the first empty field shows its
            // message and stops the submit.
            if (txt_selectcity!!.text.toString().length == 0) {
                baseActivity!!.ToastValidationDialog(this@PSBus_MainActivity,                         resources.getString(R.string.plseenterfrom_location)
                )
                return@setOnClickListener
            }
            if (txt_Toselectcity!!.text.toString().length == 0) {
                baseActivity!!.ToastValidationDialog(this@PSBus_MainActivity,                         resources.getString(R.string.plseenterto_location)
                )
                return@setOnClickListener
            }
            if (edtdate!!.text.toString().length == 0) {
                baseActivity!!.ToastValidationDialog(this@PSBus_MainActivity,                         resources.getString(R.string.plselectdate)
                )
                return@setOnClickListener
            }

            // CityId and CityIdTO are taken from the loaded city whose name matches the text
            // shown, so a typed or edited name never keeps the id of an earlier pick.
            val srcCity = stateArray!!.firstOrNull { it.cityname == txt_selectcity!!.text.toString() }
            if (srcCity == null) {
                baseActivity!!.ToastValidationDialog(this@PSBus_MainActivity,                         resources.getString(R.string.plseenterfrom_location)
                )
                return@setOnClickListener
            }
            val dstCity = stateArray!!.firstOrNull { it.cityname == txt_Toselectcity!!.text.toString() }
            if (dstCity == null) {
                baseActivity!!.ToastValidationDialog(this@PSBus_MainActivity,                         resources.getString(R.string.plseenterto_location)
                )
                return@setOnClickListener
            }
            // Ids are set only after both lookups succeed, so a refused submit leaves the earlier
            // ids unchanged.
            CityId = srcCity.cityid
            CityIdTO = dstCity.cityid

            val `in` = Intent(activity, PSB_AvailableTrip::class.java)
            `in`.putExtra("SourceId", CityId)
            `in`.putExtra("DestiId", CityIdTO)
            // The date is passed as shown, in whichever format set the field: the today shortcut,
            // the tomorrow shortcut or the picker.
            `in`.putExtra("Date", edtdate!!.text.toString())
            `in`.putExtra("Fromcity", txt_selectcity!!.text.toString())
            `in`.putExtra("Tocity", txt_Toselectcity!!.text.toString())
            startActivity(`in`)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
        // Picking a suggestion stores its id and writes its name back into the field; submit
        // repeats the name lookup anyway.
        txt_selectcity!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                if (adapter!!.count > 0) {
                    // Position is taken from the adapter, so it refers to the row as listed in the
                    // dropdown.
                    val selected = adapter!!.getItem(position)
                    CityName = selected!!.cityname
                    CityId = selected!!.cityid
                    txt_selectcity!!.setText(CityName)
                }

            }

            fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        txt_Toselectcity!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            // Same as the source handler, but it writes the destination id into CityIdTO.
            override fun onItemClick(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                if (adapter!!.count > 0) {
                    val selected = adapter!!.getItem(position)
                    CityName = selected!!.cityname
                    CityIdTO = selected!!.cityid
                    txt_Toselectcity!!.setText(CityName)
                }

            }

            fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }



    }

    // Fetches the city list page by page, continuing from the last received ANO until the server stops returning cities
    private fun GetcityList() {
        // The request carries the stored mobile number and SMS password, plus the current ANO
        // cursor to choose the page.
        val soapReq = BaseActivity.soapRequestdata(
            "<MRREQ><REQTYPE>PSBGCL</REQTYPE><MOBILENO>"
                    + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>"
                    + ResponseString.getSmspwd()
                    + "</SMSPWD>"
                    + "<ANO>"
                    + ano
                    + "</ANO>"
                    + "</MRREQ>", "PSBUS_GetCityList"
        )

        // The SOAP body is posted as raw bytes to OtherService.asmx under the base URL, and the
        // reply is read as plain text.
        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapReq.toByteArray())
            .setTag("PSBUS_GetCityList")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    // An empty reply is ignored, which ends paging with no message.
                    if (response!!.length > 0) {
                        val j: JSONObject = try {
                            // JSON is cut from the first "{" to the last "}" to drop the SOAP
                            // envelope; if there is no brace, substring throws and the catch
                            // returns.
                            val result = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            JSONObject(result)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                        if (j.has("MRRESP")) {

                            val jobj = j.getJSONObject("MRRESP")
                            try {
                                // STCODE 0 means success; any other code reads STMSG as an error
                                // text and shows it in a toast, which ends paging.
                                val STCODE = jobj.getInt("STCODE")
                                val _response = jobj.get("STMSG")

                                if (STCODE == 0) {
                                    //process is success

                                    sqlstateArray = ArrayList()
                                    // STMSG is a JSON array when the page has several cities and a
                                    // single object when it has one, so both shapes are read into
                                    // the same fields.
                                    if (_response is JSONArray) {
                                        val jsonMainNode = jobj.getJSONArray("STMSG")
                                        for (i in 0 until jsonMainNode.length()) {
                                            val jsonChildNode = jsonMainNode.getJSONObject(i)
                                            val ss = BusCityGeSe()
                                            ss.cityid= jsonChildNode.getString("CID")
                                            ss.cityname= jsonChildNode.getString("CNM")
                                            ss.ano= jsonChildNode.getString("ANO")
                                            stateArray!!.add(ss)
                                            sqlstateArray!!.add(ss)
                                        }
                                    } else if (_response is JSONObject) {
                                        val jsonChildNode = jobj.getJSONObject("STMSG")
                                        val ss = BusCityGeSe()
                                        ss.cityid= jsonChildNode.getString("CID")
                                        ss.cityname= jsonChildNode.getString("CNM")
                                        ss.ano= jsonChildNode.getString("ANO")
                                        stateArray!!.add(ss)
                                        sqlstateArray!!.add(ss)
                                    }

                                    // Only this page is saved, while stateArray keeps growing, so
                                    // the table and the dropdowns fill up together page by page.
                                    db!!.saveBusCity(
                                        DatabaseHelper.sqtable_BUSStateInfo,
                                        sqlstateArray
                                    )
                                    Toast.makeText(
                                        this@PSBus_MainActivity,
                                        "" + TAG + "State Updated Successfully", Toast.LENGTH_LONG
                                    ).show()


                                    // A new adapter over the whole list is set on both fields so
                                    // the added cities show at once.
                                    adapter = PSB_CitykAdapter(
                                        this@PSBus_MainActivity,
                                        R.layout.busttextview_layout,
                                        stateArray!!
                                    )
                                    txt_selectcity!!.setAdapter(adapter)
                                    txt_Toselectcity!!.setAdapter(adapter)
                                    // The last city's ANO becomes the next cursor, and calling
                                    // again asks for the following page; this repeats on each
                                    // successful reply until a reply is empty, unparsable or has a
                                    // non-zero STCODE.
                                    ano = stateArray!![stateArray!!.size - 1].ano
                                    GetcityList()

                                } else {
                                    //process is failed

                                    ResponseString.setStmsg(jobj.getString("STMSG"))
                                    Toast.makeText(
                                        this@PSBus_MainActivity,
                                        TAG + " " + ResponseString.getStmsg(), Toast.LENGTH_LONG
                                    ).show()
                                }
                            } catch (e: Exception) {
                                // A missing key or a bad entry stops that page here, and paging
                                // ends with nothing shown to the user.
                                e.printStackTrace()
                            }

                        }

                    }


                }

                override fun onError(anError: ANError?) {
                    // A non-zero code means the server replied with an error status, so the code
                    // and body are logged; otherwise only the detail is logged. Neither case
                    // retries or shows a message.
                    if (anError!!.errorCode != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail
                        Log.d(
                            TAG, anError.errorCode.toString() + "-" + anError.errorBody
                                    + "-" + anError.errorDetail
                        )
                    } else {
                        Log.d(
                            TAG,
                            anError.errorDetail
                        )

                    }
                }
            })
    }


    override fun onBackPressed() {
        // After the default back handling, the home page is started with CLEAR_TOP and a
        // "backpage" extra of "home", so the activities above it are cleared, and this screen
        // finishes.
        super.onBackPressed()
        val in1 = Intent(this@PSBus_MainActivity, com.torlanix.HomePage::class.java)
        in1.putExtra("backpage", "home")
        in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(in1)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()

    }
}
