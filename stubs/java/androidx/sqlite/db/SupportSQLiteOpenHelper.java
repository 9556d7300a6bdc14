package androidx.sqlite.db;

import app.db.sqlite.SqliteDatabase;

/** Stand-in for SupportSQLiteOpenHelper: opens the database file. */
public interface SupportSQLiteOpenHelper {

    /**
     * Room's interface also has getReadableDatabase, getDatabaseName and close.
     */
    SqliteDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
