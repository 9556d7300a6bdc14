package androidx.room;

import app.db.sqlite.SqliteStatement;

/** Stand-in for Room's SharedSQLiteStatement: one statement compiled per adapter, bound anew for each value. */
public abstract class SharedSQLiteStatement<T> {

    private final RoomDatabase db;
    private SqliteStatement statement;

    public SharedSQLiteStatement(RoomDatabase db) {
        this.db = db;
    }

    /** Room's createQuery: the statement's SQL. */
    public abstract String c();

    /** Room's bind: binds the value into the statement. */
    public abstract void e(SqliteStatement stmt, T value);

    SqliteStatement bound(T value) {
        // The one statement is always reused; Room compiles another while it is in use.
        if (statement == null) {
            statement = db.compileStatement(c());
        }
        e(statement, value);
        return statement;
    }
}
