/*
 * Binds a list of operators to a RecyclerView, each row showing the operator's service name beside
 * a placeholder image. The adapter reads the caller's list directly, so changes to that list show
 * only after the caller notifies the adapter.
 */
package com.norvalia.AdapterLib;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.R;
import com.norvalia.databinding.OperatorListItemBinding;

import java.util.ArrayList;

/**
 * The utility operators of one service type: name and placeholder image a row.
 */
public class AdapterUtilityServices extends RecyclerView.Adapter<AdapterUtilityServices.Holder> {

    /**
     * The caller's list itself; adapter positions index it directly.
     */
    private final ArrayList<OperatorListGeSe> oprArray;

    public AdapterUtilityServices(ArrayList<OperatorListGeSe> oprArray) {
        this.oprArray = oprArray;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(OperatorListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.row.itemText.setText(oprArray.get(position).getServiceName());
        // Every row gets the same placeholder; no per-operator image is loaded.
        holder.row.itemImage.setImageResource(R.drawable.imagenotavailable);
    }

    @Override
    public int getItemCount() {
        return oprArray.size();
    }

    /**
     * Keeps the row's view binding so each bind reaches its views without lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final OperatorListItemBinding row;

        Holder(OperatorListItemBinding row) {
            super(row.getRoot());
            this.row = row;
        }
    }
}
