/*
 * Parameters for PERSON_LISTDATA (1005) that flatten a list of StepData into one comma-joined
 * string, paramList.
 */
package cn.tt100.pedometer.bo.paras;

import cn.tt100.pedometer.bo.dto.StepData;

import java.util.List;

public class PersonUploadBo extends ParaBo {

    int userid;

    String taskid;

    String gid;

    String paramList;

    public PersonUploadBo(int userid, String taskid, String gid, List<StepData> datas) {
        super(RequestAction.PERSON_LISTDATA);
        this.userid = userid;
        this.taskid = taskid;
        this.gid = gid;
        StringBuffer sb = new StringBuffer();
        // A null list throws NullPointerException here.
        for (StepData stepData : datas) {
            // Comma only between records: an empty list gives "", one record gives no comma.
            if (sb.length() != 0) {
                sb.append(",");
            }
            // Each record stamps the current time, not the sample's runduration.
            sb.append(stepData.toString());
        }
        paramList = sb.toString();
    }

}
