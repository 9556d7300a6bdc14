package s0;

/** Stand-in for Room's EntityDeletionOrUpdateAdapter, renamed s0.h_2. */
public abstract class h_2<T> extends q_2<T> {

    public h_2(m_2 db) {
        super(db);
    }

    /** Runs the statement for the value and returns the number of rows changed. */
    public final synchronized int f(T value) {
        return bound(value).executeUpdateDelete();
    }
}
