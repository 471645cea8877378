/*
 * Holds one operator row. Setters store their values unchanged and getters return them; strings
 * read null and UBFlag reads 0 until set.
 */
package com.norvalia.BeansLib;

/**
 * One operator of the service list (SQLite OperatorList): its id, name, SMS code, service id and
 * type, and the link of its plans.
 */
public class OperatorListGeSe {

    private String serviceName;
    private String SMSCode;
    private String serviceId;
    private String serviceType;
    private String oprID;
    private String plansLink;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSMSCode() {
        return SMSCode;
    }

    public void setSMSCode(String SMSCode) {
        this.SMSCode = SMSCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * The setter is spelled setServicetype, with a lower-case t, while the getter is
     * getServiceType. Bean tools that pair accessors by name treat these as two different
     * properties, so code that fills this object must call setServicetype by that exact name.
     */
    public void setServicetype(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOprID() {
        return oprID;
    }

    public void setOprID(String oprID) {
        this.oprID = oprID;
    }

    public String getPlansLink() {
        return plansLink;
    }

    public void setPlansLink(String plansLink) {
        this.plansLink = plansLink;
    }

    private String servicemode;
    /**
     * UBFlag is an int, so it reads 0 rather than null before setUBFlag runs.
     */
    private int UBFlag;

    public void setServicemode(String servicemode) {
        this.servicemode = servicemode;
    }

    public void setUBFlag(int UBFlag) {
        this.UBFlag = UBFlag;
    }
}
