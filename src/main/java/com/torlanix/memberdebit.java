package com.torlanix;

/**
 * Debits an amount from a member's balance back to the distributor (MemberDebit).
 */
public class memberdebit extends MemberAmountActivity {

    @Override
    String title() {
        return getString(R.string.txt_mdebit);
    }

    @Override
    String reqType() {
        return "MDB";
    }

    @Override
    String method() {
        return "MemberDebit";
    }
}
