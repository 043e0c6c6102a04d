/*
 * A lookup table filled by addPair; a later pair for the same character replaces the earlier one.
 * For example, after addPair('(', ')'), getMirror('(') gives ')' and an unlisted character gives
 * 0.
 */
package case_.do_.assert_.codec;

import java.util.HashMap;

/**
 * Maps a character to its mirror image.
 */
public class BidiMirror {
    public final HashMap<Integer, Integer> pairs = new HashMap<>();

    public void addPair(int c, int mirror) {
        pairs.put(c, mirror);
    }

    /**
     * The mirror of c, or 0 when it has none.
     */
    public int getMirror(int c) {
        return pairs.getOrDefault(c, 0);
    }
}
