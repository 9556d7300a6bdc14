package s0;

import app.db.sqlite.SqliteDatabase;

/** Stand-in for Room's RoomOpenHelper, renamed s0.n_2: creates the tables on a new file and validates the schema on every open. */
public class n_2 {

    public final a_2 d;

    public n_2(f_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
        this.d = delegate;
    }

    public void onCreate(SqliteDatabase db) {
        d.a(db);
    }

    public void onOpen(SqliteDatabase db) {
        b_2 result = d.b(db);
        if (!result.a) {
            throw new IllegalStateException("Database schema does not match: " + result.b);
        }
    }

    /** Stand-in for RoomOpenHelper.Delegate: the schema's version, its creation and its validation. */
    public abstract static class a_2 {
        public final int version;

        public a_2(int version) {
            this.version = version;
        }

        public abstract void a(SqliteDatabase db);

        public abstract b_2 b(SqliteDatabase db);
    }

    /** Stand-in for RoomOpenHelper.ValidationResult: valid, or the expected and found descriptions. */
    public static class b_2 {
        public final boolean a;
        public final String b;

        public b_2(boolean valid, String expectedFoundMsg) {
            this.a = valid;
            this.b = expectedFoundMsg;
        }
    }
}
