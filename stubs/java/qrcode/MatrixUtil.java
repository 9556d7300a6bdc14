/*
 * Public, unlike ZXing's package-private MatrixUtil; the matrix is still built by ZXing's own
 * code, reached through QrBridge.
 */
package qrcode;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.QrBridge;

/** Stand-in for ZXing's MatrixUtil: builds the QR matrix. */
public final class MatrixUtil {

    private MatrixUtil() {
    }

    public static void buildMatrix(BitArray dataBits, ErrorCorrectionLevel ecLevel, Version version, int maskPattern,
                                   ByteMatrix matrix) throws WriterException {
        QrBridge.buildMatrix(dataBits, ecLevel, version, maskPattern, matrix);
    }
}
