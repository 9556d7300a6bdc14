/*
 * Stores and reads Logtype rows through Room's RoomDatabase. The constructor builds one insertion
 * adapter, whose c() supplies the SQL and e() binds id and description. insert runs that adapter
 * inside the same fixed call sequence as the other DAOs. getById maps a single row, by column
 * name, into a Logtype.
 */
package app.db.dao;

import android.database.Cursor;

import com.tormetra.android.dalteto.admin.db.entity.Logtype;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.db.sqlite.SqliteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class LogtypeDaoImpl implements LogtypeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Logtype> __insertionAdapterOfLogtype;

  public LogtypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogtype = new EntityInsertionAdapter<Logtype>(__db) {
      @Override
      public String c() {
        // OR IGNORE skips a conflicting row without error, so inserting id 3 twice keeps the first
        // description. The id is bound as given, so 0 is stored as 0.
        return "INSERT OR IGNORE INTO `Logtype` (`id`,`description`) VALUES (?,?)";
      }

      @Override
      public void e(SqliteStatement stmt, Logtype value) {
        stmt.bindLong(1, value.id);
        if (value.description == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.description);
        }
      }
    };
  }

  @Override
  public void insert(final Logtype logtype) {
    // write inside a transaction
    __db.b();
    __db.a();
    __db.i();
    // j() in finally runs even if the insert throws; m() only follows a normal return.
    try {
      __insertionAdapterOfLogtype.f(logtype);
      __db.m();
    } finally {
      __db.j();
    }
  }

  @Override
  public Logtype getById(final long id) {
    final String _sql = "SELECT * FROM logtype WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final Logtype _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        // Both columns go to the constructor, with a NULL description becoming null; when no row
        // matches, the method returns null.
        _result = new Logtype(_tmpId,_tmpDescription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Q();
    }
  }
}
