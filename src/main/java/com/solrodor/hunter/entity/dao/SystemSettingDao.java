/*
 * Binds BaseDao to the table named by a new SystemSetting instance and adds no other methods.
 */
package com.solrodor.hunter.entity.dao;

import android.content.Context;

import com.solrodor.hunter.db.core.BaseDao;
import com.solrodor.hunter.entity.po.SystemSetting;

public class SystemSettingDao extends BaseDao {

	public SystemSettingDao(Context ctx) {
		super(ctx);
	}

	@Override
	public String getTableName() {
		SystemSetting entity = new SystemSetting();
		return entity.getTableName();
	}
}
