/*
 * Represents PDF names. The constructor escapes the name into its written bytes once, while
 * equals, hashCode and toString use the raw name. The constants are shared instances for the keys
 * and values this code writes, all built with registered set to false.
 */
package case_.do_.assert_.codec;

import java.nio.charset.StandardCharsets;

/**
 * A PDF name, written as /Name; equal by name.
 */
public class PdfFlag extends PdfObject {
    /**
     * Each constant is a separate object, but because equality goes by name, it is interchangeable
     * with any other PdfFlag of the same name.
     */
    public static final PdfFlag TYPE = new PdfFlag("Type", false);
    public static final PdfFlag PRIMARY_KEY = new PdfFlag("PrimaryKey", false);
    public static final PdfFlag SECONDARY_KEY = new PdfFlag("SecondaryKey", false);
    public static final PdfFlag TERTIARY_KEY = new PdfFlag("TertiaryKey", false);
    public static final PdfFlag LENGTH = new PdfFlag("Length", false);
    public static final PdfFlag FILTER = new PdfFlag("Filter", false);
    public static final PdfFlag FLATE_DECODE = new PdfFlag("FlateDecode", false);
    public static final PdfFlag COORDINATE_MODE = new PdfFlag("CoordinateMode", false);
    public static final PdfFlag MODE_THREE = new PdfFlag("ModeThree", false);
    public static final PdfFlag MODE_SIX = new PdfFlag("ModeSix", false);
    public static final PdfFlag MODE_SEVEN = new PdfFlag("ModeSeven", false);
    public static final PdfFlag DEFAULT_MODE = new PdfFlag("DefaultMode", false);
    public static final PdfFlag INDEX_NODE = new PdfFlag("IndexNode", false);
    public static final PdfFlag DICTIONARY_ENTRY = new PdfFlag("DictionaryEntry", false);
    public static final PdfFlag LOWER_BOUND = new PdfFlag("LowerBound", false);
    public static final PdfFlag LEAF_ENTRIES = new PdfFlag("LeafEntries", false);
    public static final PdfFlag UPPER_ENTRIES = new PdfFlag("UpperEntries", false);
    public static final PdfFlag ROOT = new PdfFlag("Root", false);
    public static final PdfFlag ATTRIBUTES = new PdfFlag("Attributes", false);
    public static final PdfFlag CHILD_LIST = new PdfFlag("ChildList", false);
    public static final PdfFlag INDEX_TYPE = new PdfFlag("IndexType", false);
    public static final PdfFlag TYPE_KEY = new PdfFlag("TypeKey", false);
    public static final PdfFlag UNIT = new PdfFlag("Unit", false);
    public static final PdfFlag EXTENT = new PdfFlag("Extent", false);
    public static final PdfFlag X = new PdfFlag("X", false);
    public static final PdfFlag Y = new PdfFlag("Y", false);
    public static final PdfFlag BLANK = new PdfFlag("Blank", false);
    public static final PdfFlag CHILDREN = new PdfFlag("Children", false);
    public static final PdfFlag LIST = new PdfFlag("List", false);
    public static final PdfFlag ITEMS = new PdfFlag("Items", false);
    public static final PdfFlag MODE = new PdfFlag("Mode", false);
    public static final PdfFlag DEPTH = new PdfFlag("Depth", false);
    public static final PdfFlag RESOURCES = new PdfFlag("Resources", false);
    public static final PdfFlag SWITCH_VALUE = new PdfFlag("SwitchValue", false);
    public static final PdfFlag COLOR = new PdfFlag("Color", false);
    public static final PdfFlag USAGE = new PdfFlag("Usage", false);
    public static final PdfFlag TEXT = new PdfFlag("Text", false);
    public static final PdfFlag JOIN = new PdfFlag("Join", false);
    public static final PdfFlag DEFAULT = new PdfFlag("Default", false);

    /**
     * The raw, unescaped name that equals and hashCode compare.
     */
    public final String name;

    /**
     * The flag marks a name of a fixed set (blend modes, policies); the name is built the same
     * either way.
     */
    public PdfFlag(String name, boolean registered) {
        super(4);
        this.name = name;
        // ISO 32000 7.3.5: bytes outside ! to ~, delimiters and # are written as #xx
        StringBuilder out = new StringBuilder("/");
        // Escaping works on UTF-8 bytes, so a non-ASCII character becomes several #xx groups; for
        // example, é becomes #C3#A9.
        for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
            // Masking turns the signed byte into 0..255, so bytes from 0x80 up compare above '~'
            // and are escaped.
            int c = b & 0xFF;
            // For example, "A B" gives /A#20B and "a#b" gives /a#23b, while "Type" stays /Type.
            if (c < '!' || c > '~' || "#()<>[]{}/%".indexOf(c) >= 0)
                out.append(String.format("#%02X", c));
            else
                out.append((char) c);
        }
        // After escaping, every character is printable ASCII, so one byte per character is enough.
        bytes = PdfBytes.toBytes(out.toString(), null);
    }

    @Override
    public boolean equals(Object o) {
        // registered plays no part, so new PdfFlag("Type", true) equals TYPE and hashes the same;
        // the two work as the same map key.
        return o instanceof PdfFlag && ((PdfFlag) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        // Gives the raw name, so it matches the written form only when nothing needed escaping: "A
        // B" prints as /A B.
        return "/" + name;
    }
}
