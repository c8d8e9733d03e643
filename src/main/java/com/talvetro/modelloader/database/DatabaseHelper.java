/*
 * greenDAO open helper whose upgrade step hands schema changes to MigrationHelper. When the
 * versions differ, it passes a listener that drops and recreates all DaoMaster tables, along with
 * UserInfoModelDao as the only DAO class to migrate.
 */
package com.talvetro.modelloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.greendao.DaoMaster;
import com.talvetro.greendao.UserInfoModelDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.OpenHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {

		// Equal versions only log a message and leave the tables untouched.
		if (oldVersion == newVersion) {
			Logger.debug("数据库是最新版本" + oldVersion + "，不需要升级");
		} else {
			Logger.debug("数据库从版本" + oldVersion + "升级到版本" + newVersion);
			//在此处添加升级的数据表
			MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
				@Override
				public void onCreateAllTables(Database database, boolean isIfNotExists) {
					DaoMaster.createAllTables(database, isIfNotExists);
				}

				@Override
				public void onDropAllTables(Database database, boolean isIfExists) {
					DaoMaster.dropAllTables(database, isIfExists);
				}
			}, UserInfoModelDao.class);
		}

	}
}
