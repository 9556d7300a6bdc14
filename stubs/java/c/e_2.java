package c;

/**
 * Stand-in for a renamed library helper class: non-null checks and floor arithmetic (java.lang.Math).
 */
public final class e_2 {

    private e_2() {
    }

    /** Throws a NullPointerException naming the parameter when the value is null. */
    public static <T> T n(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    /** Floor division. */
    public static long f(long dividend, long divisor) {
        return Math.floorDiv(dividend, divisor);
    }

    /** Floor modulus. */
    public static int h(long dividend, int divisor) {
        return Math.floorMod(dividend, divisor);
    }
}
