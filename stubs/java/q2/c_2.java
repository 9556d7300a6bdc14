package q2;

import com.google.zxing.qrcode.decoder.Version;

/** Stand-in for ZXing's Version, renamed q2.c_2: number a, EC blocks b per q2.a_2 level, total codewords c. */
public final class c_2 {
    public final Version z;
    public final int a;
    public final b_2[] b;
    public final int c;

    private c_2(Version version) {
        z = version;
        a = version.getVersionNumber();
        c = version.getTotalCodewords();
        b = new b_2[a_2.values().length];
        for (a_2 level : a_2.values()) {
            b[level.ordinal()] = new b_2(version.getECBlocksForLevel(level.z));
        }
    }

    public static c_2 b(int number) {
        return new c_2(Version.getVersionForNumber(number));
    }

    /** Stand-in for Version.ECBlocks: EC codewords per block a, number of blocks a(). */
    public static final class b_2 {
        public final int a;
        private final int numBlocks;

        b_2(Version.ECBlocks blocks) {
            a = blocks.getECCodewordsPerBlock();
            numBlocks = blocks.getNumBlocks();
        }

        public int a() {
            return numBlocks;
        }
    }
}
