package com.solritra.rdtmoneytransfer.Interface;

import com.solritra.rdtmoneytransfer.Beans.RDTRecepientDetailGeSe;

import java.util.ArrayList;

/**
 * What the beneficiary list asks of its screen: send to a row, show the list after a beneficiary
 * is verified, and finish a delete (with an OTP sheet when otpReq is 1).
 */
public interface onSendListener {

    void selectRecepient(int position);

    void verifyRecepient(ArrayList<RDTRecepientDetailGeSe> rcpList);

    void deleteRecepient(String recpNo, int otpReq, String otp, ArrayList<RDTRecepientDetailGeSe> rcpList);
}
