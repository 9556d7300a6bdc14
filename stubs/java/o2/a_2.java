package o2;

import com.google.zxing.common.BitArray;

/** Stand-in for ZXing's BitArray, renamed o2.a_2: wraps zxing's BitArray; field c is the size in bits. */
public final class a_2 {
    public final BitArray z = new BitArray();
    public int c;

    public void a(boolean bit) {
        z.appendBit(bit);
        c = z.getSize();
    }

    public void b(a_2 other) {
        z.appendBitArray(other.z);
        c = z.getSize();
    }

    public void c(int value, int numBits) {
        z.appendBits(value, numBits);
        c = z.getSize();
    }

    public boolean e(int i) {
        return z.get(i);
    }

    public int f() {
        return z.getSizeInBytes();
    }
}
