package reedsolomon;

import com.google.zxing.common.reedsolomon.GfBridge;

/** Stand-in for ZXing's GenericGF: expTable, logTable, zero polynomial, size and the QR field, read from zxing's. */
public final class GenericGF {
    public static final GenericGF QR_CODE_FIELD_256 = new GenericGF(com.google.zxing.common.reedsolomon.GenericGF.QR_CODE_FIELD_256);
    public final com.google.zxing.common.reedsolomon.GenericGF delegate;
    public final int[] expTable;
    public final int[] logTable;
    public final GenericGFPoly zero;
    public final int size;

    private GenericGF(com.google.zxing.common.reedsolomon.GenericGF field) {
        delegate = field;
        size = field.getSize();
        expTable = new int[size];
        logTable = new int[size];
        for (int i = 0; i < size; i++) {
            expTable[i] = GfBridge.exp(field, i);
            if (i > 0) {
                logTable[i] = GfBridge.log(field, i);
            }
        }
        zero = new GenericGFPoly(this, new int[]{0});
    }

    /** Product of x and y in the field. */
    public int multiply(int x, int y) {
        return GfBridge.multiply(delegate, x, y);
    }
}
