package androidx.room;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** Stand-in for Room's SQLiteCopyOpenHelper: an open helper copying a prepackaged file (none is used here). */
public abstract class SQLiteCopyOpenHelper implements SupportSQLiteOpenHelper {

    /** Room's databaseConfiguration. */
    public DatabaseConfiguration h;
}
