/*
 * Stores LoginInfo rows in DbHelper's OrmLite table, keyed by an integer user id. The single
 * instance gets its DAO from DbHelper once, when it is built. save looks the row up by id and then
 * inserts or updates it. Each method logs SQL errors and returns 0 or null instead of throwing.
 */
package com.fenletro.sdk.model.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.fenletro.sdk.bean.db.LoginInfo;

import java.sql.SQLException;
import java.util.List;

public class LoginInfoDao {

	private DbHelper dbHelper;

	private Dao<LoginInfo, Integer> dao;

	private static LoginInfoDao instance;

	@SuppressWarnings("unchecked")
	private LoginInfoDao(Context context) {
		try {
			dbHelper = DbHelper.getInstance(context);
			if (dbHelper != null) {
				dao = dbHelper.getDao(LoginInfo.class);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static LoginInfoDao getInstance(Context context) {
		if (instance == null) {
			synchronized (LoginInfoDao.class) {
				if (instance == null) {
					instance = new LoginInfoDao(context);
				}
			}
		}
		return instance;
	}
	
	public int save(LoginInfo login) {
		int result = 0;
		try {
			// The int user id becomes a string and is parsed back by queryById; a found row means
			// update, otherwise insert, so saving user 42 twice inserts once and then updates.
			LoginInfo existLoginInfo = queryById(login.user_id + "");
            if(existLoginInfo == null) {
                result = dao.create(login);
            } else {
                result = update(login);
            }
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int deleteById(int userId) {
		int result = 0;
		try {
			result = dao.deleteById(userId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int update(final LoginInfo login) {
		int result = 0;
		try {
			result = dao.update(login);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public LoginInfo queryById(final String userId) {
		LoginInfo login = null;
		int id;
		try {
			// Surrounding spaces are trimmed before parsing; a non-numeric id throws
			// NumberFormatException, which is not caught here.
			id = Integer.parseInt(userId.trim());
			login = dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return login;
	}

	public List<LoginInfo> queryAll() {
		List<LoginInfo> loginList = null;
		try {
			// Newest first, by descending login_time.
			loginList = dao.queryBuilder().orderBy("login_time",false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return loginList;
	}
}
