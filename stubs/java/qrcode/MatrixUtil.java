package qrcode;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.encoder.QrBridge;

/** Stand-in for ZXing's MatrixUtil: builds the QR matrix. */
public final class MatrixUtil {

    private MatrixUtil() {
    }

    public static void buildMatrix(o2.a_2 dataBits, q2.a_2 ecLevel, q2.c_2 version, int maskPattern, r2.b_2 matrix) throws n2.a_2 {
        try {
            QrBridge.buildMatrix(dataBits.z, ecLevel.z, version.z, maskPattern, matrix.z);
        } catch (WriterException e) {
            throw new n2.a_2(e);
        }
    }
}
