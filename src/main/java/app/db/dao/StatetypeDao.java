/*
 * Contract for adding Statetype records; no read operation is declared.
 */
package app.db.dao;

import com.tormetra.android.dalteto.admin.db.entity.Statetype;

public interface StatetypeDao {

    void insert(Statetype statetype);
}
