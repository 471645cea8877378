/*
 * Validates and posts a voucher. The member must be picked from the suggestions, which sets a
 * member code, and the amount must parse as a number above zero. The device must also be online.
 * The fields are then sent as one tagged string through MemberService.post; on its response the
 * form is cleared and the response's STMSG is shown. Back goes to the home screen.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.torlanix.adapter.AutoCompleteAdapter2;

/**
 * Records a voucher (a payment received from a member): member, amount, reference number and
 * remarks (VoucherEntry); the summary button opens VoucherReportsInput.
 */
public class VoucherEntry extends BaseActivity {

    AutoCompleteTextView memberView;
    EditText edtAmount, edtRefno, edtRemarks;
    AutoCompleteAdapter2 adapter;
    /**
     * Code of the picked member; empty means none is picked, which blocks submit.
     */
    String selectedMcode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_voucherentry);
        toolbardesign(getString(R.string.txt_voucher));
        memberView = findViewById(R.id.autoCompleteTextView1);
        edtAmount = findViewById(R.id.edt_amount);
        edtRefno = findViewById(R.id.edt_refno);
        edtRemarks = findViewById(R.id.edt_remarks);
        adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, GetList(this, ""));
        // Suggestions appear from the third typed character.
        memberView.setThreshold(3);
        memberView.setAdapter(adapter);
        // The framework fills the field with the chosen suggestion's text before calling this
        // listener, so the code set here is not wiped by the watcher below.
        memberView.setOnItemClickListener((parent, view, position, id) -> {
            closeKeyboard(this);
            AutocompletetextviewGeSe member = adapter.getItem(position);
            selectedMcode = member.getAmcode();
        });
        memberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including erasing one character after a pick, clears the code, so the
                // member must be picked again before submit.
                selectedMcode = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String amount = edtAmount.getText().toString().trim();
            if (selectedMcode.isEmpty()) {
                toastValidationMessage(this, getString(R.string.gb_select_member), R.drawable.error);
            } else if (amount.isEmpty() || !isPositiveAmount(amount)) {
                toastValidationMessage(this, getString(R.string.plsenteramnt), R.drawable.error);
            } else if (!isInternetConnected(this)) {
                toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
            } else {
                // The reference and remarks are HTML-encoded so that characters such as < and & in
                // them stay inside their tags. The member code comes from the pick and the amount
                // has passed the check above.
                MemberService.post(this, "VE", "<MCODE>" + selectedMcode + "</MCODE><AMT>" + amount + "</AMT><REFNO>"
                        + TextUtils.htmlEncode(edtRefno.getText().toString().trim()) + "</REFNO><REM>"
                        + TextUtils.htmlEncode(edtRemarks.getText().toString().trim())
                        + "</REM>", "VoucherEntry", mrresp -> {
                    memberView.setText("");
                    edtAmount.setText("");
                    edtRefno.setText("");
                    edtRemarks.setText("");
                    selectedMcode = "";
                    toastValidationMessage(this, mrresp.getString("STMSG"), R.drawable.success);
                });
            }
        });

        findViewById(R.id.btn_summary).setOnClickListener(v -> {
            Intent intent = new Intent(this, VoucherReportsInput.class);
            intent.putExtra("activity_name", "VoucherEntry");
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then brings up HomePage. FLAG_ACTIVITY_CLEAR_TOP drops any screens above
        // an existing HomePage, and the backpage extra carries "home".
        finish();
        Intent in = new Intent(this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "home");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * True only when the text parses as a double above zero; unparseable text gives false instead
     * of throwing.
     */
    private static boolean isPositiveAmount(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
