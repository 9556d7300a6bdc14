/*
 * Contract for storing Log records and reading them back by id, all together, or newest per log
 * type.
 */
package app.db.dao;

import com.tormetra.android.dalteto.admin.db.entity.Log;

import java.util.List;

public interface LogDao {

    long insert(Log log);

    void delete(Log log);

    void update(Log log);

    Log getById(long id);

    List<Log> getAll();

    Log getLatestByLogtypeId(int logtypeId);
}
