/*
 * Wraps, anew on each call, the JDK logger named after the owner's full class name.
 */
package pdf.layout.core.log;

public final class LoggerFactory {
    public static Logger getLogger(Class<?> owner) {
        return new Logger(java.util.logging.Logger.getLogger(owner.getName()));
    }
}
