/*
 * Abstract base of request parameter objects; each subclass fixes its RequestAction via this
 * constructor.
 */
package cn.tt100.pedometer.bo.paras;

import cn.quanelia.base.ZWBo;

public abstract class ParaBo extends ZWBo {

    public ParaBo(RequestAction action) {
        this.action = action;
    }

    public RequestAction getAction() {
        return action;
    }

    /**
     * No setter, so the action cannot change after construction.
     */
    private RequestAction action;

}
