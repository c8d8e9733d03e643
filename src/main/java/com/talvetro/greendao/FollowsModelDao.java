/*
 * Maps FollowsModel objects to and from rows of the FOLLOWS_MODEL table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity into a prepared statement for writes, and the two readEntity methods copy a cursor row
 * into a new or existing entity. All of these, plus Properties, depend on one shared column order:
 * userId, nickName, avatar, desc, follow at positions 0 to 4. The key methods report no key, so an
 * entity never holds a reference to its row.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.FollowsModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FOLLOWS_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class FollowsModelDao extends AbstractDao<FollowsModel, Void> {

    public static final String TABLENAME = "FOLLOWS_MODEL";

    /**
     * Properties of entity FollowsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column position that readEntity adds to the cursor
         * offset and that bindValues uses plus one. The false marks the column as outside any
         * primary key.
         */
        public final static Property userId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property desc = new Property(3, String.class, "desc", false, "DESC");
        /**
         * FOLLOW is the only NOT NULL column, which is why it is bound and read below without a
         * null check.
         */
        public final static Property follow = new Property(4, int.class, "follow", false, "FOLLOW");
    }

    public FollowsModelDao(DaoConfig config) {
        super(config);
    }
    
    public FollowsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are quoted so that DESC, an SQL keyword, can serve as a column name. With
        // ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "FOLLOWS_MODEL" (...)
        // and does nothing when the table exists; with false, an existing table makes execSQL
        // fail.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOWS_MODEL\" (" + //
                "\"USER_ID\" TEXT," + // 0: userId
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"DESC\" TEXT," + // 3: desc
                "\"FOLLOW\" INTEGER NOT NULL );"); // 4: follow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOWS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowsModel entity) {
        // The statement can be reused across entities, so clearing first makes each parameter
        // skipped by a null check below bind as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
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
        // Parameter positions are 1-based, one more than the Property ordinal: follow, ordinal 4,
        // goes to parameter 5. The int widens to long without loss.
        stmt.bindLong(5, entity.getFollow());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowsModel entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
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
        stmt.bindLong(5, entity.getFollow());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public FollowsModel readEntity(Cursor cursor, int offset) {
        // Each value comes from column offset + ordinal, so with offset 2 follow is read from
        // cursor column 6. NULL text columns become null fields.
        FollowsModel entity = new FollowsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.getInt(offset + 4) // follow
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FollowsModel entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFollow(cursor.getInt(offset + 4));
     }
    
    /**
     * The rowId is dropped, so after an insert nothing in the entity identifies its new row.
     */
    @Override
    protected final Void updateKeyAfterInsert(FollowsModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(FollowsModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(FollowsModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    /**
     * Returns true for every entity, whatever its field values.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
