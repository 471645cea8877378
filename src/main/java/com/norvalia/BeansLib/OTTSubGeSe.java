/*
 * Holds four strings for one plan. Each setter stores its argument and each getter returns it,
 * with null until set. duration and amount stay text, so a caller that adds up amounts or orders
 * plans by duration must parse them first.
 */
package com.norvalia.BeansLib;

/**
 * One subscription plan: its id, name, duration and amount.
 */
public class OTTSubGeSe {

    private String planid;
    private String plan;
    private String duration;
    private String amount;

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
