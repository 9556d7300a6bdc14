package q2;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/** Stand-in for ZXing's ErrorCorrectionLevel, renamed q2.a_2: wraps zxing's level of the same name. */
public enum a_2 {
    L, M, Q, H;

    public final ErrorCorrectionLevel z = ErrorCorrectionLevel.valueOf(name());
}
