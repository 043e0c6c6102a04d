/*
 * A checked exception carrying only a message, so every caller must catch or declare it.
 */
package pdf.layout.core;

public class SolverException extends Exception {
    public SolverException(String message) {
        super(message);
    }
}
