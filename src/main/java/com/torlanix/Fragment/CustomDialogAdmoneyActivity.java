package com.torlanix.Fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.torlanix.BaseActivity;
import com.torlanix.EaszbuzzUPI;
import com.torlanix.R;

import org.json.JSONObject;

public class CustomDialogAdmoneyActivity extends DialogFragment
{
    BaseActivity baseActivity;
    Button upibtn;
    EditText et_amount;
    String strupi="";
    /**
     * amount keeps the last parsed value between clicks; minamount and maxamount start at 0, so
     * until the request fills them every positive amount fails the range test.
     */
    int amount,minamount=0,maxamount=0;
    /**
     * Filled from the STMSG object of a successful response; svuh becomes the pa value of the UPI
     * link.
     */
    String base64="",accountno="",ifsccode="",vsdisplay="",svuh="";
    BasePage basePage=new BasePage();
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.list_addmoney,
                null, false);

        et_amount = (EditText)rootView.findViewById(R.id.et_amount);
        upibtn = (Button)rootView.findViewById(R.id.upipayment);

          // The request is asynchronous, so the view is returned and clickable before the limits
          // and payee handle arrive.
          Getqrcode();

        upibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent openDetail = new Intent();

                // Parsing happens only when text is present; text such as "12a", or a number past
                // the int range, throws NumberFormatException and sets amount to 0, which the
                // second branch reports as an incorrect amount.
                if(et_amount.getText().toString().length()!=0) {
                    try {
                        amount = Integer.parseInt(et_amount.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }

                // The blank check comes first, so a stale amount left from an earlier click is
                // never used when the field is empty.
                if (et_amount.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.plsenteramnt), R.drawable.error);
                } else if (amount <= 0) {
                    BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                } else if (amount >= minamount && amount <= maxamount) {

                    // Both bounds are inclusive: with MINAMT 100 and MAXAMT 5000, amounts 100 to
                    // 5000 pass.
                    Intent upiPayIntent = new Intent();
                     upiPayIntent.setAction(Intent.ACTION_VIEW);
                     // pn is URI-encoded but pa is inserted exactly as received; with amount 250
                     // the query ends in &am=250&cu=INR.
                     upiPayIntent.setData(Uri.parse("upi://pay?pa=" + svuh + "&pn=" + Uri.encode(ResponseString.getFirm()) + "&am=" + amount + "&cu=INR"));

                    Intent upiPayIntentF = Intent.createChooser(upiPayIntent, "Pay with...");

                    // Request code 123 is the value onActivityResult switches on to clear the
                    // field after the chooser returns.
                    startActivityForResult(upiPayIntentF, 123);
                }
                else
                {
                    // The current limits are appended to the message, so with limits 100 and 5000
                    // it ends in "100 and 5000".
                    BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.plsentervalidamnt)+" "+String.valueOf(minamount)+" and "+String.valueOf(maxamount), R.drawable.error);
                }

            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fetches the payee and amount-limit data for the selected wallet; with no connection it only
     * shows a message and sends nothing.
     */
    private void Getqrcode() {
        String strUrl;
        try {
            if (BasePage.isInternetConnected(getActivity()) == false) {
                BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            BasePage.showProgressDialog(getActivity());
                        String mobileNo = ResponseString.getMobno().trim();
            String accpwd = ResponseString.getSmspwd().trim();

            // The body carries the stored mobile number, the SMS password and
            // HomeFragment.selectedWallet as WT; soapRequestdata wraps it under the tag, which is
            // also used as the network request's tag.
            strUrl = "<MRREQ><REQTYPE>EBQC</REQTYPE><MOBILENO>" + mobileNo + "</MOBILENO><SMSPWD>" + accpwd + "</SMSPWD><WT>"+ HomeFragment.selectedWallet +"</WT></MRREQ>";

            String tag = "GetEaseBuzzECQRCode";
            String strRequest = BasePage.soapRequestdata(strUrl, tag);

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag(tag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (response.isEmpty() == false) {

                                try {
                                    // The JSON is cut out of the SOAP text from the first { to the
                                    // last }; if the reply has no brace, substring throws and the
                                    // catch shows the generic error.
                                    JSONObject parentObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject getApiObj = parentObj.getJSONObject("MRRESP");
                                    int intStatusCode = getApiObj.getInt("STCODE");
                                    BasePage.closeProgressDialog();

                                    // STCODE 0 means STMSG is an object of payment data; any other
                                    // code means STMSG is plain text shown to the user.
                                    if (intStatusCode == 0) {
                                        JSONObject statusobj = getApiObj.getJSONObject("STMSG");

                                        svuh = statusobj.getString("VUH");
                                        vsdisplay = statusobj.getString("VAD");
                                        accountno = statusobj.getString("VA");
                                        ifsccode = statusobj.getString("VIFSC");
                                        minamount = statusobj.getInt("MINAMT");
                                        maxamount = statusobj.getInt("MAXAMT");
                                        base64 = statusobj.getString("QRC");

                                    } else {
                                        BasePage.toastValidationMessage(getActivity(), getApiObj.getString("STMSG"), R.drawable.error);
                                    }
                                    BasePage.closeProgressDialog();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.error_occured), R.drawable.error);
                                    BasePage.closeProgressDialog();
                                }
                            } else {
                                // An empty body closes the progress dialog and shows no message.
                                BasePage.closeProgressDialog();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            BasePage.closeProgressDialog();
                            // ErrorChecking receives the operation name GetQRCode and the ANError,
                            // and returns the text that is shown.
                            String display_msg =  EaszbuzzUPI.ErrorChecking(getActivity(),"GetQRCode",error);
                            BasePage.toastValidationMessage(getActivity(), display_msg, R.drawable.error);
                        }
                    });

        } catch (Exception ex) {
            // Exceptions raised while building or queuing the request end up here; they are logged
            // and no message is shown.
            ex.printStackTrace();
        }

    }


    /**
     * Decodes the Base64 text with default flags, then decodes the bytes as an image;
     * BitmapFactory returns null when the bytes are not a recognised image.
     */
    private Bitmap convertBase64ToBitmap(String b64) {
        byte[] imageAsBytes = Base64.decode(b64.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are not examined, so the field is cleared whether or not a payment
        // was made.
        switch (requestCode) {
            case 123:
                // Clear the amount after returning from the UPI chooser
                et_amount.setText("");
                break;
        }
    }
}
