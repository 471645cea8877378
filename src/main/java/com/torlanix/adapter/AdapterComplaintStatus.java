/*
 * Lists complaint records, one ComplaintStatusGeSe per row, in the complaint_status_custom_row
 * layout. Each row shows the id, type, date, status, a labelled description and a labelled reply.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ComplaintStatusGeSe;
import com.torlanix.R;

import java.util.ArrayList;

public class AdapterComplaintStatus extends RecyclerView.Adapter<AdapterComplaintStatus.ReportViewHolder> {
    private ArrayList<ComplaintStatusGeSe> mList;
    private Activity _activity;

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView cid, ctype,cdate, description,  status, reply;

        ReportViewHolder(View itemView) {
            super(itemView);
            cid= itemView.findViewById(R.id.c_id);
            ctype= itemView.findViewById(R.id.c_type);
            cdate= itemView.findViewById(R.id.cdate);
            description= itemView.findViewById(R.id.description);
            status= itemView.findViewById(R.id.status);
            reply= itemView.findViewById(R.id.reply);
        }
    }

    /**
     * Both the list and the activity are kept by reference; the list is read on every bind and
     * every count.
     */
    public AdapterComplaintStatus(ArrayList<ComplaintStatusGeSe> mList, Activity _activity) {
        this.mList = mList;
        this._activity = _activity;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complaint_status_custom_row, parent, false);

        return new ReportViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        final ComplaintStatusGeSe mItems = mList.get(position);

        holder.cid.setText(mItems.getCid());
        holder.ctype.setText(mItems.getCtype());
        // The label is joined with plain string concatenation, so a null description shows as
        // "Description :  null".
        holder.description.setText("Description :  "+mItems.getCdescription());
        holder.cdate.setText(mItems.getCdate());
        holder.status.setText(mItems.getStatus());
        // Uses the same labelling as the description, so an empty reply still shows "Reply :  ".
        holder.reply.setText("Reply :  "+mItems.getReply());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
