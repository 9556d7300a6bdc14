package r2;

/** Stand-in for ZXing's BlockPair, renamed r2.a_2: data bytes a, error-correction bytes b. */
public final class a_2 {
    public final byte[] a;
    public final byte[] b;

    public a_2(byte[] data, byte[] ec) {
        a = data;
        b = ec;
    }
}
