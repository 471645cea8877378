/*
 * Shows the sender's beneficiaries from the static RMGMTSend_dataActivity.RecpArrayList through an
 * RMGRecyclerViewAdapter, or the nofound text when the list is empty. The list is read once, when
 * the view is built.
 */
package com.solritra.rmgmoneytransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solritra.rmgmoneytransfer.adapter.RMGRecyclerViewAdapter;

/**
 * Lists the sender's beneficiaries from RMGMTSend_dataActivity.RecpArrayList, or shows the "no
 * records" text when that list is empty. The rows' buttons call the host activity
 * (onSendListener).
 */
public class BeneficiariesFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_n_p_p_beneficiaries, container, false);
        TextView txtNoRecp = view.findViewById(R.id.nofound);
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);

        // RecpArrayList must already be non-null when this view is created; isEmpty is called on
        // it directly.
        if (!RMGMTSend_dataActivity.RecpArrayList.isEmpty()) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The host activity is passed to the adapter, which the class comment names as the
            // receiver of the rows' button calls.
            RMGRecyclerViewAdapter adapter = new RMGRecyclerViewAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
            adapter.setItems(RMGMTSend_dataActivity.RecpArrayList);
        } else {
            // The nofound text is only set here. In the other branch it keeps the visibility the
            // layout gives it.
            mRecyclerView.setVisibility(View.GONE);
            txtNoRecp.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
