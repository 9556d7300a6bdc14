package androidx.room.migration;

/** Stand-in for Room's Migration (this schema has none). */
public abstract class Migration {
}
