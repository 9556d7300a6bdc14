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

    public final Context b;
    public final String c;
    public final RoomDatabase.MigrationContainer d;
    public final List<Object> e;
    public final List<AutoMigrationSpec> f;
    public final boolean g;
    public final int h;
    public final Executor i;

    public DatabaseConfiguration(Context context, String name, FrameworkSQLiteOpenHelperFactory factory,
            RoomDatabase.MigrationContainer migrationContainer, List<Object> callbacks,
            boolean allowMainThreadQueries, int journalMode, Executor queryExecutor, Executor transactionExecutor,
            Intent multiInstanceIntent, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
            Set<Integer> migrationNotRequiredFrom, String copyFromAssetPath, File copyFromFile,
            Callable<InputStream> copyFromInputStream, List<Object> typeConverters,
            List<AutoMigrationSpec> autoMigrationSpecs) {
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
