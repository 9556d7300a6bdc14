/*
 * Inserts Statetype rows through Room's RoomDatabase. An adapter binds id and description, and
 * insert wraps one adapter call in the same fixed sequence of database calls used by the other
 * DAOs, ending with j() in finally.
 */
package app.db.dao;

import com.tormetra.android.dalteto.admin.db.entity.Statetype;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.db.sqlite.SqliteStatement;

@SuppressWarnings("unchecked")
public final class StatetypeDaoImpl implements StatetypeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Statetype> __insertionAdapterOfStatetype;

  public StatetypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatetype = new EntityInsertionAdapter<Statetype>(__db) {
      @Override
      public String c() {
        // OR IGNORE skips a row whose insert would conflict, such as a repeated id, without an
        // error, keeping the stored description.
        return "INSERT OR IGNORE INTO `Statetype` (`id`,`description`) VALUES (?,?)";
      }

      @Override
      public void e(SqliteStatement stmt, Statetype value) {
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
  public void insert(final Statetype statetype) {
    // write inside a transaction
    __db.b();
    __db.a();
    __db.i();
    try {
      __insertionAdapterOfStatetype.f(statetype);
      __db.m();
    } finally {
      __db.j();
    }
  }
}
