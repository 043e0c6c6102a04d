/*
 * Reads char arrays by code point, pairing a high surrogate with the low one after it.
 */
package util.unicode;

public final class CodePoints {
    /**
     * True when a surrogate pair starts at index.
     */
    public static boolean isSurrogateAt(char[] text, int index) {
        // A high surrogate in the last slot yields false without reading past the end.
        return Character.isHighSurrogate(text[index]) && index + 1 < text.length
                && Character.isLowSurrogate(text[index + 1]);
    }

    public static int codePointAt(char[] text, int index) {
        return Character.codePointAt(text, index);
    }
}
