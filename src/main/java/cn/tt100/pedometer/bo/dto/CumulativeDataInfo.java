/*
 * Serializable paged response that bundles a list of AccumulatedDataInfo entries with page
 * figures, a return code, a message identifier and the user ID it belongs to.
 */
package cn.tt100.pedometer.bo.dto;

import java.io.Serializable;
import java.util.List;

public class CumulativeDataInfo implements Serializable {


    /**
     * Null until setData is called, so callers that iterate it need a null check.
     */
    private List<AccumulatedDataInfo> Data; //数据
    private int PageCount; //页码
    private int PageSize; //页面大小
    /**
     * Plain int, so an unset code reads as 0.
     */
    private int ReturnCode; //返回码
    private String ReturnMsgID; //返回信息标识
    private String UserID; //用户ID

    public List<AccumulatedDataInfo> getData() {
        return Data;
    }

    public void setData(List<AccumulatedDataInfo> data) {
        Data = data;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(int returnCode) {
        ReturnCode = returnCode;
    }

    public String getReturnMsgID() {
        return ReturnMsgID;
    }

    public void setReturnMsgID(String returnMsgID) {
        ReturnMsgID = returnMsgID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
