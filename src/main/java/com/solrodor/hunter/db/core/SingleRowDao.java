/*
 * Lets subclasses name their table through getTableName2, which getTableName passes to BaseDao
 * unchanged.
 */
package com.solrodor.hunter.db.core;

import android.content.Context;

/**
 * DAO of a table named by getTableName2().
 */
public abstract class SingleRowDao extends BaseDao {

    public SingleRowDao(Context context) {
        super(context);
    }

    protected abstract String getTableName2();

    @Override
    protected String getTableName() {
        return getTableName2();
    }
}
