package u0;

import android.database.Cursor;

import app.db.sqlite.SqliteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import s0.o_2;

/** Stand-in for Room's TableInfo, renamed u0.d_2: a table's columns, foreign keys and indices, read from SQLite's pragmas. */
public record d_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_3> indices) {

    public static d_2 a(SqliteDatabase db, String table) {
        Map<String, a_2> columns = new HashMap<>();
        try (Cursor c = pragma(db, "table_info", table)) {
            while (c.moveToNext()) {
                String name = text(c, "name");
                columns.put(name, new a_2(name, text(c, "type").toUpperCase(Locale.ROOT), number(c, "notnull") != 0,
                        number(c, "pk"), text(c, "dflt_value")));
            }
        }
        Map<Integer, b_2> keys = new HashMap<>();
        try (Cursor c = pragma(db, "foreign_key_list", table)) {
            while (c.moveToNext()) {
                b_2 key = keys.computeIfAbsent(number(c, "id"), id -> new b_2(text(c, "table"), text(c, "on_delete"),
                        text(c, "on_update"), new ArrayList<>(), new ArrayList<>()));
                key.columnNames().add(text(c, "from"));
                key.referenceColumnNames().add(text(c, "to"));
            }
        }
        Set<d_3> indices = new HashSet<>();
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
                    indices.add(new d_3(text(c, "name"), number(c, "unique") != 0, indexColumns));
                }
            }
        }
        return new d_2(table, columns, new HashSet<>(keys.values()), indices);
    }

    private static Cursor pragma(SqliteDatabase db, String pragma, String argument) {
        o_2 query = o_2.C("SELECT * FROM pragma_" + pragma + "(?)", 1);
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
    public record a_2(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue) {
        public a_2(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this(name, type, notNull, primaryKeyPosition, defaultValue);
        }
    }

    /** Stand-in for TableInfo.ForeignKey. */
    public record b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
            List<String> referenceColumnNames) {
    }

    /** Stand-in for TableInfo.Index. */
    public record d_3(String name, boolean unique, List<String> columns) {
    }
}
