/*
 * Binds null, text and integer values to numbered parameters; closeable.
 */
package app.db.sqlite;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {

    void bindNull(int i);

    void bindString(int i, String s);

    void bindLong(int i, long l);
}
