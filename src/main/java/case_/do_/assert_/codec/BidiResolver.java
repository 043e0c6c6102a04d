/*
 * Computes, for len characters of text from start, each character's embedding level with
 * java.text.Bidi and its bidi type from TYPES. Both arrays are indexed from 0 for the slice.
 */
package case_.do_.assert_.codec;

import java.text.Bidi;

/**
 * Bidi levels of a text (by java.text.Bidi) and the UAX #9 type of each character, numbered
 * L0 LRE1 LRO2 R3 AL4 RLE5 RLO6 PDF7 EN8 ES9 ET10 AN11 CS12 NSM13 BN14 B15 S16 WS17 ON18.
 */
public class BidiResolver {
    /**
     * The type for each Character.getDirectionality value plus one; isolates count as ON.
     */
    private static final byte[] TYPES = {0, 0, 3, 4, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 1, 2,
            5, 6, 7, 18, 18, 18, 18};

    public int length;
    public byte[] levels;
    public byte[] types;
    public byte paragraphLevel;

    public BidiResolver(char[] text, int start, int len, byte paragraphLevel) {
        this.length = len;
        this.paragraphLevel = paragraphLevel;
        levels = new byte[len];
        types = new byte[len];
        // A paragraph level of 1 selects right-to-left; every other value is treated as
        // left-to-right.
        Bidi bidi = new Bidi(text, start, null, 0, len,
                paragraphLevel == 1 ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT);
        for (int i = 0; i < len; i++) {
            levels[i] = (byte) bidi.getLevelAt(i);
            // getDirectionality returns -1 for an undefined character, which the +1 maps to index
            // 0.
            types[i] = TYPES[Character.getDirectionality(text[start + i]) + 1];
        }
    }

    /**
     * White space as rule L1 takes it: WS, BN and the explicit embedding codes.
     */
    public static boolean isWhitespaceType(byte type) {
        // For example, 17 (WS) and 7 (PDF) count as white space, but 18 (ON) does not.
        return type == 17 || type == 14 || type == 1 || type == 2 || type == 5 || type == 6 || type == 7;
    }
}
