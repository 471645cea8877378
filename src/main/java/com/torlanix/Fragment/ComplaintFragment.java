/*
 * Builds a fixed two-row menu, complaint registration first and complaint status second. Each row
 * is a listview_data with a title and an icon, and the menu is shown in a vertical RecyclerView
 * through AdapterComplaint.
 */
package com.torlanix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.Beans.listview_data;
import com.torlanix.R;
import com.torlanix.adapter.AdapterComplaint;

import java.util.ArrayList;

/**
 * The complaint menu: register a complaint or see the status of the member's complaints.
 */
public class ComplaintFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complaint_fragment, container, false);
        // The order in which rows are added sets their positions: 0 is registration and 1 is
        // status.
        ArrayList<listview_data> menu = new ArrayList<>();
        listview_data lv = new listview_data();
        lv.setName(getString(R.string.txt_complaint));
        lv.setPhoto(R.drawable.complaint_entry);
        menu.add(lv);

        // A new object is needed for the second row; reusing lv would put the same object in the
        // list twice, both showing the last title and icon.
        lv = new listview_data();
        lv.setName(getString(R.string.txt_complaint_status));
        lv.setPhoto(R.drawable.complaintstatus);
        menu.add(lv);

        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setItemAnimator(new DefaultItemAnimator());
        // The host activity, not the fragment, is what the adapter receives.
        list.setAdapter(new AdapterComplaint(getActivity(), menu));
        return view;
    }
}
