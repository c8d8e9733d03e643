/*
 * Maps ProfileUserInfoModel objects to rows of a keyless SQLite table through greenDAO.
 * createTable and dropTable manage the schema, the two bindValues overloads copy an entity's
 * thirteen fields into statement parameters for writes, and the two readEntity overloads build a
 * new entity or refill an existing one from a cursor row. Several places share one column order:
 * the Property ordinals, the column list in createTable, the bind indices (ordinal plus one) and
 * the cursor reads (offset plus ordinal). They must all change together. MsgTips is the only field
 * passed through a converter, held in msgTipsConverter, to and from a TEXT column, and
 * followStatus is stored as an integer flag.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.MsgTips;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PROFILE_USER_INFO_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class ProfileUserInfoModelDao extends AbstractDao<ProfileUserInfoModel, Void> {

    /**
     * Table name for the SQL below; the literals in createTable and dropTable spell it out rather
     * than reading this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "PROFILE_USER_INFO_MODEL";

    /**
     * Properties of entity ProfileUserInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key (false
         * for every column here) and column name; the ordinal is the column's position in
         * createTable and in the cursor reads.
         */
        public final static Property userId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property bgImg = new Property(3, String.class, "bgImg", false, "BG_IMG");
        public final static Property birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        public final static Property location = new Property(5, String.class, "location", false, "LOCATION");
        public final static Property desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property gender = new Property(7, String.class, "gender", false, "GENDER");
        public final static Property fansCount = new Property(8, String.class, "fansCount", false, "FANS_COUNT");
        public final static Property followingCount = new Property(9, String.class, "followingCount", false, "FOLLOWING_COUNT");
        public final static Property friendCount = new Property(10, String.class, "friendCount", false, "FRIEND_COUNT");
        /**
         * followStatus is the only primitive field, so it maps to a NOT NULL INTEGER column and is
         * never null-checked when bound or read.
         */
        public final static Property followStatus = new Property(11, boolean.class, "followStatus", false, "FOLLOW_STATUS");
        /**
         * Typed String because the column holds the converter's text form of MsgTips, not the
         * object itself.
         */
        public final static Property msgTips = new Property(12, String.class, "msgTips", false, "MSG_TIPS");
    }

    /**
     * One converter instance, used by both bindValues overloads and both readEntity overloads, so
     * writes and reads go through the same text form.
     */
    private final ProfileUserInfoModel.MsgTipsConverter msgTipsConverter = new ProfileUserInfoModel.MsgTipsConverter();

    public ProfileUserInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileUserInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so a repeated call
        // does nothing; with false it fails when the table exists. No column is declared as a key,
        // so SQLite's implicit rowid is the only key the table has.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROFILE_USER_INFO_MODEL\" (" + //
                "\"USER_ID\" TEXT," + // 0: userId
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"BG_IMG\" TEXT," + // 3: bgImg
                "\"BIRTHDAY\" TEXT," + // 4: birthday
                "\"LOCATION\" TEXT," + // 5: location
                "\"DESC\" TEXT," + // 6: desc
                "\"GENDER\" TEXT," + // 7: gender
                "\"FANS_COUNT\" TEXT," + // 8: fansCount
                "\"FOLLOWING_COUNT\" TEXT," + // 9: followingCount
                "\"FRIEND_COUNT\" TEXT," + // 10: friendCount
                "\"FOLLOW_STATUS\" INTEGER NOT NULL ," + // 11: followStatus
                "\"MSG_TIPS\" TEXT);"); // 12: msgTips
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROFILE_USER_INFO_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 13, each at Property ordinal plus one: userId (ordinal 0) goes to
     * parameter 1 and msgTips (ordinal 12) to parameter 13. clearBindings comes first because a
     * reused statement keeps the previous entity's bindings, and a null field here is simply left
     * unbound, which SQLite writes as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProfileUserInfoModel entity) {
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
 
        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(4, bgImg);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
 
        String fansCount = entity.getFansCount();
        if (fansCount != null) {
            stmt.bindString(9, fansCount);
        }
 
        String followingCount = entity.getFollowingCount();
        if (followingCount != null) {
            stmt.bindString(10, followingCount);
        }
 
        String friendCount = entity.getFriendCount();
        if (friendCount != null) {
            stmt.bindString(11, friendCount);
        }
        // Written as 1 for true and 0 for false, which fills the NOT NULL column even when every
        // text field is null.
        stmt.bindLong(12, entity.getFollowStatus() ? 1L: 0L);
 
        MsgTips msgTips = entity.getMsgTips();
        if (msgTips != null) {
            // The converter turns MsgTips into the text stored in MSG_TIPS; a null MsgTips skips
            // the converter and leaves the column NULL.
            stmt.bindString(13, msgTipsConverter.convertToDatabaseValue(msgTips));
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement. Both
     * overloads must keep identical indices and null handling, or rows written through one path
     * would read back differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProfileUserInfoModel entity) {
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
 
        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(4, bgImg);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
 
        String fansCount = entity.getFansCount();
        if (fansCount != null) {
            stmt.bindString(9, fansCount);
        }
 
        String followingCount = entity.getFollowingCount();
        if (followingCount != null) {
            stmt.bindString(10, followingCount);
        }
 
        String friendCount = entity.getFriendCount();
        if (friendCount != null) {
            stmt.bindString(11, friendCount);
        }
        stmt.bindLong(12, entity.getFollowStatus() ? 1L: 0L);
 
        MsgTips msgTips = entity.getMsgTips();
        if (msgTips != null) {
            stmt.bindString(13, msgTipsConverter.convertToDatabaseValue(msgTips));
        }
    }

    /**
     * There is no key column, so nothing is read and offset is unused.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new entity from the row part that starts at column offset, reading column offset +
     * i for ordinal i; with offset 3, nickName (ordinal 1) comes from column 4. isNull is checked
     * before each TEXT read, which for msgTips keeps a NULL from reaching the converter.
     */
    @Override
    public ProfileUserInfoModel readEntity(Cursor cursor, int offset) {
        // Arguments follow column order and must match the parameter order of the
        // ProfileUserInfoModel constructor; eleven of them are Strings, so a swap would still
        // compile.
        ProfileUserInfoModel entity = new ProfileUserInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bgImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birthday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // location
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fansCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // followingCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // friendCount
            cursor.getShort(offset + 11) != 0, // followStatus
            cursor.isNull(offset + 12) ? null : msgTipsConverter.convertToEntityProperty(cursor.getString(offset + 12)) // msgTips
        );
        return entity;
    }
     
    /**
     * Refills an existing entity through its setters with the same column mapping as the
     * constructor form above. A NULL column sets its field to null rather than keeping the old
     * value.
     */
    @Override
    public void readEntity(Cursor cursor, ProfileUserInfoModel entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFansCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFollowingCount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFriendCount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any nonzero value reads as true: a stored 1 gives true and a stored 0 gives false.
        entity.setFollowStatus(cursor.getShort(offset + 11) != 0);
        entity.setMsgTips(cursor.isNull(offset + 12) ? null : msgTipsConverter.convertToEntityProperty(cursor.getString(offset + 12)));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(ProfileUserInfoModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    /**
     * Returns null for every entity, in line with the Void key type.
     */
    @Override
    public Void getKey(ProfileUserInfoModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(ProfileUserInfoModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    /**
     * Marks the entity as mutable, which the setter-based readEntity above depends on to refill
     * instances.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
