/*
 * Ties fifteen entity DAO classes to one SQLite schema at version 1. The static helpers create or
 * drop every table, the constructor registers each DAO class with the base master, and newSession
 * hands out sessions built from that shared registration. OpenHelper creates all tables when the
 * database file is first made, while DevOpenHelper answers any version change by dropping every
 * table and recreating it, so stored rows are lost on upgrade. A typical path is newDevSession:
 * open a writable database through DevOpenHelper, wrap it in a master, then open a session with
 * session-wide identity scope.
 */
package com.talvetro.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to every open helper; raising it makes the helper run
     * onUpgrade on databases stored at the older number, which for DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true this can run against a database that already holds some of these
        // tables; onCreate passes false, so there an existing table makes its CREATE statement
        // fail.
        AppUpdateInfoModelDao.createTable(db, ifNotExists);
        AvgLoginRetrunInfoModelDao.createTable(db, ifNotExists);
        CommodityItemModelDao.createTable(db, ifNotExists);
        DailySignModelDao.createTable(db, ifNotExists);
        FansModelDao.createTable(db, ifNotExists);
        FollowsModelDao.createTable(db, ifNotExists);
        FriendModelDao.createTable(db, ifNotExists);
        GameDataModelDao.createTable(db, ifNotExists);
        GoodsModelDao.createTable(db, ifNotExists);
        PlatformUserInfoModelDao.createTable(db, ifNotExists);
        ProfileUserInfoModelDao.createTable(db, ifNotExists);
        UserAssetInfoModelDao.createTable(db, ifNotExists);
        UserDataModelDao.createTable(db, ifNotExists);
        UserDetailInfoModelDao.createTable(db, ifNotExists);
        UserInfoModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a table that is absent is skipped instead of aborting the remaining
        // drops.
        AppUpdateInfoModelDao.dropTable(db, ifExists);
        AvgLoginRetrunInfoModelDao.dropTable(db, ifExists);
        CommodityItemModelDao.dropTable(db, ifExists);
        DailySignModelDao.dropTable(db, ifExists);
        FansModelDao.dropTable(db, ifExists);
        FollowsModelDao.dropTable(db, ifExists);
        FriendModelDao.dropTable(db, ifExists);
        GameDataModelDao.dropTable(db, ifExists);
        GoodsModelDao.dropTable(db, ifExists);
        PlatformUserInfoModelDao.dropTable(db, ifExists);
        ProfileUserInfoModelDao.dropTable(db, ifExists);
        UserAssetInfoModelDao.dropTable(db, ifExists);
        UserDataModelDao.dropTable(db, ifExists);
        UserDetailInfoModelDao.dropTable(db, ifExists);
        UserInfoModelDao.dropTable(db, ifExists);
    }
    
    /**
     * Drops all tables on upgrade.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database runs onCreate or onUpgrade first, so the tables exist
        // before the master and session are built; each call builds a new helper, master and
        // session.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database type so both constructors end in the
        // same registration.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass stores a DaoConfig keyed by DAO class in daoConfigMap; DaoSession
        // looks each one up by class, so a class left out here makes its lookup return null and
        // the session constructor throw.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppUpdateInfoModelDao.class);
        registerDaoClass(AvgLoginRetrunInfoModelDao.class);
        registerDaoClass(CommodityItemModelDao.class);
        registerDaoClass(DailySignModelDao.class);
        registerDaoClass(FansModelDao.class);
        registerDaoClass(FollowsModelDao.class);
        registerDaoClass(FriendModelDao.class);
        registerDaoClass(GameDataModelDao.class);
        registerDaoClass(GoodsModelDao.class);
        registerDaoClass(PlatformUserInfoModelDao.class);
        registerDaoClass(ProfileUserInfoModelDao.class);
        registerDaoClass(UserAssetInfoModelDao.class);
        registerDaoClass(UserDataModelDao.class);
        registerDaoClass(UserDetailInfoModelDao.class);
        registerDaoClass(UserInfoModelDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so within one session loading the same key
        // twice gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick another scope, for example IdentityScopeType.None so no loaded
        // entities are cached.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link DaoMaster#createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a fresh database file where none of the
            // tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade, then recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // oldVersion and newVersion are only logged; every version change takes the same
            // drop-then-create path, and onCreate rebuilds empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
