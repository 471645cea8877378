/*
 * Stand-in for the Digio KYC SDK (in.digio, not served): a session's environment, logo and colours.
 */
package in.digio.sdk.kyc;

public class DigioKycConfig {

    public int primaryColor;
    public int secondaryColor;
    private DigioEnvironment environment = DigioEnvironment.SANDBOX;
    private String logo;

    public void setEnvironment(DigioEnvironment environment) {
        this.environment = environment;
    }

    public DigioEnvironment getEnvironment() {
        return environment;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }
}
