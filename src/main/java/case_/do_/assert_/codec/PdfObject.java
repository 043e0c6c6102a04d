/*
 * Gives each PDF value a type code fixed at construction, predicates that test that code, and a
 * default writeTo that copies the prepared bytes to the stream unchanged. A subclass either fills
 * bytes from text through the two-argument constructor or overrides writeTo.
 */
package case_.do_.assert_.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of every object written to PDF. Type codes: 1 boolean, 2 number, 3 string, 4 name,
 * 5 array, 6 dictionary, 7 stream, 8 null, 9 indirect reference, 0 a literal written as it is.
 */
public abstract class PdfObject {
    public int objectType;

    /**
     * The encoded form that the default writeTo writes.
     */
    public byte[] bytes;

    /**
     * This form leaves bytes null, so a subclass built with it must set bytes or override writeTo,
     * since the default write of a null array throws.
     */
    protected PdfObject(int type) {
        this.objectType = type;
    }

    protected PdfObject(int type, String content) {
        this(type);
        this.bytes = PdfBytes.toBytes(content, null);
    }

    /**
     * True for a reference into a stream that has not been read (see {@link PdfStreamRef}).
     */
    public boolean isReference() {
        return false;
    }

    public boolean isIndirect() {
        return objectType == 9;
    }

    public boolean isName() {
        return objectType == 4;
    }

    public boolean isArray() {
        return objectType == 5;
    }

    /**
     * Only type 5 passes, so a dictionary (6) returns false here.
     */
    public boolean isContainer() {
        return objectType == 5;
    }

    public boolean isDictionary() {
        return objectType == 6;
    }

    public void writeTo(LayerData data, OutputStream output) throws IOException {
        output.write(bytes);
    }
}
