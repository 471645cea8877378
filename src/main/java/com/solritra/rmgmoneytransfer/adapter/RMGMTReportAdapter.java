/*
 * Turns a list of transaction records into swipeable report cards for a pager. Each CardItem added
 * through addCardItem becomes one page that shows its fields, colours its status and offers share,
 * receipt-print and status-inquiry actions. mViews runs alongside mData by index and holds a
 * page's CardView only while that page is instantiated, so CardAdapter callers can reach on-screen
 * cards by position. The inquiry posts a SOAP request, cuts the JSON out of the reply and reports
 * the result in a dialog while driving the button's loading states.
 */
package com.solritra.rmgmoneytransfer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.solritra.rmgmoneytransfer.R;
import com.solritra.rmgmoneytransfer.RMGBasePage;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.CardAdapter;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.CardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RMGMTReportAdapter extends PagerAdapter implements CardAdapter {

    private List<CardItem> mData;
    /**
     * Kept the same size as mData; a slot is null whenever its page is not instantiated.
     */
    private List<CardView> mViews;
    /**
     * Stays 0 until the first card is instantiated, then holds that card's layout elevation as the
     * shared base.
     */
    private float mBaseElevation;
    private Context mContext;

    public RMGMTReportAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
    }

    /**
     * Appends a null view slot with the item so the later mViews.set(position, ...) in
     * instantiateItem is always in range.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Yields null for a position whose page has not been created yet or has already been
        // destroyed.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object returned by instantiateItem is the inflated view itself, so an identity check
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the next line can add it to the container exactly once.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.rmg_card_mtreport, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // A zero value means no base was captured yet; if the layout's own elevation is 0 this
        // simply repeats on every page.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Reserves shadow room for raising the card up to eight times its base, e.g. a base of 2
        // allows up to 16.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot instead of removing it, keeping positions aligned with mData.
        mViews.set(position, null);
    }

    /**
     * Fills one card from the item and wires its three buttons; each listener captures this item
     * and its own views, so taps act on the card they belong to.
     */
    private void bind(final CardItem item, View view) {
        TextView tvTrnId = view.findViewById(R.id.mt_trnid);
        TextView tvTrnDate = view.findViewById(R.id.mt_trndate);
        TextView tvCustName = view.findViewById(R.id.mt_cust_name);
        TextView tvRecName = view.findViewById(R.id.mt_rec_name);
        TextView tvAmount = view.findViewById(R.id.mt_amount);
        TextView tvBankAcMode = view.findViewById(R.id.mt_bank_ac_mode);
        TextView tvStatus = view.findViewById(R.id.mt_status);
        TextView tvTrnFee = view.findViewById(R.id.mt_trnfee);
        TextView tvUtr = view.findViewById(R.id.mt_utr);
        TextView tvRemark = view.findViewById(R.id.mt_remark);
        ImageView shareImage = view.findViewById(R.id.img_share);
        LoadingButton lb_refund = view.findViewById(R.id.loading_btn);
        LoadingButton downloadButton = view.findViewById(R.id.download_btn);


        tvTrnId.setText(item.getTransactionID());
        tvTrnDate.setText(item.getTransactionDate());
        // Shown as "name (mobile)"; the recipient line below uses the same form.
        tvCustName.setText(item.getCustomerName() + " (" + item.getCustomerMobileNo() + ")");
        tvAmount.setText(item.getAmount());
        tvRecName.setText(item.getRecipientName() + " (" + item.getRecipientMobileNo() + ")");
        tvBankAcMode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        tvStatus.setText(item.getStatus());
        tvTrnFee.setText(item.getTransactionFee());
        tvRemark.setText(item.getRemarks());
        tvUtr.setText(item.getBankRefNo());


        // Status text is matched ignoring case; a status outside these seven values keeps the
        // layout's default colour, and only Success makes the download button visible.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            tvStatus.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            downloadButton.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            tvStatus.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            tvStatus.setTextColor(Color.rgb(204, 204, 0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            tvStatus.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            tvStatus.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            tvStatus.setTextColor(Color.rgb(200, 51, 2));
        }


        // The inquiry button is shown for every status, not only pending ones.
        lb_refund.setVisibility(View.VISIBLE);
        lb_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (BasePage.isInternetConnected(mContext)) {
                        // CheckTransaction checks connectivity again and starts the button's
                        // loading state itself.
                        CheckTransaction(item.getTransactionID(), lb_refund);
                    } else {
                        BasePage.toastValidationMessage(mContext, mContext.getString(R.string.checkinternet), R.drawable.error);
                        // Nothing was started in the offline case, so the button is returned to
                        // its idle state after the toast.
                        lb_refund.cancelLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msgBody;
                // Plain-text summary with one field per line; account number and channel are
                // joined by a hyphen.
                msgBody = " Trn Id : " + item.getTransactionID() + "\n Date : " + item.getTransactionDate() +
                        "\n Customer Name  : " + item.getCustomerName() + "\n Customer No  : " + item.getCustomerMobileNo() +
                        "\n RecipientName Name  : " + item.getRecipientName() + "\n Recipient No  : " + item.getRecipientMobileNo() +
                        "\n BankName  : " + item.getBankName() + "\n Account No  : " + item.getAccountNo()
                        + "-" + item.getChannel() + "\n Status : " + item.getStatus() + "\n Trn Fee : " + item.getTransactionFee() +
                        "\n UTR : " + item.getBankRefNo() + "\n Remarks : " + item.getRemarks() +
                        "\n Amount : " + item.getAmount();

                // Embed the body text in the share intent.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, msgBody);
                intent.setType("text/plain");
                // A null chooser title leaves the heading to the system, and the user picks the
                // target app on each share.
                Intent shareIntent = Intent.createChooser(intent, null);
                mContext.startActivity(shareIntent);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receipt is produced by RMGBasePage.doWebViewPrint from the card's own
                // fields.
                RMGBasePage rmgBasePage = new RMGBasePage();
                rmgBasePage.doWebViewPrint(mContext, item.getBankRefNo(), item.getTransactionID(), item.getCustomerName(),
                        item.getCustomerMobileNo(), item.getRecipientName(), item.getBankName(), item.getAccountNo(), item.getAmount(),
                        item.getTransactionDate(), item.getStatus(), item.getChannel());
            }
        });

    }

    /**
     * Sends a status inquiry for one transaction and ends every answered request with either
     * loadingSuccessful or loadingFailed on the button plus a success or error dialog.
     */
    private void CheckTransaction(String trnId, LoadingButton lb_refund) {
        try {
            if (!BasePage.isInternetConnected(mContext)) {
                new RMGBasePage().showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
            } else {
                lb_refund.startLoading();
                // The request body is built for the RMGTINQ operation and then wrapped in a SOAP
                // envelope naming the RMG_TransactionInquiry method.
                String xmlString = sRequestClass.getNTDRefundRequest("RMGTINQ", trnId);
                String req = new BasePage().soapRequestdata(xmlString, "RMG_TransactionInquiry");
                // Posts the envelope as raw bytes to the configured base URL plus DMRService.asmx,
                // using the method name as the request tag.
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(req.getBytes())  // posting string as byte[]
                        .setTag("RMG_TransactionInquiry")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty body is treated like a failed call and shows the common
                                // error message.
                                if (!response.isEmpty()) {
                                    try {
                                        // Takes the text from the first "{" to the last "}"
                                        // inclusive, so JSON wrapped in SOAP XML is extracted
                                        // whole; a reply without braces makes substring throw and
                                        // lands in the catch below.
                                        JSONObject jsonobject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        JSONObject jsonResult = jsonobject.getJSONObject("MRRESP");
                                        int STCODE = jsonResult.getInt("STCODE");
                                        // STCODE 0 is success; any other code shows the server's
                                        // STMSG text as an error.
                                        if (STCODE == 0) {
                                            lb_refund.loadingSuccessful();
                                            // After 3000 ms the success state is cleared so the
                                            // button can be tapped again; the failure branches
                                            // leave the button in its failed state.
                                            lb_refund.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    lb_refund.reset();
                                                }
                                            }, 3000);
                                            new RMGBasePage().showSuccessDialog(mContext, jsonResult.getString("STMSG"));
                                        } else {
                                            lb_refund.loadingFailed();
                                            new RMGBasePage().showErrorDialog(mContext, jsonResult.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        lb_refund.loadingFailed();
                                        new RMGBasePage().showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                    }

                                } else {
                                    lb_refund.loadingFailed();
                                    new RMGBasePage().showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A non-zero code means the server answered with an HTTP error;
                                // zero means no response arrived, such as a connection, parse or
                                // cancellation error.
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d("ReportDebug", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("ReportDebug", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("ReportDebug", "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d("ReportDebug", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                // Both kinds of network error end the same way, with the common
                                // error dialog.
                                lb_refund.loadingFailed();
                                new RMGBasePage().showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                            }
                        });
            }
        } catch (Exception e) {
            // Failures while building or sending the request are only printed; no dialog is shown
            // for them.
            e.printStackTrace();
        }
    }

}
