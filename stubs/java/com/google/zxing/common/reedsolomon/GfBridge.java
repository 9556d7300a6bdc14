package com.google.zxing.common.reedsolomon;

/** Bridge to ZXing's package-private GenericGF/GenericGFPoly arithmetic, for the reedsolomon.GenericGF/GenericGFPoly stand-ins. */
public final class GfBridge {

    private GfBridge() {
    }

    public static int exp(GenericGF field, int a) {
        return field.exp(a);
    }

    public static int log(GenericGF field, int a) {
        return field.log(a);
    }

    public static int multiply(GenericGF field, int a, int b) {
        return field.multiply(a, b);
    }

    public static int[] normalize(GenericGF field, int[] coefficients) {
        return new GenericGFPoly(field, coefficients).getCoefficients();
    }

    public static int[] multiplyByMonomial(GenericGF field, int[] coefficients, int degree, int coefficient) {
        return new GenericGFPoly(field, coefficients).multiplyByMonomial(degree, coefficient).getCoefficients();
    }

    public static int[] addOrSubtract(GenericGF field, int[] a, int[] b) {
        return new GenericGFPoly(field, a).addOrSubtract(new GenericGFPoly(field, b)).getCoefficients();
    }
}
