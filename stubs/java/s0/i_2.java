package s0;

/** Stand-in for Room's EntityInsertionAdapter, renamed s0.i_2. */
public abstract class i_2<T> extends q_2<T> {

    public i_2(m_2 db) {
        super(db);
    }

    public final synchronized void f(T value) {
        bound(value).executeInsert();
    }

    /** Inserts and returns the new row id. */
    public final synchronized long g(T value) {
        return bound(value).executeInsert();
    }
}
