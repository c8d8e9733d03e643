/*
 * Maps PlatformUserInfoModel objects to and from rows of the PLATFORM_USER_INFO_MODEL table
 * through greenDAO's AbstractDao. createTable and dropTable handle the schema, the bindValues
 * overloads write an entity into a statement by position, and the readEntity methods read a cursor
 * row back. All eight fields are strings stored as nullable TEXT, so each one is bound only when
 * non-null and read with a NULL check. Properties, createTable, bindValues and readEntity must
 * keep the order playerId through hasBind at positions 0 to 7. The key methods report no key for
 * any entity.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.PlatformUserInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PLATFORM_USER_INFO_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class PlatformUserInfoModelDao extends AbstractDao<PlatformUserInfoModel, Void> {

    public static final String TABLENAME = "PLATFORM_USER_INFO_MODEL";

    /**
     * Properties of entity PlatformUserInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every property here has type String and primary-key flag false; the ordinal is both the
         * offset added in readEntity and one less than the bind position.
         */
        public final static Property playerId = new Property(0, String.class, "playerId", false, "PLAYER_ID");
        /**
         * gameId is TEXT in this table, while GAME_DATA_MODEL stores its gameId as an INTEGER
         * long, so values move between them only with a conversion.
         */
        public final static Property gameId = new Property(1, String.class, "gameId", false, "GAME_ID");
        public final static Property openId = new Property(2, String.class, "openId", false, "OPEN_ID");
        public final static Property sessionId = new Property(3, String.class, "sessionId", false, "SESSION_ID");
        public final static Property nickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property avatarUrl = new Property(5, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property gender = new Property(6, String.class, "gender", false, "GENDER");
        /**
         * hasBind is stored as a string, not a boolean, and is returned exactly as the text that
         * was written.
         */
        public final static Property hasBind = new Property(7, String.class, "hasBind", false, "HAS_BIND");
    }

    public PlatformUserInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public PlatformUserInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL, so a row may hold NULL in any of its eight columns. With
        // ifNotExists false, an existing table makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"PLATFORM_USER_INFO_MODEL\" (" + //
                "\"PLAYER_ID\" TEXT," + // 0: playerId
                "\"GAME_ID\" TEXT," + // 1: gameId
                "\"OPEN_ID\" TEXT," + // 2: openId
                "\"SESSION_ID\" TEXT," + // 3: sessionId
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"AVATAR_URL\" TEXT," + // 5: avatarUrl
                "\"GENDER\" TEXT," + // 6: gender
                "\"HAS_BIND\" TEXT);"); // 7: hasBind
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLATFORM_USER_INFO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlatformUserInfoModel entity) {
        // Clearing first matters because the statement can be reused: any null field below binds
        // as NULL, and an entity with all eight fields null produces a row of NULLs.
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
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }
 
        String hasBind = entity.getHasBind();
        if (hasBind != null) {
            // hasBind, ordinal 7, is the last parameter, position 8.
            stmt.bindString(8, hasBind);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlatformUserInfoModel entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any column change
        // must be made in both.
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
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }
 
        String hasBind = entity.getHasBind();
        if (hasBind != null) {
            stmt.bindString(8, hasBind);
        }
    }

    /**
     * No key column exists, so no cursor column is consumed for a key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public PlatformUserInfoModel readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 7; with offset 2, hasBind comes from column 9. Each
        // NULL becomes a null field.
        PlatformUserInfoModel entity = new PlatformUserInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // playerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // openId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sessionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // hasBind
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlatformUserInfoModel entity, int offset) {
        // Overwrites all eight fields of the given entity, so a NULL column clears any value it
        // held before.
        entity.setPlayerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSessionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHasBind(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * The rowId is dropped, leaving the entity without any link to its inserted row.
     */
    @Override
    protected final Void updateKeyAfterInsert(PlatformUserInfoModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    /**
     * Returns null for every entity, matching the Void key type.
     */
    @Override
    public Void getKey(PlatformUserInfoModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(PlatformUserInfoModel entity) {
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
