package q2;

import com.google.zxing.qrcode.decoder.Mode;

/** Stand-in for ZXing's Mode, renamed q2.b_2 (same constants and ordinals): mode bits c, character-count bits a(version). */
public enum b_2 {
    TERMINATOR, NUMERIC, ALPHANUMERIC, STRUCTURED_APPEND, BYTE, ECI, KANJI, FNC1_FIRST_POSITION, FNC1_SECOND_POSITION, HANZI;

    private final Mode z = Mode.valueOf(name());
    public final int c = z.getBits();

    public int a(c_2 version) {
        return z.getCharacterCountBits(version.z);
    }
}
