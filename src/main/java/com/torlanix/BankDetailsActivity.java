/*
 * Shows the company's bank accounts in a list fetched once when the screen opens. onCreate sends a
 * GBL request with the member's mobile number and SMS password. On a failed reply the handler puts
 * the server's message in the no-data text. On success it turns each STMSG entry into a
 * BankAccount and binds the list to an inline RecyclerView adapter, which fills one generated row
 * binding per account. Back goes to the home page's profile tab.
 */
package com.torlanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.databinding.BankListRowBinding;
import com.torlanix.Beans.STACCGESE;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The company's bank accounts, into which members pay for their top-ups.
 */
public class BankDetailsActivity extends BaseActivity {

    /**
     * An account with the type, branch and IFSC that the row shows besides the bank, name and number.
     */
    static class BankAccount extends STACCGESE {
        /**
         * Package-visible; set only from the reply and read only when a row is bound.
         */
        String acType, branch, ifsc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_details);
        toolbardesign(getString(R.string.bankdetail));
        final TextView nodata = findViewById(R.id.txt_nodata);
        final RecyclerView list = findViewById(R.id.bank_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The progress dialog is closed first thing in the reply handler, on both the failure and
        // success branches.
        showProgressDialog(this);
        post(this, "<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>", "GetBankList", mrresp -> {
            closeProgressDialog();
            // On any non-zero STCODE, STMSG is shown as text and the list gets no adapter.
            if (mrresp.getInt("STCODE") != 0) {
                nodata.setText(mrresp.getString("STMSG"));
                nodata.setVisibility(View.VISIBLE);
                return;
            }
            // STMSG is an array for several accounts and an object for one.
            Object stmsg = mrresp.get("STMSG");
            // A single account arrives as an object, which is wrapped into a one-element array so
            // the loop below handles both shapes alike.
            JSONArray rows = stmsg instanceof JSONArray ? (JSONArray) stmsg : new JSONArray().put(stmsg);
            final ArrayList<BankAccount> accounts = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                BankAccount account = new BankAccount();
                account.setBankName(row.getString("BANKNAME"));
                account.setAccountname(row.getString("ACNAME"));
                account.setAccountno(row.getString("ACNO"));
                account.acType = row.getString("ACTYPE");
                account.branch = row.getString("BRANCH");
                account.ifsc = row.getString("IFSC");
                accounts.add(account);
            }
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    BankListRowBinding binding = BankListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    // The binding rides on the root view's tag so onBindViewHolder can get it
                    // back; the empty anonymous subclass exists only because
                    // RecyclerView.ViewHolder is abstract.
                    binding.getRoot().setTag(binding);
                    return new RecyclerView.ViewHolder(binding.getRoot()) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    BankListRowBinding row = (BankListRowBinding) holder.itemView.getTag();
                    // accounts is captured and never changed after the adapter is set, so
                    // positions stay within getItemCount.
                    BankAccount account = accounts.get(position);
                    row.bName.setText(account.getBankName());
                    row.acName.setText(account.getAccountname());
                    row.acNumber.setText(account.getAccountno());
                    row.acType.setText(account.acType);
                    row.branch.setText(account.branch);
                    row.ifsc.setText(account.ifsc);
                }

                @Override
                public int getItemCount() {
                    return accounts.size();
                }
            });
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back step, and backToHome also finishes this screen.
        backToHome("profile");
    }
}
