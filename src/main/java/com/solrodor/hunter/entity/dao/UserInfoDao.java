/*
 * Saves and looks up users through SingleRowDao, taking the table name from a new UserInfo
 * instance.
 */
package com.solrodor.hunter.entity.dao;

import android.content.Context;
import android.database.Cursor;

import com.solrodor.hunter.db.core.SingleRowDao;
import com.solrodor.hunter.entity.po.UserInfo;

/**
 * 用户持久化存储
 */
public class UserInfoDao extends SingleRowDao {

	public UserInfoDao(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getTableName2() {
		return new UserInfo().getTableName();
	}

	/**
	 * 保存UserInfo
	 * 
	 * @return 插入结果，出错时为 -1
	 */
	public long saveUser(UserInfo userInfo) {
		// insert failures are printed and swallowed, so -1 is what signals an error.
		long cgf = -1;
		try {
			cgf = insert(userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cgf;
	}

	/**
	 * 查找指定ID的用户
	 */
	public UserInfo findUser(String userId) {
		UserInfo ui = null;
		// A null cursor leaves the result null; otherwise mapping the row is left to
		// cursorToEntity.
		Cursor cursor = queryByColumn("userId", userId);
		if (cursor != null) {
			ui = cursorToEntity(UserInfo.class, cursor, true);
		}
		return ui;
	}

}
