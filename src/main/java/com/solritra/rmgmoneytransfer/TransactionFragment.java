/*
 * Shows the fragment_transaction layout as this fragment's view and adds no logic of its own.
 * Passing false as the last argument leaves attaching the view to the fragment manager.
 */
package com.solritra.rmgmoneytransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class  TransactionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transaction,container,false);
        return v;
    }
}
