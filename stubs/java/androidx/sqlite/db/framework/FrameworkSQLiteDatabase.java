/*
 * Forwards each call of the app's SqliteDatabase interface to android's SQLiteDatabase, a smaller
 * set than androidx's FrameworkSQLiteDatabase, which also offers insert, update, delete and
 * version methods.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import app.db.sqlite.SqliteDatabase;
import app.db.sqlite.SqliteQuery;
import app.db.sqlite.SqliteStatement;

/** Stand-in for FrameworkSQLiteDatabase: app.db.sqlite.SqliteDatabase on android's SQLiteDatabase. */
final class FrameworkSQLiteDatabase implements SqliteDatabase {

    private final SQLiteDatabase db;

    FrameworkSQLiteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public Cursor query(SqliteQuery query) {
        return queryWithSignal(query, null);
    }

    @Override
    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql, null);
    }

    @Override
    public Cursor queryWithSignal(SqliteQuery query, CancellationSignal signal) {
        return db.rawQueryWithFactory((database, driver, table, sqliteQuery) -> {
            query.bind(new FrameworkSQLiteStatement(sqliteQuery));
            return new SQLiteCursor(driver, table, sqliteQuery);
        }, query.getSql(), new String[0], null, signal);
    }

    @Override
    public SqliteStatement compileStatement(String sql) {
        return new FrameworkSQLiteStatement(db.compileStatement(sql));
    }

    @Override
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    @Override
    public void beginTransactionNonExclusive() {
        db.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return db.inTransaction();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public boolean isWriteAheadEnabled() {
        return db.isWriteAheadLoggingEnabled();
    }

    @Override
    public void close() {
        db.close();
    }
}
