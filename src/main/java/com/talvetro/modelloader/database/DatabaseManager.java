/*
 * Process-wide holder of one greenDAO session over the "talvetro_avg" database. init must run
 * before getInstance, which otherwise throws. A second init keeps the first instance and ignores
 * the new context. The constructor opens a writable database, which triggers DatabaseHelper's
 * create or upgrade step, then sets up SQL logging.
 */
package com.talvetro.modelloader.database;

import android.content.Context;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.greendao.DaoMaster;
import com.talvetro.greendao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class DatabaseManager {

	private DaoSession daoSession;

	private DatabaseManager(Context context) {

		// A null cursor factory means SQLite uses its default cursors.
		final DatabaseHelper helper = new DatabaseHelper(context, "talvetro_avg", null);
		final DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
		daoSession = daoMaster.newSession();

		configureSqlLogging();
	}

	private static DatabaseManager instance;

	public static void init(Context context) {
		createInstance(context);
	}

	private static DatabaseManager createInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager(context);
				}
			}
		}

		return instance;
	}

	public static DatabaseManager getInstance() {
		if (instance == null) {
			throw new RuntimeException();
		}
		return instance;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	//****************database sql log setting start*********************
	public void configureSqlLogging() {
		// The QueryBuilder flags are static and affect every query in the process. When logging is
		// off, they are left as they were instead of being reset to false.
		if (Logger.enabled) {
			QueryBuilder.LOG_SQL = true;
			QueryBuilder.LOG_VALUES = true;
		}
	}
	//****************database sql log setting end*********************
}
