/*
 * Data access for the DynamicInfo table: single and batch inserts that catch exceptions and return
 * -1 or false, a lookup by userId, and a join query whose rows are mapped into HunterDetail
 * objects.
 */
package com.solrodor.hunter.entity.dao;

import android.content.Context;
import android.database.Cursor;

import com.solrodor.hunter.db.core.BaseDao;
import com.solrodor.hunter.entity.po.DynamicInfo;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.List;

public class DynamicInfoDao extends BaseDao {


    public DynamicInfoDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return new DynamicInfo().getTableName();
    }


    public long insertDynamic(DynamicInfo dynamicInfo) {
        long id = -1;
        // No null check here; any exception from insert is caught and -1 returned.
        try {
            id = insert(dynamicInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public boolean insertDynamics(List<DynamicInfo> dynamicList) {
        boolean result = false;
        try {
            result = insertAll(dynamicList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<DynamicInfo> queryByUserId(String userId) {
        // Matches on the userId column only.
        Cursor cursor = queryByColumn("userId", userId);
        if (null != cursor) {
            return (List<DynamicInfo>) cursorToList(DynamicInfo.class, cursor);
        } else {
            return null;
        }
    }


    /**
     * Every table and column name is passed straight to rawJoinQuery, and the joined rows are
     * mapped into HunterDetail by cursorToList, so only columns named like HunterDetail fields end
     * up in the result.
     */
    public List<HunterDetail> queryHunterDetails(String hunterTableName, String userTableName, String ownerId, String hunterId, String idColumnName, int userState) {
        Cursor cursor = rawJoinQuery(hunterTableName, userTableName, ownerId, hunterId, idColumnName, userState);
        if (null != cursor) {
            return (List<HunterDetail>) cursorToList(HunterDetail.class, cursor);
        } else {
            return null;
        }

    }

}
