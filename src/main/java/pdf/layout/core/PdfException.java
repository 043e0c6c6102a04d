/*
 * An unchecked wrapper whose message is the cause's toString(), or null when no cause is given.
 */
package pdf.layout.core;

public class PdfException extends RuntimeException {
    public PdfException(Throwable cause) {
        super(cause);
    }
}
