/*
 * Dictionary carrying a document and subtype; getDocument throws NullPointerException while
 * document is unset.
 */
package case_.do_.assert_.codec;

import java.util.Objects;

public class PdfDocumentDictionary extends PdfDictionary {
  public PdfDocument document;

  public PdfDocument getDocument() {
    return Objects.requireNonNull(this.document);
  }

  public PdfFlag subtype;
}
