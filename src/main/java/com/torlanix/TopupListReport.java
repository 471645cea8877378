/*
 * Shows the topup list already loaded into AsynctaskTopupList.listArray and lets the user reverse
 * one topup. onCreate only reads the static list and the static outstanding total; it does not
 * fetch anything. The adapter calls onItemClick with an order id, remarks and a row position.
 * After checks and a confirmation dialog, a SOAP "TopupReverse" request is posted to
 * OtherService.asmx. The JSON inside the reply updates the balance, discount and outstanding in
 * ResponseString before HomePage is opened.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTopupList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.OnItemClickListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.torlanix.adapter.AdapterTopupList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopupListReport extends BaseActivity implements OnItemClickListener {

    /**
     * Built with this activity as its OnItemClickListener, so a reverse action on any card reaches
     * onItemClick.
     */
    AdapterTopupList mAdapter;
    AlertDialog.Builder builder;
    ListView lv;
    TextView moutstanding;
    RecyclerView recycler_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.topupreceivelistreport);

        // The instanceof check installs the crash handler only when one of this type is not
        // already set, so recreating the activity does not replace it again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }

        toolbardesign(this.getResources().getString(R.string.topuplist));
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }

        });
        moutstanding = (TextView) this.findViewById(R.id.txt_outstanding);
        // The total is copied into the view once, so later changes to the static value are not
        // shown until the activity is recreated.
        moutstanding.setText(AsynctaskTopupList.totaloutstanding);
        lv = (ListView) findViewById(R.id.listTopupReceiveReport);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);


        // The shared layout holds both a ListView and a RecyclerView; this screen hides the list
        // and shows only the recycler.
        lv.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);

        mAdapter = new AdapterTopupList(TopupListReport.this, AsynctaskTopupList.listArray, R.layout.card_item_topuplist, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);

    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer (fullLayout, from BaseActivity) takes the first back press and
        // is only closed.
        if (fullLayout != null && fullLayout.isDrawerOpen(GravityCompat.START)) {
            fullLayout.closeDrawer(GravityCompat.START);
        } else {
            // CLEAR_TOP brings an existing TopupList to the front and drops what is above it; this
            // activity finishes before the new one is started.
            Intent in = new Intent(TopupListReport.this, TopupList.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(in);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the progress dialog on pause keeps a reversal spinner from outliving the visible
        // screen.
        closeProgressDialog();
    }

    @Override
    public void onItemClick(final int orderid, final String remarks, final int itemPosition) {

        // Empty remarks are rejected before the order id is checked, so the user sees "Enter
        // Remarks" even when the id is also invalid.
        if (remarks.isEmpty()) {
            toastValidationMessage(TopupListReport.this, "Enter Remarks", R.drawable.error);
        } else {
            // Zero or negative ids are treated as having no order behind them.
            if (orderid <= 0) {
                toastValidationMessage(TopupListReport.this, "Order Details Not available", R.drawable.error);
            } else {
                // The amount is read from TopupList.ledger at the same position as the adapter
                // row, so that list must stay in the same order as listArray.
                String msg = "Are you sure you want to reverse money? \n" +
                        "Amount : " + TopupList.ledger.get(itemPosition).getTopupAmount() + "\n" +
                        "Remarks : " + remarks;
                builder = new AlertDialog.Builder(TopupListReport.this);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.drawable.icon);
                builder.setMessage(msg);
                builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The confirm button is made unclickable before dismissing, so a repeated
                        // tap does not send a second reversal.
                        Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setClickable(false);

                        dialog.dismiss();

                        BasePage.showProgressDialog(TopupListReport.this);

                        // The request is an MRREQ XML body with type TRE, the trimmed mobile
                        // number and SMS password from ResponseString, the order id and the
                        // remarks.
                        StringBuilder URL = new StringBuilder();

                        URL.append("<MRREQ>");
                        URL.append("<REQTYPE>TRE</REQTYPE>");
                        URL.append("<MOBILENO>").append(ResponseString.getMobno().trim()).append("</MOBILENO>");
                        URL.append("<SMSPWD>").append(ResponseString.getSmspwd().trim()).append("</SMSPWD>");
                        URL.append("<OI>").append(orderid).append("</OI>");
                        // htmlEncode escapes markup characters so remarks cannot break the XML;
                        // for example "a<b" is sent as "a&lt;b".
                        URL.append("<REM>").append(TextUtils.htmlEncode(remarks)).append("</REM>");
                        URL.append("</MRREQ>");

                        // BasePage.soapRequestdata receives the XML with the method name
                        // "TopupReverse", and its string result is sent as the raw byte body.
                        String surl = BasePage.soapRequestdata(URL.toString(), "TopupReverse");

                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(surl.getBytes())
                                .setPriority(Priority.HIGH)
                                .setTag("TopupReverse")
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject jObj = null;
                                        try {
                                            // Only the text from the first "{" to the last "}" is
                                            // parsed, which drops any wrapper around the JSON. If
                                            // the reply has no braces, substring throws, the
                                            // exception is caught and jObj stays null.
                                            jObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        } catch (JSONException | RuntimeException e) {
                                            e.printStackTrace();
                                        }

                                        if (jObj != null) {
                                            try {
                                                //parsing outer layer
                                                JSONObject dataObj = jObj.getJSONObject("MRRESP");
                                                int stcode = dataObj.getInt("STCODE");
                                                // An STCODE of 0 means success; any other code shows
                                                // STMSG as an error.
                                                if (stcode == 0) {

                                                    ResponseString.setBal(dataObj.getString("BALANCE"));
                                                    ResponseString.setCommision(dataObj.getString("DISCOUNT"));
                                                    ResponseString.setOutstanding(dataObj.getString("OS"));
                                                    // The new balance, discount and outstanding are
                                                    // stored first, so the home UI refresh reads the
                                                    // updated values.
                                                    BasePage.updateHomeUI(TopupListReport.this);

                                                    Toast.makeText(TopupListReport.this, dataObj.getString("STMSG"), Toast.LENGTH_LONG).show();

                                                    // On success HomePage opens with backpage "report";
                                                    // this activity is not finished here.
                                                    Intent in = new Intent(TopupListReport.this, HomePage.class);
                                                    in.putExtra("backpage", "report");
                                                    startActivity(in);

                                                } else {
                                                    BasePage.toastValidationMessage(TopupListReport.this, dataObj.getString("STMSG"), R.drawable.error);
                                                }

                                                // The dialog is closed on each path, and again after
                                                // the branch, so it ends closed even when parsing
                                                // fails.
                                                closeProgressDialog();

                                            }


                                            catch (Exception ex) {
                                                ex.printStackTrace();
                                                closeProgressDialog();
                                            }
                                        } else {
                                            BasePage.toastValidationMessage(TopupListReport.this, "Data Parsing Error", R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    }


                                    // Network or HTTP failures show only the generic error string;
                                    // the ANError details are not shown.
                                    @Override
                                    public void onError(ANError error) {
                                        // handle error
                                        BasePage.toastValidationMessage(TopupListReport.this, TopupListReport.this.getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }

                                });
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                // Non-cancelable, so the dialog closes only through CONFIRM or CANCEL.
                builder.setCancelable(false);
                builder.show();
            }
        }


    }


}
