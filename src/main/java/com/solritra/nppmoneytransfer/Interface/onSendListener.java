package com.solritra.nppmoneytransfer.Interface;

import com.solritra.nppmoneytransfer.Beans.NPPRecepientDetailGeSe;

import java.util.ArrayList;

/**
 * What the beneficiary list asks of its screen: send to a row, show a verified list, and finish a
 * delete (with an OTP sheet when otpReq is 1).
 */
public interface onSendListener {

    void selectRecepient(int position);

    void verifyRecepient(ArrayList<NPPRecepientDetailGeSe> rcpList);

    void deleteRecepient(String recpNo, int otpReq, String otp, ArrayList<NPPRecepientDetailGeSe> rcpList);
}
