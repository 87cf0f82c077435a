/*
 * Serializable holder of one public string, State, behind stateInfo accessors.
 */
package cn.tt100.pedometer.bo.dto;

import java.io.Serializable;

public class StateInfo implements Serializable {

    public String State;

    public String getStateInfo() {
        return State;
    }

    public void setStateInfo(String stateInfo) {
        State = stateInfo;
    }

}
