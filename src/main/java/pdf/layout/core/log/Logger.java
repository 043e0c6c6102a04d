/*
 * Holds a JDK logger in a public final field that callers log through directly.
 */
package pdf.layout.core.log;

public class Logger {
    public final java.util.logging.Logger log;

    public Logger(java.util.logging.Logger log) {
        this.log = log;
    }
}
