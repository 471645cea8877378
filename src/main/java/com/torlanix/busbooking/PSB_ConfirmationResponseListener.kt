/*
 * Handles the server reply to a booking confirmation sent as a string request. onResponse pulls
 * the JSON out of the body and reads its MRRESP object. When STCODE is "0" it stores the message
 * and any URL on the passenger screen, closes that screen's confirmation dialog and clears the
 * passenger form. It then hands the booking id to success_dialog. Any other code shows STMSG in an
 * error toast, and a network failure goes to onError instead. The progress bar and button come
 * wrapped in Ref.ObjectRef holders, so each is read through .element only when the reply arrives.
 */
package com.torlanix.busbooking

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.torlanix.BaseActivity
import com.torlanix.R

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

/**
 * passengerInfo is the screen whose views are reset, and the context for every toast. bookId is
 * used only as the first argument to success_dialog.
 */
class PSB_ConfirmationResponseListener(
    private val passengerInfo: PSB_PassenegerInfo,
    private val progressBar: Ref.ObjectRef<ProgressBar>,
    private val btnContinueBus: Ref.ObjectRef<TextView>,
    private val bookId: Int
) : StringRequestListener {
    override fun onResponse(response: String) {
        var Data: JSONObject? = null
        try {
            // The body may carry text around the JSON, so only the span from the first '{' to the
            // last '}' is parsed. With no '{', indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException. A separate catch takes that, so Data stays null and
            // the parse error is shown.
            val jsonStartIndex = response.indexOf("{", 0)
            val jsonEndIndex = response.lastIndexOf("}")
            val jsonStr = response.substring(jsonStartIndex, jsonEndIndex + 1)
            Data = JSONObject(jsonStr)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: StringIndexOutOfBoundsException) {
            e.printStackTrace()
        }

        // Data is null only when one of the two catches above fired. That case ends in the "Data
        // Parsing Error" toast below.
        if (Data != null) {
            try {
                // getJSONObject throws JSONException when MRRESP is missing. The generic catch
                // below then only closes the progress dialog and shows no toast.
                val jsObj = (Data!!.getJSONObject("MRRESP"))
                // STCODE is compared as a string, so only the exact text "0" counts as success.
                if (jsObj.getString("STCODE") == "0") {
                    // On success STMSG is read as an object. On the failure branch the same key is
                    // read with getString and used as the toast text.
                    val response_msgin = jsObj.getJSONObject("STMSG");
                    response_msgin.getString("BST")

                    // URL is optional. Without it book_url keeps its earlier value, and the
                    // optString call at the end passes an empty string.
                    if (response_msgin.has("URL")) {
                        passengerInfo.book_url = response_msgin.getString("URL")
                    }
                    // MSG is required. If it is missing, getString throws before the dialog is
                    // dismissed or any field is cleared.
                    passengerInfo.msg = response_msgin.getString("MSG")
                    // The !! throws NullPointerException when no confirmation dialog is set. That
                    // lands in the generic catch, so the form is left as it was.
                    passengerInfo.confirmation_dialog!!.dismiss()

                    // The inline progress bar is hidden and the button relabelled "Done" before
                    // the fields are reset.
                    progressBar.element.visibility = View.GONE
                    btnContinueBus.element.text = "Done"

                    // Clears the contact fields and puts the status spinner back on its first
                    // item.
                    passengerInfo.findViewById<EditText>(R.id.edt_mobileno).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_email).setText("")
                    passengerInfo.findViewById<Spinner>(R.id.trn_status).setSelection(0)
                    passengerInfo.findViewById<EditText>(R.id.edt_idnumber).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_address).setText("")

                    // Each seat block blanks the seat name, fare, passenger name and age. It also
                    // sets both gender layouts back to the btn_gender drawable.
                    passengerInfo.findViewById<TextView>(R.id.txtseat_name1).text = ""
                    passengerInfo.findViewById<TextView>(R.id.txtseat_fare1).text = ""
                    passengerInfo.findViewById<EditText>(R.id.edt_name).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_age).setText("")
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_female).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_male).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)

                    passengerInfo.findViewById<TextView>(R.id.txtseat_name2).text = ""
                    passengerInfo.findViewById<TextView>(R.id.txtseat_fare2).text = ""
                    passengerInfo.findViewById<EditText>(R.id.edt_name2).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_age2).setText("")
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_female2).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_male2).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)

                    passengerInfo.findViewById<TextView>(R.id.txtseat_name3).text = ""
                    passengerInfo.findViewById<TextView>(R.id.txtseat_fare3).text = ""
                    passengerInfo.findViewById<EditText>(R.id.edt_name3).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_age3).setText("")
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_female3).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_male3).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)

                    passengerInfo.findViewById<TextView>(R.id.txtseat_name4).text = ""
                    passengerInfo.findViewById<TextView>(R.id.txtseat_fare4).text = ""
                    passengerInfo.findViewById<EditText>(R.id.edt_name4).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_age4).setText("")
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_female4).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_male4).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)

                    passengerInfo.findViewById<TextView>(R.id.txtseat_name5).text = ""
                    passengerInfo.findViewById<TextView>(R.id.txtseat_fare5).text = ""
                    passengerInfo.findViewById<EditText>(R.id.edt_name4).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_age4).setText("")
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_female4).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_male4).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)

                    passengerInfo.findViewById<EditText>(R.id.edt_name5).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_age5).setText("")
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_female5).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_male5).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)

                    passengerInfo.findViewById<EditText>(R.id.edt_name6).setText("")
                    passengerInfo.findViewById<EditText>(R.id.edt_age6).setText("")
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_female6).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)
                    passengerInfo.findViewById<LinearLayout>(R.id.layout_male6).background = passengerInfo.resources.getDrawable(R.drawable.btn_gender)
                    // Runs after every reset above, so the success dialog opens over an emptied
                    // form. It receives the msg that was just stored.
                    passengerInfo.success_dialog(bookId, passengerInfo.msg, response_msgin.optString("URL"))

                } else {
                    // For a non-zero STCODE the progress dialog is closed first, then the server's
                    // message is shown with the error icon.
                    BaseActivity.closeProgressDialog()
                    BaseActivity.toastValidationMessage(passengerInfo, jsObj.getString("STMSG")
                            ,R.drawable.error)
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseActivity.closeProgressDialog()
            }

        } else {
            // Shown when the body had no parsable JSON span.
            BaseActivity.toastValidationMessage(passengerInfo, "Data Parsing Error"
                    ,R.drawable.error)
        }


        // Runs after every branch, so the shared progress dialog is closed even on the parse-error
        // path.
        BaseActivity.closeProgressDialog()

    }

    /**
     * Covers connection or HTTP failures reported by the networking library. The inline progress
     * bar and button are not touched here.
     */
    override fun onError(anError: ANError) {
        anError.printStackTrace()
        BaseActivity.closeProgressDialog()
        BaseActivity.toastValidationMessage(passengerInfo, "Connection Error"
                ,R.drawable.error)
    }
}
