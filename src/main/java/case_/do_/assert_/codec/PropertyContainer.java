/*
 * Declares Source, anything that can look up a dictionary entry by a PdfFlag key.
 */
package case_.do_.assert_.codec;

public interface PropertyContainer {
    interface Source {
        PdfObject getDictionaryEntry(PdfFlag key);
    }
}
