/*
 * Implements the abstract database for Room. It builds the SQLite open helper, whose callback
 * creates the Log, Logtype, State and Statetype tables at schema version 1 and checks an existing
 * file against the expected column layout. It passes those four table names to Room's invalidation
 * tracker and reports no auto-migrations. Each DAO accessor builds its implementation with this
 * database on the first call and caches it in a volatile field, so later calls return the same
 * object. These four cached fields are the only state the class changes, and they are created
 * under the instance's monitor.
 */
package com.tormetra.android.dalteto.admin.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import app.db.dao.LogDao;
import app.db.dao.LogDaoImpl;
import app.db.dao.LogtypeDao;
import app.db.dao.LogtypeDaoImpl;
import app.db.dao.StateDao;
import app.db.dao.StateDaoImpl;
import app.db.dao.StatetypeDao;
import app.db.dao.StatetypeDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Stays null until the accessor is first called. Volatile means a thread that reads a non-null
     * value also sees the fully built object, which the accessors' unlocked first check depends
     * on.
     */
    public volatile LogtypeDao _logtypeDao;

    public volatile LogDao _logDao;

    public volatile StatetypeDao _statetypeDao;

    public volatile StateDao _stateDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper runs table creation and schema validation through this delegate. The 1 is
        // the schema version, and the two trailing strings are identity hashes that Room compares
        // with the hash stored in room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(app.db.sqlite.SqliteDatabase _db) {
                // IF NOT EXISTS keeps this from failing on a file that already has some of the
                // tables. Only Log uses AUTOINCREMENT, so its deleted ids are never reused.
                // logtype_id has no foreign key, which matches the empty foreign-key set the
                // validation below expects.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logtype_id` INTEGER NOT NULL, `created` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Logtype` (`id` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `State` (`id` INTEGER NOT NULL, `statetype_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Statetype` (`id` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row at id 42, so after creation the stored hash
                // equals the first hash string passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '733e4da0606b0b75118847e798d378ae')");
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(app.db.sqlite.SqliteDatabase _db) {
                // Each table is checked the same way: build the expected TableInfo, read the
                // actual one from the file, and return a failure at the first mismatch, so later
                // tables are not inspected. These columns must match the CREATE statements above
                // exactly, or a freshly created file fails its own check.
                final HashMap<String, TableInfo.Column> _columnsLog = new HashMap<String, TableInfo.Column>(3);
                // After the name and type come the NOT NULL flag and the primary-key position: 1
                // for id, 0 for columns outside the key. No default value is given.
                _columnsLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLog.put("logtype_id", new TableInfo.Column("logtype_id", "INTEGER", true, 0, null, 1));
                // created is the only Log column that may hold NULL.
                _columnsLog.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLog = new TableInfo("Log", _columnsLog, _foreignKeysLog, _indicesLog);
                final TableInfo _existingLog = TableInfo.read(_db, "Log");
                // TableInfo equality compares the columns, foreign keys and indices. The message
                // shows both layouts; for example, a Log table without created lists three columns
                // under Expected and two under Found.
                if (! _infoLog.equals(_existingLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "Log(com.tormetra.android.dalteto.admin.db.entity.Log).\n"
                            + " Expected:\n" + _infoLog + "\n"
                            + " Found:\n" + _existingLog);
                }
                final HashMap<String, TableInfo.Column> _columnsLogtype = new HashMap<String, TableInfo.Column>(2);
                _columnsLogtype.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLogtype.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLogtype = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLogtype = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLogtype = new TableInfo("Logtype", _columnsLogtype, _foreignKeysLogtype, _indicesLogtype);
                final TableInfo _existingLogtype = TableInfo.read(_db, "Logtype");
                if (! _infoLogtype.equals(_existingLogtype)) {
                    return new RoomOpenHelper.ValidationResult(false, "Logtype(com.tormetra.android.dalteto.admin.db.entity.Logtype).\n"
                            + " Expected:\n" + _infoLogtype + "\n"
                            + " Found:\n" + _existingLogtype);
                }
                final HashMap<String, TableInfo.Column> _columnsState = new HashMap<String, TableInfo.Column>(2);
                _columnsState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsState.put("statetype_id", new TableInfo.Column("statetype_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoState = new TableInfo("State", _columnsState, _foreignKeysState, _indicesState);
                final TableInfo _existingState = TableInfo.read(_db, "State");
                if (! _infoState.equals(_existingState)) {
                    return new RoomOpenHelper.ValidationResult(false, "State(com.tormetra.android.dalteto.admin.db.entity.State).\n"
                            + " Expected:\n" + _infoState + "\n"
                            + " Found:\n" + _existingState);
                }
                final HashMap<String, TableInfo.Column> _columnsStatetype = new HashMap<String, TableInfo.Column>(2);
                _columnsStatetype.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStatetype.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStatetype = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStatetype = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStatetype = new TableInfo("Statetype", _columnsStatetype, _foreignKeysStatetype, _indicesStatetype);
                final TableInfo _existingStatetype = TableInfo.read(_db, "Statetype");
                if (! _infoStatetype.equals(_existingStatetype)) {
                    return new RoomOpenHelper.ValidationResult(false, "Statetype(com.tormetra.android.dalteto.admin.db.entity.Statetype).\n"
                            + " Expected:\n" + _infoStatetype + "\n"
                            + " Found:\n" + _existingStatetype);
                }
                // This is reached only when all four tables match, and success carries a null
                // message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "733e4da0606b0b75118847e798d378ae", "a3a8e1520ca87af8b7ebd08fce0be574");
        // The configuration's b and c fields supply the Context and the database name string for
        // the framework helper. A null Context is rejected before any helper is built.
        final  Context context = configuration.b;
        final String _db = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new FrameworkSQLiteOpenHelper(context, _db, _openCallback, false);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> f() {
        // Returns a new, empty set of AutoMigrationSpec classes on every call.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        // Maps each of the four DAO interfaces to an empty list of classes.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(LogtypeDao.class, Collections.emptyList());
        _typeConvertersMap.put(LogDao.class, Collections.emptyList());
        _typeConvertersMap.put(StatetypeDao.class, Collections.emptyList());
        _typeConvertersMap.put(StateDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty. The tracker watches exactly
        // these four table names, so a new table must be added to this array before its changes
        // are reported.
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"Log", "Logtype", "State", "Statetype"});
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Version 1 has no automatic migrations, so the spec map argument goes unused.
        return Arrays.asList();
    }

    @Override
    public LogtypeDao logtypeDao() {
        // Double-checked locking: the unlocked read returns an existing instance cheaply. The
        // second null check inside the lock stops two threads that both saw null from each
        // building a LogtypeDaoImpl. The three accessors below repeat this pattern.
        if (_logtypeDao != null) {
            return _logtypeDao;
        } else {
            synchronized(this) {
                if(_logtypeDao == null) {
                    _logtypeDao = new LogtypeDaoImpl(this);
                }
                return _logtypeDao;
            }
        }
    }

    @Override
    public LogDao logDao() {
        if (_logDao != null) {
            return _logDao;
        } else {
            synchronized(this) {
                if(_logDao == null) {
                    _logDao = new LogDaoImpl(this);
                }
                return _logDao;
            }
        }
    }

    @Override
    public StatetypeDao statetypeDao() {
        if (_statetypeDao != null) {
            return _statetypeDao;
        } else {
            synchronized(this) {
                if(_statetypeDao == null) {
                    _statetypeDao = new StatetypeDaoImpl(this);
                }
                return _statetypeDao;
            }
        }
    }

    @Override
    public StateDao stateDao() {
        if (_stateDao != null) {
            return _stateDao;
        } else {
            synchronized(this) {
                if(_stateDao == null) {
                    _stateDao = new StateDaoImpl(this);
                }
                return _stateDao;
            }
        }
    }

}
