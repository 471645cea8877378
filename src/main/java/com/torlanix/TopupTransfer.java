package com.torlanix;

/**
 * Moves an amount of the distributor's balance to a member (TopupTransfer).
 */
public class TopupTransfer extends MemberAmountActivity {

    @Override
    String title() {
        return getString(R.string.topup_transfer);
    }

    @Override
    String reqType() {
        return "TT";
    }

    @Override
    String method() {
        return "TopupTransfer";
    }
}
