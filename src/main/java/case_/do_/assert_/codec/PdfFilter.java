/*
 * Lets an object expose its reference and its resolved object; getDecodeParams defaults to the
 * reference.
 */
package case_.do_.assert_.codec;

public interface PdfFilter {
    PdfDocument getDocument();

    PdfObject resolve();

    /**
     * The value written where a stream refers to this object: its reference.
     */
    default PdfObject getDecodeParams() {
        return getDocument();
    }
}
