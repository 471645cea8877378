package com.norvalia.BeansLib;

/**
 * One suggestion of the member field: the member's firm, mobile number and member code.
 */
public class AutocompletetextviewGeSe {

    private String afirm;
    private String amob;
    private String amcode;

    public String getAfirm() {
        return afirm;
    }

    public void setAfirm(String afirm) {
        this.afirm = afirm;
    }

    public String getAmob() {
        return amob;
    }

    public void setAmob(String amob) {
        this.amob = amob;
    }

    public String getAmcode() {
        return amcode;
    }

    public void setAmcode(String amcode) {
        this.amcode = amcode;
    }
}
