/*
 * Lets the user look up the status of a booked bus ticket by its booking ID. The submit handler
 * checks that an ID was entered and passes it to the request method. That method builds an XML
 * request with the mobile number and SMS password stored in ResponseString, wraps it in a SOAP
 * envelope and posts it through the shared Volley queue under a fixed tag. The reply handler pulls
 * the JSON out of the reply and stores its status code and message in ResponseString. It then
 * shows the message on screen for code "0", or as an error toast for any other code.
 */
package com.torlanix.busbooking

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norvalia.AppController
import com.norvalia.BeansLib.ResponseString
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.StringRequest
import com.torlanix.BaseActivity
import com.torlanix.R

import org.json.JSONObject

class PSB_TicketStatus : BaseActivity() {

    /**
     * Holds the ID read from the input field on the latest submit tap.
     */
    var bookid:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psb_ticket_status)
        findViewById<ImageView>(R.id.back)
            .setOnClickListener{
                onBackPressed()
            }

        toolbardesign("Ticket Status")
        findViewById<Button>(R.id.btn_submit)
            .setOnClickListener{
                 bookid = findViewById<EditText>(R.id.edt_bookidstatus).text.toString()
                // Empty input shows the validation dialog and sends no request; any non-empty
                // text, even blanks, is sent as entered.
                if (findViewById<EditText>(R.id.edt_bookidstatus).text.toString().length == 0) {
                  ToastValidationDialog(this,resources.getString(R.string.plseenter_bookid))
                }else{
                    Gettikcetstatusdata(bookid)
                }
            }
    }
    private fun Gettikcetstatusdata(bookid: String) {
        // The message area is shown before the request is sent, so it is visible even when the
        // call fails.
        findViewById<LinearLayout>(R.id.layout_stmsg)
            .visibility = View.VISIBLE

        // One tag labels the log lines, the queued request, the cancel-by-tag call after a reply,
        // and the text of the error toast.
        val tagName = "Bus Booking"

        try {
            showProgressDialog(this)
            // The mobile number and password are read from ResponseString at send time and put
            // into the XML exactly as stored.
            val str = "<MRREQ><REQTYPE>PSBCBT</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><BOOKID>" + bookid + "</BOOKID></MRREQ>"
            // Wrap the request in the SOAP envelope for the PSBUS_CheckBookedTicket operation
            val envelope = soapRequestdata(str, "PSBUS_CheckBookedTicket")
            val strReq: StringRequest = object :
                StringRequest(
                    Request.Method.POST, com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx",
                    Response.Listener { response ->
                        closeProgressDialog()
                        Log.d(tagName, response)
                        // Once a reply arrives, any other requests still queued under the same tag
                        // are dropped.
                        AppController.getInstance().requestQueue.cancelAll(tagName)
                        try {
                            // Keeps the text from the first "{" to the last "}", so
                            // "<r>{"MRRESP":{}}</r>" becomes "{"MRRESP":{}}". With no brace,
                            // indexOf gives -1, substring throws, and the catch shows the generic
                            // toast.
                            val js = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )
                            val jsonObject = JSONObject(js)
                            Log.d("jsonObject", "" + jsonObject)
                            val jsMRREsp = jsonObject.getJSONObject("MRRESP")
                            ResponseString.setStcode(jsMRREsp.getString("STCODE"))
                            ResponseString.setStmsg(jsMRREsp.getString("STMSG"))
                            // Only the string "0" counts as success.
                            if (ResponseString.getStcode() == "0") {
                                findViewById<TextView>(R.id.txt_sttausstmsg).setText(ResponseString.getStmsg())
                            } else {
                                closeProgressDialog()
                                ResponseString.setStmsg(jsMRREsp.getString("STMSG"))
                                toastValidationMessage(
                                    this@PSB_TicketStatus,
                                    ResponseString.getStmsg(),
                                    R.drawable.error
                                )
                            }
                        } catch (e: Exception) {
                            // This path is taken when braces are missing, the JSON is invalid, or
                            // MRRESP, STCODE or STMSG is absent.
                            closeProgressDialog()
                            e.printStackTrace()
                            toastValidationMessage(
                                this@PSB_TicketStatus,
                                "$tagName  Sorry for the inconvenience. \n Please Try Later",
                                R.drawable.error
                            )
                        }
                    }, Response.ErrorListener { error ->
                        VolleyLog.d(tagName, "Error: " + error.message)
                        // A network failure closes the dialog and shows the generic error toast.
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PSB_TicketStatus,
                            "$tagName  Sorry for the inconvenience. \n Please Try Later",
                            R.drawable.error
                        )
                    }) {
                // Declares the body as SOAP 1.2 XML to match the envelope.
                override fun getBodyContentType(): String {
                    return "application/soap+xml"
                }

                @Throws(AuthFailureError::class)
                override fun getBody(): ByteArray {
                    return envelope.toByteArray()
                }
            };
            // The timeout is the inherited connectTimeout, while the retry count and backoff use
            // Volley's defaults.
            strReq.setRetryPolicy(
                DefaultRetryPolicy(
                    connectTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            )
            AppController.getInstance().addToRequestQueue(strReq, tagName)
        } catch (e: Exception) {
            // A failure while building or queueing the request only closes the dialog and prints
            // the trace, with no message to the user.
            closeProgressDialog()
            e.printStackTrace()
        }
    }
}
