package r2;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/** Stand-in for ZXing's ByteMatrix, renamed r2.b_2: wraps zxing's; array a (shared, kept current), width b, height c. */
public final class b_2 {
    public final ByteMatrix z;
    public final byte[][] a;
    public final int b;
    public final int c;

    public b_2(int width, int height) {
        z = new ByteMatrix(width, height);
        a = z.getArray();
        b = width;
        c = height;
    }

    public byte a(int x, int y) {
        return z.get(x, y);
    }
}
