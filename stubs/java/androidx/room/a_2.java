package androidx.room;

import java.util.Map;
import java.util.Set;

import s0.m_2;

/** Stand-in for Room's InvalidationTracker, renamed androidx.room.a_2: only its construction is called; nothing observes tables here. */
public class a_2 {

    public a_2(m_2 database, Map<String, String> shadowTables, Map<String, Set<String>> viewTables, String... tableNames) {
    }
}
