/*
 * Maps AppUpdateInfoModel objects to rows of a five-column text table through greenDAO's
 * AbstractDao. Three things must agree on column order: the Properties ordinals, the 1-based
 * indexes in bindValues and the offset-relative indexes in readEntity. Writing binds each non-null
 * field and leaves the rest NULL; reading turns NULL back into null. With no key, an entity read
 * back carries nothing that ties it to its row.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.AppUpdateInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_UPDATE_INFO_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class AppUpdateInfoModelDao extends AbstractDao<AppUpdateInfoModel, Void> {

    public static final String TABLENAME = "APP_UPDATE_INFO_MODEL";

    /**
     * Properties of entity AppUpdateInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Ordinal 0 binds at index 1 and reads at offset + 0.
         */
        public final static Property version = new Property(0, String.class, "version", false, "VERSION");
        public final static Property channel = new Property(1, String.class, "channel", false, "CHANNEL");
        public final static Property forceUpdate = new Property(2, String.class, "forceUpdate", false, "FORCE_UPDATE");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property url = new Property(4, String.class, "url", false, "URL");
    }

    public AppUpdateInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public AppUpdateInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table alone; with false, SQLite
        // raises an error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting each identifier keeps it a plain column name even if it matches an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_UPDATE_INFO_MODEL\" (" + //
                "\"VERSION\" TEXT," + // 0: version
                "\"CHANNEL\" TEXT," + // 1: channel
                "\"FORCE_UPDATE\" TEXT," + // 2: forceUpdate
                "\"TITLE\" TEXT," + // 3: title
                "\"URL\" TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when asked to drop a table that does not
        // exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_UPDATE_INFO_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Keep this overload and the SQLiteStatement one identical. Both bind version at 1 through url
     * at 5, matching the column order in createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppUpdateInfoModel entity) {
        // Statements can be reused from one entity to the next, so clearing first keeps a null
        // field from inheriting the previous entity's value; a parameter left unbound is written
        // as NULL.
        stmt.clearBindings();
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(1, version);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }
 
        String forceUpdate = entity.getForceUpdate();
        if (forceUpdate != null) {
            stmt.bindString(3, forceUpdate);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppUpdateInfoModel entity) {
        stmt.clearBindings();
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(1, version);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }
 
        String forceUpdate = entity.getForceUpdate();
        if (forceUpdate != null) {
            stmt.bindString(3, forceUpdate);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * offset is the cursor column that holds the first property, 0 for a plain query. With offset
     * 5, version comes from column 5 and url from column 9.
     */
    @Override
    public AppUpdateInfoModel readEntity(Cursor cursor, int offset) {
        AppUpdateInfoModel entity = new AppUpdateInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // version
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channel
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // forceUpdate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity with the same mapping as above. Where a column
     * is NULL it sets null rather than keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, AppUpdateInfoModel entity, int offset) {
        entity.setVersion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setForceUpdate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * rowId is dropped, so an insert leaves the entity unchanged.
     */
    @Override
    protected final Void updateKeyAfterInsert(AppUpdateInfoModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(AppUpdateInfoModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(AppUpdateInfoModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
