package androidx.room;

import app.db.sqlite.SqliteStatement;

/** Stand-in for Room's SharedSQLiteStatement: one statement compiled per adapter, bound anew for each value. */
public abstract class SharedSQLiteStatement<T> {

    private final RoomDatabase db;
    private SqliteStatement statement;

    public SharedSQLiteStatement(RoomDatabase db) {
        this.db = db;
    }

    public abstract String c();

    public abstract void e(SqliteStatement stmt, T value);

    SqliteStatement bound(T value) {
        if (statement == null) {
            statement = db.compileStatement(c());
        }
        e(statement, value);
        return statement;
    }
}
