/*
 * Checks QR generation by decoding the produced bitmaps with ZXing's QRCodeReader. QrCodeDrawer
 * must put a square code of the URL into an ImageView. createQrBitmap must round-trip texts in the
 * numeric and alphanumeric character sets, and reject empty or oversized input.
 */
package qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tormetra.android.dalteto.admin.app.MainActivity;
import com.tormetra.android.dalteto.admin.app.QrCodeDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    /**
     * Created with new and never launched; it only serves as the drawer's activity and as the
     * owner of createQrBitmap.
     */
    private final MainActivity activity = new MainActivity();

    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    @Test
    public void runnableDrawsProtocolUrlSizedToView() throws Exception {
        String url = "http://localhost:18080//#!/protocol/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr0j3+/x==";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // With a 300 by 240 layout, the bitmap comes out 240 square, the size of the smaller side.
        view.layout(0, 0, 300, 240);

        new QrCodeDrawer(activity, view, url).run();

        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(240, bitmap.getWidth());
        assertEquals(240, bitmap.getHeight());
        assertEquals(url, decode(bitmap));
    }

    @Test
    public void numericAndAlphanumericTextsRoundTrip() throws Exception {
        // The first text is digits only, and the second uses only QR's alphanumeric set of
        // capitals, digits, space and $%*+-./:.
        for (String text : new String[]{"20240517123456789", "HELLO WORLD 123 $%*+-./:"}) {
            assertEquals(text, decode(activity.createQrBitmap(text, 200)));
        }
    }

    @Test
    public void emptyOrTooLongTextThrows() {
        assertThrows(IllegalArgumentException.class, () -> activity.createQrBitmap("", 200));
        // 3000 characters exceed the 2953 bytes a QR code holds at its largest version with the
        // lowest error correction.
        assertThrows(WriterException.class, () -> activity.createQrBitmap("x".repeat(3000), 200));
    }
}
