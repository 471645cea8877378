/*
 * Runs a micro-ATM screen where the user picks cash withdrawal or balance enquiry and enters a
 * customer mobile number and, for withdrawal, an amount. Submitting posts a SOAP request for
 * partner credentials. A successful reply launches the Hostnew activity, whose result comes back
 * through onActivityResult, is flattened to JSON and posted back as a transaction update. A
 * separate member-onboarding path fetches credentials, launches HostActivity and reports its
 * outcome with a second update request. The fields trntype, refno, requestpera and respera carry
 * state between these steps, so each update request sends values left by the launch that came
 * before it.
 */
package com.torlanix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BeansLib.ResponseString
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.finopaytech.finosdk.helpers.FinoApplication
import com.paysprint.onboardinglib.activities.HostActivity
import com.service.finopayment.Hostnew
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.util.ArrayList

import org.json.JSONObject

/**
 * Implements PermissionListener so the PermissionHelper built in requestPermission calls back into
 * onPermissionsGranted and onPermissionsDenied with the outcome of the location request.
 */
class Psmatm : BaseActivity(), PermissionListener {

    /**
     * These view references are bound in onCreate after setContentView, and every listener
     * dereferences them with !!, so none of them may be used before onCreate has run.
     */
    var backarrow: ImageView? = null
    var tv_memberonboard: TextView? = null
    var btnSubmit: Button? = null
    var layout_amount: LinearLayout? = null
    var txtAmount: EditText? = null
    var edtmobno: EditText? = null
    var edtremarks: EditText? = null
    var radiogroup: RadioGroup? = null
    var rbcash: RadioButton? = null
    var rbbal: RadioButton? = null

    /**
     * The permission list checked by requestPermission. onCreate fills it with four permissions,
     * and getlocation later replaces it with fine location alone, so its contents depend on which
     * path ran last.
     */
    var PERMISSIONS: Array<String>? = null

    /**
     * Request code for the Hostnew launch. onActivityResult matches on it to tell transaction
     * results apart from onboarding results, which use 999.
     */
    var _resultCode = 9991
    /**
     * Sent as MT in the PSMP and PSMTU requests and read by setParamaters to choose the
     * transaction type. Starting at "14" means the amount check on submit applies until balance
     * enquiry is selected.
     */
    var trntype: String? = "14"
    /**
     * Holds REFNO from the onboarding reply or REQID from the credentials reply, and is echoed
     * back in both update requests. While it is still null, escapeXml sends it as the text null.
     */
    var refno: String? = null
    var typeput: String = ""
    /**
     * JSON copy of the extras of the last launched intent, sent back as REQUEST by
     * UpdateMemberOnboard and as REQ by GetTransactionResponese.
     */
    var requestpera: String? = ""
    /**
     * JSON copy of the result extras returned by Hostnew, sent as RES in the transaction update.
     */
    var respera: String? = ""
    /**
     * PID and JWTKEY from the credentials reply, passed to Hostnew as partnerId and apiKey.
     */
    var parentkey: String? = null
    var apiid: String? = null
    /**
     * Position values kept as text. latitude and longitude are also copied into ResponseString,
     * and both launched intents take their coordinates from there.
     */
    var longitude: String = ""
    var latitude: String? = ""
    var accuracy: String? = ""
    var permissionHelper: PermissionHelper? = null
    var locationUtility: EasyLocationUtility? = null


    /**
     * Requests permissions, reads the location when it is already allowed, binds the views and
     * wires the listeners. The submit listener starts the chain PSMP request, then setnatmrespons,
     * then setParamaters, then onActivityResult, then GetTransactionResponese.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psmatm)

        // When any of these four permissions is missing, the system request is raised and
        // getlocation is not called here, so the position is read at start-up only if every
        // permission was granted earlier.
        PERMISSIONS =
            arrayOf( Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!PERMISSIONS!!.all { hasPermissions(this, it) }) {
            ActivityCompat.requestPermissions(this, PERMISSIONS!!, 1)
        } else {
            getlocation()
        }
        toolbardesign(resources.getString(R.string.matm))

        backarrow= findViewById<ImageView>(R.id.back)
        backarrow!!.setOnClickListener(View.OnClickListener { onBackPressed() })
        txtAmount = findViewById<View>(R.id.edt_amt) as EditText
        layout_amount = findViewById<View>(R.id.layout_amount) as LinearLayout
        tv_memberonboard = findViewById<TextView>(R.id.tv_memberonboard)
        btnSubmit = findViewById<Button>(R.id.btn_submint)
        edtmobno = findViewById<EditText>(R.id.edt_mob)
        edtremarks = findViewById<EditText>(R.id.edt_remarks)
        radiogroup = findViewById<RadioGroup>(R.id.radiogroup)
        rbcash = findViewById<RadioButton>(R.id.rb_cash)
        rbbal =findViewById<RadioButton>(R.id.rb_bal)


        // Runs right after the request above. On API 23 and later it raises a second request with
        // code 200 whenever a location permission is still missing.
        isStoragePermissionGranted()

        // Cash withdrawal (14) asks for an amount, balance enquiry (13) hides it
        radiogroup!!.setOnCheckedChangeListener { group, i ->
            if (rbcash!!.isChecked) {
                rbcash!!.setTextColor(Color.parseColor("#0D47A1"))
                rbbal!!.setTextColor(Color.BLACK)
                trntype = "14"
                // 0 is View.VISIBLE; the 8 used in the balance branch below is View.GONE.
                txtAmount!!.visibility = 0
                layout_amount!!.visibility = 0
            }
            if (rbbal!!.isChecked) {
                rbbal!!.setTextColor(Color.parseColor("#0D47A1"))
                rbcash!!.setTextColor(Color.BLACK)
                trntype = "13"
                // Balance enquiry forces the amount to "0" so AMT carries 0 in the request. The
                // "0" stays in the field if cash withdrawal is chosen again.
                txtAmount!!.setText("0")
                txtAmount!!.visibility = 8
                layout_amount!!.visibility = 8
            }
        }
        // Starts the onboarding path, which does not depend on the transaction fields.
        tv_memberonboard!!.setOnClickListener(View.OnClickListener { GetMemberOnboardpera() })
        btnSubmit!!.setOnClickListener(View.OnClickListener {
            // Only an exactly empty amount is rejected, so text such as "0" or spaces reaches the
            // request unchanged.
            if (trntype == "14") {
                if (txtAmount!!.getText().toString() == "") {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.plsenteramnt),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@OnClickListener
                }
            }
            if (edtmobno!!.text.isEmpty()) {
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.plsentercustmobileno),
                    Toast.LENGTH_SHORT
                ).show()
                return@OnClickListener
            }
            // Builds the PSMP request. The agent mobile and SMS password come from ResponseString
            // with every character up to and including a space trimmed from both ends. The
            // customer's input goes through escapeXml, so characters such as < and & are sent as
            // entities.
            val request = BaseActivity.soapRequestdata(
                "<MRREQ><REQTYPE>PSMP</REQTYPE>"
                        + "<MOBILENO>" + ResponseString.getMobno().trim { it <= ' ' } + "</MOBILENO>"
                        + "<SMSPWD>" + ResponseString.getSmspwd().trim { it <= ' ' } + "</SMSPWD><MT>" + trntype + "</MT><CUMOBNO>" + escapeXml(edtmobno!!.text.toString()) + "</CUMOBNO><AMT>" + escapeXml(txtAmount!!.text.toString()) + "</AMT></MRREQ>",
                "PSMATM_Parameters"
            )
            // Posts the SOAP envelope as raw bytes to OtherService.asmx under the configured base
            // URL. The tag names this request inside the networking library.
            AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())
                .setTag("PSMATM_Parameters")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                // Cuts the JSON out of the SOAP reply, from the first { to the
                                // last }. For example, <r>{"MRRESP":{"STCODE":0}}</r> yields
                                // {"MRRESP":{"STCODE":0}}. A reply with no brace gives
                                // substring(-1, 0), which throws, and the catch reports it.
                                val x = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val Jobj = JSONObject(x)
                                val jobjres = Jobj.getJSONObject("MRRESP")
                                // setnatmrespons launches Hostnew only when STCODE is 0; otherwise
                                // it shows the server message.
                                setnatmrespons(jobjres)
                                BaseActivity.closeProgressDialog()
                            } catch (ex: Exception) {
                                BaseActivity.closeProgressDialog()
                                ex.printStackTrace()
                                BaseActivity.toastValidationMessage(
                                    this@Psmatm,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }

                    override fun onError(error: ANError) {
                        // Only errors that carry a non-zero code are logged; the dialog is closed
                        // and the error toast is shown in every case.
                        if (error.errorCode != 0) {
                            // received error from server
                            // error.getErrorCode() - the error code from server
                            // error.getErrorBody() - the error body from server
                            // error.getErrorDetail() - just an error detail
                            Log.d(
                                "PayUMoneySDK Sample",
                                error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                            )
                        }
                        BaseActivity.closeProgressDialog()
                        BaseActivity.toastValidationMessage(
                            this@Psmatm,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        })
    }

    /**
     * Needs both location permissions, otherwise it does nothing. It reads the last known position
     * from the best coarse, no-cost provider, and when none is cached it falls back to one live
     * fix through requestPermission.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = this.getSystemService(LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            // Passing false for enabledOnly lets a disabled provider be chosen, and that
            // provider's cached fix may be null, which leads to the else branch.
            val provider = locationManager.getBestProvider(criteria, false)
            val location = locationManager.getLastKnownLocation(provider!!)
            if (location != null) {
                // Appending "" only turns the number into a String; for example, 12.97 becomes
                // "12.97".
                latitude = location.latitude.toString() + ""
                longitude = location.longitude.toString() + ""
                accuracy = location.accuracy.toString() + ""
                // Both this path and the live-update path below copy the fix into ResponseString.
                // Both launched activities read latitude and longitude from ResponseString.
                ResponseString.setLatitude(latitude)
                ResponseString.setLongitude(longitude)
            } else {
                locationUtility = EasyLocationUtility(this)
                // PERMISSIONS is narrowed to fine location before requestPermission runs, and both
                // requestPermission and onPermissionsGranted compare against this narrowed array.
                PERMISSIONS = arrayOf( Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermission(PERMISSIONS!!)
            }
        }
    }

    /**
     * Checks the PERMISSIONS field. If any entry is missing, it asks through PermissionHelper with
     * request code 5000, and onPermissionsGranted calls back here once all are accepted. When they
     * are granted, it asks the device to meet the location settings and subscribes for live
     * updates. Requires locationUtility, which getlocation creates before the first call.
     */
    fun requestPermission(permissions: Array<String>) {
        if (!PERMISSIONS!!.all { hasPermissions(this, it) }) {
            permissionHelper =
                PermissionHelper.Buildernew().with(this).requestCode(5000)
                    .setPermissionResultCallback(this).askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build()
            permissionHelper!!.requestPermissions()
        } else {
            if (locationUtility!!.permissionIsGranted()) {
                locationUtility!!.checkDeviceSettings(1)
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    override fun onLocationResult(location: Location) {
                        longitude = location.getLongitude().toString() + ""
                        latitude = location.getLatitude().toString() + ""
                        accuracy = location.getAccuracy().toString() + ""
                        ResponseString.setLatitude(latitude)
                        ResponseString.setLongitude(longitude)
                        // Updates stop after the first fix, so one live position is stored per
                        // request.
                        locationUtility!!.stopLocationUpdates()
                    }

                    // A failed request leaves latitude, longitude and ResponseString at their
                    // earlier values.
                    override fun onFailedRequest(result: String?) {
                    }
                })
            }
        }
    }


    /**
     * Posts the PSAMO request with only the agent's mobile and password. A successful reply goes
     * to setGetMemberOnboardperaResponse, which launches HostActivity under request code 999.
     * Without internet it shows a toast and sends nothing.
     */
    private fun GetMemberOnboardpera() {
        if (!BaseActivity.isInternetConnected(this)) {
            BaseActivity.toastValidationMessage(
                this,
                resources.getString(R.string.checkinternet),
                R.drawable.error
            )
            return
        }
        BaseActivity.showProgressDialog(this)
        val request = BaseActivity.soapRequestdata(
            "<MRREQ><REQTYPE>PSAMO</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno().trim { it <= ' ' } + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim { it <= ' ' } + "</SMSPWD>"
                    + "</MRREQ>",
            "PSAadharpay_MemberOnboard"
        )
        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(request.toByteArray())
            .setTag("PSAadharpay_MemberOnboard")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        try {
                            // Same brace extraction as the PSMP reply; a reply without a brace
                            // throws and is reported by the catch.
                            val x = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )
                            val Jobj = JSONObject(x)
                            val jobjres = Jobj.getJSONObject("MRRESP")
                            setGetMemberOnboardperaResponse(jobjres)
                            BaseActivity.closeProgressDialog()
                        } catch (ex: Exception) {
                            BaseActivity.closeProgressDialog()
                            ex.printStackTrace()
                            BaseActivity.toastValidationMessage(
                                this@Psmatm,
                                resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                        }
                    }
                }

                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail
                        Log.d(
                            "PayUMoneySDK Sample",
                            error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                        )
                    }
                    BaseActivity.closeProgressDialog()
                    BaseActivity.toastValidationMessage(
                        this@Psmatm,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
            })
    }

    /**
     * STCODE 0 means STMSG is an object holding REFNO, PID and JWTKEY. Any other code means STMSG
     * is a message, which is shown as an error.
     */
    private fun setGetMemberOnboardperaResponse(mrresp: JSONObject) {
        try {
            val sCode = mrresp.getInt("STCODE")
            val responseMessage = mrresp.getString("STMSG")
            if (sCode == 0) {
                val STMSG = mrresp.getJSONObject("STMSG")
                refno = STMSG.getString("REFNO")
                val intent = Intent(
                    applicationContext,
                    HostActivity::class.java
                )
                // The credentials from the reply go in together with agent details and coordinates
                // from ResponseString.
                intent.putExtra("pId", STMSG.getString("PID"))
                intent.putExtra("pApiKey", STMSG.getString("JWTKEY"))
                intent.putExtra("mCode", ResponseString.getMemberCode())
                intent.putExtra("mobile", ResponseString.getMobno())
                intent.putExtra("lat", ResponseString.getLatitude())
                intent.putExtra("lng", ResponseString.getLongitude())
                intent.putExtra("firm", ResponseString.getFirm())
                intent.putExtra("email", ResponseString.getCUemail())
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // The launch returns at once, so the extras can still be read from this intent
                // afterwards. The activity's result arrives in onActivityResult under code 999.
                startActivityForResult(intent, 999)

                val bundle = Bundle()
                val bundle2 = intent.extras!!
                val jsonObject = JSONObject()
                // Each extra is copied into JSON, for example pId and mobile become
                // {"pId":"…","mobile":"…"}. JSONObject.put with a null value removes the key, so a
                // null latitude is left out of requestpera.
                for (key in bundle2.keySet()) {
                    try {
                        jsonObject.put(key, bundle2[key])
                    } catch (e: Exception) {
                        BaseActivity.toastValidationMessage(
                            this,
                            "Data Passing Error",
                            R.drawable.error
                        )
                        e.printStackTrace()
                    }
                }
                requestpera = jsonObject.toString()
            } else {
                BaseActivity.toastValidationMessage(
                    this,
                    mrresp.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e: Exception) {
            // A missing key or a non-object STMSG while STCODE is 0 ends here, and the exception's
            // message is shown to the user.
            e.printStackTrace()
            BaseActivity.toastValidationMessage(
                this,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * On STCODE 0 it stores REQID as refno and PID and JWTKEY as the credentials, then launches
     * the transaction; on other codes it shows STMSG. Parse errors are only printed, with nothing
     * shown to the user.
     */
    fun setnatmrespons(jobjres: JSONObject) {
        try {
            val scode = jobjres.getInt("STCODE") //STATUSCODE
            if (scode == 0) {
                val pid = jobjres.getJSONObject("STMSG")
                refno = pid.getString("REQID")
                parentkey = pid.getString("PID")
                apiid = pid.getString("JWTKEY")
                setParamaters()
            } else {
                BaseActivity.toastValidationMessage(
                    this,
                    jobjres.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Initialises FinoApplication with this activity before launching Hostnew under _resultCode.
     * trntype "14" sends ATMCW with the entered amount; any other value sends ATMBE with amount
     * "0". Remarks and the customer mobile are read from the fields at this moment.
     */
    private fun setParamaters() {
        FinoApplication.init(this)
        val intent = Intent(this, Hostnew::class.java)
        intent.putExtra("partnerId", parentkey)
        intent.putExtra("apiKey", apiid)
        intent.putExtra("merchantCode", ResponseString.getMemberCode())
        if (trntype == "14") {
            intent.putExtra("transactionType", "ATMCW")
            intent.putExtra("amount", txtAmount!!.text.toString())
        } else {
            intent.putExtra("transactionType", "ATMBE")
            intent.putExtra("amount", "0")
        }
        intent.putExtra("remarks", edtremarks!!.text.toString())
        intent.putExtra("mobileNumber", edtmobno!!.text.toString())
        intent.putExtra("referenceNumber", refno)
        intent.putExtra("latitude", ResponseString.getLatitude())
        intent.putExtra("longitude", ResponseString.getLongitude())
        intent.putExtra("subMerchantId", ResponseString.getMemberCode())
        intent.putExtra("deviceManufacturerId", "3")
        startActivityForResult(intent, _resultCode)
        // The extras are copied into requestpera after the launch, so GetTransactionResponese can
        // send the same values back as REQ.
        val jsnobject = JSONObject()
        val bundle = Bundle()
        val bundle2 = intent.extras!!
        for (key in bundle2.keySet()) {
            try {
                jsnobject.put(key, bundle2[key])
            } catch (e: Exception) {
                BaseActivity.toastValidationMessage(
                    this,
                    "Data Passing Error",
                    R.drawable.error
                )
                e.printStackTrace()
            }
        }
        requestpera = jsnobject.toString()
    }

    /**
     * Routes results by request code. Transaction results trigger the update only on RESULT_OK, so
     * a cancelled or failed transaction sends nothing. Onboarding results under 999 are always
     * passed on, even when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == _resultCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val bundle = data.extras!!
                    val jsonObject = JSONObject()
                    for (key in bundle.keySet()) {
                        try {
                            jsonObject.put(key, bundle[key])
                        } catch (e: Exception) {
                            BaseActivity.toastValidationMessage(
                                this,
                                "Data Passing Error",
                                R.drawable.error
                            )
                            e.printStackTrace()
                        }
                    }
                    respera = jsonObject.toString()
                    // Matches the literal text <br \/>\n as JSONObject.toString writes it, with
                    // the slash escaped and the newline as \n. For example, the value "ok<br
                    // />\nDone" serialises to "ok<br \/>\nDone" and becomes "okDone".
                    respera = respera!!.replace("<br \\/>\\n", "")
                    GetTransactionResponese(resultCode)
                } else {
                    // With no data, respera keeps whatever it held before, initially the empty
                    // string, and that is sent as RES.
                    GetTransactionResponese(resultCode)
                }
            }
        } else if (requestCode == 999) {
            onmerchantonboardResponse(data)
        }
    }

    /**
     * Shows a toast only on success, then always reports the outcome to the server. A null intent,
     * such as from a cancel without data, is reported as status false, code 1 and message Empty
     * Data.
     */
    private fun onmerchantonboardResponse(intent: Intent?) {
        if (intent != null) {
            val status = intent.getBooleanExtra("status", false)
            // A missing "status" counts as false and a missing "response" as 0. A missing
            // "message" makes result null, which is sent as empty text.
            val resultCode = intent.getIntExtra("response", 0)
            val result = intent.getStringExtra("message")
            if (status) {
                BaseActivity.toastValidationMessage(
                    this,
                    result,
                    R.drawable.success
                )
            }
            UpdateMemberOnboard(status, resultCode, result ?: "")
        } else {
            UpdateMemberOnboard(false, 1, "Empty Data")
        }
    }


    /**
     * Posts PSAMOU with the onboarding outcome, refno and the requestpera captured at launch.
     * status is written as the text true or false. msg, refno and requestpera are escaped, so
     * {"pId":"x"} is sent as {&quot;pId&quot;:&quot;x&quot;}.
     */
    private fun UpdateMemberOnboard(status: Boolean, rc: Int, msg: String) {
        // When offline, the outcome is not sent and is not kept for a later attempt.
        if (!BaseActivity.isInternetConnected(this)) {
            BaseActivity.toastValidationMessage(
                this,
                resources.getString(R.string.checkinternet),
                R.drawable.error
            )
            return
        }
        BaseActivity.showProgressDialog(this)
        val request = BaseActivity.soapRequestdata(
            "<MRREQ><REQTYPE>PSAMOU</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno().trim { it <= ' ' } + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim { it <= ' ' } + "</SMSPWD>"
                    + "<STATUS>" + status + "</STATUS><RC>" + rc + "</RC><MSG>" + escapeXml(msg) + "</MSG>"
                    + "<REFNO>" + escapeXml(refno) + "</REFNO><REQUEST>" + escapeXml(requestpera) + "</REQUEST></MRREQ>",
            "PSAadharpay_MemberOnboardUpdate"
        )
        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(request.toByteArray())
            .setTag("PSAadharpay_MemberOnboardUpdate")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        try {
                            // Same brace extraction as the other replies; the parsed MRRESP goes
                            // to setUpdateMemberOnboardResponse.
                            val x = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )
                            val Jobj = JSONObject(x)
                            val jobjres = Jobj.getJSONObject("MRRESP")
                            setUpdateMemberOnboardResponse(jobjres)
                            BaseActivity.closeProgressDialog()
                        } catch (ex: Exception) {
                            BaseActivity.closeProgressDialog()
                            ex.printStackTrace()
                            BaseActivity.toastValidationMessage(
                                this@Psmatm,
                                resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                        }
                    }
                }

                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail
                        Log.d(
                            "PayUMoneySDK Sample",
                            error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                        )
                    }
                    BaseActivity.closeProgressDialog()
                    BaseActivity.toastValidationMessage(
                        this@Psmatm,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
            })
    }

    /**
     * On STCODE 0 it shows STMSG as a plain long toast, otherwise as an error toast. Parse errors
     * are only printed.
     */
    private fun setUpdateMemberOnboardResponse(mrresp: JSONObject) {
        try {
            val sCode = mrresp.getInt("STCODE")
            val responseMessage = mrresp.getString("STMSG")
            if (sCode == 0) {
                Toast.makeText(
                    this,
                    mrresp.getString("STMSG"),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                BaseActivity.toastValidationMessage(
                    this,
                    mrresp.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Posts PSMTU with the transaction type, the result code, the result JSON, refno and the
     * request JSON, and setsuccesmrespons shows the reply. Both callers are in the RESULT_OK
     * branch, so rc is always -1 here.
     */
    private fun GetTransactionResponese(rc: Int) {
        // Uses Kotlin trim, which strips Unicode whitespace, whereas the other requests trim every
        // character up to and including a space.
        val mobileno = ResponseString.getMobno().trim()
        val smspwd = ResponseString.getSmspwd()
        val request = BaseActivity.soapRequestdata(
            "<MRREQ><REQTYPE>PSMTU</REQTYPE>"
                    + "<MOBILENO>" + mobileno + "</MOBILENO>"
                    + "<SMSPWD>" + smspwd.trim() + "</SMSPWD>"
                    + "<MT>" + trntype + "</MT><RC>" + rc + "</RC><RES>" + escapeXml(respera) + "</RES><REFNO>" + escapeXml(refno) + "</REFNO><REQ>" + escapeXml(requestpera) + "</REQ>"
                    + "</MRREQ>",
            "PSMATM_TransactionUpdate"
        )
        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(request.toByteArray())
            .setTag("PSMATM_TransactionUpdate")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        try {
                            // Same brace extraction; the parsed MRRESP goes to setsuccesmrespons.
                            val x = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )
                            val Jobj = JSONObject(x)
                            val jobjres = Jobj.getJSONObject("MRRESP")
                            setsuccesmrespons(jobjres)
                            BaseActivity.closeProgressDialog()
                        } catch (ex: Exception) {
                            BaseActivity.closeProgressDialog()
                            ex.printStackTrace()
                            BaseActivity.toastValidationMessage(
                                this@Psmatm,
                                resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                        }
                    }
                }

                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail
                        Log.d(
                            "PayUMoneySDK Sample",
                            error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                        )
                    }
                    BaseActivity.closeProgressDialog()
                    BaseActivity.toastValidationMessage(
                        this@Psmatm,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
            })
    }

    /**
     * On STCODE 0 it builds a multi-line summary from the STMSG object. For example, MSG Success,
     * RRN 123 and AAB 500 give "Message :Success" on the first line and "Account Bal : 500" on the
     * last. Other codes show STMSG as an error, and outer parse errors are only printed.
     */
    private fun setsuccesmrespons(jobjres: JSONObject) {
        try {
            val scode = jobjres.getInt("STCODE") //STATUSCODE
            if (scode == 0) {
                val apires = jobjres.getJSONObject("STMSG")
                var responsemsg = ""
                // A missing MSG, TRDATE, RRN or AAB key throws JSONException, which this catch
                // takes and reports with an error toast.
                try {
                    responsemsg = "Message :" + apires.getString("MSG") + " \nTrn Date : " + apires.getString("TRDATE") + "  \nRRN :  " + apires.getString(
                        "RRN"
                    ) + "   \nAccount Bal : " + apires.getString("AAB") + "  "
                } catch (e: Exception) {
                    e.printStackTrace()
                    BaseActivity.toastValidationMessage(
                        this,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
                BaseActivity.toastValidationMessage(
                    this,
                    responsemsg,
                    R.drawable.success
                )
            } else {
                BaseActivity.toastValidationMessage(
                    this,
                    jobjres.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * "&" is replaced first so the entities added by the later replacements are not escaped again.
     * For example "a<b&c" becomes "a&lt;b&amp;c". A null value is sent as the text "null".
     */
    private fun escapeXml(value: String?): String {
        return value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
    }

    /**
     * On API 23 and later it requests coarse location, fine location and INTERNET together under
     * code 200 when any is reported missing. INTERNET is a normal permission granted at install,
     * so in practice the location permissions decide whether the request is raised.
     */
    private fun isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.INTERNET
                    ),
                    200
                )
            }
        }
    }


    /**
     * Returns to HomePage with FLAG_ACTIVITY_CLEAR_TOP, which drops activities stacked above an
     * existing HomePage, and passes backpage=home. It then plays the slide animation and finishes
     * this screen, so back never returns here.
     */
    override fun onBackPressed() {
        val i = Intent(this, HomePage::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "home")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Retries requestPermission only when the accepted list has as many entries as PERMISSIONS.
     * The request code is not checked.
     */
    override fun onPermissionsGranted(
        requestCode: Int,
        acceptedPermissionList: ArrayList<String>?
    ) {
        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        deniedPermissionList: ArrayList<String>?
    ) {
        TODO("Not yet implemented")
    }
}
