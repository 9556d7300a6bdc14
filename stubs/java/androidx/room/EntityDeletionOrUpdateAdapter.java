package androidx.room;

/** Stand-in for Room's EntityDeletionOrUpdateAdapter. */
public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement<T> {

    public EntityDeletionOrUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    /** Room's handle: runs the statement for the value and returns the number of rows changed. */
    public final synchronized int f(T value) {
        return bound(value).executeUpdateDelete();
    }
}
