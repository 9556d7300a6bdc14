package s0;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Stand-in for Room's DatabaseConfiguration, renamed s0.f_2: the values the database build reads. */
public class f_2 {

    public final Context b;
    public final String c;
    public final m_2.b_2 d;
    public final List<Object> e;
    public final List<t0.a_2> f;
    public final boolean g;
    public final int h;
    public final Executor i;

    public f_2(Context context, String name, w0.c_2 factory, m_2.b_2 migrationContainer, List<Object> callbacks,
            boolean allowMainThreadQueries, int journalMode, Executor queryExecutor, Executor transactionExecutor,
            Intent multiInstanceIntent, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
            Set<Integer> migrationNotRequiredFrom, String copyFromAssetPath, File copyFromFile,
            Callable<InputStream> copyFromInputStream, List<Object> typeConverters, List<t0.a_2> autoMigrationSpecs) {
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
