/*
 * Unwraps one level of reference: a PdfDocument yields the object it holds, which may itself be a
 * reference. Anything else, including null, is returned as it is.
 */
package case_.do_.assert_.codec;

public final class ObjectResolver {
    /**
     * Returns the object a reference points at; any other object is returned as it is.
     */
    public static PdfObject resolve(PdfObject object) {
        return object instanceof PdfDocument ? ((PdfDocument) object).object : object;
    }
}
