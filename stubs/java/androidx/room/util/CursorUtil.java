package androidx.room.util;

import android.database.Cursor;

/** Stand-in for Room's CursorUtil. */
public final class CursorUtil {

    private CursorUtil() {
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String column) {
        // Room also tries the backtick-quoted name; this stub does not.
        return cursor.getColumnIndexOrThrow(column);
    }
}
