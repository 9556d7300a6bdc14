package androidx.room;

import app.db.sqlite.SqliteProgram;
import app.db.sqlite.SqliteQuery;

import java.util.Arrays;

/** Stand-in for Room's RoomSQLiteQuery: SQL with its arguments, bound when the query runs. */
public final class RoomSQLiteQuery implements SqliteQuery, SqliteProgram {

    private final String sql;
    private final Object[] args;

    private RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount + 1];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        // Always builds a new query, unlike Room, which reuses pooled instances, so releasing here
        // only clears the arguments.
        return new RoomSQLiteQuery(sql, argCount);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bind(SqliteProgram program) {
        for (int i = 1; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i);
            } else if (args[i] instanceof Long) {
                program.bindLong(i, (Long) args[i]);
            } else {
                program.bindString(i, (String) args[i]);
            }
        }
    }

    @Override
    public void bindNull(int i) {
        args[i] = null;
    }

    @Override
    public void bindString(int i, String s) {
        args[i] = s;
    }

    @Override
    public void bindLong(int i, long l) {
        args[i] = l;
    }

    /** Room's release: releases the bound arguments. */
    public void Q() {
        Arrays.fill(args, null);
    }

    @Override
    public void close() {
        Q();
    }
}
