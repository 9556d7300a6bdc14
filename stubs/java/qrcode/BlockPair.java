package qrcode;

/** Stand-in for ZXing's BlockPair: data bytes a, error-correction bytes b. */
public final class BlockPair {
    public final byte[] a;
    public final byte[] b;

    public BlockPair(byte[] data, byte[] ec) {
        a = data;
        b = ec;
    }
}
