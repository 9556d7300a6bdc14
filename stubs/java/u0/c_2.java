package u0;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.db.sqlite.SqliteQuery;

import s0.m_2;

/** Stand-in for Room's DBUtil, renamed u0.c_2: runs a query on the database (no cursor copy is asked for here). */
public final class c_2 {

    private c_2() {
    }

    public static Cursor a(m_2 db, SqliteQuery query, boolean maybeCopy, CancellationSignal signal) {
        return db.query(query, signal);
    }
}
