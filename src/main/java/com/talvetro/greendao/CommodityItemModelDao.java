/*
 * Stores CommodityItemModel objects in a four-column text table through greenDAO's AbstractDao.
 * Three fields map straight to text. The goods field, a GoodsModel, goes through
 * CommodityItemModel.GoodsConverter, which turns it into a string when binding and back into an
 * object when reading. Column order is shared by the Properties ordinals, the 1-based bind indexes
 * and the offset-relative reads, so all three must change together.
 */
package com.talvetro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvetro.model.CommodityItemModel;
import com.talvetro.model.GoodsModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COMMODITY_ITEM_MODEL" (no key: a table of plain rows, like the single-row tables it serves).
*/
public class CommodityItemModelDao extends AbstractDao<CommodityItemModel, Void> {

    public static final String TABLENAME = "COMMODITY_ITEM_MODEL";

    /**
     * Properties of entity CommodityItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", false, "ID");
        public final static Property price = new Property(1, String.class, "price", false, "PRICE");
        /**
         * Typed String because this is the stored form of goods; the entity itself holds a
         * GoodsModel.
         */
        public final static Property goods = new Property(2, String.class, "goods", false, "GOODS");
        public final static Property icon = new Property(3, String.class, "icon", false, "ICON");
    }

    /**
     * A single converter instance serves every bind and read on this DAO. Both bindValues
     * overloads and both readEntity forms use it, so the text written is the text parsed back.
     */
    private final CommodityItemModel.GoodsConverter goodsConverter = new CommodityItemModel.GoodsConverter();

    public CommodityItemModelDao(DaoConfig config) {
        super(config);
    }
    
    public CommodityItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GOODS is TEXT because it holds the converter's string, not the GoodsModel itself.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMODITY_ITEM_MODEL\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"PRICE\" TEXT," + // 1: price
                "\"GOODS\" TEXT," + // 2: goods
                "\"ICON\" TEXT);"); // 3: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMODITY_ITEM_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommodityItemModel entity) {
        // A reused statement could otherwise keep a value from the previous entity; after
        // clearing, any field skipped below is written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(2, price);
        }
 
        GoodsModel goods = entity.getGoods();
        if (goods != null) {
            // Null goods skip the converter and leave the column NULL; otherwise the converter's
            // string is stored at index 3.
            stmt.bindString(3, goodsConverter.convertToDatabaseValue(goods));
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
    }

    /**
     * Same mapping on Android's own statement type, including the converter call; edit both
     * overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommodityItemModel entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(2, price);
        }
 
        GoodsModel goods = entity.getGoods();
        if (goods != null) {
            stmt.bindString(3, goodsConverter.convertToDatabaseValue(goods));
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public CommodityItemModel readEntity(Cursor cursor, int offset) {
        // NULL in GOODS yields null goods without calling the converter; any other text is passed
        // to convertToEntityProperty. Columns are read at offset plus ordinal, so icon is at
        // offset + 3.
        CommodityItemModel entity = new CommodityItemModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // price
            cursor.isNull(offset + 2) ? null : goodsConverter.convertToEntityProperty(cursor.getString(offset + 2)), // goods
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // icon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommodityItemModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPrice(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoods(cursor.isNull(offset + 2) ? null : goodsConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * rowId is not kept, since the entity has no field to store it in.
     */
    @Override
    protected final Void updateKeyAfterInsert(CommodityItemModel entity, long rowId) {
        // Only the table has a key (the row id); the entity does not.
        return null;
    }
    
    @Override
    public Void getKey(CommodityItemModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(CommodityItemModel entity) {
        // Never a key, so save() inserts.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
