package com.zalrivio.lib.db;

/**
 * The pay framework's database file name.
 */
public final class DatabaseNames {

    private DatabaseNames() {
    }

    public static String getCurrentName() {
        return "miriren_v4";
    }
}
