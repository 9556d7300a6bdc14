package androidx.room;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** Stand-in for Room's AutoClosingRoomOpenHelper: an open helper that closes an idle database (none is used here). */
public abstract class AutoClosingRoomOpenHelper implements SupportSQLiteOpenHelper {
}
