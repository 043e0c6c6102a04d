/*
 * A `PdfDictionary` and `PdfFilter` with no document that resolves to itself; loading the class
 * constructs four `PdfFlag` instances without keeping them.
 */
package case_.do_.assert_.codec;

public class MatchMode extends PdfDictionary implements PdfFilter {

    static {
        new PdfFlag("AllOn",true);
        new PdfFlag("AnyOn",true);
        new PdfFlag("AnyOff",true);
        new PdfFlag("AllOff",true);
    }

    @Override
    public PdfDocument getDocument() {
        return null;
    }

    @Override
    public PdfObject resolve() {
        return this;
    }

}
