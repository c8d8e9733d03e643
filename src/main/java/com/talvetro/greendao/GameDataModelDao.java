/*
 * Maps GameDataModel objects to and from rows of the GAME_DATA_MODEL table through greenDAO's
 * AbstractDao. createTable and dropTable handle the schema, bindValues writes an entity into a
 * statement and readEntity reads a cursor row into a new or existing entity. All of these, plus
 * Properties, share one column order from gameId at position 0 to createdAt at position 6. Only
 * those two long columns are NOT NULL, and only they skip null handling. The key methods report no
 * key, so entities are never tied to their row ids.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.GameDataModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GAME_DATA_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class GameDataModelDao extends AbstractDao<GameDataModel, Void> {

    public static final String TABLENAME = "GAME_DATA_MODEL";

    /**
     * Properties of entity GameDataModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * gameId is a long and its column is INTEGER NOT NULL, so it is always bound and read
         * directly.
         */
        public final static Property gameId = new Property(0, long.class, "gameId", false, "GAME_ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property imgSmallUrl = new Property(3, String.class, "imgSmallUrl", false, "IMG_SMALL_URL");
        public final static Property imgMiddleUrl = new Property(4, String.class, "imgMiddleUrl", false, "IMG_MIDDLE_URL");
        public final static Property imgLargeUrl = new Property(5, String.class, "imgLargeUrl", false, "IMG_LARGE_URL");
        /**
         * createdAt is the last column, ordinal 6, and like gameId is a NOT NULL long.
         */
        public final static Property createdAt = new Property(6, long.class, "createdAt", false, "CREATED_AT");
    }

    public GameDataModelDao(DaoConfig config) {
        super(config);
    }
    
    public GameDataModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting lets DESC, an SQL keyword, name a column. With ifNotExists true, re-running this
        // on an existing table does nothing; with false it makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_DATA_MODEL\" (" + //
                "\"GAME_ID\" INTEGER NOT NULL ," + // 0: gameId
                "\"TITLE\" TEXT," + // 1: title
                "\"DESC\" TEXT," + // 2: desc
                "\"IMG_SMALL_URL\" TEXT," + // 3: imgSmallUrl
                "\"IMG_MIDDLE_URL\" TEXT," + // 4: imgMiddleUrl
                "\"IMG_LARGE_URL\" TEXT," + // 5: imgLargeUrl
                "\"CREATED_AT\" INTEGER NOT NULL );"); // 6: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_DATA_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameDataModel entity) {
        // The statement can serve many entities, so bindings are cleared first to leave each
        // skipped nullable string as NULL rather than the prior entity's value.
        stmt.clearBindings();
        // Statement parameters count from 1, so a field with ordinal n goes to parameter n + 1;
        // gameId, ordinal 0, is parameter 1.
        stmt.bindLong(1, entity.getGameId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String imgSmallUrl = entity.getImgSmallUrl();
        if (imgSmallUrl != null) {
            stmt.bindString(4, imgSmallUrl);
        }
 
        String imgMiddleUrl = entity.getImgMiddleUrl();
        if (imgMiddleUrl != null) {
            stmt.bindString(5, imgMiddleUrl);
        }
 
        String imgLargeUrl = entity.getImgLargeUrl();
        if (imgLargeUrl != null) {
            stmt.bindString(6, imgLargeUrl);
        }
        // createdAt, ordinal 6, is bound to parameter 7 after the three image URL strings.
        stmt.bindLong(7, entity.getCreatedAt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameDataModel entity) {
        // Identical to the DatabaseStatement overload but for Android's SQLiteStatement; both must
        // follow any column change.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGameId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String imgSmallUrl = entity.getImgSmallUrl();
        if (imgSmallUrl != null) {
            stmt.bindString(4, imgSmallUrl);
        }
 
        String imgMiddleUrl = entity.getImgMiddleUrl();
        if (imgMiddleUrl != null) {
            stmt.bindString(5, imgMiddleUrl);
        }
 
        String imgLargeUrl = entity.getImgLargeUrl();
        if (imgLargeUrl != null) {
            stmt.bindString(6, imgLargeUrl);
        }
        stmt.bindLong(7, entity.getCreatedAt());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public GameDataModel readEntity(Cursor cursor, int offset) {
        // Reads seven columns starting at offset, so with offset 0 createdAt comes from column 6
        // and with offset 3 from column 9. NULL text columns become null fields.
        GameDataModel entity = new GameDataModel( //
            cursor.getLong(offset + 0), // gameId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgSmallUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgMiddleUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imgLargeUrl
            cursor.getLong(offset + 6) // createdAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameDataModel entity, int offset) {
        // Rewrites all seven fields of the given entity, so a NULL text column replaces any
        // earlier value with null.
        entity.setGameId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgSmallUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgMiddleUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImgLargeUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedAt(cursor.getLong(offset + 6));
     }
    
    /**
     * The rowId is ignored, so the inserted row cannot be found from the entity by row id.
     */
    @Override
    protected final Void updateKeyAfterInsert(GameDataModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(GameDataModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(GameDataModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    /**
     * Returns true for every entity regardless of its fields.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
