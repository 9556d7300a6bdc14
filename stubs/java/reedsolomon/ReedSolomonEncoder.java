package reedsolomon;

/** Stand-in for ZXing's ReedSolomonEncoder: its field and the generator polynomials buildGenerator(degree). */
public final class ReedSolomonEncoder {
    public final GenericGF field;
    private final com.google.zxing.common.reedsolomon.ReedSolomonEncoder encoder;

    public ReedSolomonEncoder(GenericGF field) {
        this.field = field;
        encoder = new com.google.zxing.common.reedsolomon.ReedSolomonEncoder(field.delegate);
    }

    /** The monic generator of the given degree: zxing encodes x^degree, whose remainder is the generator's lower terms. */
    public GenericGFPoly buildGenerator(int degree) {
        // ZXing caches each generator; this builds a new one on every call.
        int[] generator = new int[degree + 1];
        generator[0] = 1;
        encoder.encode(generator, degree);
        return new GenericGFPoly(field, generator);
    }
}
