package com.norvalia;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.databinding.CustomComplaintDialogBinding;

import org.json.JSONObject;

/**
 * Registers a complaint on a transaction: shows its number and the customer's mobile number, the
 * member picks the reason, and Submit sends it to the server (RegisterComplaint).
 */
public class CustomComplaintDialog extends DialogFragment {

    private Context context;
    private String trnNo, mobileNo;

    public CustomComplaintDialog() {
    }

    public CustomComplaintDialog(Context context, String trnNo, String mobileNo) {
        this.context = context;
        this.trnNo = trnNo;
        this.mobileNo = mobileNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomComplaintDialogBinding binding = CustomComplaintDialogBinding.inflate(inflater, container, false);
        binding.trnno.setText(trnNo);
        binding.mobileno.setText(mobileNo);
        binding.numberSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.listview_raw, R.id.desc,
                getResources().getStringArray(R.array.ga_complaint_reasons)));
        binding.btnSubmit.setOnClickListener(v -> {
            String request = "<MRREQ><REQTYPE>RCMP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                    + ResponseString.getSmspwd() + "</SMSPWD><TRNNO>" + TextUtils.htmlEncode(trnNo) + "</TRNNO><DESC>"
                    + TextUtils.htmlEncode(binding.numberSpinner.getSelectedItem().toString()) + "</DESC></MRREQ>";
            BasePage.showProgressDialog(context);
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(BasePage.soapRequestdata(request, "RegisterComplaint").getBytes())
                    .setTag("RegisterComplaint")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            BasePage.closeProgressDialog();
                            try {
                                JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                boolean registered = jo.getInt("STCODE") == 0;
                                BasePage.toastValidationMessage(context, jo.getString("STMSG"), registered ? R.drawable.success : R.drawable.error);
                                if (registered) {
                                    dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.toastValidationMessage(context, context.getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(context, context.getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        });
        return binding.getRoot();
    }
}
