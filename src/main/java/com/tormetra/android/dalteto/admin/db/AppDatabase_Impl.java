package com.tormetra.android.dalteto.admin.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import s0.f_2;
import s0.n_2;

import u0.d_2;

import app.db.dao.LogDao;
import app.db.dao.LogDaoImpl;
import app.db.dao.LogtypeDao;
import app.db.dao.LogtypeDaoImpl;
import app.db.dao.StateDao;
import app.db.dao.StateDaoImpl;
import app.db.dao.StatetypeDao;
import app.db.dao.StatetypeDaoImpl;

/**
 * Each DAO is created lazily, at most once per database object, using double-checked locking on
 * this.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a thread taking the unlocked fast path sees a fully constructed DAO rather
     * than a partly published one.
     */
    public volatile LogtypeDao _logtypeDao;

    public volatile LogDao _logDao;

    public volatile StatetypeDao _statetypeDao;

    public volatile StateDao _stateDao;

    @Override
    public v0.b_2 d(f_2 configuration) {
        // The first string after the callback repeats the hash written into room_master_table
        // below, so both must change together.
        final n_2 _openCallback = new n_2(configuration, new n_2.a_2(1) {
            @Override
            public void a(app.db.sqlite.SqliteDatabase _db) {
                // Log is the only table whose id is AUTOINCREMENT; Logtype, State and Statetype
                // take ids supplied by the caller.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logtype_id` INTEGER NOT NULL, `created` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Logtype` (`id` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `State` (`id` INTEGER NOT NULL, `statetype_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Statetype` (`id` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row keyed 42 however often this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '733e4da0606b0b75118847e798d378ae')");
            }

            @Override
            public n_2.b_2 b(app.db.sqlite.SqliteDatabase _db) {
                // These column entries must stay in step with the CREATE statements above;
                // changing one side alone makes this comparison fail.
                final HashMap<String, d_2.a_2> _columnsLog = new HashMap<String, d_2.a_2>(3);
                _columnsLog.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsLog.put("logtype_id", new d_2.a_2("logtype_id", "INTEGER", true, 0, null, 1));
                _columnsLog.put("created", new d_2.a_2("created", "TEXT", false, 0, null, 1));
                // Empty sets, matching the CREATE statements, which declare no foreign keys or
                // indices.
                final HashSet<d_2.b_2> _foreignKeysLog = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesLog = new HashSet<d_2.d_3>(0);
                final d_2 _infoLog = new d_2("Log", _columnsLog, _foreignKeysLog, _indicesLog);
                final d_2 _existingLog = d_2.a(_db, "Log");
                if (! _infoLog.equals(_existingLog)) {
                    // The message shows the expected and found descriptions side by side.
                    return new n_2.b_2(false, "Log(com.tormetra.android.dalteto.admin.db.entity.Log).\n"
                            + " Expected:\n" + _infoLog + "\n"
                            + " Found:\n" + _existingLog);
                }
                final HashMap<String, d_2.a_2> _columnsLogtype = new HashMap<String, d_2.a_2>(2);
                _columnsLogtype.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsLogtype.put("description", new d_2.a_2("description", "TEXT", false, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysLogtype = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesLogtype = new HashSet<d_2.d_3>(0);
                final d_2 _infoLogtype = new d_2("Logtype", _columnsLogtype, _foreignKeysLogtype, _indicesLogtype);
                final d_2 _existingLogtype = d_2.a(_db, "Logtype");
                if (! _infoLogtype.equals(_existingLogtype)) {
                    return new n_2.b_2(false, "Logtype(com.tormetra.android.dalteto.admin.db.entity.Logtype).\n"
                            + " Expected:\n" + _infoLogtype + "\n"
                            + " Found:\n" + _existingLogtype);
                }
                final HashMap<String, d_2.a_2> _columnsState = new HashMap<String, d_2.a_2>(2);
                _columnsState.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsState.put("statetype_id", new d_2.a_2("statetype_id", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysState = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesState = new HashSet<d_2.d_3>(0);
                final d_2 _infoState = new d_2("State", _columnsState, _foreignKeysState, _indicesState);
                final d_2 _existingState = d_2.a(_db, "State");
                if (! _infoState.equals(_existingState)) {
                    return new n_2.b_2(false, "State(com.tormetra.android.dalteto.admin.db.entity.State).\n"
                            + " Expected:\n" + _infoState + "\n"
                            + " Found:\n" + _existingState);
                }
                final HashMap<String, d_2.a_2> _columnsStatetype = new HashMap<String, d_2.a_2>(2);
                _columnsStatetype.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsStatetype.put("description", new d_2.a_2("description", "TEXT", false, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysStatetype = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesStatetype = new HashSet<d_2.d_3>(0);
                final d_2 _infoStatetype = new d_2("Statetype", _columnsStatetype, _foreignKeysStatetype, _indicesStatetype);
                final d_2 _existingStatetype = d_2.a(_db, "Statetype");
                if (! _infoStatetype.equals(_existingStatetype)) {
                    return new n_2.b_2(false, "Statetype(com.tormetra.android.dalteto.admin.db.entity.Statetype).\n"
                            + " Expected:\n" + _infoStatetype + "\n"
                            + " Found:\n" + _existingStatetype);
                }
                // Reached only when all four tables match.
                return new n_2.b_2(true, null);
            }
        }, "733e4da0606b0b75118847e798d378ae", "a3a8e1520ca87af8b7ebd08fce0be574");
        final  Context context = configuration.b;
        final String _db = configuration.c;
        // A missing context fails here with IllegalArgumentException before anything is opened.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new w0.b_2(context, _db, _openCallback, false);
    }

    @Override
    public Set<Class<? extends t0.a_2>> f() {
        // Returns a new empty set on every call.
        return new HashSet<Class<? extends t0.a_2>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        // Each of the four DAOs is listed with an empty list.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(LogtypeDao.class, Collections.emptyList());
        _typeConvertersMap.put(LogDao.class, Collections.emptyList());
        _typeConvertersMap.put(StatetypeDao.class, Collections.emptyList());
        _typeConvertersMap.put(StateDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public androidx.room.a_2 c() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        // These names must match the four tables created in the open callback.
        return new androidx.room.a_2(this, _shadowTablesMap, _viewTables, new String[]{"Log", "Logtype", "State", "Statetype"});
    }

    @Override
    public List<t0.b_2> e(Map<Class<? extends t0.a_2>, t0.a_2> autoMigrationSpecs) {
        // Returns an empty list whatever specs are passed in.
        return Arrays.asList();
    }

    @Override
    public LogtypeDao logtypeDao() {
        if (_logtypeDao != null) {
            return _logtypeDao;
        } else {
            // The second null check inside the lock stops two threads that both missed the fast
            // path from building two DAOs.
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
