package com.solritra.rdtmoneytransfer.RDTMTCardsClass;

/**
 * One money-transfer report card.
 */
public class CardItem {

    private final String transactionID, transactionDate, customerName, recipientName, bankName, accountNo, transactionFee, channel, status, remarks, amount, bankRefNo, customerMobileNo, recipientMobileNo;
    private final long recipientNo;

    public CardItem(String transactionID, String transactionDate, String customerName, String recipientName, String bankName, String accountNo, String transactionFee, String channel, String status, String remarks, String amount, String bankRefNo, String customerMobileNo, String recipientMobileNo, long recipientNo) {
        this.transactionID = transactionID;
        this.transactionDate = transactionDate;
        this.customerName = customerName;
        this.recipientName = recipientName;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.transactionFee = transactionFee;
        this.channel = channel;
        this.status = status;
        this.remarks = remarks;
        this.amount = amount;
        this.bankRefNo = bankRefNo;
        this.customerMobileNo = customerMobileNo;
        this.recipientMobileNo = recipientMobileNo;
        this.recipientNo = recipientNo;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getTransactionFee() {
        return transactionFee;
    }

    public String getChannel() {
        return channel;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankRefNo() {
        return bankRefNo;
    }

    public String getCustomerMobileNo() {
        return customerMobileNo;
    }

    public String getRecipientMobileNo() {
        return recipientMobileNo;
    }

    public long getRecipientNo() {
        return recipientNo;
    }
}
