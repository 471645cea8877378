/*
 * RecyclerView adapter listing past beneficiaries from a list owned by the caller and held by
 * reference. Each row shows name, bank, account number, IFSC and last transaction date. Tapping a
 * row passes the bank, an empty string, the account number, the name and the IFSC to the
 * AddBeneficiaryInf listener. The wildcard list type lets module subclasses pass lists of their
 * own bean subclasses.
 */
package com.solritra.nppmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solritra.nppmoneytransfer.Beans.NPPOLDRecepientDetailGeSe;
import com.solritra.nppmoneytransfer.Interface.AddBeneficiaryInf;
import com.solritra.nppmoneytransfer.R;

import java.util.ArrayList;

/**
 * The past beneficiaries found by account number; a tapped row is handed to the form.
 */
public class OldBeneficiaryAdapter extends RecyclerView.Adapter<OldBeneficiaryAdapter.ViewHolder> {

    private final Context context;
    /**
     * Read-only through the wildcard: the adapter only calls get and size on it.
     */
    private final ArrayList<? extends NPPOLDRecepientDetailGeSe> items;
    private final int itemLayout;
    private final AddBeneficiaryInf listener;

    public OldBeneficiaryAdapter(Context context, ArrayList<? extends NPPOLDRecepientDetailGeSe> items, int itemLayout, AddBeneficiaryInf listener) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
        this.listener = listener;
    }

    /**
     * Looks up the row's five views once per inflated row. itemLayout must contain all five ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, bank, acno, ifsc, lastTrn;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.old_ben_name);
            bank = v.findViewById(R.id.old_ben_bank);
            acno = v.findViewById(R.id.old_ben_acno);
            ifsc = v.findViewById(R.id.old_ben_ifsc);
            lastTrn = v.findViewById(R.id.old_ben_lasttrn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context and not attached, because the RecyclerView adds
        // the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click lambda captures this row's item. The listener is set again on every
        // bind, so a recycled row reports the item it shows now.
        final NPPOLDRecepientDetailGeSe item = items.get(position);
        holder.name.setText(item.getRecepientName());
        holder.bank.setText(item.getRecepientBank());
        holder.acno.setText(item.getRecepientAcNo());
        holder.ifsc.setText(item.getRecepientIFSC());
        holder.lastTrn.setText(item.getLsttrndate());
        // The second argument is always an empty string here.
        holder.itemView.setOnClickListener(v -> listener.bankdetails(item.getRecepientBank(), "", item.getRecepientAcNo(),
                item.getRecepientName(), item.getRecepientIFSC()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
