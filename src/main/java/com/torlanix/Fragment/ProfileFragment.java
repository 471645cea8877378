/*
 * Shows the member's profile: header fields and wallet balances from the ResponseString session
 * store, plus a menu list handed to AdapterComplaint. The balance string may hold two wallets
 * separated by "|", which setHomeBal() splits into the main and DMR wallet views. Tapping the
 * wallet area calls profileBalanceFetch(). That method posts a SOAP GetBalance request, reads the
 * JSON embedded in the reply, and writes the new balance, discount and outstanding values back
 * into ResponseString. It then repaints the wallet views the same way. The static bal field holds
 * the balance string last read.
 */
package com.torlanix.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.torlanix.BaseActivity;
import com.torlanix.Beans.listview_data;
import com.torlanix.EditProfile;
import com.torlanix.R;
import com.torlanix.adapter.AdapterComplaint;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    TextView proname, promob, pro_balance, header_pattern, prooutsnd, tv_mainwallet, tv_dmrwallet;
    ImageView profile_pic, img_edit, imgrefresh;
    ImageView img_refresh;
    LinearLayout layout_wallet;
    boolean kycuplod = false;
    static String versionName;
    TextView edit, logout, version;
    static String footer_url = "http://www.vendor.example/";
    listview_data lv;
    RecyclerView recycler_view;

    ArrayList<listview_data> reportArray;

    BaseActivity basePage = new BaseActivity();
    /**
     * Static, so the last balance string read is shared by every instance of this fragment.
     */
    static String bal;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.profile_fregment, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar();

        profile_pic = (ImageView) retView.findViewById(R.id.profile_pic);
        img_edit = (ImageView) retView.findViewById(R.id.img_edit);
        proname = (TextView) retView.findViewById(R.id.nav_header_name);
        promob = (TextView) retView.findViewById(R.id.nav_header_mobile);
        pro_balance = (TextView) retView.findViewById(R.id.pro_balance);
        header_pattern = (TextView) retView.findViewById(R.id.nav_header_pattern);
        prooutsnd = (TextView) retView.findViewById(R.id.outstandingValue);
        recycler_view = (RecyclerView) retView.findViewById(R.id.recycler_view);
        tv_mainwallet = (TextView) retView.findViewById(R.id.tv_mainwallet);
        tv_dmrwallet = (TextView) retView.findViewById(R.id.tv_dmrwallet);
        layout_wallet = (LinearLayout) retView.findViewById(R.id.layout_wallet);
        img_refresh = (ImageView) retView.findViewById(R.id.img_refresh);

        proname.setText(ResponseString.getFirm());
        promob.setText(ResponseString.getMobno());
        header_pattern.setText(ResponseString.getMemberCode());
        prooutsnd.setText("O/S: ₹ " + ResponseString.getOutstanding());

        BasePage.updateHomeUI(this.getActivity());

        // The raw balance text goes into pro_balance unsplit. setHomeBal() then fills the two
        // wallet views from the same string.
        pro_balance.setText(ResponseString.getBal());
setHomeBal();

        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), EditProfile.class);
                getContext().startActivity(i);
            }
        });

        layout_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileBalanceFetch();
            }
        });

        // The menu entries are added in display order.
        reportArray = new ArrayList<>();


        lv = new listview_data();
        lv.setName(this.getActivity().getResources().getString(R.string.txt_complaint));
        lv.setPhoto(R.drawable.complaint_entry);
        reportArray.add(lv);

        lv = new listview_data();
        lv.setName(this.getActivity().getResources().getString(R.string.txt_complaint_status));
        lv.setPhoto(R.drawable.complaintstatus);
        reportArray.add(lv);

        lv = new listview_data();
        lv.setName(this.getActivity().getResources().getString(R.string.bankdetail));
        lv.setPhoto(R.drawable.bank_details);
        reportArray.add(lv);

        lv = new listview_data();
        lv.setName(this.getActivity().getResources().getString(R.string.notification_txt));
        lv.setPhoto(R.drawable.ic_drawer_notification);
        reportArray.add(lv);

        lv = new listview_data();
        lv.setName(this.getActivity().getResources().getString(R.string.setting));
        lv.setPhoto(R.drawable.setting);
        reportArray.add(lv);

        // KYC not done yet (login KYCS "0"): the digital KYC and the document upload.
        kycuplod = "0".equals(ResponseString.getKycstatus());
        if (kycuplod) {
            lv = new listview_data();
            lv.setName(this.getActivity().getResources().getString(R.string.ekyc));
            lv.setPhoto(R.drawable.ekyc);
            reportArray.add(lv);

            lv = new listview_data();
            lv.setName(this.getActivity().getResources().getString(R.string.kyc_upload));
            lv.setPhoto(R.drawable.kyc_upload);
            reportArray.add(lv);
        }

        // Row positions depend on KYC status: logout sits at index 5 when KYC is complete and at
        // index 7 when the two KYC rows come before it.
        lv = new listview_data();
        lv.setName(this.getActivity().getResources().getString(R.string.btn_logout));
        lv.setPhoto(R.drawable.logout);
        reportArray.add(lv);

        AdapterComplaint complaint_adapter = new AdapterComplaint(getContext(), reportArray);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(complaint_adapter);


        return retView;
    }

    /**
     * Splits the stored balance into the main and DMR wallet views. A balance with no "|" fills
     * only the main wallet and clears the DMR view.
     */
    public void setHomeBal() {

        // A null balance makes contains() throw. The catch below only logs it, leaving both views
        // as they were.
        try {
            bal = ResponseString.getBal();

            if (bal.contains("|")) {
                // split takes a regular expression, so the pipe is escaped. Trailing empty parts
                // are dropped, so "500|" gives one part and neither view changes.
                String[] balArray = bal.split("\\|");
                // Only exactly two parts are shown. For example, "1200.50 | 300.00" gives main
                // "1200.50" and DMR "300.00" after trimming, while three parts leave both views
                // unchanged.
                if (balArray.length == 2) {
                    String mainWallet = balArray[0];
                    String dmrWallet = balArray[1];
                    tv_mainwallet.setText(mainWallet.trim());
                    tv_dmrwallet.setText(dmrWallet.trim());
                }
            } else {
                tv_mainwallet.setText(bal.trim());
                tv_dmrwallet.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches a fresh balance from the server while a progress dialog is shown. Views are updated
     * only from the asynchronous listener, never before this method returns.
     */
    public void profileBalanceFetch() {
        try {
            BasePage.showProgressDialog(getActivity());
            // The request carries the session mobile number and SMS password inside an MRREQ
            // element with REQTYPE BAL. soapRequestdata then wraps it for the GetBalance
            // operation.
            String additionalField = "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>";

            String Request = "<MRREQ><REQTYPE>BAL</REQTYPE>" + additionalField + "</MRREQ>";
            String finalsoapRequest = BasePage.soapRequestdata(Request, "GetBalance");

            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] byteArray = finalsoapRequest.getBytes();

            // The body is sent as SOAP 1.2 (application/soap+xml) to Service.asmx under the
            // configured base URL. The request is tagged GetBalance and given high priority.
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx").setContentType("application/soap+xml").addByteBody(byteArray).setTag("GetBalance").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    BaseActivity.closeProgressDialog();
                    // An empty reply ends here; the progress dialog has already been closed above.
                    if (!response.isEmpty()) {
                        try {
                            BasePage.closeProgressDialog();

                            // The JSON is cut from the first "{" to the last "}" inclusive. A
                            // reply with no braces makes indexOf return -1 so substring throws,
                            // and the catch logs it.
                            String result = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jResponse = new JSONObject(result);

                            JSONObject jObjError = jResponse.getJSONObject("MRRESP");
                            // getInt throws unless STCODE is numeric. The value is compared as
                            // text, and only "0" updates anything, so any other code leaves
                            // balances and views untouched.
                            String STCODE = jObjError.getInt("STCODE") + "";
                            if (STCODE.equalsIgnoreCase("0")) {
                                // check response status
                                BasePage.closeProgressDialog();
                                JSONObject object = jObjError.getJSONObject("STMSG");
                                // BALANCE, DISCOUNT and OS are read and stored in this order. A
                                // missing key throws at that point, so values stored before it
                                // stay updated while later ones do not.
                                ResponseString.setBal(object.getString("BALANCE"));
                                ResponseString.setCommision(object.getString("DISCOUNT"));
                                ResponseString.setOutstanding(object.getString("OS"));
                                BasePage.updateHomeUI(getActivity());

                                bal = ResponseString.getBal();

                                // Applies the same wallet split as setHomeBal() to the freshly
                                // stored balance.
                                if (bal.contains("|")) {
                                    BasePage.closeProgressDialog();
                                    String[] balArray = bal.split("\\|");
                                    if (balArray.length == 2) {
                                        String mainWallet = balArray[0];
                                        String dmrWallet = balArray[1];
                                        tv_mainwallet.setText(mainWallet.trim());
                                        tv_dmrwallet.setText(dmrWallet.trim());
                                    }
                                } else {
                                    BasePage.closeProgressDialog();

                                    tv_mainwallet.setText(bal.trim());
                                    tv_dmrwallet.setText("");
                                }
                            }
                        } catch (Exception ex) {
                            BasePage.closeProgressDialog();

                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // On a network or HTTP error, only the progress dialog is closed and the views
                    // keep their previous balance.
                    BaseActivity.closeProgressDialog();
                }
            });
        } catch (Exception ex) {
            BaseActivity.closeProgressDialog();
            ex.printStackTrace();
        }
    }
}
