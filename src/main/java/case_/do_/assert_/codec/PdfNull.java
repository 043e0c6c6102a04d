/*
 * Null object with type code 8, which PdfDictionary.putEntry treats as removing the key.
 */
package case_.do_.assert_.codec;

public class PdfNull extends PdfObject {
    @Override
    public String toString() {
        return "null";
    }

    public PdfNull() {
        super(8, "null");
    }

    public static final PdfNull INSTANCE = new PdfNull();
}
