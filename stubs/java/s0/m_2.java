package s0;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import app.db.sqlite.SqliteDatabase;
import app.db.sqlite.SqliteQuery;
import app.db.sqlite.SqliteStatement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

/** Stand-in for Room's RoomDatabase shape, renamed s0.m_2: transactions, statements and queries on the open helper's database. */
public abstract class m_2 {

    /** Query executor. */
    public Executor b;

    public v0.b_2 c;

    /** Auto closer; none is configured here. */
    public Object d;

    /** Whether queries may run on the main thread. */
    public boolean e;

    /** Open callbacks; none are configured here. */
    public List<Object> f;

    public final Map<Class<? extends t0.a_2>, t0.a_2> g = new HashMap<>();

    public final Map<Class<?>, Object> l = new HashMap<>();

    public abstract v0.b_2 d(f_2 configuration);

    public abstract androidx.room.a_2 c();

    public abstract List<t0.b_2> e(Map<Class<? extends t0.a_2>, t0.a_2> autoMigrationSpecs);

    /** Raw Class in the bound: MainActivity casts the result to Set<Class>. */
    public abstract Set<? extends Class> f();

    public abstract Map<Class<?>, List<Class<?>>> g();

    /** Asserts that no suspending transaction is open; this app runs none. */
    public void a() {
    }

    public void b() {
        if (!e && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread.");
        }
    }

    public void i() {
        SqliteDatabase db = c.getWritableDatabase();
        if (db.isWriteAheadEnabled()) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
    }

    public void j() {
        c.getWritableDatabase().endTransaction();
    }

    public void m() {
        c.getWritableDatabase().setTransactionSuccessful();
    }

    public SqliteStatement compileStatement(String sql) {
        return c.getWritableDatabase().compileStatement(sql);
    }

    public Cursor query(SqliteQuery query, CancellationSignal signal) {
        return c.getWritableDatabase().queryWithSignal(query, signal);
    }

    /** The helper as the given type, or null when it is not one. */
    public <T> T n(Class<T> type, v0.b_2 helper) {
        return type.isInstance(helper) ? type.cast(helper) : null;
    }

    /** Stand-in for Room's MigrationContainer: migrations by start and end version. */
    public static class b_2 {
        public final Map<Integer, TreeMap<Integer, t0.b_2>> a = new HashMap<>();
    }
}
