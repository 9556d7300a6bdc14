package androidx.room;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.sqlite.SqliteDatabase;
import app.db.sqlite.SqliteQuery;
import app.db.sqlite.SqliteStatement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

/** Stand-in for Room's RoomDatabase shape: transactions, statements and queries on the open helper's database. */
public abstract class RoomDatabase {

    /** Room's queryExecutor. */
    public Executor b;

    /** Room's openHelper: what createOpenHelper returned. */
    public SupportSQLiteOpenHelper c;

    /** Room's autoCloser; none is configured here. */
    public Object d;

    /** Room's allowMainThreadQueries. */
    public boolean e;

    /** Room's callbacks; none are configured here. */
    public List<Object> f;

    /** Room's autoMigrationSpecs. */
    public final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> g = new HashMap<>();

    /** Room's typeConverters. */
    public final Map<Class<?>, Object> l = new HashMap<>();

    public abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    public abstract InvalidationTracker createInvalidationTracker();

    public abstract List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs);

    /** Room's getRequiredAutoMigrationSpecs. Raw Class in the bound: MainActivity casts the result to Set<Class>. */
    public abstract Set<? extends Class> f();

    /** Room's getRequiredTypeConverters. */
    public abstract Map<Class<?>, List<Class<?>>> g();

    /** Room's assertNotSuspendingTransaction: this app runs no suspending transaction. */
    public void a() {
    }

    /** Room's assertNotMainThread. */
    public void b() {
        if (!e && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread.");
        }
    }

    /** Room's beginTransaction. */
    public void i() {
        // There is no main-thread check and no trigger sync before the transaction begins, unlike
        // Room's beginTransaction, which calls assertNotMainThread first.
        SqliteDatabase db = c.getWritableDatabase();
        if (db.isWriteAheadEnabled()) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
    }

    /** Room's endTransaction. */
    public void j() {
        c.getWritableDatabase().endTransaction();
    }

    /** Room's setTransactionSuccessful. */
    public void m() {
        c.getWritableDatabase().setTransactionSuccessful();
    }

    public SqliteStatement compileStatement(String sql) {
        // Compiles without Room's main-thread and suspending-transaction checks.
        return c.getWritableDatabase().compileStatement(sql);
    }

    public Cursor query(SqliteQuery query, CancellationSignal signal) {
        // Queries without Room's main-thread check.
        return c.getWritableDatabase().queryWithSignal(query, signal);
    }

    /** The helper as the given type, or null when it is not one. */
    public <T> T unwrapOpenHelper(Class<T> type, SupportSQLiteOpenHelper helper) {
        // Only the helper itself is tested, whereas Room also unwraps a delegating helper to reach
        // its delegate.
        return type.isInstance(helper) ? type.cast(helper) : null;
    }

    /** Stand-in for Room's MigrationContainer: migrations by start and end version. */
    public static class MigrationContainer {
        /** Room's migrations. */
        public final Map<Integer, TreeMap<Integer, Migration>> a = new HashMap<>();
    }
}
