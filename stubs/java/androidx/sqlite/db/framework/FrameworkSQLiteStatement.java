package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import app.db.sqlite.SqliteStatement;

/** Stand-in for FrameworkSQLiteStatement: binds into android's SQLiteProgram; executes when it is an SQLiteStatement. */
final class FrameworkSQLiteStatement implements SqliteStatement {

    private final SQLiteProgram program;

    FrameworkSQLiteStatement(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindNull(int i) {
        program.bindNull(i);
    }

    @Override
    public void bindString(int i, String s) {
        program.bindString(i, s);
    }

    @Override
    public void bindLong(int i, long l) {
        program.bindLong(i, l);
    }

    @Override
    public int executeUpdateDelete() {
        // Throws ClassCastException when the program is a query, not an SQLiteStatement; Room's
        // statement always wraps an SQLiteStatement.
        return ((SQLiteStatement) program).executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return ((SQLiteStatement) program).executeInsert();
    }

    @Override
    public void close() {
        program.close();
    }
}
