package androidx.sqlite.db.framework;

/** Stand-in for FrameworkSQLiteOpenHelperFactory: the configuration names it; AppDatabase_Impl builds FrameworkSQLiteOpenHelper itself. */
public final class FrameworkSQLiteOpenHelperFactory {
}
