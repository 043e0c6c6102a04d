/*
 * A ParseError subtype that carries only a message, passed to its superclass.
 */
package case_.do_.assert_.codec;

public class InvalidFormatException extends ParseError {
    public static final long serialVersionUID = 9199144538884293397L;

    public InvalidFormatException(String message) {
        super(message);
    }
}
