/*
 * Groups a name, a document and a resolver, all set by the constructor and all kept in public
 * fields.
 */
package case_.do_.assert_.codec;

public class PdfXrefEntry {
    public PdfXrefEntry(PdfFlag name, PdfDocument document, Resolver data) {
        this.name = name;
        this.document = document;
        this.data = data;
    }


    public Resolver data;

    public PdfDocument document;

    public PdfFlag name;

}
