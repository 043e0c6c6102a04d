/*
 * A checked exception that carries only a message.
 */
package case_.do_.assert_.codec;

public class ParseError extends Exception {
    public ParseError(String message) {
        super(message);
    }
}
