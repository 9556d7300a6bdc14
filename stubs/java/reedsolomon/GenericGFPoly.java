package reedsolomon;

import com.google.zxing.common.reedsolomon.GfBridge;

/** Stand-in for ZXing's GenericGFPoly: a polynomial over the field, coefficients highest degree first, no leading zeros. */
public final class GenericGFPoly {
    public final GenericGF field;
    public final int[] coefficients;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        this.field = field;
        this.coefficients = GfBridge.normalize(field.delegate, coefficients);
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    /** Coefficient of x^degree. */
    public int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    /** This times coefficient * x^degree. */
    public GenericGFPoly multiplyByMonomial(int degree, int coefficient) {
        return new GenericGFPoly(field, GfBridge.multiplyByMonomial(field.delegate, coefficients, degree, coefficient));
    }

    /** Sum (= difference) with other. */
    public GenericGFPoly addOrSubtract(GenericGFPoly other) {
        return new GenericGFPoly(field, GfBridge.addOrSubtract(field.delegate, coefficients, other.coefficients));
    }
}
