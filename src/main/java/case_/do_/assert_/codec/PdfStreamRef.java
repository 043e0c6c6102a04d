/*
 * A PdfObject with the indirect-reference type 9 that also reports isReference true, carrying an
 * offset and a FlateDecoder as open fields.
 */
package case_.do_.assert_.codec;

/**
 * A reference to an object inside a stream not yet read; offset is negative while unknown.
 */
public class PdfStreamRef extends PdfObject {
    public int offset = -1;
    public FlateDecoder decoder;

    public PdfStreamRef() {
        super(9);
    }

    @Override
    public boolean isReference() {
        return true;
    }
}
