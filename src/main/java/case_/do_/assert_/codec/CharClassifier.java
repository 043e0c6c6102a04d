/*
 * Supplies per-character widths from a map with a fallback. For example, after widths.put(65,
 * 722), getWidth(65) is 722.0 and getWidth(66) falls back to 500.0. map passes every char through
 * unchanged.
 */
package case_.do_.assert_.codec;

import java.util.HashMap;

/**
 * A font's character mapping and advance widths.
 */
public class CharClassifier extends CodecSource {
    /**
     * Widths in thousandths of the font size by code point; others take defaultWidth.
     */
    public HashMap<Integer, Integer> widths = new HashMap<>();
    public int defaultWidth = 500;

    /**
     * Maps a character before it is used; every character stands for itself here.
     */
    public int map(char c) {
        return c;
    }

    public float getWidth(int codePoint) {
        return widths.getOrDefault(codePoint, defaultWidth);
    }
}
