/*
 * Maps UserDataModel objects to rows of a keyless SQLite table through greenDAO: three long values
 * in NOT NULL INTEGER columns and one nullable TEXT column, process. bindValues writes them to
 * parameters 1 to 4 in that order, and readEntity reads columns offset to offset + 3 back.
 * createTable defines the same order, so those three and the Property ordinals must change
 * together.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.UserDataModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_DATA_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class UserDataModelDao extends AbstractDao<UserDataModel, Void> {

    public static final String TABLENAME = "USER_DATA_MODEL";

    /**
     * Properties of entity UserDataModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 equal the column positions, so ordinal + 1 is the bind index and offset
         * + ordinal is the cursor column.
         */
        public final static Property reward = new Property(0, long.class, "reward", false, "REWARD");
        public final static Property playTotalTime = new Property(1, long.class, "playTotalTime", false, "PLAY_TOTAL_TIME");
        public final static Property lastPlayTime = new Property(2, long.class, "lastPlayTime", false, "LAST_PLAY_TIME");
        public final static Property process = new Property(3, String.class, "process", false, "PROCESS");
    }

    public UserDataModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserDataModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes createTable fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_MODEL\" (" + //
                "\"REWARD\" INTEGER NOT NULL ," + // 0: reward
                "\"PLAY_TOTAL_TIME\" INTEGER NOT NULL ," + // 1: playTotalTime
                "\"LAST_PLAY_TIME\" INTEGER NOT NULL ," + // 2: lastPlayTime
                "\"PROCESS\" TEXT);"); // 3: process
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * The three longs are always bound because primitives cannot be null; an entity with reward 5
     * puts 5 in parameter 1. Only process can stay unbound, and it becomes NULL because
     * clearBindings runs first.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getReward());
        stmt.bindLong(2, entity.getPlayTotalTime());
        stmt.bindLong(3, entity.getLastPlayTime());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(4, process);
        }
    }

    /**
     * Same parameter layout on Android's SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getReward());
        stmt.bindLong(2, entity.getPlayTotalTime());
        stmt.bindLong(3, entity.getLastPlayTime());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(4, process);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * With offset 2, reward comes from column 2 and process from column 5; only process is checked
     * for NULL.
     */
    @Override
    public UserDataModel readEntity(Cursor cursor, int offset) {
        UserDataModel entity = new UserDataModel( //
            cursor.getLong(offset + 0), // reward
            cursor.getLong(offset + 1), // playTotalTime
            cursor.getLong(offset + 2), // lastPlayTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // process
        );
        return entity;
    }
     
    /**
     * Sets all four fields, so a NULL process column replaces any earlier value with null.
     */
    @Override
    public void readEntity(Cursor cursor, UserDataModel entity, int offset) {
        entity.setReward(cursor.getLong(offset + 0));
        entity.setPlayTotalTime(cursor.getLong(offset + 1));
        entity.setLastPlayTime(cursor.getLong(offset + 2));
        entity.setProcess(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(UserDataModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(UserDataModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserDataModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
