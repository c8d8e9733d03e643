/*
 * Maps UserAssetInfoModel objects to rows of a keyless SQLite table through greenDAO. createTable
 * and dropTable manage the schema, bindValues copies an entity into statement parameters 1 to 5,
 * and readEntity builds or refills an entity from cursor columns offset to offset + 4. Two long
 * fields sit in NOT NULL INTEGER columns and three strings in nullable TEXT columns. The order
 * VCDIA, VCKEY, user_id, id, updateTime is shared by the Property ordinals, the CREATE TABLE
 * column list, the bind indices and the cursor reads.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.UserAssetInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_ASSET_INFO_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class UserAssetInfoModelDao extends AbstractDao<UserAssetInfoModel, Void> {

    public static final String TABLENAME = "USER_ASSET_INFO_MODEL";

    /**
     * Properties of entity UserAssetInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * VCDIA and VCKEY are primitive longs, hence NOT NULL columns that are written and read
         * without null checks.
         */
        public final static Property VCDIA = new Property(0, long.class, "VCDIA", false, "VCDIA");
        public final static Property VCKEY = new Property(1, long.class, "VCKEY", false, "VCKEY");
        public final static Property user_id = new Property(2, String.class, "user_id", false, "USER_ID");
        /**
         * id is an ordinary TEXT column: its primary-key flag is false and the table declares no
         * key.
         */
        public final static Property id = new Property(3, String.class, "id", false, "ID");
        public final static Property updateTime = new Property(4, String.class, "updateTime", false, "UPDATE_TIME");
    }

    public UserAssetInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserAssetInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix turns a repeated create into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ASSET_INFO_MODEL\" (" + //
                "\"VCDIA\" INTEGER NOT NULL ," + // 0: VCDIA
                "\"VCKEY\" INTEGER NOT NULL ," + // 1: VCKEY
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"ID\" TEXT," + // 3: id
                "\"UPDATE_TIME\" TEXT);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ASSET_INFO_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Both longs are bound every time to parameters 1 and 2. The three strings are bound only when
     * non-null, and clearBindings leaves any skipped parameter NULL instead of holding the
     * previous entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAssetInfoModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVCDIA());
        stmt.bindLong(2, entity.getVCKEY());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
    }

    /**
     * Mirror of the overload above for Android's SQLiteStatement; the two must keep the same
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAssetInfoModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVCDIA());
        stmt.bindLong(2, entity.getVCKEY());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * getLong is called without isNull only on the two NOT NULL columns. Column offset + 3 holds
     * id, so with offset 0 it is column 3.
     */
    @Override
    public UserAssetInfoModel readEntity(Cursor cursor, int offset) {
        UserAssetInfoModel entity = new UserAssetInfoModel( //
            cursor.getLong(offset + 0), // VCDIA
            cursor.getLong(offset + 1), // VCKEY
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updateTime
        );
        return entity;
    }
     
    /**
     * In-place form of the read above. It overwrites every field, setting a string to null when
     * its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, UserAssetInfoModel entity, int offset) {
        entity.setVCDIA(cursor.getLong(offset + 0));
        entity.setVCKEY(cursor.getLong(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(UserAssetInfoModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(UserAssetInfoModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserAssetInfoModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
