/*
 * Stores AvgLoginRetrunInfoModel objects as rows of a five-column table through greenDAO's
 * AbstractDao, mixing three nullable text columns with two NOT NULL integers. bindValues writes
 * each field at its 1-based index, and readEntity reads it back at offset plus its ordinal. So the
 * Properties order, the CREATE column order and both mappings must stay in step. Lacking a key,
 * the DAO can only add rows, never match one to an entity.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.AvgLoginRetrunInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "AVG_LOGIN_RETRUN_INFO_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class AvgLoginRetrunInfoModelDao extends AbstractDao<AvgLoginRetrunInfoModel, Void> {

    public static final String TABLENAME = "AVG_LOGIN_RETRUN_INFO_MODEL";

    /**
     * Properties of entity AvgLoginRetrunInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property im_sig = new Property(0, String.class, "im_sig", false, "IM_SIG");
        /**
         * Declared as a primitive long, so its column is created NOT NULL and is bound and read
         * with no null check.
         */
        public final static Property im_sig_expireAt = new Property(1, long.class, "im_sig_expireAt", false, "IM_SIG_EXPIRE_AT");
        public final static Property access_token = new Property(2, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property access_token_expire = new Property(3, long.class, "access_token_expire", false, "ACCESS_TOKEN_EXPIRE");
        public final static Property user_id = new Property(4, String.class, "user_id", false, "USER_ID");
    }

    public AvgLoginRetrunInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public AvgLoginRetrunInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals, because binding and reading both go by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"AVG_LOGIN_RETRUN_INFO_MODEL\" (" + //
                "\"IM_SIG\" TEXT," + // 0: im_sig
                "\"IM_SIG_EXPIRE_AT\" INTEGER NOT NULL ," + // 1: im_sig_expireAt
                "\"ACCESS_TOKEN\" TEXT," + // 2: access_token
                "\"ACCESS_TOKEN_EXPIRE\" INTEGER NOT NULL ," + // 3: access_token_expire
                "\"USER_ID\" TEXT);"); // 4: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent is an error in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AVG_LOGIN_RETRUN_INFO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AvgLoginRetrunInfoModel entity) {
        // Clearing first matters because a statement may be reused, and a null string field left
        // unbound must become NULL, not the previous entity's value.
        stmt.clearBindings();
 
        String im_sig = entity.getIm_sig();
        if (im_sig != null) {
            stmt.bindString(1, im_sig);
        }
        // Bound unconditionally. An unset long is 0, so a model never given this value stores 0
        // rather than NULL.
        stmt.bindLong(2, entity.getIm_sig_expireAt());
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(3, access_token);
        }
        stmt.bindLong(4, entity.getAccess_token_expire());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(5, user_id);
        }
    }

    /**
     * Same mapping on Android's own statement type; change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AvgLoginRetrunInfoModel entity) {
        stmt.clearBindings();
 
        String im_sig = entity.getIm_sig();
        if (im_sig != null) {
            stmt.bindString(1, im_sig);
        }
        stmt.bindLong(2, entity.getIm_sig_expireAt());
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(3, access_token);
        }
        stmt.bindLong(4, entity.getAccess_token_expire());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(5, user_id);
        }
    }

    /**
     * Without a key column there is nothing to read, so every row yields null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public AvgLoginRetrunInfoModel readEntity(Cursor cursor, int offset) {
        // Columns sit at offset plus ordinal; with offset 0, access_token is column 2 and user_id
        // is column 4. getLong needs no null check because those two columns are NOT NULL.
        AvgLoginRetrunInfoModel entity = new AvgLoginRetrunInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // im_sig
            cursor.getLong(offset + 1), // im_sig_expireAt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // access_token
            cursor.getLong(offset + 3), // access_token_expire
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // user_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AvgLoginRetrunInfoModel entity, int offset) {
        entity.setIm_sig(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIm_sig_expireAt(cursor.getLong(offset + 1));
        entity.setAccess_token(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccess_token_expire(cursor.getLong(offset + 3));
        entity.setUser_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * rowId is discarded, and the entity keeps no field that could hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(AvgLoginRetrunInfoModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(AvgLoginRetrunInfoModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(AvgLoginRetrunInfoModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
