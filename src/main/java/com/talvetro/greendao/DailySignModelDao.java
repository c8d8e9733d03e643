/*
 * Stores DailySignModel objects in a four-column table through greenDAO's AbstractDao. Three int
 * fields (day, number and status) go to NOT NULL INTEGER columns and are always written; only type
 * is text and may be NULL. Bind indexes are 1-based and reads use offset plus ordinal, so the
 * column order in createTable, the Properties and both mappings must agree.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.DailySignModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DAILY_SIGN_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class DailySignModelDao extends AbstractDao<DailySignModel, Void> {

    public static final String TABLENAME = "DAILY_SIGN_MODEL";

    /**
     * Properties of entity DailySignModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * int.class makes the column NOT NULL in createTable and lets binding and reading skip
         * null checks.
         */
        public final static Property day = new Property(0, int.class, "day", false, "DAY");
        public final static Property number = new Property(1, int.class, "number", false, "NUMBER");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property status = new Property(3, int.class, "status", false, "STATUS");
    }

    public DailySignModelDao(DaoConfig config) {
        super(config);
    }
    
    public DailySignModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the bind indexes 1 to 4 and the read offsets 0 to 3.
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_SIGN_MODEL\" (" + //
                "\"DAY\" INTEGER NOT NULL ," + // 0: day
                "\"NUMBER\" INTEGER NOT NULL ," + // 1: number
                "\"TYPE\" TEXT," + // 2: type
                "\"STATUS\" INTEGER NOT NULL );"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_SIGN_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailySignModel entity) {
        // Only type can be left unbound, and clearing makes sure it becomes NULL rather than a
        // previous entity's value.
        stmt.clearBindings();
        // bindLong takes a long, so the int widens with no loss; an unset int binds as 0.
        stmt.bindLong(1, entity.getDay());
        stmt.bindLong(2, entity.getNumber());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    /**
     * Same four bindings on Android's own statement type; keep it matched with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DailySignModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDay());
        stmt.bindLong(2, entity.getNumber());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public DailySignModel readEntity(Cursor cursor, int offset) {
        // getInt reads the integer columns without null checks, which their NOT NULL constraint
        // allows. With offset 0, type is column 2 and status is column 3.
        DailySignModel entity = new DailySignModel( //
            cursor.getInt(offset + 0), // day
            cursor.getInt(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.getInt(offset + 3) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DailySignModel entity, int offset) {
        entity.setDay(cursor.getInt(offset + 0));
        entity.setNumber(cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
     }
    
    /**
     * rowId is discarded, since the entity has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(DailySignModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(DailySignModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(DailySignModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
