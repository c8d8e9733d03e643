/*
 * Maps GoodsModel objects to and from rows of the GOODS_MODEL table through greenDAO's
 * AbstractDao. createTable and dropTable handle the schema, the bindValues overloads copy an
 * entity into a statement by position, and the readEntity methods copy a cursor row back. The
 * order number, number1, type, type1, productId at positions 0 to 4 is the contract every method
 * relies on. The two int columns are NOT NULL and are always written; the three strings are
 * written only when non-null. No key is ever reported for an entity.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.GoodsModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GOODS_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class GoodsModelDao extends AbstractDao<GoodsModel, Void> {

    public static final String TABLENAME = "GOODS_MODEL";

    /**
     * Properties of entity GoodsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal, here 0, fixes both the cursor column (offset + 0) and the statement
         * parameter (1) used for this field.
         */
        public final static Property number = new Property(0, int.class, "number", false, "NUMBER");
        public final static Property number1 = new Property(1, int.class, "number1", false, "NUMBER1");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property type1 = new Property(3, String.class, "type1", false, "TYPE1");
        public final static Property productId = new Property(4, String.class, "productId", false, "PRODUCT_ID");
    }

    public GoodsModelDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false this fails in execSQL when the table already exists; with true it
        // leaves an existing table untouched.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_MODEL\" (" + //
                "\"NUMBER\" INTEGER NOT NULL ," + // 0: number
                "\"NUMBER1\" INTEGER NOT NULL ," + // 1: number1
                "\"TYPE\" TEXT," + // 2: type
                "\"TYPE1\" TEXT," + // 3: type1
                "\"PRODUCT_ID\" TEXT);"); // 4: productId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsModel entity) {
        // Clearing matters because the statement can be reused: a null type, type1 or productId
        // below then binds as NULL instead of the last entity's value.
        stmt.clearBindings();
        // The two int fields are widened to long and bound at parameters 1 and 2 without a null
        // check, matching their NOT NULL columns.
        stmt.bindLong(1, entity.getNumber());
        stmt.bindLong(2, entity.getNumber1());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String type1 = entity.getType1();
        if (type1 != null) {
            stmt.bindString(4, type1);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(5, productId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsModel entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep both in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getNumber());
        stmt.bindLong(2, entity.getNumber1());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String type1 = entity.getType1();
        if (type1 != null) {
            stmt.bindString(4, type1);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(5, productId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public GoodsModel readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 4; with offset 1, productId comes from column 5. NULL
        // strings become null fields.
        GoodsModel entity = new GoodsModel( //
            cursor.getInt(offset + 0), // number
            cursor.getInt(offset + 1), // number1
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // productId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GoodsModel entity, int offset) {
        // Overwrites all five fields, so a NULL text column clears any string previously held by
        // the entity.
        entity.setNumber(cursor.getInt(offset + 0));
        entity.setNumber1(cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * The rowId is discarded, so the entity keeps no record of its inserted row.
     */
    @Override
    protected final Void updateKeyAfterInsert(GoodsModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(GoodsModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(GoodsModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    /**
     * Returns true for every entity.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
