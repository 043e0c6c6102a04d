/*
 * Holds one layout run: its text, font, flag map, optional boundary, spacing values and the rule
 * that says where a line may break. Widths come from the font's classifier, scaled from units per
 * thousand to the font size, and are summed per code point for whole strings. The copy constructor
 * lets a new run inherit everything but its text from a neighbour. Tab stops are taken from the
 * TABSETTINGS flag or, past the last one, from a fixed 36-point grid.
 */
package case_.do_.assert_.codec;

import core.document.text.Boundary;
import core.document.text.TabStop;
import java.util.HashMap;
import java.util.Map;

/**
 * A run of text in one font, or a tab, separator or inline object (a segment with a boundary).
 * Attributes: "TAB", "TABSETTINGS" (a TabStop[] in ascending position), "SEPARATOR",
 * "HYPHENATION" and "TABSTOP", as LineBreaker reads them.
 */
public class Segment {
    /**
     * The interval of the default stops past the last stop of TABSETTINGS.
     */
    public static final float TAB_INTERVAL = 36f;

    public interface BreakRule {
        /**
         * True when a line may break after chars[pos].
         */
        boolean apply(int lineStart, int pos, int length, char[] chars, Segment[] nodes);
    }

    /**
     * Allows a break after white space and after a hyphen.
     */
    public static final BreakRule SPACE_RULE =
            (start, pos, length, chars, nodes) -> Character.isWhitespace(chars[pos]) || chars[pos] == '-';

    public String text;
    public FontInfo font;
    /**
     * hasFlag tests only whether a key is present, so a key stored with a null value still counts
     * as set.
     */
    public Map<String, Object> attributes = new HashMap<>();
    public Boundary boundary;
    public float padding;
    /**
     * With the default of 1, getSpacing returns the boundary's shrinkWidth unscaled.
     */
    public float stretch = 1;
    public float offset;
    public BreakRule rule = SPACE_RULE;

    /**
     * A segment of text with everything else taken from like, which may be null.
     */
    public Segment(String text, Segment like) {
        this.text = text;
        if (like != null) {
            font = like.font;
            // The map is copied so flags added to the new segment leave like's map alone, but the
            // values themselves, such as a TabStop array, are shared.
            attributes = new HashMap<>(like.attributes);
            boundary = like.boundary;
            padding = like.padding;
            stretch = like.stretch;
            offset = like.offset;
            rule = like.rule;
        }
    }

    /**
     * Format characters (soft hyphen, zero widths, bidi controls) take no room.
     */
    public static boolean isIgnorable(int c) {
        return Character.getType(c) == Character.FORMAT;
    }

    public int mapChar(int c) {
        // Code points above 0xFFFF are returned unmapped because the classifier's map takes a
        // char; 0x1F600, for example, comes back as it is.
        return c <= 0xFFFF ? font.classifier.map((char) c) : c;
    }

    /**
     * Decided only by boundary being non-null; the text is not looked at.
     */
    public boolean isText() {
        return boundary != null;
    }

    public boolean isSeparator() {
        return hasFlag("SEPARATOR");
    }

    public boolean isTabbed() {
        return hasFlag("TAB");
    }

    public boolean hasFlag(String key) {
        return attributes.containsKey(key);
    }

    public Object getFlag(String key) {
        return attributes.get(key);
    }

    public float getWidth(int c) {
        // Classifier widths are per thousand units of the font size: a width of 500 at size 12
        // gives 6.
        return font.classifier.getWidth(c) * font.size / 1000f;
    }

    /**
     * The width of an inline object: its scalable width times stretch.
     */
    public float getSpacing() {
        // boundary must be set; shrinkWidth 10 with stretch 1.5 gives 15.
        return boundary.shrinkWidth * stretch;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getTextWidth(String s) {
        float width = 0;
        // Stepping by code point measures a surrogate pair once: "a" followed by an emoji is three
        // chars but two widths.
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1))
            width += getWidth(s.codePointAt(i));
        return width;
    }

    /**
     * The first stop of the node's TABSETTINGS past x, else a left stop at the next interval.
     */
    public static TabStop createTabStop(Segment node, float x) {
        // TABSETTINGS must be present, since iterating a null array throws; stops are assumed
        // sorted, so the first one past x is the nearest.
        for (TabStop stop : (TabStop[]) node.getFlag("TABSETTINGS"))
            if (stop.position > x)
                return new TabStop(stop.position, stop.alignment, stop.fillChar);
        // The next multiple of 36 strictly past x: x = 40 gives floor(2.11) = 2, so 72; x = 72
        // gives floor(3) = 3, so 108.
        return new TabStop((float) Math.floor(x / TAB_INTERVAL + 1) * TAB_INTERVAL, TabStop.Alignment.LEFT, ' ');
    }
}
