/*
 * ZWDBHelper subclass that registers CumulativeChartsInfo as its only table class. It offers three
 * operations on that table: bulk insert, query by account, and delete all. Each operation fetches
 * its DAO from getDao on every call.
 */
package cn.tt100.pedometer.db;

import android.content.Context;

import cn.quanelia.base.ZWDatabaseBo;
import cn.quanelia.base.annotation.DatabaseTable;
import cn.quanelia.base.ormlite.ZWDBHelper;
import cn.quanelia.base.ormlite.dao.DBDao;
import cn.quanelia.base.ormlite.stmt.QueryBuilder;
import cn.tt100.pedometer.bo.dto.CumulativeChartsInfo;

import java.util.List;

@DatabaseTable(tableName = "rank_List")
public class RankListDb extends ZWDBHelper {

    public RankListDb(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends ZWDatabaseBo>[] loadDatabaseClazz() {
        return new Class[]{
                CumulativeChartsInfo.class
        };
    }

    public void saveData(List<CumulativeChartsInfo> data) {
        DBDao<CumulativeChartsInfo> dbDao = getDao(CumulativeChartsInfo.class);
        // data must be non-null; an empty list skips the insert, so nothing is written.
        if (data.size() > 0) {
            dbDao.insertObjs(data);
        }
    }

    public List<CumulativeChartsInfo> getRankListData(int userId) {
        DBDao<CumulativeChartsInfo> dao = getDao(CumulativeChartsInfo.class);
        QueryBuilder mQueryBuilder = new QueryBuilder(CumulativeChartsInfo.class);
        // Matches the accountID column against the int argument; the list from queryObjs is
        // returned unchanged.
        mQueryBuilder.eq("accountID", userId);
        List<CumulativeChartsInfo> data = dao.queryObjs(mQueryBuilder);
        return data;
    }

    public void clearData() {
        DBDao<CumulativeChartsInfo> dao = getDao(CumulativeChartsInfo.class);
        // Deletes every ranking row for all accounts.
        dao.deleteAll();
    }
}
