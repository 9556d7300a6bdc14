package androidx.room;

import app.db.sqlite.SqliteDatabase;

/** Stand-in for Room's RoomOpenHelper: creates the tables on a new file and validates the schema on every open. */
public class RoomOpenHelper {

    public final Delegate delegate;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        // The configuration and both hashes are ignored. Room writes the identity hash to a master
        // table on create and checks it on open, rather than validating the schema on each open.
        this.delegate = delegate;
    }

    public void onCreate(SqliteDatabase db) {
        delegate.createAllTables(db);
    }

    public void onOpen(SqliteDatabase db) {
        ValidationResult result = delegate.onValidateSchema(db);
        if (!result.isValid) {
            throw new IllegalStateException("Database schema does not match: " + result.expectedFoundMsg);
        }
    }

    /** Stand-in for RoomOpenHelper.Delegate: the schema's version, its creation and its validation. */
    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        public abstract void createAllTables(SqliteDatabase db);

        public abstract ValidationResult onValidateSchema(SqliteDatabase db);
    }

    /** Stand-in for RoomOpenHelper.ValidationResult: valid, or the expected and found descriptions. */
    public static class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean valid, String expectedFoundMsg) {
            this.isValid = valid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
