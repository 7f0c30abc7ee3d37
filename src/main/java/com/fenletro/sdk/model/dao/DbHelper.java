/*
 * Opens the SQLite database through OrmLite as one shared helper, creates the LoginInfo table when
 * the database is first created, and hands out DAOs from a cache held by the helper. Callers get
 * it through getInstance, which passes the application context so the helper does not keep an
 * activity alive. close clears the shared instance, so the next getInstance builds a new helper.
 */
package com.fenletro.sdk.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenletro.sdk.bean.db.LoginInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DbHelper  extends OrmLiteSqliteOpenHelper {



	/**
	 * Filled lazily by getDao and keyed by each entity's simple class name.
	 */
	private Map<String, Dao> daoMap = new HashMap<String, Dao>();
	private static DbHelper instance = null;

	private DbHelper(Context context) {
		super(context.getApplicationContext(), "lw_db.db", null, 1);
		// Opening the database during construction runs onCreate on first use, so the table exists
		// before any DAO is asked for.
		getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, LoginInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, LoginInfo.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DbHelper.class) {
				if (instance == null) {
					instance = new DbHelper(context);
				}
			}

		}
		return instance;
	}

	// DAOs are cached by the entity's simple class name
	@SuppressWarnings("unchecked")
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();

		// A missing key fetches and caches the DAO; a key mapped to null fetches a fresh DAO
		// without storing it.
		if (!daoMap.containsKey(className)) {
			dao = super.getDao(clazz);
			daoMap.put(className, dao);
		} else {
			dao = daoMap.get(className);
			if (dao == null) {
				dao = super.getDao(clazz);
			}
		}
		return dao;
	}
	
	@Override
	public void close() {
		super.close();
		for (String key : daoMap.keySet()) {
			Dao dao = daoMap.get(key);
		}
		// Clearing the static instance makes the next getInstance open a new helper.
		instance = null;
	}

}
