/*
 * Pager adapter that builds one card page per CardItem and gives ShadowTransformer each position's
 * live CardView through CardAdapter. addCardItem appends the item and an empty view slot together,
 * instantiateItem fills the slot and destroyItem clears it. The first card inflated fixes the base
 * elevation that every card's maximum elevation is scaled from. bind fills the text fields,
 * colours the status and sets the share button to open a plain-text chooser.
 */
package com.solritra.nppmoneytransfer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.solritra.nppmoneytransfer.NPPMTCardsClass.CardAdapter;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.CardItem;
import com.solritra.nppmoneytransfer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One transaction card per CardItem, with a share of its details. mViews runs parallel to mData
 * and holds each page's live CardView, or null.
 */
public class NPPMTReportAdapter extends PagerAdapter implements CardAdapter {

    private final List<CardItem> mData = new ArrayList<>();
    /**
     * Indexed like mData. A slot holds null until its page is instantiated, and again after the
     * page is destroyed.
     */
    private final List<CardView> mViews = new ArrayList<>();
    /**
     * Stays 0 until the first instantiateItem, so getBaseElevation returns 0 before any card has
     * been shown.
     */
    private float mBaseElevation;
    private final Context mContext;
    private final int mCardLayout;

    public NPPMTReportAdapter(Context context) {
        this(context, R.layout.npp_card_mtreport);
    }

    /**
     * Lets a subclass supply its own card layout. That layout must contain cardView and every view
     * id that bind reads.
     */
    protected NPPMTReportAdapter(Context context, int cardLayout) {
        mContext = context;
        mCardLayout = cardLayout;
    }

    /**
     * Adding to both lists keeps their indices aligned: the third item added lands at index 2 in
     * each.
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
        // Returns null for a page that is not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself as the page's key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached, then added explicitly, because the pager expects instantiateItem to
        // put the page into the container.
        View view = LayoutInflater.from(container.getContext()).inflate(mCardLayout, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);
        // Captured only from the first card. If the layout's elevation is 0, the value is read
        // again for each card and stays 0.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // CardView reserves shadow space for its maximum elevation. Setting that maximum to the
        // highest value ShadowTransformer applies keeps the card's size steady as it rises.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt report this page as gone.
        mViews.set(position, null);
    }

    private void bind(final CardItem item, View view) {
        ((TextView) view.findViewById(R.id.mt_trnid)).setText(item.getTransactionID());
        ((TextView) view.findViewById(R.id.mt_trndate)).setText(item.getTransactionDate());
        ((TextView) view.findViewById(R.id.mt_cust_name)).setText(item.getCustomerName() + " (" + item.getCustomerMobileNo() + ")");
        ((TextView) view.findViewById(R.id.mt_rec_name)).setText(item.getRecipientName() + " (" + item.getRecipientMobileNo() + ")");
        ((TextView) view.findViewById(R.id.mt_amount)).setText(item.getAmount());
        ((TextView) view.findViewById(R.id.mt_bank_ac_mode)).setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        ((TextView) view.findViewById(R.id.mt_trnfee)).setText(item.getTransactionFee());
        ((TextView) view.findViewById(R.id.mt_utr)).setText(item.getBankRefNo());
        ((TextView) view.findViewById(R.id.mt_remark)).setText(item.getRemarks());
        TextView tvStatus = view.findViewById(R.id.mt_status);
        tvStatus.setText(item.getStatus());
        // Status is matched ignoring case. Any other value keeps the layout's default text colour.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            tvStatus.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            tvStatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            tvStatus.setTextColor(Color.RED);
        }
        view.findViewById(R.id.img_share).setOnClickListener(v -> {
            // The message is built at click time from the item captured for this card.
            String msgBody = " Trn Id : " + item.getTransactionID() + "\n Date : " + item.getTransactionDate()
                    + "\n Customer Name  : " + item.getCustomerName() + "\n Customer No  : " + item.getCustomerMobileNo()
                    + "\n Recipient Name  : " + item.getRecipientName() + "\n Recipient No  : " + item.getRecipientMobileNo()
                    + "\n BankName  : " + item.getBankName() + "\n Account No  : " + item.getAccountNo() + "-" + item.getChannel()
                    + "\n Status : " + item.getStatus() + "\n Trn Fee : " + item.getTransactionFee()
                    + "\n UTR : " + item.getBankRefNo() + "\n Remarks : " + item.getRemarks() + "\n Amount : " + item.getAmount();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, msgBody);
            intent.setType("text/plain");
            // A null title leaves the chooser with the platform's default title.
            mContext.startActivity(Intent.createChooser(intent, null));
        });
    }
}
