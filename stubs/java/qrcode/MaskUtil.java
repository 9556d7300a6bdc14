package qrcode;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/** Stand-in for ZXing's MaskUtil: mask penalty rule 1 and the white-run checks of rule 3. */
public final class MaskUtil {

    private MaskUtil() {
    }

    /** QR mask penalty rule 1: each run of five or more same-coloured cells in the rows (or columns) costs 3 + (run - 5). */
    public static int applyMaskPenaltyRule1(ByteMatrix matrix, boolean isHorizontal) {
        // ZXing's rule-1 method sums both directions itself; here the caller picks one direction
        // per call.
        int lines = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int cells = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        int penalty = 0;
        for (int i = 0; i < lines; i++) {
            int run = 0;
            int previous = -1;
            for (int j = 0; j <= cells; j++) {
                int cell = j == cells ? -1 : isHorizontal ? array[i][j] : array[j][i];
                if (cell == previous) {
                    run++;
                } else {
                    if (run >= 5) {
                        penalty += run - 2;
                    }
                    run = 1;
                    previous = cell;
                }
            }
        }
        return penalty;
    }

    /** Whether row[from, to) lies inside the row and holds no dark cell. */
    public static boolean isWhiteHorizontal(byte[] row, int from, int to) {
        if (from < 0 || to > row.length) {
            return false;
        }
        for (int i = from; i < to; i++) {
            if (row[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /** Whether column col over rows [from, to) lies inside the matrix and holds no dark cell. */
    public static boolean isWhiteVertical(byte[][] array, int col, int from, int to) {
        if (from < 0 || to > array.length) {
            return false;
        }
        for (int i = from; i < to; i++) {
            if (array[i][col] == 1) {
                return false;
            }
        }
        return true;
    }
}
