/*
 * Reads an amount and opens EaszbuzzUPI with it as the "amount" extra. This fragment sends no
 * server request, and because it uses startActivity it gets no result back.
 */
package com.torlanix.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvalia.BasePage;
import com.torlanix.EaszbuzzUPI;
import com.torlanix.R;

/**
 * Adds money to the wallet: the amount is paid through the UPI gateway.
 */
public class AddMoneyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_money_fragment, container, false);
        final EditText amount = view.findViewById(R.id.edt_amount);
        view.findViewById(R.id.btn_addmoney).setOnClickListener(v -> {
            // Only blankness is checked here. A non-numeric or zero amount is passed on, and
            // EaszbuzzUPI refuses it when Pay is pressed.
            if (amount.getText().toString().trim().isEmpty()) {
                BasePage.toastValidationMessage(getActivity(), getString(R.string.plsenteramnt), R.drawable.error);
                return;
            }
            // The trimmed text is passed as a string, not as a parsed number.
            startActivity(new Intent(getActivity(), EaszbuzzUPI.class).putExtra("amount", amount.getText().toString().trim()));
        });
        return view;
    }
}
