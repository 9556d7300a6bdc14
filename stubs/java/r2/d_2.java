package r2;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.encoder.QrBridge;

/** Stand-in for ZXing's MatrixUtil, renamed r2.d_2: builds the QR matrix. */
public final class d_2 {

    private d_2() {
    }

    public static void a(o2.a_2 dataBits, q2.a_2 ecLevel, q2.c_2 version, int maskPattern, b_2 matrix) throws n2.a_2 {
        try {
            QrBridge.buildMatrix(dataBits.z, ecLevel.z, version.z, maskPattern, matrix.z);
        } catch (WriterException e) {
            throw new n2.a_2(e);
        }
    }
}
