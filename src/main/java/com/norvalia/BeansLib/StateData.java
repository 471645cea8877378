package com.norvalia.BeansLib;

/**
 * A state of the server's state list, as kept in the StateInfo table.
 */
public class StateData {

    private final int stateID;
    private final String stateName;

    public StateData(int stateID, String stateName) {
        this.stateID = stateID;
        this.stateName = stateName;
    }

    public int getStateID() {
        return stateID;
    }

    public String getStateName() {
        return stateName;
    }
}
