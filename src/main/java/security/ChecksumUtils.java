/*
 * Helpers for the security code: a streamed message digest turned into hex, and the parameter spec
 * for the device signing key.
 */
package security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class ChecksumUtils {

    private ChecksumUtils() {
    }

    /** Digests the whole stream, then closes it; the digest as lower-case hex. */
    public static String calculateChecksum(MessageDigest digest, InputStream input) throws IOException {
        try (InputStream in = input) {
            byte[] buffer = new byte[16384];
            // Reads in 16 KiB chunks so a large file is not held in memory whole; the stream is
            // closed even when a read fails.
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking each nibble handles negative bytes: 0x0a gives 0a and -1 gives ff. Each byte
            // yields two digits, so SHA-256 yields 64 characters.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /** The device key's spec: RSA signing key "wiegenadmin", SHA-256 digest, PKCS#1 signature padding. */
    public static KeyGenParameterSpec createKeySpec() {
        return new KeyGenParameterSpec.Builder("wiegenadmin", KeyProperties.PURPOSE_SIGN)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .build();
    }
}
