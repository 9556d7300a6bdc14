/*
 * Contract for adding Logtype records and fetching one by id.
 */
package app.db.dao;

import com.tormetra.android.dalteto.admin.db.entity.Logtype;

public interface LogtypeDao {

    void insert(Logtype logtype);

    Logtype getById(long id);
}
