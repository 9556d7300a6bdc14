package androidx.room;

import android.content.Context;
import android.content.Intent;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Stand-in for Room's DatabaseConfiguration: the values the database build reads. */
public class DatabaseConfiguration {

    /** Room's context. */
    public final Context b;
    /** Room's name. */
    public final String c;
    /** Room's migrationContainer. */
    public final RoomDatabase.MigrationContainer d;
    /** Room's typeConverters. */
    public final List<Object> e;
    /** Room's autoMigrationSpecs. */
    public final List<AutoMigrationSpec> f;
    /** Room's allowMainThreadQueries. */
    public final boolean g;
    /** Room's journalMode: 2 truncate, 3 write-ahead logging. */
    public final int h;
    /** Room's queryExecutor. */
    public final Executor i;

    public DatabaseConfiguration(Context context, String name, FrameworkSQLiteOpenHelperFactory factory,
            RoomDatabase.MigrationContainer migrationContainer, List<Object> callbacks,
            boolean allowMainThreadQueries, int journalMode, Executor queryExecutor, Executor transactionExecutor,
            Intent multiInstanceIntent, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
            Set<Integer> migrationNotRequiredFrom, String copyFromAssetPath, File copyFromFile,
            Callable<InputStream> copyFromInputStream, List<Object> typeConverters,
            List<AutoMigrationSpec> autoMigrationSpecs) {
        // Only these eight values are kept. The factory, callbacks, transaction executor,
        // multi-instance intent, migration flags and copy-from sources are dropped, whereas Room's
        // configuration keeps each as a field.
        this.b = context;
        this.c = name;
        this.d = migrationContainer;
        this.e = typeConverters == null ? Collections.emptyList() : typeConverters;
        this.f = autoMigrationSpecs == null ? Collections.emptyList() : autoMigrationSpecs;
        this.g = allowMainThreadQueries;
        this.h = journalMode;
        this.i = queryExecutor;
    }
}
