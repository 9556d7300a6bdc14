/*
 * Checks the app database in two ways: by reading the file with plain SQLite after MainActivity
 * starts fresh, and through the DAOs for conflicts, updates and timestamp order. setUp gives each
 * test a freshly started activity whose database the checks read.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import app.db.dao.LogDao;

import com.tormetra.android.dalteto.admin.TestSupport;
import com.tormetra.android.dalteto.admin.app.MainActivity;
import com.tormetra.android.dalteto.admin.db.AppDatabase;
import com.tormetra.android.dalteto.admin.db.entity.Log;
import com.tormetra.android.dalteto.admin.db.entity.Logtype;
import com.tormetra.android.dalteto.admin.db.entity.State;
import com.tormetra.android.dalteto.admin.db.entity.Statetype;

import converter.Converters;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = TestSupport.freshStart().get();
    }

    @Test
    public void startCreatesSeedsOnceAndKeepsTheState() {
        assertStored(Statetype.ADMIN_APP_INSTALLED);
        // A second fresh start must keep this saved state rather than return to the initial one.
        MainActivity.saveStatetypeOf(activity, Statetype.ADMIN_APP_CHECKSUM_INVALID);

        MainActivity restarted = TestSupport.freshStart().get();
        assertEquals(Statetype.ADMIN_APP_CHECKSUM_INVALID, restarted.state.statetype_id);
        assertStored(Statetype.ADMIN_APP_CHECKSUM_INVALID);
    }

    /** Reads the file itself: the four tables, the seeded types once, and state 1. */
    private void assertStored(int statetype) {
        String path = activity.getDatabasePath("wiegenadmin").getPath();
        // The file is opened read-only, so the check sees what is actually stored rather than what
        // a DAO reports.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(4, DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name IN (?, ?, ?, ?)",
                    new String[] {"table", "Log", "Logtype", "State", "Statetype"}));
            // Seeded row counts; seeding a second time on restart would raise them.
            assertEquals(15, DatabaseUtils.queryNumEntries(db, "Logtype"));
            assertEquals(11, DatabaseUtils.queryNumEntries(db, "Statetype"));
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "State"));
            assertEquals(statetype, DatabaseUtils.longForQuery(db, "SELECT statetype_id FROM State WHERE id = ?",
                    new String[] {"1"}));
        }
    }

    @Test
    public void daoRules() {
        AppDatabase db = AppDatabase.instance;

        db.logtypeDao().insert(new Logtype(1, "other"));
        // A second Logtype with id 1 is ignored, and the seeded description stays.
        assertEquals(Logtype.ADMIN_APP_CHECKSUM_REQUEST_DESC, db.logtypeDao().getById(1).description);

        // A second State with id 1 is rejected with a constraint error, and no transaction may
        // stay open after the failure.
        assertThrows(SQLiteConstraintException.class, () -> db.stateDao().insert(new State(1, 5)));
        assertFalse(db.c.getWritableDatabase().inTransaction());
        db.stateDao().update(new State(1, Statetype.APP_DOWNLOADED));
        assertEquals(Statetype.APP_DOWNLOADED, db.stateDao().getById(1).statetype_id);

        LogDao logs = db.logDao();
        Log now = new Log(8);
        // The created value, stored as text, must read back with the same toString.
        assertEquals(now.created.toString(), logs.getById(logs.insert(now)).created.toString());

        long late = logs.insert(log("2024-01-01 00:00:00.000"));
        long early = logs.insert(log("2023-12-31 23:59:59.999"));
        long undated = logs.insert(log(null));
        // Latest goes by created, not by insertion order: the late row wins although it was
        // inserted first, and the undated row does not.
        assertEquals(late, logs.getLatestByLogtypeId(9).id);
        assertNull(logs.getById(undated).created);
        List<Long> order = logs.getAll().stream().filter(l -> l.logtype_id == 9).map(l -> l.id)
                .collect(Collectors.toList());
        // Listed by created, the undated row comes first, as SQLite sorts NULL lowest, followed by
        // early and then late.
        assertEquals(List.of(undated, early, late), order);

        Log moved = log("2024-02-01 00:00:00.000");
        moved.id = early;
        logs.update(moved);
        // Moving early to February makes it the latest, which shows that update rewrites created.
        assertEquals(early, logs.getLatestByLogtypeId(9).id);
    }

    /**
     * Builds a log of type 9 whose created is parsed by Converters; null gives an undated row.
     */
    private static Log log(String created) {
        Log log = new Log(9);
        log.created = new Converters().toTimestamp(created);
        return log;
    }
}
