package u0;

import android.database.Cursor;

/** Stand-in for Room's CursorUtil, renamed u0.b_2. */
public final class b_2 {

    private b_2() {
    }

    public static int a(Cursor cursor, String column) {
        return cursor.getColumnIndexOrThrow(column);
    }
}
