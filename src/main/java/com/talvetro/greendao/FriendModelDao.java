/*
 * Maps FriendModel objects to and from rows of the FRIEND_MODEL table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The bindValues overloads write an
 * entity's fields into a prepared statement by position, and the readEntity methods read them back
 * from a cursor row. Properties, createTable, bindValues and readEntity must all keep the order
 * userId, nickName, avatar, desc, readStatus at positions 0 to 4. No key is ever produced, so
 * inserted rows are not linked back to their entities.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.FriendModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FRIEND_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class FriendModelDao extends AbstractDao<FriendModel, Void> {

    public static final String TABLENAME = "FRIEND_MODEL";

    /**
     * Properties of entity FriendModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * USER_ID is a long stored as INTEGER NOT NULL here, unlike the nullable TEXT userId of
         * FOLLOWS_MODEL, so it needs no null handling when bound or read.
         */
        public final static Property userId = new Property(0, long.class, "userId", false, "USER_ID");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property desc = new Property(3, String.class, "desc", false, "DESC");
        /**
         * The readStatus value is kept as nullable TEXT, not a number or flag, and comes back
         * exactly as the string that was stored.
         */
        public final static Property readStatus = new Property(4, String.class, "readStatus", false, "READ_STATUS");
    }

    public FriendModelDao(DaoConfig config) {
        super(config);
    }
    
    public FriendModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting lets DESC, an SQL keyword, work as a column name. With ifNotExists false,
        // calling this when the table already exists makes execSQL fail instead of doing nothing.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_MODEL\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"DESC\" TEXT," + // 3: desc
                "\"READ_STATUS\" TEXT);"); // 4: readStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendModel entity) {
        // Because the statement can be reused, clearing bindings first ensures a null field below
        // ends up as NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Position 1 is bound on every call since a long cannot be null. The four text fields that
        // follow are bound only when non-null, at ordinal plus one, for example readStatus,
        // ordinal 4, at parameter 5.
        stmt.bindLong(1, entity.getUserId());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindString(5, readStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendModel entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must change
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindString(5, readStatus);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public FriendModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset + ordinal, so a nonzero offset lets this row start after
        // other columns of the same cursor. NULL text becomes a null field.
        FriendModel entity = new FriendModel( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // readStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FriendModel entity, int offset) {
        // Every field of the existing entity is overwritten, so a NULL column clears a string that
        // was previously set instead of leaving it.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReadStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * The rowId is discarded; nothing in the entity records which row it was inserted as.
     */
    @Override
    protected final Void updateKeyAfterInsert(FriendModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(FriendModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(FriendModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    /**
     * Returns true for every entity, independent of its contents.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
