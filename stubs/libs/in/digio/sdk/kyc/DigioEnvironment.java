/*
 * Stand-in for the Digio KYC SDK (in.digio, not served): the environment a session runs against.
 */
package in.digio.sdk.kyc;

public enum DigioEnvironment {
    PRODUCTION, SANDBOX
}
