package com.talvetro.modelloader.database;

import android.database.Cursor;

import com.talvetro.baselibrary.util.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade that keeps the rows of the given DAOs' tables: each is copied aside, every table
 * is dropped and created anew through the listener, then the rows come back into the columns the
 * old and the new table share (a new column gets 0 or null).
 */
public final class MigrationHelper {

    /**
     * migrate calls onDropAllTables(db, true) and then onCreateAllTables(db, false), once each,
     * between the copy and the restore phases.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> kept = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (columns(db, config.tablename).isEmpty()) {
                continue;
            }
            // Clears a copy left by an earlier run so that CREATE … AS does not fail on an
            // existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp(config) + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + temp(config) + "\" AS SELECT * FROM \"" + config.tablename + "\"");
            kept.add(config);
        }
        // The drop must come first: creation runs with ifNotExists false, so creating a table that
        // still existed would fail.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (DaoConfig config : kept) {
            // Columns of the copy are the old schema's columns.
            List<String> old = columns(db, temp(config));
            StringBuilder into = new StringBuilder();
            StringBuilder values = new StringBuilder();
            // Example: properties id, name, age over old columns id, name give into "id", "name",
            // "age" and values "id", "name", 0 when age is primitive.
            for (Property property : config.properties) {
                into.append(into.length() == 0 ? "" : ", ").append('"').append(property.columnName).append('"');
                values.append(values.length() == 0 ? "" : ", ");
                if (old.contains(property.columnName)) {
                    values.append('"').append(property.columnName).append('"');
                } else {
                    // A primitive field cannot hold null, so it gets 0; boxed and object fields
                    // get NULL.
                    values.append(property.type.isPrimitive() ? "0" : "NULL");
                }
            }
            // Old columns with no matching property are left behind with the copy.
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + into + ") SELECT " + values
                    + " FROM \"" + temp(config) + "\"");
            db.execSQL("DROP TABLE \"" + temp(config) + "\"");
            Logger.debug("migrated " + config.tablename);
        }
    }

    private static String temp(DaoConfig config) {
        return config.tablename + "_TEMP";
    }

    /**
     * Column names in table order; an empty list when the table is missing.
     */
    private static List<String> columns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
