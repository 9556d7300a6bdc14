/*
 * Contract for adding, updating and fetching State records by id.
 */
package app.db.dao;

import com.tormetra.android.dalteto.admin.db.entity.State;

public interface StateDao {

    long insert(State state);

    void update(State state);

    State getById(long id);
}
