/*
 * Declares the Room database as an abstract class with one accessor for each of four DAO types:
 * logs, log types, states and state types.
 */
package com.tormetra.android.dalteto.admin.db;

import androidx.room.RoomDatabase;

import app.db.dao.LogDao;
import app.db.dao.LogtypeDao;
import app.db.dao.StateDao;
import app.db.dao.StatetypeDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract LogtypeDao logtypeDao();

    public abstract LogDao logDao();

    public abstract StateDao stateDao();

    public abstract StatetypeDao statetypeDao();

    public static AppDatabase instance;

}
