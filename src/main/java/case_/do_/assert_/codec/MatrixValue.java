/*
 * Passes 0 and the literal text straight to PdfObject, without checking or formatting it.
 */
package case_.do_.assert_.codec;

/**
 * A literal, such as a matrix, written as it is.
 */
public class MatrixValue extends PdfObject {
    public MatrixValue(String literal) {
        super(0, literal);
    }
}
