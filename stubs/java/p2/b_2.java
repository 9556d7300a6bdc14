package p2;

import com.google.zxing.common.reedsolomon.GfBridge;

/** Stand-in for ZXing's GenericGFPoly, renamed p2.b_2: field a, coefficients b (highest degree first, no leading zeros). */
public final class b_2 {
    public final a_2 a;
    public final int[] b;

    public b_2(a_2 field, int[] coefficients) {
        a = field;
        b = GfBridge.normalize(field.z, coefficients);
    }

    /** Degree. */
    public int c() {
        return b.length - 1;
    }

    /** Whether this is the zero polynomial. */
    public boolean d() {
        return b[0] == 0;
    }

    /** Coefficient of x^degree. */
    public int b(int degree) {
        return b[b.length - 1 - degree];
    }

    /** This times coefficient * x^degree. */
    public b_2 e(int degree, int coefficient) {
        return new b_2(a, GfBridge.multiplyByMonomial(a.z, b, degree, coefficient));
    }

    /** Sum (= difference) with other. */
    public b_2 a(b_2 other) {
        return new b_2(a, GfBridge.addOrSubtract(a.z, b, other.b));
    }
}
