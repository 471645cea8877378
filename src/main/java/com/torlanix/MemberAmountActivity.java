/*
 * Base screen for moving an amount to or from one member. Subclasses supply the toolbar title, the
 * request type and the method name, and this class builds the form, the member search and the
 * submit path. A member counts as chosen only if it was picked from the suggestions and the field
 * still holds the text it had at that moment. A valid submit goes through MemberService.post,
 * whose callback clears the form, shows STMSG and fetches the balance again.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.torlanix.adapter.AutoCompleteAdapter2;

/**
 * A screen that moves an amount between the distributor and one member picked from the member
 * list (memberdebit, TopupTransfer): member, amount and remarks are sent as MCODE, AMT and REM;
 * on success the server's message is shown and the balance fetched again.
 */
abstract class MemberAmountActivity extends BaseActivity {

    AutoCompleteTextView memberView;
    EditText edtAmount, edtRemarks;
    AutoCompleteAdapter2 adapter;
    /**
     * Set together when a suggestion is picked; selectedName holds the field's text at that moment
     * so later edits can be detected.
     */
    String selectedMcode = "";
    String selectedName = "";

    abstract String title();

    abstract String reqType();

    abstract String method();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_member_amount);
        toolbardesign(title());
        memberView = findViewById(R.id.autoCompleteTextView1);
        edtAmount = findViewById(R.id.edt_amount);
        edtRemarks = findViewById(R.id.edt_remarks);
        adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, GetList(this, ""));
        // Suggestions appear only once three characters have been typed.
        memberView.setThreshold(3);
        memberView.setAdapter(adapter);
        memberView.setOnItemClickListener((parent, view, position, id) -> {
            closeKeyboard(this);
            AutocompletetextviewGeSe member = adapter.getItem(position);
            selectedMcode = member.getAmcode();
            selectedName = memberView.getText().toString();
        });

        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String amount = edtAmount.getText().toString().trim();
            // For example, picking a member and then typing one more letter makes the text differ
            // from selectedName, so the pick no longer counts.
            if (selectedMcode.isEmpty() || !selectedName.equals(memberView.getText().toString())) {
                toastValidationMessage(this, getString(R.string.gb_select_member), R.drawable.error);
            } else if (amount.isEmpty() || parseAmount(amount) <= 0) {
                toastValidationMessage(this, getString(R.string.plsenteramnt), R.drawable.error);
            } else if (!isInternetConnected(this)) {
                toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
            } else {
                MemberService.post(this, reqType(), "<MCODE>" + selectedMcode + "</MCODE><AMT>" + amount + "</AMT><REM>"
                        + TextUtils.htmlEncode(edtRemarks.getText().toString().trim()) + "</REM>", method(), mrresp -> {
                    memberView.setText("");
                    edtAmount.setText("");
                    edtRemarks.setText("");
                    // selectedName is not reset, but with selectedMcode empty the member check
                    // fails until a new member is picked.
                    selectedMcode = "";
                    toastValidationMessage(this, mrresp.getString("STMSG"), R.drawable.success);
                    BalanceFetch();
                });
            }
        });
    }

    private static double parseAmount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent in = new Intent(this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "home");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
