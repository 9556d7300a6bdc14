package t0;

/** Stand-in for Room's Migration, renamed t0.b_2 (this schema has none). */
public abstract class b_2 {
}
