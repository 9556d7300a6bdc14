/*
 * Writes and reads State rows, each an id and a statetype_id, through Room's RoomDatabase. The
 * insert and update adapters each pair SQL from c() with bindings from e(). The write methods wrap
 * one adapter call in the same fixed sequence of database calls, with j() in finally. getById maps
 * one row into a State, or returns null.
 */
package app.db.dao;

import android.database.Cursor;

import com.tormetra.android.dalteto.admin.db.entity.State;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.db.sqlite.SqliteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class StateDaoImpl implements StateDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<State> __insertionAdapterOfState;

  public final EntityDeletionOrUpdateAdapter<State> __updateAdapterOfState;

  public StateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfState = new EntityInsertionAdapter<State>(__db) {
      @Override
      public String c() {
        // Unlike the Log insert, the id is bound directly with no nullif, so an id of 0 is stored
        // as 0. OR ABORT fails the statement on a conflict such as a duplicate id.
        return "INSERT OR ABORT INTO `State` (`id`,`statetype_id`) VALUES (?,?)";
      }

      @Override
      public void e(SqliteStatement stmt, State value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.statetype_id);
      }
    };
    this.__updateAdapterOfState = new EntityDeletionOrUpdateAdapter<State>(__db) {
      @Override
      public String c() {
        return "UPDATE OR ABORT `State` SET `id` = ?,`statetype_id` = ? WHERE `id` = ?";
      }

      @Override
      public void e(SqliteStatement stmt, State value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.statetype_id);
        // The WHERE key is the object's own id, the same value written by SET, so the row keeps
        // its id and only statetype_id can change.
        stmt.bindLong(3, value.id);
      }
    };
  }

  @Override
  public long insert(final State state) {
    // write inside a transaction
    __db.b();
    __db.a();
    __db.i();
    // m() follows only a normal return from the insert; j() in finally runs on both paths.
    try {
      long _result = __insertionAdapterOfState.g(state);
      __db.m();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public void update(final State state) {
    // write inside a transaction
    __db.b();
    __db.a();
    __db.i();
    // Same ordering for update: m() only after a normal return, j() always.
    try {
      __updateAdapterOfState.f(state);
      __db.m();
    } finally {
      __db.j();
    }
  }

  @Override
  public State getById(final long id) {
    final String _sql = "SELECT * FROM state WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatetypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "statetype_id");
      final State _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpStatetypeId;
        _tmpStatetypeId = _cursor.getInt(_cursorIndexOfStatetypeId);
        // Both columns go straight into the constructor; with no matching row the result is null
        // instead of a State.
        _result = new State(_tmpId,_tmpStatetypeId);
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
