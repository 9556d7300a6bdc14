package androidx.room;

/** Stand-in for Room's EntityInsertionAdapter. */
public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement<T> {

    public EntityInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    /** Room's insert. */
    public final synchronized void f(T value) {
        bound(value).executeInsert();
    }

    /** Room's insertAndReturnId: inserts and returns the new row id. */
    public final synchronized long g(T value) {
        return bound(value).executeInsert();
    }
}
