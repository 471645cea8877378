/*
 * Stand-in for the Digio KYC SDK (in.digio, not served): the outcome of a session, reported to
 * the activity that started it.
 */
package in.digio.sdk.kyc;

public interface DigioKycResponseListener {

    void onDigioKycSuccess(String requestId, String message);

    void onDigioKycFailure(String requestId, String message);
}
