/*
 * Generic response envelope: returnCode is kept paired with its ResultCode, data holds the typed
 * payload, and PageCount/PageSize carry paging info under capitalized JSON keys.
 */
package cn.tt100.pedometer.bo.dto;

import cn.quanelia.base.ZWBo;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResponse<T> extends ZWBo {

    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Setting the code also refreshes result; a code not listed in ResultCode leaves result null.
     */
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
        result = ResultCode.getResultByCode(returnCode);
    }

    private String returnMsgID;

    private String userID;

    private T data;

    /**
     * fastjson reads and writes these two fields under the keys PageCount and PageSize.
     */
    @JSONField(name = "PageCount")
    private int pageCount;

    @JSONField(name = "PageSize")
    private int pageSize;

    private ResultCode result;

    public String getReturnMsgID() {
        return returnMsgID;
    }

    public void setReturnMsgID(String returnMsgID) {
        this.returnMsgID = returnMsgID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    /**
     * Replaces result without touching returnCode, so the two can disagree afterwards.
     */
    public void setResult(ResultCode result) {
        this.result = result;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Lazily maps returnCode when result is still null, then caches it.
     */
    public ResultCode getResult() {
        if (result == null) {
            result = ResultCode.getResultByCode(returnCode);
        }
        return result;
    }

    /**
     * Reads the field directly, so it is true only after setReturnCode(0), setResult(SUCCESS) or a
     * getResult call that resolved to SUCCESS.
     */
    public boolean isSuccess() {
        return result == ResultCode.SUCCESS;
    }
}
