package com.nornenix

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.BeansLib.NPSelfBankGese
import com.nornenix.adpter.NPBanklistSpinnerAdapter
import com.solritra.nppmoneytransfer.adapter.SpinnerAdapter as NPSpinnerAdapter
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.nornenix.customEditTextView.NPCustomEditText
import com.nornenix.dialogs.NppFullScreenWebDialog
import com.nornenix.interface_.WebCallback
import com.nornenix.recentsSaved.RecentBank
import com.nornenix.recentsSaved.RecentBankHelper
import com.solritra.nppmoneytransfer.utils.XmlUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Random
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity built on MainActivity, from which it takes serviceHost, toastValidationMessagenew,
 * CommonWebservice and mastext. It overrides showNPProgressDialog and closeProgressDialog so that
 * the requests started here share the single NPpleaseWaitDialog field.
 */
class NPAeps : MainActivity() {

    /**
     * Assigned anew by each showNPProgressDialog call and read by closeProgressDialog. A dialog
     * must therefore have been shown at least once before any close, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var NPpleaseWaitDialog: ProgressDialog
    /**
     * Holds the off-screen print WebView from the moment loadDataWithBaseURL is called until
     * onPageFinished hands the view to the print job and sets this back to null.
     */
    private var mWebView: WebView? = null

    /**
     * Shown in OTP mode before an OTP has been issued. initOTPRespView and clearAfterFailed switch
     * it against etOtp and tvResend, so exactly one of "generate" and "enter OTP" is offered.
     */
    lateinit var btnGenerateOTP: Button
    /**
     * OTP typed by the customer. The Confirm check requires it in OTP mode, and createPidOptions
     * and onRDServiceInfoResponse insert its trimmed text into the PidOptions otp attribute.
     */
    lateinit var etOtp: EditText
    /**
     * Amount field. Its text is parsed into amnt on Confirm, Generate OTP and Resend, and the
     * watcher from toggleView reads it on every change to decide OTP mode.
     */
    lateinit var etamt: EditText
    /**
     * Resend link, visible only after a successful OTP reply. It repeats the Generate OTP checks
     * and calls generateOTP again.
     */
    lateinit var tvResend: TextView
    /**
     * Container of the OTP controls; initToggleView shows it in OTP mode and shows llCaptureView
     * otherwise.
     */
    lateinit var llOTPView: LinearLayout
    /**
     * Container of the biometric capture button. In OTP mode initOTPRespView keeps it hidden until
     * an OTP has been issued, so capture can't be started without one.
     */
    lateinit var llCaptureView: LinearLayout
    /**
     * Container that RecentBankHelper fills with recently successful banks.
     */
    lateinit var llRecentBanks: LinearLayout

    /**
     * KYC type chooser. Position 0 runs the fingerprint flow and any other position the face flow;
     * the same position indexes kycTypeId for the KYCTYP request field.
     */
    var spNPKYCType: Spinner? = null
    /**
     * Adapter over bankArray, created only when the bank list reply holds at least one bank. The
     * bank field's item click reads the chosen bank from it.
     */
    var dadapter: NPBanklistSpinnerAdapter? = null

    /**
     * Package of the chosen RD service app, looked up in the device map from the npserviceOption
     * spinner. Both fingerprint intents are pinned to it with setPackage, so it has to be set
     * before Confirm starts discovery.
     */
    var NPRD_SERVICE_PACKAGE = ""
    /**
     * Request codes matched in onActivityResult. An INFO result starts the paired CAPTURE code
     * passed to onRDServiceInfoResponse: 7001 leads to 7000 for the customer, and 7002 leads to
     * 7003 for the agent.
     */
    private val NPRD_CUSERVICE_CAPTURE = 7000
    private val NPRD_CUSERVICE_INFO = 7001
    private val NPRD_AGTSERVICE_CAPTURE = 7003
    private val NPRD_AGTSERVICE_INFO = 7002

    /**
     * Transaction method sent both as the Method field and as the query parameter.
     * onRadioButtonClicked sets "2" for cash withdraw, "3" for balance enquiry and "4" for mini
     * statement, and aepstrnrequest and showMessageDialog branch on the same strings.
     */
    var methodtype = ""
    /**
     * Read from the launching intent. logout uses it to clear the stored service type before
     * returning to the home page.
     */
    var isBack = false
    /**
     * IIN of the chosen bank, taken from the bank list or from a recent bank's code. Reset sets it
     * to 0. The cash withdraw and OTP checks reject the choice when it is 0 or when bankname is
     * empty, so the starting value alone, with an empty name, does not pass them.
     */
    var BankId: Long = 608112

    /**
     * Name of the chosen bank. It is shown in txnbank, sent as BNM, and written into the
     * confirmation and result dialogs.
     */
    var bankname = ""
    /**
     * Amount as a whole number, parsed from etamt by the click handlers. An empty field leaves the
     * previous value in place. Text that isn't a whole number within Int range makes
     * Integer.parseInt throw.
     */
    var amnt: Int = 0

    /**
     * HTML-escaped PID XML from the customer's fingerprint or face capture, sent as RDCI. It is
     * emptied whenever the type, the OTP mode or a reply changes, so each transaction needs a
     * fresh capture.
     */
    var NPCURDCI = ""
    /**
     * HTML-escaped PID XML kept by onRDServiceAGTCaptureResponse. It is emptied everywhere
     * NPCURDCI is.
     */
    var NPAGTRDCI = ""

    /**
     * Positions in the sp_trntype spinner, compared by onRadioButtonClicked, the Confirm checks
     * and the result dialog buttons. They refer to the list loaded from np_statusttOption after
     * "All Type" has been removed.
     */
    var cashwithdrawpos = 0
    var balanceinqpos = 1
    var Ministatementpos = 2
    /**
     * Created by setupRecentBanks early in onCreate. onBankProcessSuccess saves to it after a
     * successful reply.
     */
    private lateinit var recentBankHelper: RecentBankHelper

    val errorcode = "errorcode = \"0\" "

    /**
     * Device names from NPRDserviceType, shown in the npserviceOption spinner. The same strings
     * are the keys of the name-to-package map built in onCreate.
     */
    var statusOption = ArrayList<String>()
    /**
     * Banks parsed by fetchBankList. Entries are appended without clearing; onCreate requests the
     * list once per screen.
     */
    val bankArray = ArrayList<NPSelfBankGese>()
    /**
     * Request code for the face capture intent, matched in onActivityResult.
     */
    var CAPTURE_REQ_CODE = 100
    /**
     * Server ids that run parallel to the npkyctypeoption labels. The KYC spinner position indexes
     * this list, so both arrays need the same order and length.
     */
    var kycTypeId = ArrayList<String>()

    // toggle for OTP view
    var isOtpRequire = false
    /**
     * Receives true from the amount watcher when the amount exceeds the OTP threshold. Its
     * observer in onCreate copies each value into isOtpRequire and resets the views through
     * initToggleView. isOtpRequire then decides the OTP check on Confirm, the otp attribute and
     * the face capture txnId.
     */
    var amountViewEvent = MutableLiveData<Boolean>()
    /**
     * Last watcher added by toggleView. It is kept so that choosing cash withdraw again removes it
     * first, instead of stacking several watchers on etamt.
     */
    private var amountWatcher: TextWatcher? = null

    var initialvalue = 0

    // OTP response values
    var trnID = ""
    /**
     * Copied from TxnID of the OTP reply. In OTP mode it is used as the face capture txnId, and it
     * is sent as OTPTxnID.
     */
    var txnID = ""
    /**
     * Copied from UTRNO of the OTP reply and sent as OTPRefID.
     */
    var otpRef = ""
    /**
     * Copied from CTRNO of the OTP reply and cleared together with the other OTP ids.
     */
    var ctrNO = ""
    /**
     * Sent as UIDAITxnID. initToggleView and clearAfterFailed empty all the OTP ids, so a new OTP
     * is needed after either of them runs.
     */
    var uidaiTxnID = ""

    /**
     * Binds the views, fills the spinners from string arrays, installs the listeners and starts
     * the bank list request. The listeners installed here read and write the shared fields that
     * the capture handlers and requests use later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aeps)
        // Brand colour text from NPResponseString. Color.parseColor throws
        // IllegalArgumentException when the text is not a colour such as "#RRGGBB".
        val colorcode = Color.parseColor(NPResponseString.getNpcolour())
        val colorDrawable = ColorDrawable(colorcode)
        // The !! requires a theme that has an action bar.
        supportActionBar!!.setBackgroundDrawable(colorDrawable)

        val etmobil = findViewById<EditText>(R.id.npet_walletmobile)
        etamt = findViewById(R.id.npet_walletamount)
        etOtp = findViewById(R.id.etOtp)
        tvResend = findViewById(R.id.tvResend)
        llOTPView = findViewById(R.id.llOTPView)
        llCaptureView = findViewById(R.id.llCaptureView)
        btnGenerateOTP = findViewById(R.id.btnGenerateOtp)
        spNPKYCType = findViewById(R.id.sp_np_kyc_type)
        llRecentBanks = findViewById(R.id.llRecentBanks)
        // Must follow the lookup of llRecentBanks on the previous line, because the helper is
        // handed that view.
        setupRecentBanks()
        // Labels for the KYC spinner. The next line loads the matching ids, position for position.
        val kycTypeOptions = resources.getStringArray(R.array.npkyctypeoption).toCollection(ArrayList())
        kycTypeId = resources.getStringArray(R.array.npkyctypeid).toCollection(ArrayList())
        // Defaults to false when the launching intent lacks the extra.
        isBack = intent.getBooleanExtra("isBack", false)
        val xmlData = HashMap<String, String>()
        // Device names and their app packages are parallel arrays. The loop below pairs them by
        // index, so packages needs at least as many entries as services, or the indexing throws.
        val services = resources.getStringArray(R.array.NPRDserviceType)
        val packages = resources.getStringArray(R.array.NPRDservicePackage)
        statusOption = services.toCollection(ArrayList())
        val statsOption = resources.getStringArray(R.array.np_statusttOption).toCollection(ArrayList())
        // Drops the "All Type" entry when present. The remaining positions are those that
        // cashwithdrawpos, balanceinqpos and Ministatementpos refer to.
        statsOption.remove("All Type")

        for (i in services.indices) {
            // The i-th device name maps to the i-th package name. The device spinner listener
            // later looks the package up by the selected text.
            xmlData[services[i]] = packages[i]
        }

        /*For spinner*/
        var dataAdapter = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, statusOption)
        var spn = findViewById<Spinner>(R.id.npserviceOption)
        spn.adapter = dataAdapter
        spn = findViewById(R.id.npserviceOption)
        // Restores the device position last saved through PrefUtils. A Spinner reports its
        // selection to the listener after layout, so the listener installed further down still
        // receives this position and sets NPRD_SERVICE_PACKAGE.
        spn.setSelection(PrefUtils.getInt(this))

        dataAdapter = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, statsOption)
        // Type spinner backed by the trimmed status list. Its listener below drives
        // onRadioButtonClicked.
        spn = findViewById(R.id.sp_trntype)
        spn.adapter = dataAdapter

        dataAdapter = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, kycTypeOptions)
        spNPKYCType!!.adapter = dataAdapter
        // Position 0 keeps the device spinner for fingerprint capture. Any other position hides it
        // and relabels the capture button for face capture, matching the branch that Confirm takes
        // on the same position.
        spNPKYCType!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0){
                    findViewById<Spinner>(R.id.npserviceOption).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.buttoncustcap).text =
                        resources.getString(R.string.npbtn_cust)
                }else {
                    findViewById<Spinner>(R.id.npserviceOption).visibility = View.GONE
                    findViewById<TextView>(R.id.buttoncustcap).text =
                        resources.getString(R.string.npbtn_cust_face)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        val ctx = this

        // A tap both toggles the checkbox and opens the consent text, so Confirm sees whatever
        // checked state the tap left behind.
        findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).setOnClickListener {
            val agcnst = getString(R.string.npagent_consnt)
            npaepsaconsent_dialog(agcnst)
        }

        /*Customer Constent*/
        findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).setOnClickListener {
            val custconst = getString(R.string.npcust_consnt)
            npaepsaconsent_dialog(custconst)
        }

        // Reads the clicked item from dadapter by the click position and copies its IIN and name
        // into BankId and bankname. A null name or an empty adapter only clears the two text
        // fields and leaves BankId and bankname as they were.
        findViewById<AutoCompleteTextView>(R.id.bankList).onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            if (dadapter!!.count > 0) {
                val tempValues: NPSelfBankGese = dadapter!!.getItem(i)!!
                if (tempValues.bankName != null) {
                    BankId = tempValues.bankId
                    bankname = tempValues.bankName

                    findViewById<AutoCompleteTextView>(R.id.bankList).setText(bankname)
                    findViewById<TextView>(R.id.txnbank).text = bankname
                } else {
                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                    findViewById<TextView>(R.id.txnbank).text = ""
                }
            } else {
                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                findViewById<TextView>(R.id.txnbank).text = ""
            }
        }


        findViewById<Spinner>(R.id.npserviceOption).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, i: Int, id: Long) {
                    // Position 0 counts as no device: it blanks the bank label and leaves
                    // NPRD_SERVICE_PACKAGE unchanged. Other positions look up the package and save
                    // the position for the next visit.
                    if (i > 0) {
                        val selectedItem =
                            findViewById<Spinner>(R.id.npserviceOption).selectedItem.toString()
                        // The spinner text comes from the same services array that built the map,
                        // so the key is present.
                        val packageName = xmlData[selectedItem]!!
                        NPRD_SERVICE_PACKAGE = packageName
                        PrefUtils.putInt(this@NPAeps, value = i)
                    } else {
                        findViewById<TextView>(R.id.txnbank).text = ""
                    }
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

        findViewById<Spinner>(R.id.sp_trntype).onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, i: Int, id: Long) {
                // Every type change goes through onRadioButtonClicked, which resets the capture
                // and switches the amount and OTP views.
                onRadioButtonClicked(i)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })

        // Checks run in a fixed order and stop at the first failure: Aadhaar, a 10-character
        // mobile number, a selected type, both consents, then amount and bank for cash withdraw
        // only, and finally the OTP in OTP mode. A capture app is launched only after all of them
        // pass.
        findViewById<Button>(R.id.buttonConfirm).setOnClickListener {
            // amnt is refreshed before the checks, so the amount tests below and the later request
            // use the current text.
            if (etamt.text.toString().isNotEmpty())
                amnt = Integer.parseInt(etamt.text.toString())
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
                return@setOnClickListener
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().isEmpty() || findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length != 10) {
                toastValidationMessagenew(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
                return@setOnClickListener
            } else if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition < 0) {
                toastValidationMessagenew(this, "Please Select Action", R.drawable.nperror)
                return@setOnClickListener

            } else if (!findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked) {
                toastValidationMessagenew(this, "Please Accept Agent Consent.", R.drawable.nperror)
                return@setOnClickListener
            } else if (!findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked) {
                toastValidationMessagenew(this, "Please Accept Customer Consent.", R.drawable.nperror)
                return@setOnClickListener
            } else if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashwithdrawpos) {
                if (etamt.text.toString().isEmpty()) {
                    toastValidationMessagenew(this, resources.getString(R.string.npplsenteramnt), R.drawable.nperror)
                    etamt.requestFocus()
                    return@setOnClickListener
                } else if (amnt <= 0) {
                    toastValidationMessagenew(this, resources.getString(R.string.npplsentercrectamnt), R.drawable.nperror)
                    etamt.requestFocus()
                    return@setOnClickListener
                } else if (bankname == "" || BankId == 0.toLong()) {
                    toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                    findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
                    return@setOnClickListener
                }
            }
            // OTP VALIDATION
            if (isOtpRequire) {
                if (etOtp.text.toString().trim().isEmpty()) {
                    toastValidationMessagenew(this, "Please Enter OTP", R.drawable.nperror)
                    etOtp.requestFocus()
                    return@setOnClickListener
                }
            }

            // Yellow marks a capture in progress. The face handler turns it green on success, and
            // the clearing helpers restore the plain background.
            findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(ctx, R.drawable.np_edittext_yellbackground)
            if (spNPKYCType!!.selectedItemPosition == 0) {
                // Device position 0 means no RD app has been chosen, so discovery is not started.
                if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition == 0) {
                    toastValidationMessagenew(ctx, "Please Select Device Type", R.drawable.nperror)
                    findViewById<Spinner>(R.id.npserviceOption).requestFocus()
                }else{
                    // Starts RD service discovery in the chosen package. The result comes back
                    // with NPRD_CUSERVICE_INFO, and onRDServiceInfoResponse then starts the actual
                    // fingerprint capture.
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(NPRD_SERVICE_PACKAGE)
                    startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), NPRD_CUSERVICE_INFO)
                }
            } else {
                val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                intent.setPackage("in.gov.uidai.facerd")
                // In OTP mode the face request carries the txnID from the OTP reply; otherwise it
                // carries an eight-digit id from getRandomNumber.
                intent.putExtra("request", createPidOptionForAuth(if (isOtpRequire) txnID else getRandomNumber(),"P"))
                // The result returns with CAPTURE_REQ_CODE and is handled by
                // onRDServiceFaceCaptureResponse.
                startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), CAPTURE_REQ_CODE)
            }

        }

        // Returns the form to a fresh entry. It clears identity, bank, amount and captures, checks
        // both consents and puts the device spinner back on its placeholder. The type spinner
        // notifies onRadioButtonClicked only if setSelection(0) actually changes its position.
        findViewById<Button>(R.id.buttonReset).setOnClickListener {
            methodtype = "2"
            etamt.setText("")
            findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
            findViewById<NPCustomEditText>(R.id.npet_uid).setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
            bankname = ""
            BankId = 0.toLong()
            amnt = 0
            NPCURDCI = ""
            NPAGTRDCI = ""
            findViewById<TextView>(R.id.buttoncustcap).background =
                ContextCompat.getDrawable(ctx, R.drawable.np_edittext_background)
            findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked = true
            findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked = true
            findViewById<NPCustomEditText>(R.id.npet_mobile).setText("")
            findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
            findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()


        }

        findViewById<TextView>(R.id.fivehundred).setOnClickListener{
            // Presets write through etamt, so an attached amount watcher reacts to them as it does
            // to typing. A preset above the OTP threshold therefore switches on OTP mode.
            etamt.setText(resources.getString(R.string._500))
        }

        findViewById<TextView>(R.id.thousand).setOnClickListener{
            // The view id and the string resource name differ here and on the next preset. The
            // text written is whatever the named string resource holds.
            etamt.setText(resources.getString(R.string._1500))
        }

        findViewById<TextView>(R.id.hundred).setOnClickListener{
            etamt.setText(resources.getString(R.string._1000))
        }

        findViewById<TextView>(R.id.txt_twothousand).setOnClickListener{
            etamt.setText(resources.getString(R.string._2000))
        }

        findViewById<TextView>(R.id.txt_threethousand).setOnClickListener{
            etamt.setText(resources.getString(R.string._3000))
        }

        findViewById<TextView>(R.id.txt_fivethousand).setOnClickListener{
            etamt.setText(resources.getString(R.string._5000))
        }

        // Loads the bank list once. The bank field has no adapter until the reply arrives.
        generateReqAndFetchBank()
        findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.GONE
        findViewById<Button>(R.id.buttonConfirm).visibility = View.VISIBLE
        findViewById<Spinner>(R.id.sp_trntype).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.llbank).visibility = View.VISIBLE

        // The screen starts on cash withdraw, and the check below reads the position that was just
        // set.
        findViewById<Spinner>(R.id.sp_trntype).setSelection(cashwithdrawpos)
        if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashwithdrawpos) {
            findViewById<TextView>(R.id.txnaction).text = "Cash Withdraw"
            etamt.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.VISIBLE
            // Sets the cash withdraw method, so a Confirm made before any type change sends "2".
            methodtype = "2"
        }
        // Each delivered value, even one equal to the last, runs initToggleView, which clears the
        // OTP ids and captures. Editing the amount after an OTP was issued therefore discards that
        // OTP. postValue can merge several posts, so only the latest reaches the observer.
        amountViewEvent.observe(this as LifecycleOwner, {
            isOtpRequire = it
            initToggleView(it)
        })
        // Same checks as Confirm except the consents. Amount and bank are required for every type
        // here, because OTP mode arises only from the cash withdraw watcher.
        btnGenerateOTP.setOnClickListener {
            if (etamt.text.toString().isNotEmpty())
                amnt = Integer.parseInt(etamt.text.toString())
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
                return@setOnClickListener
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().isEmpty() || findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length != 10) {
                toastValidationMessagenew(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
                return@setOnClickListener
            } else if (etamt.text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.npplsenteramnt), R.drawable.nperror)
                etamt.requestFocus()
                return@setOnClickListener
            } else if (amnt <= 0) {
                toastValidationMessagenew(this, resources.getString(R.string.npplsentercrectamnt), R.drawable.nperror)
                etamt.requestFocus()
                return@setOnClickListener
            } else if (bankname != "" && BankId != 0.toLong()) {
                // The bank check is the last one, and passing it is what sends the OTP request.
                generateOTP()

            } else {
                toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
            }
        }

        // Resend repeats the Generate OTP checks and request. generateOTP hides the OTP entry
        // again until the new reply arrives.
        tvResend.setOnClickListener {
            if (etamt.text.toString().isNotEmpty())
                amnt = Integer.parseInt(etamt.text.toString())
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
                return@setOnClickListener
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().isEmpty() || findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length != 10) {
                toastValidationMessagenew(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
                return@setOnClickListener
            } else if (etamt.text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.npplsenteramnt), R.drawable.nperror)
                etamt.requestFocus()
                return@setOnClickListener
            } else if (amnt <= 0) {
                toastValidationMessagenew(this, resources.getString(R.string.npplsentercrectamnt), R.drawable.nperror)
                etamt.requestFocus()
                return@setOnClickListener
            } else if (bankname != "" && BankId != 0.toLong()) {
                generateOTP()
            } else {
                toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
            }
        }
    }

    /**
     * Requests an OTP for a cash withdraw. It hides OTP entry and capture, then posts the form
     * fields as Base64 JSON with Method 19. On a Success message it stores the returned ids in the
     * OTP fields and, once the agent confirms the dialog, reveals OTP entry and capture.
     */
    private fun generateOTP() {
        // Hiding first means a failed, unknown or missing reply leaves the screen on the generate
        // step.
        initOTPRespView(false)
        val jobject = JSONObject()
        // The try covers building and sending only; the reply callbacks run later, outside it.
        try {
            jobject.put("SSNID", NPResponseString.getNpsesionkey())
            jobject.put("ASKEY", NPResponseString.getNpacceskey())
            jobject.put("Method", "19")
            jobject.put("UID", findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().trim())
            jobject.put("CNO", findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().trim())
            jobject.put("BIN", BankId)
            jobject.put("BNM", bankname)
            // amnt was parsed from etamt by the click handler just before this call.
            jobject.put("AMT", amnt)
            jobject.put("TMD", "31")
            jobject.put("LAT", NPResponseString.getNplatitude())
            jobject.put("LNG", NPResponseString.getNplongitue())
            // When encoding yields null, it shows a toast and returns before any progress dialog
            // is shown.
            val encBeans = encodeBase64(jobject.toString()) ?: run {
                toastValidationMessagenew(this, "Failed To Encode Data", R.drawable.nperror)
                return
            }
            showNPProgressDialog(this)
            // Method is sent in the query string and again inside the encoded body.
            val newUrl = serviceHost() + "/NPWAPIWH/AEPS1Service.ashx?" + "&Method=19"
            AndroidNetworking.post(newUrl)
                .setPriority(Priority.MEDIUM)
                .addBodyParameter("CData", encBeans)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(sRresponse: String) {
                        // Only text starting with "{" is parsed as JSON; any other text is shown
                        // raw, with the OTP entry kept hidden.
                        if (sRresponse.startsWith("{")) {
                            closeProgressDialog()
                            val response = JSONObject(sRresponse)
                            if (response.has("Success")) {
                                // The literal text "null" is treated as no message, here and for
                                // every Success and Error check below.
                                if (response.getString("Success") != "null") {
                                    trnID = response.getString("TrnID")
                                    txnID = response.getString("TxnID")
                                    otpRef = response.getString("UTRNO")
                                    ctrNO = response.getString("CTRNO")
                                    // getString throws JSONException if any of these five keys is
                                    // missing.
                                    uidaiTxnID = response.getString("UIDAITxnID")

                                    AwesomeInfoDialog(this@NPAeps)
                                        .setTitle(NPResponseString.getNpappname())
                                        .setMessage(response.getString("Success"))
                                        .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.succes, R.color.white)
                                        .setCancelable(false)
                                        .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick {
                                            // OTP entry, resend and capture appear only after the
                                            // agent acknowledges the success dialog.
                                            initOTPRespView(true)
                                        }.show()
                                } else if (response.has("Error") && response.getString("Error") != "null") {
                                    AwesomeInfoDialog(this@NPAeps)
                                        .setTitle(NPResponseString.getNpappname())
                                        .setMessage(response.getString("Error"))
                                        .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                        .setCancelable(false)
                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick {
                                            initOTPRespView(false)
                                        }.show()
                                }
                            } else {
                                // With no Success key, the Error text is shown if present and not
                                // "null".
                                if (response.has("Error")) {
                                    if (response.getString("Error") != "null") {
                                        AwesomeInfoDialog(this@NPAeps)
                                            .setTitle(NPResponseString.getNpappname())
                                            .setMessage(response.getString("Error"))
                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                            .setCancelable(false)
                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                            .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                            .setPositiveButtonTextColor(R.color.white)
                                            .setPositiveButtonClick {
                                                initOTPRespView(false)
                                            }.show()
                                    }
                                } else {
                                    // JSON with neither key is shown as text with its braces
                                    // removed; {"Msg":"x"} appears as "Msg":"x".
                                    val CD = sRresponse.replace("{", "").replace("}", "")
                                    AwesomeInfoDialog(this@NPAeps)
                                        .setTitle(NPResponseString.getNpappname())
                                        .setMessage(CD)
                                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                        .setCancelable(false)
                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick {
                                            initOTPRespView(false)
                                        }.show()
                                }
                            }
                        } else {
                            closeProgressDialog()
                            AwesomeInfoDialog(this@NPAeps)
                                .setTitle(NPResponseString.getNpappname())
                                .setMessage(sRresponse)
                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                .setCancelable(false)
                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                                .setPositiveButtonClick {
                                    initOTPRespView(false)
                                }.show()
                        }

                    }

                    // Network failures only show the error text; the generate step set by
                    // initOTPRespView(false) stays visible.
                    override fun onError(error: ANError) {
                        closeProgressDialog()
                        toastValidationMessagenew(this@NPAeps, "" + error, R.drawable.nperror)
                    }
                })

        } catch (e: Exception) {
            toastValidationMessagenew(this, "Failed to parse JSON data :" + e.message, R.drawable.nperror)
            e.printStackTrace()
        }
    }


    /**
     * Bank list request: Method=1 in the query and an empty CData body.
     */
    fun generateReqAndFetchBank() {
        val data = ""
        val pera = "Method=1"
        fetchBankList(pera, data)
    }

    /**
     * Expects a JSON array of objects with IIN and BankName. It appends them to bankArray and,
     * when any exist, installs the bank field's adapter; any other text is shown as an error
     * toast.
     */
    private fun fetchBankList(pera: String, data: String) {
        showNPProgressDialog(this)
        Log.e("TAG_BANK-->", "fetchBankList: " + data)

        AndroidNetworking.post(serviceHost() + "/NPWAPIWH/AEPS1Service.ashx?" + pera)
            .setPriority(Priority.MEDIUM)
            .addBodyParameter("CData", data)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    // Only a reply starting with "[" is parsed. A plain text message from the
                    // server goes to the toast instead.
                    if (sRresponse.startsWith("[")) {

                        val jArray = JSONArray(sRresponse)

                        for (i in 0 until jArray.length()) {
                            // Extract the JSONObject
                            val obj = jArray.getJSONObject(i)

                            // Create new NPSelfBankGese object and fill in the data
                            val bankGese = NPSelfBankGese()
                            // getLong and getString throw JSONException when an entry lacks IIN or
                            // BankName, or when IIN is not numeric.
                            bankGese.bankId = obj.getLong("IIN")
                            bankGese.bankName = obj.getString("BankName")

                            // Add the NPSelfBankGese object to the ArrayList
                            bankArray.add(bankGese)
                        }
                        // With an empty array no adapter is set, and the bank field stays without
                        // suggestions.
                        if (bankArray.size > 0) {
                            dadapter = NPBanklistSpinnerAdapter(this@NPAeps, R.layout.np_listview_raw, bankArray)
                            findViewById<AutoCompleteTextView>(R.id.bankList).setAdapter(dadapter)
                        }
                    } else {
                        toastValidationMessagenew(this@NPAeps, sRresponse, R.drawable.nperror)
                    }
                    // Runs after both branches, so the progress dialog closes after a parsed list
                    // and after a toasted message.
                    closeProgressDialog()
                }

                override fun onError(error: ANError) {
                    closeProgressDialog()

                    toastValidationMessagenew(this@NPAeps, "" + error, R.drawable.nperror)
                }
            })
    }






    /**
     * Returns the Base64 digest used as the wadh attribute of the face PidOptions. A
     * NoSuchAlgorithmException is rethrown unchecked, so a missing algorithm ends in an exception
     * rather than an empty value.
     */
    fun getWADH(): String {
        try {
            return getWADHValue("1000PYNNN")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        // Digest of the UTF-8 bytes of the given text, using the algorithm name shown.
        val md: MessageDigest = MessageDigest.getInstance("SHA256")
        val digest = md.digest(plainWADH.toByteArray(Charsets.UTF_8))
        // A 32-byte digest encodes to 44 Base64 characters. NO_WRAP keeps them on one line, so no
        // newline ends up inside the XML attribute.
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    /**
     * Builds the face capture PidOptions for the given transaction id, with the wadh from getWADH.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        return createPidOptions(txnId, "auth", getWADH(), buildType)
    }

    /**
     * nextInt(90000000) returns 0 to 89999999, and adding 10000000 gives 10000000 to 99999999,
     * always eight digits; a draw of 0 becomes "10000000". The generator is seeded from
     * System.nanoTime.
     */
    fun getRandomNumber() : String{
        val random = Random(System.nanoTime())
        val number = random.nextInt(90000000) + 10000000
        return number.toString()
    }

    /**
     * Builds the PID options XML for the capture request; the OTP is filled in only when required.
     */
    private fun createPidOptions(txnId: String, purpose: String, wadh: String, buildType: String): String {
        // The txnId and wadh are placed into the attributes as given. The purpose attribute is
        // written as auth whatever purpose value is passed, and the otp attribute is the trimmed
        // etOtp text only while isOtpRequire is true.
        val pidOptionsText = "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" " +
                "iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"${if (isOtpRequire) etOtp.text.toString().trim() else ""}\" " +
                "wadh=\"$wadh\" posh=\"UNKNOWN\" /><CustOpts><Param name=\"txnId\" value=\"$txnId\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"

        return pidOptionsText
    }

    /**
     * Posts a transaction and handles the reply. JSON replies first clear the OTP ids and
     * captures, then show the mini statement page, the result dialog or an error. Non-JSON replies
     * are shown as text. Each path that shows a reply also resets the capture background.
     */
    private fun aepstrnrequest(pera: String, data: String) {
        showNPProgressDialog(this)
        AndroidNetworking.post(serviceHost() + "/NPWAPIWH/AEPS1Service.ashx?" + pera)
                .setPriority(Priority.MEDIUM)
                .addBodyParameter("CData", data)
                .setContentType("application/text")
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(StrRResponse: String) {
                        var aa = ""
                        if (StrRResponse.startsWith("{")) {
                            closeProgressDialog()

                            val cd = JSONObject(StrRResponse)
                            // Runs for every JSON reply before the outcome is known. OTP ids and
                            // captures are cleared on success and failure alike, so the next
                            // transaction needs a new capture and, in OTP mode, a new OTP.
                            clearAfterFailed()
                            if (cd.has("Success")) {
                                // For a mini statement, a Success text beginning with "<" is
                                // treated as markup. It is shown full-screen as the statement and
                                // the method returns early, skipping the result dialog.
                                if (methodtype == "4") {
                                    aa = cd.getString("Success")
                                    if (aa.startsWith("<")) {
                                        onBankProcessSuccess(BankId.toString(), bankname)
                                        NppFullScreenWebDialog(
                                            this@NPAeps,
                                            cd.getString("Success"),
                                            "Mini Statement"
                                        ) { _, _, _ -> }.show()
                                        NPCURDCI = ""
                                        NPAGTRDCI = ""
                                        findViewById<TextView>(R.id.buttoncustcap).background =
                                            ContextCompat.getDrawable(
                                                this@NPAeps,
                                                R.drawable.np_edittext_background
                                            )

                                        return
                                    }
                                }

                                // Other Success texts, including a mini statement without markup,
                                // record the bank as recent and open the result dialog; its
                                // receipt button fetches the receipt by TrnID.
                                if (cd.getString("Success") != "null") {
                                    onBankProcessSuccess(BankId.toString(), bankname)
                                    NPCURDCI = ""
                                    NPAGTRDCI = ""
                                    findViewById<TextView>(R.id.buttoncustcap).background =
                                        ContextCompat.getDrawable(
                                            this@NPAeps,
                                            R.drawable.np_edittext_background
                                        )
                                    showMessageDialog(
                                        this@NPAeps,
                                        cd.getString("Success"),
                                        methodtype
                                    ) { GetReceipt(cd.optString("TrnID")) }
                                } else {
                                    if (cd.has("Error")) {

                                        // An Error text of "null" leaves the screen without any
                                        // message.
                                        if (cd.getString("Error") != "null") {

                                            AwesomeInfoDialog(this@NPAeps)
                                                    .setTitle(NPResponseString.getNpappname())
                                                    .setMessage(cd.getString("Error"))
                                                    .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                                    .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                                    .setCancelable(true)
                                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                    .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                                    .setPositiveButtonTextColor(R.color.white)
                                                    .setPositiveButtonClick {
                                                    }.show()
                                        }
                                    }

                                }
                                // Both Success outcomes end by dropping the capture and restoring
                                // the plain capture background.
                                NPCURDCI=""
                                NPAGTRDCI=""
                                findViewById<TextView>(R.id.buttoncustcap).background =
                                    ContextCompat.getDrawable(this@NPAeps, R.drawable.np_edittext_background)
                            } else {

                                // Replies without Success reset the capture before showing the
                                // Error text.
                                if (cd.has("Error")) {
                                    NPCURDCI=""
                                    NPAGTRDCI=""
                                    findViewById<TextView>(R.id.buttoncustcap).background =
                                        ContextCompat.getDrawable(this@NPAeps, R.drawable.np_edittext_background)
                                    if (cd.getString("Error") != "null") {
                                        AwesomeInfoDialog(this@NPAeps)
                                                .setTitle(NPResponseString.getNpappname())
                                                .setMessage(cd.getString("Error"))
                                                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                                .setCancelable(true)
                                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick {
                                                }.show()
                                    }
                                } else {
                                    NPCURDCI=""
                                    NPAGTRDCI=""
                                    findViewById<TextView>(R.id.buttoncustcap).background =
                                        ContextCompat.getDrawable(this@NPAeps, R.drawable.np_edittext_background)
                                    // JSON with neither key is shown with its braces stripped.
                                    val CD = StrRResponse.replace("{", "").replace("}", "")

                                    AwesomeInfoDialog(this@NPAeps)
                                            .setTitle(NPResponseString.getNpappname())
                                            .setMessage(CD)
                                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                            .setCancelable(true)
                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                            .setPositiveButtonTextColor(R.color.white)
                                            .setPositiveButtonClick {
                                            }.show()
                                }
                            }

                        } else {
                            // Non-JSON replies get the same capture reset and are shown unchanged.
                            closeProgressDialog()
                            NPCURDCI=""
                            NPAGTRDCI=""
                            findViewById<TextView>(R.id.buttoncustcap).background =
                                ContextCompat.getDrawable(this@NPAeps, R.drawable.np_edittext_background)
                            AwesomeInfoDialog(this@NPAeps)
                                    .setTitle(NPResponseString.getNpappname())
                                    .setMessage(StrRResponse)
                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {
                                    }.show()
                        }

                    }

                    override fun onError(error: ANError) {
                        closeProgressDialog()
                       // Shows the error detail prefixed with "Anerror".
                       toastValidationMessagenew(this@NPAeps, "Anerror" + error.errorDetail, R.drawable.nperror)
                    }
                })
    }


    /**
     * Two-step variant of the transaction. It posts an authentication request, and when the
     * Success message is accepted with Yes, onResponseSuccess builds and sends the transaction
     * through aepstrnrequest. No, an error or a non-JSON reply stops there.
     */
    private fun aepstrnauthrequest(pera: String, data: String) {
        showNPProgressDialog(this)
        AndroidNetworking.post(serviceHost() + "/NPWAPIWH/AEPS1Service.ashx?" + pera)
                .setPriority(Priority.MEDIUM)
                .addBodyParameter("CData", data)
                .setContentType("application/text")
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(StrRResponse: String) {
                        if (StrRResponse.startsWith("{")) {
                            closeProgressDialog()

                            val cd = JSONObject(StrRResponse)

                            if (cd.has("Success")) {


                                if (cd.getString("Success") != "null") {

                                    AwesomeInfoDialog(this@NPAeps)
                                            .setTitle(NPResponseString.getNpappname())
                                            .setMessage(cd.getString("Success"))
                                            .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.succes, R.color.white)
                                            .setCancelable(true)
                                            .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                            .setNegativeButtonText(getString(R.string.dialog_no_button))
                                            .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                            .setPositiveButtonTextColor(R.color.white)
                                            .setNegativeButtonTextColor(R.color.white)
                                            .setPositiveButtonClick {
                                                // The activity's fields are read when Yes is tapped,
                                                // so edits made while the dialog is open are what
                                                // get sent.
                                                onResponseSuccess(cd, this@NPAeps)
                                            }.setNegativeButtonClick {
                                            }.show()
                                } else {
                                    if (cd.has("Error") && cd.getString("Error") != "null") {
                                        AwesomeInfoDialog(this@NPAeps)
                                                .setTitle(NPResponseString.getNpappname())
                                                .setMessage(cd.getString("Error"))
                                                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                                .setCancelable(true)
                                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick {
                                                }.show()
                                    }
                                }
                            } else {

                                if (cd.has("Error")) {
                                    NPCURDCI=""
                                    NPAGTRDCI=""
                                    findViewById<TextView>(R.id.buttoncustcap).background =
                                        ContextCompat.getDrawable(this@NPAeps, R.drawable.np_edittext_background)
                                    if (cd.getString("Error") != "null") {
                                        AwesomeInfoDialog(this@NPAeps)
                                                .setTitle(NPResponseString.getNpappname())
                                                .setMessage(cd.getString("Error"))
                                                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                                .setCancelable(true)
                                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick {
                                                }.show()
                                    }
                                } else {
                                    NPCURDCI=""
                                    NPAGTRDCI=""
                                    findViewById<TextView>(R.id.buttoncustcap).background =
                                        ContextCompat.getDrawable(this@NPAeps, R.drawable.np_edittext_background)
                                    val CD = StrRResponse.replace("{", "").replace("}", "")

                                    AwesomeInfoDialog(this@NPAeps)
                                            .setTitle(NPResponseString.getNpappname())
                                            .setMessage(CD)
                                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                            .setCancelable(true)
                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                            .setPositiveButtonTextColor(R.color.white)
                                            .setPositiveButtonClick {
                                            }.show()
                                }
                            }

                        } else {
                            closeProgressDialog()

                            AwesomeInfoDialog(this@NPAeps)
                                    .setTitle(NPResponseString.getNpappname())
                                    .setMessage(StrRResponse)
                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {
                                    }.show()
                        }

                    }

                    // Acts only when the reply holds TrnID. It rebuilds the transaction from the
                    // current form and fields, without the OTP ids and with TXID empty, and hands
                    // it to aepstrnrequest.
                    private fun onResponseSuccess(cd: JSONObject, ctx: NPAeps) {
                        if (cd.has("TrnID")) {

                            val jlogin = JSONObject()
                            try {
                                jlogin.put("SSNID", NPResponseString.getNpsesionkey())
                                jlogin.put("ASKEY", NPResponseString.getNpacceskey())
                                jlogin.put("Method", ctx.methodtype)
                                jlogin.put("UID", ctx.findViewById<NPCustomEditText>(R.id.npet_uid).text)
                                jlogin.put("CNO", ctx.findViewById<NPCustomEditText>(R.id.npet_mobile).text)
                                jlogin.put("BIN", ctx.BankId)
                                jlogin.put("BNM", ctx.bankname)
                                jlogin.put("AMT", ctx.amnt)
                                jlogin.put("TMD", "31")
                                jlogin.put("LAT", NPResponseString.getNplatitude())
                                jlogin.put("LNG", NPResponseString.getNplongitue())
                                // KYCTYP is the id at the KYC spinner position, taken from the
                                // parallel kycTypeId list.
                                jlogin.put("KYCTYP", ctx.kycTypeId[ctx.spNPKYCType!!.selectedItemPosition])
                                jlogin.put("RDCI", ctx.NPCURDCI.trim())
                                jlogin.put("TXID", "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            val json = jlogin.toString()
                            val encBeans = ctx.encodeBase64(json)
                            val pera1 = "&Method=" + ctx.methodtype

                            ctx.aepstrnrequest(pera1, encBeans!!)
                        }

                    }

                    override fun onError(error: ANError) {
                        closeProgressDialog()
                        toastValidationMessagenew(this@NPAeps, "Anerror" + error.errorDetail, R.drawable.nperror)
                    }
                })
    }







    /**
     * When an ATS status is set and a service type is stored, it closes the session through the
     * AppService call and leaves through logout in the callback. Otherwise it opens the home page
     * with a slide animation and finishes.
     */
    override fun onBackPressed() {
        if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != "") {
            Log.e("TAG", "onBackPressed: Service Call")
            CommonWebservice("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this, object:
                WebCallback {
                override fun WebCallback(jwebCALL: JSONObject) {
                    super.WebCallback(jwebCALL)
                    logout()
                }
            })

        } else {
            Log.e("TAG", "onBackPressed: Service Failed")
            startActivity(Intent(this, NPHomePage::class.java))
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        }
    }

    /**
     * For service type "6" it only finishes. Any other type opens the home page carrying mastext
     * and the service type; when the screen was opened with isBack, the stored type is cleared and
     * an empty one is passed.
     */
    private fun logout() {

        if (NPResponseString.getNpServicetype() !="6"){
            val intent = Intent(this, NPHomePage::class.java)
            intent.putExtra("msg", mastext)
            if (isBack){
                NPResponseString.setNpServicetype("")
                intent.putExtra("Sertype", "")
            }else{
                intent.putExtra("Sertype", NPResponseString.getNpServicetype())
            }
            startActivity(intent)
        }
        finish()
    }

    /**
     * Applies the type at spinner position view. It sets methodtype, shows or hides the amount and
     * its presets, clears the capture, and turns on the amount watcher for cash withdraw only.
     */
    private fun onRadioButtonClicked(view: Int) {
        if (view == cashwithdrawpos) {
            findViewById<TextView>(R.id.txnaction).text = "Cash Withdraw"
            etamt.visibility = View.VISIBLE
            // The field is cleared before toggleView(true) attaches a fresh watcher.
            etamt.setText("")
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            methodtype = "2"
            NPCURDCI=""
            NPAGTRDCI=""
            findViewById<TextView>(R.id.buttoncustcap).background =
                ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.VISIBLE
            // Focus goes to the amount when a bank is already chosen, else to the bank field.
            if (bankname != "" && BankId != 0.toLong()) {
                etamt.requestFocus()
            } else {
                findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
            }
            // Attaches the OTP threshold watcher and clears the capture.
            toggleView(true)
        } else if (view == balanceinqpos) {
            // Leaves OTP mode, since balance enquiry and mini statement are sent without an OTP.
            toggleView(false)
            findViewById<TextView>(R.id.txnaction).text = "Balance Enquiry"
            etamt.visibility = View.GONE
            etamt.text.clear()
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            // Balance enquiry hides the amount; amnt itself is not reset here.
            methodtype = "3"
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.GONE
            NPCURDCI=""
            NPAGTRDCI=""
            findViewById<TextView>(R.id.buttoncustcap).background =
                ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
            etamt.setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
        } else if (view == Ministatementpos) {
            toggleView(false)
            findViewById<TextView>(R.id.txnaction).text = "Mini Statement"
            etamt.visibility = View.GONE
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            // Mini statement replies with markup are shown full-screen by aepstrnrequest.
            methodtype = "4"
            NPCURDCI=""
            NPAGTRDCI=""
            findViewById<TextView>(R.id.buttoncustcap).background =
                ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.GONE
            etamt.setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()

        } else if (view == 0) {
            toggleView(false)
            methodtype = "2"
            etamt.setText("")
            findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
            findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
            findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
            findViewById<NPCustomEditText>(R.id.npet_uid).setText("")
            findViewById<NPCustomEditText>(R.id.npet_mobile).setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
            bankname = ""
            BankId = 0.toLong()
            amnt = 0
            NPCURDCI = ""
            NPAGTRDCI = ""
            findViewById<TextView>(R.id.buttoncustcap).background =
                ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
            findViewById<NPCustomEditText>(R.id.npet_mobile).setText("")
            findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
            findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
            findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
        }
    }

    /**
     * Dispatches each result by request code. An OK result with null data is ignored. A non-OK
     * result shows a message chosen by code; a cancelled face capture, for example, shows the face
     * message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NPRD_CUSERVICE_CAPTURE) {
                if (data != null) {
                    // The fingerprint capture started by onRDServiceInfoResponse returns here.
                    onRDServiceCUCaptureResponse(data)
                }
            } else if (requestCode == NPRD_CUSERVICE_INFO) {
                if (data != null) {
                    // Discovery result: onRDServiceInfoResponse starts capture with
                    // NPRD_CUSERVICE_CAPTURE.
                    onRDServiceInfoResponse(data, NPRD_CUSERVICE_CAPTURE)
                }
            } else if (requestCode == NPRD_AGTSERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceAGTCaptureResponse(data)
                }
            } else if (requestCode == NPRD_AGTSERVICE_INFO) {
                if (data != null) {
                    // The agent discovery result starts capture with NPRD_AGTSERVICE_CAPTURE.
                    onRDServiceInfoResponse(data, NPRD_AGTSERVICE_CAPTURE)
                }
            } else if (requestCode == CAPTURE_REQ_CODE) {
                if (data != null) {
                    onRDServiceFaceCaptureResponse(data)
                }
            }
        } else {
            if (requestCode == NPRD_CUSERVICE_CAPTURE) {
                toastValidationMessagenew(this, "Fingerprint capture failed! , please try again", R.drawable.nperror)
            } else if (requestCode == NPRD_CUSERVICE_INFO) {
                toastValidationMessagenew(this, "Service Discovery Failed! , please try again", R.drawable.nperror)
            } else if (requestCode == NPRD_AGTSERVICE_CAPTURE) {
                toastValidationMessagenew(this, "Fingerprint capture failed! , please try again", R.drawable.nperror)
            } else if (requestCode == NPRD_AGTSERVICE_INFO) {
                toastValidationMessagenew(this, "Service Discovery Failed! , please try again", R.drawable.nperror)
            } else if (requestCode == CAPTURE_REQ_CODE) {
                toastValidationMessagenew(this, "Face capture failed! , please try again", R.drawable.nperror)
            } else {
                toastValidationMessagenew(this, "Something went wrong! , please try again", R.drawable.nperror)

            }
        }
    }

    /**
     * Takes the "response" extra from the face app. An empty value, a non-"0" code or an
     * unparsable result drops the capture with a message. A "0" code escapes the XML, turns the
     * capture button green and opens the confirmation.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {
        val extras = data.extras

        if (extras != null) {
            NPCURDCI = ""
            // The default "" covers a missing extra.
            NPCURDCI = extras.getString("response", "")

            if(NPCURDCI.isEmpty()){
                toastValidationMessagenew(this, "Empty data capture , please try again", R.drawable.nperror)
                return
            }

            // A null result counts as unparsable XML; otherwise the pair carries the code and its
            // text.
            val errorDetails = XmlUtils.getErrorDetails(NPCURDCI)

            if (errorDetails != null) {
                val errCode = errorDetails.first
                val errInfo = errorDetails.second

                // Only code "0" counts as success; any other code shows its info text.
                if ("0" != errCode) {
                    NPCURDCI = ""
                    toastValidationMessagenew(this, errInfo, R.drawable.nperror)
                    return
                }

                // Escapes the XML before it is placed in RDCI; for example < becomes &lt;.
                NPCURDCI = TextUtils.htmlEncode(NPCURDCI)

                findViewById<TextView>(R.id.buttoncustcap).background =
                    ContextCompat.getDrawable(this, R.drawable.np_edittext_greenbackground)
                toastValidationMessagenew(this, "Customer Face Data Access Successfully.", R.drawable.npsuccess)
                // Shows the confirmation dialog, which leads to initTransactionConfirm.
                initTransaction()
            } else {
                NPCURDCI = ""
                toastValidationMessagenew(this, "Failed to parse XML Data", R.drawable.nperror)
            }
        }

    }

    /**
     * Takes PID_DATA from the fingerprint app. Code "0" escapes it into NPCURDCI and opens the
     * confirmation; other codes, and missing data or extras, show messages and leave NPCURDCI as
     * it was.
     */
    private fun onRDServiceCUCaptureResponse(data: Intent?) {

        if (data != null) {
            val extras = data.extras

            if (extras != null) {
                val PidData = extras.getString("PID_DATA", "")

                if (PidData != null && !PidData.isEmpty()) {
                    val resp = XmlUtils.getErrorDetails(PidData)

                    val errorCode = resp.first
                    val errorInfo = resp.second

                    // Any code other than "0" is shown with the words "Corrupt Data!".
                    if ("0" == errorCode) {
                        NPCURDCI = TextUtils.htmlEncode(PidData)
                        // Unlike the face path, this leaves the capture button background
                        // unchanged.
                        initTransaction()
                    } else {
                        toastValidationMessagenew(this, "$errorCode Corrupt Data!", R.drawable.nperror)
                    }
                } else {
                    toastValidationMessagenew(this, "Captured Data Not Found, Please Try Again", R.drawable.nperror)
                }
            } else {
                toastValidationMessagenew(this, "Empty Captured Data Found, Please Try Again", R.drawable.nperror)
            }
        } else {
            toastValidationMessagenew(this, "Empty Captured Data Found, Please Try Again", R.drawable.nperror)
        }
    }

    /**
     * Builds a confirmation message and, on OK, calls initTransactionConfirm. A cash withdraw of
     * 500 at a bank named Demo reads "Type : Cash Withdraw", "Bank : Demo", "Amount : 500"; other
     * types omit the amount line.
     */
    fun initTransaction() {
        try {
            // The multi-line template keeps its indentation spaces in the message text.
            var msg = "Please Confirm Transaction \n                Type : ${findViewById<TextView>(R.id.txnaction).text}\n                Bank : $bankname\n                 "

            msg += if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashwithdrawpos) {
                "Amount : ${Integer.toString(amnt)}"
            } else {
                ""
            }

            val ctx = this
            AwesomeInfoDialog(this)
                    .setTitle(NPResponseString.getNpappname()).setMessage(msg)
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setPositiveButtonClick {
                        initTransactionConfirm(ctx)
                    }.show()

        } catch (e: NullPointerException) {
            e.printStackTrace()
            toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
        }

    }

    /**
     * Builds the transaction JSON from the form and shared fields, encodes it and hands it to
     * aepstrnrequest. A failure while building shows a toast, and nothing is sent.
     */
    private fun initTransactionConfirm(ctx: NPAeps) {
        val jobject = JSONObject()
        try {
            jobject.put("SSNID", NPResponseString.getNpsesionkey())
            jobject.put("ASKEY", NPResponseString.getNpacceskey())
            // Method is "2", "3" or "4" from onRadioButtonClicked and is repeated in the query by
            // pera1.
            jobject.put("Method", ctx.methodtype)
            jobject.put("UID", ctx.findViewById<NPCustomEditText>(R.id.npet_uid).text)
            jobject.put("CNO", ctx.findViewById<NPCustomEditText>(R.id.npet_mobile).text)
            jobject.put("BIN", ctx.BankId)
            jobject.put("BNM", ctx.bankname)
            jobject.put("AMT", ctx.amnt)
            jobject.put("TMD", "31")
            // OTP request parameters
            jobject.put("OTPTxnID", ctx.txnID)
            jobject.put("OTPRefID", ctx.otpRef)
            jobject.put("UIDAITxnID", ctx.uidaiTxnID)
            jobject.put("TXID", "")
            jobject.put("LAT", NPResponseString.getNplatitude())
            jobject.put("LNG", NPResponseString.getNplongitue())
            // KYCTYP is the id at the KYC spinner position.
            jobject.put("KYCTYP", ctx.kycTypeId[ctx.spNPKYCType!!.selectedItemPosition])
            // Carries the escaped PID XML from the capture handler that called initTransaction.
            jobject.put("RDCI", ctx.NPCURDCI.trim())
            val json = jobject.toString()
            val encBeans = ctx.encodeBase64(json)
            val pera1 = "&Method=" + ctx.methodtype
            // encodeBase64 returns the result of Base64.encodeToString, so the !! does not fail
            // here.
            ctx.aepstrnrequest(pera1, encBeans!!)

        } catch (e: Exception) {
            ctx.toastValidationMessagenew(ctx, "Failed to parse JSON data :" + e.message, R.drawable.nperror)
            e.printStackTrace()
        }

    }

    /**
     * Keeps a non-empty PID_DATA, escaped, in NPAGTRDCI and confirms with a toast. Nothing else is
     * started from here.
     */
    private fun onRDServiceAGTCaptureResponse(data: Intent) {
        val extras = data.extras

        if (extras != null) {
            NPAGTRDCI = extras.getString("PID_DATA", "")

            if (NPAGTRDCI != "" && !NPAGTRDCI.isEmpty()) {
                NPAGTRDCI = TextUtils.htmlEncode(NPAGTRDCI)
                toastValidationMessagenew(this, "Customer Finger Print Data Access Successfully.", R.drawable.npsuccess)
            } else {
                toastValidationMessagenew(this, "Empty data capture , please try again", R.drawable.nperror)
            }
        }
    }

    /**
     * Reads the discovery result. "NOTREADY" in the info text stops with a status message. A
     * non-empty info starts the fingerprint capture in NPRD_SERVICE_PACKAGE with request code
     * captureid, and an empty one shows the other status message.
     */
    private fun onRDServiceInfoResponse(data: Intent, captureid: Int) {

        val extras = data.extras

        if (extras != null) {
            val RDSRVINFO = extras.getString("RD_SERVICE_INFO", "")

            if (RDSRVINFO != null) {
                // "NOTREADY" anywhere in the info text means capture is not started.
                if (RDSRVINFO.contains("NOTREADY")) {
                    toastValidationMessagenew(this, getString(R.string.nprdservicestatus), R.drawable.nperror)
                } else {
                    // Reads the same extra again; only an empty value reaches the other status
                    // message.
                    val status = extras.getString("RD_SERVICE_INFO", "")

                    if (status != null && status != "" && !status.isEmpty()) {

                        try {
                            val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                            intent.setPackage(NPRD_SERVICE_PACKAGE)

                            try {
                                var devinfo: String


                                devinfo = extras.getString("DEVICE_INFO", "")

                                if (devinfo.contains("<additional_info>")) {
                                    // 17 is the length of "<additional_info>", so the substring
                                    // starts right after the opening tag. The next line cuts at
                                    // the closing tag; without one, indexOf returns -1, substring
                                    // throws, and the inner catch logs it.
                                    var additionalinfo = devinfo.substring(17 + devinfo.indexOf("<additional_info>", ignoreCase = false))
                                    additionalinfo = additionalinfo.substring(0, additionalinfo.indexOf("</additional_info>", ignoreCase = false))

                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Both variants carry a fixed txnId and an empty wadh; the OTP variant
                            // adds the trimmed etOtp text.
                            val pidoption = if (!isOtpRequire) {
                                "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" /><CustOpts><Param name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
                            } else {
                                "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"${etOtp.text.toString().trim()}\" wadh=\"\" posh=\"UNKNOWN\" /><CustOpts><Param name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
                            }
                            intent.putExtra("PID_OPTIONS", pidoption)
                            // Started from 7001, the capture returns with 7000 to
                            // onRDServiceCUCaptureResponse.
                            startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), captureid)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        toastValidationMessagenew(this, getString(R.string.nprdservicestatusother), R.drawable.nperror)
                    }
                }
            }
        } else {
            // Shown when the discovery result has no extras at all.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Wraps a table fragment in an HTML page, loads it into a WebView that is not attached to the
     * screen, and prints it once loading finishes. mWebView keeps the view referenced while it
     * loads.
     */
    private fun npdoWebViewPrin(sTable: String) {
        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {

                // Printing waits for onPageFinished, because the print adapter renders what the
                // WebView has loaded.
                npcreateWebPrintJob(view)
                this@NPAeps.mWebView = null
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load any navigation itself.
                return false
            }
        }
        val htmlDocument = ("<!DOCTYPE html>"
            + "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
            + "<head><title></title>"
            + "<style type=\"text/css\">\n"
            + " body {"
            + "font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n"
            + " }\n"
            + ".auto-style2 { text-align: justify; }\n"
            + ".auto-style4 {"
            + "text-align: right;"
            + "height: 2px;"
            + "margin-top: 0px; }\n"
            + "tr { border-bottom: 1px solid black;"
            + "border-collapse: collapse; }\n\u200B"
            + ".newStyle1 {"
            + "font-family: Georgia, \"Times New Roman\", Times, serif \n"
            + "}\n"
            + ".newStyle2 {\n"
            + "border-collapse: collapse;\n"
            + " }\n"
            + "</style>"
            + "<script type=\"text/javascript\"></script>\n"
            + "</head>\n"
            + "<body onload=\"gotoHtml()\">\n"
            + sTable + "</body>\n</html>")

        // Loaded with a null base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
        this.mWebView = webView
    }

    /**
     * Sends the WebView's content to the system print UI as a job named "Document" with default
     * attributes.
     */
    private fun npcreateWebPrintJob(webView: WebView) {

        var printManager: PrintManager? = null

        // PrintManager exists from KitKat, and createPrintDocumentAdapter with a job name from
        // Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            printManager = this.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }

        var printAdapter: PrintDocumentAdapter? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            printAdapter = webView.createPrintDocumentAdapter("Document")

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print("Document", printAdapter!!,
                PrintAttributes.Builder().build())
        }
    }



    /**
     * Creates and shows a new non-cancellable progress dialog with a transparent window and the
     * npprogress_dialog layout. Each call replaces the field, so closeProgressDialog dismisses
     * only the most recent dialog.
     */
    override fun showNPProgressDialog(c: Context) {
        try {
            NPpleaseWaitDialog = ProgressDialog(c)
            NPpleaseWaitDialog.show()
            if (NPpleaseWaitDialog.window != null) {
                NPpleaseWaitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // AlertDialog-based dialogs install their own layout when first shown, so the custom
            // layout is set after show() to replace it.
            NPpleaseWaitDialog.setContentView(R.layout.npprogress_dialog)
            NPpleaseWaitDialog.isIndeterminate = true
            NPpleaseWaitDialog.setCancelable(false)
            // Neither back nor outside taps close it; only closeProgressDialog does.
            NPpleaseWaitDialog.setCanceledOnTouchOutside(false)
        } catch (cc: ClassCastException) {
            cc.printStackTrace()
            toastValidationMessagenew(c, c.resources.getString(R.string.nperror_occured), R.drawable.nperror)
        }

    }

    override fun closeProgressDialog() {
        // The isShowing check lets a second close run harmlessly after the dialog is gone.
        if (NPpleaseWaitDialog.isShowing) {
            NPpleaseWaitDialog.dismiss()
        }
    }

    /**
     * Encodes the UTF-8 bytes as the CData body. Base64.DEFAULT inserts a newline after every 76
     * output characters and at the end, unlike the NO_WRAP used in getWADHValue.
     */
    fun encodeBase64(encodeMe: String): String? {
        return Base64.encodeToString(encodeMe.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    }


    // Fetches the receipt data of a transaction and prints it
    internal fun GetReceipt(tid: String) {

        // Receipt request with the transaction id between TID tags. An empty id, which happens
        // when the reply lacked TrnID, is sent as it is.
        val reqbankstaust = "<REQTYPE>NPWAAEPSTRD</REQTYPE><TID>$tid</TID>"

        // The reply goes to setreceiptresponse, which prints it.
        CommonWebservice(reqbankstaust,"NPWA_AEPSTrnRecData", "AppService.asmx", this, object:
            WebCallback {
            override fun WebCallback(jwebCALL: JSONObject) {
                super.WebCallback(jwebCALL)
                setreceiptresponse(jwebCALL)
            }
        })
    }

    /**
     * Prints a receipt when STCODE is 0 and STMSG is an object; otherwise it shows STMSG as an
     * error. A missing key or a non-numeric amount throws and is only logged, so no receipt and no
     * message appear.
     */
    private fun setreceiptresponse(jwebCALL : JSONObject) {
        try {
            val stcode = jwebCALL.getInt("STCODE")
            if (stcode == 0) {
                if (jwebCALL["STMSG"] is JSONObject) {
                    val transactionData = jwebCALL.getJSONObject("STMSG")

                    // Amount and fee are parsed as doubles for the total; AMT "500" and CCF "10"
                    // give 510.0, printed as "510.0".
                    val trnammt = transactionData.getString("AMT").toDouble()
                    val trnfcharges = transactionData.getString("CCF").toDouble()
                    val transactionName = transactionData.getString("FRNM").trim()
                    // The receipt shows the transaction id and the ARNO value joined as "TRNID |
                    // ARNO".
                    val transactionId = transactionData.getString("TRNID").trim() + " | " +
                            transactionData.getString("ARNO").trim()
                    val transactionType = transactionData.getString("TRNTYP").trim()
                    val transactionDate = transactionData.getString("TRNDATE").trim()
                    val transactionBank = transactionData.getString("BKNM").trim()
                    val transactionMobile = transactionData.getString("CMOBNO").trim()
                    val transactionAadhaar = transactionData.getString("UIDVID").trim()
                    val bankReferenceNumber = transactionData.getString("BRNO").trim()
                    val transactionStatus = transactionData.getString("STATUS").trim()
                    val transactionAmount = transactionData.getString("AMT").trim()
                    val convienceCharges = transactionData.getString("CCF").trim()
                    val totalamt = (trnammt + trnfcharges).toString()
                    val abl = transactionData.getString("ABL").trim()



                    // Passes the trimmed fields in the order the receipt page expects them.
                    npdoWebViewPrin(transactionName, transactionId, transactionType, transactionDate,
                        transactionBank, transactionMobile, transactionAadhaar, bankReferenceNumber,
                        transactionStatus, transactionAmount, convienceCharges, totalamt, abl)
                } else {
                    toastValidationMessagenew(this, jwebCALL.getString("STMSG"), R.drawable.nperror)
                }
            } else {
                toastValidationMessagenew(this, jwebCALL.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a fixed receipt table from the given values, inserted into the markup as given, with
     * a logo from the app assets. It loads the page into an off-screen WebView and prints it once
     * loading finishes.
     */
    private fun npdoWebViewPrin(member: String, trid: String, trntype: String, date: String, bknm: String, custno: String,
                                aadharno: String, rrn: String, status: String, amt: String, ccfee: String, totalamt: String, abl: String) {
        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {

                // The print job starts only after the page has finished loading.
                npcreateWebPrintJob(view)
                this@NPAeps.mWebView = null
            }


            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
        val htmlDocument = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>AEPS</title>" +
                "<style type=\"text/css\">" +
                "body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" +
                ".auto-style2 {text-align: justify;}" +
                ".auto-style4 {text-align: right;height: 2px;margin-top: 0px;}" +
                "tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200B" +
                ".newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}" +
                ".newStyle2 {border-collapse: collapse;}" +
                "</style></head>" +
                "<body ><table style=\"width: 500px; " +
                "margin: 0px auto auto auto; border: none; height: 100px;\">" +
                "<tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td>" +
                "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\"><img alt=\"logo\" " +
                "longdesc=\"logo comp\" src=\"file:///android_asset/images/aeps_logo.png\" style=\"height:70px;width:auto;\" /></td></tr>" +
                "</table></td></tr><tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; " +
                "border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">" +
                "<tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">" + member + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtTrnID\" colspan=\"1\">" + trid + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtTrnType\">" + trntype + "</td></tr><tr>" +
                "<td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">" + date + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">" + bknm + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td>" +
                "<td class=\"auto-style2\">:</td >" +
                "<td id=\"txtMobileNo\" colspan=\"1\">" + custno + "</td></tr><tr>" +
                "<td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">" + aadharno + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + rrn + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td>" +
                "<td class=\"auto-style2\">:</td>" +
                "<td id=\"txtBankRefNo\" colspan=\"1\">" + abl + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtStatus\">" + status + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtAmount\">" + amt + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtSCharge\">" + ccfee + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" +
                "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">"+totalamt+"</td></tr><tr>" +
                "<td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr>" +
                "<tr><td style=\"text-align: center\" id=\"txtFooter\">" +
                "<font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> " +
                "</font></td></tr></table></body></html>"

        // Keeps the view referenced until onPageFinished clears it.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
        this.mWebView = webView
    }


    /**
     * Shows the given consent text in a titleless dialog styled by NPDialogAnimation; the user
     * closes it, and the checkbox state is left as the tap set it.
     */
    private fun npaepsaconsent_dialog(sagentcon: String) {

        val np_addshoparls_dialog = Dialog(this, R.style.NPDialogAnimation)
        np_addshoparls_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        np_addshoparls_dialog.setContentView(R.layout.np_aeconstdialog)

        val txt_dialog = np_addshoparls_dialog.findViewById<View>(R.id.txt_edtagentconst) as TextView
        txt_dialog.text = sagentcon

        np_addshoparls_dialog.show()
    }

    /**
     * With isCash true, attaches a watcher that posts true to amountViewEvent when the amount
     * exceeds getOtpAmountValue. With false, it posts false and switches to the capture view at
     * once. Both branches drop the capture.
     */
    fun toggleView(isCash: Boolean) {
        if (isCash) {
            // Removes the previous watcher so repeated cash withdraw selections don't post several
            // times per keystroke.
            amountWatcher?.let { etamt.removeTextChangedListener(it) }
            etamt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(value: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (value.toString().isNotEmpty()) {
                        // Strictly greater: with a threshold of 2000, "2000" posts false and
                        // "2000.5" posts true.
                        if (value.toString().toDouble() > NPResponseString.getOtpAmountValue().toString().toDouble())
                            amountViewEvent.postValue(true)
                        else
                            amountViewEvent.postValue(false)
                    } else {
                        // An empty field always leaves OTP mode.
                        amountViewEvent.postValue(false)
                    }
                }

            }.also { amountWatcher = it })
        } else {
            // The posted false reaches the observer later, so the views are switched here directly
            // as well.
            amountViewEvent.postValue(false)
            initToggleView(false)
            // Clear OTP View
            llOTPView.visibility = View.GONE
            etOtp.text.clear()
            // show Capture View
            llCaptureView.visibility = View.VISIBLE
        }
        // Any mode change invalidates the capture, so the background and both PID fields are
        // reset.
        findViewById<TextView>(R.id.buttoncustcap).background =
            ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
        NPCURDCI = ""
        NPAGTRDCI = ""
    }

    /**
     * Shows the OTP container in OTP mode and the capture container otherwise. Every switch, in
     * either direction, also discards the OTP ids and captures.
     */
    fun initToggleView(isOTP: Boolean) {
        if (isOTP) {
            // Show OTP View
            llOTPView.visibility = View.VISIBLE
            llCaptureView.visibility = View.GONE
        } else {
            // Hide OTP View
            llOTPView.visibility = View.GONE
            llCaptureView.visibility = View.VISIBLE
        }
        // OTP request parameters
        etOtp.text.clear()
        // The OTP ids belong to the OTP just issued, so they are cleared whenever the mode is
        // applied.
        trnID = ""
        txnID = ""
        otpRef = ""
        ctrNO = ""
        uidaiTxnID = ""
        NPCURDCI = ""
        NPAGTRDCI = ""
        findViewById<TextView>(R.id.buttoncustcap).background =
            ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
    }

    /**
     * Called by aepstrnrequest for every JSON reply, successful or not. It clears the OTP ids and
     * captures and, in OTP mode, sends the screen back to the generate step.
     */
    fun clearAfterFailed() {
        // OTP request parameters
        etOtp.text.clear()
        trnID = ""
        txnID = ""
        otpRef = ""
        ctrNO = ""
        uidaiTxnID = ""
        NPCURDCI = ""
        NPAGTRDCI = ""
        findViewById<TextView>(R.id.buttoncustcap).background =
            ContextCompat.getDrawable(this, R.drawable.np_edittext_background)

        // In OTP mode another transaction needs a new OTP, so only the generate button stays
        // visible.
        if (isOtpRequire) {
            btnGenerateOTP.visibility = View.VISIBLE
            etOtp.visibility = View.GONE
            tvResend.visibility = View.GONE
            llCaptureView.visibility = View.GONE
        }
    }

    /**
     * With true, shows OTP entry, resend and capture after an OTP was issued. With false, shows
     * only the generate button. Either way, a typed OTP is cleared.
     */
    fun initOTPRespView(isOTP: Boolean) {
        etOtp.text.clear()
        if (isOTP) {
            btnGenerateOTP.visibility = View.GONE
            etOtp.visibility = View.VISIBLE
            tvResend.visibility = View.VISIBLE
            llCaptureView.visibility = View.VISIBLE
        } else {
            btnGenerateOTP.visibility = View.VISIBLE
            etOtp.visibility = View.GONE
            tvResend.visibility = View.GONE
            llCaptureView.visibility = View.GONE
        }
    }

    /**
     * Result dialog sized to 90% of the screen width. It shows the message, masked Aadhaar number
     * and bank, with buttons to print a receipt or switch to another transaction type; which
     * buttons appear depends on type.
     */
    fun showMessageDialog(context: Context, message: String, type: String = "", onReceipt: (String) -> Unit = {}) {
        val dialog = Dialog(context)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_np_message)
        // Not cancellable; only its buttons close it.
        dialog.setCancelable(false)

        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // On a 1080-pixel-wide screen the dialog is 972 pixels wide.
            val width = (context.resources.displayMetrics.widthPixels * 0.90).toInt()
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = window.attributes
            // Dims the screen behind the dialog to half brightness.
            params.dimAmount = 0.5f
            window.attributes = params
        }

        val tvMessage = dialog.findViewById<TextView>(R.id.tvDialogMessage)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val btnReceipt = dialog.findViewById<Button>(R.id.btnReceipt)
        val btnBalanceInquiry = dialog.findViewById<Button>(R.id.btnBalanceInquiry)
        val btnCashWithdrawal = dialog.findViewById<Button>(R.id.btnCashWithdrawal)
        val btnMiniStatement = dialog.findViewById<Button>(R.id.btnMiniStatement)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        val tvAadhaar = dialog.findViewById<TextView>(R.id.tvAadhaar)
        val tvBank = dialog.findViewById<TextView>(R.id.tvBank)


        tvMessage.text = message
        // Shows the Aadhaar number masked by maskAadhaar when it has 12 digits.
        tvAadhaar.text = "Aadhaar : ${findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().maskAadhaar()}"
        tvBank.text = "Bank : $bankname"

        // Default: show all
        btnReceipt.visibility = View.VISIBLE
        btnBalanceInquiry.visibility = View.VISIBLE
        btnCashWithdrawal.visibility = View.VISIBLE
        btnMiniStatement.visibility = View.VISIBLE

        // "2" relabels the cash button, "3" hides balance enquiry, and "4" hides receipt and mini
        // statement. Any other type keeps all buttons and the layout's default title.
        when (type) {
            "2" -> {
                // Cash Withdrawal
                btnCashWithdrawal.text = "More Cash Withdrawal"
                tvTitle.text = "Cash Withdrawal"
            }

            "3" -> {
                // Balance Inquiry
                btnBalanceInquiry.visibility = View.GONE
                tvTitle.text = "Balance Enquiry"
            }

            "4" -> {
                // Mini Statement
                tvTitle.text = "Mini Statement"
                btnReceipt.visibility = View.GONE
                btnMiniStatement.visibility = View.GONE
            }
        }

        btnReceipt.setOnClickListener {
            dialog.dismiss()
            // Passes an empty string; the callback from aepstrnrequest uses its own TrnID instead.
            onReceipt("")
        }

        // Switching the type spinner runs onRadioButtonClicked through its listener. A Spinner
        // notifies only when the position changes, so choosing the type already selected just
        // closes the dialog.
        btnBalanceInquiry.setOnClickListener {
            dialog.dismiss()
            // Trigger balance inquiry
            findViewById<Spinner>(R.id.sp_trntype).setSelection(balanceinqpos)
        }

        btnCashWithdrawal.setOnClickListener {
            dialog.dismiss()
            // Trigger cash withdrawal
            findViewById<Spinner>(R.id.sp_trntype).setSelection(cashwithdrawpos)
        }

        btnMiniStatement.setOnClickListener {
            dialog.dismiss()
            // Trigger mini statement
            findViewById<Spinner>(R.id.sp_trntype).setSelection(Ministatementpos)
        }
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        // The same 90% width is applied again once the dialog is showing.
        val window1 = dialog.window
        if (window1 != null) {
            val width = (context.resources.displayMetrics.widthPixels * 0.90).toInt()
            window1.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Connects RecentBankHelper to the recent banks container and the bank field. A chosen recent
     * bank sets BankId and bankname and writes the name into both text fields, just as a pick from
     * the bank list does.
     */
    private fun setupRecentBanks() {
        recentBankHelper = RecentBankHelper(
            this,
            llRecentBanks,
            findViewById<AutoCompleteTextView>(R.id.bankList),
            { bank ->
                // Properly update class fields
                BankId = bank.bankCode.toLong()
                // toLong throws for a code that isn't numeric. Codes saved by onBankProcessSuccess
                // come from BankId.toString(), so they convert back.
                bankname = bank.bankName

                // Update UI
                findViewById<AutoCompleteTextView>(R.id.bankList).setText(bankname)
                findViewById<TextView>(R.id.txnbank).text = bankname
            }
        )
    }

    /**
     * Saves the bank of a successful reply through RecentBankHelper, using the current BankId and
     * bankname.
     */
    @Throws(JSONException::class)
    private fun onBankProcessSuccess(bankCode: String, bankName: String) {
        // Always save successful bank
        recentBankHelper.saveSuccessfulBank(RecentBank(bankCode, bankName))
        // Refreshes the recent banks after saving, so the just-used bank appears without reopening
        // the screen.
        recentBankHelper.refresh()
    }

    /**
     * Masks a 12-digit Aadhaar number to its last four digits, e.g. "1234 5678 9012" becomes
     * "XXXX-XXXX-9012". Spaces and hyphens are removed before the length check.
     */
    fun String.maskAadhaar(): String {
        val cleaned = this.replace("\\s|-".toRegex(), "")
        // Any other length is returned unchanged, with its original spacing.
        if (cleaned.length != 12) return this
        val lastFour = cleaned.substring(8)
        return "XXXX-XXXX-$lastFour"
    }
}
