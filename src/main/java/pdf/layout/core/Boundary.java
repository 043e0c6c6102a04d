/*
 * Two public mutable fields with no checks; a new instance is unfixed with zero slack.
 */
package pdf.layout.core;

/**
 * A cell's height constraint: fixed, or with the slack it may still take.
 */
public class Boundary {
    public boolean fixed;
    public float slack;
}
