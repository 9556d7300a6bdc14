package v0;

import app.db.sqlite.SqliteDatabase;

/** Stand-in for SupportSQLiteOpenHelper, renamed v0.b_2: opens the database file. */
public interface b_2 {

    SqliteDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
