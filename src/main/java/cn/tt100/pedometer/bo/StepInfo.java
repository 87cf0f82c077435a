/*
 * Row type that afinal's FinalDb stores in table StepIn_Table. It holds one step record per
 * account: the account ID, a time and a step count, with both the time and the count kept as text.
 */
package cn.tt100.pedometer.bo;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "StepIn_Table")
public class StepInfo {

    /**
     * Primary-key column for the table; StepInfoDb looks records up and updates them by accountID
     * rather than by this key.
     */
    @Id(column = "id")
    public int id;
    //用户ID
    public String accountID;
    //存取当前的时间
    public String stepTime;
    //存储当天的步数
    public String stepNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStepTime() {
        return stepTime;
    }

    public void setStepTime(String stepTime) {
        this.stepTime = stepTime;
    }

    public String getStepNum() {
        return stepNum;
    }

    public void setStepNum(String stepNum) {
        this.stepNum = stepNum;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
