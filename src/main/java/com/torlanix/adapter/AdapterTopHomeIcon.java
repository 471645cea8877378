/*
 * Fills a RecyclerView grid of home-page icons and turns each tap into navigation or a service
 * call. Each cell shows the name and drawable of one HomepageGeSe, and the click handler compares
 * that name with localized string resources to pick a branch. A branch may start another screen
 * (often finishing the current one), show a dialog or toast, open an external app, or run a
 * network request whose callback opens the next screen. Every branch works through the single
 * stored context, cast to Activity for starting, finishing and transitions. The hosting context
 * must therefore be an Activity, and it must also implement clearControl for the live-service
 * item.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.InterfaceLib.MOutstandingCallback;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.trlCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.torlanix.BaseActivity;
import com.torlanix.ContactUs;
import com.torlanix.CustomDialogRedeemActivity;
import com.torlanix.CreditcardPayment;
import com.torlanix.DTHActivation_connection;
import com.torlanix.Interfaces.clearControl;
import com.torlanix.MemberList;
import com.torlanix.MemberOutstanding;
import com.torlanix.OperatorGrid;
import com.torlanix.PSAadharpayReport;
import com.torlanix.PS_Aeps2FA;
import com.torlanix.Prepaid;
import com.torlanix.Psmatm;
import com.torlanix.R;
import com.torlanix.Registration;
import com.torlanix.TopupRequestList;
import com.torlanix.TopupTransfer;
import com.torlanix.VoucherEntry;
import com.torlanix.VoucherReportsInput;
import com.torlanix.busbooking.PSBus_MainActivity;
import com.torlanix.memberdebit;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list, the context and the layout id given here are the only state; the adapter never copies
 * or reloads the list itself.
 */
public class AdapterTopHomeIcon extends RecyclerView.Adapter<AdapterTopHomeIcon.ViewHolder> {

    /**
     * Indexed by adapter position both when binding and inside the click handler, so its order
     * must stay in step with what the RecyclerView has been told.
     */
    private ArrayList<HomepageGeSe> data;
    /**
     * Used for resources, starting activities and casts to Activity or clearControl; any other
     * kind of Context would make those casts throw ClassCastException.
     */
    private Context context;
    /**
     * The inflated layout must contain views with the ids item_text and item_image, because
     * ViewHolder looks both up and uses them without a null check.
     */
    int layoutResourceId;

    /**
     * Keeps references only; nothing is inflated or bound until the RecyclerView asks for holders.
     */
    public AdapterTopHomeIcon(Context context, ArrayList<HomepageGeSe> data, int layoutResId) {
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself; the
        // parent is still passed so the layout params of the row are resolved.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound position gives the text and icon shown now; the click handler looks the item
        // up again at tap time.
        HomepageGeSe HomegeSe = data.get(position);
        holder.txtTitle.setText(HomegeSe.getName());

        // getDrawableId must return a valid drawable resource id, since it is passed straight to
        // setImageResource.
        holder.imgIcon.setImageResource(HomegeSe.getDrawableId());
        // A new listener replaces the old one each time a holder is rebound, so a recycled cell
        // never keeps the action of its previous item.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than captured from the bind
                // call, so an item that moved after binding still resolves to its current entry in
                // data.
                int currentPosition = holder.getAdapterPosition();

                // The display name is the dispatch key. Each branch compares it with a string
                // resource, so a name matches only when it equals the localized label exactly. For
                // example, a name equal to the lbl_dth string opens OperatorGrid with TAG set to
                // that label, while a name differing in case or spacing falls through to the final
                // Coming Soon toast.
                String CurrentTitle = data.get(currentPosition).getName();

                // Opens the prepaid screen with TAG set to the label, then swaps in the slide
                // animation and finishes the home screen, so Back will not return to it.
                if (CurrentTitle.equals(context.getResources().getString(R.string.lbl_mobilerecharge))) {

                    Intent stk = new Intent(context, Prepaid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.lbl_mobilerecharge));
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.lbl_dth))) {

                    // DTH reuses OperatorGrid; the TAG extra is the only thing that tells that
                    // screen which service to list.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.lbl_dth));
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.broadband))) {

                    // Broadband sends the same label as pre, TAG and sernm, and does not finish
                    // the home screen, so Back returns to it.
                    Intent passbook = new Intent(context, OperatorGrid.class);
                    passbook.putExtra("pre", context.getResources().getString(R.string.broadband));
                    passbook.putExtra("TAG", context.getResources().getString(R.string.broadband));
                    passbook.putExtra("sernm", context.getResources().getString(R.string.broadband));
                    context.startActivity(passbook);

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.cabletv))) {

                    // Cable TV sends pre and TAG but no sernm extra.
                    Intent passbook = new Intent(context, OperatorGrid.class);
                    passbook.putExtra("pre", context.getResources().getString(R.string.cabletv));
                    passbook.putExtra("TAG", context.getResources().getString(R.string.cabletv));
                    context.startActivity(passbook);


                } else if (CurrentTitle.equals(context.getResources().getString(R.string.dth_activation))) {
                    // Opens the activation screen with no extras and closes the home screen.
                    Intent stk = new Intent(context, DTHActivation_connection.class);
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.txt_wallet_transfer))) {
                    // The wallet-transfer dialog is shown over the current activity using the
                    // framework FragmentManager under the tag dialog; no screen is started or
                    // finished.
                    FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                    CustomDialogRedeemActivity editNameDialogFragment = new CustomDialogRedeemActivity();
                    editNameDialogFragment.show(fragmentManager, "dialog");
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.lbl_postpaid))) {
                    // Postpaid follows the same pattern as DTH: only TAG, then the transition and
                    // finish.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.lbl_postpaid));
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.creditcard))) {
                    // This credit-card item goes through OperatorGrid with sernm set to the
                    // selectopr label; the txt_creditcard item below opens a separate payment
                    // screen instead.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("pre", context.getResources().getString(R.string.creditcard));
                    stk.putExtra("TAG", context.getResources().getString(R.string.creditcard));
                    stk.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.txt_creditcard))) {
                    // Opens CreditcardPayment directly with no extras.
                    context.startActivity(new Intent(context, CreditcardPayment.class));
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.ecommerce))) {
                    // Opens the e-commerce module's home page on top of the current screen, which
                    // stays open.
                    context.startActivity(new Intent(context, com.ecommerce.modulelib.EcommHomePage.class));
                }  else if (CurrentTitle.equals(context.getResources().getString(R.string.electricity))) {
                    // Electricity applies the slide transition but does not finish the home
                    // screen.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("pre", context.getResources().getString(R.string.electricity));
                    stk.putExtra("TAG", context.getResources().getString(R.string.electricity));
                    stk.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.lbl_water))) {
                    // Water sends pre and TAG only, with the transition and no finish.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("pre", context.getResources().getString(R.string.lbl_water));
                    stk.putExtra("TAG", context.getResources().getString(R.string.lbl_water));
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.landline))) {
                    // Landline, loan, gas, insurance and subscription all send pre, TAG and the
                    // selectopr label as sernm; they differ only in whether a transition or finish
                    // follows.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.landline));
                    stk.putExtra("pre", context.getResources().getString(R.string.landline));
                    stk.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.loan))) {
                    // Loan opens with no transition and keeps the home screen.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.loan));
                    stk.putExtra("pre", context.getResources().getString(R.string.loan));
                    stk.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(stk);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.gas))) {
                    // Gas follows the same shape as loan.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.gas));
                    stk.putExtra("pre", context.getResources().getString(R.string.gas));
                    stk.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(stk);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.muncipaltax))) {
                    // Municipal tax is the one bill item in this group that also finishes the home
                    // screen.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.muncipaltax));
                    stk.putExtra("pre", context.getResources().getString(R.string.muncipaltax));
                    stk.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.insurance))) {
                    // Insurance keeps the home screen and uses the default transition.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.insurance));
                    stk.putExtra("pre", context.getResources().getString(R.string.insurance));
                    stk.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(stk);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.cylinder))) {
                    // Cylinder, Google Play and FASTag send only pre and TAG.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("TAG", context.getResources().getString(R.string.cylinder));
                    stk.putExtra("pre", context.getResources().getString(R.string.cylinder));
                    context.startActivity(stk);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.googleplay))) {
                    Intent stk = new Intent(context, OperatorGrid.class);
                    // Google Play uses the same OperatorGrid path as the other bill items.
                    stk.putExtra("TAG", context.getResources().getString(R.string.googleplay));
                    stk.putExtra("pre", context.getResources().getString(R.string.googleplay));
                    context.startActivity(stk);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.fasttag))) {
                    Intent stk = new Intent(context, OperatorGrid.class);
                    // FASTag follows the same two-extra pattern.
                    stk.putExtra("TAG", context.getResources().getString(R.string.fasttag));
                    stk.putExtra("pre", context.getResources().getString(R.string.fasttag));
                    context.startActivity(stk);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.liveservice))) {
                    // The live-service item delegates to the host: the context is cast to
                    // clearControl and selectCall is called with 0, so a host that does not
                    // implement that interface throws ClassCastException here.
                    clearControl sc = (clearControl) context;
                    sc.selectCall(0);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.aeps))) {
                    // AEPS shows only a toast; nothing is started.
                    Toast.makeText(context, "Coming soon", Toast.LENGTH_LONG).show();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.aeps_report))) {
                    // The AEPS report item likewise only shows a toast.
                    Toast.makeText(context, "Coming soon", Toast.LENGTH_LONG).show();
                }  else if (CurrentTitle.equals(context.getResources().getString(R.string.matm))) {
                      // mATM first asks the server for the 2FA status; the label passed here is
                      // compared again inside GetAeps_2fa to decide whether Psmatm may open.
                      GetAeps_2fa(context.getResources().getString(R.string.matm));
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.matm_report))) {
                    // Opens the report screen with the same label under both pagenm and TAG,
                    // keeping the home screen underneath.
                    Intent aadharpay = new Intent(context, PSAadharpayReport.class);
                    aadharpay.putExtra("pagenm", context.getResources().getString(R.string.matm_report));
                    aadharpay.putExtra("TAG", context.getResources().getString(R.string.matm_report));
                    ((Activity) context).startActivity(aadharpay);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                }else if (CurrentTitle.equals(context.getResources().getString(R.string.educationfees))) {
                    // Education fees send pre and TAG without sernm.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("pre", context.getResources().getString(R.string.educationfees));
                    stk.putExtra("TAG", context.getResources().getString(R.string.educationfees));
                    context.startActivity(stk);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.subscription))) {
                    // Subscription adds sernm, like the other bill items.
                    Intent stk = new Intent(context, OperatorGrid.class);
                    stk.putExtra("pre", context.getResources().getString(R.string.subscription));
                    stk.putExtra("TAG", context.getResources().getString(R.string.subscription));
                    stk.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(stk);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.txt_Registration))) {
                    // Opens registration and closes the home screen.
                    Intent stk = new Intent(context, Registration.class);
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    // Here finish is called before the transition override, the reverse of the
                    // order in the other branches.
                    Intent stk = new Intent(context, memberdebit.class);
                    context.startActivity(stk);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.lbl_memberlst))) {
                    // get member list
                    if (!BasePage.isInternetConnected(context)) {
                        // Offline taps end here with a message; no cached list is consulted in
                        // that case.
                        BasePage.toastValidationMessage(context, context.getString(R.string.checkinternet), R.drawable.error);
                    } else {
                        // A cached member list is reused when it holds at least one entry, and
                        // MemberList opens without a request. A null or empty list starts a
                        // GetMemberList request first, and MemberList opens when it answers.
                        ArrayList<MemebrListGeSe> list = new BasePage().GetList(context);
                        if (list != null && list.size() > 0) {
                            Intent ii = new Intent(context, MemberList.class);
                            ((Activity) context).startActivity(ii);
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            try {
                                // The callback ignores the list it receives and opens MemberList
                                // whenever it is invoked; the eight strings are the column names
                                // passed to the task.
                                AsynctaskMemberList obj = new AsynctaskMemberList(context, new MemberListCallback() {
                                    @Override
                                    public void run(ArrayList<MemebrListGeSe> res) {
                                        ((Activity) context).startActivity(new Intent(context, MemberList.class));
                                        ((Activity) context).finish();
                                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    }
                                }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");
                                // Starts the task with the service method name GetMemberList;
                                // MemberList opens only from the callback above.
                                obj.onPreExecute("GetMemberList");
                            } catch (Exception ex) {
                                // Any exception while setting up the task is printed and reported
                                // to Crashlytics; the user sees no message.
                                ex.printStackTrace();
                                Crashlytics.logException(ex);
                            }
                        }
                    }
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.topuprequestlist))) {
                    // The top-up request list is fetched first; its screen opens only from the
                    // request callback.
                    TRLcallwebService(context);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.txt_voucher))) {
                    // Opens voucher entry and closes the home screen.
                    Intent stk = new Intent(context, VoucherEntry.class);
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.txt_vouchersummary))) {
                    Intent stk = new Intent(context, VoucherReportsInput.class);
                    // Passes the fixed value Homepage under activity_name to the report input
                    // screen.
                    stk.putExtra("activity_name", "Homepage");
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.topup_transfer))) {
                    Intent stk = new Intent(context, TopupTransfer.class);
                    // Passes pagetype home to the transfer screen.
                    stk.putExtra("pagetype", "home");
                    context.startActivity(stk);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.whatsapp))) {

                    // The chat link is built by appending the stored chat number to a fixed web
                    // prefix and opened with ACTION_VIEW, so any app registered for that link may
                    // handle it.
                    String chatnumber = ResponseString.getChatTitle();
                    String url = "https://wa.me/91" + chatnumber;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.customercare))) {
                    // ACTION_DIAL only fills the dialer with the stored customer-care number; the
                    // user still places the call. Only SecurityException is caught around the
                    // start.
                    String p = "tel:" + ResponseString.getCustcareno();
                    Intent aa = new Intent(Intent.ACTION_DIAL);
                    aa.setData(Uri.parse(p));
                    try {
                        context.startActivity(aa);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.ctc_tequest))) {
                    // The call-request item does the same as customer care: it dials the stored
                    // customer-care number.
                    String p = "tel:" + ResponseString.getCustcareno();
                    Intent aa = new Intent(Intent.ACTION_DIAL);
                    aa.setData(Uri.parse(p));
                    try {
                        context.startActivity(aa);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.contactus))) {
                    // Opens the contact screen over the home screen.
                    Intent benf = new Intent(context, ContactUs.class);
                    context.startActivity(benf);
                } else if (CurrentTitle.equals(context.getResources().getString(R.string.lbl_email))) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The send intent is typed text/html, so the chooser lists apps that accept
                    // that MIME type.
                    email.setType("text/html");
                    // EXTRA_EMAIL expects an array of addresses
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{ResponseString.getCUemail()});
                    context.startActivity(email);

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.facebook))) {
                    try {
                        // Opens the stored Facebook value as a URI with ACTION_VIEW.
                        Intent pdfintent = new Intent(Intent.ACTION_VIEW, Uri.parse(ResponseString.getFacebook()));
                        context.startActivity(pdfintent);
                    } catch (Exception e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ResponseString.getFacebook())));
                    }

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.instagram))) {
                    // The stored Instagram value is used both as the URI and as the package
                    // restriction on the intent.
                    Uri uri = Uri.parse(ResponseString.getInstagram());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage(ResponseString.getInstagram());

                    // If no activity matches the intent, the catch opens a fixed Instagram web
                    // address instead.
                    try {
                        context.startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://instagram.com/xxx")));
                    }

                } else if (CurrentTitle.equals(context.getResources().getString(R.string.bus_private))) {

                    // Opens bus booking and closes the home screen.
                    Intent ii = new Intent(context, PSBus_MainActivity.class);
                    ((Activity) context).startActivity(ii);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                }
                else if (CurrentTitle.equals(context.getResources().getString(R.string.twitter))) {

                    try {
                        // Opens the stored Twitter value with ACTION_VIEW.
                        Intent pdfintent = new Intent(Intent.ACTION_VIEW, Uri.parse(ResponseString.getTwitter()));
                        context.startActivity(pdfintent);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ResponseString.getTwitter())));
                    }

                } else {
                    // Any name that matches none of the labels above ends here, so a new menu item
                    // needs its own branch to do anything.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so adding or removing entries changes
        // what the grid shows once the adapter is notified.
        return data.size();
    }

    /**
     * Caches the title, icon and row views, so binding does not repeat findViewById on every
     * scroll.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;
        View item;

        ViewHolder(View itemView) {
            super(itemView);
            // The title and icon views are found by fixed ids that every layout passed to the
            // adapter must provide.
            txtTitle = (TextView) itemView.findViewById(R.id.item_text);
            imgIcon = (ImageView) itemView.findViewById(R.id.item_image);
            // The whole row is kept as the click target, so a tap anywhere in the cell triggers
            // the action.
            item = itemView;
        }
    }

    // Member OutStanding
    private void webServiceCalling(final Context homePage, int pos) {
        // Checks connectivity first; otherwise it starts the outstanding-amount task with an empty
        // string, the given position and the column names.
        if (!BasePage.isInternetConnected(homePage)) {
            BasePage.toastValidationMessage(homePage, context.getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            AsynctaskMemberOutstanding obj = new AsynctaskMemberOutstanding(homePage, new MOutstandingCallback() {
                @Override
                public void run(ArrayList<MOutstandingGeSe> res) {
                    // Success is judged by the shared ResponseString status code rather than by
                    // the list passed in; 0 opens MemberOutstanding and any other code shows the
                    // server message.
                    if (ResponseString.getStcode().equals("0")) {
                        Intent ii = new Intent(homePage, MemberOutstanding.class);
                        ((Activity) context).startActivity(ii);
                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        ((Activity) context).finish();

                    } else {
                        BasePage.toastValidationMessage(homePage, ResponseString.getStmsg(), R.drawable.error);
                    }

                }
            }, "", pos, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING");
            // Starts the task with the service method name GetMemberOutstanding.
            obj.onPreExecute("GetMemberOutstanding");
        }

    }


    // Topup Request list
    private void TRLcallwebService(final Context homePage) {

        // Exceptions while setting up the request are printed and reported to Crashlytics without
        // a user message.
        try {

            if (!BasePage.isInternetConnected(homePage)) {
                BasePage.toastValidationMessage(homePage, homePage.getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                AsynctaskTopupRequestList obj = new AsynctaskTopupRequestList(homePage, new trlCallback() {
                    @Override
                    public void run(ArrayList<TRLDefaultGeSe> res) {

                        // A status code of 0 in ResponseString opens TopupRequestList and finishes
                        // the current screen; any other code shows the stored status message
                        // instead.
                        if (ResponseString.getStcode().equals("0")) {
                            Intent i = new Intent(homePage, TopupRequestList.class);
                            context.startActivity(i);
                            ((Activity) context).finish();

                        } else {
                            BasePage.toastValidationMessage(homePage, ResponseString.getStmsg(), R.drawable.error);
                        }
                    }
                }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "ORDERDATE", "WT", "WTN");
                // Starts the task with the service method name GetTopupRequestList; the twelve
                // strings above are the column names it receives.
                obj.onPreExecute("GetTopupRequestList");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    // Checks the 2FA status and opens mATM or the 2FA screen
    private void GetAeps_2fa(final String pagename) {
        // Any exception thrown before the request is sent, such as a null stored mobile number
        // reaching trim, is only printed.
        try {
            // A new BaseActivity is created here only to call soapRequestdata, which wraps the
            // request body.
            BaseActivity mActivity = new BaseActivity();

            if (!BasePage.isInternetConnected(context)) {
                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {


                // The progress dialog opens before the request; the response and error callbacks
                // each close it.
                BasePage.showProgressDialog(context);
                // The request is an MRREQ XML block with type PSG2FAS and the stored mobile number
                // and SMSPWD value, each trimmed.
                String reqData = "<MRREQ>" + "<REQTYPE>PSG2FAS</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "</MRREQ>";
                // Wraps the XML into a SOAP envelope for the PS_Get2FAStatus action.
                String soapRequest = mActivity.soapRequestdata(reqData, "PS_Get2FAStatus");
                // Posts the envelope as raw bytes to the base URL plus OtherService.asmx with the
                // SOAP content type. The tag lets the networking library identify or cancel the
                // request, and the result arrives asynchronously as a string.
                AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx").setContentType("application/soap+xml").addByteBody(soapRequest.getBytes()).setPriority(Priority.HIGH).setTag("PS_Get2FAStatus").build().getAsString(new StringRequestListener() {

                    @Override
                    public void onResponse(String response) {
                        // Stays null when the JSON cannot be extracted, so the second block is
                        // skipped and only the error toast from the first catch remains.
                        JSONObject jsonObj = null;
                        try {
                            // The JSON is cut from the first opening brace to the last closing
                            // brace of the response, so an object embedded inside SOAP XML is
                            // pulled out whole. A response without a brace makes indexOf return
                            // -1, substring throws, and the catch shows the common error.
                            String jsonresp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            jsonObj = new JSONObject(jsonresp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.common_error), R.drawable.error);
                        }
                        try {
                            if (jsonObj != null) {
                                // The status fields live under MRRESP; a missing key throws
                                // JSONException, which is handled by the catch below.
                                JSONObject mrObj = jsonObj.getJSONObject("MRRESP");
                                // getInt also accepts a numeric string, so STCODE given as "0" is
                                // read as 0.
                                int STCode = mrObj.getInt("STCODE");

                                BasePage.closeProgressDialog();
                                // Status 0 means the server answered normally; TFAS then decides
                                // the target screen.
                                if (STCode == 0) {

                                    mrObj.getString("STMSG");
                                    // TFAS "0" opens Psmatm only when the page is mATM. Any other
                                    // value, for example "1", opens PS_Aeps2FA with AANO, pagename
                                    // and TFAS as extras, and the current screen is finished in
                                    // both cases.
                                    String TFAS = mrObj.getString("TFAS");
                                    String txt_aano = mrObj.getString("AANO");

                                    if (TFAS.equals("0")) {
                                        // With TFAS "0" and a page name other than mATM, nothing
                                        // is opened.
                                        if (pagename.equals(context.getResources().getString(R.string.matm))) {

                                            Intent matm = new Intent(context, Psmatm.class);
                                            context.startActivity(matm);
                                            ((Activity) context).finish();
                                        }
                                    } else {
                                        Intent ii = new Intent(context, PS_Aeps2FA.class);
                                        ii.putExtra("AANO", txt_aano);
                                        ii.putExtra("pagename", pagename);
                                        ii.putExtra("TFAS", TFAS);
                                        context.startActivity(ii);
                                        ((Activity) context).finish();
                                    }
                                } else {
                                    // A non-zero status shows the server's own STMSG text.
                                    BasePage.toastValidationMessage(context, mrObj.getString("STMSG"), R.drawable.error);
                                }
                                BasePage.closeProgressDialog();
                            }
                        } catch (Exception ex) {
                            // Missing fields or other parse failures close the dialog and show the
                            // common error.
                            ex.printStackTrace();
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.common_error), R.drawable.error);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network or HTTP failures show the common error and close the dialog.
                        BasePage.toastValidationMessage(context, context.getResources().getString(R.string.common_error), R.drawable.error);
                        BasePage.closeProgressDialog();
                    }
                });

            }

        } catch (Exception e) {
            // Exceptions here are printed only, with no toast or dialog change.
            e.printStackTrace();
        }
    }
}
