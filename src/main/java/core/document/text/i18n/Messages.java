/*
 * The table is filled once when the class loads and only read afterwards.
 */
package core.document.text.i18n;

import java.util.HashMap;

/**
 * Message texts by key, with {1} and {2} filled in; an unknown key stands for itself.
 */
public final class Messages {
    private static final HashMap<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("the.new.size.must.be.positive.and.lt.eq.of.the.current.size",
                "The new size must be positive and at most the current size.");
        TEXTS.put("bad.linebreak.1.at.index.2", "Bad line break {1} at index {2}.");
        TEXTS.put("last.linebreak.must.be.at.1", "The last line break must be at {1}.");
    }

    public static String get(String key) {
        return TEXTS.getOrDefault(key, key);
    }

    public static String compose(String key, String arg1, String arg2) {
        // Example: bad.linebreak.1.at.index.2 with 3 and 7 gives Bad line break 3 at index 7; a
        // null argument throws NullPointerException.
        return get(key).replace("{1}", arg1).replace("{2}", arg2);
    }

    public static String composeWithNumber(String key, int number) {
        // The number fills {1} and any {2} becomes empty: last.linebreak.must.be.at.1 with 12
        // gives The last line break must be at 12.
        return compose(key, String.valueOf(number), "");
    }
}
