package com.solritra.rmgmoneytransfer.Interface;

import com.solritra.rmgmoneytransfer.Beans.RMGRecepientDetailGeSe;

import java.util.ArrayList;

/**
 * What the beneficiary list asks of its screen: send to a row, a beneficiary activated, a
 * beneficiary deleted (or its deletion OTP to ask for).
 */
public interface onSendListener {

    void selectRecepient(int position);

    void verifyRecepient(ArrayList<RMGRecepientDetailGeSe> recepientArray);

    void deleteRecepient(String recepientNo, int otpRequired, String otp, ArrayList<RMGRecepientDetailGeSe> recepientArray);
}
