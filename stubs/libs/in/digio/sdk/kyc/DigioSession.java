/*
 * Stand-in for the Digio KYC SDK (in.digio, not served). The SDK's own KYC screens need Digio's
 * servers, so the session here is a plain dialog: "Done" reports success and "Cancel" a failure
 * to the starting activity, which must implement DigioKycResponseListener as the SDK requires.
 */
package in.digio.sdk.kyc;

import android.app.Activity;
import android.app.AlertDialog;

public class DigioSession {

    private Activity activity;
    private DigioKycConfig config;

    public void init(Activity activity, DigioKycConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void startSession(final String requestId, String identifier, String token) {
        final DigioKycResponseListener listener = (DigioKycResponseListener) activity;
        new AlertDialog.Builder(activity)
                .setTitle("KYC (" + config.getEnvironment().name().toLowerCase() + ")")
                .setMessage("Request " + requestId + " for " + identifier)
                .setCancelable(false)
                .setPositiveButton("Done", (d, w) -> listener.onDigioKycSuccess(requestId, "KYC completed"))
                .setNegativeButton("Cancel", (d, w) -> listener.onDigioKycFailure(requestId, "KYC cancelled"))
                .show();
    }
}
