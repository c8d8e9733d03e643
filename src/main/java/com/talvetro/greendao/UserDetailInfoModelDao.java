/*
 * Maps UserDetailInfoModel objects to rows of a keyless SQLite table through greenDAO, with eight
 * nullable TEXT columns and no primitive fields, so a row where every field is null is still
 * valid. createTable and dropTable manage the schema. Both bindValues overloads bind each non-null
 * field to its parameter and leave null ones unbound. Both readEntity overloads read each column
 * with a null check, starting at the given cursor offset. Its column order differs from
 * ProfileUserInfoModelDao for the fields the two share, so positions cannot be carried from one
 * table to the other.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.UserDetailInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_DETAIL_INFO_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class UserDetailInfoModelDao extends AbstractDao<UserDetailInfoModel, Void> {

    public static final String TABLENAME = "USER_DETAIL_INFO_MODEL";

    /**
     * Properties of entity UserDetailInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow this table's own order: avatar is 1 and nickName 2, the reverse of
         * ProfileUserInfoModelDao.
         */
        public final static Property userId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property nickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property gender = new Property(4, String.class, "gender", false, "GENDER");
        public final static Property birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property location = new Property(6, String.class, "location", false, "LOCATION");
        public final static Property bgImg = new Property(7, String.class, "bgImg", false, "BG_IMG");
    }

    public UserDetailInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserDetailInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Every column is nullable TEXT and none is a key, so an entity with all fields null
        // inserts as a row of NULLs.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DETAIL_INFO_MODEL\" (" + //
                "\"USER_ID\" TEXT," + // 0: userId
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"DESC\" TEXT," + // 3: desc
                "\"GENDER\" TEXT," + // 4: gender
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"LOCATION\" TEXT," + // 6: location
                "\"BG_IMG\" TEXT);"); // 7: bgImg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DETAIL_INFO_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * The parameter index is ordinal + 1: bgImg, ordinal 7, goes to parameter 8. clearBindings
     * runs first so that a reused statement does not carry the last entity's strings into this
     * entity's null fields.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDetailInfoModel entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(7, location);
        }
 
        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(8, bgImg);
        }
    }

    /**
     * Same mapping on Android's SQLiteStatement; change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDetailInfoModel entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(7, location);
        }
 
        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(8, bgImg);
        }
    }

    /**
     * No key column exists, so nothing is read from the cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Reads column offset + i for ordinal i, so with offset 0 avatar is column 1. All eight
     * constructor arguments are Strings, so their order must match the UserDetailInfoModel
     * constructor by hand; a swap would still compile.
     */
    @Override
    public UserDetailInfoModel readEntity(Cursor cursor, int offset) {
        UserDetailInfoModel entity = new UserDetailInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // location
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // bgImg
        );
        return entity;
    }
     
    /**
     * Overwrites all eight fields from the row, nulls included, so the entity ends up matching the
     * row.
     */
    @Override
    public void readEntity(Cursor cursor, UserDetailInfoModel entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBgImg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(UserDetailInfoModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(UserDetailInfoModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserDetailInfoModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    /**
     * Marks the entity as mutable, which the setter-based readEntity above depends on.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
