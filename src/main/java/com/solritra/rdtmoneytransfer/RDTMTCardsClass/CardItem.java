/*
 * The RDT module's report card. All fields and accessors come from the NPP CardItem, and the
 * constructor passes all fifteen values through unchanged.
 */
package com.solritra.rdtmoneytransfer.RDTMTCardsClass;

/**
 * One money-transfer report card: the NPP module's.
 */
public class CardItem extends com.solritra.nppmoneytransfer.NPPMTCardsClass.CardItem {

    /**
     * Arguments follow the superclass's order, all strings except recipientNo, a long. Swapping
     * two string arguments still compiles but shows the values in the wrong fields.
     */
    public CardItem(String transactionID, String transactionDate, String customerName, String recipientName, String bankName,
                    String accountNo, String transactionFee, String channel, String status, String remarks, String amount,
                    String bankRefNo, String customerMobileNo, String recipientMobileNo, long recipientNo) {
        super(transactionID, transactionDate, customerName, recipientName, bankName, accountNo, transactionFee, channel,
                status, remarks, amount, bankRefNo, customerMobileNo, recipientMobileNo, recipientNo);
    }
}
