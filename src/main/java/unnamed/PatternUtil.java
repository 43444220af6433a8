/*
 * Converts lock patterns, which are lists of grid cells, to and from a compact string, hashes that
 * string, and builds random patterns. patternToString writes one byte per cell and stringToPattern
 * reverses it, so a pattern round-trips when its cells lie in a grid at most 5 columns wide.
 * hashPattern works on the string form, so equal patterns give equal hashes. randomPattern uses
 * RandomUtil to pick a start cell, then moves each step to a nearby unused cell.
 */
package unnamed;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class PatternUtil {
    private static final String TAG = PatternUtil.class.getName();

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        // A null pattern encodes as the empty string, which hashPattern then hashes like an empty
        // pattern.
        if (pattern == null)
            return "";

        int size = pattern.size();
        // Every code stays below 128 for a 5x5 grid (the highest is 9 + 4 * 5 + 4 = 33), so each
        // byte becomes a single UTF-8 character and the string has one char per cell.
        byte[] rawResult = new byte[size];
        for (int i = 0; i < size; ++i) {
            LockPatternView.Cell cell = pattern.get(i);
            // a 3x3 cell keeps its code (0-8), so a pattern saved before still matches; the other
            // cells of the grids up to 5 wide take 9 + row * 5 + column
            rawResult[i] = (byte)(cell.getRow() < 3 && cell.getColumn() < 3 ? cell.getRow() * 3 + cell.getColumn() : 9 + cell.getRow() * 5 + cell.getColumn());
        }

        String result = "";
        try {
            result = new String(rawResult, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        return result;
    }

    /**
     * Builds a pattern of size distinct cells, indexed row * MATRIX_WIDTH + column. After a random
     * start, each step searches square rings of growing radius around the last cell, trying the
     * four sides and the cells of each side in random order, and takes the first unused cell, so
     * every step lands on one of the nearest free cells.
     */
    public static ArrayList<LockPatternView.Cell> randomPattern(int size) {
        if (size <= 0 || size > LockPatternView.MATRIX_SIZE)
            throw new IndexOutOfBoundsException("`size` must be in range [1, `LockPatternView.MATRIX_SIZE`]");

        List<Integer> indices = Lists.newArrayList();

        int next = RandomUtil.nextBounded(LockPatternView.MATRIX_SIZE);
        indices.add(next);

        while (indices.size() < size) {
            int row = next / LockPatternView.MATRIX_WIDTH;
            int col = next % LockPatternView.MATRIX_WIDTH;

            // Upper bound on the ring radius needed to reach any grid cell from the current one.
            int maxRadius = Math.max(Math.max(row, LockPatternView.MATRIX_WIDTH - row), Math.max(col, LockPatternView.MATRIX_WIDTH - col));

            // -1 means no cell found yet; each side resets it to -1 whenever a candidate is
            // already used.
            next = -1;

            for (int radius = 1; radius <= maxRadius; ++radius) {
                int minRow = row - radius;
                int maxRow = row + radius;
                int minCol = col - radius;
                int maxCol = col + radius;

                // The sides split the ring with no overlap: top takes its whole row, right the
                // column below it, bottom its row minus the right corner, and left the column
                // between the corners. With a width of 3 and last cell 4 (row 1, column 1), radius
                // 1 gives top 0, 1, 2, right 5, 8, bottom 6, 7 and left 3.
                for(int side : RandomUtil.shuffledIndices(4)) {
                    switch(side) {
                        case 0: // top side
                            if (minRow >= 0) {
                                for(int candCol : RandomUtil.shuffledRange(Math.max(0, minCol), Math.min(LockPatternView.MATRIX_WIDTH, maxCol + 1))) {
                                    next = minRow * LockPatternView.MATRIX_WIDTH + candCol;
                                    if (!indices.contains(next))
                                        break;
                                    next = -1;
                                }
                            }
                            break;
                        case 1: // right side
                            if (maxCol < LockPatternView.MATRIX_WIDTH) {
                                for(int candRow : RandomUtil.shuffledRange(Math.max(0, minRow + 1), Math.min(LockPatternView.MATRIX_WIDTH, maxRow + 1))) {
                                    next = candRow * LockPatternView.MATRIX_WIDTH + maxCol;
                                    if (!indices.contains(next))
                                        break;
                                    next = -1;
                                }
                            }
                            break;
                        case 2: // bottom side
                            if (maxRow < LockPatternView.MATRIX_WIDTH) {
                                for(int candCol : RandomUtil.shuffledRange(Math.max(0, minCol), Math.min(LockPatternView.MATRIX_WIDTH, maxCol))) {
                                    next = maxRow * LockPatternView.MATRIX_WIDTH + candCol;
                                    if (!indices.contains(next))
                                        break;
                                    next = -1;
                                }
                            }
                            break;
                        case 3: // left side
                            if (minCol >= 0) {
                                for(int candRow : RandomUtil.shuffledRange(Math.max(0, minRow + 1), Math.min(LockPatternView.MATRIX_WIDTH, maxRow))) {
                                    next = candRow * LockPatternView.MATRIX_WIDTH + minCol;
                                    if (!indices.contains(next))
                                        break;
                                    next = -1;
                                }
                            }
                            break;
                    }

                    // Stop trying sides once one yields an unused cell.
                    if (next >= 0)
                        break;
                }

                // A hit ends the radius search; otherwise the next larger ring is tried.
                if (next >= 0) {
                    indices.add(next);
                    break;
                }
            }
        }

        ArrayList<LockPatternView.Cell> pattern = Lists.newArrayList();
        for (Integer index : indices)
            pattern.add(LockPatternView.Cell.of(index));
        return pattern;
    }

    /**
     * Reverses patternToString: bytes below 9 map back into the 3x3 block, and the rest subtract 9
     * and split by 5 into row and column, so 12 gives row 0, column 3. A null string throws.
     */
    public static ArrayList<LockPatternView.Cell> stringToPattern(String patternString) {
        ArrayList<LockPatternView.Cell> result = Lists.newArrayList();
        try {
            byte[] rawInput = patternString.getBytes("UTF-8");
            for(byte b : rawInput)
                result.add(b < 9 ? LockPatternView.Cell.of(b / 3, b % 3) : LockPatternView.Cell.of((b - 9) / 5, (b - 9) % 5));
        } catch (UnsupportedEncodingException ignored) {}
        return result;
    }

    /**
     * Returns the SHA-1 of the pattern's string form as 40 lowercase hex digits, or the empty
     * string if SHA-1 or UTF-8 is unavailable.
     */
    public static String hashPattern(List<LockPatternView.Cell> pattern) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(PatternUtil.patternToString(pattern).getBytes("UTF-8"));

            byte[] digest = md.digest();

            BigInteger bi = new BigInteger(1, digest);
            // Padding with zeros to twice the digest length keeps the leading zero bytes that
            // BigInteger drops; a null locale turns off localized formatting.
            String hex = String.format((java.util.Locale) null, "%0" + (digest.length * 2) + "x", bi);
            return hex.toLowerCase();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return "";
    }
}
