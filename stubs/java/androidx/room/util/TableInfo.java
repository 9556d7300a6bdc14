package androidx.room.util;

import android.database.Cursor;

import app.db.sqlite.SqliteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomSQLiteQuery;

/** Stand-in for Room's TableInfo: a table's columns, foreign keys and indices, read from SQLite's pragmas. */
public record TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {

    public static TableInfo read(SqliteDatabase db, String table) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor c = pragma(db, "table_info", table)) {
            while (c.moveToNext()) {
                String name = text(c, "name");
                columns.put(name, new Column(name, text(c, "type").toUpperCase(Locale.ROOT), number(c, "notnull") != 0,
                        number(c, "pk"), text(c, "dflt_value")));
            }
        }
        Map<Integer, ForeignKey> keys = new HashMap<>();
        try (Cursor c = pragma(db, "foreign_key_list", table)) {
            while (c.moveToNext()) {
                ForeignKey key = keys.computeIfAbsent(number(c, "id"), id -> new ForeignKey(text(c, "table"), text(c, "on_delete"),
                        text(c, "on_update"), new ArrayList<>(), new ArrayList<>()));
                // Columns keep the cursor's row order; Room sorts each key's columns by seq.
                key.columnNames().add(text(c, "from"));
                key.referenceColumnNames().add(text(c, "to"));
            }
        }
        Set<Index> indices = new HashSet<>();
        try (Cursor c = pragma(db, "index_list", table)) {
            while (c.moveToNext()) {
                // Only indices made by CREATE INDEX; those made for a UNIQUE or PRIMARY KEY clause are left out.
                if ("c".equals(text(c, "origin"))) {
                    List<String> indexColumns = new ArrayList<>();
                    try (Cursor ic = pragma(db, "index_info", text(c, "name"))) {
                        while (ic.moveToNext()) {
                            indexColumns.add(text(ic, "name"));
                        }
                    }
                    indices.add(new Index(text(c, "name"), number(c, "unique") != 0, indexColumns));
                }
            }
        }
        return new TableInfo(table, columns, new HashSet<>(keys.values()), indices);
    }

    private static Cursor pragma(SqliteDatabase db, String pragma, String argument) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pragma_" + pragma + "(?)", 1);
        query.bindString(1, argument);
        return db.query(query);
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int number(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    /** Stand-in for TableInfo.Column; where the description came from does not take part in comparing. */
    public record Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue) {
        /**
         * createdFrom is dropped, and equality compares the declared type and default text
         * exactly; Room compares type affinity and weighs defaults by createdFrom.
         */
        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this(name, type, notNull, primaryKeyPosition, defaultValue);
        }
    }

    /** Stand-in for TableInfo.ForeignKey. */
    public record ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
            List<String> referenceColumnNames) {
    }

    /** Stand-in for TableInfo.Index. */
    public record Index(String name, boolean unique, List<String> columns) {
    }
}
