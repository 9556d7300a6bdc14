/*
 * Abstracts a closeable SQLite database handle. It runs queries that return Cursors, optionally
 * cancellable through a CancellationSignal, compiles statements, executes raw SQL, controls
 * transactions, and reports whether it is open and whether write-ahead is enabled.
 */
package app.db.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SqliteDatabase extends Closeable {

    Cursor query(SqliteQuery query);

    Cursor rawQuery(String sql);

    Cursor queryWithSignal(final SqliteQuery query, CancellationSignal signal);

    SqliteStatement compileStatement(String sql);

    void execSQL(String sql);

    void beginTransactionNonExclusive();

    void beginTransaction();

    void setTransactionSuccessful();

    boolean inTransaction();

    void endTransaction();

    boolean isOpen();

    boolean isWriteAheadEnabled();
}
