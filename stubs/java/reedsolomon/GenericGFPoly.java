package reedsolomon;

import com.google.zxing.common.reedsolomon.GfBridge;

/** Stand-in for ZXing's GenericGFPoly: field a, coefficients b (highest degree first, no leading zeros). */
public final class GenericGFPoly {
    public final GenericGF a;
    public final int[] b;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        a = field;
        b = GfBridge.normalize(field.delegate, coefficients);
    }

    /** Degree (zxing's getDegree). */
    public int c() {
        return b.length - 1;
    }

    /** Whether this is the zero polynomial (zxing's isZero). */
    public boolean d() {
        return b[0] == 0;
    }

    /** Coefficient of x^degree (zxing's getCoefficient). */
    public int b(int degree) {
        return b[b.length - 1 - degree];
    }

    /** This times coefficient * x^degree (zxing's multiplyByMonomial). */
    public GenericGFPoly e(int degree, int coefficient) {
        return new GenericGFPoly(a, GfBridge.multiplyByMonomial(a.delegate, b, degree, coefficient));
    }

    /** Sum (= difference) with other (zxing's addOrSubtract). */
    public GenericGFPoly a(GenericGFPoly other) {
        return new GenericGFPoly(a, GfBridge.addOrSubtract(a.delegate, b, other.b));
    }
}
