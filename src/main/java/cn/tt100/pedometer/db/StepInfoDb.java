/*
 * Keeps StepInfo rows in a FinalDb file of their own. Queries and updates match accountID through
 * a double-quoted where-clause, and queryStepTime and queryStepNum read their value from the first
 * match, or return null when there is none.
 */
package cn.tt100.pedometer.db;

import android.content.Context;

import cn.tt100.pedometer.bo.StepInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class StepInfoDb {

    /**
     * Public, so callers can run their own FinalDb calls that do not go through escapeQuotes.
     */
    public FinalDb db;

    public StepInfoDb(Context context) {
        db = FinalDb.create(context, "StepInfo.db");
    }

    public void insert(StepInfo p) {
        if (p != null) {
            db.save(p);
        }
    }

    // 按账号查询
    public StepInfo queryByAccountID(String accountID) {
        List<StepInfo> p = db.findAllByWhere(StepInfo.class, "accountID=\"" + escapeQuotes(accountID) + "\"");
        return p.size() > 0 ? p.get(0) : null;
    }

    // 修改
    public void update(StepInfo p) {
        if (p != null) {
            // Updates every row whose accountID equals the record's; when no row matches, nothing
            // is written, so a first record for an account has to go through insert.
            db.update(p, " accountID=\"" + escapeQuotes(p.accountID) + "\"");
        }
    }

    // 删除
    public void delete() {
        db.deleteAll(StepInfo.class);
    }

    // 根据账号返回记录时间
    public String queryStepTime(String accountID) {
        StepInfo stepTime = queryByAccountID(accountID);
        return stepTime == null ? null : stepTime.getStepTime();
    }

    // 根据账号返回步数
    public String queryStepNum(String accountID) {
        StepInfo stepNum = queryByAccountID(accountID);
        return stepNum == null ? null : stepNum.getStepNum();
    }

    // 转义双引号,防止拼接的查询条件被篡改
    private static String escapeQuotes(String value) {
        // Same quote doubling as LoginDb: a"b becomes a""b, and null stays null.
        return value == null ? null : value.replace("\"", "\"\"");
    }
}
