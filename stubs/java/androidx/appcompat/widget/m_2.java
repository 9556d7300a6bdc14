package androidx.appcompat.widget;

import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

/** Stand-in for ZXing's ReedSolomonEncoder, renamed androidx.appcompat.widget.m_2: field b, generator polynomials b(degree). */
public final class m_2 {
    public final p2.a_2 b;
    private final ReedSolomonEncoder encoder;

    public m_2(p2.a_2 field) {
        b = field;
        encoder = new ReedSolomonEncoder(field.z);
    }

    /** The monic generator of the given degree: zxing encodes x^degree, whose remainder is the generator's lower terms. */
    public p2.b_2 b(int degree) {
        int[] generator = new int[degree + 1];
        generator[0] = 1;
        encoder.encode(generator, degree);
        return new p2.b_2(b, generator);
    }
}
