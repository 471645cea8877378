/*
 * Lists the beneficiaries held in the static NPPMTMainSendData.RecpArrayList in a RecyclerView, or
 * shows a not-found text when that list is empty. onCreateView inflates the layout and decides
 * which view is visible. initView picks a column count from the screen width in dp and then hands
 * the list to NPPRecyclerViewAdapter. The list must be non-null when the fragment's view is
 * created.
 */
package com.solritra.nppmoneytransfer;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.solritra.nppmoneytransfer.adapter.NPPRecyclerViewAdapter;

public class NPPMainBeneficiariesFragment extends Fragment {

    RecyclerView mRecyclerView;
    NPPRecyclerViewAdapter adapter;
    String smobile;
    NPPSessionManager session;
    TextView txtNoRecp;
    private NPPBasePage nBasePage;
    private BasePage basePage;

    private int stage = 0;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_n_p_p_beneficiaries, container, false);
        basePage = new BasePage();
        nBasePage = new NPPBasePage();
        session = new NPPSessionManager(getActivity());

        txtNoRecp = view.findViewById(R.id.nofound);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        // Sender mobile number taken from the hosting activity's intent under the mobileno extra.
        smobile = getActivity().getIntent().getStringExtra("mobileno");

        if (!NPPMTMainSendData.RecpArrayList.isEmpty()) {
            initView();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            txtNoRecp.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void initView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        txtNoRecp.setVisibility(View.GONE);

        // Wider screens get more columns: 1200 dp or more gives three, 800 to 1199 gives two, and
        // anything narrower gives a single-column list.
        if (getScreenWidthDp() >= 1200) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else if (getScreenWidthDp() >= 800) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }

        adapter = new NPPRecyclerViewAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        adapter.setItems(NPPMTMainSendData.RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();
    }

    /**
     * Converts the pixel width to dp and truncates: 1080 px at density 3.0 gives 360 dp, a single
     * column, and 2560 px at density 2.0 gives 1280 dp, three columns.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int)(displayMetrics.widthPixels / displayMetrics.density);
    }
}
