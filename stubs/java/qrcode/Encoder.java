package qrcode;

import com.google.zxing.qrcode.encoder.QrBridge;

/** Stand-in for parts of ZXing's qrcode Encoder: version choice and alphanumeric code. */
public final class Encoder {

    private Encoder() {
    }

    /** The smallest version that holds the bits at the level. */
    public static q2.c_2 chooseVersion(int numInputBits, q2.a_2 ecLevel) throws n2.a_2 {
        for (int number = 1; number <= 40; number++) {
            q2.c_2 version = q2.c_2.b(number);
            if (QrBridge.willFit(numInputBits, version.z, ecLevel.z)) {
                return version;
            }
        }
        throw new n2.a_2("Data too big");
    }

    /** Code of c in alphanumeric mode, or -1. */
    public static int getAlphanumericCode(char c) {
        return QrBridge.alphanumericCode(c);
    }
}
