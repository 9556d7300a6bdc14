package p2;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.GfBridge;

/** Stand-in for ZXing's GenericGF, renamed p2.a_2: exp table a, log table b, zero polynomial c, size d, QR field g. */
public final class a_2 {
    public static final a_2 g = new a_2(GenericGF.QR_CODE_FIELD_256);
    public final GenericGF z;
    public final int[] a;
    public final int[] b;
    public final b_2 c;
    public final int d;

    private a_2(GenericGF field) {
        z = field;
        d = field.getSize();
        a = new int[d];
        b = new int[d];
        for (int i = 0; i < d; i++) {
            a[i] = GfBridge.exp(field, i);
            if (i > 0) {
                b[i] = GfBridge.log(field, i);
            }
        }
        c = new b_2(this, new int[]{0});
    }

    /** Product of x and y in the field. */
    public int a(int x, int y) {
        return GfBridge.multiply(z, x, y);
    }
}
