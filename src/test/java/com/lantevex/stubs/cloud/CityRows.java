/* Test helper in the cloud stand-in's package: more rows in its street-light tables, for devices no route creates (speakers, LED2 screens, gateways). */
package com.lantevex.stubs.cloud;

import com.google.gson.JsonObject;

import java.util.List;

public final class CityRows {

    private CityRows() {
    }

    /** Gives the table's row whose key has this value another value of one field (a device of another kind or version). */
    public static void set(String table, String key, String value, String field, String to) {
        synchronized (CityApi.LOCK) {
            CityApi.find(CityApi.t(table), value, key).addProperty(field, to);
        }
    }

    /** Puts n copies of the table's row whose key has this value right after it; per copy i, "name" gets " i" appended and the other keys "00i". */
    public static void addCopies(String table, String key, String value, int n, String... keys) {
        synchronized (CityApi.LOCK) {
            List<JsonObject> rows = CityApi.t(table);
            JsonObject row = CityApi.find(rows, value, key);
            if (row == null) {
                throw new IllegalArgumentException("no " + table + " row with " + key + " " + value);
            }
            int at = rows.indexOf(row);
            for (int i = n; i >= 1; i--) {
                JsonObject copy = row.deepCopy();
                for (String k : keys) {
                    copy.addProperty(k, CityApi.s(row, k, "") + ("name".equals(k) ? " " + i : String.format("%03d", i)));
                }
                rows.add(at + 1, copy);
            }
        }
    }
}
