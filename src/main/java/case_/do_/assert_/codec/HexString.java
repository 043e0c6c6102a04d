/*
 * Stores bytes that are already encoded as the object's output bytes unchanged, passing 3 to
 * PdfObject.
 */
package case_.do_.assert_.codec;

/**
 * Bytes already encoded as hex strings, written as they are.
 */
public class HexString extends PdfObject {
    public HexString(byte[] encoded) {
        super(3);
        bytes = encoded;
    }
}
