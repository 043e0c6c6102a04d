/*
 * A `PdfDictionary` and `PdfFilter` that has no document and resolves to itself.
 */
package case_.do_.assert_.codec;

public class NullPdfObject extends PdfDictionary implements PdfFilter {
    @Override
    public PdfDocument getDocument() {
        return null;
    }

    @Override
    public PdfObject resolve() {
        return this;
    }
}
