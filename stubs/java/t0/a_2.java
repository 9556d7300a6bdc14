package t0;

/** Stand-in for Room's AutoMigrationSpec, renamed t0.a_2. */
public interface a_2 {
}
