package com.norvalia.BeansLib;

/**
 * One circle (region) of the plan list.
 */
public class CircleListGeSe {

    private String circleName;

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
}
