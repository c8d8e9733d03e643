/*
 * Maps UserInfoModel objects to rows of USER_INFO_MODEL, keyed by the string player id. Properties
 * fixes each field's ordinal and column name; createTable lays out the columns in that same order,
 * bindValues fills statement parameters at ordinal plus one, and readEntity reads cursor columns
 * at offset plus ordinal, so all of them must change together when a column is added or moved.
 * Null strings are left unbound and so stored as SQL NULL, then read back as null, while the three
 * int flags are NOT NULL and are always bound. The key comes from the entity itself, not from
 * SQLite's row id.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.UserInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO_MODEL".
*/
public class UserInfoModelDao extends AbstractDao<UserInfoModel, String> {

    /**
     * The base DAO configuration reads this constant and the Properties class by reflection, so
     * the name must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO_MODEL";

    /**
     * Properties of entity UserInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks playerId as primary key; ordinals 0 to 10 give the column positions
         * used by the bind and read methods below.
         */
        public final static Property playerId = new Property(0, String.class, "playerId", true, "PLAYER_ID");
        public final static Property gameId = new Property(1, String.class, "gameId", false, "GAME_ID");
        public final static Property openId = new Property(2, String.class, "openId", false, "OPEN_ID");
        public final static Property sessionId = new Property(3, String.class, "sessionId", false, "SESSION_ID");
        public final static Property extraInfo = new Property(4, String.class, "extraInfo", false, "EXTRA_INFO");
        /**
         * Declared as int.class, so the column is created NOT NULL and bound and read as a plain
         * integer with no null check.
         */
        public final static Property hasMobile = new Property(5, int.class, "hasMobile", false, "HAS_MOBILE");
        public final static Property hasCard = new Property(6, int.class, "hasCard", false, "HAS_CARD");
        public final static Property hasThirdPlatform = new Property(7, int.class, "hasThirdPlatform", false, "HAS_THIRD_PLATFORM");
        public final static Property nickName = new Property(8, String.class, "nickName", false, "NICK_NAME");
        public final static Property avatarUrl = new Property(9, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property gender = new Property(10, String.class, "gender", false, "GENDER");
    }


    public UserInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session passed here is the owner that the DAO's session-dependent behaviour uses.
     */
    public UserInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PLAYER_ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose playerId is null
        // fails on the constraint, because bindValues leaves parameter 1 unbound, which SQLite
        // treats as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_MODEL\" (" + //
                "\"PLAYER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: playerId
                "\"GAME_ID\" TEXT," + // 1: gameId
                "\"OPEN_ID\" TEXT," + // 2: openId
                "\"SESSION_ID\" TEXT," + // 3: sessionId
                "\"EXTRA_INFO\" TEXT," + // 4: extraInfo
                "\"HAS_MOBILE\" INTEGER NOT NULL ," + // 5: hasMobile
                "\"HAS_CARD\" INTEGER NOT NULL ," + // 6: hasCard
                "\"HAS_THIRD_PLATFORM\" INTEGER NOT NULL ," + // 7: hasThirdPlatform
                "\"NICK_NAME\" TEXT," + // 8: nickName
                "\"AVATAR_URL\" TEXT," + // 9: avatarUrl
                "\"GENDER\" TEXT);"); // 10: gender
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quoting the table name matches createTable; without IF EXISTS a missing table makes the
        // statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoModel entity) {
        // The compiled statement is reused across entities, so bindings must be cleared first;
        // otherwise a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String playerId = entity.getPlayerId();
        if (playerId != null) {
            // Statement parameters are 1-based, so property ordinal 0 goes to parameter 1 and
            // ordinal 10 to parameter 11.
            stmt.bindString(1, playerId);
        }
 
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(2, gameId);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(3, openId);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(5, extraInfo);
        }
        // The int flags are widened to long and always bound, which matches their NOT NULL
        // columns.
        stmt.bindLong(6, entity.getHasMobile());
        stmt.bindLong(7, entity.getHasCard());
        stmt.bindLong(8, entity.getHasThirdPlatform());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(9, nickName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(10, avatarUrl);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(11, gender);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoModel entity) {
        // Same binding for the platform statement type; the order and null rules must stay
        // identical to the DatabaseStatement overload or the two paths would store different rows.
        stmt.clearBindings();
 
        String playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindString(1, playerId);
        }
 
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(2, gameId);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(3, openId);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(5, extraInfo);
        }
        stmt.bindLong(6, entity.getHasMobile());
        stmt.bindLong(7, entity.getHasCard());
        stmt.bindLong(8, entity.getHasThirdPlatform());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(9, nickName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(10, avatarUrl);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(11, gender);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row; with offset 3 the key
        // comes from column 3 and gender from column 13.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoModel readEntity(Cursor cursor, int offset) {
        // Arguments follow UserInfoModel's constructor parameter order, which must match the
        // property ordinals read here.
        UserInfoModel entity = new UserInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // playerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // openId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sessionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extraInfo
            cursor.getInt(offset + 5), // hasMobile
            cursor.getInt(offset + 6), // hasCard
            cursor.getInt(offset + 7), // hasThirdPlatform
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nickName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatarUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // gender
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoModel entity, int offset) {
        // Overwrites every field of an existing object from the row, including setting strings to
        // null where the column is NULL.
        entity.setPlayerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSessionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtraInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasMobile(cursor.getInt(offset + 5));
        entity.setHasCard(cursor.getInt(offset + 6));
        entity.setHasThirdPlatform(cursor.getInt(offset + 7));
        entity.setNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatarUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UserInfoModel entity, long rowId) {
        // The row id is ignored because the key is the entity's own text player id, so an insert
        // never changes the entity's key.
        return entity.getPlayerId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserInfoModel entity) {
        // Null-safe: a null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getPlayerId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfoModel entity) {
        // Unlike getKey this dereferences entity directly, so a null argument throws
        // NullPointerException; an entity with a null playerId counts as having no key.
        return entity.getPlayerId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
