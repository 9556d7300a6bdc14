package androidx.room.util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import app.db.sqlite.SqliteQuery;

/** Stand-in for Room's DBUtil: runs a query on the database (no cursor copy is asked for here). */
public final class DBUtil {

    private DBUtil() {
    }

    public static Cursor query(RoomDatabase db, SqliteQuery query, boolean maybeCopy, CancellationSignal signal) {
        // maybeCopy is ignored; Room may copy the cursor into memory.
        return db.query(query, signal);
    }
}
