package w0;

/** Stand-in for FrameworkSQLiteOpenHelperFactory, renamed w0.c_2: the configuration names it; AppDatabase_Impl builds w0.b_2 itself. */
public final class c_2 {
}
