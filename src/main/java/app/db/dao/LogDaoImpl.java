/*
 * Stores and reads Log rows through Room's RoomDatabase, using hand-written SQL. The constructor
 * builds insert, delete and update adapters. In each adapter, c() supplies the SQL and e() binds a
 * Log's fields to a SqliteStatement. Each write method makes one adapter call inside the same
 * fixed sequence of database calls, with j() in a finally block. Reads acquire a RoomSQLiteQuery,
 * bind the arguments, map cursor columns by name into Log objects, and close the cursor in
 * finally. One Converters instance turns created into a String for writes and back for reads.
 */
package app.db.dao;

import android.database.Cursor;

import com.tormetra.android.dalteto.admin.db.entity.Log;

import converter.Converters;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.db.sqlite.SqliteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class LogDaoImpl implements LogDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Log> __insertionAdapterOfLog;

  public final EntityDeletionOrUpdateAdapter<Log> __deletionAdapterOfLog;

  public final EntityDeletionOrUpdateAdapter<Log> __updateAdapterOfLog;

  /**
   * Shared by all three adapters and every read, so created is written and parsed with the same
   * conversion.
   */
  public final Converters __converters = new Converters();

  public LogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLog = new EntityInsertionAdapter<Log>(__db) {
      @Override
      public String c() {
        // nullif(?, 0) binds an id of 0 as NULL, while any other id, say 7, is stored as 7. OR
        // ABORT makes a constraint conflict, such as a duplicate id, fail the statement instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `Log` (`id`,`logtype_id`,`created`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void e(SqliteStatement stmt, Log value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.logtype_id);
        final String _tmp;
        _tmp = __converters.fromTimestamp(value.created);
        // When the converter yields null, column 3 is bound as SQL NULL rather than passed to
        // bindString.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      public String c() {
        // Only the id is bound, so a Log whose other fields differ from the stored row still
        // deletes that row; an id with no row leaves the table unchanged.
        return "DELETE FROM `Log` WHERE `id` = ?";
      }

      @Override
      public void e(SqliteStatement stmt, Log value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      public String c() {
        // The id is in both SET and WHERE and is bound from the same field. The update therefore
        // rewrites the row with the object's own id and never moves a row to a new id. OR ABORT
        // fails the statement on a constraint conflict.
        return "UPDATE OR ABORT `Log` SET `id` = ?,`logtype_id` = ?,`created` = ? WHERE `id` = ?";
      }

      @Override
      public void e(SqliteStatement stmt, Log value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.logtype_id);
        final String _tmp;
        _tmp = __converters.fromTimestamp(value.created);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Fourth placeholder is the WHERE key, the same value bound first.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public long insert(final Log log) {
    // write inside a transaction
    __db.b();
    __db.a();
    __db.i();
    // m() is reached only when the adapter call returns without throwing, and j() in finally runs
    // on both paths, so i() is always followed by j() here even when the insert fails.
    try {
      long _result = __insertionAdapterOfLog.g(log);
      __db.m();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public void delete(final Log log) {
    // write inside a transaction
    __db.b();
    __db.a();
    __db.i();
    // Same ordering as insert: m() only after delete returns normally, j() always.
    try {
      __deletionAdapterOfLog.f(log);
      __db.m();
    } finally {
      __db.j();
    }
  }

  @Override
  public void update(final Log log) {
    // write inside a transaction
    __db.b();
    __db.a();
    __db.i();
    // Same ordering as insert: m() only after update returns normally, j() always.
    try {
      __updateAdapterOfLog.f(log);
      __db.m();
    } finally {
      __db.j();
    }
  }

  @Override
  public Log getById(final long id) {
    final String _sql = "SELECT * FROM log where id = ?";
    // The 1 is the number of ? placeholders; bind positions start at 1, not 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name and a missing one throws, so the SELECT * result must keep id,
      // logtype_id and created.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogtypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "logtype_id");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final Log _result;
      if (_cursor.moveToFirst()) {
        final int _tmpLogtypeId;
        _tmpLogtypeId = _cursor.getInt(_cursorIndexOfLogtypeId);
        // Log is built from logtype_id alone; id and created are assigned to its fields
        // afterwards.
        _result = new Log(_tmpLogtypeId);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final LocalDateTime _tmpCreated;
        final String _tmp;
        if (!_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = _cursor.getString(_cursorIndexOfCreated);
        } else {
          _tmp = null;
        }
        _tmpCreated = __converters.toTimestamp(_tmp);
        _result.created = _tmpCreated;
      } else {
        // No row with that id gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and then Q() is called on the statement, on both the return and the
      // exception path.
      _cursor.close();
      _statement.Q();
    }
  }

  @Override
  public List<Log> getAll() {
    // Rows are ordered by the stored created values. In SQLite, NULL sorts before any other value
    // in ascending order, so Logs without created come first.
    final String _sql = "SELECT * FROM log ORDER BY created";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogtypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "logtype_id");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      // Capacity is the row count; an empty table returns an empty list, never null.
      final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Log _item;
        final int _tmpLogtypeId;
        _tmpLogtypeId = _cursor.getInt(_cursorIndexOfLogtypeId);
        _item = new Log(_tmpLogtypeId);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final LocalDateTime _tmpCreated;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreated);
        }
        _tmpCreated = __converters.toTimestamp(_tmp);
        _item.created = _tmpCreated;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Q();
    }
  }

  @Override
  public Log getLatestByLogtypeId(final int logtypeId) {
    // DESC LIMIT 1 keeps the row with the greatest created value for that logtype. NULL sorts last
    // in descending order, so a row without created is chosen only when no other row for the type
    // has one. When two rows tie, the query does not fix which is returned.
    final String _sql = "SELECT * FROM log WHERE logtype_id = ? ORDER by created DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, logtypeId);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogtypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "logtype_id");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final Log _result;
      if (_cursor.moveToFirst()) {
        final int _tmpLogtypeId;
        _tmpLogtypeId = _cursor.getInt(_cursorIndexOfLogtypeId);
        _result = new Log(_tmpLogtypeId);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final LocalDateTime _tmpCreated;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreated);
        }
        _tmpCreated = __converters.toTimestamp(_tmp);
        _result.created = _tmpCreated;
      } else {
        // null when no Log has that logtype_id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Q();
    }
  }
}
