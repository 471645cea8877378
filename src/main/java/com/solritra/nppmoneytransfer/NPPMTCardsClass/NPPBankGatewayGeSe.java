package com.solritra.nppmoneytransfer.NPPMTCardsClass;

/**
 * A bank gateway the sender can be served through: its id, shown name and the API name sent as
 * BNKPP.
 */
public class NPPBankGatewayGeSe {

    private int gatewayId;
    private String gatewayName, aPIGatewayName;

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getAPIGatewayName() {
        return aPIGatewayName;
    }

    public void setAPIGatewayName(String aPIGatewayName) {
        this.aPIGatewayName = aPIGatewayName;
    }
}
