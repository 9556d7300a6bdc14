package androidx.room;

import java.util.Map;
import java.util.Set;

/** Stand-in for Room's InvalidationTracker: only its construction is called; nothing observes tables here. */
public class InvalidationTracker {

    /**
     * All arguments are ignored, while Room's tracker records the table names and shadow tables it
     * is given.
     */
    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTables,
            Map<String, Set<String>> viewTables, String... tableNames) {
    }
}
