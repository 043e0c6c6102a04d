/*
 * A dictionary that also carries the reference it received when added.
 */
package case_.do_.assert_.codec;

/**
 * An index node that has been added to the document; resolved is its reference.
 */
public class IndexEntry extends PdfDictionary {
    public PdfDocument resolved;
}
