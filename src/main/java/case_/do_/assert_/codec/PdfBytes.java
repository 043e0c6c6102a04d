/*
 * Converts text to bytes for output.
 */
package case_.do_.assert_.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class PdfBytes {
    /**
     * Encodes text; a null encoding takes one byte per character (ISO-8859-1).
     */
    public static byte[] toBytes(String text, String encoding) {
        // Named encodings go through Charset.forName, which throws for an unknown name. Characters
        // the charset cannot encode come out as its replacement byte, '?' for ISO-8859-1.
        return text.getBytes(encoding == null ? StandardCharsets.ISO_8859_1 : Charset.forName(encoding));
    }
}
