package androidx.room.migration;

/** Stand-in for Room's AutoMigrationSpec. */
public interface AutoMigrationSpec {
}
