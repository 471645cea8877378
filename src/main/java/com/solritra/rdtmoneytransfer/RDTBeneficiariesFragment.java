/*
 * Shows the beneficiary list stored statically in RDT_MTSendData.RecpArrayList. The list is read
 * once when the view is created, so the screen only reflects later changes if the view is rebuilt
 * or the adapter is told. A null or empty list hides the RecyclerView and shows the nofound text;
 * otherwise the list goes to an RDTRecyclerViewAdapter.
 */
package com.solritra.rdtmoneytransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solritra.rdtmoneytransfer.adapter.RDTRecyclerViewAdapter;

/**
 * Lists the sender's beneficiaries from RDT_MTSendData.RecpArrayList, or shows the "no records"
 * text when that list is empty.
 */
public class RDTBeneficiariesFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rtd_fragment_beneficiaries, container, false);
        TextView txtNoRecp = view.findViewById(R.id.nofound);
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);

        // The null check comes first, so a list that was never loaded shows the empty text instead
        // of throwing.
        if (RDT_MTSendData.RecpArrayList != null && !RDT_MTSendData.RecpArrayList.isEmpty()) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter's rows call back the host activity (RDTActivity) as its onSendListener.
            RDTRecyclerViewAdapter adapter = new RDTRecyclerViewAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
            adapter.setItems(RDT_MTSendData.RecpArrayList);
            // Hidden outright, whatever visibility the layout gives the nofound text.
            txtNoRecp.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            txtNoRecp.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
