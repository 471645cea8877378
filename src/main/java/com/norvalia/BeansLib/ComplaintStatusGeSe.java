/*
 * Holds six strings for one complaint. Each setter stores its argument unchanged, each getter
 * returns it, and a field reads null until it is set. Nothing is parsed here, so cdate and status
 * keep whatever text the caller stored, and any comparing or sorting by them is left to the
 * caller.
 */
package com.norvalia.BeansLib;

/**
 * One complaint and its reply, as the complaint status list shows it.
 */
public class ComplaintStatusGeSe {

    private String cid;
    private String ctype;
    private String cdescription;
    private String cdate;
    private String status;
    private String reply;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCdescription() {
        return cdescription;
    }

    public void setCdescription(String cdescription) {
        this.cdescription = cdescription;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
