/*
 * Pairs SQL text with a way to bind its arguments into a SqliteProgram.
 */
package app.db.sqlite;

public interface SqliteQuery {

    String getSql();

    void bind(SqliteProgram program);
}
