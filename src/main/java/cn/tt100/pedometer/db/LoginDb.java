/*
 * Stores LoginInfo records through afinal's FinalDb in a single SQLite file, and in practice keys
 * them by loginAccountID. Lookups and updates build a where-clause that wraps the escaped account
 * ID in double quotes. The user-name and password helpers both go through queryByAccountID and
 * return null when no row matches.
 */
package cn.tt100.pedometer.db;

import android.content.Context;

import cn.tt100.pedometer.bo.LoginInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class LoginDb {

    private FinalDb db;

    public LoginDb(Context context) {
        db = FinalDb.create(context, "privilia.db");
    }

    public void insert(LoginInfo p) {
        if (p != null) {
            db.save(p);
        }
    }

    // 按账号查询
    public LoginInfo queryByAccountID(String loginAccountID) {
        List<LoginInfo> p = db.findAllByWhere(LoginInfo.class, "loginAccountID=\"" + escapeQuotes(loginAccountID) + "\"");
        // Only the first matching row is returned; an empty result gives null.
        return p.size() > 0 ? p.get(0) : null;
    }

    // 修改
    public void update(LoginInfo p) {
        if (p != null) {
            db.update(p, " loginAccountID=\"" + escapeQuotes(p.loginAccountID) + "\"");
        }
    }

    // 删除
    public void delete() {
        // Removes every stored login, not just one account's.
        db.deleteAll(LoginInfo.class);
    }

    // 根据账号返回用户名
    public String queryUserName(String accountID) {
        LoginInfo userName = queryByAccountID(accountID);
        return userName == null ? null : userName.getUserName();
    }

    // 根据账号返回密码
    public String queryPassWord(String accountID) {
        LoginInfo passWord = queryByAccountID(accountID);
        return passWord == null ? null : passWord.getPassword();
    }

    // 转义双引号,防止拼接的查询条件被篡改
    private static String escapeQuotes(String value) {
        // Doubles each embedded double quote so the value stays one quoted literal, e.g. a"b
        // becomes a""b. Null passes through, and the concatenation then produces the text null.
        return value == null ? null : value.replace("\"", "\"\"");
    }
}
