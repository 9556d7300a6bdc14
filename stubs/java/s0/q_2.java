package s0;

import app.db.sqlite.SqliteStatement;

/** Stand-in for Room's SharedSQLiteStatement: one statement compiled per adapter, bound anew for each value. */
public abstract class q_2<T> {

    private final m_2 db;
    private SqliteStatement statement;

    public q_2(m_2 db) {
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
