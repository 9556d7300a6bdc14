package qrcode;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.QrBridge;

/** Stand-in for parts of ZXing's qrcode Encoder: version choice and alphanumeric code. */
public final class Encoder {

    private Encoder() {
    }

    /** The smallest version that holds the bits at the level. */
    public static Version chooseVersion(int numInputBits, ErrorCorrectionLevel ecLevel) throws WriterException {
        for (int number = 1; number <= 40; number++) {
            Version version = Version.getVersionForNumber(number);
            if (QrBridge.willFit(numInputBits, version, ecLevel)) {
                return version;
            }
        }
        throw new WriterException("Data too big");
    }

    /** Code of c in alphanumeric mode, or -1. */
    public static int getAlphanumericCode(char c) {
        return QrBridge.alphanumericCode(c);
    }
}
