/*
 * Data access for the contact table on top of BaseDao: methods build column-to-value condition
 * maps, hand them to inherited query, update and insert helpers, and turn the returned cursors
 * into ContactInfo objects. The insert and upsert methods catch exceptions and report failure
 * through a return value (-1, 0 or false) instead of throwing; queries return null when no cursor
 * comes back.
 */
package com.solrodor.hunter.entity.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solrodor.hunter.db.core.BaseDao;
import com.solrodor.hunter.entity.po.ContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDao extends BaseDao  {


    public ContactDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        // The table name comes from a fresh ContactInfo instance, so each call allocates one.
        return new ContactInfo().getTableName();
    }

    public List<ContactInfo> queryByOwnerId(String ownerId) {
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("ownerId", ownerId);
        // Only rows whose userType is 1 are returned; the number is passed as a String because
        // condition maps hold only strings.
        conditionMap.put("userType", String.valueOf(1));
        String orderBy = " spellName ASC ";
        Cursor cursor = queryWhereOrderBy(conditionMap,orderBy);
        if (null != cursor) {
            return (List<ContactInfo>) cursorToList(ContactInfo.class, cursor);
        } else {
            return null;
        }
    }

    /**
     * Matches owner and message type, newest receiveTime first.
     */
    public List<ContactInfo> queryByOwnerAndMsgType(String ownerId,int msgType) {
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("ownerId", ownerId);
        conditionMap.put("msgType", String.valueOf(msgType));
        String orderBy = " receiveTime DESC ";
        Cursor cursor = queryWhereOrderBy(conditionMap,orderBy);
        if (null != cursor) {
            return (List<ContactInfo>) cursorToList(ContactInfo.class, cursor);
        } else {
            return null;
        }
    }

    /**
     * 更新猎友状态信息
     */
    public int updateUserState(String ownerId, String followerId, int userState) {
        // -1 marks a call skipped because ownerId or followerId was null or empty.
        int result = -1;
        if (!TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(followerId)) {
            Map<String, String> whereMap = new HashMap<>();
            whereMap.put("ownerId",ownerId);
            whereMap.put("followerId",followerId);
            Map<String, Object> valuesMap = new HashMap<>();
            // The state goes in as a String, matching how the condition values are passed.
            valuesMap.put("userState",String.valueOf(userState));
            result = updateFieldsMatching(valuesMap,whereMap);
        }
        return result;
    }


    /**
    * 获取联系人
    */
    public ContactInfo mapToContentValues(Map<String, String> whereMap) {
    // The cursor is closed by cursorToEntity because closeCursor is true, and only the first
    // matching row becomes the returned contact.
    Cursor cursor = queryWhere(whereMap);
    if (null != cursor) {
    return (ContactInfo) cursorToEntity(ContactInfo.class, cursor, true);
    } else {
    return null;
    }
    }

    /**
     * 插入联系人
     */
    public long insertContact(ContactInfo contactInfo) {
        // Stays -1 when contactInfo is null or insert throws.
        long id = -1;
        if (null != contactInfo) {
            try {
                id = insert(contactInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    return id;
    }

    /**
     * 更新联系人信息
     */
    public long updateContact(ContactInfo contactInfo) {
        // Uses insertFull instead of insert; the result is -1 when contactInfo is null or the call
        // throws.
        long id = -1;
        if (null != contactInfo) {
            try {
                id = insertFull(contactInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * 插入一批联系人信息
     */
    public boolean insertContacts(List<ContactInfo> infoList){
        // A null or empty list returns false without touching the database.
        if(null != infoList && infoList.size()>0){
            try {
                return insertAll(infoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Updates the rows matching whereMap and inserts contactInfo only when no row changed. The
     * return mixes two meanings: the updated row count (e.g. 1 for one match) or the id from
     * insert; it is 0 when an argument is missing or the insert throws.
     */
    public long upsertContact(ContactInfo contactInfo, Map<String, String> whereMap) {
        if (null != contactInfo && null != whereMap && whereMap.size() > 0) {
            int row = updateEntity(contactInfo,whereMap);
            if (row > 0) {
                return row;
            } else {
                try {
                    return insert(contactInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }


}
