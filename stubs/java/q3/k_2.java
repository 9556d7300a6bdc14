package q3;

import java.time.temporal.TemporalAccessor;

/** Stand-in for a renamed date-time query (java.time.temporal.TemporalQuery shape): extracts an R from a parsed temporal. */
public interface k_2<R> {

    R a(TemporalAccessor temporal);
}
