/*
 * Data access for the HunterDetail table: lookups by owner, either complete or one page at a time,
 * plus a batch insert that returns false on empty input or failure.
 */
package com.solrodor.hunter.entity.dao;

import android.content.Context;
import android.database.Cursor;

import com.solrodor.hunter.db.core.BaseDao;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HunterDetailDao extends BaseDao {

    public HunterDetailDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return new HunterDetail().getTableName();
    }

    public List<HunterDetail> queryByOwnerId(String ownerId) {
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("ownerId", ownerId);
        Cursor cursor = queryWhere(conditionMap);
        if (null != cursor) {
            return (List<HunterDetail>) cursorToList(HunterDetail.class, cursor);
        } else {
            return null;
        }
    }

    /**
     * pageNum and pageSize are passed unchanged to queryWhereLimited, which decides how they map
     * to an offset and a limit.
     */
    public List<HunterDetail> queryPageByOwner(String ownerId, int pageNum, int pageSize) {
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("ownerId", ownerId);
        Cursor cursor = queryWhereLimited(conditionMap, pageNum, pageSize);
        if (null != cursor) {
            return (List<HunterDetail>) cursorToList(HunterDetail.class, cursor);
        } else {
            return null;
        }
    }

    /**
     * 插入一批对象
     */
    public boolean insertHunterDetails(List<HunterDetail> entities) {
        boolean result = false;
        // A null or empty list returns false without calling insertAll; exceptions are caught and
        // also give false.
        if (null != entities && entities.size() > 0) {
            try {
                result = insertAll(entities);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
